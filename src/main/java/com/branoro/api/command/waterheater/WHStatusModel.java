/*
 * Holds one water heater's status as flat fields and converts it to and from a 52-byte payload,
 * using the same byte offsets in both directions. toModel strips a head from a received array,
 * decodes every field into this same instance and returns it. The setters then change mode, target
 * temperature, holiday, disinfection and unit fields. toBytes packs all fields back, boolean
 * groups as bit masks, and passes the array to FactoryDataBody.addHead. A field that no setter
 * touched is re-sent as it was last decoded, or as false/0 if toModel was never called.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.Arrays;

/**
 * Subclass of DeviceBean that overrides toBytes and getDeviceBean; the public schedule fields can
 * also be read and written directly, bypassing the setters.
 */
public class WHStatusModel extends DeviceBean {

    public static final String TAG = "WHStatusModel";

    /**
     * The eight booleans from power to appStatusChanged are bits 0 to 7 of payload byte 2, in
     * declaration order.
     */
    private boolean power;
    private boolean economyMode; //节能
    private boolean hybridMode; //混合
    private boolean eHeaterMode; //电辅
    private boolean highTemp; //高温
    private boolean dualCoreFastHeating; //双芯速热
    private boolean ECO;
    private boolean appStatusChanged;
    /**
     * Payload bytes 10, 11 and 3; toModel reads all three as unsigned, so they range over 0 to
     * 255.
     */
    private int maxTempSet; //最高温度
    private int minTempSet; //最低温度
    private int tempSet; //温度设置

    /**
     * Payload bytes 4 to 9, each read as unsigned 0 to 255.
     */
    private int actualTankTemp; //水箱温度
    private int tankUpperTemp; //上水箱温度
    private int tankLowerTemp; //下水箱温度
    private int condenserTemp; //冷凝器温度
    private int outdoorTemp; //室外温度
    private int compressorTopTemp; //压机顶部温度

    /**
     * Timer 1 window in payload bytes 12 to 15. These bytes are read signed, so a byte above 0x7F
     * would come back negative.
     */
    private int time1EnableHour;
    private int time1EnableMin;
    private int time1DisableHour;
    private int time1DisableMin;

    /**
     * Timer 2 window in payload bytes 16 to 19, read signed like timer 1.
     */
    private int time2EnableHour;
    private int time2EnableMin;
    private int time2DisableHour;
    private int time2DisableMin;

    /**
     * Payload byte 20, read signed: a raw 0xC8 becomes -56 here.
     */
    private int errorCode; //error code

    /**
     * Reservation 1 and 2 occupy payload bytes 21 to 23 and 24 to 26. The temperatures are read
     * unsigned; the hours and minutes are read signed.
     */
    private int reservation1TempSet; //预约1 的热水温度
    private int reservation1StartHour;
    private int reservation1StartMIn;
    private int reservation2TempSet;
    private int reservation2StartHour;
    private int reservation2StartMIn;

    /**
     * Bits 0 to 7 of payload byte 27, in declaration order from lowerEHeating to upperFan.
     */
    private boolean lowerEHeating; //下部电辅加热开启状态 1开启0关闭
    private boolean upperEHeating; //上部电辅加热开启状态
    private boolean pump; //水泵
    private boolean compressor; //压缩机
    private boolean middleFan; //中部风机
    private boolean fourWayValve; //四通阀
    private boolean lowerFan; //下部风机
    private boolean upperFan; //上部风机

    /**
     * Bits 0 to 7 of payload byte 28, in declaration order from hasEHeating to
     * disinfectFuncEnable.
     */
    private boolean hasEHeating; //电辅加热状态 1表示有电辅加热
    private boolean timer1Enable; //定时器1是否启用 1启用,0不启用
    private boolean timer2Enable; //定时器2是否启用
    private boolean reservation1Enable; //预约1是否启用
    private boolean reservation2Enable; //预约2是否启用
    private boolean smartFuncEnable; //智能功能是否启用
    private boolean recycleWaterFuncEnable; //回收清洗功能
    private boolean disinfectFuncEnable; //消毒功能


    /**
     * Payload bytes 29 to 34, all read signed; remainingHotWater feeds
     * getRemainingHotWaterPercent.
     */
    private int deviceModelInfo; //设备型号
    private int reservation1EndHour;
    private int reservation1EndMin;
    private int reservation2EndHour;
    private int reservation2EndMin;
    private int remainingHotWater;

