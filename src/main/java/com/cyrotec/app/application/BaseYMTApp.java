/*
 * Keeps a process-wide reference to the application object and tracks the activity most recently
 * created or resumed, using the platform's activity lifecycle callbacks. getApp returns null until
 * onCreate has run.
 */
package com.cyrotec.app.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application base: knows itself and the activity on top.
 */
public class BaseYMTApp extends Application {

    /**
     * Set in onCreate. It is static so code without a Context can still reach the application.
     */
    private static BaseYMTApp app;

    private Activity currentActivity;

    public static BaseYMTApp getApp() {
        return app;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // currentActivity is set on create and on resume. It is cleared on destroy only when the
        // destroyed activity is still the tracked one, so destroying an older activity lower in
        // the stack leaves the current one in place.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
