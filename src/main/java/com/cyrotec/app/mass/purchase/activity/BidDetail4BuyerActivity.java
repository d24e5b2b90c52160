/*
 * Shows a buyer one seller's bid on a purchase. onCreate reads the bid id from the intent, builds
 * the views and seeds a list whose first entry is a header marker, then loadBidDetail fetches the
 * detail and fills the shared fields for seller, purchase, bid and call info. The inner adapter
 * renders the marker entry as a basic-info row built from those shared fields, and every later
 * entry as a picture or video-preview row. The bottom-bar click handler reads the same fields to
 * open chat, place a call, create a purchase intention or open the seller's shop, so those actions
 * only carry real data once the fetch has filled them.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.purchase.BidActivity;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.BidV5Api;
import com.cyrotec.app.mass.purchase.apiEntity.BidSellerInfoEntity;
import com.cyrotec.app.mass.purchase.view.BidDetailInfoForBuyerView;
import com.cyrotec.app.mass.purchase.view.ListPicView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;

/**
 * 买家查看的报价详情
 */
@PageName(value = "采购报价详情|买家查看的报价详情页面")
@PageID(value = "page_bid_detail_buyer")
public class BidDetail4BuyerActivity extends BidActivity implements View.OnClickListener {

    /**
     * Stored as the picUrl of the first list entry so the adapter can tell the header row from
     * media rows by string equality; any media entry whose picUrl equals this text would also
     * render as the header.
     */
    private static final String headerMarker = "I got to be shown first";

    private RecyclerView recyclerView;
    BidDetail4BuyerAdapter adapter;
    private LinearLayoutManager layoutManager;

    private LinearLayout chatLayout;                // 聊聊
    private TextView buyNowView;                    // 立即购买
    private TextView shopView;                      // 进店铺

    LinearLayout callPhoneLayout;                   // 打电话
    private RelativeLayout detailLayout;


    @Nullable
    BidSellerInfoEntity sellerInfo;                 // 卖家信息
    @Nullable
    BidInfoEntity bidInfo;                          // 报价信息
    @Nullable
    PurchaseInfoEntity purchaseInfo;                // 采购信息
    @Nullable
    CallInfoEntity callInfo;                    // 电话信息
    /**
     * Stays 0 when the intent extra cannot be parsed.
     */
    long bidId;                                     // 报价ID
    /**
     * Stays 0 until a response with seller info arrives, so chat, call and shop actions before
     * that send 0.
     */
    long sellerCustomerId;                          // 卖家ID

    @Nullable
    String sellerName;                              // 卖家名称
    @Nullable
    String sellerAvatar;                            // 卖家头像
    @Nullable
    String purchaseProduct;                         // 采购商品信息
    @Nullable
    String bidPrice;                                // 报价
    @Nullable
    String priceUnit;                               // 价格单位
    /**
     * Filled in order: the header marker entry, then one entry per bid picture, then one per video
     * preview; the adapter receives this same list.
     */
    public ArrayList<ImageUrlInfoEntity> imageUrls;   // 图片视频信息数组
    //埋点
    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // this method, so the measured span covers the whole setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_detail_for_buyer);
        setTitleText(PurchaseApp.getInstance().getString(R.string.bid_detail_page_title));


        //获取报价Id
        try {
            // The id arrives as a string extra; a missing extra (null) or non-numeric text makes
            // parseLong throw, which is caught below.
            bidId = Long.parseLong(getIntent().getStringExtra("bid_id"));
        } catch (Exception e) {
            LocalLog.log(e);
            ToastUtil.showMessage("报价ID错误");
            finish();
        }

