package com.cyrotec.app.plugin.common.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen window holding a filter panel: opened on show, dismissed when the panel closes.
 */
public class PanelFilterWindow {

    private final PanelFilterView<?> view;

    private final PopupWindow window;

    private PanelFilterWindow(PanelFilterView<?> view) {
        this.view = view;
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background lets the back key dismiss the window.
        window.setBackgroundDrawable(new ColorDrawable(0));
        view.getPanelView().onClosed = window::dismiss;
    }

    public static PanelFilterWindow create(PanelFilterView<?> view) {
        return new PanelFilterWindow(view);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
        view.open();
    }
}
