/*
 * Activity subclass with an empty body, so it behaves exactly like YmtPluginActivity.
 */
package com.cyrotec.app.mass.purchase;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class BidActivity extends YmtPluginActivity {
}
