/*
 * Names the purchase plugin for plugin requests and reports this build's version code as the
 * plugin version; the response type stays generic.
 */
package com.cyrotec.app.mass.purchase;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

/**
 * 采购插件专用 Request
 */
public class PurchaseRequest<T extends IAPIResponse> extends YmtPluginRequest<T> {

    @Override
    public String getPluginName() {
        return "plugin_purchase";
    }

    public int getPluginVersion() {
        return BuildConfig.VERSION_CODE;
    }

}
