/*
 * Shows one purchase request to either its owner or another user and offers the bottom actions
 * that fit that viewer. onCreate reads the id and source_page extras, sets isMyPurchase, and lets
 * initView split the layout into owner and non-owner views. Unless the phone-number check
 * intercepts, it then calls requestPurchaseDetail, which hands the loaded entity to bindBuyerInfo
 * (non-owners only) and bindPurchaseInfo. bindPurchaseInfo fills the texts and media and wires the
 * buttons. Owners can end bidding through a confirm dialog that leads to finishBidding. Non-owners
 * can call the buyer after a contact check, or open bid creation after a page-action check.
 * onActivityResult either reloads or closes the page.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.SupplyDetailImageAdapter;
import com.cyrotec.app.mass.purchase.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 求购详情
 * 商品信息,要货详情
 * 我要报价
 */
@PageName("采购详情|买家卖家通用的采购详情页面")
@PageID("page_purchase_detail")
@NBSInstrumented
public class PurchaseDetailActivity extends PurchaseActivity {
    /**
     * Values of the source_page extra. Only 1 makes the viewer the owner, and 2 is used when the
     * extra is missing. The bid flow maps 3 to from "11", 2 to "10", and any other value, such as
     * 1 or 4, to "12".
     */
    public static final int PAGE_SOURCE_1 = 1;
    public static final int PAGE_SOURCE_2 = 2;
    public static final int PAGE_SOURCE_3 = 3;
    public static final int PAGE_SOURCE_4 = 4;
    /**
     * Passed to goBidCreate as the request code; a RESULT_OK coming back under it closes this page
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_GO_BID = 21;

    private TextView productText, timeText, amountText, locationText, descText;
    private GridView picsGridView;
    /**
     * Parsed from source_page, or 2 when the extra is empty. It decides isMyPurchase and the from
     * code sent with a bid.
     */
    int sourcePage;

    private RelativeLayout timeToFinishBidLayout;
    private RelativeLayout sellerHeaderLayout, buyerUserTypeLayout;
    private TextView specialSaleMarkText;
    private ImageView purchaserAvatarView;
    private TextView purchaserNameText, purchaserLocationText, purchaserDistanceText, purchaserRecentAmountText;
    private View sellerHeaderDivider, bottomView;
    private LinearLayout productIdLayout;
    private TextView productIdText, expectedPriceText;
    Button bottomActionButton;
    private Button bottomConnectButton;
    private UserTypeViewV5 buyerUserTypeView;


    /**
     * Parsed from the string extra "id" and sent with the detail, contact-check, finish-bidding
     * and page-action requests. If parsing fails it stays 0 and the activity is finishing.
     */
    long purchaseId;
    /**
     * Read by initView, bindPurchaseInfo and the click handlers, so it must be set before
     * initView runs.
     */
    boolean isMyPurchase;

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing is started before super.onCreate, and activityCreateEndIns at the end of this
        // method closes the creation measurement.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_detail);
        setTitleText("要货详情");

        try {
            // Long.parseLong throws NumberFormatException on a null or non-numeric id, which lands
            // in the catch below. For example, "abc" shows the error toast and finishes.
            purchaseId = Long.parseLong(getIntent().getStringExtra("id"));
            String sourcePageExtra = getIntent().getStringExtra("source_page");
            if (TextUtils.isEmpty(sourcePageExtra)) {
                sourcePage = PAGE_SOURCE_2;
            } else {
                // A non-numeric source_page also throws here, after purchaseId is already set.
                // sourcePage then keeps its default 0 and isMyPurchase stays false, because the
                // next line is skipped.
                sourcePage = Integer.parseInt(sourcePageExtra);
            }
            // Example: "1" gives an owner view; "2", "3", "4" or an absent extra give a non-owner
            // view.
            isMyPurchase = sourcePage == PAGE_SOURCE_1;

        } catch (Exception e) {
            LocalLog.log(e);
            ToastUtil.showError("采购ID错误！");
            // finish() does not leave onCreate, so initView and the phone check below still run
            // after this.
            finish();
        }

