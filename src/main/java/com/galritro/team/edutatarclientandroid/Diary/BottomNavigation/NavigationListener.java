/*
 * Passes bottom navigation selections to a callback only when the chosen item differs from the
 * last one forwarded, so tapping the current tab again does nothing and returns false.
 */
package com.galritro.team.edutatarclientandroid.Diary.BottomNavigation;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Starts at -1 so the first selection is forwarded; it is updated only after the callback has
     * run.
     */
    private int last_id = -1;

    public final OnBottomNavigationListener onBottomNavigationListener;

    public NavigationListener(OnBottomNavigationListener onBottomNavigationListener) {
        this.onBottomNavigationListener = onBottomNavigationListener;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if(last_id != item.getItemId()) {
            onBottomNavigationListener.OnSelectItem(item);
            last_id = item.getItemId();
            return true;
        }
        return false;
    }

    public interface OnBottomNavigationListener {
        void OnSelectItem(MenuItem item);
    }

}
