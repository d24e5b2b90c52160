/*
 * Shows supply-detail previews in an AdapterView, each held as a PicturePreview that is either a
 * plain image or a video shown by its thumbnail. getView recycles rows through a tag-stored
 * ViewHolder, loads the thumbnail with Universal Image Loader and attaches a click handler.
 * Tapping a video goes through playPreview, after a confirmation dialog when off Wi-Fi;
 * playPreview picks a cached local file, a stream, or a wait on an in-progress cache from
 * VideoCacheManager. Tapping an image opens a big-picture viewer over all non-video images.
 * statSource, given at construction, is attached to the image and video stat events.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.VideoCacheManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class BidSupplyDetailImageAdapter extends BaseAdapter {

    private DisplayImageOptions imageOptions;
    private DisplayImageOptions videoOptions;
    Context context;
    ArrayList<PicturePreview> previews;

    private int screenWidth = DisplayUtil.getScreenWidth();
    private int viewPagerHeight = PurchaseApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.commodity_detail_viewpager_hight);
    /**
     * The VideoCacheManager singleton is fetched once per adapter and is used only by playPreview.
     */
    private VideoCacheManager videoCacheManager = VideoCacheManager.getInstance();

    String statSource;

    public BidSupplyDetailImageAdapter(Context context, ArrayList<PicturePreview> previews, String statSource) {
        super();
        this.context = context;
        this.previews = previews;
        this.statSource = statSource;

        // Both option sets cache on disk and in memory, fade in over 50 ms, decode as RGB_565 (2
        // bytes per pixel, no alpha) and scale exactly to the target size. getView picks one of
        // them by hasVideo.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(50)).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        videoOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(50)).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the AdapterView never calls getView, which reads
        // previews without a null check.
        return previews == null ? 0 : previews.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // An out-of-range position or a null list gives null instead of throwing.
        if (previews != null && position >= 0 && position < previews.size()) {
            return previews.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PicturePreview preview = previews.get(position);

        ViewHolder viewHolder;
        // A fresh row inflates the layout and stores its holder as the view tag. A recycled
        // convertView hands back the stored holder instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_supply_detail_image, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_preview);
            viewHolder.videoIconView = (ImageView) convertView.findViewById(R.id.iv_preview_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }
        // The listener is replaced on each bind so it captures this call's position and preview.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here hashCode() is the anonymous listener's own, so the fast-double-click
                    // check is keyed per listener.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    if (preview.hasVideo()) {
                        int netType = NetUtil.getNetType(context);
                        // Any network other than Wi-Fi asks for confirmation before playing. Wi-Fi
                        // plays straight away.
                        if (netType != NetUtil.NET_WIFI) {
                            new AlertDialog.Builder(context)
                                    .setTitle(PurchaseApp.getInstance().getString(R.string.hint_to_play_video))
                                    .setMessage(PurchaseApp.getInstance().getString(R.string.playing_video_reminder))
                                    .setNegativeButton(PurchaseApp.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        // Cancel does nothing beyond the dialog's own dismissal.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton(PurchaseApp.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            playPreview(preview);
                                        }
                                    })
                                    .create().show();
                        } else {
                            playPreview(preview);
                        }
                    } else {
                        StatServiceUtil.trackEvent("image_supply", statSource, preview.getImageUrl());
                        ArrayList<String> imageUrlList = new ArrayList<>();
                        // Collects the URLs of all non-video previews, in list order, for the
                        // viewer.
                        for (PicturePreview p : previews) {
                            if (!p.hasVideo()) {
                                imageUrlList.add(p.getImageUrl());
                            }
                        }
                        // Converts the list position to an index among images by subtracting the
                        // video count. This holds only when every video preview comes before every
                        // image. For example, with 5 previews of which 2 are videos, tapping
                        // position 3 gives index 1, the second image.
                        int index = position - (previews.size() - imageUrlList.size());

                        Activity activity = (Activity) context;
                        PluginWorkHelper.goBigPic(imageUrlList.toArray(new String[imageUrlList.size()]), index, "", "", false);
                    }
                }
            });

        boolean hasVideo = preview.hasVideo();
        if (hasVideo) {
            viewHolder.videoIconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoIconView.setVisibility(View.GONE);
        }


        // A placeholder drawable (video or image) is set before the load, so a recycled row never
        // shows the previous item's bitmap while loading.
        if (hasVideo) {
            viewHolder.imageView.setImageResource(R.drawable.img_vpreview_loading);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.default_img_loading);
        }

        DisplayImageOptions options = hasVideo ? videoOptions : imageOptions;
        final ImageView imageView = viewHolder.imageView;
        // The URL is requested at px_100 square, and the decode target uses the same size, so the
        // request and the decoded bitmap match. The load is tied to the view, so binding the view
        // again cancels a load still running for its previous item.
        ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(previews.get(position).getImageUrl(), PurchaseApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100), PurchaseApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100)), new ImageViewAware(imageView), options, new ImageSize(PurchaseApp
                .getInstance().getResources().getDimensionPixelSize(R.dimen.px_100), PurchaseApp.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.px_100)), new ImageLoadingListener() {
            // loading started
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // FIT_XY stretches the image to the view bounds. The image failure path sets it
                // too, while a video failure keeps whatever scale type the view already had.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // loading failed
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (preview.hasVideo()) {
                    imageView.setImageResource(R.drawable.img_vpreview_load_fail);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(R.drawable.default_img_load_failed);
                }
            }

            // loading complete
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (preview.hasVideo()) {
                    // Video thumbnails pass through BitmapUtil.rotateBitmap with 90 before
                    // display; images are shown as decoded.
                    imageView.setImageBitmap(BitmapUtil.rotateBitmap(bitmap, 90));
                } else {
                    imageView.setImageBitmap(bitmap);
                }

                // A null or zero-sized result replaces the bitmap just set with the matching
                // failure drawable.
                if (bitmap == null || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
                    if (preview.hasVideo()) {
                        imageView.setImageResource(R.drawable.img_vpreview_load_fail);
                    } else {
                        imageView.setImageResource(R.drawable.default_img_load_failed);
                    }
                }

            }

            // A cancelled load leaves the placeholder in place.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        }, null);
        return convertView;
    }

    private class ViewHolder {
        @Nullable
        public ImageView imageView;
        @Nullable
        public ImageView videoIconView;
    }

    /**
     * Chooses how to play a video preview after logging the play event. A non-null cached file
     * that exists on disk plays locally with mode "3". A cached file that is not on disk, or a
     * video that is neither cached nor queued for caching, streams from videoUrl with mode "2" and
     * the thumbnail URL. A video queued for caching shows a toast and hands off to
     * waitVideoCacheFinished.
     */
    final void playPreview(PicturePreview preview) {
        String videoUrl = preview.getVideoUrl();
        String videoImageUrl = preview.getImageUrl();

        StatServiceUtil.trackEvent("video_play_supply", statSource, videoUrl);

        File videoFile = videoCacheManager.getCachedVideoLocalFile(videoUrl);
        if (videoFile != null) {
            String cachedVideoFilePath = videoFile.getAbsolutePath();
            if (videoFile.exists()) {
                PluginWorkHelper.goVideoPlayerActivity(context,
                        cachedVideoFilePath, "3", null, "");
            } else {
                PluginWorkHelper.goVideoPlayerActivity(context, videoUrl, "2", videoImageUrl, "");
            }
        } else {
            if (videoCacheManager.isVideoFileToCache(videoUrl)) {
                ToastUtil.show(PurchaseApp.getInstance().getString(R.string.video_caching));
                videoCacheManager.waitVideoCacheFinished(context, videoUrl, videoImageUrl);
            } else {
                PluginWorkHelper.goVideoPlayerActivity(context, videoUrl, "2", videoImageUrl, "");
            }
        }
    }

    /**
     * 预览数据实体（图片，可带视频）
     */
    public static class PicturePreview {
        /**
         * Both URLs start empty rather than null. The setters accept any value, and hasVideo
         * treats null and empty alike through TextUtils.isEmpty.
         */
        private String imageUrl = "";
        private String videoUrl = "";

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * A preview counts as a video exactly when videoUrl is non-empty; imageUrl then serves as
         * its thumbnail, which playPreview passes on as the video image URL.
         */
        public boolean hasVideo() {
            return !TextUtils.isEmpty(videoUrl);
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

}
