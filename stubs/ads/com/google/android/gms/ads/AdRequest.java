/*
 * Stand-in of the ad SDK's AdRequest (com.google.android.gms.ads): an empty request, built the way
 * the app builds it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }

    }

}
