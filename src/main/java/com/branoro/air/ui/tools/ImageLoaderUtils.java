package com.branoro.air.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Loads pictures (a URL or a file path) into image views through Glide.
 */
public class ImageLoaderUtils {

    private static Context sContext;

    public static void initImageLoader(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * @param placeholder a drawable shown while loading and on failure; 0 for none
     */
    public static void disPlay(String urlOrPath, ImageView view, int placeholder) {
        if (view == null || TextUtils.isEmpty(urlOrPath)) {
            return;
        }
        Context context = sContext != null ? sContext : view.getContext();
        Object model = urlOrPath.startsWith("http") ? urlOrPath : new File(urlOrPath);
        RequestOptions options = new RequestOptions().circleCrop();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(context).load(model).apply(options).into(view);
    }
}
