/*
 * Holds one time-slot setting as minutes after midnight, together with temperature, mode, enable
 * flag and slot index. The byte constructor scales protocol values in 10-minute units up to
 * minutes, and the get…Byte methods scale them back down. The hour and minute getters split the
 * minutes for display or for building a WHTimer, and the WHTimer constructor goes the other way.
 */
package com.branoro.api.command.waterheater;

import java.io.Serializable;

/**
 * <pre>
 * 设置时段定时器字段数据类
 * </pre>
 */
public class WHSchedule implements Serializable {


    private int index;

    private boolean enable;

    // 开始执行的时间（距离零点的分钟数，协议中以10分钟为单位）
    private int startMin;

    // 结束执行的时间（距离零点的分钟数，协议中以10分钟为单位）
    private int endMin;

    // 温度设置
    private int tempSet;

    private int mode;

    /**
     * @param byteStartTime        开始执行的时间（以10分钟为单位）
     * @param byteEndTime          结束执行的时间（以10分钟为单位）
     * @param byteTempSet          温度设置
     * @param byteMode             模式
     * @param enable               时段是否有效
     * @param index
     */
    public WHSchedule(byte byteStartTime, byte byteEndTime, byte byteTempSet, byte byteMode, boolean enable,
                      int index) {

        // & 0x00ff reads the byte as unsigned before scaling: 0x06 becomes 60 minutes (01:00), and
        // 0x90 becomes 1440.
        startMin = (byteStartTime & 0x00ff) * 10;
        endMin = (byteEndTime & 0x00ff) * 10;

        tempSet = byteTempSet & 0x00ff;

        mode = byteMode & 0x00ff;

        this.enable = enable;
        this.index = index;

    }

    public WHSchedule(WHTimer whTimer) {

        // WHTimer's getStartMin and getEndMin already combine hour and minute, so 02:15 arrives as
        // 135.
        this.startMin = whTimer.getStartMin();
        this.endMin = whTimer.getEndMin();
        this.tempSet = whTimer.getTempSet();
        this.mode = whTimer.getMode();
        this.enable = whTimer.isEnable();
        this.index = whTimer.getIndex();
    }

    @Override
    public String toString() {
        return " WHSchedule{ " +
                "index : " + index +
                " enable : " +enable +
                " isEmptyConfig : " +isEmptyConfig() +

                " startMin : " +startMin +
                " endMin : " +endMin +
                " tempSet : " +tempSet +
                " mode : " +mode +

                " start hhmm : " +getStartTimeHour()+":"+getStartTimeMin() +
                " end hhmm : " +getEndTimeHour()+":"+getEndTimeMin() +
                "}";
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    /**
     * No range check is made: hour 25 is stored as 1500 minutes.
     */
    public void setStartMin(int hour, int min) {
        this.startMin = hour * 60 + min;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public void setEndMin(int hour, int min) {
        this.endMin = hour * 60 + min;
    }

    public int getTempSet() {
        return tempSet;
    }

    public void setTempSet(int tempSet) {
        this.tempSet = tempSet;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Division and remainder by 60 split the minutes: 135 gives hour 2 and minute 15.
     */
    public int getStartTimeHour() {
        return (startMin / 60);
    }

    public int getStartTimeMin() {
        return (startMin % 60);
    }

    public int getEndTimeHour() {
        return ( endMin/ 60);
    }

    public int getEndTimeMin() {
        return (endMin % 60);
    }


    /**
     * Integer division drops minutes that are off the 10-minute grid: 135 minutes sends 13, which
     * decodes back as 130 (02:10).
     */
    public byte getStartMinByte() {
        return (byte) (startMin / 10);
    }

    public byte getEndMinByte() {
        return (byte) (endMin / 10);
    }

    /**
     * tempSet from the byte constructor is 0 to 255, so this cast restores the original byte.
     */
    public byte getTempSetByte() {
        return (byte) tempSet;
    }

    public byte getModeByte() {
        return (byte) mode;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 判断 开始 & 结束 时间是否为空（均为 00:00）
     */
    public boolean isEmptyConfig() {
        // Both times must be zero. An enabled slot at 00:00–00:00 still counts as empty, because
        // enable is not checked.
        return getStartMin() == 0 && getEndMin() == 0;
    }

    public int getIndex() {
        return index;
    }
}
