/*
 * Caches one diary row's text views and fills them from a Day each time the row is bound. Views
 * are reused across positions, so every field is set on each bind, including empty ones.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.Day;
import com.galritro.team.edutatarclientandroid.R;

public class DiaryListHolder extends RecyclerView.ViewHolder {

    private final TextView lesson, startTime, endTime, marks, homework;

    public DiaryListHolder(View view) {
        super(view);

        lesson = view.findViewById(R.id.diary_item_lesson);
        startTime = view.findViewById(R.id.diary_item_start_time);
        endTime = view.findViewById(R.id.diary_item_end_time);
        marks = view.findViewById(R.id.diary_item_marks);
        homework = view.findViewById(R.id.diary_item_homework);
    }

    public void set(final Day day) {
        lesson.setText(day.getLesson());

        startTime.setText(day.getStartTime());
        endTime.setText(day.getEndTime());

        // Marks arrive joined, like 5/4; with none the view is hidden, so a recycled row that
        // showed another lesson's marks does not keep them.
        if(day.getMarks().length() > 0) {
            marks.setText(day.getMarks());
            if(marks.getVisibility() != View.VISIBLE)
                marks.setVisibility(View.VISIBLE);
        }else
        if(marks.getVisibility() != View.GONE)
            marks.setVisibility(View.GONE);

        final String homework = day.getHomework();
        // Empty homework still sets empty text so a reused row drops the previous lesson's
        // homework.
        if(homework.length() > 0)
            this.homework.setText(homework);
        else
            this.homework.setText("");
    }

}
