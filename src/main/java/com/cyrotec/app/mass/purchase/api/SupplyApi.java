/*
 * Declares the request and response types for the supply-listing endpoints: loading publish
 * configs, publishing, editing, pricing, opening, closing, deleting, refreshing, listing, viewing
 * and favouriting supplies, plus fetching call info. Each request class carries its endpoint path
 * in a @Get or @Post annotation and extends YmtRequest with its matching response class as the
 * type argument, which ties each call to the type its reply is read into. Callers fill the
 * request's fields, either directly or through a constructor, before handing it to the networking
 * layer. Most responses extend YmtResponse and only declare fields. The call-info pair instead
 * does its own JSON mapping with Gson.
 */
package com.cyrotec.app.mass.purchase.api;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntity.YmtTagEntity;
import com.cyrotec.app.mass.purchase.apiEntity.BidMySupplyProductItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.BidProductPropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.BidSellerInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntity.BidSupplyAgriResEntity;
import com.cyrotec.app.mass.purchase.apiEntity.BidSupplyPriceEntity;
import com.cyrotec.app.mass.purchase.apiEntity.BidSupplyTopTipEntity;
import com.cyrotec.app.mass.purchase.apiEntity.MySupplyProductDetailEntity;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.ExtraEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.SupplyItemInSupplyListEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.SupplyPurchaseConfigAgriResEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyApi {

    /**
     * Option lists used when publishing a supply. All three fields are nullable, so callers must
     * check each one before using it.
     */
    public static class SupplyPurchaseConfigsResponse extends YmtResponse {
        @Nullable
        public ArrayList<IdNameEntity> units;
        @Nullable
        public ExtraEntity logistics;
        @Nullable
        public SupplyPurchaseConfigAgriResEntity agri_res;
    }

    /**
     * This request has no fields, so the annotated path alone defines it.
     */
    @Get("pub/update/supply_purchase_configs")
    public static class SupplyPurchaseConfigsRequest extends YmtRequest<SupplyPurchaseConfigsResponse> {

    }

    /*******supply api v12********/

    public static class PublishSupplyResponseV12 extends YmtResponse {
        @Nullable
        public String success_tip_1;//发布成功
        @Nullable
        public String success_tip_2;//请持续跟进询价信息
        @Nullable
        public String success_tip_3;//我的求购-交易中
        @Nullable
        public String success_text;//去查看
        public long supply_id;//供应ID
    }

    @Post(value = "supply_mgr/v12/supply/publish_supply", background = false)
    public static class PublishSupplyRequestV12 extends YmtRequest<PublishSupplyResponseV12> {
        /**
         * The body fields below match SupplyEditRequestV12 name for name, except that the edit
         * request adds supply_id.
         */
        public long product_id;//产品品种ID
        public long breed_id;//品牌ID
        public long market_id;//市场ID
        public long location_id;//区域ID
        @Nullable
        public List<PicNameEntity> product_img;//供应图片
        public int on_sale_time;//上市时间（时间戳）
        public int can_buy_now;//支持下单交易
        @Nullable
        public BidSupplyPriceEntity supply_price;//供应价格
        @Nullable
        public String supply_amount;//供应量
        public int supply_amount_unit;//供应单位
        @Nullable
        public List<PropertyItemEntity> properties;//注意】：仅当【发布币种】【供应单位】【采购信息】值为历史旧值，且存在品种属性值信息时该字段为必填。
        @Nullable
        public String additional;//详细描述
        @Nullable
        public List<Integer> logistic_options;//物流配置（1-农贸配送 2-物流配送）
    }

    public static class SupplyEditResponseV12 extends YmtResponse {

    }

    @Post(value = "supply_mgr/v12/supply/edit_supply", background = false)
    public static class SupplyEditRequestV12 extends YmtRequest<SupplyEditResponseV12> {
        /**
         * supply_id selects the existing supply to change. The remaining fields carry the same
         * meaning as in PublishSupplyRequestV12.
         */
        public long supply_id;//供应ID
        public long product_id;//产品品种ID
        public long breed_id;//品牌ID
        public long market_id;//市场ID
        public long location_id;//区域ID
        @Nullable
        public List<PicNameEntity> product_img;//供应图片
        public int on_sale_time;//上市时间（时间戳）
        public int can_buy_now;//支持下单交易
        @Nullable
        public BidSupplyPriceEntity supply_price;//供应价格
        @Nullable
        public String supply_amount;//供应量
        public int supply_amount_unit;//供应单位
        @Nullable
        public List<PropertyItemEntity> properties;//注意】：仅当【发布币种】【供应单位】【采购信息】值为历史旧值，且存在品种属性值信息时该字段为必填。
        @Nullable
        public String additional;//详细描述
        @Nullable
        public List<Integer> logistic_options;//物流信息（1-农贸配送 2-物流配送）
    }

    /**
     * Returns the stored values of a supply so an edit form can be filled in. Here product_img is
     * a list of plain strings, while both V12 requests take PicNameEntity items, so a caller that
     * echoes these images back has to convert them.
     */
    public static class SupplyEditInfoResponseV12 extends YmtResponse {
        @Nullable
        public String product_name;//品种名称
        @Nullable
        public String breed_name;//品牌名称
        public long product_id;//品种ID
        public long breed_id;//品牌ID
        public long market_id;//市场ID
        public long location_id;//区域ID
        /**
         * The response returns videos, but neither V12 publish nor edit request has a video field
         * to send them back.
         */
        @Nullable
        public List<VideoPreviewEntity> product_video;//供求视频
        @Nullable
        public List<String> product_img;//供求图片
        public int on_sale_time;//上市时间
        public int can_buy_now;//支持下单交易
        @Nullable
        public BidSupplyPriceEntity supply_price;//供应价格信息
        @Nullable
        public String supply_amount;//供应量
        public int supply_amount_unit;//供应单位
        @Nullable
        public List<PropertyItemEntity> properties;//品种属性
        @Nullable
        public String additional;//详细描述
        @Nullable
        public List<Integer> logistic_options;//物流信息（1-农贸配送 2-物流配送）
    }

    @Post(value = "supply_mgr/v12/supply/supply_edit_info", background = false)
    public static class SupplyEditInfoRequestV12 extends YmtRequest<SupplyEditInfoResponseV12> {
        public long supply_id;//供应ID

        public SupplyEditInfoRequestV12(long supplyId) {
            this.supply_id = supplyId;
        }
    }

    @Post(value = "supply_mgr/v12/supply/my_fav", background = false)
    public static class MyFavSupplyListRequest extends YmtRequest<MyFavSupplyListResponse> {

        /**
         * These two fields have default access, unlike most request fields here. Code outside this
         * package can therefore set them only through the constructor.
         */
        int start;
        int page_size;

        public MyFavSupplyListRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }
    }

    /**
     * top_tip and result are both nullable, so an empty or partial reply has to be handled by the
     * caller.
     */
    public static class MyFavSupplyListResponse extends YmtResponse {
        @Nullable
        public BidSupplyTopTipEntity top_tip;
        @Nullable
        public List<SupplyItemInSupplyListEntity> result;//供应列表
    }

    /*******supply api v12********/

    /*******supply api v5********/
    @Post(value = "supply_mgr/v11/supply/delete_supply", background = false)
    public static class SupplyDelRequestV5 extends YmtRequest<SupplyDelResponseV5> {
        /**
         * The V5 suffix does not match the path, which targets the v11 delete endpoint. The same
         * mismatch appears in several V5 classes below.
         */
        public long supply_id;

        public SupplyDelRequestV5(long supplyId) {
            this.supply_id = supplyId;
        }
    }

    public static class SupplyDelResponseV5 extends YmtResponse {
    }


    @Post(value = "jy/v11/supply/statistics", background = false)
    public static class SupplyStatisticsRequestV5 extends YmtRequest<SupplyStatisticsResponseV5> {
    }

    /**
     * view_num and contact_num are plain ints, so they read as 0 whenever they are not filled in.
     * url is nullable.
     */
    public static class SupplyStatisticsResponseV5 extends YmtResponse {
        public int view_num;
        public int contact_num;
        @Nullable
        public String url;
    }

    @Post(value = "supply_mgr/v11/supply/open_supply", background = false)
    public static class SupplyOpenRequestV5 extends YmtRequest<SupplyOpenResponseV5> {
        public long supply_id;

        public SupplyOpenRequestV5(long supplyId) {
            this.supply_id = supplyId;
        }
    }

    public static class SupplyOpenResponseV5 extends YmtResponse {
    }

    @Post(value = "supply_mgr/v11/supply/close_supply", background = false)
    public static class SupplyCloseRequestV5 extends YmtRequest<SupplyCloseResponseV5> {
        public long supply_id;

        public SupplyCloseRequestV5(long supplyId) {
            this.supply_id = supplyId;
        }
    }

    public static class SupplyCloseResponseV5 extends YmtResponse {
    }

    @Post(value = "supply_mgr/v12/supply/edit_price", background = false)
    public static class SupplyEditPriceRequestV5 extends YmtRequest<SupplyEditPriceResponseV5> {
        /**
         * These fields are private and can only be set through the constructor. The initializers
         * "" and -1 run first, but the constructor then assigns all four fields, so the fields end
         * up holding exactly the arguments given, including a null supplyAmount.
         */
        private long supply_id;
        private BidSupplyPriceEntity supply_price;
        private String supply_amount = "";
        private int supply_amount_unit = -1;

        public SupplyEditPriceRequestV5(long supplyId, BidSupplyPriceEntity supplyPrice, String supplyAmount, int supplyAmountUnit) {
            this.supply_id = supplyId;
            this.supply_price = supplyPrice;
            this.supply_amount = supplyAmount;
            this.supply_amount_unit = supplyAmountUnit;
        }

    }

    public static class SupplyEditPriceResponseV5 extends YmtResponse {
        public long supply_id;
        @Nullable
        public String supply_price;
        /**
         * The -1 initializer stays in place whenever the reply does not populate
         * supply_price_unit. Callers can therefore tell "no unit" apart from unit 0.
         */
        public int supply_price_unit = -1;
    }


    @Post(value = "jy/v11/supply/edit_supply", background = false)
    public static class SupplyEditRequestV5 extends YmtRequest<SupplyEditResponseV5> {
        /**
         * This older edit request differs from the V12 one: market_id and location_id are ints,
         * the price is a double with separate type and unit codes, videos go as strings, and there
         * is an in_stock flag.
         */
        public long supply_id;
        public int market_id;
        public int location_id;
        @Nullable
        public List<PicNameEntity> product_img;
        public int start_date;
        public double product_price;
        public int price_type;
        public int price_unit;
        @Nullable
        public BidSupplyAgriResEntity agriculture_resource;
        @Nullable
        public String additional;
        @Nullable
        public List<PropertyItemEntity> properties;
        @Nullable
        public List<String> product_video;
        public int in_stock;
    }

    public static class SupplyEditResponseV5 extends YmtResponse {

    }

    @Post(value = "jy/v12/supply/detail_supply", background = false)
    public static class SupplyDetailRequestV5 extends YmtRequest<SupplyDetailResponseV5> {
        /**
         * Example: opening another user's supply from the third list row gives new
         * SupplyDetailRequestV5(id, 3, 0), while opening your own supply from its detail page
         * gives new SupplyDetailRequestV5(id, 0, 1).
         */
        public SupplyDetailRequestV5(long supplyId, int pos_in_list, int is_mine) {
            this.supply_id = supplyId;
            this.pos_in_list = pos_in_list;//供求详情需要传品种ID，列表处上传pos_in_list ，详情处上传0
            this.is_mine = is_mine;//1：自己，0：别人
        }

        public long supply_id;
        public int pos_in_list;
        public int is_mine;
    }

    /**
     * The String fields start as "" and properties starts as an empty list, so they are non-null
     * after construction. They stay that way unless parsing overwrites them.
     */
    public static class SupplyDetailResponseV5 extends YmtResponse {
        public int is_my_fav;
        @Nullable
        public ArrayList<Integer> logistic_options;
        public long supply_id;
        @Nullable
        public ArrayList<String> product_img;
        @Nullable
        public ArrayList<VideoPreviewEntity> product_video;
        public int on_sale_time;
        @Nullable
        public BidSellerInfoEntity seller_info;
        /**
         * Nested entity types from MySupplyProductDetailEntity hold the trade status and the
         * seller's other listings.
         */
        @Nullable
        public MySupplyProductDetailEntity.SupplyDetailBuyNowEntity supply_status;//交易状态
        @Nullable
        public BidSupplyPriceEntity supply_price;//价格信息
        @Nullable
        public ArrayList<MySupplyProductDetailEntity.MyProductListEntity> other_supply_list;
        public String supply_name = "";//供应标题
        public String product_name = "";//品种名称
        public String breed_name = "";//品牌名称
        public String supply_amount = "";
        public int supply_amount_unit = -1;//供应单位
        public String supply_address = "";
        public String distance = "";//距离
        @Nullable
        public CallInfoEntity call_info;
        //供求活动
        public String supply_activity = "";
        public String supply_activity_url = "";
        @Nullable
        public ArrayList<YmtTagEntity> supply_service_tags;  //官方保证
        //属性列表
        public ArrayList<PropertyItemEntity> properties = new ArrayList<PropertyItemEntity>();
        //详细信息
        public String additional = "";//详细描述
        public String published_time = "";
        public String viewed_count = "";


    }

    @Post(value = "jy/v11/supply/publish_supply", background = false)
    public static class PublishSupplyRequestV5 extends YmtRequest<PublishSupplyResponseV5> {

        /**
         * Unlike the V12 publish request, this one sends the product and breed names alongside
         * their ids. It also sends a list of supply_items instead of a single price and amount.
         */
        public long product_id;
        @Nullable
        public String product_name;
        public long breed_id;
        @Nullable
        public String breed_name;
        public long market_id;
        public long location_id;
        @Nullable
        public List<PicNameEntity> product_img;
        @Nullable
        public List<BidProductPropertyItemEntity> supply_items;
        @Nullable
        public BidSupplyAgriResEntity agriculture_resource;
        @Nullable
        public String additional;

    }

    /**
     * The reply carries a list of ids, where PublishSupplyResponseV12 returns a single long.
     */
    public static class PublishSupplyResponseV5 extends YmtResponse {
        @Nullable
        public List<Long> supply_id;
    }

    @Post(value = "jy/v11/supply/refresh_supply", background = false)
    public static class RefreshSupplyListRequestV5 extends YmtRequest<RefreshSupplyListResponseV5> {
        public long supply_id;

        public RefreshSupplyListRequestV5(long supplyId) {
            this.supply_id = supplyId;
        }
    }

    public static class RefreshSupplyListResponseV5 extends YmtResponse {
    }

    @Post(value = "supply_mgr/v11/supply/list_supply", background = false)
    public static class GetSupplyListRequestV5 extends YmtRequest<GetSupplyListRequestV5ResponseV5> {
        /**
         * on_sale is a long, but both constructors take an int for it.
         */
        public long on_sale;
        public int start;
        public int page_size;
        public int product_id;

        /**
         * The paging constructor leaves product_id at 0.
         */
        public GetSupplyListRequestV5(int onSale, int start, int pageSize) {
            this.on_sale = onSale;
            this.start = start;
            this.page_size = pageSize;
        }

        /**
         * Fixes the first page of ten on-sale supplies for one product: on_sale 1, start 0,
         * page_size 10.
         */
        public GetSupplyListRequestV5(int product_id) {
            this.on_sale = 1;
            this.start = 0;
            this.page_size = 10;
            this.product_id = product_id;
        }
    }

    public static class GetSupplyListRequestV5ResponseV5 extends YmtResponse {
        public int on_sale_1;
        public int on_sale_2;
        public int on_sale_3;
        /**
         * Nullable list of the user's supplies for the requested page. It sits beside three
         * on_sale_ integer fields.
         */
        @Nullable
        public List<BidMySupplyProductItemEntity> list;

    }

    /**
     * Implements IAPIResponse directly instead of extending YmtResponse, so it supplies its own
     * parsing, status check and common data.
     */
    @NBSInstrumented
    public static class CallInfoResponse implements IAPIResponse {
        public int handle_type;
        @Nullable
        public String phone;
        @Nullable
        public ArrayList<String> dialog_msg;
        private int status;

        /**
         * Turns the JSONObject back into a string and lets Gson build a fresh CallInfoResponse
         * from it. It then copies the four fields into this instance. Gson matches JSON keys to
         * field names, so the keys must be status, handle_type, phone and dialog_msg. Any missing
         * key leaves Java's default in the copied value: 0 for the ints and null for the others.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            CallInfoResponse callInfoResponse = new Gson().fromJson(jsonObject.toString(), CallInfoResponse.class);
            this.status = callInfoResponse.status;
            this.handle_type = callInfoResponse.handle_type;
            this.phone = callInfoResponse.phone;
            this.dialog_msg = callInfoResponse.dialog_msg;
        }

        @Override
        public boolean isStatusError() {
            // Any nonzero status counts as an error. A reply with status 2 reports true, and a
            // reply with no status key parses to 0 and reports false.
            return this.status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            // Returns null, so this response offers no common response data to the caller.
            return null;
        }

    }

    @NBSInstrumented
    @Post(value = "comm/call/info/v2kick.json")
    public static class CallInfoRequest extends YmtRequest<CallInfoResponse> {
        /**
         * Both private fields are still written out, because the Gson serialization in
         * toJSONObject reads fields regardless of access.
         */
        private long to_customer_id;
        private String source;
        public String related_id;

        public CallInfoRequest(String source, String related_id, long toCustomerId) {
            this.source = source;
            this.to_customer_id = toCustomerId;
            this.related_id = related_id;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject retValue = null;
            String json = new Gson().toJson(this);
            if (null != json) {
                retValue = NBSJSONObjectInstrumentation.init(json);
            }
            return retValue;
        }
    }

}
