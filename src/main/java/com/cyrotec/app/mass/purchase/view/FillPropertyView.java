/*
 * Lays out a list of property name/value pairs two to a row, inflating one row layout for every
 * two usable items. fillProperty removes all old rows and skips items whose name or detail text is
 * empty. A counter of kept items decides whether an item opens a new row or fills the second slot
 * of the current one. The current row's views are held in fields so the second item of a pair can
 * reach them.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.IcsLinearLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@NBSInstrumented
public class FillPropertyView extends IcsLinearLayout implements View.OnClickListener{
    /**
     * Row currently being filled. It is replaced each time a new row is inflated.
     */
    @Nullable
    private LinearLayout propertyRow;

    /**
     * Name and value views of the row's left (1) and right (2) slots. They are reset with every
     * new row.
     */
    private TextView name1View, value1View, name2View, value2View;

    public FillPropertyView(Context context) {
        this(context,null);
    }

    public FillPropertyView(Context context, AttributeSet attr ) {
        super(context, attr);
    }

    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) return;
        LocalLog.log(view);
    }

    /**
     * 填充
     * @param list Key:value类型的数组
     */
    public void fillProperty(List<PropertyItemEntity> list) {
        // Empty input hides this view, but this method never makes it visible again, so callers
        // must set visibility themselves.
        if (list == null || list.size() <= 0) {   //如果供货信息为空，则隐藏
            this.setVisibility(View.GONE);
            return;
        }
        // Old rows are cleared so that repeated calls replace the content instead of adding to it.
        removeAllViews();

        // Counts only the items that are kept, so skipped items do not break the pairing. For
        // example, with items A, B (empty name) and C, A and C share the first row.
        int loop_cnt = 0;
        for (int i=0; i<list.size(); i++) {
            String str_detail = list.get(i).toStrDetail(); //属性值
            String str_name = list.get(i).name;  //属性名
            if (TextUtils.isEmpty(str_detail) || TextUtils.isEmpty(str_name)) {
                continue;
            }
            // 每行显示两个属性
            if (loop_cnt % 2 == 0) {
                propertyRow = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_property, null);
                addView(propertyRow);
                name1View = (TextView) propertyRow.findViewById(R.id.tv_1_name);
                value1View = (TextView) propertyRow.findViewById(R.id.tv_1_values);
                name2View = (TextView) propertyRow.findViewById(R.id.tv_2_name);
                value2View = (TextView) propertyRow.findViewById(R.id.tv_2_values);
                name1View.setText(str_name);
                value1View.setText(str_detail);
            } else {
                name2View.setText(str_name);
                value2View.setText(str_detail);
            }
            loop_cnt++;
        }
    }


}
