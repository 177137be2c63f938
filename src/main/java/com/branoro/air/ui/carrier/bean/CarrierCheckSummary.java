/*
 * Holds totals for one check: a time kept as text, the number of items checked, and how many were
 * normal or flagged as reminders. The int counts default to zero, and nothing here keeps checkNum
 * equal to the other two.
 */
package com.branoro.air.ui.carrier.bean;

public class CarrierCheckSummary {

    private String checkTime;
    private int checkNum;
    private int normNum;
    private int reminderNum;

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    public int getNormNum() {
        return normNum;
    }

    public void setNormNum(int normNum) {
        this.normNum = normNum;
    }

    public int getReminderNum() {
        return reminderNum;
    }

    public void setReminderNum(int reminderNum) {
        this.reminderNum = reminderNum;
    }
}
