/*
 * A playback thread that shows frames as a producer appends them, timing each frame by its delay.
 * It sleeps on lock while paused and until the first frame or setLoaded sets notified; setPaused,
 * setTerminated and setNotified all wake it. In seekable mode, frames stay in the list, so
 * playback loops from the start once loading is complete. Otherwise each slot is nulled as its
 * frame is taken, and playback ends once loading is complete and every frame has been shown.
 * Subclasses draw in onNotifyRenderer, whose return value decides whether the frame delay is
 * waited out.
 */
package com.selmevan.animate;

import java.util.ArrayList;

public abstract class AnimateRenderer extends Thread {

    //同步锁
    private final Object lock = new Object();


    /**
     * 渲染器帧列表
     */
    private final ArrayList<AnimateFrame> frames = new ArrayList<>(2);


    /**
     * 监听器
     */
    private final AnimateRendererListener listener;

    /**
     * 当前帧
     */
    private volatile int currentIndex;

    /**
     * 已添加帧的像素总数
     */
    private long totalMemory;

    /**
     * 是否可操作
     */
    private volatile boolean seekable;

    /**
     * 是否被暂停
     */
    private volatile boolean paused;

    /**
     * 是否被通知
     */
    private volatile boolean notified;

    /**
     * 是否是加载状态
     */
    private volatile boolean loaded;

    /**
     * 是否被终止
     */
    private volatile boolean terminated;

    /**
     * 动画图像渲染器的构造函数
     * @param l
     * @param seekable
     * @param paused
     */
    public AnimateRenderer(final AnimateRendererListener l, final boolean seekable, final boolean paused) {
        super("____________________ARR____________________".concat(Integer.toString(l == null ? -1 : l.hashCode())));
        super.setPriority(Thread.MAX_PRIORITY);
        this.listener = l;
        this.currentIndex = 0;
        this.totalMemory = 0;
        this.seekable = seekable;
        this.paused = paused;
        this.notified = false;
        this.loaded = false;
        this.terminated = false;
    }

    @Override
    public final void run() {
        AnimateFrame frame;

        for (int frameIndex; ; ) {
            if (paused || !notified) {
                // Wait
                if (terminated) {
                    clearMemoryTerminated();
                    break;
                } else {
                    synchronized (lock) {
                        try {
                            // The state is checked again inside the lock, so a wake-up sent
                            // between the outer test and the wait is not missed.
                            if ((paused || !notified) && !terminated) {
                                lock.wait();
                            }
                        } catch (Throwable error) {
                        }
                    }
                }
                continue;
            }

            // Check current frame index
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            // When loading is done and the index is past the end, playback restarts at frame 0.
            // Before loading is done the index is kept, so newly appended frames continue from
            // there.
            if (loaded && currentIndex >= frameCount()) {
                currentIndex = 0;
            }

            // Render / notify
            for (int endIndex = frameCount(); (frameIndex = currentIndex) < endIndex; ) {
                // Check state
                if (terminated) {
                    clearMemoryTerminated();
                    return;
                }
                if (paused) {
                    break;
                }

                // Get frame
                synchronized (frames) {
                    // Seekable mode leaves the frame in place for later passes. Otherwise
                    // set(index, null) takes the frame out of the list, so it can be freed after
                    // it is shown and getRemainingDelay skips it.
                    if (seekable) {
                        frame = frames.get(frameIndex);
                    } else {
                        frame = frames.set(frameIndex, null);
                    }
                }

                // Notify
                if (frame != null) {
                    // Clock - start
                    final long startNanos = System.nanoTime();

                    //原则上这一block在进行渲染操作
                    final boolean notified = onNotifyRenderer(frame, endIndex, currentIndex, true);

                    // Clock - end
                    long delayTimeMillis = ((System.nanoTime() - startNanos) / 1000000);

                    // Delay if need
                    if (notified) {
                        // Waits the frame delay minus the time spent rendering, using 100 ms when
                        // the delay is zero or negative. A delay of 80 with 30 ms spent waits 50
                        // ms; a delay of 0 with 30 ms spent waits 70 ms. Because the wait is on
                        // lock, pause, terminate and notify calls can end it early.
                        delayTimeMillis = (frame.mDelay > 0 ? frame.mDelay : 100) - delayTimeMillis;
                        if (delayTimeMillis > 0) {
                            synchronized (lock) {
                                try {
                                    lock.wait(delayTimeMillis, 0);
                                } catch (Throwable error) {
                                }
                            }
                        }
                    }
                }
                currentIndex++;
            }

            // Cancelled or seekable
            if (terminated) {
                clearMemoryTerminated();
                break;
            } else if (loaded && (!seekable || frameCount() == 0) && frameIndex >= frameCount()) {
                clearMemoryTerminated();

                if (listener != null) {
                    listener.onRenderFinished(seekable, paused);
                }
                break;
            }
        }
    }

