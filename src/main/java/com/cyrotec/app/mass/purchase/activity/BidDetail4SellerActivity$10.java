/*
 * Click handler for the disabled dial control: it logs the clicked view, records a "dial_disabled"
 * click event under the activity's stat page name, and shows the call popup from the bid entity.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.view.View;

import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

class BidDetail4SellerActivity$10 implements View.OnClickListener {
    /**
     * Captured when the listener is built, but the popup is read from it at click time.
     */
    final BidPurchaseEntity entity;
    final BidDetail4SellerActivity activity;

    BidDetail4SellerActivity$10(BidDetail4SellerActivity bidDetail4SellerActivity, BidPurchaseEntity bidPurchaseEntity) {
        this.activity = bidDetail4SellerActivity;
        this.entity = bidPurchaseEntity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        LocalLog.log(view);
        StatServiceUtil.trackEvent(BidDetail4SellerActivity.STAT_PAGE_NAME, "click", "dial_disabled", "", "");
        PopupViewManager.getInstance().showPopupView(this.entity.action_rights.call_popup);
    }
}
