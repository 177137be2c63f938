package com.branoro.air.ui.alexa.bean;

/**
 * Where account linking with Alexa starts: the Alexa app's link, and the web sign-in used when
 * the Alexa app is not installed.
 */
public class AlexaLinkBean {

    private String alexaAppUrl;
    private String lwaFallBackUrl;

    public String getAlexaAppUrl() {
        return alexaAppUrl;
    }

    public void setAlexaAppUrl(String alexaAppUrl) {
        this.alexaAppUrl = alexaAppUrl;
    }

    public String getLwaFallBackUrl() {
        return lwaFallBackUrl;
    }

    public void setLwaFallBackUrl(String lwaFallBackUrl) {
        this.lwaFallBackUrl = lwaFallBackUrl;
    }
}
