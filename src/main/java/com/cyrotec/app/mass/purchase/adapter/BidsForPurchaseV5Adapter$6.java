package com.cyrotec.app.mass.purchase.adapter;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Special-sale banner click. The url is non-empty because the adapter attaches this listener only
 * in that case.
 */
@NBSInstrumented
class BidsForPurchaseV5Adapter$6 implements View.OnClickListener {
    final BidsForPurchaseV5Adapter adapter;
    final String url;

    BidsForPurchaseV5Adapter$6(BidsForPurchaseV5Adapter adapter, String s) {
        this.adapter = adapter;
        this.url = s;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15592);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15592);
        } else {
            LocalLog.log(v);
            // A url starting with "ymtpage" is resolved in-app through YmtRouter. Any failure to
            // build or start the intent is logged and swallowed. Every other url opens as a web
            // page titled "特卖会".
            if (this.url.startsWith("ymtpage")) {
                StatServiceUtil.trackEventId("advertisement_mainpage_banner");

                try {
                    Intent intent = YmtRouter.parseIntent(this.url);
                    this.adapter.bidListActivity.startActivity(intent);
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            } else {
                PluginWorkHelper.jumpWebPage(this.url, "特卖会");
            }

            NBSActionInstrumentation.onClickEventExit();
            AppMethodBeat.o(15592);
        }
    }
}
