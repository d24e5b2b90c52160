/*
 * Shows images through the Universal-Image-Loader singleton, which YmtPluginApp initialises in its
 * onCreate.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/** Loads pictures with Universal-Image-Loader. */
public class ImageLoadManager {
    /**
     * Shared options built once: images are cached in memory and on disk, and
     * CircleBitmapDisplayer draws them clipped to a circle.
     */
    private static final DisplayImageOptions AVATAR = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();

    /** A round avatar. */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, AVATAR);
    }
}