    /**
     * bit0 	节假日设置是否启用			0	 节假日设置未启用	1	节假日设置启用
     * bit1 	智能电网是否启用			0	 智能电网未启用	1	智能电网启用
     * bit2 	热水器多终端是否启用		0	热水器未启用多终端	1	热水器启用多终端
     * bit3 	热水器定时器3是否启用		0	热水器定时器3未启用	1	热水器定时器3启用
     * bit4 	热水器定时器4是否启用		0	热水器定时器4未启用	1	热水器定时器4启用
     * bit5 	热水器定时器5是否启用		0	热水器定时器5未启用	1	热水器定时器5启用
     * bit6 	热水器定时器6是否启用		0	热水器定时器6未启用	1	热水器定时器6启用
     * bit7 	温度单位			0	摄氏度	1	华氏度
     */
    private byte vacationDayHighByte;
    /**
     * The bit table above describes payload byte 35, which is decoded into vacationEnable through
     * tempUnit. The two day bytes are payload bytes 36 and 37 and together form the count returned
     * by getHolidayCount.
     */
    private byte vacationDayLowByte;
    private boolean vacationEnable;//bit0
    private boolean smartGridEnable; //bit1
    private boolean multiTerminalEnable;
    private boolean timer3Enable;
    private boolean timer4Enable;
    private boolean timer5Enable;
    private boolean timer6Enable;
    /**
     * Stored as an int holding 0 or 1 from bit 7 of byte 35, not as a boolean.
     */
    private int tempUnit; //bit7 0摄氏度			1华氏度

    /**
     * 维护提示使能	0：	不使能		1	使能
     * 上位机维护提示状态	0：	无需更换	1	需要更换
     */
    private boolean maintenanceReminderFuncEnable;
    /**
     * These two flags are bits 6 and 7 of payload byte 38; that byte is shared with the Sunday
     * schedule flags.
     */
    private boolean maintenanceReminderStatus;

    /**
     * Each day's six schedule flags are bits 0 to 5 of one payload byte, Sunday through Saturday
     * mapping to bytes 38 to 44.
     */
    public boolean sundaySchedule1Enable;
    public boolean sundaySchedule2Enable;
    public boolean sundaySchedule3Enable;
    public boolean sundaySchedule4Enable;
    public boolean sundaySchedule5Enable;
    public boolean sundaySchedule6Enable;

    public boolean mondaySchedule1Enable;
    public boolean mondaySchedule2Enable;
    public boolean mondaySchedule3Enable;
    public boolean mondaySchedule4Enable;
    public boolean mondaySchedule5Enable;
    public boolean mondaySchedule6Enable;
    /**
     * Bits 6 and 7 of payload byte 39, the byte shared with the Monday flags.
     */
    private boolean muteFuncEnable;
    private boolean muteFuncStatus;

    /**
     * For Tuesday through Saturday (bytes 40 to 44), bits 6 and 7 are written as 0 and ignored
     * when decoding.
     */
    public boolean tuesdaySchedule1Enable;
    public boolean tuesdaySchedule2Enable;
    public boolean tuesdaySchedule3Enable;
    public boolean tuesdaySchedule4Enable;
    public boolean tuesdaySchedule5Enable;
    public boolean tuesdaySchedule6Enable;

    public boolean wednesdaySchedule1Enable;
    public boolean wednesdaySchedule2Enable;
    public boolean wednesdaySchedule3Enable;
    public boolean wednesdaySchedule4Enable;
    public boolean wednesdaySchedule5Enable;
    public boolean wednesdaySchedule6Enable;

    public boolean thursdaySchedule1Enable;
    public boolean thursdaySchedule2Enable;
    public boolean thursdaySchedule3Enable;
    public boolean thursdaySchedule4Enable;
    public boolean thursdaySchedule5Enable;
    public boolean thursdaySchedule6Enable;

    public boolean fridaySchedule1Enable;
    public boolean fridaySchedule2Enable;
    public boolean fridaySchedule3Enable;
    public boolean fridaySchedule4Enable;
    public boolean fridaySchedule5Enable;
    public boolean fridaySchedule6Enable;

    public boolean saturdaySchedule1Enable;
    public boolean saturdaySchedule2Enable;
    public boolean saturdaySchedule3Enable;
    public boolean saturdaySchedule4Enable;
    public boolean saturdaySchedule5Enable;
    public boolean saturdaySchedule6Enable;


    /**
     * Payload bytes 45 to 47, read signed.
     */
    private int autoDisinfectWeekSet;   // 00--每天，
    private int autoDisinfectHourSet;
    private int autoDisinfectMinSet;

    /**
     * Payload bytes 48 to 51. The year fits in a single signed byte; vacationTempSet is read
     * unsigned.
     */
    private int vacationStartYear;
    private int vacationStartMonth;
    private int vacationStartDay;
    private int vacationTempSet;

