package com.cyrotec.app.mass.purchase.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.activity.BidDetail4BuyerActivity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Bid row click. It opens the bid detail page and moves the highlight to this bid.
 */
@NBSInstrumented
class BidsForPurchaseV5Adapter$7 implements View.OnClickListener {
    final BidsForPurchaseV5Adapter adapter;
    final BidInfoEntity bidInfo;
    final BidsForPurchaseV5Adapter.Bid4PurchaseViewHolder holder;
    final int position;

    BidsForPurchaseV5Adapter$7(BidsForPurchaseV5Adapter adapter, BidInfoEntity bidInfoEntity, BidsForPurchaseV5Adapter.Bid4PurchaseViewHolder bid4PurchaseViewHolder, int i) {
        this.adapter = adapter;
        this.bidInfo = bidInfoEntity;
        this.holder = bid4PurchaseViewHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15621);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15621);
        } else {
            LocalLog.log(v);
            StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "查看报价详情", "", "" + this.bidInfo.bid_id);
            // The detail page opens on every accepted click, whatever the list size.
            this.adapter.context.startActivity(BidDetail4BuyerActivity.getIntent2Me(this.adapter.context, this.bidInfo.bid_id + ""));
            // The highlight is kept only when there are more than two entries, meaning the header
            // plus at least two bids.
            if (this.adapter.dataItemList.size() > 2) {
                this.holder.bidRootLayout.setBackgroundResource(R.color.common_item_press_light_green);
                // Refreshing the previously selected row lets it rebind with the unselected
                // background. Nothing is refreshed when the same bid is clicked again.
                if (this.adapter.selectedBidId != this.bidInfo.bid_id) {
                    this.adapter.notifyItemChanged(this.adapter.selectedPosition);
                }

                this.adapter.selectedBidId = this.bidInfo.bid_id;
                // Stores the position captured at bind time as the new selectedPosition.
                this.adapter.selectedPosition = this.position;
            }

            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15621);
        }
    }
}
