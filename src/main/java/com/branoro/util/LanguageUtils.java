package com.branoro.util;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The language of the phone as the AC server takes it: the language code, with the country
     * for Chinese ("zh_CN", "zh_TW"); "en" when none is set.
     */
    public static String getACServerLan() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if (lang == null || lang.isEmpty()) {
            return "en";
        }
        if ("zh".equals(lang) && !locale.getCountry().isEmpty()) {
            return lang + "_" + locale.getCountry();
        }
        return lang;
    }
}
