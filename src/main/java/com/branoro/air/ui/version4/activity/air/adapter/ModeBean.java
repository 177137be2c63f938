/*
 * Holds the resource ids one mode tile needs: icons and text colours for the enabled and disabled
 * looks, the label string, and the flag that picks between them. ModeAdapter reads these fields at
 * bind time, so a change shows only on the next bind. Both diff hooks return null, so the diffing
 * code gets neither an identity nor a change payload from this bean.
 */
package com.branoro.air.ui.version4.activity.air.adapter;

import android.os.Bundle;

import com.branoro.air.ui.component.adapter.IBaseDiffData;

public class ModeBean implements IBaseDiffData {

    private int enableImgRes;
    private int disableImgRes;
    private int enableTxtColorRes;
    private int disableTxtColorRes;
    /**
     * Selects which image and colour pair the adapter uses.
     */
    private boolean enable;
    /**
     * String resource id of the label, read with getString.
     */
    private int flagRes;

    /**
     * Argument order is enabled image, disabled image, enabled colour, disabled colour, flag,
     * label; the int ids can be swapped with no compile error.
     */
    public ModeBean(int enableImgRes, int disableImgRes,
                    int enableTxtColorRes, int disableTxtColorRes, boolean enable, int flagRes){
        this.enableImgRes = enableImgRes;
        this.disableImgRes = disableImgRes;
        this.enableTxtColorRes = enableTxtColorRes;
        this.disableTxtColorRes = disableTxtColorRes;
        this.enable = enable;
        this.flagRes = flagRes;
    }


    public int getEnableImgRes() {
        return enableImgRes;
    }

    public void setEnableImgRes(int enableImgRes) {
        this.enableImgRes = enableImgRes;
    }

    public int getDisableImgRes() {
        return disableImgRes;
    }

    public void setDisableImgRes(int disableImgRes) {
        this.disableImgRes = disableImgRes;
    }

    public int getEnableTxtColorRes() {
        return enableTxtColorRes;
    }

    public void setEnableTxtColorRes(int enableTxtColorRes) {
        this.enableTxtColorRes = enableTxtColorRes;
    }

    public int getDisableTxtColorRes() {
        return disableTxtColorRes;
    }

    public void setDisableTxtColorRes(int disableTxtColorRes) {
        this.disableTxtColorRes = disableTxtColorRes;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getFlagRes() {
        return flagRes;
    }

    public void setFlagRes(int flagRes) {
        this.flagRes = flagRes;
    }

    @Override
    public Bundle getChangePayload(IBaseDiffData iBaseDiffData) {
        return null;
    }

    @Override
    public String getItemSameId() {
        return null;
    }
}
