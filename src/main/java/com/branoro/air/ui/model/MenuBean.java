/*
 * Holds one menu entry for the UI: a title, two icon values chosen by the on/off state, an enabled
 * flag, a show-title flag and an id. It can be passed between Android components as a Parcelable
 * through CREATOR and writeToParcel. Equality and hashing use the title alone.
 */
package com.branoro.air.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * menu item
 */
public class MenuBean implements Parcelable {

    /**
     * The title is the only field used by equals and hashCode.
     */
    private String title;// text
    //show different icon from different status
    private int imageOn;
    /**
     * imageOn is meant for the on state and imageOff for the off state. The class stores both and
     * does not choose between them.
     */
    private int imageOff;
    private boolean isOn;// switch item status changing
    private boolean isAble = true;// item enable status
    /**
     * Defaults to false. Only the showTitle constructors, setShowTitle and parceling change it.
     */
    private boolean isShowTitle = false;
    /**
     * vId stays 0 unless it is given to a constructor or set through setvId.
     */
    private int vId;

    /**
     * Leaves title null, so equals and hashCode throw a NullPointerException until setTitle is
     * called.
     */
    public MenuBean() {
        isOn = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: title, imageOn, imageOff, isOn,
     * vId, isAble, isShowTitle. Changing one side without the other shifts every later field.
     */
    protected MenuBean(Parcel in) {
        isOn = false;
        title = in.readString();
        imageOn = in.readInt();
        imageOff = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        isOn = in.readByte() != 0;
        vId = in.readInt();
        isAble = in.readByte() != 0;
        isShowTitle = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild MenuBean instances and arrays from a Parcel.
     */
    public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
        @Override
        public MenuBean createFromParcel(Parcel in) {
            return new MenuBean(in);
        }

        @Override
        public MenuBean[] newArray(int size) {
            return new MenuBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MenuBean menuBean = (MenuBean) o;

        // Items with the same title are equal even when their icons, state or vId differ. A null
        // title here throws a NullPointerException.
        return title.equals(menuBean.title);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the title, so equal items share a hash in sets and maps.
        return title.hashCode();
    }

    public MenuBean(String t, int on, int off) {
        isOn = false;
        isAble = true;
        title = t;
        imageOn = on;
        imageOff = off;
    }

    public MenuBean(String t, int on, int off, boolean ison) {
        isOn = false;
        isAble = true;
        title = t;
        imageOn = on;
        imageOff = off;
        setOn(ison);
    }

    /**
     * isAble keeps its field default of true and isShowTitle stays false, because this constructor
     * does not set them.
     */
    public MenuBean(String t, int on, int off, boolean on1, int vId) {
        title = t;
        imageOn = on;
        imageOff = off;
        setOn(on1);
        setvId(vId);
    }

    /**
     * vId stays 0 here.
     */
    public MenuBean(String t, int on, int off, boolean on1, boolean showTitle) {
        title = t;
        imageOn = on;
        imageOff = off;
        setOn(on1);
        isShowTitle = showTitle;
    }

    public MenuBean(String t, int on, int off, boolean on1, int vId, boolean showTitle) {
        title = t;
        imageOn = on;
        imageOff = off;
        setOn(on1);
        isShowTitle = showTitle;
        setvId(vId);

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageOn() {
        return imageOn;
    }

    public void setImageOn(int imageOn) {
        this.imageOn = imageOn;
    }

    public int getImageOff() {
        return imageOff;
    }

    public void setImageOff(int imageOff) {
        this.imageOff = imageOff;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public boolean isAble() {
        return isAble;
    }

    public void setAble(boolean able) {
        isAble = able;
    }

    public int getvId() {
        return vId;
    }

    public void setvId(int vId) {
        this.vId = vId;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Write order must stay in step with MenuBean(Parcel), which reads the same seven values back in
     * this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(imageOn);
        dest.writeInt(imageOff);
        // Each boolean is written as 1 or 0, which the Parcel constructor reads back with != 0.
        dest.writeByte((byte) (isOn ? 1 : 0));
        dest.writeInt(vId);
        dest.writeByte((byte) (isAble ? 1 : 0));
        dest.writeByte((byte) (isShowTitle ? 1 : 0));
    }
}
