/*
 * Shows the purchase hall list together with a filter bar. onCreate reads category, product,
 * product-name and location extras from the launching intent, which getIntent2Me fills, and places
 * a PurchaseListFragment built from them into the container. The filter view reports choices to
 * onFilterSelected, and filterPurchaserList can also rebuild a choice from the view's current
 * fields. onFilterSelected compares the chosen values with the stored id fields, and only when
 * something differs does it update both the filter view's shown options and the fragment's
 * arguments. onCreate must run before any filter callback, because the callbacks read the fields
 * and the fragment it sets up.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntityV5.UserBidHintEntity;
import com.cyrotec.app.mass.purchase.fragment.PurchaseListFragment;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.SupplyFilterView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 采购列表，单独页面，筛选
 */
@PageName("采购大厅|采购大厅页")
@PageID("page_purchase_list_filter")
@NBSInstrumented
public class PurchaseListWithFilterActivity extends PurchaseActivity implements View.OnClickListener, SupplyFilterView.FilterListener {
    /**
     * Extra keys written by getIntent2Me and read back in onCreate, so both sides must use the
     * same names.
     */
    public static String categoryIdKey = "category_id";
    public static String productIdKey = "product_id";
    public static final String productNameKey = "product_name";
    public static String locationIdKey = "location_id";
    SupplyFilterView filterView;
    public NBSTraceUnit nbsTraceUnit;
    private PurchaseListFragment listFragment;
    /**
     * Request code compared against in onActivityResult.
     */
    private int filterRequestCode = 0x459;
    @Nullable
    private String categoryId;
    @Nullable
    private String productId;
    /**
     * Never read from the intent, so it is still null when onCreate first configures the fragment;
     * only onFilterSelected assigns it.
     */
    @Nullable
    private String breedId;
    @Nullable
    private String locationId;

    private LinearLayout topHintLayout;

    /**
     * Last hint text shown, so setTopHint can skip redrawing identical text; it is reset to ""
     * whenever the hint is hidden.
     */
    @Nullable
    private String topHintText;

