package com.galritro.team.edutatarclientandroid.Login.Cookie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jar of every request of the app. Cookies are kept as their Set-Cookie text by host,
 * so the jar survives ETC_Manager's Gson save and read, and a restarted app still sends its
 * session.
 */
public class CookieData implements CookieJar, Serializable {

    /**
     * Host to Set-Cookie lines. Plain strings keep the jar serializable and readable by Gson,
     * which okhttp3.Cookie objects would not be.
     */
    private final Map<String, List<String>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        List<String> stored = cookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            cookies.put(url.host(), stored);
        }
        for (Cookie cookie : list) {
            // Walks backwards so that removing index i does not shift the entries still to visit.
            for (int i = stored.size() - 1; i >= 0; i--) {
                Cookie old = Cookie.parse(url, stored.get(i));
                // A new cookie replaces any stored one of the same name, whatever its path or
                // domain. Lines that no longer parse are dropped along the way.
                if (old == null || old.name().equals(cookie.name())) stored.remove(i);
            }
            // Kept even when already expired; loadForRequest filters it out, so a clearing
            // Set-Cookie still wins over the older value.
            stored.add(cookie.toString());
        }
    }

    /**
     * Expired cookies are left out, so a cookie that the server clears is no longer sent.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        final List<Cookie> result = new ArrayList<>();
        // Lookup by exact host only, so cookies stored for another host or subdomain are never
        // sent here.
        final List<String> stored = cookies.get(url.host());
        if (stored != null) {
            for (String line : stored) {
                Cookie cookie = Cookie.parse(url, line);
                // Session cookies parse with the far-future expiry okhttp gives them, so they pass
                // this check.
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url))
                    result.add(cookie);
            }
        }
        return result;
    }

}
