/*
 * Shows one product property's options as a wrapping grid of checkboxes, each cell a third of the
 * content width less gaps, where any number of options can be checked at once. bindData inflates a
 * checkbox per option and tags it with that option. Each accepted click notifies the parent
 * ProductPropertyView through checkSelectStatus, and the parent reads the checked options with
 * getValus, clears them with resetStatus and restores them with fillData. onMeasure and onLayout
 * override LinearLayout's horizontal arrangement and share one wrapping rule, so a change to cell
 * width or spacing must be made in both.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

    public class ProductPropertyItemView extends LinearLayout implements ProductPropertyView.MyItemViewApi {
        private int verticalSpacing = (int) getResources().getDimension(R.dimen.px_24);//商品属性间隙(垂直方向)
        private int horizontalSpacing = (int) getResources().getDimension(R.dimen.px_24);//商品属性间隙(水平方向)
        private int maxRows = Integer.MAX_VALUE; //最大显示行数
        /**
         * Key passed to each option's getValue for its label; bindData stores it, using an empty
         * string when none is given.
         */
        private String valueKey = "";
        private List<PropertyOptionEntityV5> selectedOptions = new ArrayList<>();
        /**
         * Parallel to the options passed to bindData, each checkbox tagged with its option; null
         * until a non-empty list is bound, which getValus and resetStatus check before looping.
         */
        private @Nullable CompoundButton[] buttons;//商品属性radiobutton/checkbox

        /**
         * The context-only constructor delegates here with a null attribute set, so every instance
         * gets this orientation and gravity.
         */
        public ProductPropertyItemView(Context context,@Nullable AttributeSet attrs) {
            super(context, attrs);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
        }

        public ProductPropertyItemView(Context context) {
            this(context, null);
        }

        /**
         * Appends one unchecked checkbox per option to any existing children; a null or empty list
         * hides the view and leaves buttons and valueKey as they were.
         */
        public void bindData(List<PropertyOptionEntityV5> datas, String valueKey) {
            if (null != datas && datas.size() > 0) {
                setVisibility(VISIBLE);
                if (TextUtils.isEmpty(valueKey))
                    valueKey = "";
                this.valueKey = valueKey;
                buttons = new CompoundButton[datas.size()];
                for (int i = 0; i < datas.size(); i++) {
                    // With a null root the checkbox takes default layout params when added, but
                    // onMeasure sizes it exactly regardless.
                    CheckBox checkbox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.view_property_item_checkbox, null);
                    checkbox.setText(datas.get(i).getValue(valueKey));
                    checkbox.setChecked(false);
                    checkbox.setTag(datas.get(i));
                    checkbox.setGravity(Gravity.CENTER);
                    checkbox.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // hashCode() resolves to the anonymous listener, giving each checkbox
                            // its own debounce key. The checkbox has already toggled when onClick
                            // runs, so a debounced click toggles it back and changes nothing.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                ((CompoundButton) v).toggle();
                                return;
                            }
                            LocalLog.log(v);
                            if (getParent() instanceof ProductPropertyView) {
                                ((ProductPropertyView) getParent()).checkSelectStatus();
                            }
                        }
                    });
                    addView(checkbox);
                    buttons[i] = checkbox;
                }
            } else {
                setVisibility(GONE);
            }
        }

        /**
         * Clears and refills the shared selectedOptions list with the tags of checked boxes in
         * bindData order, so a caller keeping an earlier result sees it change on the next call.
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
         * Adds to the current selection: boxes whose tag equals an element of data are checked and
         * boxes already checked stay checked; a null or empty list changes nothing.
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
                    // The exact measure below replaces this unspecified one, fixing every cell at
                    // the computed width and the px_98 height.
                    child.measure(0, 0);
                    // For example, 1080px wide with 30px side padding and 24px gaps gives (1080 -
                    // 60 - 72) / 3 = 316px per cell.
                    width = (sizeWidth - getPaddingLeft() - getPaddingRight() - horizontalSpacing * 3) / 3;
                    int height = getResources().getDimensionPixelSize(R.dimen.px_98);
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                    // Each cell adds the left padding plus its width: in the 1080px example the
                    // running width is 346, then 370 + 346 = 716, then 740 + 346 = 1086, past
                    // 1080, so the third child opens row two and each row holds two cells.
                    tempWidth += (getPaddingLeft() + width);
                    // Height for the current row count; after a wrap it is recomputed for the new
                    // row unless that row exceeds maxRows.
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
            // Width always takes the full size from the spec whatever its mode, while height
            // covers only the counted rows plus vertical padding.
            setMeasuredDimension(sizeWidth, getPaddingTop() + getPaddingBottom() + viewHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int cnt = getChildCount();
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
                    int childBottom = getPaddingTop() + (rows * height) + ((rows - 1) * verticalSpacing);
                    // Same break as onMeasure: in the 1080px example lineWidth is 1020 and the
                    // third child's right edge reaches 710 + 316 = 1026, so it moves to the left
                    // padding of row two.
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
