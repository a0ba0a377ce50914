/*
 * Fetches one diary day for an account and reports through a DayListener. get builds an OkHttp
 * client using the account's cookies, runs the request on a Needle background thread, parses the
 * page with DayParser and posts each callback to the main thread, in the order Start, Finish, then
 * Success or Error.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;

import java.io.IOException;
import java.util.List;

import needle.Needle;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DayGet {

    private final ETC_Account account;
    private final long date;
    private final DayListener dayListener;

    public DayGet(long date, DayListener dayListener, ETC_Account account) {
        this.dayListener = dayListener;

        this.account = account;
        this.date = date;
    }

    /**
     * Each call makes a new client and request, so calling get twice runs two independent fetches
     * whose callbacks may interleave.
     */
    public void get() {
        Needle.onBackgroundThread().execute(() -> {

            final Call call = new OkHttpClient.Builder()
                    .cookieJar(account.getCookies())
                    .build()
                    .newCall(new Request.Builder()
                            .addHeader("User-Agent",
                                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.212 Safari/537.36")
                            .url("https://edu.tatar.ru/user/diary/day?for=" + date)
                            .get().build());

            // Start is posted before the blocking execute so the UI can show progress while the
            // request runs.
            Needle.onMainThread().execute(dayListener::Start);
            try (Response response = call.execute()) {
                // Finish is posted before the body is parsed, so it also precedes Success or
                // Error; a failed request posts it too.
                Needle.onMainThread().execute(dayListener::Finish);
                if(response.isSuccessful()) {
                    final ResponseBody body = response.body();
                    // Success needs a 2xx status and a body; a missing body or any other status
                    // posts Error with no list.
                    if(body != null) {
                        final List<Day> days = DayParser.parse(body.string());
                        Needle.onMainThread().execute(() -> dayListener.Success(days));
                    }else Error();
                }else Error();
            } catch (IOException e) {
                e.printStackTrace();
                Needle.onMainThread().execute(dayListener::Finish);
                Error();
            }

        });
    }

    private void Error() { Needle.onMainThread().execute(dayListener::Error); }

}
