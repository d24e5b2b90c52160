/*
 * Declares the seller-side bid calls: page-action tracking, creating a bid, fetching a purchase's
 * detail and listing the seller's bids. Each request is bound by @Post to its response type and
 * posted path. BidPurchaseDetailResponse is shared by two requests, one keyed by purchase_id and
 * one by bid_id, so both yield a nullable BidPurchaseEntity in result.
 */
package com.cyrotec.app.mass.purchase.api;

import android.support.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.UserBidHintEntity;

import java.util.ArrayList;

public class PurchaseBidApi {

    /**
     * 报价/联系页面跟踪
     */
    @Post("jy/v11/bid/check_page_action")
    public static class CheckPageActionRequest extends YmtRequest<CheckPageActionResponse> {
        /**
         * A predefined action_id value. For example, new
         * CheckPageActionRequest(ACTION_BID_NOW_BTN) stores action_id "1" with a null object_id.
         */
        public static final String ACTION_BID_NOW_BTN = "1";

        private String action_id;
        private String object_id;

        public CheckPageActionRequest(String action_id, String object_id) {
            this.action_id = action_id;
            this.object_id = object_id;
        }

        public CheckPageActionRequest(String action_id) {
            this(action_id, null);
        }
    }

    public static class CheckPageActionResponse extends YmtResponse {
    }

    /**
     * 发送我的报价
     */
    public static class BidCreateResponseV5 extends YmtResponse {
        public long bid_id;
        public int purchase_can_bid; // 0不能报价， 1能报价
    }

    @Post(background = false, value = "jy/v11/bid/create")
    public static class BidCreateRequestV5 extends YmtRequest<BidCreateResponseV5> {

        public int location_id;
        public int purchase_id;
        public int purchase_status;
        public String price;
        public int price_unit;
        public String bid_desc;
        public int price_type;
        public long show_supply;//报价是否展示联系人(0：不展示 1：展示)
        public ArrayList<String> pics;
        public ArrayList<String> videos;

        public BidCreateRequestV5(int purchase_id, String price, int price_unit, int price_type, String bid_desc, ArrayList<String> pics, ArrayList<String> videos,long show_supply) {
            AppMethodBeat.i(15740);
            // location_id is filled from the current user's id, or 0 when UserInfoManager returns
            // no user. getInstance().getUser() is called twice, once for the null check and once
            // for the id.
            location_id = UserInfoManager.getInstance().getUser() == null ? 0 : UserInfoManager.getInstance().getUser().getId();
            // Every bid built by this constructor carries purchase_status 1, and no parameter
            // changes it.
            purchase_status = 1;
            this.purchase_id = purchase_id;
            this.price = price;
            this.price_unit = price_unit;
            this.bid_desc = bid_desc;
            this.price_type = price_type;
            this.pics = pics;
            this.videos = videos;
            // pics and videos are stored as passed and may be null. show_supply carries 0 or 1, as
            // the field comment states.
            this.show_supply = show_supply;
            AppMethodBeat.o(15740);
        }
    }

    @Post(background = false, value = "jy/v11/purchase/get_info")
    public static class BidPurchaseDetailRequest extends YmtRequest<BidPurchaseDetailResponse> {
        public long purchase_id;

        public BidPurchaseDetailRequest(long purchase_id) {
            this.purchase_id = purchase_id;
        }
    }

    @Post(background = false, value = "jy/v11/bid/detail_for_seller")
    public static class BidPurchaseDetailWithBidInfoRequest extends YmtRequest<BidPurchaseDetailResponse> {
        public long bid_id;

        public BidPurchaseDetailWithBidInfoRequest(long bid_id) {
            this.bid_id = bid_id;
        }
    }

    public static class BidPurchaseDetailResponse extends YmtResponse {
        public @Nullable BidPurchaseEntity result;
    }

    @Post(background = false, value = "jy/v11/bid/list_for_seller")
    public static class BidPurchaseListRequest extends YmtRequest<BidPurchaseListResponse> {

        public int start;
        public int pagesize;
        /**
         * 当前列表的状态，根据报价操作的状态，返回不同状态下的求购信息。
         * 0表示所有，1表示继续报价，2表示等待采购确认，3表示无意向，-1表示确认采购信息
         */
        public int bid_status;

        /**
         * The argument order is bid_status, start, pagesize, which differs from the field order.
         * The status codes are those in the bid_status comment; for example, 2 lists bids waiting
         * for purchase confirmation.
         */
        public BidPurchaseListRequest(int bid_status, int start, int pagesize) {
            this.start = start;
            this.pagesize = pagesize;
            this.bid_status = bid_status;
        }
    }

    public static class BidPurchaseListResponse extends YmtResponse {
        /**
         * result and user_bid_hint are both nullable and arrive together in one list response.
         */
        public @Nullable ArrayList<BidPurchaseEntity> result;

        public @Nullable UserBidHintEntity user_bid_hint;

    }
}