    /**
     * These values are used by getModeSet and setMode. MODE_SMART has no case in setMode, and
     * getModeSet never returns it.
     */
    public static final int MODE_ECONOMY = 1; // 节能
    public static final int MODE_HYBRID = 2;    // 混合
    public static final int MODE_E_HEATING = 3;  //电加热
    public static final int MODE_SMART = 4;    //智能
    /**
     * Builds the 52-byte payload from the current fields and returns it with the head added by
     * FactoryDataBody.addHead. The method does not validate any field.
     */
    @Override
    public byte[] toBytes() {
        // Indexes 0 to 51 here line up one-to-one with the indexes toModel reads after it strips
        // the head.
        byte[] data = new byte[52];
        // Bytes 0 and 1 are always 0x01 on output, and toModel never reads them back.
        data[0] = 0x01;
        data[1] = 0x01;
        // Each flag becomes 0 or 1 shifted to its bit and all are ORed together; for example power
        // and hybridMode set with the rest clear gives 0x01 | 0x04 = 0x05.
        data[2] = (byte) ((power ? 1 : 0) | ((economyMode ? 1 : 0) << 1) | ((hybridMode ? 1 : 0) << 2)
                | ((eHeaterMode ? 1 : 0) << 3) | ((highTemp ? 1 : 0) << 4) | ((dualCoreFastHeating ? 1 : 0) << 5)
                | ((ECO ? 1 : 0) << 6) | ((appStatusChanged? 1 : 0) << 7));
        // The byte cast keeps only the low 8 bits, so a tempSet of 300 is sent as 44. Only values
        // 0 to 255 survive the unsigned read in toModel unchanged.
        data[3] = (byte) (tempSet);
        data[4] = (byte) actualTankTemp;
        data[5] = (byte) tankUpperTemp;
        data[6] = (byte) tankLowerTemp;
        data[7] = (byte) condenserTemp;
        data[8] = (byte) outdoorTemp;
        data[9] = (byte) compressorTopTemp;
        data[10] = (byte) maxTempSet;
        data[11] = (byte) minTempSet;
        data[12] = (byte) time1EnableHour;
        data[13] = (byte) time1EnableMin;
        data[14] = (byte) time1DisableHour;
        data[15] = (byte) time1DisableMin;
        data[16] = (byte) time2EnableHour;
        data[17] = (byte) time2EnableMin;
        data[18] = (byte) time2DisableHour;
        data[19] = (byte) time2DisableMin;
        data[20] = (byte) errorCode;
        data[21] = (byte) reservation1TempSet;
        data[22] = (byte) reservation1StartHour;
        data[23] = (byte) reservation1StartMIn;
        data[24] = (byte) reservation2TempSet;
        data[25] = (byte) reservation2StartHour;
        data[26] = (byte) reservation2StartMIn;
        data[27] = (byte) ((lowerEHeating ? 1 : 0) | ((upperEHeating ? 1 : 0) << 1) | ((pump ? 1 : 0) << 2)
                | ((compressor ? 1 : 0) << 3) | ((middleFan ? 1 : 0) << 4) | ((fourWayValve ? 1 : 0) << 5)
                | ((lowerFan ? 1 : 0) << 6) | ((upperFan ? 1 : 0) << 7));
        data[28] = (byte) ((hasEHeating ? 1 : 0) | ((timer1Enable ? 1 : 0) << 1) | ((timer2Enable ? 1 : 0) << 2)
                | ((reservation1Enable ? 1 : 0) << 3) | ((reservation2Enable ? 1 : 0) << 4) | ((smartFuncEnable ? 1 : 0) << 5)
                | ((recycleWaterFuncEnable ? 1 : 0) << 6) | ((disinfectFuncEnable ? 1 : 0) << 7));
        data[29] = (byte) deviceModelInfo;
        data[30] = (byte) reservation1EndHour;
        data[31] = (byte) reservation1EndMin;
        data[32] = (byte) reservation2EndHour;
        data[33] = (byte) reservation2EndMin;
        data[34] = (byte) remainingHotWater;
        // Bit 7 is set only when tempUnit equals exactly 1; any other value, such as 2, is sent as
        // 0.
        data[35] = (byte) ((vacationEnable ? 1 : 0) | ((smartGridEnable ? 1 : 0) << 1) | ((multiTerminalEnable ? 1 : 0) << 2) |
                ((timer3Enable ? 1 : 0) << 3) | ((timer4Enable ? 1 : 0) << 4)
                | ((timer5Enable ? 1 : 0) << 5) | ((timer6Enable ? 1 : 0) << 6)
                | (((tempUnit == 1) ? 1 : 0) << 7));
        // The two day-count bytes are copied raw, exactly as setHolidayConfig or toModel left
        // them.
        data[36] = vacationDayHighByte;
        data[37] = vacationDayLowByte;
        // Shift binds tighter than OR, so the unparenthesised terms still land on bits 2 to 7.
        // Bits 6 and 7 carry the maintenance reminder flags.
        data[38] = (byte) ((sundaySchedule1Enable ? 1 : 0)
                | ((sundaySchedule2Enable ? 1 : 0) << 1)
                | (sundaySchedule3Enable ? 1 : 0) << 2
                | (sundaySchedule4Enable ? 1 : 0) << 3
                | (sundaySchedule5Enable ? 1 : 0) << 4
                | (sundaySchedule6Enable ? 1 : 0) << 5
                | (maintenanceReminderFuncEnable ? 1 : 0) << 6
                | (maintenanceReminderStatus ? 1 : 0) << 7
        );
        // Same layout as byte 38, but bits 6 and 7 carry muteFuncEnable and muteFuncStatus.
        data[39] = (byte) ((mondaySchedule1Enable ? 1 : 0)
                | ((mondaySchedule2Enable ? 1 : 0) << 1)
                | (mondaySchedule3Enable ? 1 : 0) << 2
                | (mondaySchedule4Enable ? 1 : 0) << 3
                | (mondaySchedule5Enable ? 1 : 0) << 4
                | (mondaySchedule6Enable ? 1 : 0) << 5
                | (muteFuncEnable ? 1 : 0) << 6
                | (muteFuncStatus ? 1 : 0) << 7
        );
        // Only six schedule bits are packed for Tuesday to Saturday, so bits 6 and 7 of bytes 40
        // to 44 are always 0.
        data[40] = (byte) ((tuesdaySchedule1Enable ? 1 : 0)
                | ((tuesdaySchedule2Enable ? 1 : 0) << 1)
                | (tuesdaySchedule3Enable ? 1 : 0) << 2
                | (tuesdaySchedule4Enable ? 1 : 0) << 3
                | (tuesdaySchedule5Enable ? 1 : 0) << 4
                | (tuesdaySchedule6Enable ? 1 : 0) << 5
        );
        data[41] = (byte) ((wednesdaySchedule1Enable ? 1 : 0)
                | ((wednesdaySchedule2Enable ? 1 : 0) << 1)
                | (wednesdaySchedule3Enable ? 1 : 0) << 2
                | (wednesdaySchedule4Enable ? 1 : 0) << 3
                | (wednesdaySchedule5Enable ? 1 : 0) << 4
                | (wednesdaySchedule6Enable ? 1 : 0) << 5
        );
        data[42] = (byte) ((thursdaySchedule1Enable ? 1 : 0)
                | ((thursdaySchedule2Enable ? 1 : 0) << 1)
                | (thursdaySchedule3Enable ? 1 : 0) << 2
                | (thursdaySchedule4Enable ? 1 : 0) << 3
                | (thursdaySchedule5Enable ? 1 : 0) << 4
                | (thursdaySchedule6Enable ? 1 : 0) << 5
        );
        data[43] = (byte) ((fridaySchedule1Enable ? 1 : 0)
                | ((fridaySchedule2Enable ? 1 : 0) << 1)
                | (fridaySchedule3Enable ? 1 : 0) << 2
                | (fridaySchedule4Enable ? 1 : 0) << 3
                | (fridaySchedule5Enable ? 1 : 0) << 4
                | (fridaySchedule6Enable ? 1 : 0) << 5
        );
        data[44] = (byte) ((saturdaySchedule1Enable ? 1 : 0)
                | ((saturdaySchedule2Enable ? 1 : 0) << 1)
                | (saturdaySchedule3Enable ? 1 : 0) << 2
                | (saturdaySchedule4Enable ? 1 : 0) << 3
                | (saturdaySchedule5Enable ? 1 : 0) << 4
                | (saturdaySchedule6Enable ? 1 : 0) << 5
        );
        // The disinfection time and holiday start date are each cast to a single byte, keeping
        // only the low 8 bits of the int.
        data[45] = (byte) autoDisinfectWeekSet;
        data[46] = (byte) autoDisinfectHourSet;
        data[47] = (byte) autoDisinfectMinSet;
        data[48] = (byte) vacationStartYear;
        data[49] = (byte) vacationStartMonth;
        data[50] = (byte) vacationStartDay;
        data[51] = (byte) vacationTempSet;
        // Returns whatever addHead builds from the payload, the byte 0xCD and false, unchanged.
        return FactoryDataBody.addHead(data, (byte) 0xCD, false);
    }

