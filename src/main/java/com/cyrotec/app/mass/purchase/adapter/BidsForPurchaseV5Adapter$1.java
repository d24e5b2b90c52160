package com.cyrotec.app.mass.purchase.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Header click that opens the purchase detail page.
 */
@NBSInstrumented
class BidsForPurchaseV5Adapter$1 implements View.OnClickListener {
    final BidsForPurchaseV5Adapter adapter;

    BidsForPurchaseV5Adapter$1(BidsForPurchaseV5Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15625);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A fast repeat click returns early. Both exits still close the instrumentation enter/exit
        // pair.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15625);
        } else {
            LocalLog.log(v);
            // Opens the detail page and records the stat only when purchase info is present and
            // its id is positive.
            if (null != this.adapter.purchaseInfo && this.adapter.purchaseInfo.purchase_id > 0L) {
                StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "查看采购详情", "", "" + this.adapter.purchaseInfo.purchase_id);
                PluginWorkHelper.goPurchaseDetail("" + this.adapter.purchaseInfo.purchase_id, "1");
            }

            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15625);
        }
    }
}
