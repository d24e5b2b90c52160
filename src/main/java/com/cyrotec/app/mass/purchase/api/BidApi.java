/*
 * Declares the request and response types for the seller side of bidding. These cover paging
 * through bids, loading one purchase's details by purchase id or by bid id, creating a bid, and
 * asking whether a page action may go ahead. Each request extends YmtRequest, typed with its
 * matching response, and its @Post annotation names the endpoint path. Each response extends
 * YmtResponse and adds only its own payload fields. The two detail requests share one response
 * type, so both yield a BidPurchaseEntity.
 */
package com.cyrotec.app.mass.purchase.api;

import android.support.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.purchase.apiEntity.BidUserBidHintEntity;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;

import java.util.ArrayList;

public class BidApi {

    @Post(background = false, value = "jy/v12/bid/list_for_seller")
    public static class BidPurchaseListRequest extends YmtRequest<BidPurchaseListResponse> {
        public int bid_status;//竞价详情 0全部 1进行中 2已结束
        public int start;
        public int page_size;

        /**
         * Values are stored unchecked, and the status comes first in the parameter list. For
         * example, new BidPurchaseListRequest(1, 0, 20) asks for in-progress bids with start 0 and
         * page size 20.
         */
        public BidPurchaseListRequest(int bid_status, int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
            this.bid_status = bid_status;
        }
    }

    /**
     * Both payload fields are nullable, so callers must check result and user_bid_hint before
     * using them.
     */
    public static class BidPurchaseListResponse extends YmtResponse {
        @Nullable
        public ArrayList<BidForSellerListEntity> result;
        @Nullable
        public BidUserBidHintEntity user_bid_hint;
    }


    @Post(background = false, value = "jy/v11/purchase/get_info")
    public static class BidPurchaseDetailRequest extends YmtRequest<BidPurchaseDetailResponse> {
        public long purchase_id;

        public BidPurchaseDetailRequest(long purchase_id) {
            this.purchase_id = purchase_id;
        }

    }

    /**
     * Shares BidPurchaseDetailResponse with the purchase-id request above, so callers can handle
     * both entry points with one handler.
     */
    @Post(background = false, value = "jy/v11/bid/detail_for_seller")
    public static class BidPurchaseDetailWithBidInfoRequest extends YmtRequest<BidPurchaseDetailResponse> {
        public long bid_id;

        public BidPurchaseDetailWithBidInfoRequest(long bid_id) {
            this.bid_id = bid_id;
        }

    }

    public static class BidPurchaseDetailResponse extends YmtResponse {
        @Nullable
        public BidPurchaseEntity result;
    }

    @Post(value = "jy/v11/bid/create", background = false)
    public static class BidCreateRequestV5 extends YmtRequest<BidCreateResponseV5> {
        public int location_id;
        public int purchase_id;
        public String source;
        public String price;
        public int purchase_status;//求购状态 1表示求购中 0或None，或者不执行下一步判断
        public int price_type; //1:元/斤,2:元/公斤,3:元/克,4:元/袋,5:元/件,6:元/千克,7:元/枚,8:元/盒,9:元/箱
        public String bid_desc;
        public int price_unit; //1斤 2公斤 6千克 10件
        public ArrayList<String> pics;
        public ArrayList<String> videos;
        public long show_supply;

        /**
         * The parameter order differs from the field order. price_unit comes before priceType, and
         * supplyId is stored in show_supply. Swapping the two int arguments still compiles but
         * sends the wrong units.
         */
        public BidCreateRequestV5(int purchaseId, String price, int price_unit, int priceType, String bidDesc, ArrayList<String> pics, ArrayList<String> videos, long supplyId, String source) {
            // Falls back to 0 when UserInfoManager has no user; otherwise its getId() is
            // sent.
            this.location_id = UserInfoManager.getInstance().getUser() == null ? 0 : UserInfoManager.getInstance().getUser().getId();
            // Fixed at 1 whatever the caller wants, because the constructor takes no status
            // argument.
            this.purchase_status = 1;
            this.purchase_id = purchaseId;
            this.price = price;
            this.price_unit = price_unit;
            this.bid_desc = bidDesc;
            this.price_type = priceType;
            this.pics = pics;
            this.videos = videos;
            this.show_supply = supplyId;
            this.source = source;
        }
    }

    public static class BidCreateResponseV5 extends YmtResponse {
        public long bid_id;
        public int purchase_can_bid; //1: 满足1工作日结束竞价 可出价  2:不可出价(不满足1工作日结束) 3:不可以出价（近7天无抢单行为）4:不可出价(超过7天 未开课，可能因为流拍)
    }

    @Post("jy/v11/bid/check_page_action")//根据不同场景判断能否点击
    public static class CheckPageActionRequest extends YmtRequest<CheckPageActionResponse> {
        public static final String ACTION_BID_NOW_BTN = "1";//从采购列表进入 数据处理中点击“点击竞价” 按钮
        private String action_id;//点击事件id   必填
        private String object_id; //从哪个页面进入竞价（自己定义不同的值，一般是被城市） ,选填

        /**
         * Both ids are private and stored as given, with no check that the required action_id is
         * non-null.
         */
        public CheckPageActionRequest(String action_id, String object_id) {
            this.action_id = action_id;
            this.object_id = object_id;
        }

        /**
         * Delegates with a null object_id. For example, new
         * CheckPageActionRequest(ACTION_BID_NOW_BTN) sends action "1" and no source page.
         */
        public CheckPageActionRequest(String action_id) {
            this(action_id, null);
        }
    }

    /**
     * Declares no fields of its own, so the caller gets only what YmtResponse carries.
     */
    public static class CheckPageActionResponse extends YmtResponse {
    }
}
