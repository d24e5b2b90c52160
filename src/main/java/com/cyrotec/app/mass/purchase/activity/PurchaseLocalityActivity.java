/*
 * Runs one step of a purchase-publishing flow: choosing where the goods should come from. onCreate
 * does nothing beyond the layout if the inherited publishEntity is null. Otherwise it writes a
 * header summarising frequency, volume, unit and product, then shows the province list. Choosing a
 * province either records nationwide directly or pushes a city list onto the back stack. City and
 * locality choices go through addProvenance, which writes into publishEntity. It then either
 * returns the result to the edit page or opens the next flow page with the entity serialized to
 * JSON.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntity.LocalityEntity;
import com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment;
import com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;

/**
 * 采购选择产地类
 */
@PageName("产地选择|产地选择")
@PageID("page_purchase_locality")
@NBSInstrumented
public class PurchaseLocalityActivity extends PurchaseFlowActivity implements LocalityCityFragment.OnCitySelectListener, LocalityProvinceFragment.OnProvinceSelectListener {
    public NBSTraceUnit nbsTraceUnit;

    /**
     * Builds the subtitle from publishEntity. A freq of 1 picks the daily word, 2 the weekly word,
     * and any other value the monthly word. Volume is appended next, then the unit text and
     * product name, each skipped when null. The progress bar is set to 3.
     */
    private void updateHeader() {
        AppMethodBeat.i(15053);
        StringBuffer headerText = new StringBuffer("您");
        if (publishEntity.freq == 1) {
            headerText.append("每天");
        } else if (publishEntity.freq == 2) {
            headerText.append("每周");
        } else {
            headerText.append("每月");
        }

        headerText.append("要").append(publishEntity.volume);

        String unit = StringUtil.getUnit(publishEntity.unit);
        if (unit != null) {
            headerText.append(unit);
        }

        if (publishEntity.product_name != null) {
            headerText.append(publishEntity.product_name);
        }

        ((TextView) findViewById(R.id.tv_sub_title)).setText(headerText);
        ((TextView) findViewById(R.id.tv_title)).setText("要哪里的货？");

        ((ProgressBar) findViewById(R.id.progress_bar)).setProgress(3);
        AppMethodBeat.o(15053);
    }

    /**
     * With addToStack, the change slides in and is recorded on the back stack under the fragment's
     * class name, so back returns to the previous list. Without it, the container is replaced with
     * no history. commitAllowingStateLoss still commits after state is saved, at the cost of the
     * change possibly being lost on restore.
     */
    private void showFragment(Fragment fragment, boolean addToStack) {
        AppMethodBeat.i(15054);
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        if (addToStack) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        fragmentTransaction.replace(R.id.fl_common_product_select_wrap, fragment);
        if (addToStack) {
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        }
        fragmentTransaction.commitAllowingStateLoss();
        AppMethodBeat.o(15054);
    }

    private void showProvinceFragment() {
        AppMethodBeat.i(15055);
        // A null product name falls back to a fixed label; the province list is the root, so it is
        // not put on the back stack.
        Fragment fragment = LocalityProvinceFragment.newInstance(publishEntity.product_id, publishEntity.product_name == null ? "全部" : publishEntity.product_name);
        showFragment(fragment, false);
        AppMethodBeat.o(15055);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(15056);
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(15056);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(15052);
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_purchase_locality);

        // Every later step reads publishEntity, so without it the screen stops with no header and
        // no list.
        if (publishEntity == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            AppMethodBeat.o(15052);
            return;
        }

        setupViews();
        updateHeader();
        showProvinceFragment();
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(15052);
    }

    private void setupViews() {
    }

    /**
     * The entity string goes under the same parameter name that addProvenance uses in the URL it
     * opens.
     */
    public static Intent getIntent2Me(Context context, String publishPurchaseEntity_str) {
        AppMethodBeat.i(15057);
        Intent intent = newIntent(PurchaseLocalityActivity.class);
        intent.putExtra("publishPurchaseEntity_str", publishPurchaseEntity_str);
        AppMethodBeat.o(15057);
        return intent;
    }

    @Override
    public void onProvinceSelect(City city) {
        AppMethodBeat.i(31965);
        // Id -1 is the nationwide entry; it is recorded as id 0 immediately, without a city step.
        if (city.getId() == -1) {
            addProvenance(0, "全国");
        } else {
            Fragment fragment = LocalityCityFragment.newInstance(city.getId(), city.getName());
            showFragment(fragment, true);
        }
        AppMethodBeat.o(31965);
    }


    /**
     * Creates both lists together when provenance is null. Outside the edit page, the lists are
     * cleared first, so only one origin is kept. From the edit page, origins accumulate. A
     * duplicate id is ignored, and a name is added only together with a new id, which keeps the
     * two lists aligned. For example, from the edit page with provenance [5], choosing 5 again
     * changes nothing.
     */
    private void addProvenance(int id, String path_name) {
        AppMethodBeat.i(15059);
        if (publishEntity.provenance == null) {
            publishEntity.provenance = new ArrayList<>();
            publishEntity.provenance_name = new ArrayList<>();
        }

        if (!fromEditPage) {
            publishEntity.provenance.clear();
            if (publishEntity.provenance_name != null) {
                publishEntity.provenance_name.clear();
            }
        }

        if (!publishEntity.provenance.contains(id)) {
            publishEntity.provenance.add(id);
            if (publishEntity.provenance_name != null) {
                publishEntity.provenance_name.add(path_name);
            }
        }

        if (fromEditPage) {
            // When editing, the result goes back through the inherited setPurchaseResult instead
            // of moving on to the next page.
            setPurchaseResult();
        } else {
            startActivity("ymtpage://com.cyrotec.app.mass/purchase_property?publishPurchaseEntity_str=" + JsonHelper.toJson(publishEntity));
        }
        AppMethodBeat.o(15059);
    }

    @Override
    public void onLocalitySelect(LocalityEntity locationEntity) {
        AppMethodBeat.i(15060);
        // A null entity or a null path name is ignored, so nothing is recorded and the page stays.
        if (locationEntity != null && locationEntity.path_name != null) {
            addProvenance(locationEntity.location_id, locationEntity.path_name);
        }
        AppMethodBeat.o(15060);
    }

    @Override
    public void onCitySelect(City city, int province_id, String province_name) {
        AppMethodBeat.i(31966);
        // City id -1 stands for the whole province, so the province id and name are used.
        // Otherwise the city id is used with the province and city names joined without a
        // separator; for example, province "A" and city "B" give "AB".
        int id = (city.getId() == -1) ? province_id : city.getId();
        String path_name = (city.getId() == -1) ? province_name : province_name + city.getName();
        addProvenance(id, path_name);
        AppMethodBeat.o(31966);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(15063);
        // The key press is reported to the monitoring agent before the superclass handles it.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        boolean handled = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(15063);
        return handled;
    }

    @Override
    protected void onRestart() {
        AppMethodBeat.i(15062);
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(15062);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(15064);
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(15064);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(15065);
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppMethodBeat.o(15065);
    }
}
