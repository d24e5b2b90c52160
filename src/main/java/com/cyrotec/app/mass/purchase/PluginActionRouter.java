/*
 * Declares no members, so it behaves exactly as BasePluginActionRouter does.
 */
package com.cyrotec.app.mass.purchase;

import com.cyrotec.app.plugin.common.BasePluginActionRouter;

public class PluginActionRouter extends BasePluginActionRouter {

}
