/*
 * Shows, in a bottom sheet, how many more marks of each kind would bring the average of the given
 * marks up to the target saved in MarksObjective. The marks travel in the fragment arguments and
 * are read back when the view is built. The counts come from Calculating, which keeps adding one
 * mark value until the average reaches a threshold set just under the target.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective.Calculating;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective.MarksObjective;
import com.galritro.team.edutatarclientandroid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MarkObjectiveDialog extends BottomSheetDialogFragment {

    private final static String MARKS_BUNDLE_KEY = "mark_objective_marks";
    private List<Integer> marks;

    /**
     * Used by the framework when it recreates the dialog; marks come back from the arguments.
     */
    public MarkObjectiveDialog() {
    }

    /**
     * marks are kept in the arguments, so a recreated dialog restores them.
     */
    public MarkObjectiveDialog(List<Integer> marks) {
        this.marks = marks;
        Bundle arguments = new Bundle();
        arguments.putIntegerArrayList(MARKS_BUNDLE_KEY, new ArrayList<>(marks));
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.term_mobjective_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks are always taken from the arguments, replacing the field set by the constructor;
        // an instance whose arguments are missing makes requireArguments throw.
        marks = requireArguments().getIntegerArrayList(MARKS_BUNDLE_KEY);

        TextView label = view.findViewById(R.id.term_mobjective_label);
        TextView content = view.findViewById(R.id.term_mobjective_content);

        Context context = getContext();

        if (context != null) {
            int objective = new MarksObjective(context).get();
            // The threshold is 0.4 below the target, so a target of 5 counts as reached at 4.6:
            // from marks 4, 4, three fives give 23 / 5 = 4.6 and the count is 3.
            float calcobjective = new MarksObjective(context).get() - 0.4f;
            // The label reads as the before text, the target's mark name in bold, then the need
            // text; any target other than 5 or 4 is named as the bad mark.
            label.setText(Html.fromHtml(String.format(Locale.getDefault(), "%s <b>%s</b> - %s:",
                    context.getString(R.string.before),
                    objective == 5
                            ? context.getString(R.string.good_mark)
                            : objective == 4
                            ? context.getString(R.string.normal_mark)
                            : context.getString(R.string.bad_mark),
                    context.getString(R.string.need))));

            // Only mark values above the threshold are listed (5 for target 5; 5 and 4 for 4; all
            // three for 3), so each listed count stops growing once enough are added. Targets
            // outside 3 to 5 leave the content text unset.
            if (objective == 5) {
                String template = "<b>%s</b>: <font color='#000000'>%d</font>";
                content.setText(Html.fromHtml(String.format(Locale.getDefault(), template,
                        context.getString(R.string.good_mark_gen),
                        Calculating.goodMarks(marks, calcobjective))));
            } else if (objective == 4) {
                // The template is joined first and filled second, pairing each bold label with its
                // count in order.
                String template = String.format(Locale.getDefault(), "%s<br/>%s", "<b>%s</b>: <font color='#000000'>%d</font>", "<b>%s</b>: <font color='#000000'>%d</font>");
                content.setText(Html.fromHtml(String.format(Locale.getDefault(), template,
                        context.getString(R.string.good_mark_gen),
                        Calculating.goodMarks(marks, calcobjective),
                        context.getString(R.string.normal_mark_gen),
                        Calculating.normalMarks(marks, calcobjective))));
            } else if (objective == 3) {
                String template = String.format(Locale.getDefault(), "%s<br/>%s<br/>%s",
                        "<b>%s</b>: <font color='#000000'>%d</font>",
                        "<b>%s</b>: <font color='#000000'>%d</font>",
                        "<b>%s</b>: <font color='#000000'>%d</font>");

                content.setText(Html.fromHtml(String.format(Locale.getDefault(), template,
                        context.getString(R.string.good_mark_gen),
                        Calculating.goodMarks(marks, calcobjective),
                        context.getString(R.string.normal_mark_gen),
                        Calculating.normalMarks(marks, calcobjective),
                        context.getString(R.string.bad_mark_gen),
                        Calculating.badMarks(marks, calcobjective))));
            }
        } else dismiss();
    }
}
