/*
 * Lazily creates one wrapper that sets up the library's global loader with default settings. It
 * then displays URLs into ImageViews using one shared options object that caches in memory and on
 * disk.
 */
package com.norretia.cash.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images from URLs through Universal Image Loader, set up on first use.
 */
public class ImageLoaderManager {

    private static ImageLoaderManager sInstance;
    /**
     * Built once and reused for every display call.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private ImageLoaderManager(Context context) {
        // Skips setup when the global loader was already initialised elsewhere, so that
        // configuration is kept.
        if (!ImageLoader.getInstance().isInited()) {
            // Uses the application context so the global loader does not hold an Activity.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * Only the first caller's context is used. Later contexts are ignored.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoaderManager(context);
        }
        return sInstance;
    }

    public void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }
}
