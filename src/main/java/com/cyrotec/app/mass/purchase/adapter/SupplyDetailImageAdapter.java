/*
 * Supplies an AdapterView with picture and video thumbnails for a supply's details, built from
 * PicturePreview items that each hold an image URL and an optional video URL. getView binds a
 * reused cell, shows a placeholder and a video marker, and attaches a click handler. It also
 * starts an asynchronous Universal Image Loader request whose listener sets the final bitmap or a
 * failure drawable. Clicking a video plays it at once or after a confirmation dialog, depending on
 * the network type, and playPreviewVideo prefers a locally cached copy. Clicking a picture opens
 * the full-size viewer over all non-video pictures, and statSource goes with every statistics
 * event the clicks send.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.VideoCacheManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * 用于进货信息详情图片列表
 *
 */

public class SupplyDetailImageAdapter extends BaseAdapter {
    Context context;
    ArrayList<PicturePreview> previews;
    String statSource;
    /**
     * Reassigned on each getView to the current cell's holder. The click listener and loader
     * callbacks do not read it; they capture preview, position and imageView, so a later bind of
     * another cell cannot change what they act on.
     */
    @Nullable
    private ViewHolder holder;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions videoOptions;
    private VideoCacheManager videoCacheManager;

    private int screenWidth = DisplayUtil.getScreenWidth();
    private int viewPagerHeight = PurchaseApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.commodity_detail_viewpager_hight);

    public SupplyDetailImageAdapter(Context context, ArrayList<PicturePreview> previews, String statSource) {
        AppMethodBeat.i(15643);
        videoCacheManager = VideoCacheManager.getInstance();

        this.context = context;
        this.previews = previews;
        this.statSource = statSource;

        final Resources resources = context.getResources();

        // Both option sets cache on disk and in memory, fade in over 50 ms, decode as RGB_565 (2
        // bytes per pixel instead of 4 for ARGB_8888) and scale exactly to the target size. Only
        // imageOptions has a failure drawable, so for videos the listener below supplies one
        // itself.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(resources.getDrawable(R.drawable.default_img_loading))
                .showImageOnFail(resources.getDrawable(R.drawable.default_img_load_failed))
                .build();

        videoOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(resources.getDrawable(R.drawable.img_vpreview_loading))
                .build();

        AppMethodBeat.o(15643);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(15644);
        // A null list counts as empty, so no rows are requested until a list is given.
        if (previews == null) {
            AppMethodBeat.o(15644);
            return 0;
        } else {
            int size = previews.size();
            AppMethodBeat.o(15644);
            return size;
        }
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        AppMethodBeat.i(15645);
        // A null list or an out-of-range position returns null instead of throwing.
        if (previews == null || position < 0 || position >= previews.size()) {
            AppMethodBeat.o(15645);
            return null;
        } else {
            Object preview = previews.get(position);
            AppMethodBeat.o(15645);
            return preview;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(15646);
        // The click listener and loader callbacks below keep this instance, so they act on the
        // entry this bind showed.
        final PicturePreview preview = previews.get(position);
        // A new cell stores its holder in the view's tag and a reused cell reads it back, so each
        // inflated view keeps one holder for its lifetime.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_supply_detail_image, null);
            holder = new ViewHolder();

            holder.previewImage = convertView.findViewById(R.id.iv_preview);
            holder.previewIcon = convertView.findViewById(R.id.iv_preview_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // Set on every bind, so a recycled cell opens its current picture or video.
            holder.previewImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(15650);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        NBSActionInstrumentation.onClickEventExit();
                        AppMethodBeat.o(15650);
                        return;
                    }
                    LocalLog.log(v);
                    if (preview.hasVideo()) {
                        //网络类型为4时直接播放，否则先弹窗提醒
                        if (NetUtil.getNetType(context) == 4) {
                            playPreviewVideo(preview);
                        } else {
                            new AlertDialog.Builder(context)
                                    .setTitle(PurchaseApp.getInstance().getString(R.string.hint_to_play_video))
                                    .setMessage(PurchaseApp.getInstance().getString(R.string.playing_video_reminder))
                                    .setNegativeButton(PurchaseApp.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        // The handler is empty because an AlertDialog dismisses
                                        // itself on any button press, so this button only closes
                                        // the dialog.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton(PurchaseApp.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AppMethodBeat.i(15636);
                                            playPreviewVideo(preview);
                                            AppMethodBeat.o(15636);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    } else {
                        StatServiceUtil.trackEvent("image_supply", statSource, preview.getUrl());
                        ArrayList<String> urlList = new ArrayList<String>();
                        for (PicturePreview picture : previews) {
                            if (!picture.hasVideo()) {
                                urlList.add(picture.getUrl());
                            }
                        }
                        Activity activity = (Activity) context;
                        // The viewer gets only the non-video pictures in list order, and the start
                        // index is the clicked position minus the number of video entries. That
                        // lands on the clicked picture when all videos come before the pictures.
                        // With previews [video, picture, picture] and a click at position 2,
                        // urlList holds 2 URLs and 3 - 2 = 1 video, so the viewer opens at index
                        // 1, the second picture.
                        PluginWorkHelper.goBigPic(urlList.toArray(new String[urlList.size()]), position - (previews.size() - urlList.size()), "", "", true);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    AppMethodBeat.o(15650);
                }
            });
        // Shown or hidden on every bind, so a reused cell's marker matches its current entry.
        if (preview.hasVideo()) {
            holder.previewIcon.setVisibility(View.VISIBLE);
        } else {
            holder.previewIcon.setVisibility(View.GONE);
        }

        // The placeholder is set at once, before the load, so the cell does not keep the previous
        // row's bitmap while the new one loads.
        if (preview.hasVideo()) {
            holder.previewImage.setImageResource(R.drawable.img_vpreview_loading);
        } else {
            holder.previewImage.setImageResource(R.drawable.default_img_loading);
        }
        final DisplayImageOptions options = preview.hasVideo() ? videoOptions : imageOptions;
        final ImageView imageView = holder.previewImage;
        // The load is tied to the view, so binding the view again cancels a load still running for
        // its previous row. The listener then sets the bitmap itself (rounded for a video).
        // The URL is built for a px_100 square and decoded at the same size.
        ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(previews.get(position).getUrl(),
                PurchaseApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100),
                PurchaseApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100)),
                new ImageViewAware(imageView),
                options,
                new ImageSize(
                        PurchaseApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100),
                        PurchaseApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100)),
                new ImageLoadingListener() {

                    // Every start sets FIT_XY, so the placeholder and the final bitmap fill the
                    // view whatever scale type the layout gives it.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        AppMethodBeat.i(15618);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        AppMethodBeat.o(15618);
                    }

                    // A video cell gets its own failure drawable; a picture cell gets the standard
                    // one, stretched with FIT_XY.
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        AppMethodBeat.i(15619);
                        if (preview.hasVideo()) {
                            imageView.setImageResource(R.drawable.img_vpreview_load_fail);
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setImageResource(R.drawable.default_img_load_failed);
                        }

                        AppMethodBeat.o(15619);
                    }

                    // A video thumbnail is rounded by BitmapUtil.toRoundCorner with 90 before it
                    // is set. The set bitmap is then replaced by the failure drawable when it is
                    // null or has a zero width or height.
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        AppMethodBeat.i(15620);
                        if (preview.hasVideo()) {
                            imageView.setImageBitmap(BitmapUtil.toRoundCorner(loadedImage, 90));
                        } else {
                            imageView.setImageBitmap(loadedImage);
                        }

                        if (loadedImage == null || loadedImage.getHeight() == 0 || loadedImage.getWidth() == 0) {
                            if (preview.hasVideo()) {
                                imageView.setImageResource(R.drawable.img_vpreview_load_fail);
                            } else {
                                imageView.setImageResource(R.drawable.default_img_load_failed);
                            }

                        }
                        AppMethodBeat.o(15620);
                    }

                    // Does nothing; a cancel can come from binding the view again, and that bind
                    // has already set its own placeholder.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }, null);

        AppMethodBeat.o(15646);
        return convertView;
    }

    private class ViewHolder {
        @Nullable
        public ImageView previewImage;
        @Nullable
        public ImageView previewIcon;
    }

    /**
     * Always sends the play event first, then picks the source: a cached local file when one
     * exists, a wait on a cache still being filled, or else the remote video URL with the picture
     * URL as its cover.
     */
    final void playPreviewVideo(PicturePreview preview) {
        AppMethodBeat.i(15647);
        String videoUrl = preview.getVideoUrl();
        String pic = preview.getUrl();
        StatServiceUtil.trackEvent("video_play_supply", statSource, videoUrl);

        // A non-null cache entry whose file is gone falls back to the remote URL, the same call as
        // when nothing is cached; "3" goes with a local path and "2" with a remote URL.
        File localFile = videoCacheManager.getCachedVideoLocalFile(videoUrl);
        if (localFile != null) {
            String filePath = localFile.getAbsolutePath();
            if (localFile.exists()) {
                PluginWorkHelper.goVideoPlayerActivity(context, filePath, "3", "", "");
            } else {
                PluginWorkHelper.goVideoPlayerActivity(context, videoUrl, "2", pic, "");
            }
        } else if (videoCacheManager.isVideoFileToCache(videoUrl)) {
            // While the video is still being cached, a toast says so and VideoCacheManager is
            // given the context, video URL and cover to wait for that cache; nothing is played
            // directly from here.
            ToastUtil.show(PurchaseApp.getInstance().getString(R.string.video_caching));
            videoCacheManager.waitVideoCacheFinished(context, videoUrl, pic);
        } else {
            PluginWorkHelper.goVideoPlayerActivity(context, videoUrl, "2", pic, "");
        }
        AppMethodBeat.o(15647);
    }

    /**
     * Data for one cell: url is the picture or thumbnail address, and a non-empty videoUrl makes
     * the entry a video whose thumbnail is url.
     */
    public static class PicturePreview {

        /**
         * Both fields start empty rather than null, so an entry built without setters has no video
         * and getUrl returns an empty string.
         */
        private String url = "";
        private String videoUrl = "";

        public String getUrl() {
            return url;
        }

        /**
         * 设置图片地址
         *
         * @param url image url
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * TextUtils.isEmpty treats null and an empty string alike, so setVideoUrl(null) also makes
         * the entry picture-only.
         */
        public boolean hasVideo() {
            AppMethodBeat.i(15626);
            boolean hasVideo = !TextUtils.isEmpty(videoUrl);
            AppMethodBeat.o(15626);
            return hasVideo;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * 设置视频地址
         *
         * @param videoUrl video url
         */
        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
