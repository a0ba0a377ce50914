/*
 * Shows one diary day: its date in a header, its lessons in a RecyclerView, pull-to-refresh and a
 * share button. The day's list comes from the demo constructor, from JSON in the saved state, or
 * from DayGet. load fetches only when no list is held unless forced, and init binds a fresh
 * adapter once both the view and the list exist. The account used for fetching is whatever
 * setAccount last stored.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Adapter.DiaryListAdapter;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.Day;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.DayGet;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.DayListener;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.utils.DateBuilder;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Share.DiaryDayShare;
import com.galritro.team.edutatarclientandroid.GoogleDemonstration;
import com.galritro.team.edutatarclientandroid.R;

import java.lang.reflect.Type;
import java.util.List;

public class DiaryPageFragment extends Fragment {

    private final static String DATA_BUNDLE_KEY = "diary_page_data";
    private final static String DATETIME_BUNDLE_KEY = "diary_page_datetime";
    /**
     * Day timestamp in seconds, read back from the arguments in onViewCreated.
     */
    private long datetime;
    /**
     * Null until loaded, restored or given by the demo constructor; load treats null as "needs
     * fetching".
     */
    private List<Day> data;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Held neither in arguments nor in saved state, so a recreated page has null here until
     * setAccount is called again.
     */
    private ETC_Account etc_account;

    /**
     * Used by the framework when it recreates the page; datetime comes back from the arguments.
     */
    public DiaryPageFragment() {
    }

    /**
     * datetime is in seconds, the same unit DateBuilder.build and the values from DiaryDates use.
     * It is kept in the arguments, so a recreated page shows the same day.
     */
    public DiaryPageFragment(long datetime) {
        this.datetime = datetime;
        Bundle arguments = new Bundle();
        arguments.putLong(DATETIME_BUNDLE_KEY, datetime);
        setArguments(arguments);
    }

    public DiaryPageFragment(GoogleDemonstration.DayDemo dayDemo) {
        this(dayDemo.getDay());
        // Setting data here makes load in onViewCreated skip the network.
        data = dayDemo.getDayList();
    }

    public void setAccount(ETC_Account account) {
        this.etc_account = account;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.diary_page_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read from the arguments so pages built by the no-argument constructor still get their
        // day; requireArguments throws if none were set.
        datetime = requireArguments().getLong(DATETIME_BUNDLE_KEY);

        if (savedInstanceState != null && savedInstanceState.containsKey(DATA_BUNDLE_KEY)) {
            Type type = new TypeToken<List<Day>>() {
            }.getType();
            // A parse failure is only logged, leaving data as it was, so load below fetches again
            // when data is still null.
            try {
                this.data = new Gson().fromJson(savedInstanceState.getString(DATA_BUNDLE_KEY, "{}"), type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        TextView textView = view.findViewById(R.id.diary_page_date);
        textView.setText(DateBuilder.build(datetime));

        Context context = getContext();
        if (context != null) {
            swipeRefreshLayout = view.findViewById(R.id.diary_page_swipe_refresh_layout);
            // A pull always refetches, even when data is already present.
            swipeRefreshLayout.setOnRefreshListener(() -> load(context, true));

            recyclerView = view.findViewById(R.id.diary_page_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setHasFixedSize(true);

            view.findViewById(R.id.diary_page_share).setOnClickListener(v -> {
                // Nothing is shared when DiaryDayShare returns null.
                String text = DiaryDayShare.get(data, datetime);
                if (text != null) {
                    // Поделиться
                    ShareCompat.IntentBuilder intentBuilder = new ShareCompat.IntentBuilder(context);
                    Intent chooser = intentBuilder
                            .setChooserTitle("Поделиться домашним заданием")
                            .setType("text/plain")
                            .setText(text)
                            .createChooserIntent();
                    context.startActivity(chooser);
                }
            });

            // Fetches only if neither the demo constructor nor saved state supplied data.
            load(context, false);

            // With data already in hand no DayGet runs, so the adapter is bound directly. A
            // spinner still shown after one second is turned off, but only while the page is
            // resumed.
            if (data != null && swipeRefreshLayout != null) {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (swipeRefreshLayout.isRefreshing() && isResumed()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);

                init(context);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (data != null) {
            // Stored as Gson JSON under DATA_BUNDLE_KEY, the same form onViewCreated parses back.
            outState.putString(DATA_BUNDLE_KEY, new Gson().toJson(data));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disabled while stopped so a pull cannot start a load; onResume turns it back on.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    private void load(Context context, boolean force) {
        if (data == null || force) {
            // DayGet reports through Start, Success, Error and Finish. Success stores the list and
            // rebinds the adapter.
            DayGet dayGet = new DayGet(datetime, new DayListener() {

                @Override
                public void Start() {
                    // isAdded guards against showing the spinner on a page already detached from
                    // its activity.
                    if (swipeRefreshLayout != null && isAdded()) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }

                @Override
                public void Success(List<Day> data) {
                    DiaryPageFragment.this.data = data;

                    init(context);
                }

                @Override
                public void Error() {
                    // Uses the context captured in onViewCreated, not getContext() at callback
                    // time.
                    Toast.makeText(
                            context,
                            context.getString(R.string.error_loading_message),
                            Toast.LENGTH_SHORT
                    ).show();
                }

                @Override
                public void Finish() {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }, etc_account);
            dayGet.get();
        }
    }

    /**
     * Each call replaces the adapter with a new one over the current list; nothing happens until
     * both the view and the data exist.
     */
    private void init(Context context) {
        if (recyclerView != null && data != null) {
            DiaryListAdapter adapter = new DiaryListAdapter(context, data);
            recyclerView.setAdapter(adapter);
        }
    }
}
