/*
 * Maps a month name, Russian nominative or English full or three-letter, to the 0-based index
 * java.util.Calendar uses, so callers pass it straight to Calendar.set.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.utils;

public class FromMonthToNumber {
    public static int to(String month) {
        // Stays 0 for null or unrecognised text, which cannot be told apart from a real January.
        int result = 0;

        if (month != null) {
            // Trimming and lower-casing make the match ignore case and surrounding spaces: " Sep "
            // gives 8. "may" needs only one English form because the full and short names are the
            // same.
            month = month.trim().toLowerCase();
            if (month.equals("январь") || month.equals("january") || month.equals("jan"))
                result = 0;
            else if (month.equals("февраль") || month.equals("february") || month.equals("feb"))
                result = 1;
            else if (month.equals("март") || month.equals("march") || month.equals("mar"))
                result = 2;
            else if (month.equals("апрель") || month.equals("april") || month.equals("apr"))
                result = 3;
            else if (month.equals("май") || month.equals("may"))
                result = 4;
            else if (month.equals("июнь") || month.equals("june") || month.equals("jun"))
                result = 5;
            else if (month.equals("июль") || month.equals("july") || month.equals("jul"))
                result = 6;
            else if (month.equals("август") || month.equals("august") || month.equals("aug"))
                result = 7;
            else if (month.equals("сентябрь") || month.equals("september") || month.equals("sep"))
                result = 8;
            else if (month.equals("октябрь") || month.equals("october") || month.equals("oct"))
                result = 9;
            else if (month.equals("ноябрь") || month.equals("november") || month.equals("nov"))
                result = 10;
            else if (month.equals("декабрь") || month.equals("december") || month.equals("dec"))
                result = 11;
        }

        return result;
    }
}
