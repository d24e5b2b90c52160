/*
 * Shows one bid to the buyer who posted the purchase request, using three parts: the requested
 * product, the seller's bid and the seller's profile. initView inflates the layout once and keeps
 * references to its child views. fillView then fills each part from its own entity and skips any
 * part whose entity is null, so that part keeps whatever an earlier call showed. Each optional row
 * is shown or hidden according to whether its data is present. The bid id and seller customer id
 * from the last call are kept in fields.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntity.BidSellerInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class BidDetailInfoForBuyerView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView productNameView, bidPriceView, priceTypeView, priceUnitView,
                     sellerLocationView, sellerDistanceView, sellerCommentsTitleView, sellerCommentsView, supplyPropertiesTitleView;
    private LinearLayout sellerLocationInfoLayout;

    /**
     * Receives the seller's identity, rating, name, avatar and counts in one setCustomerInfo call
     * at the end of fillView.
     */
    private SellerCustomerInfoView sellerInfoView; //卖家信息
    /**
     * Filled with the bid's supply properties and hidden when the bid has none.
     */
    private FillPropertyView supplyPropertiesView; //供货信息的属性


    /**
     * Set from the last non-null bid passed to fillView; it stays 0 until then.
     */
    private long bidId;
    /**
     * Set from the last non-null seller passed to fillView.
     */
    private long sellerCustomerId;


    public BidDetailInfoForBuyerView(Context context) {
        super(context);
        initView(context);
    }

    public BidDetailInfoForBuyerView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    /**
     * Both constructors route here, so every child view is looked up before fillView can run;
     * fillView relies on these fields being non-null.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_bid_detail_info_for_buyer, this);
        productNameView = (TextView) findViewById(R.id.tv_bid_for_buyer_product_name);
        bidPriceView = (TextView) findViewById(R.id.tv_bid_for_buyer_bid_price);
        priceTypeView = (TextView) findViewById(R.id.tv_bid_price_type);
        priceUnitView = (TextView) findViewById(R.id.tv_bid_for_buyer_bid_price_unit);
        sellerLocationInfoLayout = (LinearLayout) findViewById((R.id.ll_bid_for_buyer_seller_location_info));
        sellerLocationView = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_location);
        sellerDistanceView = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_distance);
        sellerCommentsTitleView = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_comments_title);
        // The comments title starts hidden, so it appears only after a bid with a non-empty
        // description has been filled in.
        sellerCommentsTitleView.setVisibility(GONE);
        supplyPropertiesTitleView = (TextView) findViewById(R.id.tv_bid_for_buyer_supply_properties_title);
        sellerCommentsView = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_comments);
        sellerInfoView = (SellerCustomerInfoView) findViewById(R.id.view_bid_detail_user_info);
        supplyPropertiesView = (FillPropertyView) findViewById(R.id.rl_bid_for_buyer_supply_properties);
    }


    @Override
    public void onClick(View view) {
        // Clicks that come too soon after the previous one on this view are dropped before they
        // are logged.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
        LocalLog.log(view);
        switch (view.getId()) {

            default:
                break;
        }
    }

    /**
     * 填充求购信息、报价信息和卖家信息
     *
     * @param purchaseInfo   求购信息
     * @param bidInfo        报价信息
     * @param sellerInfo     卖家信息
     */
    public void fillView(PurchaseInfoEntity purchaseInfo, BidInfoEntity bidInfo, BidSellerInfoEntity sellerInfo) {
        //求购信息
        if (purchaseInfo != null) {
            productNameView.setText(purchaseInfo.purchase_product);
        }
        //报价信息
        if (bidInfo != null) {
            // Kept in a field so the bid shown stays identifiable after the entity itself is gone.
            bidId = bidInfo.bid_id;
            bidPriceView.setText(bidInfo.bid_price);
            priceTypeView.setVisibility(VISIBLE);
            // The pressed state is cleared first so that a truck-price state from an earlier call
            // does not carry over to a ground price.
            priceTypeView.setPressed(false);
            // Type 1 shows the ground-price label, type 2 the truck-price label with the pressed
            // state set, and any other value hides the label. INVISIBLE rather than GONE keeps the
            // label's space in the row.
            if (bidInfo.bid_price_type == 1) { //落地
                priceTypeView.setText(PurchaseApp.getInstance().getString(R.string.price_type_ground));
            } else if (bidInfo.bid_price_type == 2) { //车板
                priceTypeView.setText(PurchaseApp.getInstance().getString(R.string.price_type_truck));
                priceTypeView.setPressed(true);
            } else { //隐藏
                priceTypeView.setVisibility(INVISIBLE);
            }

            // The raw unit value is turned into display text by StringUtil.getPriceUnit.
            priceUnitView.setText(StringUtil.getPriceUnit(bidInfo.bid_price_unit));

            // The comments title and body are shown or hidden together, so a title never appears
            // without text.
            if (TextUtils.isEmpty(bidInfo.bid_desc)) {
                sellerCommentsTitleView.setVisibility(GONE);
                sellerCommentsView.setVisibility(GONE);
            } else {
                sellerCommentsTitleView.setVisibility(VISIBLE);
                sellerCommentsView.setVisibility(VISIBLE);
                sellerCommentsView.setText(bidInfo.bid_desc);
            }
            // FillPropertyView only hides itself on empty input and never shows itself, so this
            // branch sets visibility in both directions, together with the title.
            if (bidInfo.supply_properties != null && bidInfo.supply_properties.size() > 0) {
                supplyPropertiesView.setVisibility(VISIBLE);
                supplyPropertiesTitleView.setVisibility(VISIBLE);
                supplyPropertiesView.fillProperty(bidInfo.supply_properties);
            } else {
                supplyPropertiesView.setVisibility(GONE);
                supplyPropertiesTitleView.setVisibility(GONE);
            }
        }
        //卖家信息
        if (sellerInfo != null) {
            sellerCustomerId = sellerInfo.seller_customer_id;

            // The distance is shown only inside a shown location row. With no location the whole
            // row is hidden, whatever the distance is.
            if (!TextUtils.isEmpty(sellerInfo.seller_location)) {
                sellerLocationInfoLayout.setVisibility(VISIBLE);
                sellerLocationView.setText(sellerInfo.seller_location);
                if (!TextUtils.isEmpty(sellerInfo.distance)) {
                    sellerDistanceView.setVisibility(VISIBLE);
                    sellerDistanceView.setText(sellerInfo.distance);
                } else {
                    sellerDistanceView.setVisibility(GONE);
                }
            } else {
                sellerLocationInfoLayout.setVisibility(GONE);
            }
            // The last argument is passed as an empty string.
            sellerInfoView.setCustomerInfo(
                    sellerInfo.seller_identity_id, sellerInfo.show_star5, sellerInfo.show_score5,
                    sellerInfo.seller_type, sellerInfo.seller_name, sellerInfo.seller_avatar,
                    sellerInfo.join_year, sellerInfo.cnt_commented, sellerInfo.seller_customer_id,
                    "");
        }
    }

}
