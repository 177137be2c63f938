package com.branoro.cons.bean;

/**
 * The addresses of the privacy policy and terms pages for the app's language.
 */
public class PrivacyLinkBean {

    private String privacyUrl;
    private String termsUrl;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }
}
