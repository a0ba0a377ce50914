/*
 * Shows the diary as a ViewPager with one page per date. On each view creation it reads the stored
 * account, builds a pager adapter that carries over earlier pages and, if no dates are loaded yet,
 * fetches them with DiaryDates; demo credentials use the adapter's built-in content instead. Once
 * dates arrive, initAdapter adds the pages, commits and jumps to the current date.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.DiaryDateCallback;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.DiaryDates;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Fragment.DiaryPageFragment;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.ViewPagerAdapter.DiaryPagerAdapter;
import com.galritro.team.edutatarclientandroid.GoogleDemonstration;
import com.galritro.team.edutatarclientandroid.R;

import java.util.List;

public class DiaryFragment extends Fragment {

    private ViewPager viewPager;

    private DiaryPagerAdapter diaryPagerAdapter;
    /**
     * Date list from DiaryDates; null until a fetch succeeds, and while it is null each new view
     * starts the load again.
     */
    private List<Long> time;
    /**
     * Date DiaryDates marks as current; initAdapter opens the page whose position the adapter
     * reports for it.
     */
    private long current_date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.diary_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = getContext();
        if(context != null) {
            viewPager = view.findViewById(R.id.diary_viewpager);

            final ETC_Account account = new ETC_Manager(context).read(); //noaccount check

            // The fragment object can outlive its view, so a recreated view gets a new adapter on
            // the child fragment manager that takes over the old adapter's pages instead of
            // rebuilding them.
            if(diaryPagerAdapter != null) {
                final List<DiaryPageFragment> fragments = diaryPagerAdapter.getDiaryPageFragments();
                diaryPagerAdapter = new DiaryPagerAdapter(getChildFragmentManager(),
                        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
            }else diaryPagerAdapter = new DiaryPagerAdapter(
                        getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            diaryPagerAdapter.setAccount(account);
            viewPager.setAdapter(diaryPagerAdapter);

            updateDates(account, view, context);
        }
    }

    private void updateDates(ETC_Account account, View view, Context context) {
        // Once dates are loaded this does nothing, so a recreated view keeps the carried-over
        // pages and adds no duplicates.
        if(time == null) {
            // Demo credentials skip the network and fill the pager with the adapter's built-in
            // content, once: a recreated view keeps the pages it carried over.
            if(GoogleDemonstration.isDemo(account.getUsername(), account.getPassword())) {
                if(diaryPagerAdapter.getCount() == 0) diaryPagerAdapter.GoogleDemo();
                diaryPagerAdapter.commit();
                return;
            }
            new DiaryDates(new DiaryDateCallback() {
                @Override
                public void Success(List<Long> unix, long current) {
                    time = unix;
                    current_date = current;
                    initAdapter();
                }
                @Override
                public void Error() {
                    // The snackbar stays until dismissed; Retry runs updateDates again with the
                    // same account, view and context.
                    Snackbar.make(view, context.getString(R.string.error_receiving_info), Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.retry, clicked -> updateDates(account, view, context))
                            .show();
                }
            }).get(account);
        }
    }

    /**
     * Adds one page per date in list order and commits once, then jumps to the current date's page
     * without a scroll animation.
     */
    private void initAdapter() {
        for(Long date : time) diaryPagerAdapter.addFragment(date);
        diaryPagerAdapter.commit();

        final int current = diaryPagerAdapter.getPosition(current_date, getContext());
        if(viewPager != null) viewPager.setCurrentItem(current, false);
    }

}
