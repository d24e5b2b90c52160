/*
 * Builds a vertical, centred empty-list placeholder in code from an image, a title and a
 * description. Each part stays hidden until it has content. Instances come from Builder, which
 * creates the view, sets the image only for a non-zero resource id, and passes both texts through
 * setText.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Empty-list placeholder: an optional picture, a title and a description, centred. */
public class CommonEmptyView extends LinearLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 10dp in pixels. The title gets this as its top margin and the description half of it.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        // Starts hidden so a placeholder without a picture takes no space.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = newText(context, 16, Color.parseColor("#333333"), gap);
        descView = newText(context, 13, Color.parseColor("#999999"), gap / 2);
    }

    /**
     * Adds the view to this layout as well as returning it. The call order in the constructor
     * therefore fixes the stacking: image, then title, then description.
     */
    private TextView newText(Context context, int sp, int color, int topMargin) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        addView(view, params);
        return view;
    }

    /**
     * Visibility follows the text: null or "" hides the line, and any other text shows it.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The only public setter. It can change or hide the description after build; the title and
     * image stay as built.
     */
    public void setDesc(String desc) {
        setText(descView, desc);
    }

    public static class Builder {
        private final Context context;
        /**
         * 0 means no image; build leaves the image hidden then.
         */
        private int imageRes;
        private String title;
        private String desc;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder image(int drawableRes) {
            imageRes = drawableRes;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * As a nested class, Builder can reach the private child views directly.
         */
        public CommonEmptyView build() {
            CommonEmptyView view = new CommonEmptyView(context);
            if (imageRes != 0) {
                view.imageView.setImageResource(imageRes);
                view.imageView.setVisibility(VISIBLE);
            }
            setText(view.titleView, title);
            view.setDesc(desc);
            return view;
        }
    }
}
