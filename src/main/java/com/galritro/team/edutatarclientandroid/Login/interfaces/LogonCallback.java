package com.galritro.team.edutatarclientandroid.Login.interfaces;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;

/**
 * All callbacks arrive on the main thread: Start, then Finish, then exactly one of Success,
 * TeacherLogonAttempt or ErrorLogon.
 */
public interface LogonCallback {
    void Start();

    void Finish();

    /**
     * Only for a student card; a teacher's status gives TeacherLogonAttempt instead.
     */
    void Success(ETC_Account account);

    void TeacherLogonAttempt();

    void ErrorLogon();
}
