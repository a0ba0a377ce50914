/*
 * An Application subclass whose `onCreate` only calls the superclass.
 */
package com.galritro.team.edutatarclientandroid;

import android.app.Application;

public class ETC_Client extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
