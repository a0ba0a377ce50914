/*
 * Remembers one date as Unix seconds in a private preferences file, with a separate boolean saying
 * whether a date has been saved. set writes both keys in one edit, reset removes both, and has
 * reports the flag.
 */
package com.galritro.team.edutatarclientandroid.Diary.Date;

import android.content.Context;
import android.content.SharedPreferences;

public class LastDateUsed {

    private static final String PREFERENCE_NAME = "l_d_u";
    private static final String PREFERENCE_HAS_KEY = "has";
    private static final String PREFERENCE_UNIX_KEY = "unix";

    public static boolean has(Context context) {
        return getPreferences(context).getBoolean(PREFERENCE_HAS_KEY, false);
    }

    public static long get(Context context) {
        // With nothing stored this returns the current time in seconds rather than failing, so
        // callers check has first to tell a saved date from this fallback.
        return getPreferences(context).getLong(PREFERENCE_UNIX_KEY, System.currentTimeMillis() / 1000);
    }

    public static void set(Context context, long unix) {
        getEditor(context)
                .putBoolean(PREFERENCE_HAS_KEY, true)
                .putLong(PREFERENCE_UNIX_KEY, unix)
                .apply();
    }

    public static void reset(Context context) {
        getEditor(context)
                .remove(PREFERENCE_HAS_KEY)
                .remove(PREFERENCE_UNIX_KEY)
                .apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

}
