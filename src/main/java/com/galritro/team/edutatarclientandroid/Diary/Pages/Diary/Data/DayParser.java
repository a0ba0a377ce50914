/*
 * Extracts lesson rows from a diary page's HTML by plain string splitting, turning each table row
 * with at least four matching cells into a Day.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.HTML.DeleteTags;

import java.util.ArrayList;
import java.util.List;

public class DayParser {

    public static List<Day> parse(String html) {
        final List<Day> result = new ArrayList<>();

        for(String s : html.split("<tr ")) {
            final int end = s.lastIndexOf("</tr>");
            if(end > -1 && s.contains("<td style=")) {
                s = s.substring(0, end);

                final List<String> parse = new ArrayList<>();
                for(String html_part : s.split("<td")) {
                    // Only cells containing middle; or ><div> count; the text between the first >
                    // and </td> is trimmed and passed to DeleteTags.delete.
                    if (html_part.contains("middle;") || html_part.contains("><div>")) {
                        final int open = html_part.indexOf(">"), close = html_part.indexOf("</td>");
                        if (open > 0 && close > open) {
                            final String value = html_part.substring(open + 1, close).trim();
                            parse.add(DeleteTags.delete(value));
                        }
                    }
                }
                // Cell 0 is the time range, 1 the lesson, 2 the homework; cell 3 is skipped and
                // cells from 4 on go to addMark. For 08:00&mdash;08:45 the split gives 08:00 and
                // 08:45; without the separator both times become --:--.
                if(parse.size() >= 4) {
                    final String[] time = parse.get(0).split("&mdash;");

                    final Day day = new Day(time.length == 2 ? time[0] : "--:--",
                            time.length == 2 ? time[1] : "--:--", parse.get(1), parse.get(2));

                    for(int i = 4; i < parse.size(); i++) day.addMark(parse.get(i));

                    result.add(day);
                }
            }
        }

        return result;
    }

}
