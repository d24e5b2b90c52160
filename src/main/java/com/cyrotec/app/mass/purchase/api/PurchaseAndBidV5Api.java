/*
 * Defines the purchase-list, my-purchase, complaint, contact-check and finish-bidding calls. Each
 * request class is bound to its response class through the YmtRequest type parameter and to a path
 * through @Post. Three requests build their JSON body by serializing themselves with Gson, so
 * their private field names, such as start and page_size, become the keys. The three hand-written
 * responses parse the incoming JSON into a second instance of their own class and copy its fields
 * back, so their getters return defaults until populateUsingJSONObject has run. isStatusError
 * reports any non-zero status as an error.
 */
package com.cyrotec.app.mass.purchase.api;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.UserBidHintEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseAndBidV5Api {

    /**
     * 求购列表接口v11
     */
    @Post(background = false, value = "jy/v11/purchase/search")
    @NBSInstrumented
    public static class PurchaseListRequest extends YmtRequest<PurchaseListResponse> {
        private long category_id;
        private long product_id;
        private long breed_id;
        private long location_id;
        private int start;
        private int page_size;

        /**
         * Negative ids are clamped to 0, so PurchaseListRequest(0, 20, -1, 5, -3, 0) sends
         * category_id 0, product_id 5, breed_id 0 and location_id 0. start and page_size are sent
         * as given, with no check.
         */
        public PurchaseListRequest(int start, int page_size, long category_id, long product_id, long breed_id, long location_id) {
            AppMethodBeat.i(15712);
            this.start = start;
            this.page_size = page_size;
            this.category_id = category_id < 0 ? 0 : category_id;
            this.product_id = product_id < 0 ? 0 : product_id;
            this.breed_id = breed_id < 0 ? 0 : breed_id;
            this.location_id = location_id < 0 ? 0 : location_id;
            AppMethodBeat.o(15712);
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // The AppMethodBeat.i and AppMethodBeat.o calls bracket the body with the same number,
            // so they must stay paired if the method is edited.
            AppMethodBeat.i(15713);
            Gson gson = new Gson();
            // Serializes this request itself, so every field declared here becomes a top-level
            // key, and renaming a field changes the key the server receives. The Gson check is
            // always true for a new Gson, so the instrumented toJson path is used.
            JSONObject jsonObject= NBSJSONObjectInstrumentation.init( !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this));
            AppMethodBeat.o(15713);
            return jsonObject;
        }

        @Override
        public
        @Nullable
        byte[] getPostBlob() {
            // Returns null, so no byte blob is supplied for this request.
            return null;
        }
    }

    /**
     * 求购列表接口v11
     */
    @NBSInstrumented
    public static class PurchaseListResponse implements IAPIResponse {

        private int status;
        private
        @Nullable
        UserBidHintEntity user_bid_hint;

        private
        @Nullable
        ArrayList<BidPurchaseEntity> purchase_list;

        @Nullable
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            AppMethodBeat.i(15737);
            Gson gson = new Gson();
            String jsonString = null;
            // Only a null json takes this branch, and json.toString() then throws
            // NullPointerException.
            if (!(json instanceof JSONObject)) {
                jsonString = json.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(json);
            }
            // Parses into a separate PurchaseListResponse rather than into this, then copies
            // status, user_bid_hint and purchase_list. A missing status key leaves status at 0,
            // which isStatusError reads as success.
            PurchaseListResponse response = (!(gson instanceof Gson) ? gson.fromJson(jsonString, PurchaseListResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, PurchaseListResponse.class));
            status = response.status;
            user_bid_hint = response.user_bid_hint;
            purchase_list = response.purchase_list;
            AppMethodBeat.o(15737);
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        public
        @Nullable
        UserBidHintEntity getUserBidHint() {
            return user_bid_hint;
        }

        public
        @Nullable
        ArrayList<BidPurchaseEntity> getPurchaseList() {
            return purchase_list;
        }
    }

    /**
     * 是否展示投诉按钮和投诉提交
     */
    @Post("jy/v12/bid/check_right")
    public static class ConstactCheckRequest extends YmtRequest<ConstactCheckResponse> {
        private long purchase_id;

        public ConstactCheckRequest(long purchase_id) {
            this.purchase_id = purchase_id;
        }
    }

    /**
     * Declares no fields of its own, so callers get only what YmtResponse carries.
     */
    public static class ConstactCheckResponse extends YmtResponse {
    }

    /**
     * 物流投诉接口 v12
     */
    @Post("jy/v12/bid/purchase_claim")
    public static class PurchaseComplainRequest extends YmtRequest<PurchaseComplainResponse> {
        private long purchase_id;
        private int contact;     // 1：收到报价电话未通 2：电话一致，但是报价往返变化 3：电话无报价。
        private String additional; //补充说明。

        /**
         * contact is meant to be one of the codes 1 to 3 listed beside the field. The constructor
         * stores it without checking, as it does additional, which may be null.
         */
        public PurchaseComplainRequest(long purchase_id, int contact, String additional) {
            this.purchase_id = purchase_id;
            this.contact = contact;
            this.additional = additional;
        }
    }

    public static class PurchaseComplainResponse extends YmtResponse {
    }

    /**
     * 我的求购列表接口v12
     */
    @Post(background = false, value = "jy/v12/purchase/my_list")
    @NBSInstrumented
    public static class MyPurchaseListRequest extends YmtRequest<MyPurchaseListResponse> {
        private int start;
        private int page_size;

        /**
         * Unlike PurchaseListRequest, no bounds are applied here: start and page_size go into the
         * body as passed.
         */
        public MyPurchaseListRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(15738);
            Gson gson = new Gson();
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this));
            AppMethodBeat.o(15738);
            return jsonObject;
        }

        @Override
        public
        @Nullable
        byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * 我的求购列表接口v12
     */
    @NBSInstrumented
    public static class MyPurchaseListResponse implements IAPIResponse {

        private int status;
        private int cnt_ongoing;

        private
        @Nullable
        ArrayList<PurchaseInfoEntity> purchase_info_list;

        @Nullable
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            AppMethodBeat.i(15724);
            Gson gson = new Gson();
            String jsonString = null;
            if (!(json instanceof JSONObject)) {
                jsonString = json.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(json);
            }
            // Uses the same copy-back pattern. status, cnt_ongoing and purchase_info_list are
            // taken from the freshly parsed instance, and the list stays null when its key is
            // missing.
            MyPurchaseListResponse response = (!(gson instanceof Gson) ? gson.fromJson(jsonString, MyPurchaseListResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, MyPurchaseListResponse.class));
            status = response.status;
            cnt_ongoing = response.cnt_ongoing;
            purchase_info_list = response.purchase_info_list;
            AppMethodBeat.o(15724);
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        public
        @Nullable
        ArrayList<PurchaseInfoEntity> getPurchaseInfoList() {
            return purchase_info_list;
        }
    }

    /**
     * 我的求购列表接口v12 结束接单
     */
    @Post(background = false, value = "jy/v11/purchase/finish_bid")
    @NBSInstrumented
    public static class FinishBiddingMyPurchaseRequest extends YmtRequest<FinishBiddingMyPurchaseResponse> {
        private long purchase_id;

        /**
         * purchase_id, the only field declared in this class, becomes a key of the body that
         * toJSONObject serializes from this object.
         */
        public FinishBiddingMyPurchaseRequest(long purchase_id) {
            this.purchase_id = purchase_id;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(15727);
            Gson gson = new Gson();
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this));
            AppMethodBeat.o(15727);
            return jsonObject;
        }

        @Override
        public
        @Nullable
        byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * 我的求购列表接口v12  结束接单
     */
    public static class FinishBiddingMyPurchaseResponse extends YmtResponse {
    }
}
