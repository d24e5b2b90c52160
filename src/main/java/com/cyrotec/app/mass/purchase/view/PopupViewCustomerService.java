/*
 * Shows a full-width popup with two caller-supplied title lines and the customer service number
 * from client config, and dials that number when the call row is tapped. The constructor builds
 * and wires the whole popup and needs an Activity context, because it casts the context to
 * Activity. showPopup toggles the popup under an anchor view and dims the current activity's
 * window while it shows; closing it by any route restores full opacity once showPopup has
 * registered its dismiss listener.
 */
package com.cyrotec.app.mass.purchase.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.stat.StatServiceUtil;

public class PopupViewCustomerService {

    Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private TextView titleText1;
    private TextView titleText2;
    private TextView numberText;
    private LinearLayout callLayout;

    public PopupViewCustomerService(final Context context, String text1, String text2) {
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_view_customer_service, null);
        titleText1 = (TextView) contentView.findViewById(R.id.tv_customer_service_title_1);
        titleText1.setText(text1);

        titleText2 = (TextView) contentView.findViewById(R.id.tv_customer_service_title_2);
        titleText2.setText(text2);

        numberText = (TextView) contentView.findViewById(R.id.tv_customer_service_number);
        final String ymt_TEL = ClientConfigManager.getYMT_TEL();
        // With no configured number, the layout's own text for the number view stays in place.
        if (!TextUtils.isEmpty(ymt_TEL)) {
            StringBuilder sb = new StringBuilder(ymt_TEL);
            // Only ten-digit numbers are grouped, e.g. "0123456789" becomes "012-345-6789" after
            // the first insert gives "012-3456789". The second index counts the dash already
            // added.
            if (sb.length() == 10) {
                sb.insert(3, "-");
                sb.insert(7, "-");
            }

            numberText.setText(sb.toString());
        }

        callLayout = (LinearLayout) contentView.findViewById(R.id.ll_call_customer_service);
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLog.log(v);
                if (context instanceof PublishPurchaseActivityV5){ //采购需求页面
                    StatServiceUtil.trackEvent("publish_purchase", "by_phone", "dial", "", "");
                }
                // Dials the unformatted config value captured above, not the dashed text on
                // screen.
                CallPhoneUtil.call(context, ymt_TEL);
            }
        });

        // Focusable is true so the popup takes touches first.
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // Outside touches dismiss the popup only when a background drawable is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Dims the window of the activity on top, which is not necessarily this popup's
     * context.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = PurchaseApp.getInstance().getCurrentActivity().getWindow().getAttributes();
        // 0.4 dims the window behind the popup and 1 restores it.
        lp.alpha = bgAlpha;
        PurchaseApp.getInstance().getCurrentActivity().getWindow().setAttributes(lp);
    }

    /**
     * Toggles the popup, dimming the window while it shows. Each call re-registers the dismiss
     * listener, which restores full opacity however the popup closes.
     */
    public void showPopup(View v) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // showAsDropDown places the popup just below the anchor view v.
                popupWindow.showAsDropDown(v);
                popupWindow.update();
            }

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1);
                }
            });

            // isShowing is read after the toggle, so a call that opens the popup dims the window
            // and a call that closes it restores 1.
            setBackgroundAlpha(popupWindow.isShowing() ? 0.4f : 1);
        }
    }

    /**
     * Dismissing here also resets the alpha, but only through the listener that showPopup
     * registers.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
