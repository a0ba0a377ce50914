/*
 * Formats a timestamp in seconds as the day number and full month name in the device locale, with
 * the month's first letter upper-cased; negative input gives an empty string.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.Date.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateBuilder {
    public static String build(long unixDate) {
        if (unixDate > -1) {
            Calendar calendar = Calendar.getInstance();
            // Input is in seconds, Calendar wants milliseconds.
            calendar.setTimeInMillis(unixDate * 1000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM", Locale.getDefault());
            String date = simpleDateFormat.format(calendar.getTime());
            String[] temp = date.split(" ");
            // If the formatted text has no space, it is returned unchanged.
            if (temp.length > 1) {
                String day = temp[0];

                char[] month_ar = temp[1].toCharArray();
                StringBuilder month = new StringBuilder();

                // Upper-casing happens right after the first character is appended, so only that
                // letter changes: "march" becomes "March".
                for (int i = 0; i < month_ar.length; i++) {
                    month.append(month_ar[i]);
                    if (i == 0) {
                        month = new StringBuilder(month.toString().toUpperCase());
                    }
                }
                date = day + " " + month;
            }
            return date;
        } else {
            return "";
        }
    }
}
