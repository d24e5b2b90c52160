/*
 * A vertical list of TextViews, one per item, showing String.valueOf of that item; selected holds
 * the highlighted index. setDataList rebuilds the children and selects 0. A tap calls
 * setInitPosition, which recolours every child, and then notifies the listener.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.purchase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker: the items (as text) one under another, the selected one highlighted; a tap selects.
 */
public class LoopView extends LinearLayout {

    public interface LoopListener {
        void onItemSelect(int position);
    }

    /**
     * Read only for the debug log. The shown text is copied into the views when the list is set.
     */
    private List<?> dataList = new ArrayList<>();

    private int selected;

    private boolean debug;

    private LoopListener loopListener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Logs each selection. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDataList(List<?> list) {
        dataList = list;
        // setInitPosition(0) at the end sets this again. An empty list leaves 0 with no children,
        // and the debug log is skipped because 0 is not below size 0.
        selected = 0;
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(list.get(i)));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            // These padding values are raw pixels, not dp.
            item.setPadding(0, 12, 0, 12);
            item.setOnClickListener(v -> {
                // The item is highlighted before the listener is notified, so the listener sees
                // the new selection.
                setInitPosition(position);
                if (loopListener != null) {
                    loopListener.onItemSelect(position);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setInitPosition(0);
    }

    public void setInitPosition(int position) {
        selected = position;
        // Every child is recoloured, so exactly one is highlighted when position is in range. A
        // position past the last item highlights none.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == selected ? R.color.color_00ac8b : R.color.color_999999));
        }
        if (debug && selected < dataList.size()) {
            Log.d("LoopView", "selected " + selected + " " + dataList.get(selected));
        }
    }

    public void setLoopListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }
}
