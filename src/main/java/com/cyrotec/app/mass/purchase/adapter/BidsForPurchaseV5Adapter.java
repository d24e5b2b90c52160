/*
 * Binds a purchase's incoming bids to a RecyclerView as one summary header row followed by one row
 * per bid and seller. updateData puts a shared placeholder entity into the list at index 0.
 * getDataViewType recognises that placeholder because its bid_info and seller_info are both null.
 * configViewHolder then fills the header from purchaseInfo, or fills a bid row from its own
 * entity. Four sort buttons in the header share the orderBy field: each toggles it between two
 * codes, repaints all four buttons and asks the owning activity to reload. Bid clicks open the bid
 * detail screen and record the chosen bid so its row stays highlighted on later binds.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.activity.BidDetail4BuyerActivity;
import com.cyrotec.app.mass.purchase.activity.BidListForPurchaseActivity;
import com.cyrotec.app.mass.purchase.apiEntity.BidAndSellerEntity;
import com.cyrotec.app.mass.purchase.apiEntity.BidSellerInfoEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * Adapter over a list of BidAndSellerEntity items; every method and listener brackets its body
 * with AppMethodBeat.i and AppMethodBeat.o using the same number, and each early return also calls
 * the closing one.
 */
public class BidsForPurchaseV5Adapter extends BaseRecyclerViewAdapter {
    /**
     * Distinct view-type ids: getDataViewType returns one of these two, and initViewHolder and
     * configViewHolder both switch on them, so a new row kind must be added in all three places.
     */
    private final int headerViewType = 111;
    private final int itemViewType = 222;
    /**
     * Shared placeholder with both fields null; reusing this one instance lets updateData's
     * contains check find it again instead of inserting a second header.
     */
    private BidAndSellerEntity headerEntity;
    /**
     * selectedPosition and selectedBidId hold the adapter position and id of the bid last opened
     * through BidItemClickListener. configViewHolder compares each bid id against selectedBidId to
     * keep that row in the pressed color. The listener uses selectedPosition to refresh the old
     * row when a different bid is picked.
     */
    int selectedPosition;
    long selectedBidId;
    /**
     * Position of the row that shows the not-matching banner; -1 matches no row, so no banner
     * appears until setCheckedPosition supplies a real position.
     */
    private int checkedPosition = -1;
    /**
     * Sort code sent to the activity; it starts at 1, which the time button treats as its own
     * first state, so the first tap on that button switches to 2.
     */
    int orderBy;
    /**
     * Owning activity, obtained by casting the constructor's context; the sort listeners call its
     * getDataWithOrderBy and the special-sale listener starts activities through it.
     */
    BidListForPurchaseActivity bidListActivity;
    /**
     * Text colors for inactive and active sort buttons, read once in the constructor; they stay 0
     * if the resource lookup throws.
     */
    int grayColor;
    int greenColor;
    /**
     * Purchase summary for the header; while it is null the header binds none of the product
     * details, counters, click listeners or special sale, and only the empty-or-filter state is
     * set.
     */
    @Nullable
    PurchaseInfoEntity purchaseInfo;

