/*
 * Shows a list of Integer unit codes as unit names, one row per code, and marks the row whose
 * position equals selectedIndex with the color_00ac8b text color and a visible image. Every bind
 * resets both the color and the image visibility, so a reused convertView never keeps an earlier
 * mark.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

/**
 * 采购计量单位选择对话框列表的适配器。
 *
 */
public class SelectPriceUnitListAdapter extends YmtBaseAdapter<Integer> {
    /**
     * Starts at 0, so the first row is marked until a caller picks another; a value outside 0 to
     * count minus one marks no row.
     */
    private int selectedIndex = 0;

    public SelectPriceUnitListAdapter(List<Integer> itemList, Context context) {
        super(itemList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(15604);
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.list_item_price_unit, null);
        }
        TextView tv_price_unit = (TextView) ViewHolderUtil.get(convertView, R.id.tv_list_price);
        ImageView iv_price_unit = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_list_price);
        if (position == selectedIndex) {
            tv_price_unit.setTextColor(mContext.getResources().getColor(R.color.color_00ac8b));
            iv_price_unit.setVisibility(View.VISIBLE);
        } else {
            tv_price_unit.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            iv_price_unit.setVisibility(View.GONE);
        }
        // The list holds codes, not labels; StringUtil.getUnit maps each code to the text shown.
        tv_price_unit.setText(StringUtil.getUnit(mList.get(position)));
        AppMethodBeat.o(15604);
        return convertView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for visible rows to redraw
     * with the new mark.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