    /**
     * Prints only a subset of the fields; the Monday to Saturday schedules, timer windows and
     * holiday fields do not appear. toModel passes this string to L.i after decoding.
     */
    @Override
    public String toString() {
        return "WHStatusModel {" +
                "power=" + power +
                ", economyMode=" + economyMode +
                ", hybridMode=" + hybridMode +
                ", eHeaterMode=" + eHeaterMode +
                ", highTemp=" + highTemp +
                ", dualCoreFastHeating=" + dualCoreFastHeating +
                ", ECO=" + ECO +
                ", maxTempSet=" + maxTempSet +
                ", minTempSet=" + minTempSet +
                ", tempSet=" + tempSet +
                ", actualTankTemp=" + actualTankTemp +
                ", tankUpperTemp=" + tankUpperTemp +
                ", tankLowerTemp=" + tankLowerTemp +
                ", condenserTemp=" + condenserTemp +
                ", outdoorTemp=" + outdoorTemp +
                ", compressorTopTemp=" + compressorTopTemp +
                ", errorCode=" + errorCode +
                ", reservation1TempSet=" + reservation1TempSet +
                ", reservation2TempSet=" + reservation2TempSet +
                ", deviceModelInfo=" + deviceModelInfo +
                ", tempUnit=" + tempUnit +
                ", maintenanceReminderFuncEnable=" + maintenanceReminderFuncEnable +
                ", maintenanceReminderStatus=" + maintenanceReminderStatus +
                ", disinfectFuncEnable=" + disinfectFuncEnable +
                ", timer1Enable=" + timer1Enable +
                ", timer2Enable=" + timer2Enable +
                ", timer3Enable=" + timer3Enable +
                ", timer4Enable=" + timer4Enable +
                ", timer5Enable=" + timer5Enable +
                ", timer6Enable=" + timer6Enable +
                ", reservation1Enable=" + reservation1Enable +
                ", reservation2Enable=" + reservation2Enable +
                ", sundaySchedule1Enable=" + sundaySchedule1Enable +
                ", sundaySchedule2Enable=" + sundaySchedule2Enable +
                ", sundaySchedule3Enable=" + sundaySchedule3Enable +
                ", sundaySchedule4Enable=" + sundaySchedule4Enable +
                ", sundaySchedule5Enable=" + sundaySchedule5Enable +
                ", sundaySchedule6Enable=" + sundaySchedule6Enable +
                '}';
    }

