/*
 * Covers publishing a purchase and looking up its origin localities. PublishPurchaseV5Request
 * sends the fields of a caller-built PublishPurchaseEntity as its body. PublishPurchaseV5Response
 * fills itself by parsing the reply into a second instance and copying five fields.
 * GetProvenanceRequest posts a product id and receives a nullable list of LocalityEntity.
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
import com.cyrotec.app.mass.purchase.apiEntity.LocalityEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishPurchaseEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCreateApi {

    /**
     * 发布求购V5
     */
    @Post(background = false, value = "jy/v12/purchase/publish_purchase")
    @NBSInstrumented
    public static class PublishPurchaseV5Request extends YmtRequest<PublishPurchaseV5Response> {
        private PublishPurchaseEntity entity;

        public PublishPurchaseV5Request(PublishPurchaseEntity entity) {
            this.entity = entity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(15726);
            Gson gson = new Gson();
            // Serializes entity rather than this, so the entity's fields sit at the top level of
            // the body instead of under an entity key. As elsewhere, the instrumented toJson
            // branch is the one taken.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(entity) : NBSGsonInstrumentation.toJson(gson, entity));
            AppMethodBeat.o(15726);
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
     * 发布求购V5
     */
    @NBSInstrumented
    public static class PublishPurchaseV5Response implements IAPIResponse {

        private int status;
        private int notify_count;
        /**
         * purchase_id, purchase_spec and purchase_share_img are kept as strings, and each stays
         * null when the reply omits it.
         */
        private @Nullable
        String purchase_id;
        private @Nullable
        String purchase_spec;
        private @Nullable
        String purchase_share_img;

        @Nullable
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            AppMethodBeat.i(15715);
            Gson gson = new Gson();
            String jsonString = null;
            if (!(json instanceof JSONObject)) {
                jsonString = json.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(json);
            }
            // Parses into a fresh PublishPurchaseV5Response and copies status, purchase_id,
            // notify_count, purchase_spec and purchase_share_img. Keys absent from the JSON leave
            // status and notify_count at 0 and the strings null. A null json throws
            // NullPointerException at json.toString().
            PublishPurchaseV5Response response = (!(gson instanceof Gson) ? gson.fromJson(jsonString, PublishPurchaseV5Response.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, PublishPurchaseV5Response.class));
            status = response.status;
            purchase_id = response.purchase_id;
            notify_count = response.notify_count;
            purchase_spec = response.purchase_spec;
            purchase_share_img = response.purchase_share_img;
            AppMethodBeat.o(15715);
        }

        @Override
        public boolean isStatusError() {
            // Any non-zero status, such as 1, is an error. Status 0, including the default when
            // the key is missing, is success.
            return status != 0;
        }

        public
        @Nullable
        String getPurchase_id() {
            return purchase_id;
        }

        public
        @Nullable
        String getPurchase_spec() {
            return purchase_spec;
        }

        public
        @Nullable
        String getPurchase_share_img() {
            return purchase_share_img;
        }
    }

    /**
     * V5 求购发布地接口
     */
    @Post(background = false, value = "jy/v12/purchase/get_provenance")
    public static class GetProvenanceRequest extends YmtRequest<GetProvenanceResponse> {
        private long product_id;

        /**
         * product_id is the only field declared here and the only input this provenance request
         * takes.
         */
        public GetProvenanceRequest(long product_id) {
            this.product_id = product_id;
        }
    }

    public static class GetProvenanceResponse extends YmtResponse {
        /**
         * A missing result key leaves this list null rather than empty, so check it before
         * iterating.
         */
        public
        @Nullable
        List<LocalityEntity> result;
    }

}
