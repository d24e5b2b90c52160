package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

public class UserInfoApi {

    /** Whether the current user may publish a purchase; a refusal comes back as a status error. */
    @Post("jy/v11/purchase/check_publish")
    public static class CheckPublishPurchaseQualificationRequest extends YmtRequest<CheckPublishPurchaseQualificationResponse> {
    }

    public static class CheckPublishPurchaseQualificationResponse extends YmtResponse {
    }
}
