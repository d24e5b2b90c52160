/*
 * Builds a vertical list of product property sections from a list of PropertyListEntity. For each
 * entry it adds a title row and then either a multi-select ProductPropertyItemView (layout type 2)
 * or a ProductPropertyItemRadioGroup, keeping the section in itemViews under the entry's list
 * position. bindData must run first, because fillData, checkAndShowError and checkSelectStatus all
 * pair propertyList positions with itemViews keys. Tapping a title row resets its section and
 * re-checks the required sections, which tells a hosting ProductPropertyV2Activity whether to
 * enable its confirm control.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.activity.ProductPropertyV2Activity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ProductPropertyView extends LinearLayout implements View.OnClickListener {
    private int leftMargin;
    private int titleTopMargin;
    private int itemTopMargin;
    private int dividerHeight;
    private Context context;


    /**
     * Title rows get a left and a top margin. Item sections get the same left margin, their own
     * top margin, and a bottom margin equal to titleTopMargin.
     */
    private LayoutParams titleLayoutParams;
    private LayoutParams itemLayoutParams;

    /**
     * Keyed by the entry's index in the list given to bindData. Entries skipped by addPropertyView
     * leave gaps, so get returns null at those keys.
     */
    public SparseArray<MyItemViewApi> itemViews;

    /**
     * The same instance is returned by every checkAndShowError call and is cleared at the start of
     * the next one.
     */
    private List<PropertyItemEntity> selectedValues;
    /**
     * A copy of the bound list. It stays null until bindData receives a non-empty list.
     */
    public List<PropertyListEntity> propertyList;

    public ProductPropertyView(Context context) {
        this(context, null);
    }

    public ProductPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        leftMargin = (int) getResources().getDimension(R.dimen.px_24);

        titleTopMargin = (int) getResources().getDimension(R.dimen.px_16);
        itemTopMargin = (int) getResources().getDimension(R.dimen.px_24);
        dividerHeight = (int) getResources().getDimension(R.dimen.px_1);

        itemViews = new SparseArray<MyItemViewApi>();
        selectedValues = new ArrayList<PropertyItemEntity>();

        this.context = context;
        setOrientation(VERTICAL);
        titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        titleLayoutParams.setMargins(leftMargin, titleTopMargin, 0, 0);
        itemLayoutParams.setMargins(leftMargin, itemTopMargin, 0, titleTopMargin);
    }

    /**
     * 添加属性item
     */
    private void addPropertyView(int index, PropertyListEntity item) {
        // A null entry, a negative layout type or an empty name adds no views, so that index gets
        // no itemViews entry.
        if (item == null || item.spec_layout_type < 0 || TextUtils.isEmpty(item.name)) return;
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_property_item_title, null);
        final TextView tvReset = (TextView) view.findViewById(R.id.reset);
        view.setOnClickListener(this);
        view.setLayoutParams(titleLayoutParams);
        addView(view);

        // Layout type 2 is multi-select, and any other non-negative type gets a radio group.
        // spec_option_type 1 marks the section as required, which only changes the hint text shown
        // beside the name.
        if (item.spec_layout_type == 2) {
            //只有可多选用itemView
            TextView tvName = ((TextView) view.findViewById(R.id.name));
            tvName.setText(item.name);
            if (item.spec_option_type == 1) {
                tvReset.setText("（可多选／必填）");
            } else {
                tvReset.setText("（可多选）");
            }
            ProductPropertyItemView itemView = new ProductPropertyItemView(this.getContext());
            itemView.setLayoutParams(itemLayoutParams);
            itemView.bindData(item.options, item.unit);
            addView(itemView);
            itemViews.append(index, itemView);

            // The tag links the title row to its section so onClick can reset the right one.
            view.setTag(itemView);

        } else {
            ((TextView) view.findViewById(R.id.name)).setText(item.name);
            if (item.spec_option_type == 1) {
                tvReset.setText("（必选）");
            } else {
                tvReset.setText("");
            }
            ProductPropertyItemRadioGroup itemView = new ProductPropertyItemRadioGroup(this.getContext());
            itemView.setLayoutParams(itemLayoutParams);
            itemView.bindData(item.options, item.unit);
            addView(itemView);
            itemViews.append(index, itemView);
            view.setTag(itemView);
        }
    }


    /**
     * 绑定内容
     */
    public void bindData(List<PropertyListEntity> list) {
        // A null or empty list hides this whole view and leaves propertyList unchanged.
        if (list != null && list.size() > 0) {
            propertyList = new ArrayList<PropertyListEntity>();
            propertyList.addAll(list);
            setVisibility(VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                addPropertyView(i, list.get(i));
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 填充数据
     */
    public void fillData(List<PropertyItemEntity> items) {
        // For each incoming item, every propertyList position with the same spec_id receives the
        // item's options. Items whose spec_id matches no position are ignored.
        if (propertyList == null || propertyList.size() <= 0)
            return;
        if (items == null || items.size() <= 0)
            return;
        for (PropertyItemEntity item : items) {
            long propertyId = item.spec_id;
            for (int i = 0; i < propertyList.size(); i++) {
                if (propertyList.get(i) == null)
                    continue;
                if (propertyList.get(i).spec_id == propertyId) {
                    if (itemViews.get(i) == null)
                        continue;
                    itemViews.get(i).fillData(item.options);
                }
            }
        }

    }

    /**
     * 检测哪些控件已经填写了内容，返回已填写的内容
     */
    @Nullable
    public List<PropertyItemEntity> checkAndShowError() {

        // Returns null when nothing is bound, or when a required section has no selection. In that
        // case only the first such section, in list order, shows an error. Otherwise one
        // PropertyItemEntity is collected per section with a selection. For example, with required
        // section 0 holding one option, optional section 1 empty and section 2 holding two
        // options, the result has two entries, for sections 0 and 2.
        if (propertyList == null || propertyList.size() <= 0) return null;
        selectedValues.clear();
        for (int position = 0; position < propertyList.size(); position++) {
            if (propertyList.get(position).spec_option_type == 1) {//必填的内容
                if (itemViews == null || itemViews.get(position) == null)
                    continue;
                if (itemViews.get(position).getValus() == null || itemViews.get(position).getValus().size() <= 0) {//此处没有数据
                    if (propertyList.get(position) == null) {
                        itemViews.get(position).showError("有必选择项目没有选择");

                    } else {
                        itemViews.get(position).showError(propertyList.get(position).name + "为必选择项目");
                    }
                    return null;

                }
            }

            // Optional sections with nothing selected are left out of the result.
            if (itemViews.get(position) == null || itemViews.get(position).getValus().size() <= 0)
                continue;
            // Copies spec_id, name, unit and option type from the bound entry, so the result
            // carries the selected options together with their descriptors.
            PropertyItemEntity propertyItem = new PropertyItemEntity(propertyList.get(position).spec_id, itemViews.get(position).getValus());
            propertyItem.name = propertyList.get(position).name;
            propertyItem.unit = propertyList.get(position).unit;
            propertyItem.spec_option_type = propertyList.get(position).spec_option_type;

            selectedValues.add(propertyItem);
        }
        return selectedValues;

    }

    /**
     * Walks the required sections the same way as checkAndShowError but shows no error. It reports
     * false on the first empty required section and true otherwise, including when no properties
     * are bound. The result only reaches the host when the context is a ProductPropertyV2Activity.
     */
    public void checkSelectStatus() {
        if (propertyList == null || propertyList.size() == 0) {//无出售属性时
            if (context instanceof ProductPropertyV2Activity) {
                ((ProductPropertyV2Activity) context).initConfirmTvStatus(true);
            }
            return;
        }

        for (int position = 0; position < propertyList.size(); position++) {
            if (propertyList.get(position).spec_option_type == 1) {//必填的内容
                if (itemViews == null || itemViews.get(position) == null)
                    continue;
                if (itemViews.get(position).getValus() == null || itemViews.get(position).getValus().size() <= 0) {//此处没有数据
                    if (context instanceof ProductPropertyV2Activity) {
                        ((ProductPropertyV2Activity) context).initConfirmTvStatus(false);
                    }
                    return;
                }
            }

            if (itemViews.get(position) == null || itemViews.get(position).getValus().size() <= 0)
                continue;
        }

        if (context instanceof ProductPropertyV2Activity) {
            ((ProductPropertyV2Activity) context).initConfirmTvStatus(true);
        }

    }


    @Override
    public void onClick(View v) {
        // Fast repeated taps are filtered, keyed by this view's hashCode.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        LocalLog.log(v);
        if (v.getTag() == null)
            return;
        ((MyItemViewApi) v.getTag()).resetStatus();
        checkSelectStatus();
    }

    /**
     * The section views implement this interface. getValus returns the selected options, and null
     * or an empty list means nothing is selected.
     */
    public interface MyItemViewApi {
        void resetStatus();

        void showError(String errorMsg);

        List<PropertyOptionEntityV5> getValus();

        void fillData(List<PropertyOptionEntityV5> options);
    }
}
