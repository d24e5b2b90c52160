/*
 * Builds a white title bar in code. It holds a back label on the left, a centred title, and two
 * right-side views that start hidden and are shown by callers through the public fields. Every
 * height and padding comes from one 48dp value converted to pixels for the current display
 * density.
 */
package com.cyrotec.app.plugin.common.ui.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar: back on the left, the title in the middle, an image and a button on the right.
 */
public class TitleBar extends RelativeLayout {

    private final TextView titleView;

    /**
     * Public and GONE at first: callers set its visibility, image and listener directly.
     */
    public final ImageView rightTopImage;

    public final TextView rightBtn;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At a density of 2.0 this is 96 px, which makes the back label's side padding 24 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setGravity(Gravity.CENTER);
        back.setPadding(height / 4, 0, height / 4, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not itself an Activity, such as a wrapper around one, the
                // tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the space between the side views, so a
        // long title can run under them.
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
        rightTopImage = new ImageView(context);
        rightTopImage.setImageResource(android.R.drawable.ic_menu_more);
        rightTopImage.setVisibility(GONE);
        params = new LayoutParams(height, height);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTopImage, params);
        rightBtn = new TextView(context);
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setVisibility(GONE);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Both right views align to the right edge with no rule between them, so they take the
        // same spot. rightBtn, added last, draws above the image.
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(rightBtn, params);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
