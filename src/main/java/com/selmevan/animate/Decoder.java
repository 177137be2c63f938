/*
 * Base class for format decoders. read parses a stream and returns a status, and the balancer is
 * kept for subclasses. setPaused and setTerminated flip volatile flags and wake any thread waiting
 * on lock. A read loop that calls isStatusOkay between steps therefore blocks while paused and
 * stops once terminated or once status leaves STATUS_OK.
 */
package com.selmevan.animate;

import java.io.InputStream;

public abstract class Decoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR_FORMAT = 1;

    protected final AnimateBalancer balancer;
    protected int status;
    private volatile boolean paused;
    private volatile boolean terminated;

    /**
     * The monitor shared by the wait in isStatusOkay and the notifyAll in both setters.
     */
    private Object lock=new Object();

    public Decoder(AnimateBalancer animateBalancer) {
        balancer=animateBalancer;
        status = STATUS_OK;
        paused = false;
        terminated = false;
    }



    public abstract int read(InputStream stream) throws Exception;

    public final void setPaused(boolean paused) {
        this.paused=paused;
        synchronized (lock){
            lock.notifyAll();
        }
    }

    public final void setTerminated() {
        terminated=true;
        synchronized (lock){
            lock.notifyAll();
        }
    }

    /**
     * While paused, blocks once until setPaused or setTerminated wakes it. It then reports whether
     * the decoder is not terminated and status is still STATUS_OK.
     */
    public final boolean isStatusOkay() {
        if (paused) {
            synchronized (lock) {
                try {
                    // Checked again under the lock, so a resume or terminate sent just before the
                    // wait is not missed.
                    if (paused && !terminated) {
                        lock.wait();
                    }
                } catch (Throwable th) {
                }
            }
        }
        return !terminated && status == STATUS_OK;
    }

}
