/*
 * A panel filter with two wheel pickers, one for truck size and one for truck type, filled from a
 * truck-config request sent while the view is being built. The wheel listeners record the current
 * selection in sizeIndex and typeIndex. fill() loads each list into its wheel and starts on the
 * option marked default. Confirm packs the chosen ids into a new LogisPublishEntity and passes it,
 * with the two names joined, to notifyFilter. Any other click (cancel or the root backdrop) closes
 * the panel.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.LogisticalApi;
import com.cyrotec.app.mass.purchase.apiEntity.LogisPublishEntity;
import com.cyrotec.app.mass.purchase.apiEntity.LogisTruckSizeOrTypeEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.Panel;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The truck panel: one truck size and one truck type from the server's lists (its defaults
 * preselected); confirm returns a LogisPublishEntity with truck_size/truck_type and the text "size type".
 */
public class TruckModelView extends PanelFilterView<LogisPublishEntity> implements View.OnClickListener {

    private final Panel panel;

    private final TextView titleView;

    private final LoopView sizeView;

    private final LoopView typeView;

    /**
     * Empty until a successful response replaces it. A confirm before then takes the guarded path
     * in onClick and sends an empty entity.
     */
    private List<LogisTruckSizeOrTypeEntity.Option> sizes = new ArrayList<>();

    private List<LogisTruckSizeOrTypeEntity.Option> types = new ArrayList<>();

    /**
     * Indices into sizes and types. The wheel listeners update them, and fill() resets them to
     * each list's default position when data arrives.
     */
    int sizeIndex, typeIndex;

    public TruckModelView(Context context) {
        super(context);
        inflate(context, R.layout.view_truck_model, this);
        findViewById(R.id.fl__root).setOnClickListener(this);
        panel = (Panel) findViewById(R.id.p_truck_model_drawer);
        titleView = (TextView) findViewById(R.id.tv_truck_title);
        sizeView = (LoopView) findViewById(R.id.ll_truck_size);
        typeView = (LoopView) findViewById(R.id.ll_truck_type);
        findViewById(R.id.tv_truck_confirm).setOnClickListener(this);
        findViewById(R.id.tv_truck_cancel).setOnClickListener(this);
        sizeView.setLoopListener(position -> sizeIndex = position);
        typeView.setLoopListener(position -> typeIndex = position);
        RxAPI.fetch(new LogisticalApi.TruckConfigRequest(), this).subscribe(response -> {
            // If either list is missing, the whole response counts as a failure. In that case
            // neither wheel is filled, the title is left as it was, and a toast is shown.
            if (response.isStatusError() || response.truck_size == null || response.truck_type == null) {
                ToastUtil.show("获取车型车长失败");
                return;
            }
            if (response.title != null) {
                titleView.setText(response.title);
            }
            sizes = response.truck_size.options;
            types = response.truck_type.options;
            sizeIndex = fill(sizeView, sizes);
            typeIndex = fill(typeView, types);
        }, throwable -> {
            LocalLog.log(throwable);
            ToastUtil.show("获取车型车长失败");
        });
    }

    /** Shows the options with the default one selected; returns its index. */
    private static int fill(LoopView view, List<LogisTruckSizeOrTypeEntity.Option> options) {
        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            // The first option with _default == 1 wins. For example, defaults at positions 1 and 3
            // give 1. If no option is marked, index 0 is used.
            if (options.get(i)._default == 1) {
                index = i;
                break;
            }
        }
        view.setDataList(options);
        view.setInitPosition(index);
        return index;
    }

    @Override
    public void onClick(View v) {
        // When XClickUtil.isFastDoubleClick returns true for this view's hash code and the clicked
        // view, the click is dropped.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        LocalLog.log(v);
        if (v.getId() == R.id.tv_truck_confirm) {
            LogisPublishEntity entity = new LogisPublishEntity();
            String text = "";
            // Both indices must fall inside their lists. Before the lists load, both lists are
            // empty, so text stays "" and the entity carries no truck ids.
            if (sizeIndex < sizes.size() && typeIndex < types.size()) {
                entity.getTruck_size().add(sizes.get(sizeIndex).id);
                entity.getTruck_type().add(types.get(typeIndex).id);
                text = sizes.get(sizeIndex).name + " " + types.get(typeIndex).name;
            }
            notifyFilter(text, entity);
        } else {
            // Both cancel and the root backdrop end here and close the panel.
            panel.setOpen(false, true);
        }
    }

    @Override
    public void setCurrent(LogisPublishEntity current) {
    }

    @Override
    protected Panel getPanelView() {
        return panel;
    }
}
