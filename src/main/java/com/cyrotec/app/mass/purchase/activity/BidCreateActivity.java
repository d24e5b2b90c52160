/*
 * Screen where the user submits a bid on one purchase request: a price, a price type, a free-text
 * detail and one of their own supply listings. onCreate reads the purchase and buyer extras that
 * getIntent2Me packs as strings and fills the buyer header. Each onResume reloads the user's
 * supply listings for the product into a horizontal list driven by MySupplyAdapter, which also
 * holds the single selected supply id. The bid button validates the inputs, sends a bid-create
 * request with that selection, and on success returns RESULT_OK and closes. The lifecycle and key
 * overrides wrap their super calls with NBS tracing hooks.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.purchase.BidActivity;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.purchase.api.SupplyApi;
import com.cyrotec.app.mass.purchase.apiEntity.BidMySupplyProductItemEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * These annotations label the page for the stat package; click events below are sent separately
 * through StatServiceUtil.trackEvent.
 */
@PageName("报价页面|买家通过采购详情页进入的报价页面")
@PageID("page_bid_publish")
@NBSInstrumented
public class BidCreateActivity extends BidActivity {
    Button bidButton;
    EditText bidPriceInput;
    EditText bidDetailInput;
    /**
     * Owns the current supply selection; the bid button reads it through getSelectedSupplyId when
     * it builds the request.
     */
    MySupplyAdapter supplyAdapter;
    /**
     * Passed unchanged into the bid request; onCreate replaces the constructor's empty string with
     * the extra, so it is null when the caller sent none.
     */
    String bidSource;
    private String iconUrl;
    private String buyerName;
    private String location;
    private String productDesc;
    private String productName;
    private ImageView buyerImageView;
    private TextView buyerNameView;
    private TextView purchaseProductView;
    private TextView priceUnitView;
    private RadioGroup priceTypeGroup;
    private int productId;
    private int dataOffset;
    /**
     * Read only by refreshData, as the size above which a refresh merges new items instead of
     * replacing the list.
     */
    private int pageSize;
    private LinearLayoutManager layoutManager;
    private RecyclerView supplyListView;
    /**
     * The one list handed to the adapter through updateData; refreshData changes it in place.
     */
    ArrayList<BidMySupplyProductItemEntity> supplyList;
    /**
     * 1 is the ground price and 2 the truck price, matching the radio ids handled in
     * onCheckedChanged.
     */
    int priceType;
    /**
     * Stays 0 when the extra is missing or not a number, because the parse in onCreate fails and
     * its exception is only logged.
     */
    int purchaseId;
    int priceUnit;
    public NBSTraceUnit _nbs_trace;


    /**
     * Defaults are set here so they hold before onCreate overwrites some of them from the intent
     * extras.
     */
    public BidCreateActivity() {
        priceType = 1; // 默认地头价
        bidSource = "";
        dataOffset = 0;
        pageSize = 10;
        supplyList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_create);
        setTitleText(PurchaseApp.getInstance().getString(R.string.bid));
        // getStringExtra returns null for a missing extra; only location is turned into an empty
        // string before it goes into the formatted buyer line.
        productDesc = getIntent().getStringExtra("product");
        iconUrl = getIntent().getStringExtra("icon_url");
        buyerName = getIntent().getStringExtra("name");
        location = getIntent().getStringExtra("location");
        bidSource = getIntent().getStringExtra("bid_source");
        location = location == null ? "" : location;

