/*
 * Declares the buyer-side bidding calls: the bids on one purchase, a single bid's detail, the
 * buyer's own purchase list, a purchase search, and finishing a purchase's bidding. Each request
 * overrides toJSONObject to turn its own fields into JSON through Gson and returns null from
 * getPostBlob, so the field names become the keys sent. Every response except the last implements
 * IAPIResponse itself. Its populateUsingJSONObject parses the JSON text into a throwaway instance
 * of the same class and copies the fields across, and its commonResponseData returns null. Only
 * PurchaseListResponse reports a nonzero status as an error; the other three always answer false.
 */
package com.cyrotec.app.mass.purchase.api;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntity.BidAndSellerEntity;
import com.cyrotec.app.mass.purchase.apiEntity.BidSellerInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntity.BidUserBidHintEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BidV5Api {
    @Post(background = false, value = "jy/v11/bid/list_buyer")
    public static class BidsForPurchaseRequest extends YmtRequest<BidsForPurchaseResponse> {
        private int start;
        private int pagesize;
        private long purchase_id;
        private int order_by;

        /**
         * Values are stored as given. The page-size key here is pagesize, not page_size as in
         * PurchaseListRequest.
         */
        public BidsForPurchaseRequest(int start, int pageSize, long purchaseId, int orderBy) {
            super();
            this.start = start;
            this.pagesize = pageSize;
            this.purchase_id = purchaseId;
            this.order_by = orderBy;
        }

        /**
         * Serializes this object by its field names. For example, start 0, pageSize 20, purchaseId
         * 5 and orderBy 1 produce the keys start, pagesize, purchase_id and order_by with those
         * values. Renaming a field therefore changes the key sent.
         */
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        /**
         * Returns null, so no binary body is supplied alongside the JSON.
         */
        @Nullable
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class BidsForPurchaseResponse implements IAPIResponse {
        private int status;
        @Nullable
        private PurchaseInfoEntity purchase_info;
        @Nullable
        private ArrayList<BidAndSellerEntity> result;

        /**
         * Round-tripping through jsonObject.toString() lets Gson map keys onto the private fields.
         * A key missing from the reply leaves status at 0 and the other fields null. Malformed
         * text raises Gson's unchecked JsonSyntaxException rather than the declared JSONException.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            BidsForPurchaseResponse _api_response = gson.fromJson(jsonObject.toString(), BidsForPurchaseResponse.class);
            status = _api_response.status;
            purchase_info = _api_response.purchase_info;
            result = _api_response.result;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Always false, so a nonzero status is not flagged here; callers that care must read
         * getStatus().
         */
        @Override
        public boolean isStatusError() {
            return false;
        }

        public int getStatus() {
            return status;
        }

        @Nullable
        public PurchaseInfoEntity getPurchaseInfo() {
            return purchase_info;
        }

        /**
         * Null when the reply has no result key; an empty array gives an empty list instead.
         */
        @Nullable
        public ArrayList<BidAndSellerEntity> getResult() {
            return result;
        }
    }


    @Post(background = false, value = "jy/v11/bid/detail_buyer")
    public static class BidDetail4BuyerRequest extends YmtRequest<BidDetail4BuyerResponse> {
        //	竞价ID(必填)
        private long bid_id;

        /**
         * Only the bid id is sent, and it is stored unchecked.
         */
        public BidDetail4BuyerRequest(long bidId) {
            super();
            this.bid_id = bidId;
        }

        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Nullable
        public byte[] getPostBlob() {
            return null;
        }
    }


    public static class BidDetail4BuyerResponse implements IAPIResponse {
        private int status;
        @Nullable
        private BidInfoEntity bid_info;
        @Nullable
        private PurchaseInfoEntity purchase_info;
        @Nullable
        private BidSellerInfoEntity seller_info;
        @Nullable
        private CallInfoEntity call_info;

        /**
         * Copies status and all four payload sections. Any section the reply omits stays null, so
         * each getter below can return null independently of the others.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            BidDetail4BuyerResponse _api_response = gson.fromJson(jsonObject.toString(), BidDetail4BuyerResponse.class);
            status = _api_response.status;
            bid_info = _api_response.bid_info;
            purchase_info = _api_response.purchase_info;
            seller_info = _api_response.seller_info;
            call_info = _api_response.call_info;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            return false;
        }

        public int getStatus() {
            return status;
        }


        @Nullable
        public BidInfoEntity getBidInfo() {
            return bid_info;
        }

        @Nullable
        public PurchaseInfoEntity getPurchaseInfo() {
            return purchase_info;
        }

        @Nullable
        public BidSellerInfoEntity getSellerInfo() {
            return seller_info;
        }

        @Nullable
        public CallInfoEntity getCallInfo() {
            return call_info;
        }
    }


    @Post(background = false, value = "jy/v11/purchase/my_list")
    public static class MyPurchaseListRequest extends YmtRequest<MyPurchaseListResponse> {
        private int start;
        private int pagesize;

        /**
         * Stored as given. Note the key pagesize, which matches BidsForPurchaseRequest but not
         * PurchaseListRequest.
         */
        public MyPurchaseListRequest(int start, int pagesize) {
            super();
            this.start = start;
            this.pagesize = pagesize;
        }

        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Nullable
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class MyPurchaseListResponse implements IAPIResponse {
        private int status;
        private int cnt_ongoing;
        @Nullable
        private ArrayList<PurchaseInfoEntity> purchase_info_list;

        /**
         * Uses the same copy pattern as above; cnt_ongoing defaults to 0 when its key is absent.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            MyPurchaseListResponse _api_response = gson.fromJson(jsonObject.toString(), MyPurchaseListResponse.class);
            status = _api_response.status;
            cnt_ongoing = _api_response.cnt_ongoing;
            purchase_info_list = _api_response.purchase_info_list;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            return false;
        }

        public int getStatus() {
            return status;
        }


        @Nullable
        public ArrayList<PurchaseInfoEntity> getPurchaseInfoList() {
            return purchase_info_list;
        }
    }

    @Post(background = false, value = "jy/v11/purchase/search")
    public static class PurchaseListRequest extends YmtRequest<PurchaseListResponse> {
        private int start;
        private int page_size;
        private long category_id;
        private long product_id;
        private long breed_id;
        private long location_id;

        /**
         * Negative ids are clamped to 0, while start and page_size pass through unchanged. For
         * example, category_id -1 with product_id 12 sends category_id 0 and product_id 12.
         */
        public PurchaseListRequest(int start, int page_size, long category_id, long product_id, long breed_id, long location_id) {
            super();
            this.start = start;
            this.page_size = page_size;
            this.product_id = product_id < 0 ? 0 : product_id;
            this.breed_id = breed_id < 0 ? 0 : breed_id;
            this.location_id = location_id < 0 ? 0 : location_id;
            this.category_id = category_id < 0 ? 0 : category_id;
        }

        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Nullable
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class PurchaseListResponse implements IAPIResponse {
        private int status;
        @Nullable
        private BidUserBidHintEntity user_bid_hint;
        @Nullable
        private ArrayList<BidPurchaseEntity> purchase_list;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            PurchaseListResponse _api_response = gson.fromJson(jsonObject.toString(), PurchaseListResponse.class);
            status = _api_response.status;
            user_bid_hint = _api_response.user_bid_hint;
            purchase_list = _api_response.purchase_list;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Unlike the other responses in this class, any nonzero status counts as an error. A reply
         * without a status key parses to 0 and so counts as success.
         */
        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        @Nullable
        public BidUserBidHintEntity getUserBidHint() {
            return user_bid_hint;
        }

        @Nullable
        public ArrayList<BidPurchaseEntity> getPurchaseList() {
            return purchase_list;
        }
    }


    @Post(background = false, value = "jy/v11/purchase/finish_bid")
    public static class FinishBiddingMyPurchaseRequest extends YmtRequest<FinishBiddingMyPurchaseResponse> {
        private long purchase_id;

        /**
         * Only the purchase id is sent, and it is stored unchecked.
         */
        public FinishBiddingMyPurchaseRequest(long purchaseId) {
            purchase_id = purchaseId;
        }

        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Nullable
        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * Unlike the other responses here, it extends YmtResponse and adds no fields.
     */
    public static class FinishBiddingMyPurchaseResponse extends YmtResponse {
    }
}
