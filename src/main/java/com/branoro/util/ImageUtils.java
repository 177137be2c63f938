/*
 * Writes image bytes to a file and turns bitmaps into PNG bytes or into JPEG bytes kept under a
 * size limit.
 */
package com.branoro.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    private static final int MAX_BYTES = 100 * 1024;

    public static void saveImage(String path, byte[] data) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // If the folders cannot be made, the FileOutputStream below throws, and the caller sees an
        // IOException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect here.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * JPEG of lower quality until it is at most 100 KB (or the quality is down to 10).
     */
    public static byte[] compressImage2Bytes(Bitmap bm) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90, … 10, so there are at most ten compressions. If quality 10 is
        // still over 100 KB, that larger result is returned. reset reuses the buffer.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
