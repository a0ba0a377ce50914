// Stand-in of the school portal (edu.tatar.ru) for local runs and tests, not the real service:
// the pages, computed from the data file and the stand-in's today in the shapes the app parses.
package portal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

final class Pages {
    private static final String[] MONTHS = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
            "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
    private static final String HEAD = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body>\n";
    private static final String TAIL = "</table>\n</body></html>\n";
    private static final String CELL = "<td style=\"vertical-align: middle;\">";

    static String logonForm(boolean failed) {
        return HEAD + (failed ? "<p>Неверный логин или пароль</p>\n" : "")
                + "<form method=\"post\" action=\"/logon\">\n<input type=\"text\" name=\"main_login2\">\n"
                + "<input type=\"password\" name=\"main_password2\">\n<button>Войти</button>\n</form>\n</body></html>\n";
    }

    static String anketa(PortalData.User user) {
        return HEAD + "<table>\n<tr><td>Имя:</td><td><strong>" + esc(user.name) + "</strong></td></tr>\n"
                + "<tr><td>Статус:</td><td><strong>" + ("teacher".equals(user.status) ? "Учитель" : "Ученик")
                + "</strong></td></tr>\n" + TAIL;
    }

    /** One page per month, one day per school day (Monday to Saturday) of today's school year. */
    static String diaryXml(LocalDate today) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<diary>\n");
        LocalDate start = PortalData.schoolYearStart(today);
        for (LocalDate d = start; d.isBefore(start.plusMonths(9)); d = d.plusDays(1)) {
            if (d.getDayOfMonth() == 1) {
                sb.append(d.equals(start) ? "" : "</page>\n")
                        .append("<page month=\"").append(MONTHS[d.getMonthValue() - 1]).append("\">\n");
            }
            if (d.getDayOfWeek() != DayOfWeek.SUNDAY) sb.append("<day date=\"" + d.getDayOfMonth() + "\"></day>\n");
        }
        return sb.append("</page>\n</diary>\n").toString();
    }

    static String day(PortalData data, LocalDate today, LocalDate date) {
        StringBuilder sb = new StringBuilder(HEAD).append("<table>\n<tr><th>Время</th><th>Предмет</th>"
                + "<th>Задание</th><th>Комментарий</th><th>Оценки</th></tr>\n");
        List<String> lessons = data.lessonsOn(date);
        for (int i = 0; i < lessons.size(); i++) {
            String lesson = lessons.get(i);
            StringJoiner homework = new StringJoiner("; ");
            data.on(data.homework, today, date, lesson).forEach(e -> homework.add(e.text));
            PortalData.Bell bell = i < data.bells.size() ? data.bells.get(i) : null;
            sb.append("<tr class=\"lesson\">\n") // cells: time, lesson, homework, comment, marks
                    .append(cell(bell == null ? "--:--&mdash;--:--" : bell.start + "&mdash;" + bell.end))
                    .append(cell(esc(lesson))).append(cell(esc(homework.toString()))).append(cell(""));
            for (PortalData.Entry e : data.on(data.marks, today, date, lesson)) {
                if (e.mark != null) sb.append(cell(e.mark.toString()));
            }
            sb.append("</tr>\n");
        }
        return sb.append(TAIL).toString();
    }

    /** A term's table (term 1 to 4) or the year's (term 0); no cell is left empty. */
    static String term(PortalData data, LocalDate today, int term) {
        StringBuilder sb = new StringBuilder(HEAD)
                .append("<h2>Табель</h2>\n<form action=\"/user/diary/term\"><select name=\"term\">\n");
        for (int i = 1; i <= 5; i++) {
            int n = i % 5; // 1 to 4, then 0 for the year
            sb.append("<option value=\"").append(n == 0 ? "year" : n).append(n == term ? "\" selected>" : "\">")
                    .append(n == 0 ? "Год" : n + " четверть").append("</option>\n");
        }
        sb.append("</select></form>\n<table>\n<tr><th>Предмет</th>").append(term == 0
                ? "<th>1</th><th>2</th><th>3</th><th>4</th><th>Год</th></tr>\n"
                : "<th>Оценки</th><th>Средний балл</th><th>Кол-во</th><th>Итог</th></tr>\n");
        for (String lesson : data.allLessons()) {
            sb.append("<tr>").append(td(esc(lesson)));
            if (term == 0) {
                List<Integer> termMarks = new ArrayList<>();
                for (int n = 1; n <= 4; n++) {
                    BigDecimal mark = mean(data.termMarks(today, lesson, n), 0);
                    if (mark != null) termMarks.add(mark.intValue());
                    sb.append(td(mark));
                }
                sb.append(td(mean(termMarks, 0)));
            } else {
                List<Integer> marks = data.termMarks(today, lesson, term);
                marks.forEach(mark -> sb.append(td(mark)));
                sb.append(td(mean(marks, 2))).append(td(marks.size())).append(td(mean(marks, 0)));
            }
            sb.append("</tr>\n");
        }
        return sb.append(TAIL).toString();
    }

    /** The average rounded half up to the given decimals (4.5 gives 5); null without marks. */
    static BigDecimal mean(List<Integer> marks, int scale) {
        if (marks.isEmpty()) return null;
        BigDecimal sum = BigDecimal.valueOf(marks.stream().mapToInt(Integer::intValue).sum());
        return sum.divide(BigDecimal.valueOf(marks.size()), scale, RoundingMode.HALF_UP);
    }

    private static String cell(String value) {
        return CELL + value + "</td>\n";
    }

    /** A table cell that is never empty: "-" stands for nothing. */
    private static String td(Object value) {
        return "<td>" + (value == null || value.toString().isEmpty() ? "-" : value) + "</td>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
