/*
 * Binds one term row: the lesson name, the result and the average result, a space-separated mark
 * line, and a click handler on the row container. The constructor looks up the five views once,
 * and they are reused for every binding. set overwrites all of them on each bind, so a recycled
 * row shows only its current lesson. Tapping the container opens a MarkObjectiveDialog built from
 * the lesson's marks list.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Adapter.Term;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective.Dialog.MarkObjectiveDialog;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TermLesson;
import com.galritro.team.edutatarclientandroid.R;

public class TermListHolder extends RecyclerView.ViewHolder {
    private final TextView lessonView;
    private final TextView marksView;
    private final TextView resultView;
    private final TextView resultDoubleView;
    private final LinearLayout container;

    public TermListHolder(View view) {
        super(view);

        lessonView = view.findViewById(R.id.term_item_lesson);
        marksView = view.findViewById(R.id.term_item_marks);
        resultView = view.findViewById(R.id.term_item_result);
        resultDoubleView = view.findViewById(R.id.term_item_result_double);
        // All five ids must exist in term_list_item; findViewById returns null for a missing id,
        // and set would then fail.
        container = view.findViewById(R.id.term_item_container);
    }

    /**
     * Views are reused, so every field is set on each binding: an empty value clears what the
     * previous binding put there.
     */
    @SuppressLint("SetTextI18n")
    public void set(TermLesson termLesson, Context context, FragmentManager fragmentManager) {
        lessonView.setText(termLesson.getLesson());

        String result = termLesson.getResult();
        String resultDouble = termLesson.getResultDouble();

        resultView.setText(result);
        resultDoubleView.setText(resultDouble);

        // A result containing a dot hides the marks line; any other row shows it again.
        if (!result.contains(".")) {
            marksView.setVisibility(View.VISIBLE);
            marksView.setText(termLesson.getMarkString());
        } else {
            marksView.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so a recycled row opens the dialog for its
        // current lesson; showNow shows it at once under the given tag.
        container.setOnClickListener(v -> new MarkObjectiveDialog(termLesson.getMarks())
                .showNow(fragmentManager, "mo_bottom_dialog"));
    }
}
