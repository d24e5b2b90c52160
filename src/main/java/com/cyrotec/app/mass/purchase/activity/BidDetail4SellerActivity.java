/*
 * Shows a seller the details of one bid on a buyer's purchase, with the buyer's profile, the
 * purchase, the seller's own quote and media, and chat and call buttons. onCreate reads the bid id
 * and page type from the launch intent, and loadBidDetail fetches one entity. On success it runs
 * bindBuyerInfo, bindBidInfo and bindTipsClick in that order. Views are found during binding and
 * kept in fields, so bindBidInfo's chat and call listeners depend on purchaseProductView and
 * buyerCustomerId set by bindBuyerInfo. The static getIntent2Me methods build the launch intent,
 * and the lifecycle overrides wrap the superclass calls with the NBS monitoring hooks.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.purchase.BidActivity;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.BidSupplyDetailImageAdapter;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 供应商查看的报价详情页
 */
@PageName("供应商报价、查看报价详情|供应商查看报价详情页、报价页")
@PageID("page_bid_detail_seller")
@NBSInstrumented
public class BidDetail4SellerActivity extends BidActivity {


    /**
     * Stat page name passed to trackEvent, showUserCard and PhoneCallUtil.call.
     */
    public static final String BID_DETAIL_STAT_PAGE = "bid_detail_for_seller";

    /**
     * Intent extra keys; the id is stored as a decimal string and parsed back in onCreate.
     */
    public static final String PAGE_TYPE_KEY = "page_type";
    public static final String ID_KEY = "id";

    /**
     * Page type values. Only BIDED_TYPE changes behaviour here; any other value, TIME_OVER_TYPE
     * included, takes the plain detail request.
     */
    public static final String BID_TYPE = "bid";
    public static final String BIDED_TYPE = "bided";
    public static final String TIME_OVER_TYPE = "time_over";

    /**
     * Parsed from buyer_info; stays 0 when that id is absent, and 0 is then passed to the user
     * card, the user type view and IM.
     */
    long buyerCustomerId;
    /**
     * 0 means the id extra was missing or not numeric, and onCreate closes the page in that case.
     */
    int bidId;

    /**
     * Set only after a fetch returns a non-null entity.
     */
    boolean isInitialized = false;

    /**
     * Null until onCreate reads it; an empty or missing extra becomes BIDED_TYPE.
     */
    @Nullable
    String pageType;

    /**
     * Cap on previews in one grid, with videos and pictures counted together.
     */
    private static final int MAX_PIC_COUNT = 6;

    /**
     * Assigned in bindBuyerInfo; updateCountdown writes the remaining time into it.
     */
    TextView leftTimeView;

    /**
     * Only cancelled here, in updateCountdown when time runs out and in onDestroy, each time after
     * a null check.
     */
    @Nullable
    Timer countdownTimer;

    /**
     * Seconds still to show; updateCountdown lowers it by one on each call.
     */
    private long remainingSeconds;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate. The early return below also calls
        // activityCreateEndIns, so every path out of onCreate closes the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_detail);

        try {
            // getStringExtra returns null when the extra is missing, and Integer.parseInt(null)
            // throws NumberFormatException, so both a missing and a non-numeric id leave bidId at
            // 0.
            bidId = Integer.parseInt(getIntent().getStringExtra(ID_KEY));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
        }

        // Clears the shared SavedPicPath list and map before this page loads; onDestroy clears
        // them again.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        if (bidId == 0) {
            // With no usable id the page finishes, shows the failure toast and returns before any
            // request is sent.
            finish();
            ToastUtil.show(PurchaseApp.getInstance().getString(R.string.bid_purchase_get_detail_fail));
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        pageType = getIntent().getStringExtra(PAGE_TYPE_KEY);

        // Launching without a type therefore behaves as the bided view, while getIntent2Me's
        // two-argument form sends BID_TYPE.
        if (TextUtils.isEmpty(pageType)) {
            pageType = BIDED_TYPE;
        }

