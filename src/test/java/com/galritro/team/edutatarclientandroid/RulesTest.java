/*
 * Robolectric tests of the app's rules and list adapters: mark-target counts, bottom navigation
 * reselection, date and month parsing, tag removal, mark filtering, the diary's starting page and
 * table row binding. Each test builds its inputs directly and checks returned values; none of them
 * contacts the portal. The adapter tests bind every row to one reused holder. A row that does not
 * reset a view left by an earlier row therefore shows in the flattened text.
 */
package com.galritro.team.edutatarclientandroid;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galritro.team.edutatarclientandroid.Diary.BottomNavigation.NavigationListener;
import com.galritro.team.edutatarclientandroid.Diary.Date.LastDateUsed;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.Day;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.utils.DateBuilder;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.utils.FromMonthToNumber;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.HTML.DeleteTags;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.ViewPagerAdapter.DiaryPagerAdapter;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Settings.MarksObjective.Calculating;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Adapter.Term.TermListAdapter;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Adapter.Year.YearListAdapter;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TermLesson;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.YearLesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void calculatingCountsMarksUntilAverageReachesObjective() {
        final List<Integer> marks = Arrays.asList(2, 3);
        // The counts agree with adding 5s until the target is met. Marks 2 and 3 plus eleven 5s
        // give 60 / 13 = 4.615 ≥ 4.6, while ten give 55 / 12 = 4.583. Likewise six 4s give 29 / 8
        // = 3.625, and five 3s on 2, 2, 2 give 21 / 8 = 2.625.
        assertEquals(11, Calculating.goodMarks(marks, 4.6f));
        assertEquals(6, Calculating.normalMarks(marks, 3.6f));
        assertEquals(5, Calculating.badMarks(Arrays.asList(2, 2, 2), 2.6f));
        // Marks 5 and 4 already average 4.5, above 4.4, so none are needed.
        assertEquals(0, Calculating.goodMarks(Arrays.asList(5, 4), 4.4f));
        // Compared after all three calls, to show none of them altered the caller's list.
        assertEquals(Arrays.asList(2, 3), marks);
        final List<Integer> none = Collections.emptyList();
        // With no marks the expected count is one, since a single added mark reaches each target.
        assertEquals(1, Calculating.goodMarks(none, 4.6f));
        assertEquals(1, Calculating.normalMarks(none, 3.6f));
        assertEquals(1, Calculating.badMarks(none, 2.6f));
    }

    @Test
    public void navigationForwardsOnlyAnotherTab() {
        final List<Integer> shown = new ArrayList<>();
        final NavigationListener listener = new NavigationListener(item -> shown.add(item.getItemId()));
        assertTrue(listener.onNavigationItemSelected(new RoboMenuItem(R.id.diary_menu_table)));
        // A second tap on the tab already selected returns false and is not forwarded, so the list
        // records only the two changes.
        assertFalse(listener.onNavigationItemSelected(new RoboMenuItem(R.id.diary_menu_table)));
        assertTrue(listener.onNavigationItemSelected(new RoboMenuItem(R.id.diary_menu_diary)));
        assertEquals(Arrays.asList(R.id.diary_menu_table, R.id.diary_menu_diary), shown);
    }

    @Test
    public void dateBuilderCapitalisesRussianMonth() {
        final Locale locale = Locale.getDefault();
        // The month name comes out in the default locale, so Russian is set here. The finally
        // restores the locale for other tests in the same JVM.
        Locale.setDefault(new Locale("ru"));
        try {
            final Calendar date = Calendar.getInstance();
            // clear() drops the fields getInstance filled from the current time, such as seconds
            // and milliseconds, so the instant is exactly the one set.
            date.clear();
            date.set(2021, Calendar.SEPTEMBER, 5, 12, 0);
            // DateBuilder takes Unix seconds, hence the division by 1000.
            assertEquals("5 Сентября", DateBuilder.build(date.getTimeInMillis() / 1000));
            date.set(1970, Calendar.JANUARY, 1, 0, 0);
            assertEquals("1 Января", DateBuilder.build(date.getTimeInMillis() / 1000));
            assertEquals("", DateBuilder.build(-1));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void monthNamesMapToCalendarMonths() {
        final String[] ru = {"январь", "февраль", "март", "апрель", "май", "июнь", "июль", "август", "сентябрь", "октябрь", "ноябрь", "декабрь"};
        final String[] en = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        for (int month = 0; month < 12; month++) {
            // Russian names are padded and upper-cased here, so the lookup must ignore spaces and
            // case. English names must work both in full and as three-letter lowercase forms.
            assertEquals(ru[month], month, FromMonthToNumber.to(" " + ru[month].toUpperCase() + " "));
            assertEquals(en[month], month, FromMonthToNumber.to(en[month]));
            assertEquals(en[month], month, FromMonthToNumber.to(en[month].substring(0, 3).toLowerCase()));
        }
        // An unknown name and null are both expected to give 0, the January index.
        assertEquals(0, FromMonthToNumber.to("sept"));
        assertEquals(0, FromMonthToNumber.to(null));
    }

    @Test
    public void deleteTagsKeepsTextAndEntities() {
        // Tags are removed, entities such as &amp; stay encoded and the outer spaces are trimmed.
        assertEquals("Read &amp; write", DeleteTags.delete(" <p><b>Read</b> &amp; <i>write</i></p> "));
        // An unclosed tag is dropped together with the rest of the string after it.
        assertEquals("a", DeleteTags.delete("a <br b"));
    }

    @Test
    public void onlySingleCharacterMarksAreKept() {
        final Day day = new Day("08:30", "09:10", "Math", "");
        assertEquals("", day.getMarks());
        for (String mark : new String[] {"5", "10", "", null, "4"}) day.addMark(mark);
        // Day keeps only one-character marks and joins them with "/". "10", empty and null are
        // skipped.
        assertEquals("5/4", day.getMarks());
        final TermLesson lesson = new TermLesson("Math", "4.5", "5");
        for (String mark : new String[] {"5", "10", "н", null, " 4 "}) lesson.addMark(mark);
        // TermLesson also trims, so " 4 " counts, while "н" is dropped although it is one
        // character. The marks come back both as integers and as a space-separated string.
        assertEquals(Arrays.asList(5, 4), lesson.getMarks());
        assertEquals("5 4", lesson.getMarkString());
    }

    @Test
    public void diaryOpensOnDatesPageOrLastUsedOne() {
        final Context context = RuntimeEnvironment.getApplication();
        final DiaryPagerAdapter adapter = new DiaryPagerAdapter(null);
        // Days 1 to 11 of one month in milliseconds; index 0 is left at zero and unused.
        final long[] days = new long[12];
        for (int day = 1; day < days.length; day++) {
            final Calendar date = Calendar.getInstance();
            date.clear();
            date.set(2024, Calendar.SEPTEMBER, day);
            days[day] = date.getTimeInMillis();
        }
        // The adapter gets days 2, 3 and 4, in seconds.
        for (int day = 2; day <= 4; day++) adapter.addFragment(days[day] / 1000);
        // A date outside the adapter's days gives position 0 and stores no last used date.
        assertEquals(0, adapter.getPosition(days[9], context));
        assertFalse(LastDateUsed.has(context));
        // Ten hours into day 3 still falls on day 3's page, position 1, and this time the date is
        // remembered.
        assertEquals(1, adapter.getPosition(days[3] + 36_000_000L, context));
        assertTrue(LastDateUsed.has(context));
        // Once a date is remembered it wins over the date asked for, so day 9 now gives 1.
        assertEquals(1, adapter.getPosition(days[9], context));
    }

    /** Binds each row in turn to one reused holder, as a scrolled list does, and gives its shown texts. */
    private static List<String> boundRows(RecyclerView.Adapter adapter) {
        final Context context = RuntimeEnvironment.getApplication();
        // One holder, created once with a FrameLayout parent, is reused for every row.
        final RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
            final StringBuilder row = new StringBuilder();
            texts(holder.itemView, row);
            rows.add(row.toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        // Views that are not visible are skipped, so a view a row hides adds no text.
        if (view.getVisibility() != View.VISIBLE) return;
        // Each visible TextView adds its text and a '|' in layout order, so an empty text still
        // shows as '|'.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void reusedTableRowsShowOnlyTheirOwnLesson() {
        final TermLesson marked = new TermLesson("Алгебра", "4.50", "5");
        marked.addMark("5");
        marked.addMark("4");
        final TermLesson dotted = new TermLesson("История", "", "н.а.");
        dotted.addMark("3");
        final TermLesson empty = new TermLesson("Химия", "", "");
        final Context context = RuntimeEnvironment.getApplication();
        // The "н.а." row has one text fewer than the other rows, so the adapter hides a view for
        // it. Since the holder is shared, the "Химия" row after it must show that view again and
        // give four texts.
        assertEquals(Arrays.asList("Алгебра|5 4|5|4.50|", "История|н.а.||", "Химия||||"),
                boundRows(new TermListAdapter(context, Arrays.asList(marked, dotted, empty), null)));

        final YearLesson four = new YearLesson("Алгебра", "5");
        for (String mark : new String[] {"5", "4", "5", "5"}) four.addMark(mark);
        final YearLesson one = new YearLesson("Химия", "");
        one.addMark("3");
        // A year row gives its name, four mark texts and the result. "Химия" has one mark and four
        // blanks, so no mark from the "Алгебра" row carries over.
        assertEquals(Arrays.asList("Алгебра|5|4|5|5|5|", "Химия|3|||||"),
                boundRows(new YearListAdapter(context, Arrays.asList(four, one))));
    }
}
