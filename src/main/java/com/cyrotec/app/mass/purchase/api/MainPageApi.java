/*
 * Declares the call for the recommended supply list on the buyer home page. The request turns its
 * own fields into JSON through Gson in toJSONObject and supplies no binary body. The response
 * implements IAPIResponse and Serializable, fills itself by parsing the JSON text into a second
 * instance and copying the fields, and treats any nonzero status as an error.
 */
package com.cyrotec.app.mass.purchase.api;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.purchase.apiEntityV5.SupplyRecommendEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageApi {

    @Post("jy/v11/main_page/recommend_list")
    public static class BuyerSupplyRecommendRequest extends YmtRequest<BuyerSupplyRecommendResponse> {
        private long product_id;
        private int start;
        private int page_size;
        private int refresh;
        private String activity_type;

        /**
         * Stored as given. The camelCase parameters land in the snake_case fields page_size and
         * activity_type, and those field names become the JSON keys sent.
         */
        public BuyerSupplyRecommendRequest( long product_id, int start, int pageSize, int refresh, String activityType) {
            super();
            this.product_id = product_id;
            this.start = start;
            this.page_size = pageSize;
            this.refresh = refresh;
            this.activity_type = activityType;
        }

        /**
         * Serializes by field name. For example, product_id 0, start 20, page_size 20 and refresh
         * 1 become the keys product_id, start, page_size and refresh with those values.
         */
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        @Nullable
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class BuyerSupplyRecommendResponse implements IAPIResponse, Serializable {

        @Nullable
         private List<SupplyRecommendEntity> supplies;
      private int status;
        @Nullable
        private String user_msg;
        private int show_type;
        @Nullable
        private String redirect_url;
        public int getStatus() {
            return status;
        }

        /**
         * Gson leaves missing keys at 0 or null. A reply without status therefore parses as 0, and
         * a reply without supplies leaves getSupplies() returning null.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            BuyerSupplyRecommendResponse _api_response = gson.fromJson(jsonObject.toString(), BuyerSupplyRecommendResponse.class);
            status = _api_response.status;
            supplies = _api_response.supplies;
            user_msg = _api_response.user_msg;
            show_type = _api_response.show_type;
            redirect_url = _api_response.redirect_url;
        }

        /**
         * Any nonzero status is an error. For example, status 1 returns true even when supplies
         * were delivered.
         */
        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Null when the reply lacks a supplies key, so callers must check before iterating.
         */
        @Nullable
        public List<SupplyRecommendEntity> getSupplies() {
            return supplies;
        }

        @Nullable
        public String getUser_msg() {
            return user_msg;
        }

        public int getShow_type() {
            return show_type;
        }

        @Nullable
        public String getRedirect_url() {
            return redirect_url;
        }
    }
}
