package com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective;

import java.util.ArrayList;
import java.util.List;

public class Calculating {

    //Средний балл по оценкам
    private static float calculate(List<Integer> marks) {
        int sum = 0;

        for (Integer m : marks)
            sum += m;

        return marks.isEmpty() ? 0 : sum / (float) marks.size();
    }

    /**
     * Количество "пятерок" (оценка цели)
     * До правильного расчета прохождения цели
     */

    public static int goodMarks(List<Integer> marks, float objective) {
        // Works on a copy so the caller's marks stay unchanged.
        List<Integer> extended = new ArrayList<>(marks);

        int count = 0;
        // An empty list counts as an average of 0, so at least one mark is needed.
        while (calculate(extended) < objective) {
            count++;
            extended.add(5);
        }

        return count;
    }

    /**
     * Количество "четверок" (оценка цели)
     * До правильного расчета прохождения цели
     */

    public static int normalMarks(List<Integer> marks, float objective) {
        List<Integer> extended = new ArrayList<>(marks);

        int count = 0;
        while (calculate(extended) < objective) {
            count++;
            extended.add(4);
        }

        return count;
    }

    /**
     * Количество "троек" (оценка цели)
     * До правильного расчета прохождения цели
     */

    public static int badMarks(List<Integer> marks, float objective) {
        List<Integer> extended = new ArrayList<>(marks);

        int count = 0;
        while (calculate(extended) < objective) {
            count++;
            extended.add(3);
        }

        return count;
    }

}
