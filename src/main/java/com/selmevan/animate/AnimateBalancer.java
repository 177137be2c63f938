/*
 * Sits between a frame decoder and an AnimateRenderer. Each decoded frame is optionally
 * downsampled and handed to the renderer; then the calling thread is throttled and the renderer's
 * memory is trimmed. Downsampling keeps one pixel from every rate×rate block when the longer side
 * is large enough. Throttling sleeps the caller for the renderer's queued delay whenever the
 * renderer is more than BUFFER_LEFT frames behind or the queued pixels would pass BUFFER_SIZE_MAX.
 * onDecodeFinished marks the renderer loaded so it can end playback after the last frame.
 */
package com.selmevan.animate;

public final class AnimateBalancer {

    /*动画图形长宽超过其后，动画图形会被做降级处理 */
    private static final int SUBSAMPLE_THRESHOLD = 500;
    /**
     * Counted in pixels (int array entries), not bytes, because it is compared with pixel-array
     * lengths.
     */
    private static final int BUFFER_SIZE_MAX = 7 * 1024 * 1024;
    private static final int BUFFER_LEFT = 20;

    private final AnimateRenderer renderer;

    //是否对大图像做降采样处理
    private final boolean subsample;

    public AnimateBalancer(AnimateRenderer animateRenderer, boolean subsample) {
        renderer = animateRenderer;
        this.subsample = subsample;
    }

    public final void onDecodeFrame(int frameIndex, int pixels[], int imageWidth, int imageHeight, int delay) {
        // Check parameters
        if (pixels == null || renderer == null) {
            return;
        }

        final AnimateFrame frame;

        //是否需要降采样
        if (subsample) {
            int newImageW;
            int newImageH;

            // Check subsample rate
            int subsampleLength;
            int subsampleRate = 1;
            // The rate comes from the longer side L: up = ceil(L/500), and down = L/up. The rate
            // stays 1 when |down−500|/4 ≥ L−500, so sides just over the threshold are kept. For
            // example, L=501 gives up=2, down=250 and 62 ≥ 1, so the rate is 1. L=1200 gives up=3,
            // down=400 and 25 ≥ 700 fails, so the rate is 3.
            if ((subsampleLength = imageWidth > imageHeight ? imageWidth : imageHeight) >= AnimateBalancer.SUBSAMPLE_THRESHOLD) {

                int subsampleUpLen = (subsampleLength % AnimateBalancer.SUBSAMPLE_THRESHOLD == 0 ?
                        subsampleLength / AnimateBalancer.SUBSAMPLE_THRESHOLD : subsampleLength / AnimateBalancer.SUBSAMPLE_THRESHOLD + 1);
                int subsampleDownLen = (subsampleLength / (subsampleUpLen <= 0 ? 1 : subsampleUpLen));

                subsampleLength = subsampleLength - AnimateBalancer.SUBSAMPLE_THRESHOLD;
                subsampleDownLen = subsampleDownLen - AnimateBalancer.SUBSAMPLE_THRESHOLD;

                subsampleRate = (subsampleDownLen < 0 ? -subsampleDownLen : subsampleDownLen) / 4 >= (subsampleLength < 0 ? -subsampleLength : subsampleLength) ? 1 : subsampleUpLen;
            }

            newImageW = (subsampleRate > 1 ? (imageWidth / subsampleRate) : imageWidth);
            newImageH = (subsampleRate > 1 ? (imageHeight / subsampleRate) : imageHeight);

            // Subsample image if need
            final int old_pixels[];
            old_pixels = pixels;
            if (subsampleRate > 1) {
                pixels = new int[newImageW * newImageH];
            }

            // Samples the centre of each block. For a 1200×800 frame at rate 3 the offset is 1,
            // and rows 1, 4, …, 796 with columns 1, 4, …, 1198 give a 400×266 frame. At rate 1 the
            // offset is 0 and each pixel is copied onto itself.
            int subSampleRate_ofs = subsampleRate / 2;

            for (int h_i = subSampleRate_ofs, index_p = 0; h_i < newImageH * subsampleRate; h_i += subsampleRate) {
                int p_ofs = h_i * imageWidth;
                for (int w_i = subSampleRate_ofs; w_i < newImageW * subsampleRate; w_i += subsampleRate) {
                    pixels[index_p++] = old_pixels[p_ofs + w_i];
                }
            }
            //创建降采样后的帧，设置像素和宽高
            frame = new AnimateFrame(pixels, newImageW, newImageH, delay);


        } else {

            //创建原尺寸的帧，设置像素和宽高
            frame = new AnimateFrame(pixels, imageWidth, imageHeight, delay);
        }

        // Add to renderer
        renderer.addFrame(frame);

        // Check buffer
        int remainingFrames = renderer.getRemainingFrames();
        // Sleeps for the delay of the frames still queued so the renderer can catch up before
        // decoding continues.
        if ((remainingFrames > AnimateBalancer.BUFFER_LEFT) || (remainingFrames * frame.mColorPixels.length) > AnimateBalancer.BUFFER_SIZE_MAX) {

            // Try sleep
            long delayTime = renderer.getRemainingDelay();
            if (delayTime > 0)
                try {
                    Thread.sleep(delayTime);
                } catch (Throwable t) {
                }
        }

        // Check seekable and clear memory
        if (renderer.isSeekable() && renderer.getTotalMemory() > AnimateBalancer.BUFFER_SIZE_MAX) {
            renderer.disableSeekable();
            renderer.clearPreviousFrames();
        }
    }

    //解码器解码完成后
    public final void onDecodeFinished(int status) {
        // Send loaded signal
        if (renderer == null)
            return;
        renderer.setLoaded();
    }

}
