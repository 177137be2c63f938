package com.selmevan.animate;

/**
 * Invoked only for a non-OK read status or when decoding throws.
 */
public interface AnimateReadListener {


    /**
     * 读取数据失败回调
     * @param status
     * @param exception
     */
    public abstract void onReadFailed(int status, Object exception);
}
