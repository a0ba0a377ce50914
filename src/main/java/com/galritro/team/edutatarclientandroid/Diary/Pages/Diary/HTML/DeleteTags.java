/*
 * Strips tags by copying only characters outside a '<' ... '>' span, then trims the result; an
 * unclosed '<' drops all text after it, and entities like &amp; stay as they are.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Diary.HTML;

public class DeleteTags {

    public static String delete(String html) {
        StringBuilder text = new StringBuilder();
        char[] chars = html.toCharArray();
        boolean isTag = false;

        for (char s : chars) {

            if (!isTag) {
                if (s != '<') {
                    text.append(s);
                } else {
                    isTag = true;
                }
            } else {
                if (s == '>') {
                    isTag = false;
                }
            }

        }

        return text.toString().trim();
    }


}