        if (BIDED_TYPE.equals(pageType)) {
            StatServiceUtil.trackEvent(BID_DETAIL_STAT_PAGE, "source", "seller_bid_list_bidden", "", "");
        }
        setTitleText(PurchaseApp.getInstance().getString(R.string.bid_detail));
        loadBidDetail();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void loadBidDetail() {
        showProgressDialog();
        YmtRequest request;
        // The bided view asks for the detail that includes the seller's bid info; the other types
        // use the plain detail request.
        if (BIDED_TYPE.equals(pageType)) {
            request = new BidApi.BidPurchaseDetailWithBidInfoRequest(bidId);
        } else {
            request = new BidApi.BidPurchaseDetailRequest(bidId);
        }

        api.fetch(request, new ApiCallback<BidPurchaseEntity>() {
            @Override
            public void onSuccess(BidPurchaseEntity entity) {
                dismissProgressDialog();
                // A null entity leaves the page unbound and isInitialized false; onError only
                // dismisses the dialog and shows no message.
                if (entity != null) {
                    isInitialized = true;
                    // Order matters: bindBidInfo's listeners read purchaseProductView and
                    // buyerCustomerId, which bindBuyerInfo fills.
                    bindBuyerInfo(entity);
                    bindBidInfo(entity);
                    bindTipsClick();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                dismissProgressDialog();
            }
        });
    }

    private TextView buyerLocationView;
    private GridView purchasePicsGrid;
    private TextView buyerNameView;
    private TextView buyerNameWhereView;
    private TextView priceView;
    private TextView amountView, specView, priceTypeView, priceUnitView;
    private TextView bidDescView;
    private TextView distanceView;
    private TextView purchaseProductView;
    private TextView purchaseProductView1;
    private GridView bidPicsGrid;
    private TextView myPicSizeView;
    private ImageView buyerAvatarView;
    private ImageView buyerAvatarView1;
    private View callButton, chatButton;
    private TextView temaiNameView;
    private View temaiBidedLayout;
    private TextView extendView;
    private UserTypeViewV5 userTypeView;
    private TextView purchaseDescView;
    private TextView buyerIdentityView;
    private TextView dividerView;
    private TextView purchaseHistoryView;
    ScrollView bidScrollView;

    @Nullable
    private PopupWindow popupWindow;

    @Nullable
    private PopupWindow tipsPopupWindow;

    final void bindBuyerInfo(BidPurchaseEntity entity) {
        if (entity == null) {
            return;
        }

        // The id is parsed only when buyer_info and its id are present; otherwise the previous
        // value, 0 on first load, stays.
        if (!(entity.buyer_info == null || entity.buyer_info.buyer_customer_id == null)) {
            buyerCustomerId = Long.parseLong(entity.buyer_info.buyer_customer_id);
        }

        // Views are looked up on each bind and kept in fields for later listeners.
        userTypeView = (UserTypeViewV5) findViewById(R.id.utv);

        buyerNameView = (TextView) findViewById(R.id.tv_buyer_name);
        buyerNameWhereView = (TextView) findViewById(R.id.tv_buyer_name_1);
        extendView = (TextView) findViewById(R.id.tv_extend);

        buyerAvatarView = (ImageView) findViewById(R.id.iv_purchaser_img);
        buyerAvatarView1 = (ImageView) findViewById(R.id.iv_purchaser_img_1);
        buyerLocationView = (TextView) findViewById(R.id.tv_buyer_location);

        purchaseProductView = (TextView) findViewById(R.id.tv_purchase_product);
        purchaseProductView1 = (TextView) findViewById(R.id.tv_purchase_product_1);
        distanceView = (TextView) findViewById(R.id.tv_purchase_distance);
        leftTimeView = (TextView) findViewById(R.id.tv_purchase_left_time);
        amountView = (TextView) findViewById(R.id.tv_amount);
        specView = (TextView) findViewById(R.id.tv_spec);
        purchaseDescView = (TextView) findViewById(R.id.tv_purchase_desc);
        purchasePicsGrid = (GridView) findViewById(R.id.gv_purchase_pics);
        buyerIdentityView = (TextView) findViewById(R.id.tv_buyer_identity);
        dividerView = (TextView) findViewById(R.id.tv_divider);
        purchaseHistoryView = (TextView) findViewById(R.id.tv_purchase_history);
        bidScrollView = (ScrollView) findViewById(R.id.sv_bid);

        // The same avatar is loaded into both avatar views.
        if (entity.buyer_info != null) {
            ImageLoadManager.loadAvatar(this, entity.buyer_info.buyer_avatar, buyerAvatarView);
            ImageLoadManager.loadAvatar(this, entity.buyer_info.buyer_avatar, buyerAvatarView1);
            buyerLocationView.setText(PurchaseApp.getInstance().getString(R.string.bid_buyer_location, entity.buyer_info.current_location));
        }

        if (entity.purchase_info != null) {
            purchaseProductView.setText(entity.purchase_info.purchase_product);
            purchaseProductView1.setText(entity.purchase_info.purchase_product);
        }

        if (entity.buyer_info != null) {
            userTypeView.setInfo(entity.buyer_info.buyer_type, 1, buyerCustomerId);
        }

        // The distance row hides both when buyer_info is null and when the distance text is empty.
        if (entity.buyer_info != null && !TextUtils.isEmpty(entity.buyer_info.distance)) {
            distanceView.setText(Html.fromHtml(PurchaseApp.getInstance().getString(R.string.distance_bid, entity.buyer_info.distance)));
        } else {
            distanceView.setVisibility(View.GONE);
        }

        if (entity.buyer_info != null) {
            // A null buyer name is shown as an empty string in the name view.
            buyerNameView.setText(entity.buyer_info.buyer_name == null ? "" : entity.buyer_info.buyer_name);
            buyerNameWhereView.setText(PurchaseApp.getInstance().getString(R.string.buyer_purchasing_where,
                    entity.buyer_info.buyer_name, entity.buyer_info.current_location));
        }

        if (entity.purchase_info != null) {
            // Amount text is the raw amount followed by the unit text StringUtil.getUnit gives for
            // the unit code.
            amountView.setText(entity.purchase_info.amount + StringUtil.getUnit(entity.purchase_info.amount_unit));
            specView.setText(entity.purchase_info.purchase_spec);
            purchaseDescView.setText(entity.purchase_info.purchase_desc);

        }


        String identityName = "";
        if (entity.buyer_info != null) {
            identityName = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(entity.buyer_info.identity_id);
        }

        // An empty identity name hides both the divider and the identity view; a non-empty one
        // shows the divider and sets the text, leaving the identity view's visibility as the
        // layout has it.
        if (!TextUtils.isEmpty(identityName)) {
            dividerView.setVisibility(View.VISIBLE);
            buyerIdentityView.setText(identityName);
        } else {
            dividerView.setVisibility(View.GONE);
            buyerIdentityView.setVisibility(View.GONE);
        }

        extendView.setOnClickListener(v -> {

            // A tap here toggles the report menu, and only builds it when none exists yet.
            if (popupWindow != null) {

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }

                // An existing hidden window is shown again instead of being rebuilt.
                popupWindow.showAsDropDown(extendView);
                return;
            }


            // Reached only on the first tap, when no window has been built yet.
            View popupWindowView = LayoutInflater.from(this).inflate(R.layout.my_supply_item_pop, null);

            // The report item only dismisses the window; the lambda reads the field, which holds
            // the window built just below by the time it can be tapped.
            popupWindowView.findViewById(R.id.tv_report).setOnClickListener(v1 -> popupWindow.dismiss());

            // WRAP_CONTENT for both width and height.
            popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable and focusability let the window take focus so an outside touch
            // or the back key can dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);

            popupWindow.showAsDropDown(extendView);

        });


        // The recent purchase count is put into an HTML string resource and rendered with
        // Html.fromHtml.
        if (entity.buyer_info != null) {
            purchaseHistoryView.setText(Html.fromHtml(PurchaseApp.getInstance().getString(R.string.purchase_history_month_1,
                    entity.buyer_info.recent_purchase_count)));
        }

        if (entity.purchase_info != null) {
            showPics(entity.purchase_info.purchase_pics, entity.purchase_info.purchase_video, purchasePicsGrid);
        }

        // The scroll to the top is posted with a 200 ms delay so it runs after the view changes
        // made while binding.
        bidScrollView.postDelayed(() -> bidScrollView.fullScroll(ScrollView.FOCUS_UP), 200);
        // Tapping the buyer header opens the user card for buyerCustomerId.
        findViewById(R.id.rl_1).setOnClickListener(v -> {
            PluginWorkHelper.showUserCard(buyerCustomerId, BID_DETAIL_STAT_PAGE);
        });
    }

