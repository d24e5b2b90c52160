/*
 * Checks the customer-service popup on the release-goods screen. The popup should show the service
 * number from the server's client config, and its call row should open the dialer with that
 * number. Showing the popup a second time should close it and restore the window's brightness.
 */
package com.cyrotec.app.mass.purchase;

import static com.cyrotec.app.mass.purchase.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.purchase.activity.ReleaseGoodsActivity;
import com.cyrotec.app.mass.purchase.view.PopupViewCustomerService;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service popup shows the number from the server's config, its row dials it, and showing it again closes it. */
@RunWith(RobolectricTestRunner.class)
public class PopupViewCustomerServiceTest {

    @Test
    public void rowDialsTheServiceNumber() throws Exception {
        // The server must be running before the activity is built so that the client config can
        // load from it; the finally block stops it even when an assertion fails.
        StubServer server = TestSupport.startServer();
        try {
            Activity activity = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                    PluginActivity.newIntent(ReleaseGoodsActivity.class)).setup().get();
            // The popup is constructed only after the config holds a non-empty number, so its
            // number label has something to show.
            waitFor(() -> !ClientConfigManager.getYMT_TEL().isEmpty());
            PopupViewCustomerService service = new PopupViewCustomerService(activity, "联系客服", "工作日 9:00-18:00");
            service.showPopup(activity.findViewById(R.id.tv_edit_finish));
            // Robolectric records every popup window on the application's shadow, and the latest
            // one is the customer-service panel just shown.
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("400-898-8888", ((TextView) popup.findViewById(R.id.tv_customer_service_number)).getText().toString());
            // Showing the popup dims the activity window to alpha 0.4; the 0.01 delta absorbs
            // float rounding.
            assertEquals(0.4f, activity.getWindow().getAttributes().alpha, 0.01f);
            popup.findViewById(R.id.ll_call_customer_service).performClick();
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The dashes of the displayed number are gone from the dial URI: "400-898-8888" is
            // dialled as "tel:4008988888".
            assertEquals("tel:4008988888", dial.getDataString());
            // A second showPopup on the same instance toggles it off, which returns the window
            // alpha to 1.
            service.showPopup(activity.findViewById(R.id.tv_edit_finish));
            assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.01f);
        } finally {
            server.stop();
        }
    }
}
