/*
 * Feeds a RecyclerView with one row per TermLesson: onCreateViewHolder inflates term_list_item
 * into a TermListHolder, and onBindViewHolder hands that position's lesson to the holder's set
 * method, together with the stored context and fragment manager. The list is held by reference, so
 * the row count follows whatever the list holds when the RecyclerView asks.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Adapter.Term;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TermLesson;
import com.galritro.team.edutatarclientandroid.R;

import java.util.List;

public class TermListAdapter extends RecyclerView.Adapter<TermListHolder> {
    private final List<TermLesson> termLessons;
    private final Context context;
    private final FragmentManager fragmentManager;
    private final LayoutInflater layoutInflater;

    public TermListAdapter(Context context, List<TermLesson> termLessons, FragmentManager fragmentManager) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.fragmentManager = fragmentManager;
        this.termLessons = termLessons;
        this.context = context;
    }

    @Override
    public TermListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TermListHolder(layoutInflater.inflate(R.layout.term_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TermListHolder holder, int position) {
        // The fragment manager is passed through so that a tapped row can open its marks dialog.
        holder.set(termLessons.get(position), context, fragmentManager);
    }

    @Override
    public int getItemCount() {
        return termLessons.size();
    }
}
