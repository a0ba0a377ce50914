/*
 * Hosts the diary screen, where a bottom navigation bar switches among three pages and a banner ad
 * loads below them. Each selection from the bar reaches one of three methods that create their
 * fragment on first use and keep it in a field. `showFragment` then swaps that fragment into one
 * shared container. The diary page is selected at start-up, so it is the first page shown.
 */
package com.galritro.team.edutatarclientandroid;

import android.os.Bundle;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galritro.team.edutatarclientandroid.Diary.BottomNavigation.NavigationListener;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.DiaryFragment;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.SettingsFragment;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.TableFragment;

/**
 * Every page is placed in the same container by `replace`, so only one page is attached at a time.
 */
public class DiaryActivity extends AppCompatActivity {

    /**
     * The fragment fields start null and are filled lazily. Later selections reuse the same
     * instance rather than building a new one.
     */
    private DiaryFragment diaryFragment;
    private TableFragment tableFragment;
    private SettingsFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_main);
        // `permitAll` turns off StrictMode's thread checks for this thread. Disk or network calls
        // on the main thread are then not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        BottomNavigationView bottomNavigationView = findViewById(R.id.diary_main_bottom_menu);
        // Any item id other than the three listed falls through and does nothing.
        bottomNavigationView.setOnNavigationItemSelectedListener(new NavigationListener(item -> {
            int id = item.getItemId();
            if (id == R.id.diary_menu_diary) {
                Diary();
            } else if (id == R.id.diary_menu_table) {
                Table();
            } else if (id == R.id.diary_menu_settings) {
                Settings();
            }
        }));
        // Selecting the diary item in code makes `BottomNavigationView` report it to the listener
        // set just above. The listener must therefore be registered before this line.
        bottomNavigationView.setSelectedItemId(R.id.diary_menu_diary);

        // Initialises the ads SDK before the banner in the layout is asked to load its first
        // request.
        MobileAds.initialize(this);
        AdView mAdView = findViewById(R.id.diary_main_adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void Diary() {
        if (diaryFragment == null) {
            diaryFragment = new DiaryFragment();
        }
        showFragment(diaryFragment);
    }

    private void Table() {
        if (tableFragment == null) {
            tableFragment = new TableFragment();
        }
        showFragment(tableFragment);
    }

    private void Settings() {
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        showFragment(settingsFragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.diary_main_container, fragment);
        // `commitNow` applies the swap at once, so the container holds the new page when this
        // method returns. These transactions are not added to the back stack.
        transaction.commitNow();
    }

}