        initView();
        // The marker entry is added before the fetch so it sits at position 0 and the basic-info
        // row is always first.
        imageUrls = new ArrayList<>();
        ImageUrlInfoEntity headerObj = new ImageUrlInfoEntity(headerMarker);
        imageUrls.add(headerObj);
        loadBidDetail();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * 加载视图
     */
    private void initView() {
        // 微聊
        chatLayout = (LinearLayout) findViewById(R.id.ll_bid_for_buyer_bottom_chat);
        // All bottom-bar views and the detail layout share this activity's onClick, which switches
        // on the view id.
        chatLayout.setOnClickListener(this);

        // 拨打电话
        callPhoneLayout = (LinearLayout) findViewById(R.id.ll_bid_for_buyer_bottom_call_phone);
        callPhoneLayout.setOnClickListener(this);

        // 立即购买
        buyNowView = (TextView) findViewById(R.id.tv_bid_for_buyer_bottom_buy_now);
        buyNowView.setOnClickListener(this);

        // 进店铺
        shopView = (TextView) findViewById(R.id.tv_bid_for_buyer_bottom_shop);
        View shopLayout = findViewById(R.id.ll_bid_for_buyer_bottom_shop);
        // The click listener sits on the shop container layout, not on the shop text view, so taps
        // anywhere in the container open the shop.
        shopLayout.setOnClickListener(this);

        // 报价详情
        recyclerView = (RecyclerView) findViewById(R.id.rv_bid_detail_for_buyer);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 列表适配器
        adapter = new BidDetail4BuyerAdapter(this, layoutManager);
        // The detail is loaded in one request with no paging, so the base adapter's footer row is
        // turned off.
        adapter.setFooterViewEnabled(false);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);

