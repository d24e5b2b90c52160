package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;

/**
 * The video cache shared with the host: a video is kept as {@code video_cache/<hash of url>.mp4}
 * in the app's cache directory and is written as {@code .tmp} beside it until it is complete.
 */
public class VideoCacheManager {
    private static final long POLL_MS = 500;
    private static final VideoCacheManager instance = new VideoCacheManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static VideoCacheManager getInstance() {
        return instance;
    }

    /** The finished file of this video, or null when it is not cached. */
    public File getCachedVideoLocalFile(String url) {
        File file = cacheFile(url, ".mp4");
        return file != null && file.exists() ? file : null;
    }

    /** True while the video is being written to the cache. */
    public boolean isVideoFileToCache(String url) {
        File file = cacheFile(url, ".tmp");
        return file != null && file.exists();
    }

    /** Plays the video once its caching ends: the cached file, or the stream if caching stopped. */
    public void waitVideoCacheFinished(final Context context, final String videoUrl, final String coverUrl) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                File done = getCachedVideoLocalFile(videoUrl);
                if (done != null) {
                    PluginWorkHelper.goVideoPlayerActivity(context, done.getAbsolutePath(), "3", null, "");
                } else if (isVideoFileToCache(videoUrl)) {
                    handler.postDelayed(this, POLL_MS);
                } else {
                    PluginWorkHelper.goVideoPlayerActivity(context, videoUrl, "2", coverUrl, "");
                }
            }
        }, POLL_MS);
    }

    private static File cacheFile(String url, String suffix) {
        if (url == null || BaseYMTApp.getApp() == null) {
            return null;
        }
        File dir = new File(BaseYMTApp.getApp().getCacheDir(), "video_cache");
        return new File(dir, Integer.toHexString(url.hashCode()) + suffix);
    }
}
