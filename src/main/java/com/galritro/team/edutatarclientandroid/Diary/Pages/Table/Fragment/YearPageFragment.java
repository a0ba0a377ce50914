/*
 * Shows the whole-year lesson table as a swipe-to-refresh list, loading it through TableLessonGet
 * with TableConfig.YEAR or, in demo mode, from GoogleDemonstration. onViewCreated restores demo
 * from the arguments, wires the views and calls load, which fills data and passes it to init to
 * build a YearListAdapter. The loaded list stays in data, so a later view of the same instance
 * makes no new request unless the user pulls to refresh. setAccount supplies the account sent with
 * each request, and it is not stored in the arguments.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Adapter.Year.YearListAdapter;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableConfig;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableLessonGet;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableLessonListener;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TermLesson;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.YearLesson;
import com.galritro.team.edutatarclientandroid.GoogleDemonstration;
import com.galritro.team.edutatarclientandroid.R;

import java.util.List;
import java.util.Locale;

public class YearPageFragment extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ETC_Account account;
    /**
     * Last loaded year rows; null until the first successful load, and load checks it to avoid
     * repeating the request.
     */
    private List<YearLesson> data;
    /**
     * Overwritten from the arguments in onViewCreated, so the initializer matters only before the
     * view exists.
     */
    private boolean demo = false;
    private final static String DEMO_BUNDLE_KEY = "year_page_demo";

    /**
     * Used by the framework when it recreates the page; demo comes back from the arguments.
     */
    public YearPageFragment() {
    }

    /**
     * In demo mode the page shows GoogleDemonstration.getYear() data and never calls
     * TableLessonGet. demo is kept in the arguments, so a recreated page has it.
     */
    public YearPageFragment(boolean demo) {
        this.demo = demo;
        Bundle arguments = new Bundle();
        arguments.putBoolean(DEMO_BUNDLE_KEY, demo);
        setArguments(arguments);
    }

    public void setAccount(ETC_Account account) {
        this.account = account;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.table_page_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Needed because a page rebuilt through the no-argument constructor starts with demo
        // false.
        demo = requireArguments().getBoolean(DEMO_BUNDLE_KEY);

        TextView termView = v.findViewById(R.id.table_page_term);
        final Context context = getContext();

        if (context != null) {
            // The header is just the term_year_label text, since the %s format adds nothing around
            // it.
            if (termView != null)
                termView.setText(String.format(Locale.getDefault(), "%s", context.getString(R.string.term_year_label)));

            swipeRefreshLayout = v.findViewById(R.id.table_page_swipe_refresh_layout);
            // A pull passes force, so the request runs even when data is already held.
            swipeRefreshLayout.setOnRefreshListener(() -> load(context, true));

            recyclerView = v.findViewById(R.id.table_page_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setHasFixedSize(true);

            load(context, false);

            // data is already set here in demo mode or when this instance kept a list from an
            // earlier view; the delayed task then clears a spinner still showing after one second
            // while the page is resumed.
            if (data != null && swipeRefreshLayout != null) {
                new Handler().postDelayed(() -> {
                    if (swipeRefreshLayout.isRefreshing() && isResumed()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000L);

                init(context);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pull-to-refresh is disabled while the page is stopped and enabled again in onResume.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Demo mode replaces data and redraws on every call; a real request happens only when data is
     * null or force is true.
     */
    private void load(Context context, boolean force) {
        if (demo) {
            data = GoogleDemonstration.getYear();
            init(context);
        } else if (data == null || force) {
            // YEAR requests the year table, and only SuccessYear updates this page.
            new TableLessonGet(TableConfig.YEAR, new TableLessonListener() {
                @Override
                public void Start() {
                    // The spinner is turned on only while the page is attached.
                    if (swipeRefreshLayout != null && isAdded()) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }

                @Override
                public void Finish() {
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void SuccessTerm(List<TermLesson> termLessonList, String html) {
                }

                @Override
                public void SuccessYear(List<YearLesson> yearLessonList) {
                    data = yearLessonList;
                    init(context);
                }

                @Override
                public void Error() {
                    // The error toast leaves any earlier list in place.
                    Toast.makeText(context, context.getString(R.string.error_loading_message), Toast.LENGTH_SHORT).show();
                }
            }, account).get();
        }
    }

    private void init(Context context) {
        try {
            if (recyclerView != null) {
                // A new adapter is built on each call, so a refresh redraws the whole list from
                // data.
                YearListAdapter adapter = new YearListAdapter(context, data);
                recyclerView.setAdapter(adapter);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
