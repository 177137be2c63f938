package com.branoro.air.ui.event;

/**
 * A numbered notice between screens (e.g. 10010: close the scene screens).
 */
public class MessageEvent {

    public int msg;

    public MessageEvent(int msg) {
        this.msg = msg;
    }
}
