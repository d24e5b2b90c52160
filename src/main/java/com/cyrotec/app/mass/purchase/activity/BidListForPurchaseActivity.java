/*
 * Shows the bids made against one purchase and loads them page by page through BidV5Api. onCreate
 * reads the purchase id from the intent and wires two triggers: pull-to-refresh reloads from
 * offset 0, and scrolling to the bottom asks for the next page at the current list size. It then
 * starts the first load with orderBy 1. loadBids lets only one request run at a time through the
 * requesting flag. Its callback replaces or extends the shared bids list, sets noMoreBids when a
 * later page comes back empty, and hands the adapter a reordered copy built by sortBids.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.purchase.BidActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.BidsForPurchaseV5Adapter;
import com.cyrotec.app.mass.purchase.api.BidV5Api;
import com.cyrotec.app.mass.purchase.apiEntity.BidAndSellerEntity;
import com.cyrotec.app.mass.purchase.view.RightTopPopupView;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 买家：对某一条采购的报价列表 Activity
 *
 */

@PageName(value = "针对买家一条采购的报价列表|我的采购的报价列表")
@PageID(value = "page_bid_detail_purchase")
public class BidListForPurchaseActivity extends BidActivity {
    /**
     * Number of bids requested per page, used for the first load, refresh and paging.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Parameters of the latest request; orderBy starts at 1 and changes only through
     * getDataWithOrderBy, so refresh and paging keep the chosen order.
     */
    int offset, pageSize, orderBy;
    long purchaseId;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    BidsForPurchaseV5Adapter adapter;
    LinearLayoutManager layoutManager;
    RightTopPopupView popupView;
    /**
     * Last visible adapter position, updated on every scroll event.
     */
    int lastVisiblePosition;

