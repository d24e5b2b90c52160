/*
 * Shows a vertical list of full-width images loaded from URLs and opens a large-picture viewer
 * when one is tapped. fillPic rewrites each URL with the screen width through PicUrlParse, adds an
 * ImageView for each rewritten URL and starts loading it with memory and disk caching. Each view
 * stays hidden while loading. MyImageListener shows it only on success, with a height scaled to
 * keep the image's aspect ratio. The URL list and title are kept in fields so onClick can pass
 * them to the viewer.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

@NBSInstrumented
public class ListPicView extends LinearLayout implements View.OnClickListener {
    /**
     * The URL list from the last non-empty fillPic call, read by onClick to build the viewer's
     * image array.
     */
    @Nullable
    private List<String> picUrls;
    @Nullable
    private String picTitle;
    /**
     * The screen width in pixels, read once at construction. It is used both in the image URLs and
     * as the basis for scaling image heights.
     */
    private int picWidth;


    public ListPicView(Context context) {
        this(context, null);
    }

    public ListPicView(Context context, AttributeSet attr) {
        super(context, attr);
        picWidth = DisplayUtil.getScreenWidth();  //图片宽度为屏幕宽度
        this.setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * A null or empty list hides this view. Otherwise the views of an earlier call are removed and
     * one ImageView is added for each URL that PicUrlParse turns into a non-empty string, in list order.
     */
    public void fillPic(List<String> urls, String title) {
        if (urls == null || urls.size() <= 0) {
            this.setVisibility(View.GONE);
        } else {
            picUrls = urls;
            picTitle = title;
            removeAllViews();
            ImageView urlImageView;
            // Built again on each call. It enables memory and disk caching for every image in this
            // call.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).build();
            int loop_cnt = 0;
            for (int i=0; i<picUrls.size(); i++) {
                String str_pic = PicUrlParse(picUrls.get(i), picWidth);
                if (!TextUtils.isEmpty(str_pic)) {
                    urlImageView = new ImageView(getContext());
                    urlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    urlImageView.setOnClickListener(this);
                    // The tag is the index into picUrls, not the child position, so tapping an
                    // image still opens the right URL even after earlier entries were skipped.
                    urlImageView.setTag(i);
                    ImageLoader.getInstance().displayImage(str_pic, urlImageView, options,new MyImageListener());
                    // loop_cnt always equals the current child count, so this appends the view in
                    // list order.
                    this.addView(urlImageView, loop_cnt);
                    loop_cnt++;
                }
            }
        }

    }


    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
        LocalLog.log(view);
        final int position = (int)(view.getTag());
        // The viewer gets every URL as given, not the width-rewritten ones, together with the
        // tapped index and its URL.
        PluginWorkHelper.goBigPic(picUrls.toArray(new String[0]), position, picUrls.get(position), picTitle);
    }


    /**
     * Static, so it holds no reference to a ListPicView. It acts only on the ImageView the loader
     * passes to each callback.
     */
    private static class MyImageListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Hiding the view at the start means failed or cancelled loads leave no empty box in
            // the list.
            view.setVisibility(View.GONE);
        }
        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (view == null) return;
            // 按屏幕宽度等比缩放图片高度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                     DisplayUtil.getScreenWidth() * loadedImage.getHeight() / loadedImage.getWidth());
            params.gravity = Gravity.CENTER;
            // Adds an 8 dp gap above each image and none on the other sides.
            params.setMargins(0,DisplayUtil.dpToPx(8.0F),0,0);
            view.setLayoutParams(params);
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Nothing is done on cancel, so the view stays hidden as set in onLoadingStarted.
         */
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }


    /**
     * 链接后加宽
     *
     * @param url      原链接
     * @param dpWidth  宽度
     * @return 增加了 -dpWidth-的链接
     */
    @Nullable
    public static String PicUrlParse(String url, int dpWidth) {
        // Inserts "-width-" before the last dot-separated segment. For "img.jpg" with width 1080,
        // the parts are "img" and "jpg", and "img" is replaced by "img-1080-", giving
        // "img-1080-.jpg". A URL with no dot is returned unchanged, and an empty or null URL
        // returns null, which fillPic skips.
        String result_url;
        if (TextUtils.isEmpty(url)) {
            result_url = null;
        } else {
            String[] parts = url.split("\\.");
            if (parts != null && parts.length >= 2) {
                result_url = url.replace(parts[parts.length - 2], parts[parts.length - 2] + "-" + dpWidth + "-");
            } else {
                result_url = url;
            }
        }
        return result_url;
    }

}
