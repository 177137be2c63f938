/*
 * Packs a mode and a set-point temperature into one byte and unpacks it again. ByteUtils handles
 * the bit layout named by the pattern string. The temperature is sent as its whole degrees minus
 * 16 plus a flag for an extra half degree, and zero passes through unchanged.
 */
package com.branoro.bean;

import com.branoro.bean.base.BaseBean;
import com.branoro.util.ByteUtils;
import com.branoro.util.Utils;

public class ModeBean extends BaseBean {

    public int mode;
    private boolean setTemperature_dot;//变频设置 小数位下温度是否加0.5
    public float setTemperature;//变频设置下点温度


    @Override
    public byte toByte() {
        int setTemp;
        if (setTemperature == 0) {
            setTemperature_dot = false;
            setTemp = (int) setTemperature;
        } else {
            setTemp = (int) setTemperature - 0X10;
            // Dividing by the whole part gives more than 1 only when there is a fraction, so 24.5
            // encodes as 8 with the flag set and 24 as 8 without it.
            if ((setTemperature / (int) setTemperature) > 1) {
                setTemperature_dot = true;
            } else {
                setTemperature_dot = false;
            }
        }
        return ByteUtils.encode("AAABCCCC",
                mode,//AAA
                Utils.parseBoolean2Byte(setTemperature_dot),//B
                setTemp,//C
                0,
                0,
                0,
                0,
                0);
    }

    @Override
    public ModeBean getBean(byte data) {
        int[] bytes = ByteUtils.decode("AAABCCCC", data);

        this.mode = bytes[0];
        this.setTemperature_dot = bytes[1] == 1;
        // Decoding undoes toByte: a field of 8 with the flag gives 8 + 16 + 0.5 = 24.5, and a zero
        // field restores 0.
        if (bytes[2] == 0) {
            setTemperature = 0;
        } else {
            if (setTemperature_dot) {
                setTemperature = (float) (bytes[2] + 0X10 + 0.5);
            } else {
                setTemperature = bytes[2] + 0X10;
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "ModeBean [mode=" + mode + ", setTemperature_dot=" + setTemperature_dot + ", setTemperature="
                + setTemperature + "]";
    }


}
