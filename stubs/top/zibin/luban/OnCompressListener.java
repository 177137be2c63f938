/*
 * Stand-in for Luban's (top.zibin.luban, an image compression library no registry serves)
 * listener: the members the app calls. Called on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** Before the compression starts. */
    void onStart();

    /** The compressed picture (or the original when it was small enough already). */
    void onSuccess(File file);

    void onError(Throwable e);
}
