package com.cyrotec.app.plugin.common.manager;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * The client config the server hands out, loaded once when first asked (until then, and after a
 * failure, the values are empty and the next ask loads again).
 */
public class ClientConfigManager {

    @Get("pub/update/supply_purchase_configs")
    public static class ClientConfigRequest extends YmtRequest<ClientConfigResponse> {
    }

    public static class ClientConfigResponse extends YmtResponse {
        public String releasegoods_title = "";
        public String ymt_tel = "";
    }

    private static volatile ClientConfigResponse config;

    private static volatile boolean loading;

    private static ClientConfigResponse config() {
        if (config == null && !loading) {
            loading = true;
            new Thread(() -> {
                try {
                    ClientConfigResponse response = (ClientConfigResponse) API.fetchNow(new ClientConfigRequest());
                    if (!response.isStatusError()) {
                        config = response;
                    }
                } catch (Exception e) {
                    LocalLog.log(e);
                } finally {
                    loading = false;
                }
            }).start();
        }
        return config == null ? new ClientConfigResponse() : config;
    }

    /** The title of the goods-transport form, or "". */
    public static String getReleasegoodsTitle() {
        return config().releasegoods_title;
    }

    /** The customer-service phone number, or "". */
    public static String getYMT_TEL() {
        return config().ymt_tel;
    }
}
