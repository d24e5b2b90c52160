/*
 * Runs the quantity step. onCreate collects every unit code StringUtil can name and restores the
 * frequency, volume and unit already in publishEntity. It also wires the unit picker and the
 * confirm button. The picker is a SelectPriceUnitDialog over the collected units, and its
 * dismissal writes the chosen unit back. confirm reads the checked radio button and the typed
 * volume, checks them, and stores them before returning to the edit page or moving on to the
 * origin step.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.view.SelectPriceUnitDialog;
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
 * 要货数量: the flow's quantity step (frequency, volume and unit), then the origin step, or back to the form.
 */
@PageID("page_purchase_amount")
@PageName("要货数量|要货数量选择")
public class PurchaseAmountActivity extends PurchaseFlowActivity implements View.OnClickListener {
    /** freq 1/2/3 (每天/每周/每月) is the position in this array plus one. */
    private static final int[] FREQ_IDS = {R.id.rb_freq_day, R.id.rb_freq_week, R.id.rb_freq_month};

    private RadioGroup freqGroup;
    private EditText volumeEdit;
    private TextView unitText;
    /**
     * Unit codes in order from 1 up to the last code that has a name. Index i here is what the
     * unit dialog reports as a position.
     */
    private final List<Integer> units = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_amount);
        if (publishEntity == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_sub_title)).setText("您要采购" + (publishEntity.product_name == null ? "" : publishEntity.product_name));
        ((TextView) findViewById(R.id.tv_title)).setText("要多少货？");
        ((ProgressBar) findViewById(R.id.progress_bar)).setProgress(2);
        // Codes are taken as contiguous from 1, so the first code with no name ends the scan. If
        // getUnit(1) is null, the list stays empty.
        for (int unit = 1; StringUtil.getUnit(unit) != null; unit++) {
            units.add(unit);
        }
        // A stored unit outside the list is replaced by the default unit, so the label and the
        // dialog's start index refer to a listed unit.
        if (!units.contains(publishEntity.unit)) {
            publishEntity.unit = StringUtil.getDeflutUnit();
        }
        freqGroup = (RadioGroup) findViewById(R.id.rg_freq);
        volumeEdit = (EditText) findViewById(R.id.et_volume);
        unitText = (TextView) findViewById(R.id.tv_unit);
        // A frequency outside 1..3, such as 0 for a new entry, leaves no button checked.
        if (publishEntity.freq >= 1 && publishEntity.freq <= FREQ_IDS.length) {
            freqGroup.check(FREQ_IDS[publishEntity.freq - 1]);
        }
        // A volume of 0 leaves the field empty rather than showing 0.
        if (publishEntity.volume > 0) {
            volumeEdit.setText(String.valueOf(publishEntity.volume));
        }
        unitText.setText(StringUtil.getUnit(publishEntity.unit));
        unitText.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        LocalLog.log(v);
        if (v.getId() == R.id.tv_unit) {
            // indexOf gives the current unit's position in units as the dialog's starting
            // selection.
            final SelectPriceUnitDialog dialog = new SelectPriceUnitDialog(this, units, units.indexOf(publishEntity.unit));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Runs on every dismissal. units.get throws if confirmedIndex is not a valid
                    // position in units.
                    publishEntity.unit = units.get(dialog.confirmedIndex);
                    unitText.setText(StringUtil.getUnit(publishEntity.unit));
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.tv_confirm) {
            confirm();
        }
    }

    private void confirm() {
        int freq = 0;
        // Maps the checked id back to 1, 2 or 3. With nothing checked, the id is -1 and freq stays
        // 0.
        for (int i = 0; i < FREQ_IDS.length; i++) {
            if (freqGroup.getCheckedRadioButtonId() == FREQ_IDS[i]) {
                freq = i + 1;
            }
        }
        long volume = 0;
        try {
            // Empty, non-numeric or overlong input leaves volume at 0, so it is reported below as
            // empty rather than as a format error.
            volume = Long.parseLong(volumeEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            LocalLog.log(e);
        }
        if (freq == 0) {
            ToastUtil.show("请选择多久要一次");
            return;
        }
        if (volume <= 0) {
            ToastUtil.show(PurchaseApp.getInstance().getString(R.string.publish_purchase_amount_empty));
            return;
        }
        // The upper bound is 99,999,999. For example, 100000000 is refused with the too-large
        // message.
        if (volume > 99999999) {
            ToastUtil.show("采购量填写过大，请修改后提交");
            return;
        }
        // Written only after every check passes, so rejected input leaves the entity unchanged.
        publishEntity.freq = freq;
        publishEntity.volume = volume;
        if (fromEditPage) {
            setPurchaseResult();
        } else {
            Intent intent = newIntent(PurchaseLocalityActivity.class);
            intent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(publishEntity));
            startActivity(intent);
        }
    }
}