    /**
     * Decodes into this instance and returns it, overwriting every field. The stripped array needs
     * at least 52 bytes, so the input must be at least HEAD_LENGTH + 53 long. A shorter input
     * throws partway through, leaving the fields already assigned changed.
     */
    public WHStatusModel toModel(byte[] data) {
        L.i(TAG, "  data0 = " + FactoryDataBody.printHexString(data));
        // Drops HEAD_LENGTH bytes from the front and the final byte from the end. If data.length -
        // 1 is less than HEAD_LENGTH, Arrays.copyOfRange throws IllegalArgumentException.
        data = Arrays.copyOfRange(data, FactoryDataBody.HEAD_LENGTH, data.length-1);
        L.i(TAG, "  data1 = " + FactoryDataBody.printHexString(data));
        // Each flag is masked, shifted down and compared with 1; for data[2] = 0x05, power and
        // hybridMode become true and economyMode false.
        power = (data[2] & 0x01) ==  0x01;
        economyMode = (data[2] & 0x02) >> 1 == 0x01;
        hybridMode = (data[2] & 0x04) >> 2 == 0x01;
        eHeaterMode = (data[2] & 0x08) >> 3 == 0x01;
        // 0x010 is hex 16, the same mask as 0x10, selecting bit 4.
        highTemp = (data[2] & 0x010) >> 4 == 0x01;
        dualCoreFastHeating = (data[2] & 0x20) >> 5 == 0x01;
        ECO = (data[2] & 0x40) >> 6 == 0x01;
        appStatusChanged = (data[2] &0x80) >> 7 == 0x01;
        // Masking with 0xff makes the read unsigned: a raw 0xC8 gives 200 here, where an unmasked
        // read would give -56.
        tempSet = data[3] & 0xff;
        actualTankTemp = data[4] & 0xff;
        tankUpperTemp = data[5] & 0xff;
        tankLowerTemp = data[6] & 0xff;
        condenserTemp = data[7] & 0xff;
        outdoorTemp = data[8] & 0xff;
        compressorTopTemp = data[9] & 0xff;
        maxTempSet = data[10] & 0xff;
        minTempSet = data[11] & 0xff;
        // From here the time, error and model bytes are assigned without a mask, so their values
        // range from -128 to 127.
        time1EnableHour = data[12];
        time1EnableMin = data[13];
        time1DisableHour = data[14];
        time1DisableMin = data[15];
        time2EnableHour = data[16];
        time2EnableMin = data[17];
        time2DisableHour = data[18];
        time2DisableMin = data[19];
        errorCode = data[20];
        reservation1TempSet = data[21] & 0xff;
        reservation1StartHour = data[22];
        reservation1StartMIn = data[23];
        reservation2TempSet = data[24] & 0xff;
        reservation2StartHour = data[25];
        reservation2StartMIn = data[26];
        lowerEHeating = (data[27] & 0x01) == 0x01;
        upperEHeating = ((data[27] & 0x02) >> 1) == 0x01;
        pump = ((data[27] & 0x04) >> 2) == 0x01;
        compressor = ((data[27] & 0x08) >> 3) == 0x01;
        middleFan = ((data[27] & 0x10) >> 4) == 0x01;
        fourWayValve = ((data[27] & 0x20) >> 5) == 0x01;
        lowerFan = ((data[27] & 0x40) >> 6) == 0x01;
        upperFan = ((data[27] & 0x80) >> 7) == 0x01;
        hasEHeating = (data[28] & 0x01) == 0x1;
        timer1Enable = ((data[28] & 0x02) >> 1) == 0x1;
        timer2Enable = ((data[28] & 0x04) >> 2) == 0x1;
        reservation1Enable = ((data[28] & 0x08) >> 3) == 0x1;
        reservation2Enable = ((data[28] & 0x010) >> 4) == 0x1;
        smartFuncEnable = ((data[28] & 0x20) >> 5) == 0x1;
        recycleWaterFuncEnable = ((data[28] & 0x40) >> 6) == 0x1;
        disinfectFuncEnable = ((data[28] & 0x80) >> 7) == 0x1;
        deviceModelInfo = data[29];
        reservation1EndHour = data[30];
        reservation1EndMin = data[31];
        reservation2EndHour = data[32];
        reservation2EndMin = data[33];
        remainingHotWater = data[34];
        vacationEnable = (data[35] & 0x01) == 0x1;
        smartGridEnable = ((data[35] & 0x02) >> 1) == 0x1;
        multiTerminalEnable = ((data[35] & 0x04) >> 2) == 0x1;
        timer3Enable = ((data[35] & 0x08) >> 3) == 0x1;
        timer4Enable = ((data[35] & 0x010) >> 4) == 0x1;
        timer5Enable = ((data[35] & 0x20) >> 5) == 0x1;
        timer6Enable = ((data[35] & 0x40) >> 6) == 0x1;
        // Shifting the masked bit down leaves exactly 0 or 1, which isCelsiusUnit and toBytes
        // interpret.
        tempUnit = ((data[35] & 0x80) >> 7); // 0摄氏度,1华氏度

        // The day-count bytes are kept raw; getHolidayCount combines them.
        vacationDayHighByte = data[36];
        vacationDayLowByte = data[37];
        sundaySchedule1Enable = (data[38] & 0x01) == 0x1;
        sundaySchedule2Enable = ((data[38] & 0x02) >> 1) == 0x1;
        sundaySchedule3Enable = ((data[38] & 0x04) >> 2) == 0x1;
        sundaySchedule4Enable = ((data[38] & 0x08) >> 3) == 0x1;
        sundaySchedule5Enable = ((data[38] & 0x010) >> 4) == 0x1;
        sundaySchedule6Enable = ((data[38] & 0x20) >> 5) == 0x1;
        maintenanceReminderFuncEnable = ((data[38] & 0x40) >> 6) == 0x1;
        maintenanceReminderStatus = ((data[38] & 0x80) >> 7) == 0x1;

        mondaySchedule1Enable = (data[39] & 0x01) == 0x1;
        mondaySchedule2Enable = ((data[39] & 0x02) >> 1) == 0x1;
        mondaySchedule3Enable = ((data[39] & 0x04) >> 2) == 0x1;
        mondaySchedule4Enable = ((data[39] & 0x08) >> 3) == 0x1;
        mondaySchedule5Enable = ((data[39] & 0x010) >> 4) == 0x1;
        mondaySchedule6Enable = ((data[39] & 0x20) >> 5) == 0x1;
        muteFuncEnable = ((data[39] & 0x40) >> 6) == 0x1;
        muteFuncStatus = ((data[39] & 0x80) >> 7) == 0x1;

        tuesdaySchedule1Enable = (data[40] & 0x01) == 0x1;
        tuesdaySchedule2Enable = ((data[40] & 0x02) >> 1) == 0x1;
        tuesdaySchedule3Enable = ((data[40] & 0x04) >> 2) == 0x1;
        tuesdaySchedule4Enable = ((data[40] & 0x08) >> 3) == 0x1;
        tuesdaySchedule5Enable = ((data[40] & 0x010) >> 4) == 0x1;
        tuesdaySchedule6Enable = ((data[40] & 0x20) >> 5) == 0x1;

        wednesdaySchedule1Enable = (data[41] & 0x01) == 0x1;
        wednesdaySchedule2Enable = ((data[41] & 0x02) >> 1) == 0x1;
        wednesdaySchedule3Enable = ((data[41] & 0x04) >> 2) == 0x1;
        wednesdaySchedule4Enable = ((data[41] & 0x08) >> 3) == 0x1;
        wednesdaySchedule5Enable = ((data[41] & 0x010) >> 4) == 0x1;
        wednesdaySchedule6Enable = ((data[41] & 0x20) >> 5) == 0x1;

        thursdaySchedule1Enable = (data[42] & 0x01) == 0x1;
        thursdaySchedule2Enable = ((data[42] & 0x02) >> 1) == 0x1;
        thursdaySchedule3Enable = ((data[42] & 0x04) >> 2) == 0x1;
        thursdaySchedule4Enable = ((data[42] & 0x08) >> 3) == 0x1;
        thursdaySchedule5Enable = ((data[42] & 0x010) >> 4) == 0x1;
        thursdaySchedule6Enable = ((data[42] & 0x20) >> 5) == 0x1;

        fridaySchedule1Enable = (data[43] & 0x01) == 0x1;
        fridaySchedule2Enable = ((data[43] & 0x02) >> 1) == 0x1;
        fridaySchedule3Enable = ((data[43] & 0x04) >> 2) == 0x1;
        fridaySchedule4Enable = ((data[43] & 0x08) >> 3) == 0x1;
        fridaySchedule5Enable = ((data[43] & 0x010) >> 4) == 0x1;
        fridaySchedule6Enable = ((data[43] & 0x20) >> 5) == 0x1;

        saturdaySchedule1Enable = (data[44] & 0x01) == 0x1;
        saturdaySchedule2Enable = ((data[44] & 0x02) >> 1) ==0x1;
        saturdaySchedule3Enable = ((data[44] & 0x04) >> 2) == 0x1;
        saturdaySchedule4Enable = ((data[44] & 0x08) >> 3) == 0x1;
        saturdaySchedule5Enable = ((data[44] & 0x010) >> 4) == 0x1;
        saturdaySchedule6Enable = ((data[44] & 0x20) >> 5) == 0x1;

        // Signed, unmasked reads; the existing notes give 00 as every day and 01 and 02 as single
        // weekdays.
        autoDisinfectWeekSet = data[45]; // 01:周一 ,02:周二  ,00 每天设置
        autoDisinfectHourSet = data[46]; // 时
        autoDisinfectMinSet = data[47]; // 分

        vacationStartYear = data[48]; // 年
        vacationStartMonth = data[49]; // 月
        vacationStartDay = data[50]; // 日
        // The only field in the holiday block read unsigned.
        vacationTempSet = data[51] & 0xff; // 度假温度
        L.i(TAG,toString());

        // Returns the same instance, so any caller holding a reference already sees the new
        // values.
        return this;
    }

