/*
 * Keeps at most one account in the app's private preferences file, as Gson JSON under a single
 * key, so save overwrites any earlier account. read returns null when nothing is stored, and
 * hasAccount relies on that.
 */
package com.galritro.team.edutatarclientandroid.Account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class ETC_Manager {

    private final Context context;
    private final String account_key = "account";

    public ETC_Manager(Context context) { this.context = context; }

    /**
     * apply writes to disk in the background, but the in-memory preferences already hold the new
     * JSON, so an immediate read sees it.
     */
    public void save(ETC_Account account) {
        final SharedPreferences.Editor editor = getEditor();

        final String json = new Gson().toJson(account);

        editor.putString(account_key, json);

        editor.apply();
    }

    public boolean hasAccount() { return read() != null; }

    public ETC_Account read() {
        final SharedPreferences preferences = getPreferences();

        final String json = preferences.getString(account_key, null);

        return (json != null) ? new Gson().fromJson(json, ETC_Account.class) : null;
    }

    public void deleteAccount() {
        final SharedPreferences.Editor editor = getEditor();

        editor.remove(account_key);

        editor.apply();
    }

    private SharedPreferences.Editor getEditor() { return getPreferences().edit(); }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("etc_account", Context.MODE_PRIVATE);
    }

}
