package com.galritro.team.edutatarclientandroid.Login.Validation;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Login.Logon;

import needle.Needle;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Checks the stored account's session: the portal answers the person's card while signed in, and
 * redirects to its sign-in form once the session is gone.
 */
public class Validation {

    private final ValidationListener listener;
    private final ETC_Account account;

    public Validation(ValidationListener listener, ETC_Account account) {
        this.listener = listener;
        this.account = account;
    }

    /**
     * Runs on a background thread; every callback is posted to the main thread. The account's own
     * cookie jar takes the cookies of the answer, and its name is read from the card again.
     */
    public void valid() {
        Needle.onBackgroundThread().execute(() -> {
            final Call call = new OkHttpClient.Builder()
                    .cookieJar(account.getCookies())
                    .build()
                    .newCall(new Request.Builder()
                            .addHeader("User-Agent",
                                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.212 Safari/537.36")
                            .url("https://edu.tatar.ru/user/anketa")
                            .get().build());

            Needle.onMainThread().execute(listener::Start);
            final String html = Logon.read(call);
            Needle.onMainThread().execute(listener::Finish);

            final String name = html == null ? null : Logon.cardValue(html, "Имя:");
            // No page at all (network failure or an error status) is Error, not NotValid; the
            // session may still be good.
            if (html == null) {
                Needle.onMainThread().execute(listener::Error);
            } else if (name == null) {
                // A page came back without the card, i.e. the sign-in form: the session is over.
                Needle.onMainThread().execute(listener::NotValid);
            } else {
                // Set on the background thread before OnValid is posted, so the listener sees the
                // new name.
                account.setName(name);
                Needle.onMainThread().execute(() -> listener.OnValid(account));
            }
        });
    }

}
