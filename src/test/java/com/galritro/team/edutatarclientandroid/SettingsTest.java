/*
 * UI tests of the settings page and the bottom navigation, run in the app's demo mode through
 * AppHost's static helpers. They check three things: the chosen mark target survives leaving the
 * page, leaving the account clears both the stored account and the last used date, and tapping the
 * shown tab again keeps its fragment and view.
 */
package com.galritro.team.edutatarclientandroid;

import static com.galritro.team.edutatarclientandroid.AppHost.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galritro.team.edutatarclientandroid.Account.ETC_Account;
import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;
import com.galritro.team.edutatarclientandroid.Diary.Date.LastDateUsed;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective.MarksObjective;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The one page in the navigation's container. */
    private static View page() {
        final ViewGroup container = (ViewGroup) find("diary_main_container");
        // Fails if the container holds anything but one page, so a page left behind after a swap
        // is caught.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static Fragment shownFragment() {
        // Looked up by the container's id, so this is the fragment the container shows now.
        return ((FragmentActivity) current).getSupportFragmentManager().findFragmentById(R.id.diary_main_container);
    }

    @Test
    public void settingsShowAccountAndKeepChosenTarget() {
        launchDemo();
        tap("Настройки");
        final ETC_Account account = GoogleDemonstration.getDemoAccount();
        assertTrue(screen().contains("[user_card_name] " + account.getName() + "\n[user_card_login] " + account.getUsername()
                + "\n[user_card_password] " + account.getPassword() + "\n"));
        ((Spinner) find("mark_objective_selector")).setSelection(1);
        // Choosing item 1 of the selector is expected to save 4 as the target.
        await(() -> new MarksObjective(app()).get() == 4);
        tap("Дневник");
        tap("Настройки");
        // Coming back to settings must read the saved target into the selector again.
        assertEquals(4, ((Spinner) find("mark_objective_selector")).getSelectedItem());
    }

    @Test
    public void exitDeletesAccountAndDayThenSignInShows() {
        // A last used date is stored first so that the exit can be seen to remove it.
        LastDateUsed.set(app(), 1_700_000_000_000L);
        launchDemo();
        tap("Настройки");
        tap("settings_main_exit_account");
        tap("Выйти");
        await(() -> current instanceof LoginActivity);
        assertFalse(new ETC_Manager(app()).hasAccount());
        assertFalse(LastDateUsed.has(app()));
        launch();
        // After the exit a fresh launch must go to sign-in, not to the diary.
        await(() -> current instanceof LoginActivity);
    }

    @Test
    public void bottomNavigationSwapsPagesAndIgnoresReselection() {
        launchDemo();
        assertNotNull(page().findViewById(R.id.diary_viewpager));
        // The diary's page count is kept to check it is the same after the round trip through the
        // other tabs.
        final int days = ((ViewPager) find("diary_viewpager")).getAdapter().getCount();
        tap("Табель");
        assertNotNull(page().findViewById(R.id.table_viewpager));
        tap("Настройки");
        final Fragment settings = shownFragment();
        final View view = page();
        assertNotNull(view.findViewById(R.id.user_card_name));
        tap("Настройки");
        assertSame(settings, shownFragment());
        // Tapping the tab already shown must keep both the same fragment and the same view object.
        assertSame(view, page());
        tap("Дневник");
        assertEquals(days, ((ViewPager) page().findViewById(R.id.diary_viewpager)).getAdapter().getCount());
    }

}
