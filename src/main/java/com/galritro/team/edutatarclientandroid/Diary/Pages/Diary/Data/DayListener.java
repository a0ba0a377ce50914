/*
 * Callbacks DayGet posts on the main thread for one day's fetch.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Data;

import java.util.List;

public interface DayListener {
    void Start();
    void Finish();
    void Success(List<Day> days);
    void Error();
}
