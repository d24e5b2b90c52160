/*
 * Application subclass that adds tracing and monitoring around the inherited startup steps.
 * attachBaseContext and onCreate each wrap their superclass call in an NBSAppInstrumentation
 * begin/end pair, and that pair sits inside an AppMethodBeat entry/exit pair.
 */
package com.cyrotec.app.mass.purchase;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.YmtPluginApp;

@NBSInstrumented
public class PurchaseApp extends YmtPluginApp {

    @Override
    protected void attachBaseContext(Context base) {
        // Each entry mark has a matching exit mark at the method's end, and the instrumentation
        // pair stays nested between them.
        AppMethodBeat.i(15709);
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        NBSAppInstrumentation.attachBaseContextEndIns();
        AppMethodBeat.o(15709);
    }

    @Override
    public void onCreate() {
        AppMethodBeat.i(15708);
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        NBSAppInstrumentation.applicationCreateEndIns();
        AppMethodBeat.o(15708);
    }
}