    private boolean hasLoaded;
    private String productName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(15112);
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_list);
        setTitleText(PurchaseApp.getInstance().getString(R.string.page_title_purchase_hall));
        filterView = (SupplyFilterView) findViewById(R.id.fl_purchase_filter);
        // Every choice made in the filter view comes back through onFilterSelected.
        filterView.setOnFilterSelected(this);
        filterView.setFilterVisible(true, false, true);
        // With ordering disabled, the orderby argument of onFilterSelected is never used in this
        // class.
        filterView.setOrderbyEnable(false);
        filterView.resetView();
        topHintLayout = (LinearLayout) findViewById(R.id.ll_purchase_list_top_hint);
        // An absent extra yields null, while the no-argument getIntent2Me passes "" for every id,
        // and the change test in onFilterSelected treats these two cases differently.
        categoryId = getIntent().getStringExtra(categoryIdKey);
        productId = getIntent().getStringExtra(productIdKey);
        productName = getIntent().getStringExtra(productNameKey);
        locationId = getIntent().getStringExtra(locationIdKey);
        listFragment = new PurchaseListFragment();
        listFragment.setArg(PurchaseListFragment.TYPE_ALL, categoryId, productId, breedId, locationId, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_purchase_list, listFragment).commit();
        // The fragment receives the intent values directly here, with breedId null.
        hasLoaded = true;
        StatServiceUtil.trackEvent("purchase_hall", "action", "open", "", "");
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(15112);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15118);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15118);
            return;
        }
        LocalLog.log(v);
        switch (v.getId()) {
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        AppMethodBeat.o(15118);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(15113);
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),
                "com.cyrotec.app.mass.purchase.activity.PurchaseListWithFilterActivity");
        AppMethodBeat.o(15113);
    }


    /**
     * Handles three cases. A null entity or empty hint text clears topHintText and hides the bar.
     * Text equal to what is already shown returns without touching the view. Any other text is
     * stored and handed, with its highlight color and link, to PurchaseListFragment.setTopHint to
     * draw into topHintLayout.
     */
    public void setTopHint(UserBidHintEntity userBidHintEntity) {
        AppMethodBeat.i(15114);
        //如果返回内容为空，则处于未设置状态
        if (userBidHintEntity == null || TextUtils.isEmpty(userBidHintEntity.hint_text)) {
            this.topHintText = "";
            topHintLayout.setVisibility(View.GONE);
            AppMethodBeat.o(15114);
            return;
        }
        //如果没变化，则直接返回
        if (userBidHintEntity.hint_text.equals(this.topHintText)) {
            AppMethodBeat.o(15114);
            return;
        }
        this.topHintText = userBidHintEntity.hint_text;
        PurchaseListFragment.setTopHint(topHintLayout, this, userBidHintEntity.hint_text, userBidHintEntity.highlight_color, userBidHintEntity.direct_url);
        AppMethodBeat.o(15114);
    }


    /**
     * Builds the launch intent with all four ids as string extras; a null argument is stored as a
     * null extra.
     */
    public static Intent getIntent2Me(Context context, String categoryId, String productId, String productName, String locationId) {
        AppMethodBeat.i(15115);
        Intent intent = newIntent(PurchaseListWithFilterActivity.class);
        intent.putExtra(categoryIdKey, categoryId);
        intent.putExtra(productIdKey, productId);
        intent.putExtra(productNameKey, productName);
        intent.putExtra(locationIdKey, locationId);
        AppMethodBeat.o(15115);
        return intent;
    }

    public static Intent getIntent2Me(Context context) {
        AppMethodBeat.i(15116);
        // Every id is "", so the first filter choice compares against empty strings rather than
        // nulls.
        Intent intent = getIntent2Me(context, "", "", "", "");
        AppMethodBeat.o(15116);
        return intent;
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(15117);
        // Calls finish() without super.onBackPressed(), so back handling in the superclass is
        // bypassed.
        finish();
        AppMethodBeat.o(15117);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(15119);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == filterRequestCode && resultCode == RESULT_OK) {
        }
        AppMethodBeat.o(15119);
    }

    @Override
    public void onFilterSelected(SubLocationEntity location, String[] breeds, Product product, String category_id, String orderby) {
        AppMethodBeat.i(31970);

        boolean isThirdLevelProduct = false;
        // Turning a null category into "" keeps the equals checks below safe and lets the later
        // parse fall back to 0.
        if (category_id == null) {
            category_id = "";
        }
        String newProductId = productId;
        if (product == null) {//没有选品种，则根据址重新搜索。
            newProductId = productId;
        } else {
            // Read before any id is overwritten; it can only become true when a product was
            // chosen, which guards the later product.getUpid() call.
            isThirdLevelProduct = product.isThirdLevelProduct();
            newProductId = product.getId() + "";
            //改成大类，需要清空到品种
            if (this.productId != null && !this.productId.equals(newProductId)) {
                this.breedId = "";
            }

        }

        String newLocationId = this.locationId;
        if (location != null) {
            newLocationId = location.id + "";
            //全国的特殊处理。
            if ((newLocationId).equals("-1")) {
                // The nationwide entry comes in with id -1 and is stored as "0"; for example,
                // location.id -1 gives newLocationId "0".
                newLocationId = "0";
            }
        }

        String newBreedId = this.breedId;
        if (breeds != null && breeds.length > 0) {
            // Only the first selected breed is used; any further entries are ignored.
            newBreedId = breeds[0];
        }


        //判断产品与品种是否修改过
        if ((this.locationId != null && !this.locationId.equals(newLocationId))
                || (this.locationId == null && newLocationId != null)
                || (this.productId != null && !this.productId.equals(newProductId))
                || (this.breedId != null && !this.breedId.equals(newBreedId))
                || (this.breedId == null && newBreedId != null)
                || (!TextUtils.isEmpty(this.categoryId) && !this.categoryId.equals(category_id))
                || (TextUtils.isEmpty(this.categoryId) && !TextUtils.isEmpty(category_id))

                ) {
            //进来后位置改变则，重新setArg
            this.productId = newProductId;
            // Reached only when location, product, breed or category changed. For category, null
            // and "" count as equal. For product, a null stored id is never treated as a change.
            // Each of the four values is parsed separately. Empty, null or non-numeric text throws
            // NumberFormatException, which is logged and leaves that value at 0; for example, a
            // category of "" parses to 0. These locals shadow the fields of the same names.
            long locationId = 0;
            try {
                locationId = Long.parseLong(newLocationId);
            } catch (NumberFormatException e) {
                LocalLog.log(e);

            }
            long categoryId = 0;
            try {
                categoryId = Long.parseLong(category_id);
            } catch (NumberFormatException e) {
                LocalLog.log(e);

            }
            long productId = 0;
            try {
                productId = Long.parseLong(newProductId);
            } catch (NumberFormatException e) {
                LocalLog.log(e);

            }
            long breedId = 0;
            try {
                breedId = Long.parseLong(newBreedId);
            } catch (NumberFormatException e) {
                LocalLog.log(e);

            }

            // The filter view receives the parsed numbers plus the product object, which may be
            // null when no product was chosen.
            filterView.setShowOption(locationId, categoryId, productId, breedId, product);
            // The stored fields are committed only after the view update; productId was already
            // assigned before parsing.
            this.breedId = newBreedId;
            this.locationId = newLocationId;
            this.categoryId = category_id;
            //第三级是品种
            listFragment.setArg(PurchaseListFragment.TYPE_ALL, this.categoryId, isThirdLevelProduct ? (product.getUpid() + "") : this.productId, isThirdLevelProduct ? (product.getId() + "") : this.breedId, this.locationId, true);
            LogUtil.d("   category_id:" + this.categoryId + "   product_id:" + this.productId + "   breed_id: " + this.breedId + "   location_id:" + this.locationId);
        }
        AppMethodBeat.o(31970);
    }

    /**
     * Rebuilds a selection from the view's public fields, copying only the location id into a
     * fresh SubLocationEntity, then runs the same change check. A null view does nothing;
     * view.location must be non-null.
     */
    public void filterPurchaserList(SupplyFilterView view) {
        AppMethodBeat.i(15121);
        if (view != null) {
            SubLocationEntity tmpSubLocationEntity = new SubLocationEntity();
            tmpSubLocationEntity.id = view.location.getId();
            onFilterSelected(tmpSubLocationEntity, view.selectedBreeds, view.filteredProvisionProduct, view.category_id, view.orderby);
        }
        AppMethodBeat.o(15121);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(15123);
        // The key press is reported to the monitoring agent before normal handling, and the
        // superclass result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        boolean handled = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(15123);
        return handled;
    }

    @Override
    protected void onRestart() {
        AppMethodBeat.i(15122);
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(15122);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(15124);
        // The state monitor is told the activity started before super.onStart, and onStop reports
        // the stop the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(15124);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(15125);
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppMethodBeat.o(15125);
    }
}
