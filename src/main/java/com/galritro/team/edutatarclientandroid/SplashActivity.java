/*
 * Decides where the app opens. With no stored account it hands over to `LoginActivity`. A stored
 * demo account goes straight to `DiaryActivity`. Any other stored account is checked by
 * `Validation`. A valid result is saved and opens the diary. An invalid one triggers a fresh login
 * with the stored username and password, whose success also saves the account and opens the diary.
 * Network errors show a persistent snackbar whose retry repeats the failed step.
 */
package com.galritro.team.edutatarclientandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;
import com.galritro.team.edutatarclientandroid.Login.Logon;
import com.galritro.team.edutatarclientandroid.Login.Validation.Validation;
import com.galritro.team.edutatarclientandroid.Login.Validation.ValidationListener;
import com.galritro.team.edutatarclientandroid.Login.interfaces.LogonCallback;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `onCreate` already runs on the UI thread, so `runOnUiThread` calls `Check` immediately
        // rather than posting it.
        runOnUiThread(this::Check);
    }

    /**
     * `Check` is also the retry target after a validation error. A retry rereads the stored
     * account and sets the layout again.
     */
    private void Check() {
        ETC_Manager manager = new ETC_Manager(this);
        if (manager.hasAccount()) {
            // The validation layout is only set on this branch, because `Validation` looks up its
            // progress bar in it.
            setContentView(R.layout.validation_main);
            Validation(manager);
        } else {
            Logon();
        }
    }

    private void Validation(ETC_Manager etc_manager) {
        final ETC_Account etc_account = etc_manager.read();
        // A demo account is opened without any network check.
        if (GoogleDemonstration.isDemo(etc_account.getUsername(), etc_account.getPassword())) {
            StartApp();
            return;
        }
        ProgressBar progressBar = findViewById(R.id.validation_main_progress_bar);
        new Validation(new ValidationListener() {
            @Override
            public void Start() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void Finish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void OnValid(ETC_Account etc_account) {
                // The account passed back by `Validation` replaces the stored one before the diary
                // opens.
                etc_manager.save(etc_account);
                StartApp();
            }

            @Override
            public void NotValid() {
                // An invalid session is not sent back to the login screen. Instead it signs in
                // again with the stored username and password.
                Reauth(etc_manager, etc_account, progressBar);
            }

            @Override
            public void Error() {
                // The snackbar has no timeout. Its retry starts over from `Check` rather than
                // re-running `valid` directly.
                Snackbar.make(progressBar, getString(R.string.failed_load_diary), Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, view -> Check()).show();
            }
        }, etc_account).valid();
    }

    /**
     * Unlike `Check`, this retry loop reuses the same account object and progress bar on every
     * attempt.
     */
    private void Reauth(ETC_Manager etc_manager, ETC_Account etc_account, ProgressBar progressBar) {
        new Logon(new LogonCallback() {
            @Override
            public void Start() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void Finish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void Success(ETC_Account etc_account) {
                etc_manager.save(etc_account);
                StartApp();
            }

            // This callback is empty, so this outcome neither saves the account nor leaves this
            // screen.
            @Override
            public void TeacherLogonAttempt() {

            }

            @Override
            public void ErrorLogon() {
                Snackbar.make(progressBar, getString(R.string.failed_load_diary), Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, view -> Reauth(etc_manager, etc_account, progressBar)).show();
            }
        }).login(etc_account.getUsername(), etc_account.getPassword());
    }

    /**
     * `finish` in this method and in `StartApp` keeps the splash screen off the back stack.
     */
    private void Logon() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void StartApp() {
        Intent intent = new Intent(this, DiaryActivity.class);
        startActivity(intent);
        finish();
    }

}
