/*
 * Describes a popup as a show_type code plus a payload, with equality that goes deep. The popup
 * compares its payload, the payload compares its fields and its ordered links, and each link
 * compares its text, target and action. A creation timestamp also enters equals and hashCode, so
 * popups with identical content built at different moments differ.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 出价和选客户通用弹框
 *
 */
public class CommonPopupEntity implements Serializable {
    /*弹窗展现方式*/
    public int show_type;
    @Nullable
    public PopPayloadEntity pop_payload;
    /*创建时间，参与相等比较*/
    private long createdTime;

    public CommonPopupEntity() {
        AppMethodBeat.i(15694);
        // Stamped in milliseconds. Two popups built in the same millisecond with equal show_type
        // and payload compare equal, while one built a millisecond later does not. A
        // Java-serialized copy restores the stored time instead of running this constructor, so it
        // equals its source.
        this.createdTime = System.currentTimeMillis();
        AppMethodBeat.o(15694);
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(15695);
        if (this == o) {
            AppMethodBeat.o(15695);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(15695);
            return false;
        }

        CommonPopupEntity that = (CommonPopupEntity) o;

        // Primitive checks run first, so the payload is walked only when they pass.
        if (show_type != that.show_type) {
            AppMethodBeat.o(15695);
            return false;
        }
        if(createdTime != that.createdTime){
            AppMethodBeat.o(15695);
            return false;
        }
        boolean result = pop_payload != null ? pop_payload.equals(that.pop_payload) : that.pop_payload == null;
        AppMethodBeat.o(15695);
        return result;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(15696);
        // Mixes show_type, payload and createdTime with the multiply-by-31 pattern. For example,
        // show_type 1 with a null payload gives 31 after the payload step, and 961 plus the folded
        // createdTime after the last step.
        int result = show_type;
        result = 31 * result + (pop_payload != null ? pop_payload.hashCode() : 0);
        result = 31 * result + (int) (createdTime ^ (createdTime >>> 32));
        AppMethodBeat.o(15696);
        return result;
    }

    /**
     * A non-static inner class, so building one in code needs an outer instance, as in popup.new
     * PopPayloadEntity().
     */
    public class PopPayloadEntity implements Serializable {
        public String content_url = "";
        public String title = "";
        public String sub_title = "";
        /**
         * Compared through its own equals, so whether two payloads match depends on the runtime
         * type of content.
         */
        @Nullable
        public Object content;
        /*是否可响应点击外部取消*/
        public boolean cancelable = true;
        @Nullable
        public ArrayList<PopPayloadLinkEntity> links;
        /*优先级*/
        public int priority;

        @Override
        public boolean equals(Object o) {
            AppMethodBeat.i(15669);
            if (this == o) {
                AppMethodBeat.o(15669);
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                AppMethodBeat.o(15669);
                return false;
            }

            PopPayloadEntity that = (PopPayloadEntity) o;

            // Compares priority and cancelable first, then the strings with null-safe checks.
            // content goes through its own equals, and links through ArrayList.equals, which
            // matches link entities pairwise in order, so the same links in a different order are
            // unequal.
            if (priority != that.priority) {
                AppMethodBeat.o(15669);
                return false;
            }
            if(cancelable != that.cancelable){
                AppMethodBeat.o(15669);
                return false;
            }
            if (content_url != null ? !content_url.equals(that.content_url) : that.content_url != null) {
                AppMethodBeat.o(15669);
                return false;
            }
            if (title != null ? !title.equals(that.title) : that.title != null) {
                AppMethodBeat.o(15669);
                return false;
            }
            if (sub_title != null ? !sub_title.equals(that.sub_title) : that.sub_title != null) {
                AppMethodBeat.o(15669);
                return false;
            }
            if (content != null ? !content.equals(that.content) : that.content != null) {
                AppMethodBeat.o(15669);
                return false;
            }
            boolean result = links != null ? links.equals(that.links) : that.links == null;
            AppMethodBeat.o(15669);
            return result;
        }

        @Override
        public int hashCode() {
            AppMethodBeat.i(15670);
            // Hashes the same fields that equals checks, with cancelable counted as 1 or 0, so
            // equal payloads share a hash.
            int result = priority;
            result = 31 * result + (content_url != null ? content_url.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (sub_title != null ? sub_title.hashCode() : 0);
            result = 31 * result + (content != null ? content.hashCode() : 0);
            result = 31 * result + (cancelable ? 1 : 0);
            result = 31 * result + (links != null ? links.hashCode() : 0);
            AppMethodBeat.o(15670);
            return result;
        }
    }


    /*链接，包含文字和跳转地址*/
    public class PopPayloadLinkEntity implements Serializable {
        public String text = "";
        public String target_url = "";
        public int action;

        @Override
        public boolean equals(Object o) {
            AppMethodBeat.i(15692);
            if (this == o) {
                AppMethodBeat.o(15692);
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                AppMethodBeat.o(15692);
                return false;
            }

            PopPayloadLinkEntity that = (PopPayloadLinkEntity) o;

            // Equal when action, text and target_url all match; a null string matches only another
            // null.
            if (action != that.action) {
                AppMethodBeat.o(15692);
                return false;
            }
            if (text != null ? !text.equals(that.text) : that.text != null) {
                AppMethodBeat.o(15692);
                return false;
            }
            boolean result = target_url != null ? target_url.equals(that.target_url) : that.target_url == null;
            AppMethodBeat.o(15692);
            return result;
        }

        @Override
        public int hashCode() {
            AppMethodBeat.i(15693);
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + action;
            result = 31 * result + (target_url != null ? target_url.hashCode() : 0);
            AppMethodBeat.o(15693);
            return result;
        }
    }
}
