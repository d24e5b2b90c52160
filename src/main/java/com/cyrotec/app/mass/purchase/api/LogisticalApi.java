/*
 * Declares the logistics calls: fetching truck size and type options, fetching expected
 * loading-time options, and publishing a shipment. The two configuration requests declare no
 * fields, so they add nothing beyond what YmtRequest holds. The publish request copies its values
 * from a LogisPublishEntity, and its response carries a single id.
 */
package com.cyrotec.app.mass.purchase.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntity.LogisPublishEntity;
import com.cyrotec.app.mass.purchase.apiEntity.LogisTimeEntity;
import com.cyrotec.app.mass.purchase.apiEntity.LogisTruckSizeOrTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class LogisticalApi {
    @Post(value = "/logistics/v1/list_truck_config")
    public static class TruckConfigRequest extends YmtRequest<TruckConfigResponse> {

    }

    public static class TruckConfigResponse extends YmtResponse {
        /**
         * Both option lists and the title are nullable, so each must be checked before it is
         * shown.
         */
        @Nullable
        public LogisTruckSizeOrTypeEntity truck_size;
        @Nullable
        public LogisTruckSizeOrTypeEntity truck_type;
        @Nullable
        public String title;
    }

    @Post(value = "/logistics/v1/expect_load_time")
    public static class TimeConfigRequest extends YmtRequest<TimeConfigResponse> {

    }

    public static class TimeConfigResponse extends YmtResponse {
        /**
         * Both fields start non-null, unlike the nullable fields of TruckConfigResponse.
         */
        public List<LogisTimeEntity> expect_time = new ArrayList<>();
        public String title = "";
    }

    @Post(value = "/logistics/v1/publish_logis")
    public static class TruckPublishRequest extends YmtRequest<TruckPublishResponse> {
        private long source_adcode;//出发地
        private long dest_adcode;//目的地
        private List<Long> truck_size;//车长_ids,数据可从接口中获取
        private List<Long> truck_type;//车型_ids,数据可从接口中获取
        private String goods;//托运货物
        private long weight;//货物重量
        @Nullable
        private String remarks;//备注
        private String expect_time;//装货时间
        private long time_interval;//发布时间戳
        private long transport_price;

        /**
         * Copies the entity field by field, with two exceptions. remarks is set only when
         * non-empty, so an empty or null value leaves it null. transport_price is set only when it
         * is not -1, so -1 leaves it at 0 while 350 sends 350.
         */
        public TruckPublishRequest(LogisPublishEntity logisPublishEntity) {
            this.source_adcode = logisPublishEntity.getSource_adcode();
            this.dest_adcode = logisPublishEntity.getDest_adcode();
            this.truck_size = logisPublishEntity.getTruck_size();
            this.truck_type = logisPublishEntity.getTruck_type();
            this.goods = logisPublishEntity.getGoods();
            this.weight = logisPublishEntity.getWeight();
            if (!TextUtils.isEmpty(logisPublishEntity.getRemarks()))
                this.remarks = logisPublishEntity.getRemarks();
            this.expect_time = logisPublishEntity.getExpect_time();
            this.time_interval = logisPublishEntity.getTime_interval();
            if (logisPublishEntity.getTransport_price() != -1)
                this.transport_price = logisPublishEntity.getTransport_price();
        }
    }

    public static class TruckPublishResponse extends YmtResponse {
        public long id;
    }


}