        // Each id is parsed in its own try so one bad value leaves only that field at 0; a missing
        // extra also lands here, since Integer.parseInt(null) throws NumberFormatException.
        try {
            purchaseId = Integer.parseInt(getIntent().getStringExtra("purchase_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        try {
            priceUnit = Integer.parseInt(getIntent().getStringExtra("price_unit"));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        try {
            productId = Integer.parseInt(getIntent().getStringExtra("product_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        try {
            productName = getIntent().getStringExtra("product_name");
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        buyerImageView = (ImageView) findViewById(R.id.iv_purchaser_img_1);
        buyerNameView = (TextView) findViewById(R.id.tv_buyer_name_1);
        purchaseProductView = (TextView) findViewById(R.id.tv_purchase_product_1);
        priceUnitView = (TextView) findViewById(R.id.tv_price_unit_to_bid);
        bidButton = (Button) findViewById(R.id.btn_bid);
        bidPriceInput = (EditText) findViewById(R.id.et_my_bid_price);
        bidDetailInput = (EditText) findViewById(R.id.et_bid_detail);
        priceTypeGroup = (RadioGroup) findViewById(R.id.rg_price_type);
        supplyListView = (RecyclerView) findViewById(R.id.rv_my_supply);

        bidPriceInput.addTextChangedListener(new PriceTextWatcher());

        // The same horizontal layout manager is given to both the adapter and the RecyclerView.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        supplyAdapter = new MySupplyAdapter(this, layoutManager);
        supplyListView.setLayoutManager(layoutManager);
        supplyListView.setAdapter(supplyAdapter);
        // Registered before any data arrives; its button leads to publishing a new supply listing.
        supplyAdapter.setEmptyView(createEmptyView());

        // Default options with no caching, unlike the adapter's product thumbnails, which are
        // cached.
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        ImageLoader.getInstance().displayImage(iconUrl, buyerImageView, options);
        buyerNameView.setText(PurchaseApp.getInstance().getString(R.string.buyer_purchasing_where, buyerName, location));
        purchaseProductView.setText(productDesc);
        priceUnitView.setText(StringUtil.getPriceUnit(priceUnit));
        bidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a quick second tap on the button, so one press cannot send two bids.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                LocalLog.log(v);
                StatServiceUtil.trackEvent("seller_bid_create_click", "click", "create_bid", purchaseId + "", "");
                String bidPrice = bidPriceInput.getText().toString().trim();

                // Checks run in order and stop at the first failure: empty text, then a value that
                // parses to zero (for example "0.00" gives 0.0), then no selected supply.
                if (TextUtils.isEmpty(bidPrice)) {
                    ToastUtil.show(PurchaseApp.getInstance().getString(R.string.bid_price_err));
                } else if (Double.parseDouble(bidPrice) == 0) {
                    ToastUtil.show(PurchaseApp.getInstance().getString(R.string.bid_price_err));
                } else if (supplyAdapter.getSelectedSupplyId() == 0) {
                    ToastUtil.show(PurchaseApp.getInstance().getString(R.string.bid_show_supply_tips));
                } else {
                    showProgressDialog();
                    // The button stays disabled while the request runs. It is re-enabled on a status
                    // error or a network failure; a successful bid hands RESULT_OK back and closes.
                    bidButton.setEnabled(false);
                    // The price goes as the trimmed string the user typed; unit, type, detail,
                    // selected supply id and source are sent with it.
                    api.fetch(new BidApi.BidCreateRequestV5(purchaseId, bidPrice, priceUnit, priceType,
                            bidDetailInput.getText().toString().trim(), null, null,
                            supplyAdapter.getSelectedSupplyId(), bidSource), new APICallback<BidApi.BidCreateResponseV5>() {
                        // Not an override; completedResponse casts the generic response and
                        // forwards it here.
                        public void handleCreateResponse(IAPIRequest apiRequest, BidApi.BidCreateResponseV5 response) {
                            dismissProgressDialog();
                            if (response.isStatusError()) {
                                bidButton.setEnabled(true);
                            } else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void completedResponse(IAPIRequest request, IAPIResponse response) {
                            handleCreateResponse(request, (BidApi.BidCreateResponseV5) response);
                        }

                        @Override
                        public void failedResponse(int errorCode, String responseString, Header[] headers) {
                            // Unlike the supply-list callback, this one also runs the base failure
                            // handling before it restores the UI.
                            super.failedResponse(errorCode, responseString, headers);
                            dismissProgressDialog();
                            bidButton.setEnabled(true);
                        }
                    });
                }
            }
        });

        priceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves priceType unchanged.
                switch (checkedId) {
                    case R.id.rb_truck_price:
                        StatServiceUtil.trackEvent("seller_bid_create_click", "click", "price_type", purchaseId + "", "");
                        priceType = 2;
                        break;
                    case R.id.rb_ground_price:
                        StatServiceUtil.trackEvent("seller_bid_create_click", "click", "price_type", purchaseId + "", "");
                        priceType = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Reloads on every resume with refresh on, so a listing published from the empty view
        // shows up when the user returns.
        getData(true, true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * refresh starts from offset 0 and replaces the shown list; otherwise the offset is the
     * current list size and new items are appended by refreshData.
     */
    public void getData(final boolean refresh, boolean isShowProgress) {
        if (refresh) {
            dataOffset = 0;
        } else {
            if (supplyList != null)
                dataOffset = supplyList.size();
        }
        if (isShowProgress) {
            showProgressDialog();
        }
        api.fetch(new SupplyApi.GetSupplyListRequestV5(productId), new APICallback<SupplyApi.GetSupplyListRequestV5ResponseV5>() {

            public void handleSupplyList(IAPIRequest apiRequest, SupplyApi.GetSupplyListRequestV5ResponseV5 response) {
                dismissProgressDialog();

                if (response.isStatusError()) return;
                if (response == null) return;

                // An empty answer on refresh clears the shown list so old listings do not linger;
                // on a load-more it leaves the list as it is.
                if (response.list == null || response.list.size() == 0) {
                    if (refresh) {
                        supplyList.clear();
                        supplyAdapter.updateData(supplyList);
                    }
                    return;
                }
                refreshData(refresh, response.list);
            }

            @Override
            public void failedResponse(int errorCode, String errorDesc, Header[] headers) {
                dismissProgressDialog();
            }

            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                handleSupplyList(request, (SupplyApi.GetSupplyListRequestV5ResponseV5) response);
            }

        });
    }

    /**
     * Built once in onCreate and given to the adapter as its empty state, filled to match the list
     * area.
     */
    private View createEmptyView() {
        View empty = LayoutInflater.from(this).inflate(R.layout.view_my_home_no_data, null);
        // The layout is inflated without a parent, so its size is set explicitly here.
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) empty.findViewById(R.id.tv_no_data)).setText(PurchaseApp.getInstance().getString(R.string.my_supply_empty));
        Button button = (Button) empty.findViewById(R.id.btn_no_data);
        button.setVisibility(View.VISIBLE);
        button.setText(PurchaseApp.getInstance().getString(R.string.publish_supply_activityV5_publish_1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                LocalLog.log(v);
                StatServiceUtil.trackEvent("chat_choose_produt", "click", "点击发布", "", "");
                PluginWorkHelper.go2PublishSupply(null, -1, "");
            }
        });
        return empty;
    }

    /**
     * On refresh with more than pageSize items already held, items equal to the new ones are
     * removed and the new page is put at the front, keeping the rest. For example, 25 held and a
     * refresh returning 10 of them still gives 25, with those 10 first. With pageSize or fewer
     * held, the list is simply replaced.
     */
    public void refreshData(boolean refresh, List<BidMySupplyProductItemEntity> list) {
        if (refresh) {
            if (supplyList.size() > pageSize) {
                // 清理重复的数据
                supplyList.removeAll(list);
                supplyList.addAll(0, list);
            } else {
                supplyList.clear();
                supplyList.addAll(list);
            }
        } else {
            // Load-more appends the page to the end with no duplicate check.
            supplyList.addAll(list);
        }
        // Guards a call that arrives before onCreate has created the adapter.
        if (supplyAdapter == null) {
            LogUtil.d("adapter is null");
            return;
        }
        // The adapter may auto-select the first item here if nothing is selected yet.
        supplyAdapter.updateData(supplyList);
    }


    /**
     * All ids are passed as strings because onCreate parses them back to int. The same extras as
     * PluginWorkHelper.goBidCreate.
     */
    public static Intent getIntent2Me(Context context, String iconUrl, String buyerName, String location, String productDesc,
                                      String priceUnit, String purchaseId, String productId, String productName, String bidSource) {
        // Every value is put as a String, including priceUnit, purchaseId and productId; a
        // non-numeric string ends up as 0 in onCreate.
        Intent intent = PluginActivity.newIntent(BidCreateActivity.class);
        intent.putExtra("icon_url", iconUrl);
        intent.putExtra("name", buyerName);
        intent.putExtra("location", location);
        intent.putExtra("product", productDesc);
        intent.putExtra("price_unit", priceUnit);
        intent.putExtra("purchase_id", purchaseId);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_name", productName);
        intent.putExtra("bid_source", bidSource);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to tracing before normal handling, and the super result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop of this activity are reported to the application state monitor around
        // the super calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Horizontal list of the user's supply listings with at most one selected item, tracked by
     * supply id rather than by position.
     */
    class MySupplyAdapter extends BaseRecyclerViewAdapter {
        /**
         * 0 means no selection; each row compares it with its entity's supply_id to decide whether
         * to show the marker.
         */
        long selectedSupplyId;
        private DisplayImageOptions imageOptions;

        public MySupplyAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
            // Thumbnails are cached in memory and on disk, so rebinding every row after a tap does
            // not reload them from the network.
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout params are set by hand: width wraps the
            // content and height fills the row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bid_choose_my_supply, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerViewHolderUtil(view);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final BidMySupplyProductItemEntity entity = (BidMySupplyProductItemEntity) dataItemList.get(position);
            final RecyclerViewHolderUtil viewHolderUtil = (RecyclerViewHolderUtil) holder;
            // The position and the entity are stored on the row view under two tag keys.
            viewHolderUtil.itemView.setTag(R.id.tag_1, position);
            viewHolderUtil.itemView.setTag(R.id.tag_2, entity);
            viewHolderUtil.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                        return;
                    LocalLog.log(v);
                    // Tapping the selected item clears the selection only when there is more than
                    // one item. With a single listing, tapping it keeps it selected, so the bid
                    // always has a supply.
                    if (selectedSupplyId == entity.supply_id && dataItemList.size() > 1) {
                        selectedSupplyId = 0;
                    } else {
                        selectedSupplyId = entity.supply_id;
                    }
                    StatServiceUtil.trackEvent("seller_bid_create_click", "click", "choose_product", purchaseId + "", selectedSupplyId + "");
                    // All rows are rebound so the old selection's marker is hidden and the new one
                    // is shown.
                    notifyDataSetChanged();
                }
            });
            TextView productName = (TextView) viewHolderUtil.getView(R.id.tv_product);
            TextView price = (TextView) viewHolderUtil.getView(R.id.tv_price);
            ImageView productImage = (ImageView) viewHolderUtil.getView(R.id.iv_product);
            View selectedView = viewHolderUtil.getView(R.id.tv_selected);
            if (selectedSupplyId == entity.supply_id) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.GONE);
            }

            // Empty names become "" and the breed name is shown when present; the product name is
            // used otherwise.
            if (TextUtils.isEmpty(entity.product_name)) {
                entity.product_name = "";
            }
            if (TextUtils.isEmpty(entity.breed_name)) {
                entity.breed_name = "";
                productName.setText(entity.product_name);
            } else {
                productName.setText(entity.breed_name);
            }
            // The formatted price is followed by its unit text, for example the number and then
            // the unit string for price_unit.
            price.setText(StringUtil.numberFormat(entity.price) + StringUtil.getPriceUnit(entity.price_unit));

            // The first product image is used, then the first video's preview, and an empty url if
            // there is neither. Width and height both use small_product_icon_width, giving a
            // square thumbnail.
            String url = "";
            if (entity.product_img != null && entity.product_img.size() > 0) {
                url = PicUtil.PicUrlParse(entity.product_img.get(0), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            } else if (entity.product_video != null && entity.product_video.size() > 0) {
                url = PicUtil.PicUrlParse(entity.product_video.get(0).getPre_url(), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            }

            ImageLoader.getInstance().displayImage(url, productImage, imageOptions);
        }

        @Override
        public void updateData(List items) {
            // Picks the first item only when nothing is selected; an earlier selection is kept
            // even if the new items no longer contain it.
            if (selectedSupplyId == 0 && items != null && items.size() != 0) {
                BidMySupplyProductItemEntity bidMySupplyProductItemEntity = (BidMySupplyProductItemEntity) items.get(0);
                selectedSupplyId = bidMySupplyProductItemEntity.supply_id;
            }
            super.updateData(items);
        }

        public long getSelectedSupplyId() {
            return selectedSupplyId;
        }

        /**
         * Sets the selection without rebinding; rows reflect it on their next bind.
         */
        public void setSelectedSupplyId(long selectedSupplyId) {
            this.selectedSupplyId = selectedSupplyId;
        }
    }

}
