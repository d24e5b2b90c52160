/*
 * Wraps each layout set by resource id in a vertical root: a hidden title bar on top, and below it
 * a frame that takes the remaining height and holds the inflated layout. initViews is called once
 * the content is set. setTitleText and getRightTopImage make the bar visible.
 * startActivity(String) routes through the plug-in's router. A progress dialog is built on first
 * use and shown or dismissed as a pair.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;

/**
 * The base of the plug-in's screens: a title bar above the content (shown once a screen uses it),
 * a progress dialog, and initViews called once the content is set.
 */
public class YmtPluginActivity extends PluginActivity {

    protected API api = new API();
    protected RxAPI rxAPI = new RxAPI();

    private TitleBar titleBar;

    private ProgressDialog progressDialog;

    @Override
    public void setContentView(int layoutResID) {
        // titleBar is assigned only here. The title-bar accessors need setContentView(int) to have
        // run first, or titleBar is still null.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        titleBar.setVisibility(View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        // Height 0 with weight 1 gives the content all the height left below the title bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        getLayoutInflater().inflate(layoutResID, content, true);
        super.setContentView(root);
        // Runs after super.setContentView, so subclasses can look up views from the inflated
        // layout inside initViews.
        initViews();
    }

    protected void initViews() {
    }

    public void setTitleText(String title) {
        titleBar.setTitleText(title);
        titleBar.setVisibility(View.VISIBLE);
    }

    public View getRightTopImage() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.rightTopImage.setVisibility(View.VISIBLE);
        return titleBar.rightTopImage;
    }

    /**
     * Unlike getRightTopImage, this leaves the visibility of the bar and the button unchanged.
     */
    public View getRightBtn() {
        return titleBar.rightBtn;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Opens a {@code ymtpage://} route through the plug-in's router.
     */
    public void startActivity(String route) {
        BasePluginActionRouter.of(this).route(this, route);
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        // The dialog is built once and reused. It is not shown while the activity is finishing.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
