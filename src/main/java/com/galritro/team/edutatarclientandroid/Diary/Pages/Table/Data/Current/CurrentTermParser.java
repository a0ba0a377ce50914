/*
 * Reads the term number marked as selected in the first form of a page's HTML, and returns 1 when
 * there is no form, no selected option or no positive number.
 */
package com.galritro.team.edutatarclientandroid.Diary.Pages.Table.Data.Current;

public class CurrentTermParser {

	public static int get(String html) {
		int out = 1;
		int start = html.indexOf("<form");
		// 7 is the length of "</form>", so the closing tag is kept in the substring
		int end = html.indexOf("</form>") + 7;

		if (start > 0 && end > start) {
			String form = html.substring(start, end);
			String[] options = form.split("<option");

			for (String option : options) {
				if (option.contains("selected")) {
					start = option.indexOf("value=");
					end = option.indexOf(" ", start + 1);

					if (start >= 0 && end > start) {
						// For ' value="3" selected>', start+6 skips value= and end stops at the
						// next space, giving "3" with its quotes; the loop below strips them to 3.
						String value = option.substring(start + 6, end);
						StringBuilder buffer = new StringBuilder();

						// drop the quotes around the attribute value
						for (int i = 0; i < value.length(); i++) {
							if (value.charAt(i) != '\"' && value.charAt(i) != '\''){
								buffer.append(value.charAt(i));
							}
						}

						// A zero or negative value moves on to the next selected option, while
						// text that is not a number ends the search with 1.
						try{
							int intNumber = Integer.parseInt(buffer.toString().trim());
							if (intNumber > 0){
								out = intNumber;
								break;
							}
						}catch (NumberFormatException e){
							e.printStackTrace();
							break;
						}
					}
				}
			}
		}

		return out;
	}
}
