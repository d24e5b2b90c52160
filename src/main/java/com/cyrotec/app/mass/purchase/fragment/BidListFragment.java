/*
 * Shows a paged, scrollable list of purchase entries in two modes: the public purchase list,
 * filtered by category, product, location and sort, and the seller's own unquoted, quoted or
 * expired lists, fetched by a numeric list code. A caller picks the mode and filters through one
 * of the setArg overloads, which may trigger getData. getData requests one page at pageOffset. Its
 * callback marks noMoreData when a short page returns, then hands the page to handleListResult and
 * updateList, which merge it into the shared bidList and push that list to the adapter. Scrolling
 * to the last item while idle requests the next page. The static setTopHint builds a clickable
 * hint banner from marked-up text.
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.BidListFragmentAdapter;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.purchase.api.BidV5Api;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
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
import java.util.List;

@PageName(value = "采购列表|采购列表")
@PageID(value = "sub_purchase_list")
@NBSInstrumented
public class BidListFragment extends YmtPluginFragment {

    /**
     * Inflated once in onCreate and returned again on every onCreateView, so the list state
     * survives view recreation.
     */
    private View rootView;
    SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    BidListFragmentAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Written on every scroll event and read when scrolling goes idle to decide whether the end
     * has been reached.
     */
    int lastVisiblePosition;
    /**
     * Filters sent only with the public purchase list request; setArg stores 0 for each one given
     * as an empty string.
     */
    private long categoryId;
    private long productId;
    private long locationId;
    private int sortType;
    /**
     * Server list code used by the own-list request; setArg maps TYPE_UNQUOTED to 1, TYPE_QUOTED
     * to 3 and TYPE_EXPIRED to 2.
     */
    private int bidListType;
    /**
     * One of the TYPE_ constants below; it selects the request, the empty text, the pull-refresh
     * switch and the footer behaviour.
     */
    int listType;
    /**
     * Start index sent with each request: 0 on refresh, otherwise the number of entries already
     * held in bidList.
     */
    private int pageOffset = 0;
    /**
     * Every entry loaded so far, in display order; the same list object is passed to the adapter
     * after each change.
     */
    ArrayList<BidForSellerListEntity> bidList = new ArrayList<>();
    public final static int TYPE_PURCHASE_LIST = 1;
    public final static int TYPE_UNQUOTED = 2;
    public final static int TYPE_QUOTED = 3;
    public final static int TYPE_EXPIRED = 4;
    private final int defaultPageSize = 10;
    /**
     * Page length requested and also the threshold below which a returned page counts as the last
     * one.
     */
    int pageSize = defaultPageSize;
    /**
     * Set once a page shorter than pageSize or a null page arrives; the scroll listener then stops
     * paging until a refresh clears it.
     */
    boolean noMoreData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing session starts before super.onCreate so the whole creation is timed.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // Inflated with no parent; onCreateView detaches it from any earlier container before
        // returning it.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_purchase_list, null);

        refreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.swipe_refresh_layout_purchase_list);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onCanRefreshing(View pullView) {

            }

            @Override
            public void onRefreshing(View pullView) {
                // Pull-to-refresh reloads from offset 0 with the progress dialog.
                getData(true, true);
            }

            @Override
            public void onPulling(View pullView) {

            }
        });
        // listType is read here, so setArg must run before onCreate for this switch, the adapter,
        // the empty text and the first load to match the mode; pull-to-refresh is only enabled for
        // the public purchase list.
        refreshLayout.setEnabled(listType == TYPE_PURCHASE_LIST);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_purchase_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new BidListFragmentAdapter(getActivity(), layoutManager, listType);

        // The empty-state text is fixed from listType as it stands at this point.
        adapter.setEmptyView(createEmptyView());

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The loading footer is only switched on for the public purchase list, never for
                // the three own-list types.
                if (listType != TYPE_UNQUOTED && listType != TYPE_QUOTED && listType != TYPE_EXPIRED) {
                    adapter.setFooterViewEnabled(true);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Once a short page has come back, scrolling requests no more until a refresh.
                if (noMoreData) {
                    return;
                }
                // The next page is requested when scrolling stops, the adapter holds more than one
                // item and the last visible position is the final one; for example, with 11 items
                // and lastVisiblePosition 10, 10 + 1 == 11 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1 && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Appends the next page without a progress dialog.
                    getData(false, false);
                }

            }

        });

        // bidListType 1, set for TYPE_UNQUOTED, equals TYPE_PURCHASE_LIST, so an unquoted list
        // configured before onCreate also loads here; other own-list types wait for setArg with
        // needRefresh.
        if (listType == TYPE_PURCHASE_LIST || bidListType == TYPE_PURCHASE_LIST) {
            getData(true, true);
        }

        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.BidListFragment", container);
        // The same rootView is returned each time, and Android throws IllegalStateException when a
        // view that already has a parent is added to another container.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        View returnView = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.BidListFragment");
        return returnView;
    }

    private View createEmptyView() {
        // The default text comes from resources; each of the three own-list types replaces it with
        // its own fixed message.
        String emptyText = PurchaseApp.getInstance().getString(R.string.purchase_hall_list_empty);
        if (listType == TYPE_UNQUOTED) {
            emptyText = "您还没有待报价供应";
        } else if (listType == TYPE_QUOTED) {
            emptyText = "您还没有已报价供应";
        } else if (listType == TYPE_EXPIRED) {
            emptyText = "您还没有已错过供应";
        }

        CommonEmptyView commonEmptyView = new CommonEmptyView.Builder(getContext()).title(emptyText).build();
        // Top padding pushes the empty message down inside the list area.
        commonEmptyView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_388), 0, 0);
        return commonEmptyView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.BidListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.BidListFragment");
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
     * type refresh -> 是否从 0 开始获取
     * type showProgress -> 获取数据的时候是否需要弹框
     */
    public void getData(final boolean refresh, boolean showProgress) {
        // The dialog is shown before the request and dismissed in each callback.
        if (showProgress) {
            DialogHelper.showProgressDialog(getAttachedActivity());
        }
        if (refresh) {
            // A refresh clears noMoreData, so scroll paging resumes after a short page.
            pageOffset = 0;
            noMoreData = false;
        } else {
            if (bidList != null) {
                // After two full pages bidList holds 20 entries, so the next request starts at
                // offset 20 and asks for the default 10.
                pageOffset = bidList.size();
                pageSize = defaultPageSize;
            }
        }

        if (listType == TYPE_PURCHASE_LIST) {
            // The request carries the paging values and the filters stored by setArg.
            BidV5Api.PurchaseListRequest request = new BidV5Api.PurchaseListRequest(pageOffset, pageSize, categoryId, productId, locationId, sortType);
            api.fetch(request, new APICallback() {

                @Override
                public void failedResponse(int statuscode, String content, Header[] errorHeaders) {
                    // On failure the spinners stop and the current bidList is pushed again, so the
                    // adapter keeps showing what it held or its empty view.
                    DialogHelper.dismissProgressDialog();
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }

                    adapter.updateData(bidList);
                }

                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    refreshLayout.setRefreshing(false);
                    DialogHelper.dismissProgressDialog();
                    if (!response.isStatusError()) {
                        BidV5Api.PurchaseListResponse purchaseListResponse = (BidV5Api.PurchaseListResponse) response;
                        // With pageSize 10, a page of 7 sets noMoreData; a page of exactly 10
                        // leaves paging open, so one more request may return an empty page.
                        if (purchaseListResponse.getPurchaseList() == null || purchaseListResponse.getPurchaseList().size() < pageSize) {
                            noMoreData = true;
                        }
                        // refresh is captured from the enclosing call, so the merge matches the
                        // request that produced this page.
                        handleListResult(convertPurchaseList(purchaseListResponse.getPurchaseList()), refresh);
                    }
                }

            });
        } else if (listType == TYPE_UNQUOTED || listType == TYPE_QUOTED || listType == TYPE_EXPIRED) {
            if (showProgress) {
                DialogHelper.showProgressDialog(getAttachedActivity());
            }
            // The own-list request sends bidListType, the server code, rather than listType.
            api.fetch(new BidApi.BidPurchaseListRequest(bidListType, pageOffset, pageSize), new APICallback<BidApi.BidPurchaseListResponse>() {

                @Override
                public void failedResponse(int statuscode, String content, Header[] errorHeaders) {
                    super.failedResponse(statuscode, content, errorHeaders);
                    DialogHelper.dismissProgressDialog();
                    // Unlike the purchase list failure path, the adapter is not updated here; only
                    // a toast is shown.
                    ToastUtil.show("初始化列表数据失败，请重试");
                }

                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {

                    handleResponse(request, (BidApi.BidPurchaseListResponse) response);
                }

                public void handleResponse(IAPIRequest request, BidApi.BidPurchaseListResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (!response.isStatusError()) {
                        // When nested in MyBidForSellerFragment, the response hint goes to the
                        // parent together with the current listType so the parent can tell which
                        // tab it belongs to.
                        if (getParentFragment() instanceof MyBidForSellerFragment) {
                            ((MyBidForSellerFragment) getParentFragment()).setTopHint(response.user_bid_hint, listType);
                        }
                        // The same short-page rule as the purchase list decides when paging stops.
                        if (response.result == null || response.result.size() < pageSize) {
                            noMoreData = true;
                        }
                        handleListResult(response.result, refresh);
                    }
                }

            });
        }
    }

    /**
     * Maps each purchase list entry to the seller-list entity the adapter shows, and returns an
     * empty list rather than null for a null or empty input. Bid fields are filled only when
     * bid_info is present. volume_str joins the amount with the unit text from StringUtil.getUnit.
     */
    private ArrayList<BidForSellerListEntity> convertPurchaseList(ArrayList<BidPurchaseEntity> purchaseList) {
        ArrayList<BidForSellerListEntity> bidForSellerListEntityList = new ArrayList<BidForSellerListEntity>();

        if (purchaseList != null && purchaseList.size() > 0) {
            for (BidPurchaseEntity bidPurchaseEntity : purchaseList
                    ) {
                BidForSellerListEntity bidForSellerListEntity = new BidForSellerListEntity();
                bidForSellerListEntity.additional = bidPurchaseEntity.purchase_info.purchase_desc;
                if (bidPurchaseEntity.bid_info != null) {
                    bidForSellerListEntity.bid_id = bidPurchaseEntity.bid_info.bid_id;
                    try {
                        // Long.parseLong throws NumberFormatException for decimal text such as
                        // "12.5" or for null; the error is logged and bid_price keeps its default.
                        bidForSellerListEntity.bid_price = Long.parseLong(bidPurchaseEntity.bid_info.bid_price);
                    } catch (NumberFormatException e) {
                        com.cyrotec.app.tools.classmodifier.LocalLog.log(e);
                        e.printStackTrace();
                    }
                    bidForSellerListEntity.bid_price_unit = bidPurchaseEntity.bid_info.bid_price_unit;
                }
                bidForSellerListEntity.volume_str = bidPurchaseEntity.purchase_info.amount + StringUtil.getUnit(bidPurchaseEntity.purchase_info.amount_unit);
                bidForSellerListEntity.cnt_bid = bidPurchaseEntity.purchase_info.cnt_bid;
                bidForSellerListEntity.purchase_id = bidPurchaseEntity.purchase_info.purchase_id;
                bidForSellerListEntity.purchase_name = bidPurchaseEntity.purchase_info.purchase_product;
                bidForSellerListEntity.provenance_name = bidPurchaseEntity.purchase_info.location_name;
                bidForSellerListEntityList.add(bidForSellerListEntity);
            }
        }
        return bidForSellerListEntityList;
    }

    /**
     * 处理列表请求数据
     */
    private void handleListResult(ArrayList<BidForSellerListEntity> list, boolean refresh) {

        // A null list leaves bidList and the adapter untouched.
        if (list != null) {
            if (list.size() >= 0) {
                // A non-null list, empty included, goes to updateList, so an empty refresh result
                // clears the shown list.
                updateList(refresh, list);
            } else if (refresh) {
                bidList.clear();
                adapter.updateData(bidList);
            }
        }
    }

    /**
     * 默认采购列表
     */
    public void setArg(int listType, String categoryId, String productId, String locationId, String sortType, boolean needRefresh) {
        // Empty or null strings become 0; non-numeric text makes parseLong or parseInt throw
        // NumberFormatException.
        this.listType = listType;
        if (!TextUtils.isEmpty(locationId)) {
            this.locationId = Long.parseLong(locationId);
        } else {
            this.locationId = 0;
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
        if (!TextUtils.isEmpty(sortType)) {
            this.sortType = Integer.parseInt(sortType);
        } else {
            this.sortType = 0;
        }

        // adapter is created in onCreate, so needRefresh only works after onCreate; the list is
        // emptied first so stale rows disappear while the new page loads.
        if (needRefresh && this.listType == TYPE_PURCHASE_LIST) {
            bidList.clear();
            adapter.updateData(bidList);
            getData(true, true);
        }
    }


    /**
     * 我的列表切换
     */
    public void setArg(int listType, boolean needRefresh) {
        this.listType = listType;
        // Any other listType leaves bidListType as it was.
        if (listType == TYPE_UNQUOTED) {
            bidListType = 1;
        } else if (listType == TYPE_QUOTED) {
            bidListType = 3;
        } else if (listType == TYPE_EXPIRED) {
            bidListType = 2;
        }
        // Unlike the filter overload, this refreshes whatever the list type is.
        if (needRefresh) {
            bidList.clear();
            adapter.updateData(bidList);
            getData(true, true);
        }
    }

    /**
     * Merges a page into bidList and pushes the result to the adapter.
     */
    private void updateList(boolean refresh, List<BidForSellerListEntity> list) {
        if (refresh) {
            // With at most one page held, a refresh replaces everything.
            if (bidList.size() <= pageSize) {
                bidList.clear();
                bidList.addAll(list);
            } else {
                // With more than one page held, for example 25 entries, equal entries are removed
                // and the 10 refreshed ones are inserted at the front, so later pages stay loaded;
                // matching relies on the entity's equals.
                for (BidForSellerListEntity bidForSellerListEntity :
                        list) {
                    bidList.remove(bidForSellerListEntity);
                }
                bidList.addAll(0, list);
            }
        } else {
            // Appended pages skip entries already present, so overlap from shifted server offsets
            // is not shown twice.
            bidList.addAll(filterNewEntries(list));
        }

        adapter.updateData(bidList);
    }

    /**
     * Returns the entries of list not already in bidList; when bidList is empty it returns list
     * itself, and a null list gives an empty result.
     */
    private List<BidForSellerListEntity> filterNewEntries(List<BidForSellerListEntity> list) {
        if (bidList == null || bidList.size() == 0) {
            return list;
        }

        ArrayList<BidForSellerListEntity> results = new ArrayList<BidForSellerListEntity>();
        if (list != null) {
            for (BidForSellerListEntity bidForSellerListEntity : list) {
                if (!this.bidList.contains(bidForSellerListEntity)) {
                    results.add(bidForSellerListEntity);
                }

            }
        }
        return results;
    }

    /**
     * Shows topLl and replaces its children with views built from hintStr, which must not be null.
     * The first "[...]" pair becomes a separate orange framed label between the left and right
     * text; for example "A[3]B" gives "A", "3" and "B". Without a valid pair a single text view
     * holds the whole hint. Each text part may carry a "<...>" highlight in highlightColor.
     */
    public static void setTopHint(final LinearLayout topLl, final Context context, String hintStr, String highlightColor, final String url) {
        topLl.setVisibility(View.VISIBLE);
        topLl.removeAllViews();
        TextView centerTextView = new TextView(context);
        centerTextView.setTextColor(context.getResources().getColor(R.color.text_666));
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
        centerTextView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.px_26), 0, context.getResources().getDimensionPixelSize(R.dimen.px_26));
        int indexBegin = hintStr.indexOf("[");
        int indexEnd = hintStr.indexOf("]");
        // Only the first "[" and the first "]" are considered; a "]" before "[" falls back to one
        // plain view.
        if (indexBegin < 0 || indexEnd <= indexBegin) {
            centerTextView.setText(buildHighlightText(hintStr, highlightColor));
            topLl.addView(centerTextView);
        } else {
            centerTextView.setText(buildHighlightText(hintStr.substring(0, indexBegin), highlightColor));
            topLl.addView(centerTextView);

            TextView countTextView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
            countTextView.setLayoutParams(layoutParams);
            countTextView.setText(hintStr.substring(indexBegin + 1, indexEnd));
            countTextView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_15), context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_15), context.getResources().getDimensionPixelSize(R.dimen.px_8));
            countTextView.setTextColor(context.getResources().getColor(R.color.color_orange));
            countTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            countTextView.setBackgroundResource(R.drawable.btn_orange_corners_hollow);
            topLl.addView(countTextView);

            TextView rightTextView = new TextView(context);
            // The right part is kept to one line.
            rightTextView.setText(buildHighlightText(hintStr.substring(indexEnd + 1), highlightColor));
            rightTextView.setTextColor(context.getResources().getColor(R.color.text_666));
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            rightTextView.setSingleLine(true);
            topLl.addView(rightTextView);
        }

        topLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps repeated too quickly are dropped before logging, tracking and navigation.
                if (XClickUtil.isFastDoubleClick(this.hashCode(),v)) return;
                LocalLog.log(v);
                StatServiceUtil.trackEvent("seller_bid_list", "click_top", url, "", "");

                // The banner opens url through the plugin jump helper.
                PluginWorkHelper.jump(url);
            }
        });
    }

    /**
     * Removes every "<" and ">" and colours the span between the first pair in fontColor, which
     * Color.parseColor must accept or it throws IllegalArgumentException. For example "ab<cd>e"
     * becomes "abcde" with indexBegin 2 and indexEnd 5, so the span covers [2, 4), which is "cd".
     */
    private static Spannable buildHighlightText(String text, String fontColor) {
        Spannable spanText;
        int indexBegin = text.indexOf("<");
        int indexEnd = text.indexOf(">");

        if (indexBegin < 0 || indexEnd <= indexBegin) {
            spanText = new SpannableString(text);
        } else {
            spanText = new SpannableString(text.replace("<", "")
                    .replace(">", ""));
            if (!TextUtils.isEmpty(text)) {
                spanText.setSpan(new ForegroundColorSpan(
                        Color.parseColor(fontColor)), indexBegin,
                        indexEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }

    @Override
    public void onPause() {
        // Reports the pause to the tracing session with the current visibility before the
        // framework pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.BidListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.BidListFragment");
    }

}
