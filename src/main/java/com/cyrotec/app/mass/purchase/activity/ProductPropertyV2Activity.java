/*
 * Shows the spec step of the purchase flow. On create it fills the titles from publishEntity,
 * registers a local broadcast receiver, shows a progress dialog and asks PublishProductEntity to
 * load the product's spec options. When the broadcast arrives, the receiver rebuilds
 * ProductPropertyView from the loaded list and restores earlier choices. Confirm checks the
 * options and the required extra text and writes both into publishEntity. It then either returns
 * the result to the edit page or opens the time step with the entity as JSON. The receiver is
 * unregistered in onDestroy.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.purchase.view.ProductPropertyView;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格要求: the flow's spec step (the product's spec options and other requirements), reached by the
 * route purchase_property; then the time step, or back to the form.
 */
@PageID("page_product_property")
@PageName("规格要求|规格要求选择")
public class ProductPropertyV2Activity extends PurchaseFlowActivity implements View.OnClickListener {
    private ProductPropertyView propertyView;
    private EditText additionalEdit;
    private TextView confirmText;

    /**
     * Delivered on the main thread. Views and itemViews are cleared before binding so a repeated
     * broadcast does not duplicate options. fillData then reapplies publishEntity.spec, and
     * checkSelectStatus updates the confirm button.
     */
    private final BroadcastReceiver propertyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DialogHelper.dismissDialog();
            propertyView.removeAllViews();
            propertyView.itemViews.clear();
            propertyView.bindData(PublishProductEntity.getInstance().listEntities);
            propertyView.fillData(publishEntity.spec);
            propertyView.checkSelectStatus();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_property);
        // With no entity, nothing is bound, no receiver is registered and no load starts.
        if (publishEntity == null) {
            return;
        }
        // The volume is appended as a number even when it is 0. A null unit name or product name
        // is left out.
        StringBuilder subTitle = new StringBuilder("您要").append(publishEntity.volume);
        subTitle.append(StringUtil.getUnit(publishEntity.unit) == null ? "" : StringUtil.getUnit(publishEntity.unit));
        subTitle.append(publishEntity.product_name == null ? "" : publishEntity.product_name);
        ((TextView) findViewById(R.id.tv_sub_title)).setText(subTitle);
        ((TextView) findViewById(R.id.tv_title)).setText("要什么规格的货？");
        ((ProgressBar) findViewById(R.id.progress_bar)).setProgress(4);
        propertyView = (ProductPropertyView) findViewById(R.id.view_product_property);
        additionalEdit = (EditText) findViewById(R.id.et_additional);
        additionalEdit.setText(publishEntity.additional);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(this);
        // The button starts disabled until ProductPropertyView reports that the required options
        // are chosen.
        initConfirmTvStatus(false);
        // Registered before the load is started so the completion broadcast cannot arrive first.
        LocalBroadcastManager.getInstance(this).registerReceiver(propertyReceiver, new IntentFilter("INTENT_PRODUCT_PROPERTY_DONE"));
        DialogHelper.showProgressDialog(this);
        // The progress dialog is dismissed only in the receiver, when the
        // INTENT_PRODUCT_PROPERTY_DONE broadcast comes.
        PublishProductEntity.getInstance().getProperty4Net(this, publishEntity.product_id);
    }

    /**
     * Called by ProductPropertyView: the confirm button is enabled once every required option is chosen.
     */
    public void initConfirmTvStatus(boolean enabled) {
        confirmText.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        LocalLog.log(v);
        List<PropertyItemEntity> spec = propertyView.checkAndShowError();
        // null with options on screen: a required one is missing, and the view has said which.
        if (spec == null && propertyView.getChildCount() > 0) {
            return;
        }
        String additional = additionalEdit.getText().toString().trim();
        // The text is trimmed, so input that is only whitespace counts as empty and blocks the
        // step.
        if (TextUtils.isEmpty(additional)) {
            ToastUtil.show("请填写品质要求");
            return;
        }
        // Stores a new list, or an empty one when no options are shown, so publishEntity.spec is
        // never null after a successful confirm.
        publishEntity.spec = spec == null ? new ArrayList<PropertyItemEntity>() : new ArrayList<>(spec);
        publishEntity.additional = additional;
        if (fromEditPage) {
            setPurchaseResult();
        } else {
            // The next step gets the whole entity as JSON under publishPurchaseEntity_str.
            Intent intent = newIntent(PurchaseTimeZoneActivity.class);
            intent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(publishEntity));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. After this, no broadcast reaches propertyView.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(propertyReceiver);
    }
}
