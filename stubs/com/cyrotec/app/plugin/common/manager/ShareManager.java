// Stand-in for the host's social sharing (WeChat, Moments, QQ, QZone). It hands the host an
// ACTION_SEND Intent with the title, summary, picture and target as extras.
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * build() puts share_type and arg into the query of the share address it returns. It starts the
 * Intent only when an activity was set, and logs a missing handler instead of throwing.
 */
public class ShareManager {
    private final String shareUrl;

    private ShareManager(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /** The page the share points at. */
    public String getShareUrl() {
        return shareUrl;
    }

    public static class ShareBuilder {
        private Activity activity;
        private int shareTarget;
        private int shareType;
        private String arg;
        private String title;
        private String summary;
        private String imageUrl;

        public ShareBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ShareBuilder setShare_target(int shareTarget) {
            this.shareTarget = shareTarget;
            return this;
        }

        public ShareBuilder setShare_type(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public ShareBuilder setArg(String arg) {
            this.arg = arg;
            return this;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /** Hands the share to the host and returns it. */
        public ShareManager build() {
            String url = Uri.parse("ymtpage://com.cyrotec.app.mass/share").buildUpon()
                    .appendQueryParameter("share_type", String.valueOf(shareType))
                    .appendQueryParameter("arg", arg == null ? "" : arg).build().toString();
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, summary)
                    .putExtra("image_url", imageUrl)
                    .putExtra("share_url", url)
                    .putExtra("share_target", String.valueOf(shareTarget));
            if (activity != null) {
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LocalLog.log(e);
                }
            }
            return new ShareManager(url);
        }
    }
}
