/*
 * Shows a paged list of purchase requests in one of four modes: the open hall with its category,
 * product, breed and location filters, or a seller's pending, quoted or missed bids. The host sets
 * the mode and filters through setArg, onCreate builds and caches the whole view once, and getData
 * fetches pages that handleListResponse and updateList merge into the shared purchaseList before
 * binding it to the adapter. A refresh restarts at offset zero, while scrolling to the end appends
 * the next page and skips entities already held. The static setTopHint helper renders a server
 * hint into a host layout, with a bracketed button segment and angle-bracket highlights.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.activity.PurchaseListWithFilterActivity;
import com.cyrotec.app.mass.purchase.adapter.DividerItemDecoration;
import com.cyrotec.app.mass.purchase.adapter.PurchaseListFragmentAdapter;
import com.cyrotec.app.mass.purchase.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

@PageName("采购列表|采购列表")
@PageID("sub_purchase_list")
@NBSInstrumented
public class PurchaseListFragment extends YmtPluginFragment {

    /**
     * Mode constants. purchaseType holds one of them, and it picks the request, the empty-list
     * text and whether pull-to-refresh is enabled.
     */
    public static final int TYPE_ALL = 1;//采购大厅列表
    public static final int TYPE_PENDING_QUOTE = 2;//商家待报价采购
    public static final int TYPE_QUOTED = 3;//商家已报价采购
    public static final int TYPE_EXPIRED = 4;//商家已错过采购
    private View rootView;
    SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    PurchaseListFragmentAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Refreshed from the layout manager on every scroll and compared with the item count when
     * scrolling stops, to decide whether to load the next page.
     */
    int lastVisiblePosition;
    private int purchaseType;//采购类型
    /**
     * Server filter for the seller lists, set by the two-argument setArg: pending is 1, missed is
     * 2, quoted is 3. It stays 0 in hall mode.
     */
    private int bidType;
    /**
     * Start index of the next page: 0 on refresh, otherwise the number of entities already held.
     */
    private int offset = 0;//获取采购列表的请求时使用的offset
    /**
     * Hall filters parsed by setArg; 0 means the caller passed an empty value.
     */
    private long categoryId;
    private long breedId;
    private long productId;
    private int locationId;
    /**
     * Holds the entities of every page loaded so far. The same instance is handed to the adapter
     * after each change, so it is cleared and filled in place, never replaced.
     */
    ArrayList<BidPurchaseEntity> purchaseList = new ArrayList<>();

    private final int defaultPageSize = 10;
    private int pageSize = defaultPageSize;

    /**
     * Builds the view tree here instead of in onCreateView, so purchaseType and bidType must
     * already be set through setArg. They decide pull-to-refresh, the adapter mode, the empty text
     * and whether the first load starts.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_purchase_list, null);
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.swipe_refresh_layout_purchase_list);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View headerView) {

            }

            @Override
            public void onCanRefreshing(View headerView) {
            }

            @Override
            public void onRefreshing(View headerView) {
                // Pulling reloads from offset 0 and shows the progress dialog.
                getData(true, true);
            }
        });
        // Only the hall list can be pulled to refresh; this is read once, at creation.
        refreshLayout.setEnabled(purchaseType == TYPE_ALL);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_purchase_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PurchaseListFragmentAdapter(getActivity(), layoutManager, purchaseType);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops with the last item visible. For
                // example, with 11 items, lastVisiblePosition 10 gives 10 + 1 == 11. Lists with
                // one item or none never trigger it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter.getItemCount() > 1
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    getData(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The footer is switched on only after the first scroll.
                adapter.setFooterViewEnabled(true);
            }
        });
        // Only the hall and the pending-bid list load at once; the quoted and missed lists wait
        // for setArg with the load flag.
        if (purchaseType == TYPE_ALL || bidType == 1) {
            getData(true, true);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.PurchaseListFragment", container);
        // rootView is built once and reused. It must be detached from any earlier container before
        // it is returned again, because Android throws IllegalStateException when a view that
        // already has a parent is added.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.PurchaseListFragment");
        return view;
    }

    /**
     * Builds the placeholder the adapter shows when it has no rows. The hall uses a string
     * resource, each seller mode uses its own fixed message, and the action button is hidden.
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvNoData = (TextView) emptyView.findViewById(R.id.tv_no_data);

        Button button = (Button) emptyView.findViewById(R.id.btn_no_data);
        String textData = PurchaseApp.getInstance().getString(R.string.purchase_hall_list_empty);
        if (purchaseType == TYPE_PENDING_QUOTE) {
            textData = "没有待报价的采购信息";
        } else if (purchaseType == TYPE_QUOTED) {
            textData = "没有已报价信息";
        } else if (purchaseType == TYPE_EXPIRED) {
            textData = "没有已错过的采购信息";
        }
        tvNoData.setText(textData);
        int colorID = R.color.text_999;
        tvNoData.setTextColor(PurchaseApp.getInstance().getResources().getColor(colorID));
        button.setVisibility(View.GONE);
        return emptyView;
    }

    /**
     * Instrumentation hooks wrap the super call with session begin and end calls, as in onStart
     * and onPause below.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.PurchaseListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.PurchaseListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * isRefresh restarts from offset 0 and replaces the held list; otherwise the page is appended.
     * isForce only controls the blocking progress dialog. The request depends on purchaseType, and
     * an unknown type sends nothing.
     */
    public void getData(final boolean isRefresh, boolean isForce) {

        if (isForce) {
            DialogHelper.showProgressDialog(getActivity());
        }
        if (isRefresh) {
            offset = 0;
        } else if (purchaseList != null) {
            // With 20 entities held, this requests offset 20 with page size 10.
            offset = purchaseList.size();
            pageSize = defaultPageSize;
        }
        // The hall list is the only request that carries the category, product, breed and location
        // filters.
        if (purchaseType == TYPE_ALL) {
            PurchaseAndBidV5Api.PurchaseListRequest request = new PurchaseAndBidV5Api.PurchaseListRequest(offset, pageSize, categoryId, productId, breedId, locationId);
            api.fetch(request, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    refreshLayout.setRefreshing(false);
                    DialogHelper.dismissProgressDialog();
                    // On success the host activity, when it is the filter screen, gets the bidding
                    // hint before the page is merged.
                    if (!response.isStatusError()) {
                        PurchaseAndBidV5Api.PurchaseListResponse purchaseListResponse = (PurchaseAndBidV5Api.PurchaseListResponse) response;
                        if (getActivity() instanceof PurchaseListWithFilterActivity) {
                            ((PurchaseListWithFilterActivity) getActivity()).setTopHint(purchaseListResponse.getUserBidHint());
                        }
                        handleListResponse(purchaseListResponse.getPurchaseList(), isRefresh);
                    }
                }

                @Override
                public void failedResponse(int errCode, String errorString, Header[] headers) {
                    DialogHelper.dismissProgressDialog();
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // On failure the list held so far is bound again unchanged, after the dialog
                    // and refresh indicator are stopped.
                    adapter.updateData(purchaseList);
                }
            });
        } else if (purchaseType == TYPE_PENDING_QUOTE || purchaseType == TYPE_QUOTED || purchaseType == TYPE_EXPIRED) {
            if (isForce) {
                DialogHelper.showProgressDialog(getActivity());
            }
            // The bid lists request from the same offset with pageSize.
            PurchaseBidApi.BidPurchaseListRequest request = new PurchaseBidApi.BidPurchaseListRequest(bidType, offset, pageSize);
            api.fetch(request, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    DialogHelper.dismissProgressDialog();
                    PurchaseBidApi.BidPurchaseListResponse bidPurchaseListResponse = (PurchaseBidApi.BidPurchaseListResponse) response;
                    if (!bidPurchaseListResponse.isStatusError()) {
                        handleListResponse(bidPurchaseListResponse.result, isRefresh);
                    }
                }

                @Override
                public void failedResponse(int errCode, String errorString, Header[] headers) {
                    super.failedResponse(errCode, errorString, headers);
                    DialogHelper.dismissProgressDialog();
                    // Bid list failures are reported only with a toast; the held list stays as it
                    // was.
                    ToastUtil.show("初始化列表数据失败，请重试");

                }
            });

        }
    }

    /**
     * A null page is ignored, so the held list and adapter stay unchanged; otherwise the page is
     * merged through updateList.
     */
    private void handleListResponse(ArrayList<BidPurchaseEntity> purchaseList, boolean isRefresh) {
        if (purchaseList != null) {
            if (purchaseList.size() >= 0) {
                updateList(isRefresh, purchaseList);
            } else if (isRefresh) {
                this.purchaseList.clear();
                adapter.updateData(this.purchaseList);
            }
        }
    }

    /**
     * Empty filter strings become 0. Non-numeric ones make Long.parseLong or Integer.parseInt
     * throw NumberFormatException. A reload happens only in hall mode; it clears the list and
     * adapter first and needs onCreate to have created the adapter.
     */
    public void setArg(int purchaseType, String categoryId, String productId, String breedId, String locationId, boolean isLoad) {
        this.purchaseType = purchaseType;

        if (!TextUtils.isEmpty(breedId)) {
            this.breedId = Long.parseLong(breedId);
        } else {
            this.breedId = 0;
        }
        if (!TextUtils.isEmpty(productId)) {
            this.productId = Long.parseLong(productId);
        } else {
            this.productId = 0;
        }
        if (!TextUtils.isEmpty(categoryId)) {
            this.categoryId = Long.parseLong(categoryId);
        } else {
            this.categoryId = 0;
        }
        if (!TextUtils.isEmpty(locationId)) {
            this.locationId = Integer.parseInt(locationId);
        } else {
            this.locationId = 0;
        }
        if (isLoad && this.purchaseType == TYPE_ALL) {
            purchaseList.clear();
            adapter.updateData(this.purchaseList);
            getData(true, true);
        }
    }

    /**
     * Maps the mode to bidType; any other mode leaves bidType unchanged. With isLoadData set, it
     * clears and reloads whatever the mode, which also needs the adapter from onCreate.
     */
    public void setArg(int purchaseType, boolean isLoadData) {
        this.purchaseType = purchaseType;
        if (purchaseType == TYPE_PENDING_QUOTE) {
            this.bidType = 1;
        } else if (purchaseType == TYPE_QUOTED) {
            this.bidType = 3;
        } else if (purchaseType == TYPE_EXPIRED) {
            this.bidType = 2;
        }
        if (isLoadData) {
            this.purchaseList.clear();
            adapter.updateData(this.purchaseList);
            getData(true, true);
        }
    }

    /**
     * A refresh replaces the held entities; a later page is appended without those already
     * present.
     */
    private void updateList(boolean refresh, List<BidPurchaseEntity> purchaseList) {
        if (refresh) {
            this.purchaseList.clear();
            this.purchaseList.addAll(purchaseList);
        } else {
            this.purchaseList.addAll(filterNewEntities(purchaseList));
        }
        adapter.updateData(this.purchaseList);
    }

    /**
     * Drops entities already held, judged by BidPurchaseEntity equality through contains, so rows
     * seen before are not added twice. Each contains call scans the held list. When nothing is
     * held yet, the page is returned as it is.
     */
    private List<BidPurchaseEntity> filterNewEntities(List<BidPurchaseEntity> purchaseList) {
        if (this.purchaseList != null) {
            if (this.purchaseList.size() != 0) {
                List<BidPurchaseEntity> filteredList = new ArrayList<>();
                if (purchaseList != null) {
                    for (BidPurchaseEntity bidPurchaseEntity : purchaseList) {
                        if (!this.purchaseList.contains(bidPurchaseEntity)) {
                            filteredList.add(bidPurchaseEntity);
                        }
                    }
                }
                purchaseList = filteredList;
            }
        }
        return purchaseList;
    }

    /**
     * Fills ll_top_hint with a hint built from content. Text in the first [ ] pair becomes a
     * separate orange bordered label between the text before and after it. Each outer part may
     * mark a highlight with < >. For example, "Bid more [Go] now" gives "Bid more ", "Go" and "
     * now".
     */
    public static void setTopHint(LinearLayout ll_top_hint, Context context, String content, String highlightColor, String targetUrl) {
        ll_top_hint.setVisibility(View.VISIBLE);
        ll_top_hint.removeAllViews();
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.text_666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
        textView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.px_26), 0, context.getResources().getDimensionPixelSize(R.dimen.px_26));
        // Only the first "[" and the first "]" are used, and the split happens only when the "]"
        // comes after the "[".
        int indexOfOrange = content.indexOf("[");//判断分段标志[,增加可点击的橙色框
        int lastIndexOfOrange = content.indexOf("]");

        if (indexOfOrange >= 0 && lastIndexOfOrange > indexOfOrange) {
            String startText = content.substring(0, indexOfOrange);
            textView.setText(buildHintSpannable(startText, highlightColor));
            ll_top_hint.addView(textView);

            TextView textViewOrange = new TextView(context);
            LinearLayout.LayoutParams layoutParamsOrange = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsOrange.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
            layoutParamsOrange.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
            textViewOrange.setLayoutParams(layoutParamsOrange);
            // Characters between the brackets, with the brackets themselves left out.
            String orangeContent = content.substring(indexOfOrange + 1, lastIndexOfOrange);
            textViewOrange.setText(orangeContent);
            textViewOrange.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_15),
                    context.getResources().getDimensionPixelSize(R.dimen.px_8),
                    context.getResources().getDimensionPixelSize(R.dimen.px_15),
                    context.getResources().getDimensionPixelSize(R.dimen.px_8));
            textViewOrange.setTextColor(context.getResources().getColor(R.color.color_orange));
            textViewOrange.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            textViewOrange.setBackgroundResource(R.drawable.btn_orange_corners_hollow);
            ll_top_hint.addView(textViewOrange);

            TextView tvEnd = new TextView(context);
            // The tail is kept on a single line.
            String endText = content.substring(lastIndexOfOrange + 1);
            tvEnd.setText(buildHintSpannable(endText, highlightColor));
            tvEnd.setTextColor(context.getResources().getColor(R.color.text_666));
            tvEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            tvEnd.setSingleLine(true);
            ll_top_hint.addView(tvEnd);

        } else {
            textView.setText(buildHintSpannable(content, highlightColor));
            ll_top_hint.addView(textView);
        }
        // The whole layout is clickable, not only the orange label, and every tap opens targetUrl.
        ll_top_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);        // 统计点击事件
                // Fast repeated taps are dropped. The exit hook is still called so that enter and
                // exit stay paired.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                LocalLog.log(v);
                // The statistics page name depends on which activity is in front when the tap
                // happens.
                if (BaseYMTApp.getApp().getCurrentActivity() instanceof PurchaseListWithFilterActivity) {
                    StatServiceUtil.trackEvent("purchase_hall", "click_top", targetUrl, "", "");
                } else {
                    StatServiceUtil.trackEvent("seller_bid_list", "click_top", targetUrl, "", "");
                }

                PluginWorkHelper.jump(targetUrl, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Removes the < and > marks and colours the text between them with highlightColor, which
     * Color.parseColor must accept or it throws IllegalArgumentException. Text without a < before
     * a > is returned uncoloured.
     */
    private static Spannable buildHintSpannable(String content, String highlightColor) {
        Spannable spannable;
        int indexOfHighlight = content.indexOf("<");
        int lastIndexOfHighlight = content.indexOf(">");
        if (indexOfHighlight >= 0 && lastIndexOfHighlight > indexOfHighlight) {
            spannable = new SpannableString(content.replace("<", "").replace(">", ""));
            if (!TextUtils.isEmpty(content)) {
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor(highlightColor));
                // The span end is one less than the position of ">", because removing "<" shifts
                // the text left. For "ab<cd>e", the indexes are 2 and 5, the text becomes "abcde"
                // and the span [2,4) covers "cd".
                spannable.setSpan(highlightSpan, indexOfHighlight, lastIndexOfHighlight - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannable = new SpannableString(content);
        }
        return spannable;
    }

    public NBSTraceUnit _nbs_trace;
    
    /**
     * Reports the pause to the instrumentation session with the current visibility, then lets the
     * base class pause.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }
    
    /**
     * Marks the start of the session before and after the base class starts.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.PurchaseListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.PurchaseListFragment");
    }
}
