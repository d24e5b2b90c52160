/*
 * Handles the reply to a bid purchase detail request for the seller's bid detail screen, working
 * on the activity held in its field. A status error, a null result or a failed request each close
 * the activity and show the same "get detail failed" toast. On success the result goes to the
 * activity through access$200, and then pageType picks one of two stubbed layouts to reveal.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.view.View;
import android.view.ViewStub;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

class BidDetail4SellerActivity$1 extends APICallback {
    final BidDetail4SellerActivity activity;

    BidDetail4SellerActivity$1(BidDetail4SellerActivity bidDetail4SellerActivity) {
        this.activity = bidDetail4SellerActivity;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // Dismissed before branching so the dialog closes on every path, including the finish
        // paths.
        this.activity.dismissProgressDialog();
        // The cast assumes the request was made for a BidPurchaseDetailResponse, and any other
        // response type throws ClassCastException here.
        BidApi.BidPurchaseDetailResponse bidPurchaseDetailResponse = (BidApi.BidPurchaseDetailResponse) iAPIResponse;
        if (bidPurchaseDetailResponse.isStatusError()) {
            this.activity.finish();
            ToastUtil.show(PurchaseApp.getInstance().getString(R.string.bid_purchase_get_detail_fail));
        } else if (bidPurchaseDetailResponse.result != null) {
            // access$200 always gets the result, before either layout is picked, so it runs even
            // when pageType matches neither constant.
            BidDetail4SellerActivity.access$200(this.activity, bidPurchaseDetailResponse.result);
            // The constant is on the left of equals, so a null pageType simply matches neither
            // branch.
            if (BidDetail4SellerActivity.TYPE_TIME_OVER.equals(this.activity.pageType)) {
                ViewStub viewStub = (ViewStub) this.activity.findViewById(R.id.vs_bid_time_over);
                this.activity.setTitleText(PurchaseApp.getInstance().getString(R.string.bid_detail));
                this.activity.findViewById(R.id.btn_bid_over).setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.ll_contact_btn).setVisibility(View.GONE);
                this.activity.findViewById(R.id.rl_bid_input_stick).setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so a second delivery of this response to
                // the same activity would throw IllegalStateException.
                viewStub.inflate();
                // Runs only for the time-over layout, after the stub has been inflated.
                this.activity.bindTipsListener();
            } else if (BidDetail4SellerActivity.TYPE_BIDED.equals(this.activity.pageType)) {
                ViewStub viewStub2 = (ViewStub) this.activity.findViewById(R.id.vs_bided);
                this.activity.setTitleText(PurchaseApp.getInstance().getString(R.string.bid_detail));
                this.activity.findViewById(R.id.ll_temai_bided).setVisibility(View.GONE);
                this.activity.findViewById(R.id.ll_contact_btn).setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.rl_bid_input_stick).setVisibility(View.GONE);
                viewStub2.inflate();
                this.activity.bindBidInfo(bidPurchaseDetailResponse.result);
            }
        } else {
            this.activity.finish();
            ToastUtil.show(PurchaseApp.getInstance().getString(R.string.bid_purchase_get_detail_fail));
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int i, String str, Header[] headerArr) {
        // Calls super first, then does the same cleanup and toast as the error branches of
        // completedResponse.
        super.failedResponse(i, str, headerArr);
        this.activity.dismissProgressDialog();
        this.activity.finish();
        ToastUtil.show(PurchaseApp.getInstance().getString(R.string.bid_purchase_get_detail_fail));
    }
}
