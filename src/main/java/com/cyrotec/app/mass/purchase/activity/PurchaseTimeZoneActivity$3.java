package com.cyrotec.app.mass.purchase.activity;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.ui.time.CalendarView;

import java.util.Date;

class PurchaseTimeZoneActivity$3 implements CalendarView.CalendarCallback {
    final PurchaseTimeZoneActivity activity;

    public void OnItemClickSingle(Date start) {
        AppMethodBeat.i(14974);
        // Each single pick goes to whichever field was tapped last.
        if (activity.isStartSelecting) {
            activity.onStartDateSelected(start);
        } else {
            activity.onEndDateSelected(start);
        }
        AppMethodBeat.o(14974);
    }

    /**
     * Range picks do nothing here, because start and end are chosen one at a time.
     */
    public void OnItemClickZone(Date start, Date end) {
    }

    PurchaseTimeZoneActivity$3(PurchaseTimeZoneActivity purchasetimezoneactivity) {
        activity = purchasetimezoneactivity;
    }
}
