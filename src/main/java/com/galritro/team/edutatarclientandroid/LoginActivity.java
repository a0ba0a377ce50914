/*
 * Runs the sign-in screen. Submit first checks that both fields are filled and marks any empty
 * one. The demo credentials skip the network and go straight to the demo account. Any other pair
 * goes to `Logon`, whose callbacks show and dismiss a loading dialog and report a teacher account
 * or a failed login. On success the account is stored through `ETC_Manager` and control returns to
 * `SplashActivity`, which then validates that account.
 */
package com.galritro.team.edutatarclientandroid;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;
import com.galritro.team.edutatarclientandroid.Dialogs.LoadingDialog;
import com.galritro.team.edutatarclientandroid.Login.Logon;
import com.galritro.team.edutatarclientandroid.Login.interfaces.LogonCallback;
import com.galritro.team.edutatarclientandroid.Login.utils.InputsChecker;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_main);
        setSupportActionBar(findViewById(R.id.login_toolbar));
        findViewById(R.id.login_no_remember_password).setOnClickListener(view -> NoRememberPassword());
        final TextInputEditText login = findViewById(R.id.login_main_login_input);
        final TextInputEditText password = findViewById(R.id.login_main_password_input);
        findViewById(R.id.login_main_submit).setOnClickListener(view -> {
            // Only when `InputsChecker` accepts both fields together are their texts read and
            // sent. Otherwise each field that `checkOnce` rejects gets the empty-input error.
            if (InputsChecker.check(login, password)) {
                Logon(InputsChecker.getText(login), InputsChecker.getText(password), view);
            } else {
                if (!InputsChecker.checkOnce(login)) {
                    login.setError(getString(R.string.input_is_empty));
                }
                if (!InputsChecker.checkOnce(password)) {
                    password.setError(getString(R.string.input_is_empty));
                }
            }
        });
    }

    /**
     * The demo path skips `Logon` entirely. Its fixed account is saved and started exactly like a
     * real one.
     */
    private void GoogleDemo() {
        Start(GoogleDemonstration.getDemoAccount());
    }

    private void Logon(String username, String password, View view) {
        // The demo check comes first, so these credentials never reach the server.
        if (GoogleDemonstration.isDemo(username, password)) {
            GoogleDemo();
            return;
        }
        // A new dialog is built for each attempt. The callbacks below show it on `Start` and
        // dismiss it on `Finish`.
        LoadingDialog dialog = new LoadingDialog(LoginActivity.this);
        new Logon(new LogonCallback() {
            @Override
            public void Start() {
                dialog.show();
            }

            @Override
            public void Finish() {
                dialog.dismiss();
            }

            @Override
            public void Success(ETC_Account account) {
                LoginActivity.this.Start(account);
            }

            @Override
            public void TeacherLogonAttempt() {
                // A teacher account is not signed in. Nothing is saved, and the user stays on this
                // screen with an explanatory dialog.
                new AlertDialog.Builder(LoginActivity.this).
                        setTitle(R.string.login_error_teacher_title).setMessage(R.string.login_error_teacher_message).create().show();
            }

            @Override
            public void ErrorLogon() {
                // The error snackbar is anchored to the submit button's view that triggered this
                // attempt.
                Snackbar.make(view, R.string.login_error_message, Snackbar.LENGTH_SHORT).show();
            }
        }).login(username, password);
    }

    private void NoRememberPassword() {
        new AlertDialog.Builder(this).setMessage(R.string.nrp_message).setTitle(R.string.login_no_remember_password).create().show();
    }

    /**
     * The account is saved before `SplashActivity` starts, because that screen reads the stored
     * account to decide where to go. `finish` removes this screen so Back does not return to it.
     */
    private void Start(ETC_Account account) {
        new ETC_Manager(this).save(account);
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }
}