    public boolean  getPower() {
        return power;
    }

    /**
     * Checks economy, then hybrid, then electric heating, so if more than one flag is set the
     * earlier one wins. If none is set, for example after setMode(MODE_SMART), it still reports
     * MODE_HYBRID.
     */
    public int getModeSet() {
        if (economyMode) {
            return MODE_ECONOMY;
        } else if (hybridMode) {
            return MODE_HYBRID;
        } else if (eHeaterMode) {
            return MODE_E_HEATING;
        } else return MODE_HYBRID;
    }

    public int getTempSet() {
        return tempSet;
    }

    /**
     * Returns the mute status bit (bit 7 of byte 39), not muteFuncEnable (bit 6).
     */
    public boolean getMute(){
        return muteFuncStatus;
    }

    public boolean getVacationEnable(){
        return vacationEnable;
    }

    /**
     * Both day bytes are returned raw; getHolidayCount gives the combined number.
     */
    public byte getVacationDayHighByte(){
        return vacationDayHighByte;
    }

    public byte getVacationDayLowByte(){
        return vacationDayLowByte;
    }

    public int getVacationStartYear(){
        return vacationStartYear;
    }

    public int getVacationStartMonth(){
        return vacationStartMonth;
    }

    public int getVacationStartDay(){
        return vacationStartDay;
    }

