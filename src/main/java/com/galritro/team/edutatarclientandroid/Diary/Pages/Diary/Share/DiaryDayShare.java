/*
 * Turns a day's lessons into plain text for sharing: a heading with the formatted date, a dashed
 * rule, then one block per lesson with subject, start, end and homework, separated by the same
 * rule. A null list gives null; an empty list gives only the heading and rule.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Share;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.Day;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.utils.DateBuilder;

import java.util.List;
import java.util.Locale;

public class DiaryDayShare {

    private static final String title = "Домашнее задание";

    public static String get(List<Day> days, long date) {
        if (days == null) return null;

        String titleDate = String.format(Locale.getDefault(), "%s: %s", title, DateBuilder.build(date));
        StringBuilder splitLineBuilder = new StringBuilder();
        // The rule is twice as long as the heading, so a 30-character heading gets 60 dashes.
        for (int i = 0; i < (titleDate.length() * 2); i++) splitLineBuilder.append("-");
        String splitLine = String.format(Locale.getDefault(), "\n%s\n", splitLineBuilder.toString());
        StringBuilder text = new StringBuilder(titleDate + splitLine);

        for (int i = 0; i < days.size(); i++) {
            Day d = days.get(i);
            String homework = d.getHomework();

            text.append(String.format(Locale.getDefault(),
                    "Предмет: %s\n\n" +
                            "Начало: %s\n" +
                            "Конец: %s\n\n" +
                            "Домашнее задание: %s",
                    d.getLesson(),
                    d.getStartTime(),
                    d.getEndTime(),
                    homework.length() > 0
                            ? homework
                            : "Ничего не задано"
            ));

            // No rule after the last lesson, so the text ends with its homework line.
            if (i != (days.size() - 1)) text.append(splitLine);
        }

        return text.toString();
    }

}
