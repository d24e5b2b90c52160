/*
 * Binds seller-side bid list rows for a RecyclerView. One adapter serves four list kinds, chosen
 * by the type passed to the constructor and compared against BidListFragment's TYPE_ constants.
 * The constructor derives bidStatus from that type. configViewHolder then uses both fields to fill
 * each BidForSellerListEntity row, pick the bid button's look, and wire a row click that logs stat
 * events and opens a purchase or bid detail page through PluginWorkHelper. BaseRecyclerViewAdapter
 * supplies dataItemList and context.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.fragment.BidListFragment;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class BidListFragmentAdapter extends BaseRecyclerViewAdapter {

    int bidStatus; // 0未知 1进行中 2已结束
    int listType; // 1代表采购 2代表待报价 3已提交 4已截止


    /**
     * Only TYPE_UNQUOTED (bidStatus 1) and TYPE_EXPIRED (bidStatus 2) set bidStatus here. Any
     * other type, including TYPE_PURCHASE_LIST, keeps the int default 0 unless something else
     * assigns the package-private field.
     */
    public BidListFragmentAdapter(Context context, LinearLayoutManager layoutManager, int type) {
        super(context, layoutManager);
        this.listType = type;
        if (listType == BidListFragment.TYPE_UNQUOTED) {
            this.bidStatus = 1;
        } else if (listType == BidListFragment.TYPE_EXPIRED) {
            this.bidStatus = 2;
        }
    }

    /**
     * Looks up the row's subviews once per inflated item, so rebinding a recycled row does no
     * further findViewById work.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public View headerView;
        public RelativeLayout itemLayout;
        public TextView productNameView;
        public TextView amountView;
        public TextView specView;
        public TextView locationInfoView;
        public TextView countBidView;
        public TextView freqView;
        public TextView bidButton;
        public TextView noContactTipView;


        public ViewHolder(View convertView) {
            super(convertView);
            itemLayout = convertView.findViewById(R.id.rl_item_purchase);
            headerView = convertView.findViewById(R.id.view_item_purchase_header);
            productNameView = convertView.findViewById(R.id.tv_purchase_product_name);
            amountView = convertView.findViewById(R.id.tv_purchase_amount);
            specView = convertView.findViewById(R.id.tv_purchase_spec);
            locationInfoView = convertView.findViewById(R.id.tv_purchase_location_and_additional_info);
            countBidView = convertView.findViewById(R.id.tv_purchase_count_bid);
            bidButton = convertView.findViewById(R.id.btn_go2bid);
            noContactTipView = convertView.findViewById(R.id.tv_no_contact_tip);
            freqView = convertView.findViewById(R.id.tv_purchase_freq);
        }

    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root. The next line
        // therefore sets them explicitly, filling the list width and wrapping the content height.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_purchases, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder h = (ViewHolder) holder;
        // The header view is hidden on the first row only, so it appears above every row except
        // the top one.
        h.headerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Each entry of dataItemList must be a BidForSellerListEntity; any other type throws
        // ClassCastException here.
        final BidForSellerListEntity entity = (BidForSellerListEntity) dataItemList.get(position);
        h.productNameView.setText(entity.purchase_name);
        h.amountView.setText(entity.volume_str);
        h.specView.setText(entity.additional);
        h.locationInfoView.setText(entity.provenance_name);
        h.countBidView.setText(entity.cnt_bid + "个报价");
        // freq is optional, and a null or empty value hides its view. The else branch makes it
        // visible again because the holder may be a recycled row that had hidden it.
        if (TextUtils.isEmpty(entity.freq)) {
            h.freqView.setVisibility(View.GONE);
        } else {
            h.freqView.setVisibility(View.VISIBLE);
            h.freqView.setText(entity.freq);
        }
        // In the purchase list, an existing bid (bid_id > 0) shows an outlined "has bid" button;
        // otherwise bidStatus 2 hides the button and any other status shows the solid bid button.
        // The to-quote list always shows the solid button, and the quoted and expired lists hide
        // it. Every branch that shows the button resets text, color and background, because
        // holders are reused across rows.
        if (listType == BidListFragment.TYPE_PURCHASE_LIST) {
            if (entity.bid_id > 0) {
                h.bidButton.setVisibility(View.VISIBLE);
                h.bidButton.setText(PurchaseApp.getInstance().getString(R.string.purchase_list_item_has_bid));
                h.bidButton.setTextColor(context.getResources().getColor(R.color.color_orange));
                h.bidButton.setBackgroundResource(R.drawable.bg_orange_corners_hollow);
            } else if (bidStatus == 2) {
                h.bidButton.setVisibility(View.GONE);
            } else {
                h.bidButton.setVisibility(View.VISIBLE);
                h.bidButton.setText("我报价");
                h.bidButton.setTextColor(context.getResources().getColor(R.color.white));
                h.bidButton.setBackgroundResource(R.drawable.bg_orange_corners_solid);
            }
        } else if (listType == BidListFragment.TYPE_UNQUOTED) {
            h.bidButton.setVisibility(View.VISIBLE);
            h.bidButton.setText("我报价");
            h.bidButton.setTextColor(context.getResources().getColor(R.color.white));
            h.bidButton.setBackgroundResource(R.drawable.bg_orange_corners_solid);
        } else if (listType == BidListFragment.TYPE_QUOTED) {
            h.bidButton.setVisibility(View.GONE);
        } else if (listType == BidListFragment.TYPE_EXPIRED) {
            h.bidButton.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so it captures this row's entity rather than one
        // from an earlier binding of the recycled holder.
        h.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, hashCode() is the listener's own, so the
                // double-tap guard is keyed per listener instance.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;

                if (listType == BidListFragment.TYPE_PURCHASE_LIST) {
                    //采购列表
                    if (entity.bid_id > 0) {
                        StatServiceUtil.trackEvent("purchase_hall", "item_type", "my_bidden", "", entity.purchase_id + "");
                        PluginWorkHelper.goBidDetail4Seller(entity.bid_id + "", "bided");
                    } else {
                        // These events only record the row's state. Whichever branch runs,
                        // including the not-logged-in one, the code below still logs the detail
                        // source and opens the purchase detail with mode "2".
                        if (!PhoneNumberManager.getInstance().isLoggedIn()) {
                            StatServiceUtil.trackEvent("purchase_hall", "item_type", "go_to_login", "", entity.purchase_id + "");
                        } else if (bidStatus == 2) {
                            StatServiceUtil.trackEvent("purchase_hall", "item_type", "purchase_finished", "", entity.purchase_id + "");
                        } else if (bidStatus == 1) {
                            StatServiceUtil.trackEvent("purchase_hall", "item_type", "purchase_ongoing", "", entity.purchase_id + "");
                        }
                        StatServiceUtil.trackEvent("purchase_detail", "source", "purchase_hall", "", "");
                        PluginWorkHelper.goPurchaseDetail(entity.purchase_id + "", "2");
                    }
                } else if (listType == BidListFragment.TYPE_UNQUOTED) {
                    //待报价列表
                    StatServiceUtil.trackEvent("seller_bid_show_detail", "type", "to_bid", "", entity.purchase_id + "");
                    StatServiceUtil.trackEvent("purchase_detail", "source", "seller_to_bid", "", "");
                    PluginWorkHelper.goPurchaseDetail(entity.purchase_id + "", "4");
                } else if (listType == BidListFragment.TYPE_QUOTED) {
                    // In the quoted list, a row without a bid id opens nothing when tapped.
                    if (entity.bid_id > 0) {
                        //已报价
                        StatServiceUtil.trackEvent("seller_bid_show_detail", "type", "bided", "", entity.purchase_id + "");
                        PluginWorkHelper.goBidDetail4Seller(entity.bid_id + "", "bided");
                    }
                } else if (listType == BidListFragment.TYPE_EXPIRED) {
                    //已截止
                    StatServiceUtil.trackEvent("seller_bid_show_detail", "type", "time_over", "", entity.purchase_id + "");
                    // This branch passes purchase_id, not bid_id, to the bid-detail page, together
                    // with "time_over".
                    PluginWorkHelper.goBidDetail4Seller(entity.purchase_id + "", "time_over");
                }
            }
        });

        if (listType == BidListFragment.TYPE_QUOTED) {
            h.noContactTipView.setVisibility(View.GONE);
        } else {
            h.noContactTipView.setVisibility(View.GONE);
        }
    }


}
