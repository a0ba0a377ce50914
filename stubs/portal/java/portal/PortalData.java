// Stand-in of the school portal (edu.tatar.ru) for local runs and tests, not the real service:
// the data file read by Gson (users, bells, timetable, terms, homework, marks) and the school calendar.
package portal;

import java.time.LocalDate;
import java.time.MonthDay;
import java.util.*;

import static java.time.temporal.ChronoUnit.DAYS;

final class PortalData {
    static final class User {
        String login, password, name, status; // status: "pupil" or "teacher"
    }

    static final class Bell {
        String start, end;
    }

    static final class Term {
        int term;
        String from, to; // "MM-DD"
    }

    /** A mark or a homework text; day is an offset in days from the stand-in's today. */
    static final class Entry {
        int day;
        String lesson, text;
        Integer mark;
    }

    List<User> users = new ArrayList<>();
    List<Bell> bells = new ArrayList<>();
    Map<String, List<String>> timetable = new LinkedHashMap<>(); // "monday" .. "saturday"
    List<Term> terms = new ArrayList<>();
    List<Entry> homework = new ArrayList<>();
    List<Entry> marks = new ArrayList<>();

    User user(String login) {
        return users.stream().filter(u -> u.login.equals(login)).findFirst().orElse(null);
    }

    List<String> lessonsOn(LocalDate date) {
        return timetable.getOrDefault(date.getDayOfWeek().name().toLowerCase(Locale.ROOT), List.of());
    }

    List<String> allLessons() {
        Set<String> all = new LinkedHashSet<>();
        timetable.values().forEach(all::addAll);
        return new ArrayList<>(all);
    }

    /** The entries of a lesson on a date; none when the lesson is not taught that day. */
    List<Entry> on(List<Entry> entries, LocalDate today, LocalDate date, String lesson) {
        List<Entry> out = new ArrayList<>();
        if (!lessonsOn(date).contains(lesson)) return out;
        for (Entry e : entries) {
            if (lesson.equals(e.lesson) && today.plusDays(e.day).equals(date)) out.add(e);
        }
        return out;
    }

    /** The marks of a lesson in term n of today's school year, in date order. */
    List<Integer> termMarks(LocalDate today, String lesson, int n) {
        List<Integer> out = new ArrayList<>();
        LocalDate[] range = termRange(today, n);
        for (LocalDate d = range[0]; !d.isAfter(range[1]); d = d.plusDays(1)) {
            for (Entry e : on(marks, today, d, lesson)) {
                if (e.mark != null) out.add(e.mark);
            }
        }
        return out;
    }

    /** 1 September of the school year holding today (June to August: the one just ended). */
    static LocalDate schoolYearStart(LocalDate today) {
        return LocalDate.of(today.getYear() - (today.getMonthValue() >= 9 ? 0 : 1), 9, 1);
    }

    /** First and last day of term n; an empty range when the data has no such term. */
    LocalDate[] termRange(LocalDate today, int n) {
        for (Term t : terms) {
            if (t.term == n) return new LocalDate[] {inYear(today, t.from), inYear(today, t.to)};
        }
        return new LocalDate[] {today, today.minusDays(1)};
    }

    /** The term holding today; between terms (or in summer) the nearest one. */
    int currentTerm(LocalDate today) {
        int best = 1;
        long bestDistance = Long.MAX_VALUE;
        for (Term t : terms) {
            LocalDate[] r = termRange(today, t.term);
            long distance = Math.max(0, Math.max(DAYS.between(today, r[0]), DAYS.between(r[1], today)));
            if (distance < bestDistance) {
                best = t.term;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static LocalDate inYear(LocalDate today, String monthDay) {
        MonthDay md = MonthDay.parse("--" + monthDay);
        return md.atYear(schoolYearStart(today).getYear() + (md.getMonthValue() >= 9 ? 0 : 1));
    }
}
