/*
 * Supplies the pages of the lesson-table pager from a plain list of fragments. init builds real
 * pages that share the adapter's account, and GoogleDemo replaces the list with demo pages; both
 * end in notifyDataSetChanged so the pager reads the new count. term is only stored and returned
 * here.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.ViewPagerAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableConfig;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Fragment.TermPageFragment;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Fragment.YearPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one page per entry in TableConfig.terms, where YEAR is the year page and every other value
 * is a term page.
 */
public class TablePagerAdapter extends FragmentPagerAdapter{

    /**
     * getItem and getCount read this list directly; getFragments hands out the same list, so
     * outside changes show after the next notify.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private long term;
    private ETC_Account account;

    public TablePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public TablePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public TablePagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments, long term) {
        super(fm, behavior);
        // The given list is used as is, not copied.
        this.fragments = fragments;
        this.term = term;

        commit();
    }

    /**
     * create appends without clearing, so each call adds another full set of pages; setAccount
     * should come first because pages take the account when they are created.
     */
    public void init(){
        create();
        commit();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void GoogleDemo(){
        // Demo pages get no account, since in demo mode they never call TableLessonGet.
        fragments.clear();

        for (int term : TableConfig.terms){
            if (term == TableConfig.YEAR){
                YearPageFragment yearPageFragment = new YearPageFragment(true);
                fragments.add(yearPageFragment);
            }else {
                TermPageFragment termPageFragment = new TermPageFragment(term, true);
                fragments.add(termPageFragment);
            }
        }

        commit();
    }

    public void setAccount(ETC_Account account) {
        this.account = account;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setTerm(long term) {
        this.term = term;
    }

    private void create(){
        for (int term : TableConfig.terms){
            if (term == TableConfig.YEAR){
                YearPageFragment yearPageFragment = new YearPageFragment(false);
                yearPageFragment.setAccount(account);
                fragments.add(yearPageFragment);
            }else {
                TermPageFragment termPageFragment = new TermPageFragment(term, false);
                termPageFragment.setAccount(account);
                fragments.add(termPageFragment);
            }
        }
    }

    private void commit(){
        // Makes the pager read getCount again after the list changes.
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments(){
        return fragments;
    }

    public long getTerm() {
        return term;
    }
}
