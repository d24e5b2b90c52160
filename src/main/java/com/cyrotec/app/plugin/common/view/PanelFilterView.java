package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A filter panel shown full-screen in a {@link PanelFilterWindow}; tells its listener what was chosen.
 */
public abstract class PanelFilterView<T> extends FrameLayout {

    public interface OnFilterListener {
        void onFilter(String filterValue, Object selectedValue);
    }

    private OnFilterListener onFilterListener;

    public PanelFilterView(Context context) {
        super(context);
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    protected void notifyFilter(String text, T value) {
        if (onFilterListener != null) {
            onFilterListener.onFilter(text, value);
        }
    }

    public abstract void setCurrent(T current);

    /** The drawer; closing it dismisses the window. */
    protected abstract Panel getPanelView();

    public void open() {
        getPanelView().setOpen(true, true);
    }

    public void close() {
        getPanelView().setOpen(false, false);
    }
}
