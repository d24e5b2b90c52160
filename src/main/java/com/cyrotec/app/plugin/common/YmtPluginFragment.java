/*
 * Remembers the activity it is attached to. getAttachedContext returns that activity, or the
 * plug-in application when no activity was attached.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.RxAPI;

/**
 * The base of the plug-in's fragments.
 */
public class YmtPluginFragment extends Fragment {

    protected API api = new API();
    protected RxAPI rxAPI = new RxAPI();

    private Activity attachedActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves the field unchanged, so on a first attach it
        // stays null.
        if (context instanceof Activity) {
            attachedActivity = (Activity) context;
        }
    }

    public Activity getAttachedActivity() {
        return attachedActivity;
    }

    public Context getAttachedContext() {
        return attachedActivity != null ? attachedActivity : YmtPluginApp.getInstance();
    }
}
