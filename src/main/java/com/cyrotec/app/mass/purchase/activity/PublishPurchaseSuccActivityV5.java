/*
 * Shows the page reached after a purchase request is published, lets the user share that request
 * or open their purchase list, and lists recommended supplies for the published product. onCreate
 * reads the purchase details from the launching intent, wires all click handlers to onClick, and
 * makes the first recommendation request. The "换一批" button repeats that request, and
 * recommendOffset carries the paging position between responses. The recommendation list is one
 * instance shared with the adapter: each response replaces its contents and then notifies the
 * adapter.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.BuyerRecommendListAdapter;
import com.cyrotec.app.mass.purchase.api.MainPageApi;
import com.cyrotec.app.mass.purchase.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@PageID("page_publish_purchase_succ")
@PageName("发布成功|发布成功页面")
public class PublishPurchaseSuccActivityV5 extends PurchaseActivity implements View.OnClickListener {
    /**
     * Used both as the page size sent in each request and as the threshold that marks a response
     * as the last page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 采购ID
     */
    private String purchaseId;
    /**
     * 采购描述
     */
    private String purchaseSpec;
    /**
     * 采购商品名称
     */
    private String productName;
    private String purchaseShareImg;
    /**
     * 采购发布的产品ID
     */
    private String productId;
    /**
     * Rebuilt from scratch on every share call, so it only holds the title of the most recent
     * share.
     */
    private
    @Nullable
    String shareTitle;
    /**
     * 推荐列表
     */
    BuyerRecommendListAdapter recommendAdapter;
    /**
     * The adapter is given this same list instance, so it must be mutated in place and never
     * reassigned, or the list view would stop reflecting new data.
     */
    List<SupplyRecommendEntity> recommendSupplies = new ArrayList<>();

    /**
     * PageN, 每次20条，满20条拉下一页
     */
    int recommendOffset = 0;

    TextView recommendRefreshView;
    RelativeLayout recommendHeaderLayout;

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps on the same view before any event is tracked or any action runs.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }

        LocalLog.log(v);
        switch (v.getId()) {
            case R.id.btn_manage_my_purchase:
                StatServiceUtil.trackEvent("publish_purchase_succ", "click", "my_purchase_list", "", "");
                startActivity(MyPurchaseListV5Activity.getIntent2Me(getApplicationContext()));
                // Closes this page so that going back from the purchase list does not return here.
                finish();
                break;
            case R.id.tv_share_to_wechat:
                StatServiceUtil.trackEvent("publish_purchase_succ", "share", "wechat", "", "");
                this.shareToPlatform(3);
                break;
            case R.id.tv_share_to_wechat_friends:
                StatServiceUtil.trackEvent("publish_purchase_succ", "share", "wechat_friends", "", "");
                this.shareToPlatform(4);
                break;
            case R.id.tv_share_to_qq:
                StatServiceUtil.trackEvent("publish_purchase_succ", "share", "qq", "", "");
                this.shareToPlatform(1);
                break;
            case R.id.tv_share_to_qzone:
                StatServiceUtil.trackEvent("publish_purchase_succ", "share", "qzone", "", "");
                this.shareToPlatform(2);
                break;
            // Reloads at the current recommendOffset, which the previous response has already
            // advanced or reset.
            case R.id.tv_recommend_list_refresh://换一批
                StatServiceUtil.trackEvent("publish_purchase_succ", "click", "change_batch_recommend", "", "");
                loadRecommendList();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_success);

        // Each extra key read here must match the key written in getIntent2Me, otherwise the field
        // stays null.
        productId = getIntent().getStringExtra("product_id");
        purchaseId = getIntent().getStringExtra("purchase_id");
        purchaseSpec = getIntent().getStringExtra("purchase_spec");
        purchaseShareImg = getIntent().getStringExtra("purchase_share_img");
        productName = getIntent().getStringExtra("product_name");
        ((TextView) findViewById(R.id.app_header_text)).setText(PurchaseApp.getInstance().getString(R.string.public_successfully));

        ((TextView) findViewById(R.id.btn_manage_my_purchase)).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_share_to_wechat)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_share_to_wechat_friends)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_share_to_qq)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_share_to_qzone)).setOnClickListener(this);

        //初始化推荐货品列表
        recommendRefreshView = (TextView) findViewById(R.id.tv_recommend_list_refresh);
        recommendRefreshView.setOnClickListener(this);
        recommendHeaderLayout = (RelativeLayout) findViewById(R.id.rl_publish_purchase_succ_recommend_header);
        ExpandableHeightListView recommendListView = (ExpandableHeightListView) findViewById(R.id.lv_recommended_supplies);
        recommendAdapter = new BuyerRecommendListAdapter(this, recommendSupplies);
        recommendListView.setAdapter(recommendAdapter);
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Guards against a tap whose position is past the current contents, since each
                // response clears and refills the list.
                if (recommendSupplies != null && position < recommendSupplies.size()) {
                    SupplyRecommendEntity recommend = recommendSupplies.get(position);
                    StatServiceUtil.trackEvent("publish_purchase_succ", "click", "recommend_list", "" + position, "" + recommend.supply_id);
                    PluginWorkHelper.showSupplyDetail(recommend.supply_id, false, position, false);
                }
            }
        });

        // The first request runs with recommendOffset 0, which is the only case that decides
        // header and refresh-button visibility.
        loadRecommendList();
    }

    /**
     * 加载推荐货品列表
     */
    private void loadRecommendList() {
        showProgressDialog();
        // product_id must hold a decimal long; Long.parseLong throws NumberFormatException on a
        // non-numeric or null value.
        MainPageApi.BuyerSupplyRecommendRequest request = new MainPageApi.BuyerSupplyRecommendRequest(Long.parseLong(productId), recommendOffset, PAGE_SIZE, 0, "");
        api.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }

            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                // Dismissed before any checks, so the dialog also closes on a failed or error
                // response; in those cases the list and offset are left unchanged.
                dismissProgressDialog();
                if (iapiRequest instanceof MainPageApi.BuyerSupplyRecommendRequest && dataResponse.success) {

                    MainPageApi.BuyerSupplyRecommendResponse response = (MainPageApi.BuyerSupplyRecommendResponse) dataResponse.responseData;
                    if (response == null || response.isStatusError()) {
                        return;
                    }

                    // Replaces rather than appends, so each batch shows only the newest page.
                    recommendSupplies.clear();
                    if (response.getSupplies() != null) {
                        recommendSupplies.addAll(response.getSupplies());
                    }
                    recommendAdapter.notifyDataSetChanged();

                    if (recommendOffset == 0) {
                        // Header visibility is only set for the first page; later empty batches
                        // leave it visible.
                        recommendHeaderLayout.setVisibility(recommendSupplies.size() == 0 ? View.GONE : View.VISIBLE);
                    }

                    // Example: the first load returns 20 items, so the offset becomes 20; the next
                    // refresh returns 7, which is under PAGE_SIZE with a positive offset, so the
                    // offset resets to 0 and the following refresh starts over. If the first load
                    // returns under 20 items, there is no further page and the refresh button is
                    // hidden.
                    if (recommendOffset == 0 && recommendSupplies.size() < PAGE_SIZE) {
                        recommendRefreshView.setVisibility(View.GONE);
                    } else {
                        if (recommendOffset > 0 && recommendSupplies.size() < PAGE_SIZE) {
                            recommendOffset = 0;
                        } else {
                            recommendOffset += recommendSupplies.size();
                        }
                    }
                }

            }
        });
    }


    /**
     * Writes the extras under the same keys that onCreate reads back.
     */
    public static Intent getIntent2Me(Context oriActivity, String productId, String productName, String purchaseId, String purchase_spec, String purchase_share_image) {
        Intent it = newIntent(PublishPurchaseSuccActivityV5.class);
        it.putExtra("product_id", productId);
        it.putExtra("product_name", productName);
        it.putExtra("purchase_id", purchaseId);
        it.putExtra("purchase_spec", purchase_spec);
        it.putExtra("purchase_share_img", purchase_share_image);
        return it;
    }

    // sharePlatform: 1 QQ, 2 QZone, 3 WeChat, 4 WeChat moments
    private void shareToPlatform(int sharePlatform) {
        String desc;
        // Title and summary are a string resource followed by the product name or spec; a null
        // extra is concatenated as the text "null".
        shareTitle = PurchaseApp.getInstance().getString(R.string.purchase_share_title);
        desc = PurchaseApp.getInstance().getString(R.string.purchase_share_sum) + purchaseSpec;
        shareTitle = shareTitle + productName;
        new ShareManager.ShareBuilder().setActivity(this).setShare_target(sharePlatform)
                .setShare_type(12)
                .setArg(purchaseId)
                .setTitle(shareTitle).setSummary(desc).setImageUrl(purchaseShareImg).build().getShareUrl();
    }

    /**
     * Only forwards to the base class; no request codes are handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public NBSTraceUnit _nbs_trace;
}
