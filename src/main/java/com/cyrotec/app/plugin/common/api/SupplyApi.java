package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;

import java.util.List;

public class SupplyApi {

    /** The areas under a location id; parent 0 gives the provinces. */
    @Post("pub/location/sublist")
    public static class LocationSublistRequest extends YmtRequest<LocationSublistResponse> {
        private long parent_id;

        public LocationSublistRequest(long parentId) {
            this.parent_id = parentId;
        }
    }

    public static class LocationSublistResponse extends YmtResponse {
        public List<SubLocationEntity> data;
    }

    /** The children of a node of the category / product / breed tree; parent 0 gives the categories. */
    @Post("pub/product/sublist")
    public static class ProductSublistRequest extends YmtRequest<ProductSublistResponse> {
        private long parent_id;

        public ProductSublistRequest(long parentId) {
            this.parent_id = parentId;
        }
    }

    public static class ProductSublistResponse extends YmtResponse {
        public List<Product> data;
    }
}
