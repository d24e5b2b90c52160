/*
 * Drives the release-goods form the way a user would and checks what reaches the server. Clicks go
 * through click, which advances the main looper a second before each tap and drains it afterwards.
 * Panels are read through popup, the latest popup window's content, and rows are found by a
 * recursive view search. A publish with a missing field must be refused field by field in a fixed
 * order. A complete one must send the expected JSON and open the host's logistics page. Failed
 * requests must close the progress dialog and leave the form open.
 */
package com.cyrotec.app.mass.purchase;

import static com.cyrotec.app.mass.purchase.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.purchase.activity.ReleaseGoodsActivity;
import com.cyrotec.app.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The goods-transport form through its panels against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseGoodsTest {

    /**
     * The rule gives each test its own StubServer, reached with server.get(); stopping it makes
     * later requests fail at the connection.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private ReleaseGoodsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Built with no extras, so every field starts empty and the first publish is refused at
        // the start location.
        activity = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                PluginActivity.newIntent(ReleaseGoodsActivity.class)).setup().get();
    }


    @Test
    public void checksInOrderThenPublishes() throws Exception {
        // Each refusal names the first field still missing, in this order: start, destination,
        // truck, goods name, weight, then a zero weight.
        publishRefused("请选择出发地");
        pickLocation(R.id.tv_starting_selection, "山东", "烟台");
        publishRefused("请选择目的地");
        pickLocation(R.id.tv_destination_selection, "陕西", "西安");
        publishRefused("请选择车型车长");
        click(activity.findViewById(R.id.tv_truck_requirements_selection));
        pick(R.id.ll_truck_size, "6.8米");
        pick(R.id.ll_truck_type, "冷藏");
        click(popup().findViewById(R.id.tv_truck_confirm));
        assertEquals("6.8米 冷藏", text(R.id.tv_truck_requirements_selection));
        publishRefused("请输入货物名称");
        type(R.id.et_goods_name_input, "苹果");
        publishRefused("请输入货物重量");
        // A weight of "0" fills the field but is refused separately from an empty one.
        type(R.id.et_goods_weight_input, "0");
        publishRefused("货物重量不能为0");
        type(R.id.et_goods_weight_input, "12");
        click(activity.findViewById(R.id.tv_cargo_select));
        pick(R.id.loopview_picker_day, "明天");
        pick(R.id.loopview_picker_time, "下午");
        click(popup().findViewById(R.id.tv_time_confirm));
        type(R.id.et_goods_price_input, "3000");

        click(activity.findViewById(R.id.tv_edit_finish));
        // Publishing finishes the activity once the server accepts; waitFor polls because the
        // request runs off the main thread.
        waitFor(activity::isFinishing);
        JsonObject sent = shipments().get(0);
        // Traced through the picks: 烟台 and 西安 become adcodes 370600 and 610100, 6.8米 becomes size
        // [2] and 冷藏 type [3], 明天 becomes expect_time "2" and 下午 becomes time_interval 3.
        assertEquals("{\"source_adcode\":370600,\"dest_adcode\":610100,\"truck_size\":[2],\"truck_type\":[3],"
                + "\"goods\":\"苹果\",\"weight\":12,\"expect_time\":\"2\",\"time_interval\":3,\"transport_price\":3000}",
                withoutServerFields(sent));
        assertEquals("ymtpage://com.cyrotec.app.mass/weex?page_name=logistics_mine&from_publish_page=1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** A refused or failed request closes the dialog, tells so, and the form stays. */
    @Test
    public void failureClosesTheDialog() {
        // The extras prefill start, destination and goods name, so only the truck size and weight
        // need filling before publish.
        activity = Robolectric.buildActivity(ReleaseGoodsActivity.class, PluginActivity.newIntent(ReleaseGoodsActivity.class)
                .putExtra("start_location_adcode", "370600").putExtra("end_location_adcode", "610100")
                .putExtra("good_name", "苹果")).setup().get();
        click(activity.findViewById(R.id.tv_truck_requirements_selection));
        pick(R.id.ll_truck_size, "4.2米");
        click(popup().findViewById(R.id.tv_truck_confirm));
        type(R.id.et_goods_weight_input, "5");
        // The first publish is refused by the server for user 99. The second, after the stop,
        // fails to connect. Both cases must show the same toast.
        System.setProperty("user.id", "99"); // a refusal (no such user) too
        click(activity.findViewById(R.id.tv_edit_finish));
        waitFor(() -> "发布失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the recorded toast keeps the second wait from passing on the first failure's
        // message.
        ShadowToast.reset();
        server.get().stop();
        click(activity.findViewById(R.id.tv_edit_finish));
        waitFor(() -> "发布失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** A failed time config request tells so, and nothing is left uncaught (on a device, a crash). */
    @Test
    public void timeConfigFailureTellsSo() {
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        // Exceptions escaping any thread land in this handler instead of ending the run, so the
        // assertion below can see them; the finally block removes the handler again.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.set(e));
        try {
            server.get().stop();
            click(activity.findViewById(R.id.tv_cargo_select));
            waitFor(() -> "获取时间信息失败".equals(ShadowToast.getTextOfLatestToast()));
            // Draining the main looper runs callbacks still queued after the toast, so a late
            // exception would be caught before the check.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertNull(uncaught.get());
        assertFalse(activity.isFinishing());
    }

    /**
     * The toast is checked right after the click without waiting, so these refusals must come from
     * local validation before any request.
     */
    private void publishRefused(String toast) {
        click(activity.findViewById(R.id.tv_edit_finish));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picks a province and then a city in the list popup; the field then shows both, joined by a
     * space, e.g. "山东 烟台".
     */
    private void pickLocation(int field, String province, String city) {
        click(activity.findViewById(field));
        pickRow(province);
        pickRow(city);
        assertEquals(province + " " + city, text(field));
    }

    private void pickRow(String name) {
        ListView list = (ListView) find(popup(), ListView.class, null);
        // Rows arrive asynchronously, so this polls until the name is in the adapter before
        // clicking its position.
        waitFor(() -> indexOf(list, name) >= 0);
        list.performItemClick(null, indexOf(list, name), 0);
    }

    /**
     * Adapter items are compared to the name with equals, so they must be the plain names; -1
     * means not loaded yet.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row with this text in a picker of the panel on screen, once loaded. */
    private void pick(int picker, String name) {
        // Both the picker and its row may appear later than the panel, so both must be present
        // before the tap.
        waitFor(() -> popup().findViewById(picker) != null && find(popup().findViewById(picker), TextView.class, name) != null);
        click(find(popup().findViewById(picker), TextView.class, name));
    }

    /**
     * Depth-first search that returns the first view of the type, checking a parent before its
     * children. A null text matches any such view; a non-null text is compared through a TextView
     * cast.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks as a user would: not within the screens' double-click guard of the last one. */
    private static void click(View view) {
        // Advancing the clock a second first keeps the click outside the screens' double-click
        // window; idling afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns false for a view with no click listener, so this also asserts that
        // the view reacts.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<JsonObject> shipments() throws Exception {
        // The server keeps each received publish body in its private shipments list, read here by
        // reflection.
        Field field = StubServer.class.getDeclaredField("shipments");
        field.setAccessible(true);
        return (List<JsonObject>) field.get(server.get());
    }

    /**
     * id and owner are removed because the server adds them; the deep copy leaves the stored
     * object unchanged, and only the fields sent by the form are compared.
     */
    private static String withoutServerFields(JsonObject sent) {
        JsonObject copy = sent.deepCopy();
        copy.remove("id");
        copy.remove("owner");
        return copy.toString();
    }
}
