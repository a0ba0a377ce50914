/*
 * Holds one signed-in user: login and password, teacher flag, a changeable display name and the
 * cookie store carrying the session. ETC_Manager stores it as JSON and DayGet hands its cookies to
 * each request, so replacing them through setCookieData changes which session later requests use.
 */
package com.galritro.team.edutatarclientandroid.Account;

import com.galritro.team.edutatarclientandroid.Login.Cookie.CookieData;

import java.io.Serializable;

public class ETC_Account implements Serializable {

    private final String username, password;
    private final boolean teacher;
    private String name;
    private CookieData cookieData;

    public ETC_Account(CookieData cookieData, String username,
                       String password, String name, boolean teacher) {
        this.cookieData = cookieData;
        this.username = username;
        this.password = password;
        this.teacher = teacher;
        this.name = name;
    }

    public void setCookieData(CookieData cookieData) { this.cookieData = cookieData; }

    public void setName(String name) { this.name = name; }

    public String getName() { return this.name; }

    public String getPassword() { return password; }

    public String getUsername() { return username; }

    public CookieData getCookies() { return cookieData; }

    public boolean isTeacher() { return this.teacher; }

}
