/*
 * Holds the language codes the app offers: English and Arabic.
 */
package com.callevio.util;

public class LanguageList {
	
	public static final String[] languageCodes = {"en","ar"};
}
