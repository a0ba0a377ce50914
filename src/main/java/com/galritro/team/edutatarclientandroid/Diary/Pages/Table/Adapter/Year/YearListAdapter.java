/*
 * Supplies a RecyclerView with one row per YearLesson: rows are inflated from year_list_item into
 * a YearListHolder, and each bind passes that position's lesson to the holder's set method. Unlike
 * the term adapter it keeps no context or fragment manager, because year rows have no click
 * action.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Adapter.Year;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.YearLesson;
import com.galritro.team.edutatarclientandroid.R;

import java.util.List;

public class YearListAdapter extends RecyclerView.Adapter<YearListHolder> {
    private final LayoutInflater layoutInflater;
    private final List<YearLesson> yearLessons;

    public YearListAdapter(Context context, List<YearLesson> yearLessons) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Held by reference; the item count follows the list's current size.
        this.yearLessons = yearLessons;
    }

    @Override
    public YearListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YearListHolder(layoutInflater.inflate(R.layout.year_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(YearListHolder holder, int position) {
        holder.set(yearLessons.get(position));
    }

    @Override
    public int getItemCount() {
        return yearLessons.size();
    }
}