    public int getVacationTempSet(){
        return vacationTempSet;
    }
    public boolean getDisinfectFuncEnable() {
        return disinfectFuncEnable;
    }

    public int getAutoDisinfectWeekSet() {
        return autoDisinfectWeekSet;
    }

    public int getAutoDisinfectHourSet() {
        return autoDisinfectHourSet;
    }

    public int getAutoDisinfectMinSet() {
        return autoDisinfectMinSet;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int unit) {
        tempUnit = unit;
    }
    /**
     * True only for 0; a unit of 1, or any other value passed to setTempUnit, reads as not
     * Celsius.
     */
    public boolean isCelsiusUnit() {
        return tempUnit == 0;
    }

    /**
     * Integer arithmetic on a 0 to 4 scale: a value of 1 gives 25, 3 gives 75 and 4 gives 100.
     * Values outside 0 to 4 fall outside 0 to 100.
     */
    public int getRemainingHotWaterPercent() {
        return remainingHotWater * 100 / 4;
    }

    public int getMinTempSet() {
        return minTempSet;
    }
    public int getMaxTempSet() {
        return maxTempSet;
    }

    public boolean getMaintenanceReminderStatus() {
        return maintenanceReminderStatus;
    }

    public boolean getMaintenanceReminderFuncEnable() {
        return maintenanceReminderFuncEnable;
    }
    /**
     * Returns actualTankTemp from payload byte 4, not the upper or lower tank readings.
     */
    public int getCurrentTemp() {
        return actualTankTemp;
    }
    public int getOutdoorTemp() {
        return outdoorTemp;
    }


