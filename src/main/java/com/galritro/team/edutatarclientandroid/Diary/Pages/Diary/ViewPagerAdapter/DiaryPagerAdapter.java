/*
 * Backs a diary ViewPager with one DiaryPageFragment per day, kept beside a list of dates at the
 * same indexes. Pages are added through addFragment or GoogleDemo, then commit tells the pager the
 * count changed. getPosition turns a moment into a page index by matching calendar days, and saves
 * the matched day through LastDateUsed so a later lookup for a day with no page can fall back to
 * it.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.ViewPagerAdapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Diary.Date.LastDateUsed;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Fragment.DiaryPageFragment;
import com.galritro.team.edutatarclientandroid.GoogleDemonstration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiaryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i here is the date of page i; only addFragment and GoogleDemo append to it.
     */
    private final List<Long> dates = new ArrayList<>();
    private List<DiaryPageFragment> diaryPageFragments = new ArrayList<>();
    private ETC_Account account;

    public DiaryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public DiaryPagerAdapter(FragmentManager fragmentManager, int behaviour) {
        super(fragmentManager, behaviour);
    }

    /**
     * The given list becomes the page list with no dates, so getPosition matches none of its
     * pages.
     */
    public DiaryPagerAdapter(FragmentManager fragmentManager, int behaviour, List<DiaryPageFragment> fragments) {
        super(fragmentManager, behaviour);
        this.diaryPageFragments = fragments;
    }

    public void setAccount(ETC_Account account) { this.account = account; }

    public void GoogleDemo() {
        List<GoogleDemonstration.DayDemo> daysDemo = GoogleDemonstration.getDays();
        for (int i = 0; i < daysDemo.size(); i++) {
            GoogleDemonstration.DayDemo dayDemo = daysDemo.get(i);
            DiaryPageFragment diaryPageFragment = new DiaryPageFragment(dayDemo);
            diaryPageFragments.add(diaryPageFragment);
            dates.add(dayDemo.getDay());
        }
    }

    /**
     * The timestamp is in seconds, since getPageFromDate multiplies stored dates by 1000; the
     * fragment gets the account set before this call.
     */
    public void addFragment(long timestamp) {
        DiaryPageFragment fragment = new DiaryPageFragment(timestamp);
        fragment.setAccount(account);
        diaryPageFragments.add(fragment);
        dates.add(timestamp);
    }

    public void commit() {
        notifyDataSetChanged();
    }

    /**
     * If no page has the day, the saved last day is tried instead; with no match at all, page 0 is
     * returned. A null context skips both reading and saving.
     */
    public int getPosition(long timestamp, Context context) {
        int position = getPageFromDate(timestamp);
        if (position == -1) {
            if (context != null) {
                if (LastDateUsed.has(context))
                    position = getPageFromDate(LastDateUsed.get(context)); //Текущий день изменился, значит, возвращает назад
            }
        } else if (context != null)
            LastDateUsed.set(context, timestamp);
        return Math.max(position, 0);
    }

    private int getPageFromDate(long timestamp) {
        int pos = -1;

        for (int i = 0; i < dates.size(); i++) {
            long date = dates.get(i);

            Calendar fragmentCalendar = Calendar.getInstance();
            // Stored dates are seconds, while the argument below is taken as milliseconds.
            fragmentCalendar.setTime(new Date(date*1000L));

            Calendar timestampCalendar = Calendar.getInstance();
            timestampCalendar.setTime(new Date(timestamp));

            // Days match on year, month and day of month in the default time zone; the first
            // matching page wins.
            boolean sameDate = ((fragmentCalendar.get(Calendar.YEAR) - timestampCalendar.get(Calendar.YEAR)) == 0) &&
                    ((fragmentCalendar.get(Calendar.DAY_OF_MONTH) - timestampCalendar.get(Calendar.DAY_OF_MONTH)) == 0) &&
                    ((fragmentCalendar.get(Calendar.MONTH) - timestampCalendar.get(Calendar.MONTH)) == 0);

            if (sameDate) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return diaryPageFragments.get(position);
    }

    @Override
    public int getCount() {
        return diaryPageFragments.size();
    }

    public List<DiaryPageFragment> getDiaryPageFragments() { return diaryPageFragments; }

}
