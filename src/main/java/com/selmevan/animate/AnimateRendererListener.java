package com.selmevan.animate;

/**
 * Told when a renderer has shown its last frame.
 */
public interface AnimateRendererListener {

    void onRenderFinished(boolean seekable, boolean paused);
}
