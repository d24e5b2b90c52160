package com.cyrotec.app.mass.purchase.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
class PurchaseTimeZoneActivity$2 implements View.OnClickListener {
    final PurchaseTimeZoneActivity activity;

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(14863);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A rapid second tap is dropped, and the trace calls still close on that path.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(14863);
        } else {
            LocalLog.log(v);
            // False sends the next calendar pick to the end date, which must fall after the start.
            activity.isStartSelecting = false;
            activity.calendarView.show();
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(14863);
        }
    }

    PurchaseTimeZoneActivity$2(PurchaseTimeZoneActivity purchasetimezoneactivity) {
        activity = purchasetimezoneactivity;
    }
}
