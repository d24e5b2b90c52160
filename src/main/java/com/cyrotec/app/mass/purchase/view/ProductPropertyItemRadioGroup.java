/*
 * Shows one product property's options as a wrapping grid of radio buttons, each cell a third of
 * the content width less gaps, and RadioGroup keeps at most one of its direct RadioButton children
 * checked. bindData inflates one button per option and tags it with that option. A click notifies
 * the parent ProductPropertyView through checkSelectStatus, and the parent then reads, clears or
 * restores the checked option through getValus, resetStatus and fillData. onMeasure and onLayout
 * replace RadioGroup's linear arrangement with one shared wrapping rule, so both must agree on
 * cell width and row breaks.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductPropertyItemRadioGroup extends RadioGroup implements ProductPropertyView.MyItemViewApi {
    /**
     * Pixel gap between rows, added once per extra row to the height in onMeasure and to each
     * child's bottom in onLayout.
     */
    private int verticalSpacing = (int) getResources().getDimension(R.dimen.px_24);//商品属性间隙(垂直方向)
    private int horizontalSpacing = (int) getResources().getDimension(R.dimen.px_24);//商品属性间隙(水平方向)
    /**
     * Children on rows past this limit are set to GONE.
     */
    private int maxRows = Integer.MAX_VALUE; //最大显示行数
    private List<PropertyOptionEntityV5> selectedOptions = new ArrayList<>();
    /**
     * One entry per option in bindData order, each holding its option as tag; null until bindData
     * receives a non-empty list.
     */
    private @Nullable
    CompoundButton[] buttons;//商品属性radiobutton/checkbox

    public ProductPropertyItemRadioGroup(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets centred gravity and the fixed id; an instance made with the
     * context-only constructor gets neither.
     */
    public ProductPropertyItemRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setId(R.id.ppirg_produce_property);
    }

    /**
     * Builds one unchecked radio button per option, labelled by the option's value for valueKey,
     * and appends it to any existing children; a null or empty list hides the group instead.
     */
    public void bindData(List<PropertyOptionEntityV5> datas, String valueKey) {
        if (null != datas && datas.size() > 0) {
            setVisibility(VISIBLE);
            if (TextUtils.isEmpty(valueKey))
                valueKey = "";
            buttons = new CompoundButton[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_property_item_button, this, false);//radioButton
                radioButton.setText(datas.get(i).getValue(valueKey));
                radioButton.setChecked(false);
                radioButton.setTag(datas.get(i));
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here hashCode() is the anonymous listener's, so each button has its own
                        // debounce key, and a too-fast second click never reaches the parent.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view))
                            return;
                        LocalLog.log(view);
                        if (getParent() instanceof ProductPropertyView) {
                            ((ProductPropertyView) getParent()).checkSelectStatus();
                        }
                    }
                });
                addView(radioButton);
                buttons[i] = radioButton;
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Clears and refills the shared selectedOptions list with the tags of checked buttons, so a
     * caller holding an earlier result sees it change; the list is empty when nothing was bound.
     */
    @Override
    public List<PropertyOptionEntityV5> getValus() {
        selectedOptions.clear();
        if (null != buttons && buttons.length > 0) {
            for (CompoundButton button : buttons) {
                if (button.isChecked())
                    selectedOptions.add((PropertyOptionEntityV5) button.getTag());
            }
        }
        return selectedOptions;
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void resetStatus() {
        if (null != buttons && buttons.length > 0) {
            for (CompoundButton button : buttons) {
                button.setChecked(false);
            }
        }
    }

    /**
     * Checks each button whose tag equals an element of data, using the list's contains; nothing
     * is unchecked here, and a null or empty list changes nothing.
     */
    @Override
    public void fillData(List<PropertyOptionEntityV5> data) {
        if (null == data || data.size() <= 0)
            return;
        for (CompoundButton button : buttons) {
            if (data.contains(button.getTag()))
                button.setChecked(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int rows = 1;
        int tempWidth = 0;
        int viewHeight = 0;
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            if (rows > maxRows)
                child.setVisibility(GONE);
            int width;
            if (child.getVisibility() != GONE) {
                // For example, 720px with no padding and 24px gaps gives (720 - 72) / 3 = 216px
                // per cell.
                width = (sizeWidth - getPaddingLeft() - getPaddingRight() - horizontalSpacing * 3) / 3;
                int height = getResources().getDimensionPixelSize(R.dimen.px_98);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                // In the 720px example the running width reaches 216, 456 and 696 for the first
                // three children, each followed by a 24px gap, then 720 + 216 = 936 for the
                // fourth, which passes 720 and opens row two.
                tempWidth += (getPaddingLeft() + width);
                viewHeight = (rows * height) + ((rows - 1) * verticalSpacing);

                if (tempWidth > sizeWidth) {
                    rows += 1;
                    if (rows <= maxRows)
                        viewHeight = (rows * height) + ((rows - 1) * verticalSpacing);
                    // the overflowing child starts the new row
                    tempWidth = width;
                } else {
                    tempWidth += horizontalSpacing;
                }
            }
        }
        // Height is the padding plus all counted rows; two rows of height h with 24px gaps give 2h
        // + 24.
        setMeasuredDimension(sizeWidth, getPaddingTop() + getPaddingBottom() + viewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cnt = getChildCount();
        // A child whose right edge would pass this content width wraps to a new row starting at
        // the left padding, reproducing the row breaks from onMeasure.
        int lineWidth = r - getPaddingRight() - l - getPaddingLeft();
        int tempWidth = getPaddingLeft();
        int rows = 1;
        for (int i = 0; i < cnt; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            if (child.getVisibility() != GONE) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childRight = tempWidth + width;
                // Row n ends at top padding + n * height + (n - 1) * verticalSpacing; the child's
                // top is that bottom minus its measured height.
                int childBottom = getPaddingTop() + (rows * height) + ((rows - 1) * verticalSpacing);
                if (childRight > lineWidth) {
                    childRight = getPaddingLeft() + width;//带上左边距
                    rows += 1;
                    childBottom = getPaddingTop() + (rows * height) + ((rows - 1) * verticalSpacing);
                }
                if (rows > maxRows)
                    child.setVisibility(GONE);
                child.layout(childRight - width, childBottom - height, childRight, childBottom);
                tempWidth = horizontalSpacing + childRight;
            }
        }
    }
}
