/*
 * Term codes: CURRENT for the current term, YEAR for the year, terms for the pages.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data;

public class TableConfig {
    public static final int CURRENT = -1;
    public static final int YEAR = 5;

    public static final int[] terms = new int[]{1, 2, 3, 4, YEAR};
}