    /**
     * Builds at most MAX_PIC_COUNT previews, videos first, then pictures in the remaining slots.
     * Example: 2 videos and 7 pictures give 2 video previews and 4 picture previews. With no
     * entries the grid is hidden and no adapter is set.
     */
    private void showPics(@Nullable ArrayList<String> pics, @Nullable ArrayList<VideoPicPreviewEntity> videos, GridView gridView) {

        // A null video list becomes empty so the loop runs; a null picture list is skipped by the
        // check below.
        if (videos == null) {
            videos = new ArrayList<>();
        }

        // videos come first, pictures fill up to MAX_PIC_COUNT
        ArrayList<BidSupplyDetailImageAdapter.PicturePreview> preLists = new ArrayList<>();
        for (VideoPicPreviewEntity vp : videos) {
            if (preLists.size() >= MAX_PIC_COUNT) {
                break;
            }
            BidSupplyDetailImageAdapter.PicturePreview preview = new BidSupplyDetailImageAdapter.PicturePreview();
            preview.setImageUrl(vp.getPre_url());
            preview.setVideoUrl(vp.getV_url());
            preLists.add(preview);
        }

        if (pics != null) {
            for (int i = 0; i < pics.size(); i++) {
                if (preLists.size() < MAX_PIC_COUNT) {
                    BidSupplyDetailImageAdapter.PicturePreview preview = new BidSupplyDetailImageAdapter.PicturePreview();
                    preview.setImageUrl(pics.get(i));
                    preLists.add(preview);
                } else {
                    break;
                }
            }
        }


        // When nothing is shown no adapter is set, which bindBidInfo reads as zero pictures.
        if (preLists.size() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new BidSupplyDetailImageAdapter(this, preLists, ""));
        }
    }

    @Override
    public void onBackPressed() {
        // While the web panel is visible, back closes the panel instead of leaving the page.
        if (findViewById(R.id.ll_web).getVisibility() == View.VISIBLE) {
            hideWebPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Splits remainingSeconds into hours, minutes and seconds and drops leading zero parts.
     * Example: 3725 gives 1 h, 125 s left, then 2 min and 5 s, shown as 01:02:05; 65 shows 01:05;
     * 9 shows 09. At zero it cancels the timer, shows the ended text and a toast, and finishes the
     * page.
     */
    final void updateCountdown() {
        long secondsLeft = remainingSeconds;
        StringBuilder timeLeftText = new StringBuilder();
        final long hours = secondsLeft / 3600;
        secondsLeft = secondsLeft % 3600;
        final long minutes = secondsLeft / 60;
        secondsLeft = secondsLeft % 60; // seconds
        if (secondsLeft == 0 && minutes == 0 && hours == 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            leftTimeView.setText("已结束");
            ToastUtil.show("很遗憾，报价已结束");
            finish();
            return;
        }

        if (hours == 0 && minutes == 0) {
            timeLeftText.append(String.format("%02d", secondsLeft));
        } else if (hours == 0) {
            timeLeftText.append(String.format("%02d", minutes));
            timeLeftText.append(":");
            timeLeftText.append(String.format("%02d", secondsLeft));
        } else if (hours != 0) {
            timeLeftText.append(String.format("%02d", hours));
            timeLeftText.append(":");
            timeLeftText.append(String.format("%02d", minutes));
            timeLeftText.append(":");
            timeLeftText.append(String.format("%02d", secondsLeft));
        }
        // The label update is posted to the view's UI thread; the text is built on the calling
        // thread.
        leftTimeView.post(() -> leftTimeView.setText(timeLeftText));
        // The count drops after the text is built, so the first call shows the starting value.
        remainingSeconds -= 1;
    }

    private void hideWebPanel() {
        // Slides the panel right by one screen width over 350 ms with easing; the listener does
        // nothing.
        TranslateAnimation animation = new TranslateAnimation(0F, DisplayUtil.getScreenWidth(), 0f, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The grey layer is hidden at once and the panel is set to GONE right after its animation
        // starts.
        findViewById(R.id.ll_grey).setVisibility(View.GONE);
        findViewById(R.id.ll_web).startAnimation(animation);
        findViewById(R.id.ll_web).setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        // Clears the shared SavedPicPath state and stops any countdown when the page is destroyed.
        super.onDestroy();
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Fills the seller's quote, the special-sale banner and the chat and call buttons; expects
     * bindBuyerInfo to have run first.
     */
    final void bindBidInfo(final BidPurchaseEntity entity) {
        if (entity == null) {
            return;
        }

        priceView = (TextView) findViewById(R.id.tv_price);
        bidDescView = (TextView) findViewById(R.id.tv_bid_desc);
        priceUnitView = (TextView) findViewById(R.id.tv_price_unit);
        priceTypeView = (TextView) findViewById(R.id.tv_price_type);
        myPicSizeView = (TextView) findViewById(R.id.tv_my_pic_size);
        bidPicsGrid = (GridView) findViewById(R.id.gv_bid_pics);
        callButton = findViewById(R.id.btn_call);
        chatButton = findViewById(R.id.btn_chat);

        temaiNameView = (TextView) findViewById(R.id.tv_temai_name);
        temaiBidedLayout = findViewById(R.id.ll_temai_bided);


        // 特卖相关
        if (entity.purchase_info != null && entity.purchase_info.special_sale != null) {
            temaiBidedLayout.setVisibility(View.VISIBLE);
            // The banner shows only when the purchase carries special-sale data, using its name.
            temaiNameView.setText(PurchaseApp.getInstance().getString(R.string.special_sale_purchase, entity.purchase_info.special_sale.name));
        } else {
            temaiBidedLayout.setVisibility(View.GONE);
        }

        if (entity.bid_info != null) {
            // A null price unit from StringUtil.getPriceUnit is shown as an empty string.
            priceUnitView.setText(StringUtil.getPriceUnit(entity.bid_info.bid_price_unit) == null ? "" : StringUtil.getPriceUnit(entity.bid_info.bid_price_unit));
            priceView.setText(entity.bid_info.bid_price);

            // An empty bid description hides its view.
            if (TextUtils.isEmpty(entity.bid_info.bid_desc)) {
                bidDescView.setVisibility(View.GONE);
            } else {
                bidDescView.setVisibility(View.VISIBLE);
                bidDescView.setText(entity.bid_info.bid_desc);
            }
        }
        // Without action_rights the buttons keep their layout state and get no listeners.
        if (entity.action_rights != null) {
            // chat == 1 opens IM with type "3" and this bid's id. Any other value still opens IM,
            // with type "0" and no extra arguments, but the button is styled as disabled.
            if (entity.action_rights.chat == 1) {
                chatButton.setEnabled(true);
                ((TextView) findViewById(R.id.tv_bid_detail_chat)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.tv_bid_detail_chat)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_chat, 0, 0, 0);
                chatButton.setOnClickListener(v -> {
                    PluginWorkHelper.goIM(buyerCustomerId + "", "3", purchaseProductView.getText() + "", null, "suplier_gq_dh", String.valueOf(bidId));
                });
            } else {
                chatButton.setBackgroundResource(R.color.color_00ac8b);
                ((TextView) findViewById(R.id.tv_bid_detail_chat)).setTextColor(getResources().getColor(R.color.white30));
                ((TextView) findViewById(R.id.tv_bid_detail_chat)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_chat_disabled, 0, 0, 0);
                chatButton.setOnClickListener(v -> {
                    PluginWorkHelper.goIM(buyerCustomerId + "", "0", purchaseProductView.getText() + "", null, null, null);
                });
            }

            // call == 1 with call info dials the supplier; call == 1 without call info shows the
            // quota toast when call_popup exists and otherwise hides the button; any other value
            // shows the certification toast.
            if (entity.action_rights.call == 1) {
                if (entity.call_info != null) {
                    ((TextView) findViewById(R.id.tv_bid_detail_dial)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) findViewById(R.id.tv_bid_detail_dial)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_dial, 0, 0, 0);

                    callButton.setOnClickListener(v -> {
                        PhoneCallUtil.call(BidDetail4SellerActivity.this, entity.call_info.suplier_id,
                                entity.call_info.call_extra, BID_DETAIL_STAT_PAGE, purchaseProductView.getText() + "", true,
                                StatServiceUtil.getStatStr(BidDetail4SellerActivity.this));
                    });
                } else {
                    if (entity.action_rights.call_popup != null) {
                        callButton.setOnClickListener(v -> ToastUtil.show("很遗憾，本月接线次数已用完"));
                    } else {
                        callButton.setVisibility(View.GONE);
                    }
                }
            } else {
                callButton.setBackgroundResource(R.color.color_orange);
                ((TextView) findViewById(R.id.tv_bid_detail_dial)).setTextColor(getResources().getColor(R.color.white30));
                ((TextView) findViewById(R.id.tv_bid_detail_dial)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_dial_disabled, 0, 0, 0);

                callButton.setOnClickListener(v -> ToastUtil.show("您尚未完成商家认证，无法使用此功能"));

            }
        }

        if (entity.bid_info != null) {
            // Type 1 shows the ground price label; every other value, 0 included, shows the truck
            // price label.
            if (entity.bid_info.bid_price_type == 1) {
                priceTypeView.setText(PurchaseApp.getInstance().getString(R.string.price_type_ground));
            } else {
                priceTypeView.setText(PurchaseApp.getInstance().getString(R.string.price_type_truck));
            }

            // Fills the seller's own media grid with the same video-first cap of six.
            showPics(entity.bid_info.bid_pics, entity.bid_info.bid_video, bidPicsGrid);
        }

        // The count comes from the grid's adapter, 0 when none was set; for example 1 video and 3
        // pictures show 4.
        myPicSizeView.setText(PurchaseApp.getInstance().getString(R.string.my_bid_pic_size, bidPicsGrid.getAdapter() == null ? 0 : bidPicsGrid.getAdapter().getCount()));


        // An empty or unset bid grid is hidden.
        if (bidPicsGrid.getAdapter() == null || bidPicsGrid.getAdapter().getCount() == 0) {
            bidPicsGrid.setVisibility(View.GONE);
        }
    }

    /**
     * A tap while a window shows only dismisses it. Otherwise a new regulations window is created
     * and replaces tipsPopupWindow.
     */
    final void bindTipsClick() {
        ((TextView) findViewById(R.id.tv_bid_tips)).setOnClickListener(v -> {

            // A tap on a showing window only dismisses it and stops there.
            if (tipsPopupWindow != null) {
                if (tipsPopupWindow.isShowing()) {
                    tipsPopupWindow.dismiss();
                    return;
                }
            }

            // A window that exists but is not showing is not reused; a new one is created each
            // time. The right-button callback does nothing.
            tipsPopupWindow = DialogUitls.showRegulationsPopupWindow(BidDetail4SellerActivity.this, v, "4364", null, true, new DialogUitls.POPCallBack() {
                @Override
                public void onClickRightBtn() {
                }
            }, false);

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes log the same media click event with the bid id; resultCode is not
        // checked and other codes are ignored.
        switch (requestCode) {
            case 1111:

                StatServiceUtil.trackEvent("seller_bid_create_click","click","media",bidId+"","");
                break;
            case 2222:

                StatServiceUtil.trackEvent("seller_bid_create_click","click","media",bidId+"","");
                break;

        }


    }


    /**
     * Defaults the page type to BID_TYPE.
     */
    public static Intent getIntent2Me(Context context, String id) {
        return getIntent2Me(context, id, BID_TYPE);
    }

    public static Intent getIntent2Me(Context context, String id, String pageType) {
        Intent intent = PluginActivity.newIntent(BidDetail4SellerActivity.class);

        int bidId = 0;
        try {
            // A non-numeric or null id throws, is logged and leaves 0, so "12a" is sent as "0" and
            // onCreate then closes the page.
            bidId = Integer.parseInt(id);
        } catch (Exception e) {
            LocalLog.log(e);
        }

        intent.putExtra(ID_KEY, bidId + "");
        intent.putExtra(PAGE_TYPE_KEY, pageType);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reports the key press to NBS monitoring before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start hooks bracket the superclass calls so NBS records each
        // lifecycle step.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Tells the NBS state monitor the activity stopped before the superclass stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