    /**
     * 获取剩余的帧数
     * @return
     */
    public final int getRemainingFrames() {
        // The number of frames added but not yet reached, which the balancer uses to throttle
        // decoding.
        return frameCount() - currentIndex;
    }

    private int frameCount() {
        synchronized (frames) {
            return frames.size();
        }
    }

    /**
     * 获取总内存
     * @return
     */
    public final long getTotalMemory() {
        return totalMemory;
    }

    /**
     * 获取剩余播放间隔
     * @return
     */
    public final int getRemainingDelay() {
        int delayTime = 0;
        AnimateFrame frame;
        synchronized (frames) {
            // Sums the delays of the frames after currentIndex up to the second-to-last, skipping
            // slots already nulled. With 10 frames and currentIndex 3 it adds frames 4 to 8.
            for (int i = frames.size() - 2; i > currentIndex; i--) {
                frame = frames.get(i);
                if (frame == null)
                    continue;
                delayTime += frame.mDelay;
            }
        }
        return delayTime;
    }

    /**
     * 清除之前帧
     */
    public final void clearPreviousFrames() {
        synchronized (frames) {
            // Nulls slots from the current frame backward and stops at the first slot already
            // null, because the slots before it were cleared earlier. Then it requests a garbage
            // collection.
            for (int i = Math.min(currentIndex, frames.size() - 1); i >= 0 && frames.set(i, null) != null; i--) ;
        }
        Runtime.getRuntime().gc();
    }

    /**
     * 清除终点内存
     */
    public final void clearMemoryTerminated() {
        synchronized (frames) {
            frames.clear();
        }
        Runtime.getRuntime().gc();
    }

    /**
     * 是否可操作设置
     */
    public final void disableSeekable() {
        seekable = false;
    }

    /**
     * 获取是否可以操作
     * @return
     */
    public final boolean isSeekable() {
        return seekable;
    }

    /**
     * 添加帧
     * @param frame
     */
    public final void addFrame(AnimateFrame frame) {
        // Check state
        if (terminated || frame == null || frame.mColorPixels == null) {
            return;
        }

        // Statistics total memory
        totalMemory += frame.mColorPixels.length;

        // Add
        synchronized (frames) {
            frames.add(frame);
        }

        // Notify
        setNotified();
    }

    /**
     * 设置成通知状态
     */
    public final void setNotified() {
        // Only the first call wakes the thread, because nothing in this class resets notified.
        if (notified)
            return;
        notified = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 设置成加载状态
     */
    public final void setLoaded() {
        // Marks the frame list complete. It also wakes the thread when no frame was ever added, so
        // the thread can reach the finish check with an empty list.
        loaded = true;
        setNotified();
    }

    /**
     * 设置暂停
     * @param paused
     */
    public final void setPaused(final boolean paused) {
        this.paused = paused;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 判断是否暂停
     * @return
     */
    public final boolean isPaused() {
        return paused;
    }

    /**
     * 设置终止
     */
    public final void setTerminated() {
        // The flag is checked at each wait and before each frame. The thread then clears the frame
        // list and exits without calling onRenderFinished.
        terminated = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 获取是否终止
     * @return
     */
    public final boolean isTerminated() {
        return terminated;
    }

    /**
     * 通知渲染器
     * @param frame
     * @param totalFrames
     * @param currentFrame
     * @param wait
     * @return
     */
    public abstract boolean onNotifyRenderer(AnimateFrame frame, int totalFrames, int currentFrame, boolean wait);

}
