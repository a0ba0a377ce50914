/*
 * Callback that gets the diary's day timestamps and today, or a failure.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date;

import java.util.List;

public interface DiaryDateCallback {
    void Success(List<Long> unix, long today);

    void Error();
}
