/*
 * Drives the app through AppHost with the demonstration account, either signing in with its pair
 * on the launcher form or saving it first with launchDemo. Each test waits on AppHost's screen
 * text before checking it, since pages fill in on the main looper after a tap or page change.
 * Expected values come from the shown rows or from the app's own DiaryDayShare and Calculating,
 * not from fixed numbers.
 */
package com.galritro.team.edutatarclientandroid;

import static com.galritro.team.edutatarclientandroid.AppHost.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.Day;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Share.DiaryDayShare;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.ViewPagerAdapter.DiaryPagerAdapter;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective.Calculating;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective.MarksObjective;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    /**
     * Searches anywhere in the screen text, so a pattern need not cover whole lines; the failure
     * message is the pattern itself.
     */
    private static void shows(String regex) {
        assertTrue(regex, Pattern.compile(regex).matcher(screen()).find());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void demoPairSignsInToGeneratedDiaryAndTables() {
        launch();
        await(() -> current instanceof LoginActivity);
        type("login_main_login_input", "184927458");
        type("login_main_password_input", "GDAC2021");
        tap("login_main_submit");
        await(() -> current instanceof DiaryActivity);
        // The regex expects the first row's homework line right after its lesson line.
        shows("\\[diary_item_lesson] Lesson №1\n\\[diary_item_homework] Homework №1");
        tap("Табель");
        final ViewPager pager = (ViewPager) find("table_viewpager");
        // Pages 0 to 3 are the four terms. Each page is awaited by its title, e.g. page 2 shows "3
        // четверть", before its first row must show Lesson №1 and two or more marks from 2 to 4.
        for (int term = 1; term <= 4; term++) {
            pager.setCurrentItem(term - 1, false);
            final String title = "[table_page_term] " + term + " четверть";
            await(() -> screen().contains(title));
            shows(Pattern.quote(title) + "\n\\[term_item_lesson] Lesson №1\n\\[term_item_marks] [2-4]( [2-4])+\n");
        }
        // Page 4 is the year: its first row must show four marks from 2 to 4, each under an id
        // starting year_item_mark_.
        pager.setCurrentItem(4, false);
        await(() -> screen().contains("[table_page_term] Год"));
        shows("\\[table_page_term] Год\n\\[year_item_lesson] Lesson №1\n(\\[year_item_mark_\\w+] [2-4]\n){4}");
    }

    @Test
    public void shareSendsTheShownDaysHomework() {
        launchDemo();
        final ViewPager pager = (ViewPager) find("diary_viewpager");
        // Takes the list of the page shown now, the day that the share button sends.
        final RecyclerView list = ((DiaryPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .requireView().findViewById(R.id.diary_page_recycler_view);
        final RecyclerView.Adapter rows = list.getAdapter();
        final List<Day> days = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Binds each position into a fresh holder of view type 0 and reads its four texts
            // back, rebuilding the Day list the page shows.
            final RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
            rows.bindViewHolder(row, i);
            days.add(new Day(text(row.itemView, R.id.diary_item_start_time), text(row.itemView, R.id.diary_item_end_time),
                    text(row.itemView, R.id.diary_item_lesson), text(row.itemView, R.id.diary_item_homework)));
        }
        tap("diary_page_share");
        // Sharing leaves the app, so AppHost keeps the intent in outside instead of starting an
        // activity; the chooser carries the send intent in EXTRA_INTENT.
        await(() -> outside != null);
        assertEquals(Intent.ACTION_CHOOSER, outside.getAction());
        final Intent send = outside.getParcelableExtra(Intent.EXTRA_INTENT);
        // the demo's first page is day 0
        assertEquals(DiaryDayShare.get(days, 0), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void termRowOpensMarksNeededForStoredTarget() {
        new MarksObjective(app()).set(4);
        launchDemo();
        tap("Табель");
        await(() -> screen().contains("term_item_marks"));
        final List<Integer> marks = new ArrayList<>();
        // Reads the first term row's marks, e.g. "3 4 2", as numbers for the expected counts.
        for (String mark : text(find("term_item_container"), R.id.term_item_marks).split(" ")) marks.add(Integer.valueOf(mark));
        tap("term_item_container");
        // The dialog must be last on the screen, with counts equal to Calculating's for the target
        // less 0.4, here 3.6.
        assertTrue(screen().endsWith("--- dialog ---\n[term_mobjective_label] До четвёрки - нужно:\n[term_mobjective_content] Пятёрок: "
                + Calculating.goodMarks(marks, 4 - 0.4f) + "\nЧетвёрок: " + Calculating.normalMarks(marks, 4 - 0.4f) + "\n"));
    }

    @Test
    public void diaryAndTablesWithMarksSheetAreRecreatedWithTheActivity() {
        new ETC_Manager(app()).save(GoogleDemonstration.getDemoAccount());
        // Builds DiaryActivity directly, not through the launcher, so its controller can recreate
        // it.
        final ActivityController<DiaryActivity> diary = Robolectric.buildActivity(DiaryActivity.class).setup();
        current = diary.get();
        await(() -> screen().contains("[diary_item_lesson]"));
        // as on a rotation: the state is saved and a new activity restores the day pages
        current = diary.recreate().get();
        await(() -> screen().contains("[diary_item_lesson]"));
        tap("Табель");
        final ViewPager pager = (ViewPager) find("table_viewpager");
        pager.setCurrentItem(4, false);
        await(() -> screen().contains("[year_item_lesson]"));
        pager.setCurrentItem(1, false);
        await(() -> screen().contains("[term_item_marks]"));
        tap("term_item_container");
        assertTrue(screen().contains("[term_mobjective_content]"));
        // A second recreate, now with the tables tab and the marks dialog shown; the diary rows
        // must come back.
        current = diary.recreate().get();
        await(() -> screen().contains("[diary_item_lesson]"));
    }

}
