/*
 * Declares request and response types for product endpoints. GetProductPropertyRequestV5 posts a
 * product id and is bound through its type parameter to GetProductPropertyResponseV5, whose
 * nullable lists carry the spec data. HotProductsResponse instead parses its own JSON: it reads
 * the payload with Gson into a second instance of itself and copies status, total and result
 * across. Its fields therefore hold defaults until populateUsingJSONObject has run.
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
import com.cyrotec.app.mass.purchase.apiEntity.PropertyListEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductApi {
    /**
     * 发布求购的分类属性接口V5
     */
    @Post(background = false, value = "cp/v1/product/get-spec")
    public static class GetProductPropertyRequestV5 extends YmtRequest<GetProductPropertyResponseV5> {
        public long product_id;
        public GetProductPropertyRequestV5(long product_id) {
            this.product_id = product_id;
        }
    }

    /**
     * 发布求购的分类属性接口
     */
    public static class GetProductPropertyResponseV5 extends YmtResponse {
        /**
         * Each of these lists is nullable, and any one of them may be absent, so callers must
         * null-check before iterating.
         */
        public
        @Nullable
        List<PropertyListEntity> properties;
        public
        @Nullable
        List<IdNameEntity> agrc_brands;
        public
        @Nullable
        List<Integer> package_units;
        public
        @Nullable
        List<Integer> price_items;
    }

    /**
     * 热卖商品列表
     */
    @NBSInstrumented
    public static class HotProductsResponse implements IAPIResponse {

        /**
         * Stays 0 until populateUsingJSONObject copies the parsed value. isStatusError treats 0 as
         * success and any other value, such as 1 or -1, as an error.
         */
        private int status;
        private int total;
        private @Nullable
        ArrayList<HotProductEntity> result;

        public int getStatus(){
            return status;
        }

        public int getTotal(){
            return total;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            // Returns null, so this response exposes no common data object, and callers read the
            // typed getters instead.
            return null;
        }

        public
        @Nullable
        ArrayList<HotProductEntity> getHotProducts(){
            return result;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            AppMethodBeat.i(15731);
            Gson gson = new Gson();
            String jsonString = null;
            // json is declared as JSONObject, so this check fails only for null, and there
            // json.toString() throws NullPointerException. A non-null argument always goes through
            // NBSJSONObjectInstrumentation.toString.
            if (!(json instanceof JSONObject)) {
                jsonString = json.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(json);
            }
            // gson is a fresh non-null Gson, so the instrumented fromJson branch is the one taken.
            // Parsing into a new HotProductsResponse and copying its fields leaves this instance
            // in place. Keys missing from the JSON leave status and total at 0 and result null.
            HotProductsResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, HotProductsResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, HotProductsResponse.class);
            status = response.status;
            total = response.total;
            result = response.result;
            AppMethodBeat.o(15731);
        }

        /**
         * 热卖商品
         */
        public class HotProductEntity {
            private
            @Nullable
            String product_name;
            private long product_id;
            private int highlight;

            public
            @Nullable
            String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public long getProduct_id() {
                return product_id;
            }

            public void setProduct_id(long product_id) {
                this.product_id = product_id;
            }

            /**
             * Any non-zero highlight counts as highlighted, so 1 and 2 both give true and only 0
             * gives false.
             */
            public boolean isHighlighted() {
                return highlight != 0;
            }

            public void setHighlight(int highlight) {
                this.highlight = highlight;
            }
        }

    }
}
