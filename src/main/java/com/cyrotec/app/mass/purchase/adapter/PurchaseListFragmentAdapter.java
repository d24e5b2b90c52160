/*
 * Binds purchase rows for a RecyclerView in one of four list modes chosen by listType, which is
 * fixed at construction. initViewHolder inflates a row, and its holder looks up every child view
 * once. configViewHolder reads the BidPurchaseEntity at the position from the base class's
 * dataItemList and fills the texts. It then styles or hides the bid button by mode, by whether a
 * bid exists and by purchase status, and installs a click listener. The listener skips fast double
 * clicks, sends statistics events and opens either the seller's bid detail or the purchase detail,
 * following the same mode and bid checks as the button.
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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.purchase.fragment.PurchaseListFragment;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 采购大厅和采购列表的adapter，只是显示字段有所区别
 *
 */
public class PurchaseListFragmentAdapter extends BaseRecyclerViewAdapter {

    /**
     * Compared against PurchaseListFragment's TYPE_ALL, TYPE_PENDING_QUOTE, TYPE_QUOTED and
     * TYPE_EXPIRED in both binding and click handling. A value matching none of them leaves the
     * bid button as the reused view last had it, and its clicks open nothing.
     */
    int listType;

    public PurchaseListFragmentAdapter(Context context, LinearLayoutManager linearLayoutManager, int listType) {
        super(context, linearLayoutManager);
        this.listType = listType;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // AppMethodBeat.i and .o bracket the method for Matrix method tracing with the same
        // number, so any new return path must call o with that number before returning.
        AppMethodBeat.i(15600);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_purchases, null);
        // The row was inflated with no parent, so the root's XML layout params are not applied;
        // setting MATCH_PARENT width and WRAP_CONTENT height here makes each row span the list and
        // be only as tall as its content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder viewHolder = new ViewHolder(view);
        AppMethodBeat.o(15600);
        return viewHolder;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(15601);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The header strip shows above every row but the first, so it separates rows and never
        // sits at the top of the list.
        viewHolder.headerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The cast requires every item in dataItemList to be a BidPurchaseEntity; any other type
        // throws ClassCastException here.
        final BidPurchaseEntity entity = (BidPurchaseEntity) dataItemList.get(position);
        // The texts below are joined with no separator: the amount is followed directly by the
        // unit string StringUtil.getUnit returns for amount_unit, and a cnt_bid of 3 is followed
        // directly by the quote label.
        final PurchaseInfoEntity purchase_info = entity.purchase_info;
        // When purchase_info is null, no text or button is rebound, and the click listener is
        // cleared so that a recycled holder does not open the item it showed before.
        if (purchase_info != null) {

            //采购产品名称
            viewHolder.productNameText.setText(purchase_info.purchase_name);

            //求购数量
            viewHolder.amountText.setText(purchase_info.amount + StringUtil.getUnit(purchase_info.amount_unit));

            //求购规格描述
            viewHolder.specText.setText(purchase_info.purchase_desc);


            //产地名称
            viewHolder.locationText.setText("指定产地：" + purchase_info.location_name);

            //已报价次数
            viewHolder.countBidText.setText(purchase_info.cnt_bid + "个报价");

            //添加按钮功能以及按钮样式
            final BidInfoEntity bid_info = entity.bid_info;

            // In the all-purchases mode the button has three states: an orange outlined bid label
            // when bid_info exists, hidden when purchase_status is 2, and otherwise a solid orange
            // button with white text. Each visible state sets text, color and background together
            // because the holder is reused and must not keep another row's style.
            if (listType == PurchaseListFragment.TYPE_ALL) {
                if (bid_info != null) {
                    //我的报价
                    viewHolder.bidButton.setVisibility(View.VISIBLE);
                    viewHolder.bidButton.setText(PurchaseApp.getInstance().getString(R.string.purchase_list_item_has_bid));
                    viewHolder.bidButton.setTextColor(context.getResources().getColor(R.color.color_orange));
                    viewHolder.bidButton.setBackgroundResource(R.drawable.bg_orange_corners_hollow);
                } else {
                    if (purchase_info.purchase_status == 2) {
                        //采购已结束
                        viewHolder.bidButton.setVisibility(View.GONE);
                    } else {
                        //未报价且采购未结束
                        viewHolder.bidButton.setVisibility(View.VISIBLE);
                        viewHolder.bidButton.setText("我报价");
                        viewHolder.bidButton.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.bidButton.setBackgroundResource(R.drawable.bg_orange_corners_solid);
                    }
                }
            } else if (listType == PurchaseListFragment.TYPE_PENDING_QUOTE) {
                // Pending-quote rows show the solid bid button whatever bid_info or
                // purchase_status hold.
                viewHolder.bidButton.setVisibility(View.VISIBLE);
                viewHolder.bidButton.setText("我报价");
                viewHolder.bidButton.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.bidButton.setBackgroundResource(R.drawable.bg_orange_corners_solid);
            } else if (listType == PurchaseListFragment.TYPE_QUOTED) {
                // Quoted and expired rows never show the button; their clicks open the bid detail
                // instead, but only when bid_info is present.
                viewHolder.bidButton.setVisibility(View.GONE);
            } else if (listType == PurchaseListFragment.TYPE_EXPIRED) {
                viewHolder.bidButton.setVisibility(View.GONE);
            }

            // freq_name decides both visibility and text, so a reused row never shows another
            // purchase's frequency; TextUtils.isEmpty treats null and an empty string alike.
            if (TextUtils.isEmpty(entity.purchase_info.freq_name)) {
                viewHolder.freqText.setVisibility(View.GONE);
            } else {
                viewHolder.freqText.setVisibility(View.VISIBLE);
                viewHolder.freqText.setText(entity.purchase_info.freq_name);
            }

            //点击条目跳转报价详情或采购单详情
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(15611);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The key is this listener's hashCode, and a new listener is made on every
                    // bind, so the key changes whenever the row is rebound.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        NBSActionInstrumentation.onClickEventExit();
                        AppMethodBeat.o(15611);
                        return;
                    }
                    LocalLog.log(v);
                    // The routes mirror the button logic and use listType, bid_info and
                    // purchase_info as captured when the row was last bound.
                    if (listType == PurchaseListFragment.TYPE_ALL) {
                        if (bid_info != null) {
                            StatServiceUtil.trackEvent("purchase_hall", "item_type", "my_bidden", "", purchase_info.purchase_id + "");//*采购大厅-我的报价条目跳转次数
                            //我的报价
                            PluginWorkHelper.goBidDetail4Seller(bid_info.bid_id + "", "bided");
                        } else {
                            // Without bid_info the row always opens the purchase detail. Login
                            // state and purchase_status only choose which hall event is sent
                            // first, and a logged-in row with a status other than 1 or 2 sends no
                            // hall event at all.
                            if (!PhoneNumberManager.getInstance().isLoggedIn()) {
                                StatServiceUtil.trackEvent("purchase_hall", "item_type", "go_to_login", "", purchase_info.purchase_id + "");//* 采购大厅-未登录状态跳转登录次数
                            } else {
                                if (purchase_info.purchase_status == 2) {
                                    StatServiceUtil.trackEvent("purchase_hall", "item_type", "purchase_finished", "", purchase_info.purchase_id + "");//* 采购大厅-采购已结束条目跳转采购单详情
                                } else if (purchase_info.purchase_status == 1) {
                                    StatServiceUtil.trackEvent("purchase_hall", "item_type", "purchase_ongoing", "", purchase_info.purchase_id + "");//* 采购大厅-采购中条目跳转采购单详情
                                }
                            }
                            // Sent on every hall click that reaches the purchase detail, after the
                            // more specific event above.
                            StatServiceUtil.trackEvent("purchase_detail", "source", "purchase_hall", "", "");

                            // purchase_id + "" turns the id into its decimal string, so an id of
                            // 1024 is passed as "1024"; the second argument is the same "2" the
                            // pending-quote route passes.
                            PluginWorkHelper.goPurchaseDetail(purchase_info.purchase_id + "", "2");
                        }
                    } else if (listType == PurchaseListFragment.TYPE_PENDING_QUOTE) {
                        StatServiceUtil.trackEvent("seller_bid_show_detail", "type", "to_bid", "", purchase_info.purchase_id + "");
                        StatServiceUtil.trackEvent("purchase_detail", "source", "seller_to_bid", "", "");

                        PluginWorkHelper.goPurchaseDetail(purchase_info.purchase_id + "", "2");
                    } else if (listType == PurchaseListFragment.TYPE_QUOTED) {
                        // A quoted row without bid_info neither sends an event nor navigates,
                        // after the double-click check has already run.
                        if (bid_info != null) {
                            StatServiceUtil.trackEvent("seller_bid_show_detail", "type", "bided", "", purchase_info.purchase_id + "");
                            PluginWorkHelper.goBidDetail4Seller(bid_info.bid_id + "", "bided");
                        }

                    } else if (listType == PurchaseListFragment.TYPE_EXPIRED) {
                        // As for type 3, a row with no bid_info opens nothing.
                        if (bid_info != null) {
                            StatServiceUtil.trackEvent("seller_bid_show_detail", "type", "time_over", "", purchase_info.purchase_id + "");
                            PluginWorkHelper.goBidDetail4Seller(bid_info.bid_id + "", "bided");
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    AppMethodBeat.o(15611);
                }
            });
        } else {
            viewHolder.itemLayout.setOnClickListener(null);
        }
        // The tip is handled outside the purchase_info check, so it is reset even for rows whose
        // purchase_info is null. It shows only in the quoted mode, and only when no_contact_tip is
        // non-empty.
        if (listType == PurchaseListFragment.TYPE_QUOTED) {
            if (TextUtils.isEmpty(entity.no_contact_tip)) {
                viewHolder.noContactTipText.setVisibility(View.GONE);
            } else {
                viewHolder.noContactTipText.setVisibility(View.VISIBLE);
                viewHolder.noContactTipText.setText(entity.no_contact_tip);
            }
        } else {
            viewHolder.noContactTipText.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15601);
    }

    /**
     * Holds the row's child views, found once when the holder is created so binding does no
     * lookups; an id missing from the layout leaves its field null.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public View headerView;
        public TextView productNameText,
                amountText,
                specText,
                locationText,
                countBidText,
                noContactTipText,
                freqText, bidButton;

        public ViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(15603);
            itemLayout = itemView.findViewById(R.id.rl_item_purchase);
            headerView = itemView.findViewById(R.id.view_item_purchase_header);
            productNameText = itemView.findViewById(R.id.tv_purchase_product_name);
            amountText = itemView.findViewById(R.id.tv_purchase_amount);
            specText = itemView.findViewById(R.id.tv_purchase_spec);
            locationText = itemView.findViewById(R.id.tv_purchase_location_and_additional_info);
            countBidText = itemView.findViewById(R.id.tv_purchase_count_bid);
            bidButton = itemView.findViewById(R.id.btn_go2bid);
            noContactTipText = itemView.findViewById(R.id.tv_no_contact_tip);
            freqText = itemView.findViewById(R.id.tv_purchase_freq);
            AppMethodBeat.o(15603);
        }
    }

}
