package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Opens a route for a plug-in: a page that the plug-in's manifest declares opens in the plug-in,
 * any other route is handed to the host. The host finds a plug-in's router by its name,
 * {@code <package>.PluginActionRouter}.
 */
public class BasePluginActionRouter {

    public static BasePluginActionRouter of(Activity activity) {
        try {
            return (BasePluginActionRouter) Class.forName(activity.getPackageName() + ".PluginActionRouter").newInstance();
        } catch (Exception e) {
            LocalLog.log(e);
            return new BasePluginActionRouter();
        }
    }

    public void route(Activity from, String url) {
        Intent intent = YmtRouter.parseIntent(url);
        Intent own = new Intent(intent).setPackage(from.getPackageName());
        ResolveInfo info = from.getPackageManager().resolveActivity(own, 0);
        if (info != null) {
            intent = own.setClassName(from, info.activityInfo.name);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e);
        }
    }
}