    /**
     * All loaded bids in server order across pages; its size is the offset of the next page, and
     * the adapter receives a reordered copy, not this list.
     */
    ArrayList<BidAndSellerEntity> bids = new ArrayList<>();
    /**
     * Set in loadBids and cleared by either callback, so a second load started meanwhile is
     * dropped.
     */
    boolean requesting = false;
    /** Set by an empty page after the first; paging stops until the list loads from 0 again. */
    boolean noMoreBids;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_list_for_purchase);
        setTitleText("要货报价");

        // The id arrives as a string extra, as getIntent2Me puts it; a missing or non-numeric
        // value makes parseLong throw, which shows a toast and finishes the activity.
        String purchase_id = getIntent().getStringExtra("purchase_id");
        try {
            purchaseId = Long.parseLong(purchase_id);
        } catch (Exception ex) {
            LocalLog.log(ex);
            ToastUtil.showMessage("采购ID错误！");
            finish();
        }

        refreshLayout = findViewById(R.id.swipe_refresh_layout_bids_for_purchase);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View mPullingView) {
                LogUtil.e("onPulling");
            }

            @Override
            public void onCanRefreshing(View mCanRefreshingView) {
                LogUtil.e("onCanRefreshing");
            }

            @Override
            public void onRefreshing(View mRefreshingView) {
                //下拉刷新
                LogUtil.e("onRefreshing");
                // Restarting at offset 0 makes the callback clear bids and reopen paging.
                offset = 0;
                pageSize = DEFAULT_PAGE_SIZE;

                loadBids(offset, pageSize, purchaseId, orderBy);
            }
        });

        //初始化加载所有报价
        recyclerView = findViewById(R.id.rv_bids_for_purchase);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this); //该方法可指定上下或左右滑动

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new BidsForPurchaseV5Adapter(this, layoutManager);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging triggers only when scrolling stops with the last row visible and the
                // adapter holds more than one item, until an empty page has ended the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreBids && adapter.getItemCount() > 1) {
                    // 停止滑动
                    if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                        // The next page starts after what is loaded, e.g. with 20 bids held the
                        // request asks for 10 more from offset 20.
                        offset = bids.size();
                        pageSize = DEFAULT_PAGE_SIZE;
                        loadBids(offset, pageSize, purchaseId, orderBy);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // The footer is switched on only by a downward scroll, and not after the last page.
                if (dy > 0) {
                    adapter.setFooterViewEnabled(!noMoreBids);
                }
            }
        });

        getRightTopImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that XClickUtil treats as a fast double click, keyed on this activity's
                // hashCode and the view, is ignored.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                LocalLog.log(view);
                popupView.showOrHide();
            }
        });
        // The click listener reads popupView only when clicked, which happens after this
        // assignment.
        popupView = findViewById(R.id.view_popup_back_to_main_page);
        offset = 0;
        pageSize = DEFAULT_PAGE_SIZE;
        orderBy = 1;
        loadBids(offset, pageSize, purchaseId, orderBy);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the popup whenever the activity leaves the foreground, so it is closed on return.
        popupView.setVisibility(View.GONE);
    }

    private View createEmptyView() {
        View view = new CommonEmptyView.Builder(this)
                .title("您当前还没有报价")
                .desc("别着急，系统正在为您疯狂推送中")
                .build();

        // Top padding from the px_111 dimension moves the empty view's text down.
        int padding = getResources().getDimensionPixelSize(R.dimen.px_111);
        view.setPadding(0, padding, 0, 0);
        return view;
    }

    /**
     * Fetches one page; offset 0 shows the progress dialog and, on success, replaces the whole
     * list. If a request is already running, the dialog is dismissed and the call returns, so this
     * page is dropped rather than queued.
     */
    final void loadBids(final int offset, final int limit, long purchaseId, final int orderBy) {
        if (offset == 0) showProgressDialog();
        if (requesting) {
            dismissProgressDialog();
            return;
        }
        requesting = true;
        final BidV5Api.BidsForPurchaseRequest request =
                new BidV5Api.BidsForPurchaseRequest(offset, limit, purchaseId, orderBy);
        api.fetch(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                // Flag reset, dialog dismissal and refresh stop happen whether or not the response
                // succeeded.
                requesting = false;
                onLoadFinished();
                // Only a successful response to this exact request object with status 0 changes
                // the list; anything else leaves bids untouched.
                if (request == apiRequest && dataResponse.success) {
                    BidV5Api.BidsForPurchaseResponse response = ((BidV5Api.BidsForPurchaseResponse) dataResponse.responseData);
                    if (response != null && response.getStatus() == 0) {
                        PurchaseInfoEntity purchaseInfo = response.getPurchaseInfo();
                        adapter.setPurchaseInfo(purchaseInfo);
                        ArrayList<BidAndSellerEntity> newBids = response.getResult();
                        // A null result is handled as an empty page.
                        if (newBids == null) {
                            newBids = new ArrayList<>();
                        }
                        //如果长度为0 已经无数据 不显示更多

                        if (offset == 0) {
                            // A reload from 0 discards old bids and re-enables paging.
                            bids.clear();
                            noMoreBids = false;
                        }
                        if (newBids.size() > 0) {
                            bids.addAll(newBids);
                        } else {
                            // Only an empty later page ends paging, e.g. 10 bids held, the request
                            // at offset 10 returns none: footer off, noMoreBids true. An empty
                            // first page leaves paging enabled.
                            if (offset > 0) {
                                adapter.setFooterViewEnabled(false);
                                noMoreBids = true;
                            }
                        }
                        // The whole accumulated list is reordered and passed each time, not just
                        // the new page.
                        adapter.updateData(sortBids(bids));
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                // This callback also clears the flag.
                requesting = false;
            }
        });
    }

    /**
     * Stable split: bids with a nonzero match_expected come first, those with 0 after, each group
     * in its original order. For flags [0,1,0,2] the result is the 2nd, 4th, 1st, 3rd bid, and
     * with pre holding 2, setCheckedPosition(3) is called. With no zero bids the call is skipped
     * and the adapter keeps its previous position.
     */
    private ArrayList<BidAndSellerEntity> sortBids(ArrayList<BidAndSellerEntity> newBids) {
        ArrayList<BidAndSellerEntity> sortedBids = new ArrayList<>();
        ArrayList<BidAndSellerEntity> pre = new ArrayList<>();
        ArrayList<BidAndSellerEntity> pass = new ArrayList<>();
        if (newBids != null) {
            for (BidAndSellerEntity bid : newBids) {
                if (bid.bid_info.match_expected == 0) {
                    pass.add(bid);
                } else {
                    pre.add(bid);
                }
            }
        }
        if (pass.size() > 0) {
            adapter.setCheckedPosition(pre.size() + 1);
        }
        sortedBids.addAll(pre);
        sortedBids.addAll(pass);
        return sortedBids;
    }

    /**
     * Returns the new bids not already in bids by equals; with bids empty it returns the given
     * list itself, and a null input then yields an empty list.
     */
    private List<BidAndSellerEntity> filterNewBids(List<BidAndSellerEntity> newBids) {
        if (bids == null || bids.size() == 0) {
            return newBids;
        }

        List<BidAndSellerEntity> filteredBids = new ArrayList<>();
        if (newBids != null) {
            for (BidAndSellerEntity bid : newBids) {
                if (bids.contains(bid)) {
                    continue;
                } else {
                    filteredBids.add(bid);
                }
            }
        }

        return filteredBids;
    }

    /**
     * 按指定排序方式从头重新加载报价
     */
    public void getDataWithOrderBy(int orderByType) {
        this.orderBy = orderByType;
        // Offset 0 makes the callback replace the list; pageSize is the last value set, which this
        // class only ever sets to DEFAULT_PAGE_SIZE.
        loadBids(0, pageSize, purchaseId, orderBy);
    }

    /**
     * Runs first in every completed response, success or not, stopping both the progress dialog
     * and the refresh spinner.
     */
    final void onLoadFinished() {
        dismissProgressDialog();
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back during a refresh only stops the spinner; the next back leaves the activity.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * For each local bid in index order, walks the remaining new bids. An equal one is removed
     * from newBids and flagged. One that hasChangedComparedWith the old bid replaces it at the
     * same index and is also removed. newBids must therefore support Iterator.remove. Afterwards
     * it holds only bids that matched neither way, and the return value says whether any equal bid
     * was found.
     */
    private boolean syncBids(List<BidAndSellerEntity> newBids) {
        boolean foundEqualBid = false;
        for (int i = 0; i < this.bids.size(); i++) {
            // 外层循环本地报价
            BidAndSellerEntity oldBid = this.bids.get(i);
            Iterator<BidAndSellerEntity> iterator = newBids.iterator();

            // 内层循环接口报价
            while (iterator.hasNext()) {
                BidAndSellerEntity newBid = iterator.next();
                // 如果列表中包含接口获取到的报价， 则跳过本次接口返回的报价
                if (oldBid.equals(newBid)) {
                    foundEqualBid = true;
                    iterator.remove();              // 并且去除
                }
                // 如果报价信息有变化，则用最新报价替换旧的报价
                else if (oldBid.hasChangedComparedWith(newBid)) {
                    this.bids.remove(i);
                    this.bids.add(i, newBid);
                    iterator.remove();
                }
            }
        }
        return foundEqualBid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Unregisters the adapter's data observer when the activity is destroyed.
            adapter.unregisterDataObserver();
        }
    }

    public static Intent getIntent2Me(Context mContext, String purchase_id) {
        // The id travels as a string extra and is parsed to a long in onCreate.
        Intent intent = PluginActivity.newIntent(BidListForPurchaseActivity.class);
        intent.putExtra("purchase_id", purchase_id);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity stays open only when request 1215 returns RESULT_OK with key_has_verified
        // true. Every other result, including those for other request codes, finishes it.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1215) {
            if (data.getBooleanExtra("key_has_verified", false)) {
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
