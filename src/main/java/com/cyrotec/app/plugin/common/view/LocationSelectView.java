/*
 * A bottom drawer over a dim scrim that lists provinces, then the picked province's cities, both
 * fetched with the location-sublist request. open() shows the cached province list and fetches it
 * only while that list is empty. Picking a province loads its cities; picking a city, or a
 * province whose city list comes back empty, reports the choice through notifyFilter. The field
 * province tells onPick which level is on screen, and shown holds the entities in the same order
 * as the adapter rows.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, then one of its cities, from the server's lists. The value is the city (or the
 * province, when it has no cities), the text "province city".
 */
public class LocationSelectView extends PanelFilterView<SubLocationEntity> {

    private final FrameLayout totalView;

    private final Panel panel;

    private final TextView titleView;

    private final ArrayAdapter<String> adapter;

    private List<SubLocationEntity> provinces = new ArrayList<>();

    /**
     * Kept in adapter row order, so a clicked row position indexes straight into it.
     */
    private List<SubLocationEntity> shown = new ArrayList<>();

    /** The chosen province while its cities are shown, else null. */
    private SubLocationEntity province;

    public LocationSelectView(Context context) {
        super(context);
        totalView = new FrameLayout(context);
        totalView.setBackgroundColor(0x80000000);
        addView(totalView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        panel = new Panel(context, null);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        totalView.addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, dp(360), Gravity.BOTTOM));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF333333);
        panel.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // The position is the row index, which matches shown because show fills both from the same
        // list.
        listView.setOnItemClickListener((parent, view, position, id) -> onPick(shown.get(position)));
        panel.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private int dp(int dp) {
        // Converts dp to pixels and truncates, e.g. 48 dp at density 2.0 gives 96 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** Loads the provinces (parent null) or the cities of a province. */
    private void load(final SubLocationEntity parent) {
        // An id of 0 asks for the top level. A status error or null data only shows a toast, and
        // the drawer stays on its current list.
        RxAPI.fetch(new SupplyApi.LocationSublistRequest(parent == null ? 0 : parent.id), this).subscribe(response -> {
            if (response.isStatusError() || response.data == null) {
                ToastUtil.show("位置信息请求失败");
            } else if (parent == null) {
                provinces = response.data;
                show(null, provinces);
            } else if (response.data.isEmpty()) {
                // A province without cities is itself the value, and the text is just its name
                // with no city part.
                notifyFilter(parent.name, parent);
            } else {
                show(parent, response.data);
            }
        }, throwable -> {
            LocalLog.log(throwable);
            ToastUtil.show("位置信息请求失败");
        });
    }

    private void show(SubLocationEntity parent, List<SubLocationEntity> list) {
        // Setting province here is what switches onPick between loading cities and reporting a
        // city.
        province = parent;
        shown = list;
        titleView.setText(parent == null ? "选择省份" : parent.name);
        adapter.clear();
        for (SubLocationEntity location : list) {
            adapter.add(location.name);
        }
    }

    private void onPick(SubLocationEntity location) {
        if (province == null) {
            load(location);
        } else {
            notifyFilter(province.name + " " + location.name, location);
        }
    }

    /** The full-screen scrim around the drawer. */
    public View getTotalView() {
        return totalView;
    }

    @Override
    public void setCurrent(SubLocationEntity current) {
    }

    @Override
    protected Panel getPanelView() {
        return panel;
    }

    /** Opens at the province list (loading it while it has not come). */
    @Override
    public void open() {
        // Each open resets to the province level, even if the drawer last closed on a city list.
        // Because loading happens only while the list is empty, a failed load is retried on the
        // next open.
        show(null, provinces);
        if (provinces.isEmpty()) {
            load(null);
        }
        super.open();
    }
}
