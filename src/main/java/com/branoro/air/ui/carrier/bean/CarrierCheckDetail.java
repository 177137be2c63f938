/*
 * Holds a check result split into two lists of item details, reminder items and normal items,
 * through plain getters and setters; either list stays null until it is set.
 */
package com.branoro.air.ui.carrier.bean;

import java.util.List;

public class CarrierCheckDetail {

    private List<CarrierCheckItemDetail> reminderList;

    private List<CarrierCheckItemDetail> normalList;

    public List<CarrierCheckItemDetail> getReminderList() {
        return reminderList;
    }

    public void setReminderList(List<CarrierCheckItemDetail> reminderList) {
        this.reminderList = reminderList;
    }

    public List<CarrierCheckItemDetail> getNormalList() {
        return normalList;
    }

    public void setNormalList(List<CarrierCheckItemDetail> normalList) {
        this.normalList = normalList;
    }

}
