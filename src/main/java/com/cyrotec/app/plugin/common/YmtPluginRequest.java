package com.cyrotec.app.plugin.common;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtRequest;

/**
 * A request that says which plug-in sends it.
 */
public abstract class YmtPluginRequest<T extends IAPIResponse> extends YmtRequest<T> {

    public abstract String getPluginName();
}
