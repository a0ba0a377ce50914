/*
 * Decides whether the two form fields hold text, reading a field whose text is null as empty.
 */
package com.galritro.team.edutatarclientandroid.Login.utils;

import android.widget.EditText;

public class InputsChecker {

    public static boolean check(EditText login, EditText password) {
        // With && an empty login returns false before the password is read.
        return checkOnce(login) && checkOnce(password);
    }

    /**
     * A field passes when it holds any text at all.
     */
    public static boolean checkOnce(EditText field) {
        return getText(field).length() > 0;
    }

    public static String getText(EditText field) {
        return field.getText() == null ? "" : field.getText().toString();
    }

}
