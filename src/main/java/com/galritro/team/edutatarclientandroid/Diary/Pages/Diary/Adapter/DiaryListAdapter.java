/*
 * Shows a list of Day entries in a RecyclerView, inflating diary_list_item for each row and
 * letting DiaryListHolder fill it. The list is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.Day;
import com.galritro.team.edutatarclientandroid.R;

import java.util.List;

public class DiaryListAdapter extends RecyclerView.Adapter<DiaryListHolder> {

    private final LayoutInflater layoutInflater;
    private final List<Day> dayList;

    public DiaryListAdapter(Context context, List<Day> dayList) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dayList = dayList;
    }

    @NonNull
    @Override
    public DiaryListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent is passed only
        // so the row's layout params resolve.
        return new DiaryListHolder(layoutInflater.inflate(R.layout.diary_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryListHolder holder, int position) {
        holder.set(dayList.get(position));
    }

    @Override
    public int getItemCount() {
        return dayList.size();
    }

}
