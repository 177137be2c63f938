/*
 * Packs a temperature and two on/off settings into one byte and reads them back. The temperature
 * is stored as whole degrees minus 12 plus a half-degree flag, and zero passes through unchanged.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

public class TempBean extends BaseBean{

    public float temp;
    public boolean eightHot;//8度制热
    public boolean twoControl;//二次控制
    private boolean tempDot;//变频设置 小数位下温度是否加0.5


    @Override
    public byte toByte() {

        // A fraction makes the quotient greater than 1. For zero the division gives NaN, which
        // compares false, so the flag stays clear.
        tempDot = (temp / (int) temp) > 1;
        // The encoded value is worked out in a local, so the field keeps its value in
        // degrees. Zero stays zero.
        float sendTemp = temp;
        if(temp != 0){
            sendTemp = temp - 12;
        }
        return ByteUtils.encode("ABCCCCCD",
        		Utils.parseBoolean2Byte(eightHot),
            Utils.parseBoolean2Byte(twoControl),
                (int) sendTemp,
            Utils.parseBoolean2Byte(tempDot),
                0,
                0,
                0,
                0
        );
    }

    @Override
    public TempBean getBean(byte data) {

        int[] bytes = ByteUtils.decode("ABCCCCCD", data);
        this.eightHot =  bytes[0] == 1 ? true : false;
        this.twoControl = bytes[1] == 1 ? true:false;
        this.tempDot = bytes[3] == 1;
        // A zero field leaves temp as it was. Otherwise a field of 8 with the flag decodes as 8 +
        // 12 + 0.5 = 20.5, which is what toByte sends for 20.5.
        if(bytes[2] != 0){
            this.temp = (float) (bytes[2] + 12 + (tempDot?0.5:0));
        }

        return this;
    }

    @Override
    public String toString() {
        return "TempBean [eightHot=" + eightHot + ", twoControl=" + twoControl + ", temp=" + temp + ", tempDot="
                + tempDot + "]";
    }
}
