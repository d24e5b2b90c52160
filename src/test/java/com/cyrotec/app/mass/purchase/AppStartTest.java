/*
 * Robolectric tests that the application object is the plug-in's PurchaseApp and that the purchase
 * hall screen, built fresh before each test, shows its title bar and routes page links. The
 * title-bar test finds the bar by walking the window's view tree, then clicks the bar's first
 * child and expects the screen to finish. The routing test starts two ymtpage links from the hall
 * and reads each resulting intent from the activity's shadow, in the order they were started.
 */
package com.cyrotec.app.mass.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.purchase.activity.ProductPropertyV2Activity;
import com.cyrotec.app.mass.purchase.activity.PurchaseListWithFilterActivity;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private PurchaseListWithFilterActivity hall;

    /**
     * Builds the hall from its own getIntent2Me intent and runs setup (create, start, resume,
     * visible), so each test starts with a screen already laid out.
     */
    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        hall = Robolectric.buildActivity(PurchaseListWithFilterActivity.class,
                PurchaseListWithFilterActivity.getIntent2Me(app)).setup().get();
    }


    /**
     * Depth-first search that returns the first TitleBar in child order, or null if the tree holds
     * none. A view that is not a ViewGroup ends the loop at once.
     */
    private static TitleBar titleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TitleBar found = titleBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theAppStartsAndAScreenOpensUnderItsTitleBar() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PurchaseApp);
        assertSame(RuntimeEnvironment.getApplication(), PurchaseApp.getInstance());
        // Searching from the decor view finds the bar whatever layout wraps it.
        TitleBar bar = titleBar(hall.getWindow().getDecorView());
        assertTrue(bar.isShown());
        assertEquals("采购大厅", bar.getTitleView().getText().toString());
        // The bar's first child acts as its back control, so clicking it must leave the screen
        // finishing.
        bar.getChildAt(0).performClick();
        assertTrue(hall.isFinishing());
    }

    @Test
    public void aRouteOpensAnOwnPageInThePluginAndHandsAnyOtherToTheHost() {
        // A link naming a page of this plug-in yields an explicit intent to that activity, with
        // the query parameter copied over as a string extra.
        hall.startActivity("ymtpage://com.cyrotec.app.mass/purchase_property?publishPurchaseEntity_str={}");
        Intent own = shadowOf(hall).getNextStartedActivity();
        assertEquals(ProductPropertyV2Activity.class.getName(), own.getComponent().getClassName());
        assertEquals("{}", own.getStringExtra("publishPurchaseEntity_str"));

        // A link to a page the plug-in does not own is started with no component. It keeps the
        // full link as its data and still copies query parameters as extras, so tab=1 gives extra
        // "tab" = "1".
        hall.startActivity("ymtpage://com.cyrotec.app.mass/main?tab=1");
        Intent host = shadowOf(hall).getNextStartedActivity();
        assertNull(host.getComponent());
        assertEquals("ymtpage://com.cyrotec.app.mass/main?tab=1", host.getDataString());
        assertEquals("1", host.getStringExtra("tab"));
    }
}
