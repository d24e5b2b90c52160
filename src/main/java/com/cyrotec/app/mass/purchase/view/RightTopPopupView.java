/*
 * Inflates a corner popup showing an icon and a text inside a clickable layout. During
 * construction it is set up as a "back to main page" entry: tapping it hides the popup and then
 * calls PluginWorkHelper.goMain. setView can later replace the icon, the text or the click
 * handler, and showOrHide toggles visibility with a slide animation.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class RightTopPopupView extends RelativeLayout {

    private Context context;
    private RelativeLayout popupLayout;
    private TextView popupText;

    public RightTopPopupView(Context context) {
        super(context);
        initView(context);
    }

    public RightTopPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_right_top_popup, this);
        popupLayout = (RelativeLayout) findViewById(R.id.rl_right_top_popup);
        popupText = (TextView) findViewById(R.id.tv_right_top_popup);

        // These defaults are applied during construction. A later setView call replaces only the
        // parts it is given.
        setView(R.drawable.back_to_main_icon, PurchaseApp.getInstance().getString(R.string.back_to_main_page), new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the anonymous listener, hashCode is the listener's own, so the double-tap
                // key differs from the popup view's.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                LocalLog.log(view);
                RightTopPopupView.this.setVisibility(View.GONE);
                // Navigation is posted 10 ms later on this view's message queue, so it runs after
                // this click handler has returned with the popup already hidden.
                RightTopPopupView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PluginWorkHelper.goMain("");
                    }
                }, 10);
            }
        });
    }


    /**
     * 设置 提示图标、文本内容、点击事件
     */
    public void setView(int leftIconResID, String text, OnClickListener onClickListener) {
        // An icon id of 0 or less, empty text or a null listener keeps the current setting, so
        // callers can change just one part.
        if (leftIconResID > 0) {
            popupText.setCompoundDrawablesWithIntrinsicBounds(leftIconResID, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(text)) {
            popupText.setText(text);
        }
        if (onClickListener != null){
            popupLayout.setOnClickListener(onClickListener);
        }
    }


    /**
     * 显示时隐藏, 隐藏时显示
     */
    public void showOrHide() {
        // The branch depends only on the current visibility, so calls alternate. The animation
        // starts before the visibility change in both directions.
        if (this.getVisibility() == View.VISIBLE) {
            this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right_top));
            this.setVisibility(View.GONE);
        } else {
            this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right_top));
            this.setVisibility(View.VISIBLE);
        }
    }
}
