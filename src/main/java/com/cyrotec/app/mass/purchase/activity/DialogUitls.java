/*
 * Builds the rules popup in code: a white vertical layout with a title, the fixed rules text and
 * an optional button, wrapped in a PopupWindow. The popup is shown centred in the anchor's window.
 * The window is returned so the caller can dismiss it.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The bidding rules popup.
 */
public class DialogUitls {

    public interface POPCallBack {
        void onClickRightBtn();
    }

    private static final String RULES = "1. 请按您能供货的真实价格报价，价格以所选单位计；\n"
            + "2. 报价时需选择一条您在售的供应，买家据此了解您的货品；\n"
            + "3. 同一条要货只能报价一次，要货结束后不能再报价；\n"
            + "4. 报价后买家可能通过电话或聊天联系您，请保持电话畅通；\n"
            + "5. 虚假报价或骚扰买家，一经查实将限制报价。";

    /**
     * Shows the rules (ruleId names the rule set; there is one here) in the middle of the window;
     * the button closes it and calls back. outsideDismiss lets a touch outside or Back close it too.
     */
    public static PopupWindow showRegulationsPopupWindow(Activity activity, View anchor, String ruleId, String title,
                                                         boolean showButton, final POPCallBack callBack, boolean outsideDismiss) {
        // This is 16dp in pixels. On a screen with density 2.0, pad is 32px, and the rules text
        // gets 16px above and below.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(activity);
        // A null title falls back to the default heading, while an empty string is shown as is.
        titleView.setText(title == null ? "报价须知" : title);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);
        TextView rulesView = new TextView(activity);
        rulesView.setText(RULES);
        rulesView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(rulesView);
        // The width is four fifths of the screen width in pixels, for example 864 on a 1080px
        // screen. The height wraps the content.
        final PopupWindow popupWindow = new PopupWindow(root, activity.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (showButton) {
            Button button = new Button(activity);
            button.setText("我知道了");
            // The popup is dismissed before the callback runs, so the callback sees it already
            // closed. callBack may be null.
            button.setOnClickListener(v -> {
                popupWindow.dismiss();
                if (callBack != null) {
                    callBack.onClickRightBtn();
                }
            });
            root.addView(button);
        }
        if (outsideDismiss) {
            // A background together with focus lets the window close on an outside touch or on
            // Back. Without outsideDismiss, only the button or the returned window can close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
        }
        // The anchor only supplies the window. CENTER with zero offsets puts the popup in the
        // middle of that window.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
