/*
 * Downloads the diary calendar XML from edu.tatar.ru on a background thread with the account's
 * cookies and hands the result to the callback on the main thread. get reads today's day, month
 * and year from the response's HTTP Date header. parse then cuts the body into month pages of
 * DateInfo, and mergeDuplicates folds pages of the same month into one entry. fromDateToUnix
 * flattens them into local-midnight timestamps in seconds. Success receives that list plus today
 * in milliseconds; a failed request, a missing body or a bad number in the header ends in Error.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date;

import android.os.StrictMode;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.utils.FromMonthToNumber;
import com.galritro.team.edutatarclientandroid.Login.Cookie.CookieData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import needle.Needle;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DiaryDates {
    private final DiaryDateCallback diaryDateCallback;

    public DiaryDates(DiaryDateCallback diaryDateCallback) {
        // Replaces the constructing thread's StrictMode policy with one that permits all disk and
        // network access.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);

        this.diaryDateCallback = diaryDateCallback;
    }

    public void get(ETC_Account account) {
        // All the work below runs on Needle's background executor; every callback is posted back
        // with onMainThread.
        Needle.onBackgroundThread().execute(() -> {
            CookieData cookieJar = account.getCookies();

            // A new client per call, sharing the account's cookie jar so the session cookies
            // travel with the request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .cookieJar(cookieJar)
                    .build();

            Call call = client.newCall(
                    new Request.Builder()
                            .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.212 Safari/537.36")
                            .url("https://edu.tatar.ru/user/diary.xml")
                            .get()
                            .build()
            );
            // try-with-resources closes the response on every branch, including the early error
            // paths.
            try (Response response = call.execute()) {

                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // string() reads the whole body into memory and can only be done once per
                        // response.
                        String body = responseBody.string();

                        Headers headers = response.headers();

                        // HTTP-date has the form "Wdy, DD Mon YYYY HH:MM:SS GMT", so splitting on
                        // spaces puts the day at index 1, the month abbreviation at 2 and the year
                        // at 3. When the header is absent, neither callback is called.
                        String dateString =  headers.get("Date");
                        if (dateString != null) {
                            String[] date = dateString.split(" ");

                            try {
                                int year = Integer.parseInt(date[3]);
                                int today = Integer.parseInt(date[1]);
                                // Month comes back 0-based, as Calendar expects; an unknown
                                // abbreviation yields 0.
                                int todayMonth = FromMonthToNumber.to(date[2]);

                                // Each parsed month gets its year within the school year that
                                // holds today, which runs from September over the new year.
                                List<DateInfo> dateInfos = parse(body, year, todayMonth);
                                dateInfos = mergeDuplicates(dateInfos);

                                final List<Long> unix = fromDateToUnix(dateInfos);

                                Calendar currentDate = Calendar.getInstance();
                                // Local midnight of the server's today, built the same way as the
                                // diary days so the two can be compared.
                                currentDate.set(year, todayMonth, today, 0, 0, 0);

                                // unix holds seconds while the second argument is milliseconds.
                                Needle.onMainThread().execute(() -> diaryDateCallback.Success(unix, currentDate.getTimeInMillis()));

                            } catch (NumberFormatException e) {
                                e.printStackTrace();

                                Needle.onMainThread().execute(diaryDateCallback::Error);
                            }
                        }
                    } else {
                        Needle.onMainThread().execute(diaryDateCallback::Error);
                    }
                } else {
                    Needle.onMainThread().execute(diaryDateCallback::Error);
                }
            } catch (IOException e) {
                e.printStackTrace();

                Needle.onMainThread().execute(diaryDateCallback::Error);
            }
        });
    }

    /**
     * Walks the months in list order and each month's days in stored order, turning each into
     * local midnight. set() does not clear the milliseconds field, and dividing by 1000 drops
     * them.
     */
    private List<Long> fromDateToUnix(List<DateInfo> dateInfoList) {
        List<Long> unix = new ArrayList<>();

        for (DateInfo data : dateInfoList) {
            for (Integer day : data.getDays()) {
                Calendar currentDate = Calendar.getInstance();
                currentDate.set(data.getYear(), data.getMonth(), day, 0, 0, 0);

                unix.add(currentDate.getTimeInMillis() / 1000);
            }
        }

        return unix;
    }

    /**
     * Splitting on the page tag leaves the text before the first page at index 0, which the loop
     * skips. Each page's month name is the attribute text up to the closing quote and bracket.
     */
    private List<DateInfo> parse(String body, int year, int todayMonth) {
        List<DateInfo> dateInfoList = new ArrayList<>();
        String[] pages = body.split("<page month=\"");
        for (int i = 1; i < pages.length; i++) {
            String currentPage = pages[i];
            String month = currentPage.substring(0, currentPage.indexOf("\">"));
            int number = FromMonthToNumber.to(month);
            // September (8) to December take the school year's first calendar year, the other
            // months the next one; today's month tells which school year that is.
            DateInfo dateInfo = new DateInfo(month, year + (number < 8 ? 1 : 0) - (todayMonth < 8 ? 1 : 0));
            // Each day attribute is converted by addDay(String); text that is not a plain integer
            // is logged and dropped.
            String[] days = currentPage.split("<day date=\"");
            for (int j = 1; j < days.length; j++) {
                dateInfo.addDay(days[j].substring(0, days[j].indexOf("\">")));
            }
            dateInfoList.add(dateInfo);
        }
        return dateInfoList;
    }

    /**
     * Builds one entry per month number, in order of first appearance, by visiting every page with
     * that month. Within a page, days are added while they keep rising. A day not above the page's
     * running maximum is held in dateInfoTemps and added before the days of the next matching
     * page. Example: a page with 28, 29, 30, 1, 2 adds 28, 29, 30 and holds 1 and 2.
     */
    private List<DateInfo> mergeDuplicates(List<DateInfo> dateInfoList) {
        List<DateInfo> result = new ArrayList<>();
        // Declared outside the outer loop, so held days carry over from one month's pass into the
        // next.
        List<Integer> dateInfoTemps = new ArrayList<>();
        for (DateInfo dateInfoOuter : dateInfoList) {
            if (!hasMonth(dateInfoOuter, result)) {
                DateInfo currentDateInfo = new DateInfo(dateInfoOuter.month, dateInfoOuter.year);

                for (DateInfo dateInfoInner : dateInfoList) {
                    // Reset for every inner page, so the rising-order check starts fresh on each
                    // page.
                    int maxDay = -1;
                    if (dateInfoInner.getMonth() == dateInfoOuter.getMonth()) {
                        for (Integer temp : dateInfoTemps) {
                            currentDateInfo.addDay(temp);
                        }
                        dateInfoTemps.clear();
                        for (Integer day : dateInfoInner.getDays()) {
                            if (day > maxDay) {
                                currentDateInfo.addDay(day);
                                maxDay = day;
                            } else {
                                dateInfoTemps.add(day);
                            }
                        }
                    }
                }

                result.add(currentDateInfo);
            }
        }
        return result;
    }

    /**
     * Matches on month number alone, so the merged entry keeps the year of the first page with
     * that month.
     */
    private boolean hasMonth(DateInfo dateInfo, List<DateInfo> dateInfoList) {
        boolean result = false;
        for (DateInfo data : dateInfoList) {
            if (data.getMonth() == dateInfo.getMonth()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * One month's diary days: month 0-11 as Calendar uses it, the year assigned by parse, and the
     * days in insertion order.
     */
    private static class DateInfo {
        private final ArrayList<Integer> days;
        private final int year;
        private int month;

        public DateInfo(int month, int year) {
            this.days = new ArrayList<>();
            this.month = 1;

            this.month = month;
            this.year = year;
        }

        public DateInfo(String month, int year) {
            this.days = new ArrayList<>();
            this.month = 1;

            // An unrecognised month name becomes 0 through FromMonthToNumber.
            this.month = FromMonthToNumber.to(month);
            this.year = year;
        }

        /**
         * Non-numeric text is printed as a stack trace and skipped, so the day list only ever
         * holds parsed integers.
         */
        public void addDay(String day) {
            try {
                int currentDay = Integer.parseInt(day);
                days.add(currentDay);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        public void addDay(int day) {
            days.add(day);
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<Integer> getDays() {
            return days;
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }
    }
}
