package com.cyrotec.app.mass.purchase.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
class PurchaseTimeZoneActivity$4 implements View.OnClickListener {
    final PurchaseTimeZoneActivity activity;

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15016);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dropping a quick second tap keeps finishFlow from opening the next screen twice.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15016);
        } else {
            LocalLog.log(v);
            // Confirm is only visible once both dates are set with the end after the start.
            activity.finishFlow();
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15016);
        }
    }

    PurchaseTimeZoneActivity$4(PurchaseTimeZoneActivity purchasetimezoneactivity) {
        activity = purchasetimezoneactivity;
    }
}
