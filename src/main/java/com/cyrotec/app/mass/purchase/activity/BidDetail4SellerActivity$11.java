/*
 * Click handler for the disabled dial control, like the handler above: it logs the view, tracks a
 * "dial_disabled" click and shows the entity's call popup, but only when that popup is set.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.view.View;

import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

class BidDetail4SellerActivity$11 implements View.OnClickListener {
    final BidPurchaseEntity entity;
    final BidDetail4SellerActivity activity;

    BidDetail4SellerActivity$11(BidDetail4SellerActivity bidDetail4SellerActivity, BidPurchaseEntity bidPurchaseEntity) {
        this.activity = bidDetail4SellerActivity;
        this.entity = bidPurchaseEntity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        LocalLog.log(view);
        StatServiceUtil.trackEvent(BidDetail4SellerActivity.STAT_PAGE_NAME, "click", "dial_disabled", "", "");
        // When call_popup is null the click is still logged and tracked, but no popup shows;
        // action_rights itself must be non-null.
        if (this.entity.action_rights.call_popup != null) {
            PopupViewManager.getInstance().showPopupView(this.entity.action_rights.call_popup);
        }
    }
}
