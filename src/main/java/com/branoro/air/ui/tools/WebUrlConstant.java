package com.branoro.air.ui.tools;

/**
 * Addresses of the web pages the app shows.
 */
public class WebUrlConstant {

    private static final String AMAZON_ALEXA_BASE_URL = "https://alexa.example/";
    private static final String FAQ_URL = "https://api.example/faq/";

    /** The page that introduces Alexa (what it does with the app's appliances). */
    public static String getAmazonAlexaBaseUrl() {
        return AMAZON_ALEXA_BASE_URL;
    }

    /** The questions users often ask, with their answers. */
    public static String getFaqUrl() {
        return FAQ_URL;
    }
}