        // 详情布局
        detailLayout = (RelativeLayout) findViewById(R.id.rl_bid_detail_for_buyer);
        detailLayout.setOnClickListener(this);


    }


    /**
     * NO_DATA 类型
     */
    private View createEmptyView() {
        // Inflated without a parent, which drops the root's layout params; the explicit
        // MATCH_PARENT params below restore full-size layout.
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_my_home_no_data, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View textHint = contentView.findViewById(R.id.tv_no_data);
        // Both the hint text and the retry button are hidden, so the empty state shows only the
        // rest of the no-data layout.
        textHint.setVisibility(View.GONE);
        View button = contentView.findViewById(R.id.btn_no_data);
        button.setVisibility(View.GONE);

        return contentView;
    }


    /**
     * 加载报价详情
     */
    private void loadBidDetail() {
        // The dialog is dismissed as the first step of receivedResponse, whether the request
        // succeeded or not.
        showProgressDialog();
        BidV5Api.BidDetail4BuyerRequest request = new BidV5Api.BidDetail4BuyerRequest(bidId);
        api.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                dismissProgressDialog();
                // Data is applied only when the transport reports success and the payload status
                // is 0; otherwise no field is set and updateData is not called.
                if (response != null && response.success) {
                    BidV5Api.BidDetail4BuyerResponse responseData = (BidV5Api.BidDetail4BuyerResponse) response.responseData;
                    if (responseData != null && responseData.getStatus() == 0) {
                        // 卖家信息
                        sellerInfo = responseData.getSellerInfo();
                        if (sellerInfo != null) {
                            // Copied into plain fields because onClick reads them directly for
                            // chat and shop without null-checking sellerInfo.
                            sellerCustomerId = sellerInfo.seller_customer_id;
                            sellerAvatar = sellerInfo.seller_avatar;
                            sellerName = sellerInfo.seller_name;
                        }

                        // 采购信息
                        purchaseInfo = responseData.getPurchaseInfo();
                        if (purchaseInfo != null) {
                            purchaseProduct = purchaseInfo.purchase_product;
                        }

                        // 报价信息
                        bidInfo = responseData.getBidInfo();
                        if (bidInfo != null) {
                            if (bidInfo.bid_pics != null) {
                                // Pictures are appended before videos, so for 2 pictures and 1
                                // video the list becomes header, pic, pic, video with 4 entries.
                                for (String picUrl : bidInfo.bid_pics) {
                                    imageUrls.add(new ImageUrlInfoEntity(picUrl));
                                }
                            }

                            if (bidInfo.bid_video != null) {
                                for (VideoPicPreviewEntity videoEntity : bidInfo.bid_video) {
                                    // A video entry keeps its preview image as picUrl and the
                                    // playable address as videoUrl; a non-empty videoUrl is what
                                    // makes the adapter show the play icon.
                                    imageUrls.add(new ImageUrlInfoEntity(videoEntity.getPre_url(), videoEntity.getV_url()));
                                }
                            }

                            bidPrice = bidInfo.bid_price;
                            // The raw unit code is turned into display text by
                            // StringUtil.getPriceUnit; the buy-now action still sends the raw
                            // code.
                            priceUnit = StringUtil.getPriceUnit(bidInfo.bid_price_unit);
                        }

                        // Called after sellerInfo, purchaseInfo and bidInfo are assigned, because
                        // the header row reads those fields when it binds.
                        adapter.updateData(imageUrls);

                        // 电话信息
                        callInfo = responseData.getCallInfo();
                        if (callInfo != null) {
                            // The call button is only enabled here, when a non-empty phone is
                            // present; this method never disables it.
                            if (!TextUtils.isEmpty(callInfo.phone)) {
                                callPhoneLayout.setEnabled(true);
                            }
                        }

                    }
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The id is put as a string extra under "bid_id", matching the key and type onCreate parses.
     */
    public static Intent getIntent2Me(Context context, String bidId) {
        Intent intent = PluginActivity.newIntent(BidDetail4BuyerActivity.class);
        intent.putExtra("bid_id", bidId);
        return intent;
    }


    /**
     * 报价详情列表适配器
     */
    class BidDetail4BuyerAdapter extends BaseRecyclerViewAdapter {

        /**
         * The two row kinds returned by getDataViewType and switched on in initViewHolder and
         * configViewHolder.
         */
        private final int textViewType = 11;
        private final int imageViewType = 22;

        public BidDetail4BuyerAdapter(Activity activity, LinearLayoutManager layoutManager) {
            super(activity, layoutManager);
        }


        @Override
        public int getDataViewTypeCount() {
            // Matches the two row kinds, header text and media.
            return 2;
        }

        @Override
        public int getDataViewType(int position) {
            int viewType;
            // equals is called on the constant, so an entry with a null picUrl does not throw and
            // is treated as a media row.
            if (headerMarker.equals(((ImageUrlInfoEntity) dataItemList.get(position)).picUrl)) {
                viewType = textViewType;
            } else {
                viewType = imageViewType;
            }
            return viewType;
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int type) {
            // Returned as null for any type other than the two handled cases.
            RecyclerView.ViewHolder vh = null;

            switch (type) {
                case textViewType:  // basic info
                {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    View convertView = inflater.inflate(R.layout.list_item_bid_detail_for_buyer_basic_info, null, false);
                    // Inflating without a parent loses the root's layout params, so full width and
                    // wrapped height are set explicitly.
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    vh = new BidDetail4BuyerTextInfo(convertView);
                }
                break;


                case imageViewType: // pic/video
                {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    View convertView = inflater.inflate(R.layout.list_item_bid_detail_for_buyer_image, null, false);
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    vh = new BidDetail4BuyerImage(convertView);
                }
                break;
            }

            return vh;
        }


        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int pos) {
            final ImageUrlInfoEntity imageInfo = (ImageUrlInfoEntity) dataItemList.get(pos);

            switch (getDataViewType(pos)) {
                case textViewType:  // basic info
                {
                    // 填充基本信息数据
                    BidDetail4BuyerTextInfo vh = (BidDetail4BuyerTextInfo) holder;
                    // Reads the activity's fields at bind time; any of the three may be null when
                    // the response lacked that part.
                    vh.infoView.fillView(purchaseInfo, bidInfo, sellerInfo);
                }
                break;
                case imageViewType:     // pic/video
                {
                    final BidDetail4BuyerImage vh = (BidDetail4BuyerImage) holder;
                    // The URL is first passed through ListPicView.PicUrlParse together with the
                    // screen width, and loading is asynchronous through the shared ImageLoader.
                    ImageLoader.getInstance().displayImage(ListPicView.PicUrlParse(imageInfo.picUrl, DisplayUtil.getScreenWidth()), vh.picView, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The scale type switches to FIT_XY only after a successful load;
                            // failed or cancelled loads keep whatever scale type the layout set.
                            vh.picView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                    if (TextUtils.isEmpty(imageInfo.videoUrl)) {
                        vh.playIcon.setVisibility(View.GONE);
                        // A recycled holder may still carry a video row's listener.
                        vh.frameLayout.setOnClickListener(null);
                    } else {
                        vh.playIcon.setVisibility(View.VISIBLE);
                        // A new listener is set on every bind, capturing this row's entry so the
                        // click plays that row's video.
                        vh.frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The hash of this anonymous listener is the key for double-click
                                // detection, so each bound listener is tracked on its own.
                                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                                    return;
                                }
                                LocalLog.log(v);
                                StatServiceUtil.trackEvent("bid_detail_for_purchase", "click", "播放视频", "" + bidId, imageInfo.videoUrl);
                                // The preview picUrl is passed along with the video address.
                                PluginWorkHelper.goVideoPlayerActivity(context, imageInfo.videoUrl, "2", imageInfo.picUrl, "");
                            }
                        });
                    }

                }
            }

        }

        /**
         * 基本信息布局
         */
        private class BidDetail4BuyerTextInfo extends RecyclerView.ViewHolder {

            /**
             * Wraps the custom view that lays out purchase, bid and seller details for the header
             * row.
             */
            public BidDetailInfoForBuyerView infoView;

            public BidDetail4BuyerTextInfo(View itemView) {
                super(itemView);
                infoView = (BidDetailInfoForBuyerView) itemView.findViewById(R.id.view_bid_detail_info_for_buyer);
            }

        }


        /**
         * 图片视频信息布局
         */
        class BidDetail4BuyerImage extends RecyclerView.ViewHolder {

            public ImageView picView;   // 图片
            public ImageView playIcon;  // 播放图标
            public FrameLayout frameLayout;     // 播放布局

            public BidDetail4BuyerImage(View itemView) {
                super(itemView);

                frameLayout = (FrameLayout) itemView.findViewById(R.id.fl_bid_detail_for_buyer_image);
                picView = (ImageView) itemView.findViewById(R.id.iv_bid_detail_pic_item);
                playIcon = (ImageView) itemView.findViewById(R.id.iv_video_pre_play);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Returns early when XClickUtil reports a fast repeat click, so one double tap does not
        // start an action twice.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        LocalLog.log(v);

        switch (v.getId()) {
            case R.id.ll_bid_for_buyer_bottom_chat:   // 微聊
                // Ids are sent as strings; before a successful load the seller id is 0 and the
                // name and avatar are null.
                PluginWorkHelper.goIM("" + sellerCustomerId, "0", sellerName, sellerAvatar, "bid_detail_for_buyer", "" + bidId);
                break;


            case R.id.ll_bid_for_buyer_bottom_call_phone:  // 拨打电话
                // Sends the bid id and seller id to CallTransferManager under the "purchase_bid"
                // scene; the phone number fetched into callInfo is not passed here.
                CallTransferManager.getInstance().call400(this, "purchase_bid", bidId + "", sellerCustomerId);
                break;


            case R.id.tv_bid_for_buyer_bottom_buy_now:  // 立即购买
                // Requires a valid id and all three detail parts, so taps before a successful
                // load, or after a response missing any part, do nothing.
                if (bidId > 0 && purchaseInfo != null && bidInfo != null && sellerInfo != null) {
                    // Uses the first bid picture as the order image, or null when there are no
                    // pictures.
                    String imgUrl = (bidInfo.bid_pics != null && bidInfo.bid_pics.size() > 0) ? bidInfo.bid_pics.get(0) : null;

                    StatServiceUtil.trackEventWithParams(new String[]{"ymt_order", "supply_id", bidInfo.bid_id + "", "id_type", "bid"});
                    PluginWorkHelper.createPurchaseIntention("卖家：" + sellerName, sellerInfo.seller_type, sellerInfo.seller_customer_id + "", bidId + "", "2",
                            imgUrl, purchaseInfo.purchase_product, StringUtil.getPropertiesStr(bidInfo.supply_properties),
                            "-1", sellerInfo.seller_location, sellerInfo.distance,
                            bidInfo.bid_price, bidInfo.bid_price_unit + "", purchaseInfo.amount, "");
                }
                break;


            case R.id.ll_bid_for_buyer_bottom_shop:  // 进店铺
                StatServiceUtil.trackEvent("bid_detail_for_purchase", "click", "进商铺", bidId + "", sellerCustomerId + "");

                try {
                    // The shop route is the string resource followed by the seller id; a failure
                    // to build or start the intent is caught and logged instead of crashing.
                    startActivity(YmtRouter.buildIntent(PurchaseApp.getInstance().getString(R.string.jump_supply_shop) + sellerCustomerId));
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
                break;


        }

    }


    /**
     * One list row: the header marker, a picture, or a video with its preview image; the
     * single-argument form leaves videoUrl empty, which the adapter reads as a picture row without
     * a play icon.
     */
    class ImageUrlInfoEntity {
        public String picUrl = "";
        public String videoUrl = "";

        public ImageUrlInfoEntity(String picUrl) {
            this.picUrl = picUrl;
            this.videoUrl = "";
        }

        public ImageUrlInfoEntity(String picUrl, String videoUrl) {
            this.picUrl = picUrl;
            this.videoUrl = videoUrl;
        }
    }


}