    /**
     * Always returns null for any input; decoding into fields is done only through toModel.
     */
    @Override
    public DeviceBean getDeviceBean(byte[] bodyData) {
        return null;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    /**
     * All three mode flags are cleared first so at most one is set afterwards. MODE_SMART or any
     * unknown value matches no case and leaves all three false; the other bits of byte 2 are not
     * touched.
     */
    public void setMode(int modeSet) {
        hybridMode = false;
        economyMode = false;
        eHeaterMode = false;

        switch (modeSet) {
            case MODE_ECONOMY:
                economyMode = true;
                break;
            case MODE_HYBRID:
                hybridMode = true;
                break;
            case MODE_E_HEATING:
                eHeaterMode = true;
                break;
        }
    }

    /**
     * No range check; toBytes later keeps only the low 8 bits.
     */
    public void setTemp(int temp) {
        tempSet = temp;
    }

    /**
     * Enabling copies the current tempSet into vacationTempSet, forces hybrid mode and stores the
     * day count across the two day bytes. Disabling also forces hybrid mode and zeroes the count.
     * Neither branch changes the holiday start date fields.
     */
    public void setHolidayConfig(boolean enable, int day) {
        if (enable) {
            //开启设备度假模式
            vacationEnable = true;
            // Takes whatever tempSet holds at this moment, so setTemp has to be called first for
            // the holiday temperature to differ.
            vacationTempSet = tempSet;
            setMode(MODE_HYBRID);
            // A day count of 300 gives a high byte of 1 and a low byte of 44, which
            // getHolidayCount turns back into 256 | 44 = 300. Counts from 0 to 511 round-trip this
            // way.
            if (day >= 0x0100) {
                //天数超过255，高位置1
                vacationDayHighByte = 1;
                vacationDayLowByte = (byte) (day - 0x100);
            } else {
                //天数不超过255，高位置0
                vacationDayHighByte = 0;
                vacationDayLowByte = (byte) day;
            }

        } else {
            //退出度假模式
            vacationEnable = false;
            // vacationTempSet keeps its last value after disabling; only the flag, the mode and
            // the day count change.
            setMode(MODE_HYBRID);
            vacationDayHighByte = 0;
            vacationDayLowByte = 0;
        }

    }

    /**
     * A high byte of exactly 1 adds 256 to the unsigned low byte; any other high-byte value is
     * ignored, so the result depends on the low byte alone.
     */
    public int getHolidayCount(){
        int value = 0;
        if (vacationDayHighByte == 1) {
            value = 0x100;
            value = value | (vacationDayLowByte & 0xFF);
        } else {
            value = vacationDayLowByte & 0xFF;
        }
        return value;
    }
    /**
     * These four setters feed bit 7 of payload byte 28 and bytes 45 to 47 in the next toBytes.
     */
    public void setDisinfectFuncEnable(boolean enable) {
        disinfectFuncEnable = enable;
    }

    public void setAutoDisinfectWeekSet(int weekSet) {
        autoDisinfectWeekSet = weekSet;
    }

    public void setAutoDisinfectHourSet(int hourSet) {
        autoDisinfectHourSet = hourSet;
    }

    public void setAutoDisinfectMinSet(int minSet) {
        autoDisinfectMinSet = minSet;
    }

    /**
     * The value is signed, so a raw 0xC8 is returned as -56.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
