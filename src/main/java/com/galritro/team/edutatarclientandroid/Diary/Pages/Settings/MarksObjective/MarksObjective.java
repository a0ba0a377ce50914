/*
 * Stores the chosen target mark as one int in private shared preferences, read back as 5 when
 * nothing has been saved.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective;

import android.content.Context;
import android.content.SharedPreferences;

public class MarksObjective {

    private final String mo_key = "mobjective";
    private final Context context;

    public MarksObjective(Context context) {
        this.context = context;
    }

    public void set(int mo) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(mo_key, mo);
        // apply writes to disk in the background, while get in this process already returns the
        // new value.
        editor.apply();
    }

    public int get() {
        SharedPreferences prefs = getPreferences();
        return prefs.getInt(mo_key, 5);
    }

    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("mobjective_config", Context.MODE_PRIVATE);
    }

}
