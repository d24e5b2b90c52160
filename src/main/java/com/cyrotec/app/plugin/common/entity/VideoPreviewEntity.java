package com.cyrotec.app.plugin.common.entity;

/** A supply's video: preview picture and video address. */
public class VideoPreviewEntity {
    private String pre_url;
    private String v_url;

    public String getPre_url() {
        return pre_url;
    }

    public String getV_url() {
        return v_url;
    }
}
