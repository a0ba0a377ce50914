/*
 * Feeds small hand-written pages to the portal parsers and checks what each keeps and drops: diary
 * rows, term and year tables, the chosen term, and the diary's date list. The DiaryDates steps are
 * private, so they are reached by reflection and chained in the order parse, mergeDuplicates,
 * fromDateToUnix.
 */
package com.galritro.team.edutatarclientandroid;

import static org.junit.Assert.assertEquals;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.Day;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data.DayParser;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.DiaryDates;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.Current.CurrentTermParser;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TableParser;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.TermLesson;
import com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.YearLesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** The rules that read the portal's pages. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Wraps a value in a vertically centred cell, the form the diary rows here are built from.
     */
    private static String td(String value) {
        return "<td style=\"vertical-align: middle;\">" + value + "</td>";
    }

    @Test
    public void dayParserReadsStyledRowsWithTimesAndMarks() {
        // Three rows after the header: a full lesson, one whose time cell holds a word instead of
        // a range, and one with only three cells.
        final List<Day> days = DayParser.parse("<table><tr><th>Время</th></tr>"
                + "<tr class=\"a\">" + td("08:30&mdash;09:15") + td("<b>Алгебра</b>") + td("№ 5") + td("")
                + td("5") + td("10") + td("4") + "</tr>"
                + "<tr class=\"b\">" + td("позже") + td("Химия") + td("") + td("") + "</tr>"
                + "<tr class=\"c\">" + td("10:30&mdash;11:15") + td("Физика") + td("") + "</tr></table>");
        // Only the first two rows become days; the three-cell row is dropped.
        assertEquals(2, days.size());
        final Day first = days.get(0), second = days.get(1);
        // The range splits at &mdash; into 08:30 and 09:15, the bold tags leave the bare lesson
        // name, and of the four mark cells only 5 and 4 are kept, joined by a slash.
        assertEquals("08:30 09:15 Алгебра № 5 5/4", first.getStartTime() + " " + first.getEndTime() + " "
                + first.getLesson() + " " + first.getHomework() + " " + first.getMarks());
        // A time cell without a range gives --:-- for both times, and no marks give an empty
        // string, hence the trailing spaces.
        assertEquals("--:-- --:-- Химия  ", second.getStartTime() + " " + second.getEndTime() + " "
                + second.getLesson() + " " + second.getHomework() + " " + second.getMarks());
    }

    /**
     * A term page head whose select marks term 2 as chosen, then the table's header row.
     */
    private static final String FORM = "Табель <form><select name=\"term\"><option value=\"1\">1</option>"
            + "<option value=\"2\" selected>2</option></select></form><table><tr><th>Предмет</th></tr>";

    @Test
    public void tableParserReadsLessonMarksAverageAndResult() {
        // In the Алгебра row the comment cell and the 2 after the average are not marks, 4.50 is
        // the average and the last cell the result; the one-cell Химия row is dropped.
        final List<TermLesson> term = TableParser.parseTerm(FORM
                + "<tr><td>Алгебра</td><td>5</td><td><!-- нет --></td><td>4</td><td>4.50</td><td>2</td><td>5</td></tr>"
                + "<tr><td>Химия</td><td>-</td></tr></table>");
        assertEquals(1, term.size());
        final TermLesson lesson = term.get(0);
        assertEquals("Алгебра [5, 4] 4.50 5", lesson.getLesson() + " " + lesson.getMarks() + " "
                + lesson.getResultDouble() + " " + lesson.getResult());

        // Year cells are trimmed, e.g. " 5 " gives 5, and dash cells are not marks.
        final List<YearLesson> year = TableParser.parseYear(FORM
                + "<tr><td> Алгебра </td><td>5</td><td>4</td><td>-</td><td>-</td><td> 5 </td></tr></table>");
        assertEquals("Алгебра [5, 4] 5", year.get(0).getLesson() + " " + year.get(0).getMarks() + " "
                + year.get(0).getResult());
    }

    @Test
    public void currentTermIsTheSelectedNumberElseOne() {
        assertEquals(2, CurrentTermParser.get(FORM));
        // Each case below gives 1: no word Табель, a non-numeric selected value, selected before
        // value, and no form.
        assertEquals(1, CurrentTermParser.get("<form><option value=\"3\" selected>3</option></form>"));
        assertEquals(1, CurrentTermParser.get("Табель <form><option value=\"year\" selected>Год</option></form>"));
        assertEquals(1, CurrentTermParser.get("Табель <form><option selected value=\"3\">3</option></form>"));
        assertEquals(1, CurrentTermParser.get("Табель без формы"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> diaryDates(String xml, int year, int todayMonth) throws Exception {
        final DiaryDates dates = new DiaryDates(null);
        final Method parse = DiaryDates.class.getDeclaredMethod("parse", String.class, int.class, int.class);
        final Method group = DiaryDates.class.getDeclaredMethod("mergeDuplicates", List.class);
        final Method unix = DiaryDates.class.getDeclaredMethod("fromDateToUnix", List.class);
        for (Method method : new Method[] {parse, group, unix}) method.setAccessible(true);
        final List<String> result = new ArrayList<>();
        // Turns each epoch second into a date in the system zone, e.g. 2026-12-28.
        for (Long second : (List<Long>) unix.invoke(dates, group.invoke(dates, parse.invoke(dates, xml, year, todayMonth))))
            result.add(Instant.ofEpochSecond(second).atZone(ZoneId.systemDefault()).toLocalDate().toString());
        return result;
    }

    @Test
    public void diaryDatesGroupMonthsWithinTheSchoolYear() throws Exception {
        // Two December pages around a January one, with day 28 repeated.
        final String xml = "<page month=\"Декабрь\"><day date=\"28\"><day date=\"29\"><day date=\"28\"></page>"
                + "<page month=\"Январь\"><day date=\"12\"></page>"
                + "<page month=\"Декабрь\"><day date=\"30\"></page>";
        final String expected = "[2026-12-28, 2026-12-29, 2026-12-28, 2026-12-30, 2027-01-12]";
        assertEquals(expected, diaryDates(xml, 2026, 11).toString());
        // Both December pages come before January and the repeated 28 stays; the same dates come
        // out for year 2026 with month 11 and for 2027 with month 2.
        assertEquals(expected, diaryDates(xml, 2027, 2).toString());
    }

}
