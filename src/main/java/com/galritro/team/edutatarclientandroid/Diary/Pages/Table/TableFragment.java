/*
 * Shows the term tables in a ViewPager with one page per term. For a demo account it builds a demo
 * pager adapter straight away. For any other account it first downloads the current-term page
 * once, reads the current term number from its HTML, and only then builds the adapter and selects
 * that term's page; later loads reuse the stored term. When an adapter already exists, init builds
 * a new one from the old adapter's fragments and term instead of calling init on it.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table;

import static com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableConfig.CURRENT;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.Current.CurrentTermParser;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableLessonGet;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableLessonListener;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TermLesson;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.YearLesson;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.ViewPagerAdapter.TablePagerAdapter;
import com.galritro.team.edutatarclientandroid.GoogleDemonstration;
import com.galritro.team.edutatarclientandroid.R;

import java.util.List;

public class TableFragment extends Fragment {
    /**
     * -1 means the current term is not known yet, so load fetches it before calling init.
     */
    private int currentTerm = -1;

    private ViewPager viewPager;
    private TablePagerAdapter tablePagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.table_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.table_viewpager);

        Context context = getContext();

        // getContext is null when the fragment is not attached, and then nothing is loaded.
        if (context != null) {
            load(context);
        }
    }

    private void load(Context context) {
        ETC_Account account = new ETC_Manager(context).read();

        // Demo accounts skip the network.
        if (GoogleDemonstration.isDemo(account.getUsername(), account.getPassword())) {
            init(account);
        } else {
            if (currentTerm == -1) {
                new TableLessonGet(CURRENT, new TableLessonListener() {
                    @Override
                    public void Start() {

                    }

                    @Override
                    public void SuccessTerm(List<TermLesson> termLessons, String html) {
                        // CurrentTermParser reads the term number from the raw page; the parsed
                        // lessons are not used here.
                        currentTerm = CurrentTermParser.get(html);
                        init(account);
                    }

                    @Override
                    public void SuccessYear(List<YearLesson> yearLessons) {

                    }

                    @Override
                    public void Error() {
                        // On error no adapter is set and currentTerm stays -1, so the next load
                        // tries again.
                        Toast.makeText(context, context.getString(R.string.error_loading_message), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void Finish() {

                    }
                }, account).get();
            } else init(account);
        }

    }

    private void init(ETC_Account account) {
        try {
            // init can run from a network callback. A getChildFragmentManager call on a fragment
            // that is no longer attached throws IllegalStateException, which the catch below
            // takes.
            if (viewPager != null) {
                if (GoogleDemonstration.isDemo(account.getUsername(), account.getPassword())) {
                    tablePagerAdapter = new TablePagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
                    tablePagerAdapter.GoogleDemo();

                    viewPager.setAdapter(tablePagerAdapter);
                    viewPager.setCurrentItem(1, false);
                } else {

                    if (tablePagerAdapter == null) {
                        tablePagerAdapter = new TablePagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
                        tablePagerAdapter.setAccount(account);
                        tablePagerAdapter.init();

                    } else {
                        List<Fragment> list = tablePagerAdapter.getFragments();
                        long term = tablePagerAdapter.getTerm();

                        // Keeps the existing page fragments and the selected term across a reload
                        // instead of creating them again.
                        tablePagerAdapter = new TablePagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list, term);
                        tablePagerAdapter.setAccount(account);

                    }

                    viewPager.setAdapter(tablePagerAdapter);
                    // The page index is the term minus one: term 2 selects page 1, and term 1
                    // selects the first page.
                    viewPager.setCurrentItem(currentTerm - 1, false);
                }

            }
        } catch (IllegalStateException e) {
            // On this exception the pager is left as it was.
            e.printStackTrace();
        }
    }
}
