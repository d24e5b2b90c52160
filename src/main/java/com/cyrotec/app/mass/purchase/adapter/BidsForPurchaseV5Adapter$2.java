package com.cyrotec.app.mass.purchase.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Time-sort header click. Codes 1 and 2 alternate on repeated taps. From any other sort it always
 * switches to 1.
 */
@NBSInstrumented
class BidsForPurchaseV5Adapter$2 implements View.OnClickListener {
    final BidsForPurchaseV5Adapter adapter;
    final BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder holder;

    BidsForPurchaseV5Adapter$2(BidsForPurchaseV5Adapter adapter, BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder bid4PurchaseBasicInfoViewHolder) {
        this.adapter = adapter;
        this.holder = bid4PurchaseBasicInfoViewHolder;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15602);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15602);
        } else {
            LocalLog.log(v);
            // The code is updated before getDataWithOrderBy below, so the request uses the new
            // order.
            if (this.adapter.orderBy != 1) {
                this.adapter.orderBy = 1;
                StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按时间排序-降序", "", "");
                this.holder.orderByTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
            } else {
                this.adapter.orderBy = 2;
                StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按时间排序-升序", "", "");
                this.holder.orderByTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
            }

            // The other three headers are reset to the unselected down arrow and gray text,
            // leaving only the time header highlighted.
            this.holder.orderByContactedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
            this.holder.orderByDistanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
            this.holder.orderByPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
            this.holder.orderByTimeText.setTextColor(this.adapter.greenColor);
            this.holder.orderByContactedText.setTextColor(this.adapter.grayColor);
            this.holder.orderByDistanceText.setTextColor(this.adapter.grayColor);
            this.holder.orderByPriceText.setTextColor(this.adapter.grayColor);
            // Reloading is left to the activity. This listener only updates the header state.
            this.adapter.bidListActivity.getDataWithOrderBy(this.adapter.orderBy);
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15602);
        }
    }
}
