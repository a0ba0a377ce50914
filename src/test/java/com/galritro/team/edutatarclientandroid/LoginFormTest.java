/*
 * Checks what the sign-in form does on the device: empty fields are refused without a request, and
 * the help link opens a dialog. Each case opens a fresh form through the launcher.
 */
package com.galritro.team.edutatarclientandroid;

import static com.galritro.team.edutatarclientandroid.AppHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {

    private static void openForm() {
        launch();
        await(() -> current instanceof LoginActivity);
    }

    @Test
    public void emptyFieldsGetErrorAndNothingIsSent() {
        final String empty = app().getString(R.string.input_is_empty);
        // Three pairs: both empty, empty login, empty password; each gets its own launch, so one
        // case's errors do not carry into the next.
        for (String[] pair : new String[][] {{"", ""}, {"", "x"}, {"1001", ""}}) {
            openForm();
            final Activity form = current;
            type("login_main_login_input", pair[0]);
            type("login_main_password_input", pair[1]);
            tap("login_main_submit");
            await(() -> true);
            // Refused input keeps the same activity, shows no loading dialog and stores no
            // account.
            assertSame(form, current);
            assertNull(dialog());
            assertFalse(new ETC_Manager(app()).hasAccount());
            for (String field : new String[] {"login_main_login_input", "login_main_password_input"}) {
                final EditText input = (EditText) find(field);
                // Only an empty field carries the input_is_empty error; a filled one has none.
                assertEquals(field, input.length() == 0 ? empty : null,
                        input.getError() == null ? null : input.getError().toString());
            }
        }
    }

    @Test
    public void forgotPasswordOpensHelp() {
        openForm();
        tap("login_no_remember_password");
        final String shown = screen();
        // The help text must come after the dialog marker, so it is in the dialog and not on the
        // form.
        assertTrue(shown, shown.indexOf(app().getString(R.string.nrp_message)) > shown.indexOf("--- dialog ---"));
    }

}
