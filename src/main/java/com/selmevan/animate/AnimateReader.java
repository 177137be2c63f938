/*
 * Runs a Decoder over an input stream on its own maximum-priority thread and reports failures to
 * an optional listener. A non-OK status returned by read is passed to onReadFailed, and so is any
 * Throwable thrown, mapped to STATUS_ERROR_FORMAT. An OK result reports nothing. The stream is
 * closed on every path, and pause and terminate requests are forwarded to the decoder.
 */
package com.selmevan.animate;

import java.io.InputStream;

public final class AnimateReader extends Thread {


    /**
     * 读取失败的回调
     */
    private final AnimateReadListener listener;

    /**
     * 输入流
     */
    private final InputStream input;

    /**
     * 解码器
     */
    private final Decoder decoder;

    /**
     * 构造函数
     * @param listener
     * @param input
     * @param decoder
     */
    public AnimateReader(AnimateReadListener listener, InputStream input, Decoder decoder) {
        super("____________________AR____________________".concat(Integer.toString(listener == null ? -1 : listener.hashCode())));
        super.setPriority(Thread.MAX_PRIORITY);
        this.listener = listener;
        this.input = input;
        this.decoder = decoder;
    }


    public final void run() {
        // Read
        try {
            // The value returned by read is the status; reportFailure filters out STATUS_OK.
            reportFailure(decoder.read(input), null);
        } catch (final Throwable error) {
            reportFailure(Decoder.STATUS_ERROR_FORMAT, error);
        } finally {
            // Close input
            try {
                input.close();
            } catch (Throwable error) {
            }
        }
    }

    /**
     * 暂停功能
     * @param paused
     */
    public final void setPaused(boolean paused) {
        if (decoder == null)
            return;
        decoder.setPaused(paused);
    }

    /**
     * 终止
     */
    public final void setTerminated() {
        if (decoder == null)
            return;
        decoder.setTerminated();
    }

    /**
     * 读取失败回调
     * @param status
     * @param exception
     */
    private final void reportFailure(int status, Throwable exception) {
        if (status == Decoder.STATUS_OK || listener == null)
            return;
        listener.onReadFailed(status, exception);
    }

}