        // Must come after isMyPurchase is set, because initView picks the owner or non-owner
        // layout from it.
        initView();

        // the detail is loaded once the phone number check does not start a verification
        if (!PhoneNumberManager.getInstance().checkPhoneNumber("", this)) {
            requestPurchaseDetail();
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        // The resume tracing calls bracket super.onResume, so the superclass work falls inside the
        // measured span.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Looks up every view used later and sets the owner/non-owner visibility split.
     * bindPurchaseInfo repeats part of this split once purchase_status is known, so both places
     * must agree if the layout changes.
     */
    private void initView() {
        productText = (TextView) findViewById(R.id.tv_purchase_detail_product);
        amountText = (TextView) findViewById(R.id.tv_purchase_detail_amount);
        locationText = (TextView) findViewById(R.id.tv_purchase_detail_assigned_location);
        timeText = (TextView) findViewById(R.id.tv_purchase_time);
        descText = (TextView) findViewById(R.id.tv_purchase_detail_desc);
        picsGridView = (ExpandableHeightGridView) findViewById(R.id.gv_purchase_detail_pics);
        bottomActionButton = (Button) findViewById(R.id.btn_bottom_action);
        // Hidden on both paths until bindPurchaseInfo knows whether purchase_status is 1.
        bottomActionButton.setVisibility(View.GONE);
        timeToFinishBidLayout = (RelativeLayout) findViewById(R.id.ll_time_to_finish_bid_and_special_sale);
        sellerHeaderLayout = (RelativeLayout) findViewById(R.id.rl_header_view_for_seller);
        buyerUserTypeLayout = (RelativeLayout) findViewById(R.id.rl_user_type_for_buyer);
        buyerUserTypeView = (UserTypeViewV5) findViewById(R.id.view_buyer_user_type);
        specialSaleMarkText = (TextView) findViewById(R.id.tv_purchase_special_sale_mark);
        purchaserNameText = (TextView) findViewById(R.id.tv_purchase_detail_purchaser_name);
        purchaserLocationText = (TextView) findViewById(R.id.tv_purchase_detail_purchaser_location);
        purchaserDistanceText = (TextView) findViewById(R.id.tv_purchase_detail_purchaser_distance);
        purchaserRecentAmountText = (TextView) findViewById(R.id.tv_purchase_detail_purchaser_recent_amount);
        purchaserAvatarView = (ImageView) findViewById(R.id.iv_purchase_detail_purchaser_avatar);
        productIdLayout = (LinearLayout) findViewById(R.id.ll_purchase_detail_product_id);
        // These three views stay locals rather than fields, so only this split ever changes their
        // visibility.
        LinearLayout expectedPriceLayout = (LinearLayout) findViewById(R.id.ll_my_purchase_detail_expected_price);
        View viewDividerExpectedPrice = findViewById(R.id.view_divider_expected_price);
        View dividerExpectedPrice = findViewById(R.id.divider_expected_price );
        productIdText = (TextView) findViewById(R.id.tv_purchase_detail_product_id);
        expectedPriceText = (TextView) findViewById(R.id.tv_my_purchase_detail_expected_price);
        sellerHeaderDivider = findViewById(R.id.view_header_view_for_seller_divider);
        bottomView = findViewById(R.id.view_bottom);
        bottomConnectButton = (Button) findViewById(R.id.btn_bottom_connect);


        // The owner gets the product id and expected price rows and no seller header, connect
        // button or title-bar right button. The non-owner branch only flips the rows and leaves
        // timeToFinishBidLayout and the right button as the layout has them.
        if (isMyPurchase) {
            timeToFinishBidLayout.setVisibility(View.GONE);
            sellerHeaderLayout.setVisibility(View.GONE);
            sellerHeaderDivider.setVisibility(View.GONE);
            productIdLayout.setVisibility(View.VISIBLE);
            expectedPriceLayout.setVisibility(View.VISIBLE);
            viewDividerExpectedPrice.setVisibility(View.VISIBLE);
            dividerExpectedPrice.setVisibility(View.VISIBLE);
            bottomConnectButton.setVisibility(View.GONE);
            getRightBtn().setVisibility(View.GONE);
        } else {
            sellerHeaderLayout.setVisibility(View.VISIBLE);
            sellerHeaderDivider.setVisibility(View.VISIBLE);
            productIdLayout.setVisibility(View.GONE);
            expectedPriceLayout.setVisibility(View.GONE);
            viewDividerExpectedPrice.setVisibility(View.GONE);
            dividerExpectedPrice.setVisibility(View.GONE);
            bottomConnectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the detail once and binds it. A failed response, an error status or a null result
     * leaves the views as initView set them, apart from the progress dialog, which is always
     * dismissed.
     */
    private void requestPurchaseDetail() {
        showProgressDialog();

        final PurchaseBidApi.BidPurchaseDetailRequest request = new PurchaseBidApi.BidPurchaseDetailRequest(purchaseId);
        // The callback runs once the response arrives; until then the progress dialog shown above
        // stays up.
        api.fetch(request, new IAPICallback() {

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
                // Dismissed before any check, so the dialog also closes on failure, error status
                // or a null result.
                dismissProgressDialog();

                // The reference comparison makes the callback ignore a response that belongs to
                // any other request object.
                if (request == apiRequest && response.success) {
                    PurchaseBidApi.BidPurchaseDetailResponse responseData = (PurchaseBidApi.BidPurchaseDetailResponse) response.responseData;
                    if (responseData == null || responseData.isStatusError())
                        return;

                    BidPurchaseEntity result = responseData.result;
                    if (result == null)
                        return;

                    // The buyer header is visible only to non-owners, so its binding is skipped
                    // for the owner.
                    if (!isMyPurchase) {
                        bindBuyerInfo(result);
                    }
                    bindPurchaseInfo(result);
                }
            }

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {

            }
        });
    }

    /**
     * 绑定采购员信息
     */
    final void bindBuyerInfo(final BidPurchaseEntity entity) {
        if (entity.buyer_info != null) {
            // A null name or location becomes an empty string rather than being passed to setText
            // as null.
            purchaserNameText.setText(entity.buyer_info.buyer_name == null ? "" : entity.buyer_info.buyer_name);
            purchaserLocationText.setText(entity.buyer_info.current_location == null ? "" : entity.buyer_info.current_location);
            // With no distance the distance text keeps whatever the layout gave it.
            if (!TextUtils.isEmpty(entity.buyer_info.distance))
                purchaserDistanceText.setText(Html.fromHtml(getString(R.string.distance_bid, entity.buyer_info.distance)));
            // The count is turned into a string with + "" for the format argument, and
            // Html.fromHtml renders any markup in the resource string.
            purchaserRecentAmountText.setText(Html.fromHtml(getString(R.string.purchase_history_month_1, entity.buyer_info.recent_purchase_count + "")));
            if (!TextUtils.isEmpty(entity.buyer_info.buyer_avatar))
                ImageLoadManager.loadAvatar(this, entity.buyer_info.buyer_avatar, purchaserAvatarView);
            // The listener captures entity and checks buyer_info and the customer id again at
            // click time before opening the user card.
            purchaserAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that XClickUtil treats as a fast repeat is dropped before anything
                    // is logged or opened.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    LocalLog.log(v);
                    if (entity.buyer_info != null && entity.buyer_info.buyer_customer_id != null) {
                        PluginWorkHelper.showUserCard(Long.parseLong(entity.buyer_info.buyer_customer_id), "purchase_detail");
                    }
                }
            });

            // An empty buyer_type or "0" hides the badge. Any other value shows the layout, but
            // the badge view is filled only when a customer id is present.
            if(TextUtils.isEmpty(entity.buyer_info.buyer_type) || entity.buyer_info.buyer_type.equals("0")) {
                buyerUserTypeLayout.setVisibility(View.GONE);
            } else {
                buyerUserTypeLayout.setVisibility(View.VISIBLE);
                if(entity.buyer_info.buyer_customer_id != null) {
                    buyerUserTypeView.setInfo(entity.buyer_info.buyer_type, 3, Long.parseLong(entity.buyer_info.buyer_customer_id));
                }
            }
        }
    }

    /**
     * Does nothing when purchase_info is null. Otherwise it fills product, period, amount,
     * location, description and media, the special-sale mark and the connect button. It then sets
     * up the bottom action for the owner or the non-owner, using purchase_status.
     */
    final void bindPurchaseInfo(final BidPurchaseEntity entity) {
        if (entity.purchase_info != null) {
            productText.setText(entity.purchase_info.purchase_product);
            // Both dates are numbers in yyyyMMdd form; each is parsed with sdf2 and re-formatted
            // with sdf as month and day, and the two are joined with "~". If either date is 0 or
            // below, the whole time row is hidden.
            if (entity.purchase_info.purchase_start_date > 0 && entity.purchase_info.purchase_end_date > 0) { //时间字段存在时，拼接显示
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                try {
                    String start = sdf.format(sdf2.parse(entity.purchase_info.purchase_start_date + ""));
                    String end = sdf.format(sdf2.parse(entity.purchase_info.purchase_end_date + ""));
                    timeText.setText(start + "~" + end);
                } catch (ParseException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            } else {
                findViewById(R.id.ll_purchase_time).setVisibility(View.GONE);
            }

            // freq 1, 2 and 3 give a daily, weekly or monthly prefix, and any other value gives
            // none. Example: freq 2 with amount 500 shows "每周 500" followed by the unit text from
            // StringUtil.getUnit.
            String freq = "";
            if (entity.purchase_info.freq == 1) {
                freq = "每天 ";
            } else if (entity.purchase_info.freq == 2) {
                freq = "每周 ";
            } else if (entity.purchase_info.freq == 3) {
                freq = "每月 ";
            }

            amountText.setText(freq + entity.purchase_info.amount + StringUtil.getUnit(entity.purchase_info.amount_unit));
            StringBuilder builder = new StringBuilder();
            // With no provenance entries the single location_name is shown. Otherwise
            // provenance_names are joined with line breaks and no trailing one, e.g. ["A", "B"]
            // gives "A\nB". Non-empty provenance with null names leaves the text empty.
            if (entity.purchase_info.provenance == null || entity.purchase_info.provenance.size() == 0) {
                builder = new StringBuilder(entity.purchase_info.location_name);
            } else if (entity.purchase_info.provenance_names != null) {
                for (int i = 0; i < entity.purchase_info.provenance_names.size(); i++) {
                    builder.append(entity.purchase_info.provenance_names.get(i));
                    if (i != entity.purchase_info.provenance_names.size() - 1)
                        builder.append("\n");
                }
            }

            locationText.setText(builder.toString());

            // This is a three-way choice. A description is shown, prefixed by the property string
            // when properties exist. With no description but some pictures or video, the text view
            // is hidden. With neither, the text is cleared.
            boolean isHasDesc = !TextUtils.isEmpty(entity.purchase_info.purchase_desc);
            boolean isHasPic = (entity.purchase_info.purchase_pics != null && entity.purchase_info.purchase_pics.size() > 0) || (entity.purchase_info.purchase_video != null && entity.purchase_info.purchase_video.size() > 0);
            if (isHasDesc) {
                String desc = null;
                if (entity.purchase_info.properties != null)
                    desc = PublishProductEntity.propertyToStr(entity.purchase_info.properties);
                descText.setText(desc == null ? entity.purchase_info.purchase_desc : desc + entity.purchase_info.purchase_desc);
            } else if (isHasPic) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText("");
            }
            // showPictures hides the grid itself when there are neither pictures nor video.
            showPictures(entity.purchase_info.purchase_pics, entity.purchase_info.purchase_video, picsGridView);

            if (entity.purchase_info.special_sale != null) {
                // This also reveals the layout that initView hid for the owner, so an owner sees
                // the special-sale mark when one exists.
                timeToFinishBidLayout.setVisibility(View.VISIBLE);
                specialSaleMarkText.setVisibility(View.VISIBLE);
                specialSaleMarkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        LocalLog.log(v);
                        if (entity.purchase_info != null) {
                            if (entity.purchase_info.special_sale == null)
                                return;
                            if (entity.purchase_info.special_sale.url == null)
                                return;
                            String url = entity.purchase_info.special_sale.url;
                            if (!TextUtils.isEmpty(url)) {
                                // URLs starting with "ymtpage" are turned into an in-app intent by
                                // YmtRouter, and a routing or start failure is only logged. Any
                                // other non-empty URL opens as a web page.
                                if (url.startsWith("ymtpage")) {
                                    StatServiceUtil.trackEventId("advertisement_mainpage_banner");
                                    try {
                                        Intent intent = YmtRouter.parseIntent(url);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        LocalLog.log(e);
                                        e.printStackTrace();
                                    }
                                } else {
                                    PluginWorkHelper.jumpWebPage(url, "特卖会");
                                }
                            }
                        }

                    }
                });
            } else {
                specialSaleMarkText.setVisibility(View.GONE);
            }

            // Wired for both viewers, but initView and the owner branch below keep this button
            // hidden for the owner.
            bottomConnectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    LocalLog.log(v);
                    // The dialog is closed on both the error path and the success path of the
                    // contact check below.
                    DialogHelper.showProgressDialog(PurchaseDetailActivity.this);
                    // The contact check must pass before a call is placed.
                    rxAPI.fetch(new PurchaseAndBidV5Api.ConstactCheckRequest(purchaseId)).doOnError(new Action1() {
                        @Override
                        public void call(Object throwable) {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.show("服务暂不可用, 请稍后重试 !");
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                        @Override
                        public void call(Object response) {
                            PurchaseAndBidV5Api.ConstactCheckResponse constactCheckResponse = (PurchaseAndBidV5Api.ConstactCheckResponse)response;
                            DialogHelper.dismissProgressDialog();
                            // A call is placed only when the check reports no status error and the
                            // buyer's customer id is known. Otherwise the dialog just closes with
                            // no message.
                            if (!constactCheckResponse.isStatusError() && entity.buyer_info != null && entity.buyer_info.buyer_customer_id != null) {
                                CallTransferManager.getInstance().call400(PurchaseDetailActivity.this, "purchase_detail", purchaseId + "", Long.parseLong(entity.buyer_info.buyer_customer_id));
                            }
                        }
                    }, throwable -> LocalLog.log(throwable));

                }
            });

            // Owner branch: shows the purchase id and expected price, and turns the bottom button
            // into the finish-bidding button.
            if (isMyPurchase) {
                productIdText.setText(entity.purchase_info.purchase_id + "");
                if(entity.purchase_info.added_req != null) {
                    String min_price = entity.purchase_info.added_req.expected_price_min;
                    String max_price = entity.purchase_info.added_req.expected_price_max;
                    // If both bounds are empty the text is cleared. Otherwise they are joined with
                    // "~" and the price unit is appended, e.g. "3" and "5" give "3~5" plus the
                    // unit. When added_req is null the text is left as is.
                    if (TextUtils.isEmpty(min_price) && TextUtils.isEmpty(max_price)) {
                        expectedPriceText.setText("");
                    } else {
                        expectedPriceText.setText(min_price + "~" + max_price + StringUtil.getPriceUnit(entity.purchase_info.amount_unit));
                    }
                }
                bottomActionButton.setBackgroundResource(R.drawable.btn_red_corners_selector);
                bottomActionButton.setText(getString(R.string.btn_finish_bidding_for_purchase));
                // Only purchase_status 1 shows the bottom bar and the finish button; any other
                // status hides both.
                bottomView.setVisibility(entity.purchase_info.purchase_status == 1 ? View.VISIBLE : View.GONE);
                bottomActionButton.setVisibility(entity.purchase_info.purchase_status == 1 ? View.VISIBLE : View.GONE);
                // Repeats initView's hiding, since the connect listener above is wired for both
                // viewers.
                bottomConnectButton.setVisibility(View.GONE);

                // The click only opens a confirm dialog. finishBidding runs from the right-hand
                // confirm button, while the left-hand cancel button just dismisses.
                bottomActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        LocalLog.log(v);
                        DialogInterface.OnClickListener onClickRightListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                finishBidding();

                            }
                        };
                        DialogInterface.OnClickListener onClickLeftListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        };

                        PopupViewManager.getInstance().showConfirmDialog(PurchaseDetailActivity.this, getString(R.string.btn_finish_bidding_for_purchase_hint_title), getString(R.string.btn_finish_bidding_for_purchase_hint_message), false, getString(R.string.cancel), onClickLeftListener, getString(R.string.ok), onClickRightListener);

                    }
                });
            } else {
                // Non-owner branch: the connect button stays visible, and the bid button appears
                // only while purchase_status is 1.
                bottomConnectButton.setVisibility(View.VISIBLE);
                if (entity.purchase_info.purchase_status == 1) {
                    bottomActionButton.setVisibility(View.VISIBLE);
                    bottomActionButton.setBackgroundColor(0xFFFF7901);
                    bottomActionButton.setText(getString(R.string.btn_bid_for_purchase));
                    bottomActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            LocalLog.log(v);
                            // This listener is set only in the non-owner branch and isMyPurchase
                            // changes only in onCreate, so this check passes on this path.
                            if (!isMyPurchase) {

                                StatServiceUtil.trackEvent("purchase_detail", "click", "go_to_bid", "", "");

                                if (entity == null)
                                    return;
                                // Example: sourcePage 3 gives "11", 2 gives "10", and 1, 4 or 0
                                // give "12".
                                final String from = sourcePage == PAGE_SOURCE_3 ? "11" : sourcePage == PAGE_SOURCE_2 ? "10" : "12";

                                // On a null response or an error status only a failure event is
                                // tracked. On success the bid creation screen opens, provided
                                // buyer_info and purchase_info exist. Null buyer and product texts
                                // become empty strings and the numeric fields are sent as strings.
                                api.fetch(new PurchaseBidApi.CheckPageActionRequest("1", purchaseId + ""), new APICallback() {
                                    @Override
                                    public void completedResponse(IAPIRequest request, IAPIResponse apiResponse) {
                                        if (apiResponse == null || apiResponse.isStatusError()) {
                                            StatServiceUtil.trackEvent("purchase_detail", "click", "go_to_bid_failure", "", "");
                                            return;
                                        }
                                        StatServiceUtil.trackEvent("purchase_detail", "click", "go_to_bid_success", "", "");
                                        if (entity.buyer_info != null && entity.purchase_info != null) {
                                            PluginWorkHelper.goBidCreate(entity.buyer_info.buyer_avatar == null ? "" : entity.buyer_info.buyer_avatar,
                                                    entity.buyer_info.buyer_name == null ? "" : entity.buyer_info.buyer_name,
                                                    entity.buyer_info.current_location == null ? "" : entity.buyer_info.current_location,
                                                    entity.purchase_info.purchase_product == null ? "" : entity.purchase_info.purchase_product,
                                                    entity.purchase_info.amount_unit + "",
                                                    purchaseId + "",
                                                    entity.purchase_info.product_id + "",
                                                    entity.purchase_info.product_name + "",
                                                    from, REQUEST_CODE_GO_BID
                                            );
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    bottomActionButton.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 展示视频和图片预览
     */
    private void showPictures(ArrayList<String> imageUrls, ArrayList<VideoPicPreviewEntity> videoPicPreviewEntities, GridView gridView) {
        // Video previews come first, then image previews, and a null list counts as empty.
        // Example: one video and two images give three previews, with the video first.
        if (videoPicPreviewEntities == null) {
            videoPicPreviewEntities = new ArrayList<VideoPicPreviewEntity>();
        }
        ArrayList<SupplyDetailImageAdapter.PicturePreview> previews = new ArrayList<>();
        for (VideoPicPreviewEntity entity : videoPicPreviewEntities) {
            SupplyDetailImageAdapter.PicturePreview preview = new SupplyDetailImageAdapter.PicturePreview();
            // Each video entry supplies both a preview picture URL and a video URL, while plain
            // images set only the picture URL.
            preview.setUrl(entity.getPre_url());
            preview.setVideoUrl(entity.getV_url());
            previews.add(preview);
        }

        if (imageUrls != null) {
            for (int i = 0; i < imageUrls.size(); i++) {
                SupplyDetailImageAdapter.PicturePreview preview = new SupplyDetailImageAdapter.PicturePreview();
                preview.setUrl(imageUrls.get(i));
                previews.add(preview);
            }
        }
        // With no previews at all the grid is hidden instead of being given an empty adapter.
        if (previews.size() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new SupplyDetailImageAdapter(this, previews, ""));
        }
    }


    /**
     * 结束求购方报价
     */
    final void finishBidding() {
        // Ends bidding on the owner's purchase. Only a status of exactly 0 disables the button and
        // switches it to the grey finished style with the done text. Any other outcome leaves the
        // button active, so it can be tried again.
        showProgressDialog();
        PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest request = new PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest(purchaseId);
        api.fetch(request, new IAPICallback() {

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
                dismissProgressDialog();

                // The same identity check as in requestPurchaseDetail ignores a response for any
                // other request object.
                if (request == apiRequest && response.success) {
                    PurchaseAndBidV5Api.FinishBiddingMyPurchaseResponse responseData = (PurchaseAndBidV5Api.FinishBiddingMyPurchaseResponse) response.responseData;
                    // Success here means getStatus() is exactly 0, unlike the detail request,
                    // which relies on isStatusError.
                    if (responseData == null || responseData.getStatus() != 0)
                        return;

                    bottomActionButton.setEnabled(false);
                    bottomActionButton.setBackgroundResource(R.drawable.btn_cgn_dcdcdc_corners_selector);
                    bottomActionButton.setText(getString(R.string.btn_finish_bidding_for_purchase_done));
                }
            }

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the intent this screen expects. Both extras are strings because onCreate reads them
     * with getStringExtra and parses them, e.g. sourcePage "1" opens the owner view.
     */
    public static Intent getIntent2Me(Context context, String purchaseId, String sourcePage) {
        Intent intent = newIntent(PurchaseDetailActivity.class);
        intent.putExtra("id", purchaseId);
        intent.putExtra("source_page", sourcePage);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1215, only RESULT_OK together with key_has_verified true loads the
        // detail. Any other result for that code closes the page.
        if (requestCode == 1215) {
            if (resultCode == RESULT_OK &&
                    data.getBooleanExtra("key_has_verified", false)) {
                requestPurchaseDetail();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_GO_BID) {
            // A successful bid closes the detail page; any other result code keeps it open.
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the tracing hook before normal handling, and the result of
        // super.onKeyDown is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart tracing calls bracket super.onRestart in the same way as in onResume.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The application state monitor is told the activity started before super.onStart, and the
        // start span is closed after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The state monitor is told the activity stopped before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
