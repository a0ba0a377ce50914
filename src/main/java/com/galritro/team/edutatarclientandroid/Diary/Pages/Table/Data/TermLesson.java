/*
 * Holds one term row as parsed: the lesson name, the average and the final result as text, and the
 * marks as integers added one at a time through addMark.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TermLesson implements Serializable {
    private final String resultDouble;
    private final String result;
    private final String lesson;

    private final List<Integer> marks = new ArrayList<>();

    public TermLesson(String lesson, String resultDouble, String result) {
        this.resultDouble = resultDouble;
        this.result = result;
        this.lesson = lesson;
    }

    public String getLesson() {
        return lesson;
    }

    /**
     * Joins marks with single spaces and no trailing space, so [5, 4, 3] gives "5 4 3"; no marks
     * gives an empty string.
     */
    public String getMarkString() {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < marks.size(); i++) {
            builder.append(marks.get(i));

            if (i < marks.size() - 1) {
                builder.append(" ");
            }
        }

        return builder.toString();
    }

    public List<Integer> getMarks() {
        return marks;
    }

    public String getResult() {
        return result;
    }

    public String getResultDouble() {
        return resultDouble;
    }

    public void addMark(String s) {
        // Only one-character cells count as marks, so blanks and longer text such as "4.5" are
        // ignored; a single character that is not a digit is caught and logged.
        if (s != null && s.trim().length() == 1) {
            try {
                marks.add(Integer.parseInt(s.trim()));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
