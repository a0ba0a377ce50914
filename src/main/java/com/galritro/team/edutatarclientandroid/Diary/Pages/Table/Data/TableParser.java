/*
 * Turns a diary table page into lesson objects by plain string splitting, not with an HTML parser.
 * parseTerm and parseYear split the page at each <tr>, skip the first two non-blank chunks, and
 * pass each later chunk that has a closing </tr> and a <td to a row parser. The row parsers split
 * at <td>, keep each cell's text up to </td>, drop cells that contain arrows, strip tags through
 * DeleteTags, and map the cells by position into a TermLesson or a YearLesson.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data;

import com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.HTML.DeleteTags;

import java.util.ArrayList;
import java.util.List;

public class TableParser {

    public static List<TermLesson> parseTerm(String html) {
        String[] datas = html.split("<tr>");
        int num = 0;

        List<TermLesson> list = new ArrayList<>();

        for (String string : datas) {
            if (string != null && string.trim().length() > 0) {
                // The first two non-blank chunks are counted and skipped. After that num stays at
                // 2, so every later chunk is treated as a row.
                if (num != 2) {
                    num++;
                } else {
                    int lastSeparator = string.lastIndexOf("</tr>");

                    if (lastSeparator > -1) {

                        if (string.contains("<td")) {
                            // Cuts the row at its last </tr> and drops whatever follows it in the
                            // chunk.
                            string = string.substring(0, lastSeparator);

                            if (string.trim().length() > 0) {
                                TermLesson termLesson = parseLesson(string);
                                if (termLesson != null) list.add(termLesson);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    private static TermLesson parseLesson(String string) {
        String[] data = string.split("<td>");

        List<String> list = new ArrayList<>();

        for (String r : data) {
            if (r.trim().length() > 0) {
                int separator = r.indexOf("</td>");
                // Requiring separator > 0 also skips cells whose </td> comes first, which are the
                // empty cells.
                if (separator > 0) {
                    String result = r.substring(0, separator);

                    // Cells with arrow text are removed before positions are assigned, so they
                    // never count as lesson, mark or result.
                    if (!result.contains("->") && !result.contains("<-"))
                        list.add(DeleteTags.delete(result));
                }
            }
        }

        // With cells [lesson, m1, m2, x, y, z], the size is 6 and separator is 5. Marks are then
        // m1 and m2, x is the average and z the result.
        if (list.size() >= 3) {
            // first cell is the lesson, the last is the result, the third from the end is the average
            int separator = list.size() - 1;
            String lesson = list.get(0);
            String result = list.get(separator);
            String resultDouble = list.get(separator - 2);

            TermLesson termLesson = new TermLesson(lesson, resultDouble, result);

            // Marks are the cells between the lesson and the average. With three cells, separator
            // - 2 is 0 and no marks are added.
            if (separator - 2 > 0) {
                for (int i = 1; i < separator - 2; i++) {
                    termLesson.addMark(list.get(i));
                }
            }

            return termLesson;
        }

        // Rows with fewer than three cells give null, and parseTerm drops them.
        return null;
    }

    public static List<YearLesson> parseYear(String html) {
        String[] datas = html.split("<tr>");
        int num = 0;
        List<YearLesson> yearLessons = new ArrayList<>();
        for (String string : datas) {
            if (string != null && string.trim().length() > 0) {
                if (num != 2) {
                    num++;
                } else {
                    // Row selection works the same way as in parseTerm.
                    int lastSeparator = string.lastIndexOf("</tr>");
                    if (lastSeparator > -1) {
                        if (string.contains("<td")) {
                            string = string.substring(0, lastSeparator);
                            if (string.trim().length() > 0) {
                                YearLesson yearLesson = parseYearLesson(string);
                                if (yearLesson != null) yearLessons.add(yearLesson);
                            }
                        }
                    }
                }
            }
        }
        return yearLessons;
    }

    private static YearLesson parseYearLesson(String string) {
        String[] data = string.split("<td>");
        List<String> list = new ArrayList<>();
        for (String r : data) {
            if (r.trim().length() > 0) {
                int separator = r.indexOf("</td>");
                if (separator > 0) {
                    String result = r.substring(0, separator);
                    if (!result.contains("->") && !result.contains("<-")) {
                        list.add(DeleteTags.delete(result));
                    }
                }
            }
        }
        // Year rows: the first cell is the lesson, the last is the result, and every cell in
        // between is offered as a mark. For example, [lesson, 5, 4, 5, 5, 5] gives marks 5, 4, 5,
        // 5 and result 5.
        if (list.size() >= 3) {
            int separator = list.size() - 1;
            String lesson = list.get(0);
            String result = list.get(separator);

            YearLesson yearLesson = new YearLesson(lesson, result);

            if (separator > 0) {
                for (int i = 1; i < separator; i++) {
                    yearLesson.addMark(list.get(i));
                }
            }

            return yearLesson;
        }

        // Rows with fewer than three cells give null, and parseYear drops them.
        return null;
    }

}
