package com.galritro.team.edutatarclientandroid.Login;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Login.Cookie.CookieData;
import com.galritro.team.edutatarclientandroid.Login.interfaces.LogonCallback;

import java.io.IOException;

import needle.Needle;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Signs in at the portal with a fresh cookie jar. A right pair is redirected to the person's card,
 * which gives the name and the status; a wrong pair gets the sign-in form again.
 */
public class Logon {

    /**
     * Compared with the trimmed "Статус:" value of the card; any other status signs in as a
     * student.
     */
    private static final String TEACHER = "Учитель";

    private final LogonCallback callback;

    public Logon(LogonCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on a background thread; every callback is posted to the main thread, Finish also after
     * a failed request, so the caller's progress state always ends.
     */
    public void login(String username, String password) {
        Needle.onBackgroundThread().execute(() -> {
            // A new jar per attempt, so cookies of an earlier account never mix into this sign-in;
            // on success the jar goes into the account.
            final CookieData cookieData = new CookieData();
            final Call call = new OkHttpClient.Builder()
                    .cookieJar(cookieData)
                    .build()
                    .newCall(new Request.Builder()
                            .addHeader("User-Agent",
                                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.212 Safari/537.36")
                            .url("https://edu.tatar.ru/logon")
                            .post(new FormBody.Builder()
                                    .add("main_login2", username)
                                    .add("main_password2", password)
                                    .build())
                            .build());

            // Start is posted only after the request is built, just before it blocks.
            Needle.onMainThread().execute(callback::Start);
            final String html = read(call);
            // Finish comes before the outcome, so a loading dialog is gone when Success,
            // TeacherLogonAttempt or ErrorLogon runs.
            Needle.onMainThread().execute(callback::Finish);

            final String name = html == null ? null : cardValue(html, "Имя:");
            // A failed request and a page without "Имя:" (the sign-in form again) both end as
            // ErrorLogon; the caller cannot tell them apart.
            if (name == null) {
                Needle.onMainThread().execute(callback::ErrorLogon);
            } else if (TEACHER.equals(cardValue(html, "Статус:"))) {
                Needle.onMainThread().execute(callback::TeacherLogonAttempt);
            } else {
                // The last argument is false for every account made here.
                final ETC_Account account = new ETC_Account(cookieData, username, password, name, false);
                Needle.onMainThread().execute(() -> callback.Success(account));
            }
        });
    }

    /**
     * The page of a successful answer; null when the request fails or the portal answers an error.
     */
    public static String read(Call call) {
        // try-with-resources closes the response on every path. body.string() reads the whole page
        // before that close.
        try (Response response = call.execute()) {
            final ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one line of the person's card, e.g. "Имя:" from
     * {@code <td>Имя:</td><td><strong>NAME</strong></td>}; null when the page has no such line.
     */
    public static String cardValue(String html, String label) {
        final int at = html.indexOf(label);
        final int open = at < 0 ? -1 : html.indexOf("<strong>", at);
        final int close = open < 0 ? -1 : html.indexOf("</strong>", open);
        // The first "<strong>" anywhere after the label is taken, even past the label's own row.
        // With "<td>Имя:</td><td><strong> Ann </strong></td>" the result is "Ann", surrounding
        // spaces trimmed.
        return close < 0 ? null : html.substring(open + "<strong>".length(), close).trim();
    }

}
