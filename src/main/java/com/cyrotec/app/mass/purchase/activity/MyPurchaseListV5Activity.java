/*
 * Shows the buyer's own purchase requests in a paged RecyclerView and can open one of them when
 * the launching intent names it. onCreate wires the views, the scroll paging and the publish
 * button. onResume reloads from offset 0, and loadPurchases sends one request whose reply, if it
 * is still the latest, is merged into purchaseList and filtered by sortByStatus before reaching
 * the adapter. The scroll listener, onResume and the reply handler share offset, pageSize,
 * noMoreData and lastRequest, so a caller must set offset and pageSize before calling
 * loadPurchases. The remaining lifecycle overrides wrap each call in tracing hooks and otherwise
 * defer to the base class.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.MyPurchaseListAdapter;
import com.cyrotec.app.mass.purchase.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 我的采购列表
 *
 */
@PageName("买家的采购列表|我的采购列表页面v5")
@PageID("page_my_purchase_list")
@NBSInstrumented

public class MyPurchaseListV5Activity extends PurchaseActivity {
    /**
     * Start index sent with the next request; 0 means the reply replaces the list. The reply
     * handler reads this field when the reply arrives, not a value stored with the request.
     */
    int offset;
    LinearLayoutManager layoutManager;
    /**
     * Adapter position of the last visible row, updated only while scrolling down; the scroll
     * listener compares it with the item count to detect the end of the list.
     */
    int lastVisiblePosition;
    RecyclerView recyclerView;
    MyPurchaseListAdapter adapter;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private TextView publishButton;
    /**
     * Purchase id taken from the "pop_purchase_id" extra, to be scrolled to and opened once
     * loaded; 0 or less means none, and it becomes -1 after the item has been opened.
     */
    long popPurchaseId;
    private final int defaultPageSize = 20;
    /**
     * Number of entries asked for by the next request; onResume may enlarge it to refetch every
     * page already shown in one request, and paging resets it to the default.
     */
    int pageSize = defaultPageSize;
    /**
     * Every entry received since the last load from offset 0, in arrival order and before
     * filtering, so its size is the server offset of the next page.
     */
    ArrayList<PurchaseInfoEntity> purchaseList = new ArrayList<>();
    /** The latest page request; only its reply is applied. */
    PurchaseAndBidV5Api.MyPurchaseListRequest lastRequest;
    /** Set by an empty page after the first; paging stops until the list loads from 0 again. */
    boolean noMoreData;
    /**
     * Registered in onCreate, then unregistered and cleared in onDestroy.
     */
    @Nullable
    private BroadcastReceiver publishReceiver;

    @Override
    protected void onNewIntent(Intent intent) {
        // Android calls this before onResume when a running instance receives a new intent, so the
        // reload in onResume picks up the new id. A missing or non-numeric extra makes parseLong
        // throw NumberFormatException, which is logged, and the previous id is kept.
        AppMethodBeat.i(15032);
        super.onNewIntent(intent);
        String popPurchaseIdStr = intent.getStringExtra("pop_purchase_id");
        try {
            popPurchaseId = Long.parseLong(popPurchaseIdStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(15032);
    }

    public NBSTraceUnit _nbs_trace;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(15033);
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purchase_list);
        setTitleText("我要的货");
        PhoneNumberManager.getInstance().verifyPhoneNumber("", this);
        // Same parsing as onNewIntent; without the extra popPurchaseId stays 0, so no item is
        // opened automatically.
        String popPurchaseIdStr = getIntent().getStringExtra("pop_purchase_id");
        try {
            popPurchaseId = Long.parseLong(popPurchaseIdStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.swipe_refresh_layout_my_purchases);
        // Swipe-to-refresh is turned off, so loads start only from onResume, from scrolling to the
        // end, or from a verified result in onActivityResult.
        refreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_purchases);
        //提高性能
        recyclerView.setHasFixedSize(true);

//创建默认的线性LayoutManager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyPurchaseListAdapter(this, layoutManager);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, final int newState) {
                AppMethodBeat.i(15110);
                super.onScrollStateChanged(recyclerView, newState);
                // Page in only when scrolling stops with the last adapter item visible, until an
                // empty page has ended the list. A count of 0 or 1 never triggers paging.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData && adapter.getItemCount()>1 && lastVisiblePosition + 1 == adapter.getItemCount()){
                    // The offset is the raw entry count, not the adapter count. Example: after two
                    // pages of 20, purchaseList holds 40 even if sortByStatus dropped some, so the
                    // next request asks for 20 entries from 40. pageSize is reset here because
                    // onResume may have enlarged it.
                    offset = purchaseList.size();
                    pageSize = defaultPageSize;
                    loadPurchases();
                }
                AppMethodBeat.o(15110);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(15111);
                super.onScrolled(recyclerView, dx, dy);

