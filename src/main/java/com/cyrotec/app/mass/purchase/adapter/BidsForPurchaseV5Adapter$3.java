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
 * Contact-count sort header click. Codes 7 and 8 alternate on repeated taps. From any other sort
 * it always switches to 7.
 */
@NBSInstrumented
class BidsForPurchaseV5Adapter$3 implements View.OnClickListener {
    final BidsForPurchaseV5Adapter adapter;
    final BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder holder;

    BidsForPurchaseV5Adapter$3(BidsForPurchaseV5Adapter adapter, BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder bid4PurchaseBasicInfoViewHolder) {
        this.adapter = adapter;
        this.holder = bid4PurchaseBasicInfoViewHolder;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15599);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15599);
        } else {
            LocalLog.log(v);
            // orderBy is updated before getDataWithOrderBy below, so the request uses the new
            // code.
            if (this.adapter.orderBy != 7) {
                this.adapter.orderBy = 7;
                StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按联系数排序-降序", "", "");
                this.holder.orderByContactedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
            } else {
                this.adapter.orderBy = 8;
                StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按联系数排序-升序", "", "");
                this.holder.orderByContactedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
            }

            // The other three headers are reset to the unselected down arrow and gray text,
            // leaving only this header green.
            this.holder.orderByTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
            this.holder.orderByDistanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
            this.holder.orderByPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
            this.holder.orderByTimeText.setTextColor(this.adapter.grayColor);
            this.holder.orderByContactedText.setTextColor(this.adapter.greenColor);
            this.holder.orderByDistanceText.setTextColor(this.adapter.grayColor);
            this.holder.orderByPriceText.setTextColor(this.adapter.grayColor);
            // Reloading is left to the activity. This listener only changes header state.
            this.adapter.bidListActivity.getDataWithOrderBy(this.adapter.orderBy);
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15599);
        }
    }
}
