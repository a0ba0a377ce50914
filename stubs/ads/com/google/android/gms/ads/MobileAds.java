/*
 * Stand-in of the ad SDK's MobileAds (com.google.android.gms.ads), which can't be had here: it
 * only lets the app's code run and contacts no ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }

}
