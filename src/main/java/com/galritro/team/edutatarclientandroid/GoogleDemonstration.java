/*
 * Supplies a demo mode that needs no server. One fixed username and password pair is recognised by
 * `isDemo`, and `getDemoAccount` builds an account from that pair. The other static methods
 * generate random term marks, year marks and days of lessons with homework. Marks are always 2, 3
 * or 4. Each lesson gets 5 to 14 marks, and each day holds 4 to 6 lessons.
 */
package com.galritro.team.edutatarclientandroid;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.Day;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TermLesson;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.YearLesson;
import com.galritro.team.edutatarclientandroid.Login.Cookie.CookieData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoogleDemonstration {

    /**
     * Static, and filled anew by every getDays call.
     */
    private final static List<DayDemo> dayDemoList = new ArrayList<>();
    private static final String g_username = "184927458";
    private static final String g_password = "GDAC2021";

    /**
     * Throws NullPointerException when `username` is null. The password is only compared after the
     * username matches.
     */
    public static boolean isDemo(String username, String password) {
        return username.equals(g_username) && password.equals(g_password);
    }

    public static class DayDemo {

        private final List<Day> dayList = new ArrayList<>();
        private final long day;

        DayDemo(long day) {
            this.day = day;
        }

        void addDay(Day d) {
            dayList.add(d);
        }

        public List<Day> getDayList() {
            return dayList;
        }

        public long getDay() {
            return day;
        }

    }

    public static List<TermLesson> getTerm() {
        List<TermLesson> lessonList = new ArrayList<>();
        // The pre-increment inside the name numbers the lessons 1 to 15 and also advances the
        // loop.
        for (int ind = 0; ind < 15; ) {
            TermLesson lesson = new TermLesson("Lesson №" + ++ind, "4.5", "4");
            // the limit is drawn anew on every check
            for (int index = 0, draw; index < ((draw = new Random().nextInt(15)) < 5 ? 5 : draw); ) {
                ++index;
                int mark = new Random().nextInt(5);
                // `nextInt(5)` yields 0 to 4, and anything below 2 is raised to 2. A draw of 0, 1
                // or 2 gives 2, so marks are 2 (three chances in five), 3 or 4.
                mark = mark < 2 ? 2 : mark;
                lesson.addMark(String.valueOf(mark));
            }
            lessonList.add(lesson);
        }
        return lessonList;
    }

    public static List<YearLesson> getYear() {
        List<YearLesson> lessonList = new ArrayList<>();
        for (int ind = 0; ind < 15; ) {
            YearLesson lesson = new YearLesson("Lesson №" + ++ind, "5");
            // As in `getTerm`, the limit is redrawn each check as 5 to 14, so a lesson ends with
            // at least 5 and at most 14 marks.
            for (int index = 0, draw; index < ((draw = new Random().nextInt(15)) < 5 ? 5 : draw); ) {
                ++index;
                int mark = new Random().nextInt(5);
                mark = mark < 2 ? 2 : mark;
                lesson.addMark(String.valueOf(mark));
            }
            lessonList.add(lesson);
        }
        return lessonList;
    }

    public static List<DayDemo> getDays() {
        // The same static list is cleared and refilled on every call. A list returned earlier is
        // therefore the same object and changes with the next call.
        dayDemoList.clear();
        for (long day = 0; day < 35; ) {
            DayDemo dayDemo = new DayDemo(day);
            // A draw of 0 to 3 gives a limit of 5, while 4 to 6 stay as drawn. The loop stops once
            // the index reaches the current limit, so a day ends with 4, 5 or 6 lessons.
            for (int index = 0, draw; index < ((draw = new Random().nextInt(7)) < 4 ? 5 : draw); ) {
                // Both texts use the same number: the lesson name's `++index` runs before the
                // homework text reads `index`.
                dayDemo.addDay(new Day("08:30", "14:10", "Lesson №" + ++index, "Homework №" + index));
            }
            dayDemoList.add(dayDemo);
            day++;
        }
        return dayDemoList;
    }

    public static ETC_Account getDemoAccount() {
        return new ETC_Account(new CookieData(),
                g_username, g_password, "Test Account #1", false);
    }
}
