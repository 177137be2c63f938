package com.branoro.bean.base;

/**
 * A value packed into one protocol byte.
 */
public abstract class BaseBean {

    public abstract byte toByte();

    public abstract BaseBean getBean(byte data);
}