    /**
     * Only stores the value without notifying the adapter; the header shows it on its next bind,
     * so the caller has to trigger that refresh.
     */
    public void setPurchaseInfo(PurchaseInfoEntity purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    /**
     * Stores the banner row without notifying; rows change on their next bind. A value of 0 or
     * less also switches off the rule that hides dividers on rows after the banner.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    /**
     * The context must be a BidListForPurchaseActivity or the cast throws ClassCastException. The
     * placeholder is built with both fields null, which is exactly what getDataViewType tests to
     * recognise the header.
     */
    public BidsForPurchaseV5Adapter(Activity context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
        AppMethodBeat.i(15593);
        bidListActivity = (BidListForPurchaseActivity) context;
        headerEntity = new BidAndSellerEntity();
        headerEntity.bid_info = null;
        headerEntity.seller_info = null;
        orderBy = 1;

        // A missing color resource is logged and swallowed so construction still succeeds; the
        // listeners then paint the sort buttons with color 0.
        try {
            grayColor = bidListActivity.getResources().getColor(R.color.color_999999);
            greenColor = bidListActivity.getResources().getColor(R.color.color_00ac8b);
        } catch (Resources.NotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(15593);
    }

    /**
     * Inserts the placeholder at index 0 before passing the list to the base class, so position 0
     * renders the header and bids start at position 1. The caller's list is changed in place,
     * which fails on a list that does not support add.
     */
    @Override
    public void updateData(List dataItemList) {
        AppMethodBeat.i(15594);
        if (!dataItemList.contains(headerEntity)) {
            dataItemList.add(0, headerEntity);
        }

        super.updateData(dataItemList);
        AppMethodBeat.o(15594);
    }

    /**
     * Two view types, header and bid row, matching the two ids returned by getDataViewType.
     */
    public int getDataViewTypeCount() {
        return 2;
    }

    /**
     * Any entity whose bid_info and seller_info are both null counts as a header, not only the
     * placeholder; every list item must be a BidAndSellerEntity or the cast throws.
     */
    public int getDataViewType(int position) {
        AppMethodBeat.i(15595);
        BidAndSellerEntity entity = (BidAndSellerEntity) dataItemList.get(position);
        int viewType = (null == entity.bid_info && null == entity.seller_info) ? headerViewType : itemViewType;
        AppMethodBeat.o(15595);
        return viewType;
    }

    /**
     * Returns null for any view type other than the two known ids.
     */
    @Nullable
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        AppMethodBeat.i(15596);
        switch (viewType) {
            case headerViewType:
                // Inflating with a null root drops the layout's own root parameters, so full width
                // and wrapped height are set here to keep the row stretched across the list.
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bids_for_purchase_list_header, null);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new Bid4PurchaseBasicInfoViewHolder(headerView);
                break;
            case itemViewType:
                View bidView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bid_for_purchase_v5, null);
                bidView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new Bid4PurchaseViewHolder(bidView);
                break;
        }