                if(dy > 0){
                    // An upward scroll leaves the old value in place. The footer stays on while
                    // more pages may exist and goes off once noMoreData is set.
                    lastVisiblePosition  = layoutManager.findLastVisibleItemPosition();
                    adapter.setFooterViewEnabled(!noMoreData);
                }
                AppMethodBeat.o(15111);
            }
        });

        publishButton = (TextView) findViewById(R.id.tv_publish_purchase);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(14979);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The double-click guard returns early, but still closes both the click trace and
                // the method trace, so each enter keeps its matching exit.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    NBSActionInstrumentation.onClickEventExit();
                    AppMethodBeat.o(14979);
                    return;
                }
                LocalLog.log(v);
                StatServiceUtil.trackEvent("my_purchase_list_publish", "", "", "my_purchase_list_bottom", "");
                // The dialog shown here is dismissed on both the completion path and the failure
                // path of the qualification check.
                showProgressDialog();
                api.fetch(new UserInfoApi.CheckPublishPurchaseQualificationRequest(), new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                        AppMethodBeat.i(31956);
                        dismissProgressDialog();
                        // Only a reply without a status error opens the publish flow; a status
                        // error just dismisses the dialog here.
                        if (!response.isStatusError()) {
                            //跳到发布采购
                            PluginWorkHelper.goPublishPurchase();
                        }
                        AppMethodBeat.o(31956);
                    }

                    @Override
                    public void failedResponse(int statusCode, String responseString, Header[] headers) {
                        AppMethodBeat.i(14878);
                        super.failedResponse(statusCode, responseString, headers);
                        dismissProgressDialog();
                        ToastUtil.show("服务暂不可用");
                        AppMethodBeat.o(14878);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(14979);
            }
        });
        // 注册监听
        publishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(publishReceiver,
                new IntentFilter("action_publish_purchase"));

        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(15033);
        }

    @Override
    public void onResume() {
        AppMethodBeat.i(15034);
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // Example: with 45 entries loaded, pageSize becomes 47, so a single request from 0
        // refetches everything already paged in, and the reply replaces the list. With 20 or fewer
        // entries it asks for the default 20.
        offset = 0;
        pageSize = (purchaseList.size() > defaultPageSize) ? purchaseList.size() + 2 : defaultPageSize;
        showProgressDialog();

        // If the phone number is not verified, no request is sent, and nothing in this class
        // dismisses the dialog shown above until a later loadPurchases reply reaches
        // finishRefreshing.
        if (PhoneNumberManager.getInstance().isVerified()) {
            loadPurchases();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.activity.MyPurchaseListV5Activity");
        AppMethodBeat.o(15034);
    }

    private View createEmptyView() {
        AppMethodBeat.i(15035);
        // Built once and handed to the adapter in onCreate; the top padding pushes the image and
        // texts down from the top of the list area.
        CommonEmptyView emptyView = new CommonEmptyView.Builder(this)
                .image(R.drawable.empty_purchase)
                .title("发布采购意向，收获卖家报价")
                .desc("从点击下方\"我要发布\"按钮开始")
                .build();
        emptyView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_111), 0, 0);
        AppMethodBeat.o(15035);
        return emptyView;
    }

    final void loadPurchases() {
        AppMethodBeat.i(15036);
        // Each call makes a new request object and stores it in lastRequest before sending. A
        // reply to any earlier object then fails the identity check in the handler.
        final PurchaseAndBidV5Api.MyPurchaseListRequest myPurchaseListRequest = new PurchaseAndBidV5Api.MyPurchaseListRequest(offset, pageSize);
        lastRequest = myPurchaseListRequest;
        api.fetch(myPurchaseListRequest, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                AppMethodBeat.i(31967);
                // Runs for every completed reply, including ignored and error ones, so the
                // progress dialog from onResume or onActivityResult is always dismissed.
                finishRefreshing();
                // Only a successful response without a status error to the latest request is
                // applied, so a late reply to an earlier one (the same page asked twice, or a page
                // overtaken by the reload in onResume) is dropped. Anything else leaves the list
                // unchanged, though the progress dialog is still dismissed.
                if (response != null && response.responseData != null && lastRequest == request && response.success
                        && !response.responseData.isStatusError()) {
                    PurchaseAndBidV5Api.MyPurchaseListResponse myPurchaseListResponse = (PurchaseAndBidV5Api.MyPurchaseListResponse) response.responseData;

                    // 首页数据，清空列表数据
                    if (offset == 0) {
                        purchaseList.clear();
                        noMoreData = false;
                    }

                    ArrayList<PurchaseInfoEntity> purchaseInfoList = myPurchaseListResponse.getPurchaseInfoList();
                    if (purchaseInfoList != null && purchaseInfoList.size() > 0) {
                        purchaseList.addAll(purchaseInfoList);
                    } else {
                        // An empty page at offset 0 just leaves the list empty, and the adapter
                        // gets an empty list. An empty later page, for example at offset 40, hides
                        // the footer and stops paging until the next load from 0.
                        if (offset > 0) {
                            adapter.setFooterViewEnabled(false);
                            noMoreData = true;
                        }

                    }

                    //删除废弃分数据
                    adapter.updateData(sortByStatus(purchaseList));

                    // After 500 ms the id is looked up in the adapter's data list. If it is found,
                    // the list scrolls there and the item is clicked 500 ms later, and only then
                    // is the id cleared. If it is not found, the id stays, and the search runs
                    // again after the next applied reply, such as the next page.
                    if (popPurchaseId > 0) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(15105);
                                int position = -1;
                                for (int i = 0; i < adapter.dataItemList.size(); i++) {
                                    if (((PurchaseInfoEntity) adapter.dataItemList.get(i)).purchase_id == popPurchaseId) {
                                        position = i;
                                        break;
                                    }
                                }
                                if (position >= 0) {
                                    recyclerView.smoothScrollToPosition(position);
                                    // Copied because position is reassigned in the loop, and the
                                    // anonymous Runnable can only capture an effectively final
                                    // local.
                                    final int finalPosition = position;

                                    recyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppMethodBeat.i(15069);
                                            adapter.onItemClick(finalPosition);
                                            // Cleared after the click, so later replies do not
                                            // open the same item again.
                                            popPurchaseId = -1;
                                            AppMethodBeat.o(15069);
                                        }
                                    }, 500);

                                }
                                AppMethodBeat.o(15105);
                            }
                        }, 500);
                    }
                }
                AppMethodBeat.o(31967);
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        });
        AppMethodBeat.o(15036);
    }

    /**
     * 按类型排序
     */
    final ArrayList<PurchaseInfoEntity> sortByStatus(ArrayList<PurchaseInfoEntity> purchaseList) {
        AppMethodBeat.i(15037);

        // Returns a new list with status 1 entries first, then status 2, each group in its
        // original order. Entries with any other status are left out, and null input gives an
        // empty list. Example: statuses 2, 1, 3, 1 yield 1, 1, 2.
        ArrayList<PurchaseInfoEntity> sortList = new ArrayList<>();
        ArrayList<PurchaseInfoEntity> statusList1 = new ArrayList<>();
        ArrayList<PurchaseInfoEntity> statusList2 = new ArrayList<>();

        if (purchaseList != null) {
            for (PurchaseInfoEntity item : purchaseList) {
                if (item.purchase_status == 1) {
                    statusList1.add(item);
                } else if (item.purchase_status == 2) {
                    statusList2.add(item);
                }
            }
        }

        sortList.addAll(statusList1);
        sortList.addAll(statusList2);

        AppMethodBeat.o(15037);
        return sortList;
    }

    final void finishRefreshing() {
        AppMethodBeat.i(15038);
        // Dismisses the dialog, and stops the refresh spinner only when one is showing;
        // refreshLayout is still null before onCreate assigns it.
        dismissProgressDialog();
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        AppMethodBeat.o(15038);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(15039);
        super.onDestroy();
        // The null checks cover a destroy that happens before onCreate finished assigning these
        // fields.
        if (adapter != null) {
            adapter.unregisterDataObserver();
        }

        if (publishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(publishReceiver);
            // Cleared so a repeated call does not unregister the same receiver a second time.
            publishReceiver = null;
        }
        AppMethodBeat.o(15039);
    }

    public static Intent getIntent2Me(Context context) {
        AppMethodBeat.i(15040);
        // Built through the base class helper for this activity without a "pop_purchase_id" extra,
        // so no item is opened automatically.
        Intent intent = newIntent(MyPurchaseListV5Activity.class);
        AppMethodBeat.o(15040);
        return intent;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(15041);
        // Only RESULT_OK for request 1215 with key_has_verified true loads, using whatever offset
        // and pageSize the fields hold. Any other request code or result, including a cancel,
        // closes the activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 1215) {
            boolean hasVerified = data.getBooleanExtra("key_has_verified", false);
            if (hasVerified == false) {
                finish();
            } else {
                loadPurchases();
            }
        } else {
            finish();
        }
        AppMethodBeat.o(15041);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(15046);
        // Reports the key to the monitoring agent first; the base class alone decides whether the
        // key is handled.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        boolean handled = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(15046);
        return handled;
    }

    @Override
    protected void onRestart() {
        AppMethodBeat.i(15045);
        // The restart, start and stop overrides only add monitoring begin and end calls around the
        // base lifecycle method.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(15045);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(15047);
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(15047);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(15048);
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppMethodBeat.o(15048);
    }
}
