package com.cyrotec.app.mass.purchase.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
class PurchaseTimeZoneActivity$1 implements View.OnClickListener {
    final PurchaseTimeZoneActivity activity;

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15091);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A rapid second tap is dropped, and the trace calls still close on that path.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15091);
        } else {
            LocalLog.log(v);
            // This is set before the calendar opens, so the callback sends the next pick to the
            // start date.
            activity.isStartSelecting = true;
            activity.calendarView.show();
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15091);
        }
    }

    PurchaseTimeZoneActivity$1(PurchaseTimeZoneActivity purchasetimezoneactivity) {
        activity = purchasetimezoneactivity;
    }
}
