package com.branoro.air.ui.version4.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tile of a device's menu grid. The id is the tile's drawable, which also serves as its key; the
 * type names the drawables of its states ("wh_menu_" + type + suffix). onEnable marks the tiles
 * whose on-state follows the device status. The device is not parcelled: a re-created menu gets
 * it again from its screen.
 */
public class Menu implements Parcelable {

    private int id;
    private String typeStr;
    public String tagTxt;
    private boolean onEnable = true;
    private boolean on;
    private transient Device device;

    public Menu() {
    }

    protected Menu(Parcel in) {
        id = in.readInt();
        typeStr = in.readString();
        tagTxt = in.readString();
        onEnable = in.readByte() != 0;
        on = in.readByte() != 0;
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(typeStr);
        dest.writeString(tagTxt);
        dest.writeByte((byte) (onEnable ? 1 : 0));
        dest.writeByte((byte) (on ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getTagTxt() {
        return tagTxt;
    }

    public boolean isOnEnable() {
        return onEnable;
    }

    public void setOnEnable(boolean onEnable) {
        this.onEnable = onEnable;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
