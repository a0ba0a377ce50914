/*
 * Holds one year row: the lesson name and the result, both trimmed when read, plus integer marks
 * added through addMark. addMark keeps only single-character numeric cells, the same way as in the
 * term lesson.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data;

import java.util.ArrayList;
import java.util.List;

public class YearLesson {
    private final String result;
    private final String lesson;

    private final List<Integer> marks = new ArrayList<>();

    public YearLesson(String lesson, String result) {
        this.result = result;
        this.lesson = lesson;
    }

    public String getLesson() {
        return lesson.trim();
    }

    public List<Integer> getMarks() {
        return marks;
    }

    public String getResult() {
        return result.trim();
    }


    public void addMark(String s) {
        if (s != null && s.trim().length() == 1) {
            try {
                marks.add(Integer.parseInt(s.trim()));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
