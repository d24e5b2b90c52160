package com.cyrotec.app.plugin.common;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.stat.annotation.PageID;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The plug-in's application: the context its screens and helpers use.
 */
public class YmtPluginApp extends BaseYMTApp {

    private static YmtPluginApp instance;

    public static YmtPluginApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The stat page of the screen on top: the value of its {@link PageID}, or "".
     */
    public String getCurrentStagPage() {
        Activity activity = getCurrentActivity();
        PageID pageID = activity == null ? null : activity.getClass().getAnnotation(PageID.class);
        return pageID == null ? "" : pageID.value();
    }
}
