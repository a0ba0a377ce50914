/*
 * Downloads one diary term table page with the account's cookies, parses it into term or year
 * lessons, and reports progress through a TableLessonListener. get moves the network call to a
 * background thread and posts every callback to the main thread, so a listener may touch views
 * directly. The term value picks both the URL query and the parser that runs: YEAR leads to
 * SuccessYear, and any other value leads to SuccessTerm with the raw HTML.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data;

import static com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableConfig.CURRENT;
import static com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableConfig.YEAR;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;

import java.io.IOException;
import java.util.List;

import needle.Needle;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TableLessonGet {
    /**
     * Either CURRENT, YEAR, or a term number that is sent as it is.
     */
    private final long term;
    private final TableLessonListener tableLessonListener;
    private final ETC_Account account;

    public TableLessonGet(long term, TableLessonListener tableLessonListener, ETC_Account account) {
        this.tableLessonListener = tableLessonListener;
        this.account = account;

        this.term = term;
    }

    /**
     * All listener callbacks run on the main thread. Finish is posted as soon as a response
     * arrives or the request fails, so it comes before Success or Error.
     */
    public void get() {
        Needle.onBackgroundThread().execute(() -> {
            // A new client is built for each call and shares the account's cookie jar, so the
            // request carries the logged-in session.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .cookieJar(account.getCookies())
                    .build();

            Call call = okHttpClient.newCall(new Request.Builder()
                    .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.212 Safari/537.36")
                    .url("https://edu.tatar.ru/user/diary/term?term=" + (term == CURRENT ? "" : ((term == YEAR) ? "year" : term)))
                    .get().build());

            // Start is posted before the blocking execute, so on the main thread it runs ahead of
            // Finish.
            Needle.onMainThread().execute(tableLessonListener::Start);

            // try-with-resources closes the response on the success path and on both error
            // branches.
            try (Response response = call.execute()) {

                Needle.onMainThread().execute(tableLessonListener::Finish);

                if (response.isSuccessful()) {
                    ResponseBody body = response.body();

                    if (body != null) {
                        String html = body.string();

                        List<TermLesson> termLessons = null;
                        List<YearLesson> yearLessons = null;

                        if (term == YEAR) {
                            yearLessons = TableParser.parseYear(html);
                        } else {
                            termLessons = TableParser.parseTerm(html);
                        }

                        // Copied into effectively final locals so the main-thread lambda can
                        // capture them; exactly one of them is non-null.
                        List<YearLesson> finalYearLessons = yearLessons;
                        List<TermLesson> finalTermLessons = termLessons;

                        Needle.onMainThread().execute(() -> {
                            if (finalYearLessons != null)
                                tableLessonListener.SuccessYear(finalYearLessons);
                            if (finalTermLessons != null)
                                tableLessonListener.SuccessTerm(finalTermLessons, html);
                        });

                    } else Error();
                } else Error();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed request also gets Finish first and then Error, the same order as a
                // response that is not successful.
                Needle.onMainThread().execute(tableLessonListener::Finish);
                Error();
            }
        });


    }

    private void Error() {
        Needle.onMainThread().execute(tableLessonListener::Error);
    }
}
