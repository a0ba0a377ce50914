/*
 * Holds one lesson of a diary day: start and end times, lesson name, homework, and the marks added
 * after construction. getMarks joins the stored marks into one string for display.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Day implements Serializable {

    private final String startTime, endTime, lesson, homework;

    private final List<String> marks = new ArrayList<>();

    public Day(String startTime, String endTime, String lesson, String homework) {
        this.startTime = startTime;
        this.endTime = endTime;

        this.lesson = lesson;
        this.homework = homework;
    }

    public void addMark(String mark) {
        // A mark is kept only if it is non-null and exactly one character after trimming; it is
        // stored untrimmed, so " 5" is kept as " 5" while "10" is dropped.
        if(mark != null) {
            if(mark.trim().length() == 1)
                marks.add(mark);
        }
    }

    public String getEndTime() { return endTime; }

    public String getHomework() { return homework; }

    public String getLesson() { return lesson; }

    public String getMarks() {
        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < marks.size(); i++) {
            result.append(marks.get(i));
            if (i != marks.size() - 1)
                result.append("/");
        }
        return result.toString();
    }

    public String getStartTime() { return startTime; }

}
