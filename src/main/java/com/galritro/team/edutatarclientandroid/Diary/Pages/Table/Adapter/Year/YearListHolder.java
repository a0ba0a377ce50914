/*
 * Binds one year row: the lesson name, up to four marks in fixed slots, and the final result. The
 * constructor finds the six views once, and set fills every one of them on each bind, so a
 * recycled row keeps nothing from its previous lesson.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Adapter.Year;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.YearLesson;
import com.galritro.team.edutatarclientandroid.R;

import java.util.List;

public class YearListHolder extends RecyclerView.ViewHolder {
    private final TextView lessonView;
    private final TextView markViewOne;
    private final TextView markViewTwo;
    private final TextView markViewThree;
    private final TextView markViewFour;
    private final TextView resultView;

    public YearListHolder(View view) {
        super(view);

        lessonView = view.findViewById(R.id.year_item_lesson);
        markViewOne = view.findViewById(R.id.year_item_mark_one);
        markViewTwo = view.findViewById(R.id.year_item_mark_two);
        markViewThree = view.findViewById(R.id.year_item_mark_three);
        markViewFour = view.findViewById(R.id.year_item_mark_four);
        resultView = view.findViewById(R.id.year_item_result);
    }

    /**
     * A row with fewer than four marks clears the remaining fields of the reused view; marks past
     * the fourth are not shown.
     */
    @SuppressLint("SetTextI18n")
    public void set(YearLesson yearLesson) {
        lessonView.setText(yearLesson.getLesson());

        // Marks go into slots by index. With marks [5, 4], slots one and two show 5 and 4, and
        // slots three and four are cleared.
        List<Integer> marksList = yearLesson.getMarks();

        if (marksList.size() > 0) markViewOne.setText(String.valueOf(marksList.get(0)));
        else markViewOne.setText("");
        if (marksList.size() > 1) markViewTwo.setText(String.valueOf(marksList.get(1)));
        else markViewTwo.setText("");
        if (marksList.size() > 2) markViewThree.setText(String.valueOf(marksList.get(2)));
        else markViewThree.setText("");
        if (marksList.size() > 3) markViewFour.setText(String.valueOf(marksList.get(3)));
        else markViewFour.setText("");

        String result = yearLesson.getResult();
        // getResult trims the stored string, and getLesson above does the same, so whitespace
        // around the parsed cell text is not shown.
        resultView.setText(result);
    }

}
