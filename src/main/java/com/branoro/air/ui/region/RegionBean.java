/*
 * Holds one region the user can pick: an int id, an English name, a Chinese name, and a region
 * code. RegionAdapter compares the code with the selected one.
 */
package com.branoro.air.ui.region;

import java.io.Serializable;

/**
 * 地区: a region the user can choose, with its English and Chinese names and its code.
 */
public class RegionBean implements Serializable {

    private int id;
    private String name;
    private String nameCn;
    private String regionCode;

    public RegionBean() {
    }

    /**
     * Leaves nameCn null. If name is also empty, RegionAdapter's fallback shows empty text.
     */
    public RegionBean(int id, String name, String regionCode) {
        this.id = id;
        this.name = name;
        this.regionCode = regionCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