        AppMethodBeat.o(15596);
        return viewHolder;
    }

    /**
     * Binds a possibly recycled holder; the view type is recomputed from the entity so the holder
     * cast matches what initViewHolder created for that position.
     */
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(15597);
        BidAndSellerEntity entity = (BidAndSellerEntity) dataItemList.get(position);
        int viewType = getDataViewType(position);
        switch (viewType) {
            case headerViewType:
                Bid4PurchaseBasicInfoViewHolder bid4PurchaseBasicInfoViewHolder = (Bid4PurchaseBasicInfoViewHolder) viewHolder;
                // Product fields, counters, listeners and the special sale are bound only when
                // purchaseInfo is present; otherwise those views keep whatever they showed before.
                if (purchaseInfo != null) {
                    bid4PurchaseBasicInfoViewHolder.filterLayout.setVisibility(View.VISIBLE);
                    bid4PurchaseBasicInfoViewHolder.productNameText.setText(purchaseInfo.purchase_product);
                    bid4PurchaseBasicInfoViewHolder.productSpecText.setText(purchaseInfo.purchase_spec);
                    // The amount label appends the unit text that StringUtil.getUnit returns for
                    // amount_unit directly after the number.
                    bid4PurchaseBasicInfoViewHolder.productAmountText.setText("采购数量：" + purchaseInfo.amount + StringUtil.getUnit(purchaseInfo.amount_unit));

                    // With no provenance entries, a location_id of 0 or an empty location_name
                    // both give the nationwide label; otherwise location_name is shown as is.
                    String location = "";
                    if (purchaseInfo.provenance == null || purchaseInfo.provenance.size() == 0) {
                        if(purchaseInfo.location_id == 0){
                            location = "全国";
                        } else if (TextUtils.isEmpty(purchaseInfo.location_name)) {
                            location = "全国";
                        } else {
                            location = purchaseInfo.location_name;
                        }
                    } else {
                        // Joins provenance_names with single spaces and no trailing space, so
                        // ["A","B","C"] gives "A B C". provenance_names must be non-null whenever
                        // provenance has entries, or size() throws.
                        for (int i = 0; i < purchaseInfo.provenance_names.size(); i++) {
                            location += purchaseInfo.provenance_names.get(i);
                            if (i != purchaseInfo.provenance_names.size() - 1) {
                                location += " ";
                            }
                        }
                    }

                    bid4PurchaseBasicInfoViewHolder.productLocationText.setText("指定产地：" + location);
                    // Counters go through buildCountText so only the number is styled: cnt_push 12
                    // renders "12次推送" with just "12" enlarged and colored.
                    bid4PurchaseBasicInfoViewHolder.pushCountText.setText(buildCountText(purchaseInfo.cnt_push, "次推送"));
                    bid4PurchaseBasicInfoViewHolder.bidCountText.setText(buildCountText(purchaseInfo.cnt_bid, "个报价"));
                    // The purchase id is converted to text and formatted into a string resource
                    // through the application instance.
                    bid4PurchaseBasicInfoViewHolder.purchaseIdText.setText(PurchaseApp.getInstance().getString(R.string.bids_for_my_purchase_purchase_id, purchaseInfo.purchase_id + ""));

                    // Listeners are recreated on every header bind; each holds this adapter and,
                    // for sorting, the holder being bound, so a sort click repaints that holder's
                    // buttons.
                    bid4PurchaseBasicInfoViewHolder.headerLayout.setOnClickListener(new PurchaseDetailClickListener(this));

                    //按时间排列
                    bid4PurchaseBasicInfoViewHolder.orderByTimeText.setOnClickListener(new OrderByTimeClickListener(this, bid4PurchaseBasicInfoViewHolder));

                    //按联系排列
                    bid4PurchaseBasicInfoViewHolder.orderByContactedText.setOnClickListener(new OrderByContactedClickListener(this, bid4PurchaseBasicInfoViewHolder));

                    //按距离排列
                    bid4PurchaseBasicInfoViewHolder.orderByDistanceText.setOnClickListener(new OrderByDistanceClickListener(this, bid4PurchaseBasicInfoViewHolder));

                    //按报价排列
                    bid4PurchaseBasicInfoViewHolder.orderByPriceText.setOnClickListener(new OrderByPriceClickListener(this, bid4PurchaseBasicInfoViewHolder));

                    // The special-sale block is shown only when special_sale exists; its end-time
                    // line is hidden when end_time is empty.
                    if (purchaseInfo.special_sale != null) {
                        bid4PurchaseBasicInfoViewHolder.specialSaleLayout.setVisibility(View.VISIBLE);
                        bid4PurchaseBasicInfoViewHolder.specialSaleNameText.setText(purchaseInfo.special_sale.name);
                        String timeDesc = purchaseInfo.special_sale.end_time;
                        if (!TextUtils.isEmpty(timeDesc)) {
                            bid4PurchaseBasicInfoViewHolder.specialSaleTimeText.setVisibility(View.VISIBLE);
                            bid4PurchaseBasicInfoViewHolder.specialSaleTimeText.setText(timeDesc);
                        } else {
                            bid4PurchaseBasicInfoViewHolder.specialSaleTimeText.setVisibility(View.GONE);
                        }

                        final String url = purchaseInfo.special_sale.url;
                        // A click listener is attached only for a non-empty url, so
                        // SpecialSaleClickListener never receives an empty one.
                        if (!TextUtils.isEmpty(url)) {
                            bid4PurchaseBasicInfoViewHolder.specialSaleLayout.setOnClickListener(new SpecialSaleClickListener(this, url));
                        }
                    } else {
                        bid4PurchaseBasicInfoViewHolder.specialSaleLayout.setVisibility(View.GONE);
                    }
                }

                // More than one item means at least one bid follows the header, so the filter bar
                // and dividers show. With only the header, the filter bar and dividers are hidden
                // and the empty view shows a waiting message. This runs after the purchaseInfo
                // block and overrides the filter visibility set there.
                if (dataItemList.size() > 1) {
                    bid4PurchaseBasicInfoViewHolder.filterLayout.setVisibility(View.VISIBLE);
                    bid4PurchaseBasicInfoViewHolder.emptyView.setVisibility(View.GONE);
                    bid4PurchaseBasicInfoViewHolder.topDivider.setVisibility(View.VISIBLE);
                    bid4PurchaseBasicInfoViewHolder.bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    bid4PurchaseBasicInfoViewHolder.filterLayout.setVisibility(View.GONE);
                    bid4PurchaseBasicInfoViewHolder.emptyView.setVisibility(View.VISIBLE);
                    bid4PurchaseBasicInfoViewHolder.emptyView.setBackgroundColor(Color.parseColor("#ebebeb"));
                    bid4PurchaseBasicInfoViewHolder.emptyView.setDesc("别着急，系统正在为您疯狂推送中");
                    bid4PurchaseBasicInfoViewHolder.topDivider.setVisibility(View.GONE);
                    bid4PurchaseBasicInfoViewHolder.bottomDivider.setVisibility(View.GONE);
                }

                break;
            case itemViewType:
                final Bid4PurchaseViewHolder bid4PurchaseViewHolder = (Bid4PurchaseViewHolder) viewHolder;
                // The row at checkedPosition shows the not-matching banner in place of its top
                // divider.
                if (position == checkedPosition) {
                    bid4PurchaseViewHolder.notMatchLayout.setVisibility(View.VISIBLE);
                    bid4PurchaseViewHolder.headDivider.setVisibility(View.GONE);
                } else {
                    bid4PurchaseViewHolder.notMatchLayout.setVisibility(View.GONE);
                    bid4PurchaseViewHolder.headDivider.setVisibility(View.VISIBLE);
                }
                // The divider is also hidden on the first bid row, and on every row after
                // checkedPosition when that is above 0; && binds tighter than ||. With
                // checkedPosition 3: row 1 hides it, row 2 shows it, row 3 shows the banner, rows
                // 4 and beyond hide it.
                if (position == 1 || checkedPosition > 0 && position > checkedPosition) {
                    bid4PurchaseViewHolder.headDivider.setVisibility(View.GONE);
                }

                final BidInfoEntity bidInfo = entity.bid_info;

                if (null != bidInfo) {
                    // Matching by id rather than position keeps the highlight on the chosen bid
                    // when a reload returns it at a different position.
                    if (selectedBidId == bidInfo.bid_id) {
                        bid4PurchaseViewHolder.bidRootLayout.setBackgroundResource(R.color.common_item_press_light_green);
                    } else {
                        bid4PurchaseViewHolder.bidRootLayout.setBackgroundResource(R.drawable.common_item_selector_light_green);
                    }

                    bid4PurchaseViewHolder.bidPriceText.setText(bidInfo.bid_price);

                    String bidUnit = StringUtil.getPriceUnit(bidInfo.bid_price_unit);
                    bid4PurchaseViewHolder.bidPriceUnitText.setText(bidUnit);

                    // An empty description collapses its line with GONE so the row shrinks instead
                    // of leaving a blank gap.
                    if(!TextUtils.isEmpty(bidInfo.bid_desc)) {
                        bid4PurchaseViewHolder.bidDescText.setVisibility(View.VISIBLE);
                        bid4PurchaseViewHolder.bidDescText.setText(bidInfo.bid_desc);
                    } else {
                        bid4PurchaseViewHolder.bidDescText.setVisibility(View.GONE);
                    }

                    // Any contacted value above 0 shows the contacted tag; 0 or a negative value
                    // hides it.
                    if (bidInfo.contacted > 0) {
                        bid4PurchaseViewHolder.contactedText.setVisibility(View.VISIBLE);
                        bid4PurchaseViewHolder.contactedText.setText("已联系");
                    } else {
                        bid4PurchaseViewHolder.contactedText.setVisibility(View.GONE);
                    }

                    // The listener captures this bind's position and bidInfo, and
                    // BidItemClickListener later stores that position as selectedPosition.
                    bid4PurchaseViewHolder.bidRootLayout.setOnClickListener(new BidItemClickListener(this, bidInfo, bid4PurchaseViewHolder, position));


                }

                // Seller fields are bound separately from bidInfo, so a row with only seller_info
                // still shows the seller.
                final BidSellerInfoEntity sellerInfo = entity.seller_info;
                if (null != sellerInfo) {
                    bid4PurchaseViewHolder.sellerNameText.setText(sellerInfo.seller_name);
                    bid4PurchaseViewHolder.sellerUserTypeView.setInfo(sellerInfo.seller_type, 1, sellerInfo.seller_customer_id);

                    String days = sellerInfo.getRecentContactPeriod();
                    String contactNum = sellerInfo.getRecentContactNum();
                    // Both the period and the count must be non-empty before they are formatted
                    // into the recent-contact resource and parsed as HTML. Otherwise the line
                    // becomes INVISIBLE, which, unlike GONE, keeps its space in the layout.
                    if (!TextUtils.isEmpty(days) && !TextUtils.isEmpty(contactNum)) {
                        bid4PurchaseViewHolder.recentContactText.setVisibility(View.VISIBLE);
                        bid4PurchaseViewHolder.recentContactText.setText(Html.fromHtml(PurchaseApp.getInstance().getString(R.string.bids_for_my_purchase_recent_contact, days, contactNum)));
                    } else {
                        bid4PurchaseViewHolder.recentContactText.setVisibility(View.INVISIBLE);
                    }

                    bid4PurchaseViewHolder.sellerLocationText.setText(sellerInfo.seller_location);
                    bid4PurchaseViewHolder.sellerDistanceText.setText(sellerInfo.distance);
                }
                break;
        }
        AppMethodBeat.o(15597);
    }

    /**
     * Builds num followed by suffix and styles only the characters of num: the span ends at the
     * length of num as text. For example, 12 with "个报价" styles indexes 0 to 2, and a negative num
     * includes its minus sign. The size comes from the px_36 dimension and the color from a fixed
     * hex value.
     */
    private Spannable buildCountText(int num, String suffix) {
        AppMethodBeat.i(15598);
        Spannable spannable = new SpannableString(num + suffix);
        spannable.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.px_36)), 0, (num + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7901")), 0, (num + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AppMethodBeat.o(15598);
        return spannable;
    }

    /**
     * Header row holder; its views are looked up once when the holder is created, then
     * configViewHolder and the sort listeners write to them directly.
     */
    class Bid4PurchaseBasicInfoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout headerLayout;
        public LinearLayout filterLayout;
        public TextView productNameText;
        public TextView productSpecText;
        public TextView productAmountText;
        public TextView productLocationText;
        public TextView pushCountText;
        public TextView bidCountText;
        public TextView purchaseIdText;

        public TextView orderByTimeText;
        public TextView orderByPriceText;
        public TextView orderByDistanceText;
        public TextView orderByContactedText;

        public LinearLayout specialSaleLayout;
        public TextView specialSaleNameText;
        public TextView specialSaleTimeText;
        public CommonEmptyView emptyView;

        /**
         * Dividers around the filter bar, shown only while at least one bid is listed.
         */
        public View topDivider;
        public View bottomDivider;

        /**
         * A view of the wrong class makes the cast throw ClassCastException at creation, while a
         * missing id leaves the field null until it is used during binding.
         */
        public Bid4PurchaseBasicInfoViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(15617);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_bid_list_for_purchase_header);
            filterLayout = (LinearLayout) itemView.findViewById(R.id.ll_bids_for_my_purchase_filter);
            productNameText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_product_name);
            productSpecText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_product_spec);
            productAmountText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_product_amount);
            productLocationText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_product_location);
            pushCountText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_cnt_push);
            bidCountText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_cnt_bid);
            purchaseIdText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_purchase_id);
            orderByTimeText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_order_by_time);
            orderByPriceText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_order_by_price);
            orderByDistanceText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_order_by_distance);
            orderByContactedText = (TextView) itemView.findViewById(R.id.tv_bids_for_my_purchase_order_by_contacted);
            specialSaleLayout = (LinearLayout) itemView.findViewById(R.id.ll_special_sale_purchase);
            specialSaleNameText = (TextView) itemView.findViewById(R.id.tv_special_sale_purchase_name);
            specialSaleTimeText = (TextView) itemView.findViewById(R.id.tv_special_sale_time);
            emptyView = (CommonEmptyView) itemView.findViewById(R.id.empty_view);
            topDivider = itemView.findViewById(R.id.line);
            bottomDivider = itemView.findViewById(R.id.line1);
            AppMethodBeat.o(15617);
        }
    }

    /**
     * Bid row holder; configViewHolder toggles notMatchLayout and headDivider together for the
     * banner row.
     */
    class Bid4PurchaseViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout bidRootLayout;
        public RelativeLayout notMatchLayout;
        public View headDivider;
        public TextView bidPriceText;
        public TextView bidPriceUnitText;
        public TextView sellerNameText;
        public UserTypeViewV5 sellerUserTypeView;
        public TextView sellerLocationText;
        public TextView sellerDistanceText;
        public TextView contactedText;
        public TextView recentContactText;
        public TextView bidDescText;

        /**
         * Same lookup rule as the header holder: a wrong class throws here, and a missing id
         * leaves a null field that fails on bind.
         */
        public Bid4PurchaseViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(15628);
            bidRootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bid_for_purchase);
            notMatchLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bids_not_match_expected);
            headDivider = itemView.findViewById(R.id.view_bid_item_purchase_head_divider);
            bidPriceText = (TextView) itemView.findViewById(R.id.tv_bid_for_buyer_list_bid_price);
            bidPriceUnitText = (TextView) itemView.findViewById(R.id.tv_bid_for_buyer_list_bid_price_unit);
            sellerNameText = (TextView) itemView.findViewById(R.id.tv_bid_for_buyer_list_seller_name);
            sellerUserTypeView = (UserTypeViewV5) itemView.findViewById(R.id.view_seller_user_type_bid_list);
            sellerLocationText = (TextView) itemView.findViewById(R.id.tv_bid_for_buyer_list_seller_location);
            sellerDistanceText = (TextView) itemView.findViewById(R.id.tv_bid_for_buyer_list_seller_distance);
            contactedText = (TextView) itemView.findViewById(R.id.tv_bid_for_buyer_list_has_contacted);
            recentContactText = (TextView) itemView.findViewById(R.id.tv_bid_for_buyer_list_recent_contact);
            bidDescText = (TextView) itemView.findViewById(R.id.tv_bid_for_buyer_list_bid_desc);
            AppMethodBeat.o(15628);
        }
    }

    /**
     * Opens the purchase detail screen. All the listeners below share one shape: a fast repeat
     * click is dropped early, and both paths close the instrumentation calls they opened.
     */
    @NBSInstrumented
    static class PurchaseDetailClickListener implements View.OnClickListener {
        final BidsForPurchaseV5Adapter adapter;

        PurchaseDetailClickListener(BidsForPurchaseV5Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15625);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A click XClickUtil counts as a fast double click only closes the bracketing calls
            // and returns.
            if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15625);
            } else {
                LocalLog.log(v);
                // Navigation needs purchaseInfo and a positive purchase_id; otherwise the click is
                // only logged.
                if (null != this.adapter.purchaseInfo && this.adapter.purchaseInfo.purchase_id > 0L) {
                    StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "查看采购详情", "", "" + this.adapter.purchaseInfo.purchase_id);
                    PluginWorkHelper.goPurchaseDetail("" + this.adapter.purchaseInfo.purchase_id, "1");
                }

                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15625);
            }
        }
    }

    /**
     * Time sort button: switches orderBy between 1 and 2, and enters at 1 from any other code.
     */
    @NBSInstrumented
    static class OrderByTimeClickListener implements View.OnClickListener {
        final BidsForPurchaseV5Adapter adapter;
        final BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder holder;

        OrderByTimeClickListener(BidsForPurchaseV5Adapter adapter, BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder bid4PurchaseBasicInfoViewHolder) {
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
                // From any code but 1, including another button's code, the tap sets 1, tracks the
                // descending label and shows the down arrow. A tap while at 1 sets 2, tracks the
                // ascending label and shows the up arrow. Example: 4 becomes 1, then 2, then 1.
                if (this.adapter.orderBy != 1) {
                    this.adapter.orderBy = 1;
                    StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按时间排序-降序", "", "");
                    this.holder.orderByTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                } else {
                    this.adapter.orderBy = 2;
                    StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按时间排序-升序", "", "");
                    this.holder.orderByTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                }

                // The other three buttons return to the unselected down arrow and gray text while
                // this one turns green; configViewHolder does not redraw these, so they change
                // only on clicks.
                this.holder.orderByContactedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByDistanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByTimeText.setTextColor(this.adapter.greenColor);
                this.holder.orderByContactedText.setTextColor(this.adapter.grayColor);
                this.holder.orderByDistanceText.setTextColor(this.adapter.grayColor);
                this.holder.orderByPriceText.setTextColor(this.adapter.grayColor);
                // The reload is requested after orderBy is updated, so the activity receives the
                // new code.
                this.adapter.bidListActivity.getDataWithOrderBy(this.adapter.orderBy);
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15602);
            }
        }
    }

    /**
     * Contact sort button: switches orderBy between 7 and 8, entering at 7 from any other code.
     */
    @NBSInstrumented
    static class OrderByContactedClickListener implements View.OnClickListener {
        final BidsForPurchaseV5Adapter adapter;
        final BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder holder;

        OrderByContactedClickListener(BidsForPurchaseV5Adapter adapter, BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder bid4PurchaseBasicInfoViewHolder) {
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
                // The first tap sets 7 with the descending label and down arrow; a repeat tap sets
                // 8 with the ascending label and up arrow.
                if (this.adapter.orderBy != 7) {
                    this.adapter.orderBy = 7;
                    StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按联系数排序-降序", "", "");
                    this.holder.orderByContactedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                } else {
                    this.adapter.orderBy = 8;
                    StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按联系数排序-升序", "", "");
                    this.holder.orderByContactedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                }

                this.holder.orderByTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByDistanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByTimeText.setTextColor(this.adapter.grayColor);
                this.holder.orderByContactedText.setTextColor(this.adapter.greenColor);
                this.holder.orderByDistanceText.setTextColor(this.adapter.grayColor);
                this.holder.orderByPriceText.setTextColor(this.adapter.grayColor);
                // The activity reloads with the contact code just stored.
                this.adapter.bidListActivity.getDataWithOrderBy(this.adapter.orderBy);
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15599);
            }
        }
    }

    /**
     * Distance sort button: switches orderBy between 6 and 5, entering at 6 from any other code.
     */
    @NBSInstrumented
    static class OrderByDistanceClickListener implements View.OnClickListener {
        final BidsForPurchaseV5Adapter adapter;
        final BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder holder;

        OrderByDistanceClickListener(BidsForPurchaseV5Adapter adapter, BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder bid4PurchaseBasicInfoViewHolder) {
            this.adapter = adapter;
            this.holder = bid4PurchaseBasicInfoViewHolder;
        }

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15635);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15635);
            } else {
                LocalLog.log(v);
                // The entry code 6 is tracked with the ascending label and shown with the down
                // arrow; a repeat tap sets 5, tracked with the descending label and shown with the
                // up arrow.
                if (this.adapter.orderBy != 6) {
                    this.adapter.orderBy = 6;
                    StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按距离排序-升序", "", "");
                    this.holder.orderByDistanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                } else {
                    this.adapter.orderBy = 5;
                    StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按距离排序-降序", "", "");
                    this.holder.orderByDistanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                }

                this.holder.orderByTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByContactedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByTimeText.setTextColor(this.adapter.grayColor);
                this.holder.orderByContactedText.setTextColor(this.adapter.grayColor);
                this.holder.orderByDistanceText.setTextColor(this.adapter.greenColor);
                this.holder.orderByPriceText.setTextColor(this.adapter.grayColor);
                // The activity reloads with the distance code just stored.
                this.adapter.bidListActivity.getDataWithOrderBy(this.adapter.orderBy);
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15635);
            }
        }
    }

    /**
     * Price sort button: switches orderBy between 4 and 3, entering at 4 from any other code.
     */
    @NBSInstrumented
    static class OrderByPriceClickListener implements View.OnClickListener {
        final BidsForPurchaseV5Adapter adapter;
        final BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder holder;

        OrderByPriceClickListener(BidsForPurchaseV5Adapter adapter, BidsForPurchaseV5Adapter.Bid4PurchaseBasicInfoViewHolder bid4PurchaseBasicInfoViewHolder) {
            this.adapter = adapter;
            this.holder = bid4PurchaseBasicInfoViewHolder;
        }

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15639);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15639);
            } else {
                LocalLog.log(v);
                // 4 is tracked with the ascending label and the down arrow; a repeat tap sets 3
                // with the descending label and the up arrow. Example: 1 becomes 4, then 3, then
                // 4.
                if (this.adapter.orderBy != 4) {
                    this.adapter.orderBy = 4;
                    StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按报价排序-升序", "", "");
                    this.holder.orderByPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                } else {
                    this.adapter.orderBy = 3;
                    StatServiceUtil.trackEvent("bids_for_my_purchase", "operation", "按报价排序-降序", "", "");
                    this.holder.orderByPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                }

                this.holder.orderByTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByContactedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByDistanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                this.holder.orderByTimeText.setTextColor(this.adapter.grayColor);
                this.holder.orderByDistanceText.setTextColor(this.adapter.grayColor);
                this.holder.orderByContactedText.setTextColor(this.adapter.grayColor);
                this.holder.orderByPriceText.setTextColor(this.adapter.greenColor);
                // The activity reloads with the price code just stored.
                this.adapter.bidListActivity.getDataWithOrderBy(this.adapter.orderBy);
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15639);
            }
        }
    }

    /**
     * Opens the special-sale link; it is only created for a non-empty url.
     */
    @NBSInstrumented
    static class SpecialSaleClickListener implements View.OnClickListener {
        final BidsForPurchaseV5Adapter adapter;
        final String url;

        SpecialSaleClickListener(BidsForPurchaseV5Adapter adapter, String url) {
            this.adapter = adapter;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15592);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15592);
            } else {
                LocalLog.log(v);
                // Urls with the ymtpage prefix go through the app router, which turns them into an
                // Intent started from the owning activity. Any exception from parsing or starting
                // is logged and the click ends normally. Every other url opens in a web page with
                // a fixed title.
                if (this.url.startsWith("ymtpage")) {
                    StatServiceUtil.trackEventId("advertisement_mainpage_banner");

                    try {
                        Intent intent = YmtRouter.parseIntent(this.url);
                        this.adapter.bidListActivity.startActivity(intent);
                    } catch (Exception e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                } else {
                    PluginWorkHelper.jumpWebPage(this.url, "特卖会");
                }

                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15592);
            }
        }
    }

    /**
     * Opens the bid detail screen and moves the lasting highlight to the clicked bid.
     */
    @NBSInstrumented
    static class BidItemClickListener implements View.OnClickListener {
        final BidsForPurchaseV5Adapter adapter;
        final BidInfoEntity bidInfo;
        final BidsForPurchaseV5Adapter.Bid4PurchaseViewHolder holder;
        final int position;

        BidItemClickListener(BidsForPurchaseV5Adapter adapter, BidInfoEntity bidInfoEntity, BidsForPurchaseV5Adapter.Bid4PurchaseViewHolder bid4PurchaseViewHolder, int position) {
            this.adapter = adapter;
            this.bidInfo = bidInfoEntity;
            this.holder = bid4PurchaseViewHolder;
            this.position = position;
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
                // The detail screen opens on every accepted click. The highlight bookkeeping below
                // runs only when the list holds the header plus at least two bids, so a single bid
                // never keeps a highlight across binds.
                this.adapter.context.startActivity(BidDetail4BuyerActivity.getIntent2Me(this.adapter.context, this.bidInfo.bid_id + ""));
                if (this.adapter.dataItemList.size() > 2) {
                    this.holder.bidRootLayout.setBackgroundResource(R.color.common_item_press_light_green);
                    // This row is repainted at once. If a different bid was selected before, its
                    // old position is queued for rebinding so configViewHolder restores its normal
                    // background. On the first selection selectedPosition is still 0, so the
                    // header row is the one rebound.
                    if (this.adapter.selectedBidId != this.bidInfo.bid_id) {
                        this.adapter.notifyItemChanged(this.adapter.selectedPosition);
                    }

                    // Both fields are written after the refresh call so that call uses the
                    // previous position; the queued rebind then compares against the new id and
                    // clears the old highlight.
                    this.adapter.selectedBidId = this.bidInfo.bid_id;
                    this.adapter.selectedPosition = this.position;
                }

                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15621);
            }
        }
    }
}
