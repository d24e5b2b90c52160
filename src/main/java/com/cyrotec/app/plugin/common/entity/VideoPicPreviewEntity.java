/*
 * Holds a file type code, a URL type code, a preview address and a video address. equals and
 * hashCode cover all four fields, so two entries match only when every field matches.
 */
package com.cyrotec.app.plugin.common.entity;

/** A picture or a video: the preview picture and, for a video, its address. */
public class VideoPicPreviewEntity {
    private int file_type;
    private int url_type;
    private String pre_url;
    private String v_url;

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public String getPre_url() {
        return pre_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoPicPreviewEntity)) return false;
        VideoPicPreviewEntity that = (VideoPicPreviewEntity) o;
        // Objects.equals lets either address be null, and two nulls count as equal. Objects.hash
        // over the same four fields makes equal objects always share a hash.
        return file_type == that.file_type && url_type == that.url_type
                && java.util.Objects.equals(pre_url, that.pre_url) && java.util.Objects.equals(v_url, that.v_url);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(file_type, url_type, pre_url, v_url);
    }
}
