/*
 * Holds one timer setting as separate start and end hours and minutes, with temperature, mode,
 * enable flag and slot index. The byte constructor takes each field as an unsigned byte, and the
 * WHSchedule constructor splits that class's minute counts. getStartMin and getEndMin recombine
 * hour and minute into minutes after midnight, which is what WHSchedule copies back.
 */
package com.branoro.api.command.waterheater;

import java.io.Serializable;

/**
 * <pre>
 * 设置定时器字段数据类
 * </pre>
 */
public class WHTimer implements Serializable {

    private int index;

    /**
     * index is set only by the constructors; no setter exists.
     */
    private boolean enable;

    // 开始执行的小时（0~23）
    private int startHour;

    // 开始执行的分钟（0~59）
    private int startMin;

    // 结束执行的小时（0~23）
    private int endHour;

    // 结束执行的分钟（0~59）
    private int endMin;

    // 温度设置
    private int tempSet;

    private int mode;

    /**
     * @param byteStartTimeHour    开始执行的小时
     * @param byteStartTimeMin     开始执行的分钟
     * @param byteEndTimeHour      结束执行的小时
     * @param byteEndTimeMin       结束执行的分钟
     * @param byteTempSet          温度设置
     * @param byteMode             模式
     * @param enable               时段是否有效
     * @param index
     */
    public WHTimer(byte byteStartTimeHour, byte byteStartTimeMin, byte byteEndTimeHour, byte byteEndTimeMin,
                   byte byteTempSet, byte byteMode, boolean enable, int index) {
        // & 0x00ff keeps each byte unsigned, so 0x80 becomes 128. Hours and minutes are not
        // range-checked, so values such as 24 or 60 pass through.
        startHour = byteStartTimeHour & 0x00ff;
        startMin = byteStartTimeMin & 0x00ff;

        endHour = byteEndTimeHour & 0x00ff;
        endMin = byteEndTimeMin & 0x00ff;

        tempSet = byteTempSet & 0x00ff;

        mode = byteMode & 0x00ff;

        this.enable = enable;
        this.index = index;
    }

    public WHTimer(WHSchedule whSchedule) {
        // Hour and minute come from division and remainder of the schedule's minutes: 135 gives 2
        // and 15, so this direction loses nothing.
        this.startHour = whSchedule.getStartTimeHour();
        this.startMin = whSchedule.getStartTimeMin();
        this.endHour = whSchedule.getEndTimeHour();
        this.endMin = whSchedule.getEndTimeMin();
        this.tempSet = whSchedule.getTempSet();
        this.mode = whSchedule.getMode();
        this.enable = whSchedule.isEnable();
        this.index =  whSchedule.getIndex();
    }

    @Override
    public String toString() {
        return " WHTimer{ " +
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
        // 02:15 gives 2 * 60 + 15 = 135, the form WHSchedule stores.
        return getStartTimeHour() * 60 + getStartTimeMin();
    }

    public int getEndMin() {
        return getEndTimeHour() * 60 + getEndTimeMin();
    }

    public int getTempSet() {
        return tempSet;
    }

    /**
     * setTempSet and setMode accept any int; only the byte constructor bounds them to 0 to 255.
     */
    public void setTempSet(int tempSet) {
        this.tempSet = tempSet;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStartTimeHour() {
        return startHour;
    }

    public int getStartTimeMin() {
        return startMin;
    }

    public int getEndTimeHour() {
        return endHour;
    }

    public int getEndTimeMin() {
        return endMin;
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
        // All four fields must be zero, matching WHSchedule.isEmptyConfig; enable is not
        // consulted.
        return getStartTimeMin() == 0 &&
                getEndTimeMin() == 0 &&
                getStartTimeHour() == 0 &&
                getEndTimeHour() == 0;
    }

    public int getIndex() {
        return index;
    }
}
