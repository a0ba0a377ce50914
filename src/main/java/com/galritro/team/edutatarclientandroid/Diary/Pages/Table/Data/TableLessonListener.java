/*
 * Callbacks for a table download: Start, then Finish, then a success or Error.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data;

import java.util.List;

public interface TableLessonListener {
    void Start();

    void SuccessTerm(List<TermLesson> termLessons, String html);

    void SuccessYear(List<YearLesson> yearLessons);

    void Error();

    void Finish();
}
