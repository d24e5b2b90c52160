/*
 * Shows a dialog listing price units and lets the user pick one. Tapping a row moves the highlight
 * and selectedIndex, and OK copies that into confirmedIndex before dismissing, so callers read
 * confirmedIndex afterwards. onCreate builds the list only when units is non-empty. show then
 * estimates the list height from one measured row and shows a scroll hint when the list is tall.
 */
package com.cyrotec.app.mass.purchase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.adapter.SelectPriceUnitListAdapter;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 出售价格中计价单位选择dialog
 */

@NBSInstrumented
public class SelectPriceUnitDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * selectedIndex starts at the confirmed row and follows the row the user tapped. confirmedIndex
     * changes only when OK is pressed, so dismissing by other means keeps the last confirmed unit.
     */
    public int selectedIndex = 0;
    public int confirmedIndex;
    private Context context;
    private ListView listView;
    private TextView okButton;
    private List<Integer> units;

    @Nullable
    private SelectPriceUnitListAdapter adapter;
    private TextView slideHint;

    public SelectPriceUnitDialog(Context context, List<Integer> units, int confirmedIndex) {
        super(context, R.style.ymt_dialog_fullscreen);
        this.context = context;
        this.units = units;
        this.confirmedIndex = confirmedIndex;
        this.selectedIndex = confirmedIndex;

        // Copies the current window attributes, then centers the window with a px_500 width and a
        // wrap-content height. onCreate later calls setLayout with MATCH_PARENT for both.
        WindowManager.LayoutParams lp = new
                WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.CENTER;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.px_500);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
        LocalLog.log(view);

        switch (view.getId()) {
            case R.id.tv_ok:
                // Only OK commits the tapped row; other views that reach this listener do nothing.
                confirmedIndex = selectedIndex;
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Uses the keyless fast-click check. A tap updates the adapter highlight and selectedIndex
        // but leaves confirmedIndex unchanged.
        if (XClickUtil.isFastDoubleClick()) return;
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
        selectedIndex = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is inflated with the constructor's context rather than the dialog's own.
        setContentView(View.inflate(context, R.layout.select_price_unit_dialog, null));
        listView = (ListView) findViewById(R.id.list_price_unit);
        slideHint = (TextView) findViewById(R.id.tv_slide_hint);

        // The adapter is only created for a non-empty unit list. Otherwise it stays null, the list
        // is empty, and OK confirms the index given.
        if (units != null && units.size() > 0) {
            adapter = new SelectPriceUnitListAdapter(units, context);
            adapter.setSelectedIndex(confirmedIndex);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so listView is set by now. With an empty
        // unit list the adapter is null and the hint keeps its layout default.
        if (listView != null && adapter != null) {
            // Row 0 is measured without limits and its height is multiplied by the row count,
            // assuming all rows have the same height. For example, 80-pixel rows times 12 units
            // give 960, which is not below a px_800 of 800 pixels, so the hint is shown.
            View listItem = adapter.getView(0, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            int totalHeight = listItem.getMeasuredHeight() * adapter.getCount();
            if (totalHeight < context.getResources().getDimensionPixelSize(R.dimen.px_800)) {
                slideHint.setVisibility(View.GONE);
            } else {
                slideHint.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Changes the highlight without confirming. It needs the adapter, which exists only after
     * onCreate has run with a non-empty unit list.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
    }

}
