package com.galritro.team.edutatarclientandroid.Login.Validation;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;

/**
 * All callbacks arrive on the main thread: Start, then Finish, then exactly one of OnValid,
 * NotValid or Error.
 */
public interface ValidationListener {
    void Start();

    void Finish();

    /**
     * The account passed is the same object given to Validation, with its name refreshed.
     */
    void OnValid(ETC_Account account);

    void NotValid();

    void Error();
}
