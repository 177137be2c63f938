/*
 * Carries one channel record as six string properties with plain getters and setters, and does no
 * parsing or checking of its own.
 */
package com.branoro.air.ui.oemserver.deviceconfig.bean;

public class ChannelBean {
    private String channelNum;
    /**
     * Counts are kept as a String, not a number, so any arithmetic needs the caller to parse it
     * first and to handle null or non-numeric text.
     */
    private String channelCounts;
    private String maxTransferPower;
    private String dfs;
    /**
     * A country code and a country name are stored side by side, and nothing here keeps the two
     * consistent with each other.
     */
    private String countryCode;
    private String country;

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelCounts() {
        return channelCounts;
    }

    public void setChannelCounts(String channelCounts) {
        this.channelCounts = channelCounts;
    }

    public String getMaxTransferPower() {
        return maxTransferPower;
    }

    public void setMaxTransferPower(String maxTransferPower) {
        this.maxTransferPower = maxTransferPower;
    }

    public String getDfs() {
        return dfs;
    }

    public void setDfs(String dfs) {
        this.dfs = dfs;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
