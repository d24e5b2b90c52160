/*
 * Drives the buyer's purchase screens under Robolectric against a fresh StubServer per test, then
 * checks what the screens show, what they hand back as results, and what the server holds
 * afterwards. Each step screen is opened from an intent carrying string extras, mostly a
 * PublishPurchaseEntity as JSON. A screen's next screen is opened from the intent it started
 * (follow), and a step's answer is read from its result intent (result). Views are found by their
 * shown text, and clicks are spaced by idling the main looper. Because replies arrive
 * asynchronously, tests poll with waitFor before reading views that the server's data fills in.
 */
package com.cyrotec.app.mass.purchase.activity;

import static com.cyrotec.app.mass.purchase.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.purchase.PurchasePrefrences;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.TestSupport;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.mass.purchase.api.PurchaseCreateApi;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.util.JsonHelper;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

/** The buyer's publish flow, the form, the success page, re-publish and the history. */
@RunWith(RobolectricTestRunner.class)
public class PublishPurchaseTest {
    /**
     * The smallest entity a step screen accepts: only product id 101 and name, with no unit,
     * amount, origins, spec or dates.
     */
    private static final String APPLE = "{\"product_id\":101,\"product_name\":\"苹果\"}";
    /** A form filled in by the flow: 300斤 of mango every day from Hainan, in 2030. */
    private static final String FILLED = "{\"product_id\":102,\"product_name\":\"芒果\",\"unit\":1,\"volume\":300,\"freq\":1,"
            + "\"additional\":\"单果300g以上\",\"provenance\":[46],\"provenance_name\":[\"海南\"],"
            + "\"purchase_start_date\":20300101,\"purchase_end_date\":20300110}";

    /**
     * Before each test the rule starts a StubServer on a free port and sets api.base to it;
     * afterwards it stops the server and clears user.id. Each test therefore starts from the
     * server's initial data.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();



    @Test
    public void theFlowPublishesAPurchaseTheServerHolds() throws Exception {
        // The flow's first step. It gets APPLE under the same extra key that every step screen
        // reads and passes on.
        PurchaseAmountActivity amount = open(PluginActivity.newIntent(PurchaseAmountActivity.class), "publishPurchaseEntity_str", APPLE);
        // The weekly frequency chosen here is read back below as freq 2.
        click(amount, R.id.rb_freq_week);
        type(amount, R.id.et_volume, "2000");
        click(amount, R.id.tv_confirm);
        // The amount screen has started the origin step; follow takes that intent from the queue
        // and opens it.
        Activity locality = follow(amount, PurchaseLocalityActivity.class);
        tap(locality, "陕西 延安");
        Activity spec = follow(locality, ProductPropertyV2Activity.class);
        tap(spec, "70~75mm");
        type(spec, R.id.et_additional, "果面光滑");
        click(spec, R.id.tv_confirm);
        Activity time = follow(spec, PurchaseTimeZoneActivity.class);
        // The tap on ">" moves the calendar one month on. The tap on "10" picks the start day,
        // then tv_last_time switches to picking the end day, here the 20th; nextMonthDay checks
        // both.
        tap(time, ">");
        tap(time, "10");
        click(time, R.id.tv_last_time);
        tap(time, "20");
        click(time, R.id.tv_confirm);
        Activity form = follow(time, PublishPurchaseActivityV5.class);
        type(form, R.id.et_publish_purchase_expected_price_min, "2.35");
        type(form, R.id.et_publish_purchase_expected_price_max, "4.99");
        click(form, R.id.bt_confirm_publish);
        // Publishing is asynchronous, so the test waits for the form to finish after the server's
        // reply.
        waitFor(form::isFinishing);

        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(PublishPurchaseSuccActivityV5.class.getName(), success.getComponent().getClassName());
        assertEquals("果径:70-75mm", success.getStringExtra("purchase_spec"));
        // Reads the purchase back straight from the server through a synchronous API call, using
        // the id the success page got. The checks therefore cover what was stored, not only what
        // was shown.
        PurchaseInfoEntity held = ((PurchaseBidApi.BidPurchaseDetailResponse) API.fetchNow(new PurchaseBidApi.BidPurchaseDetailRequest(
                Long.parseLong(success.getStringExtra("purchase_id"))))).result.purchase_info;
        assertEquals(101, held.product_id);
        assertEquals("2000", held.amount);
        assertEquals(2, held.freq);
        // Min and max are joined with "~" so one assertion checks both prices.
        assertEquals("2.35~4.99", held.added_req.expected_price_min + "~" + held.added_req.expected_price_max);
        // The tapped "陕西 延安" is expected as the single origin id 6106.
        assertEquals(Arrays.asList(6106), held.provenance);
        assertEquals("果径:70-75mm", held.purchase_spec);
        assertEquals("果面光滑", held.purchase_desc);
        assertEquals(nextMonthDay(10) + "~" + nextMonthDay(20), held.purchase_start_date + "~" + held.purchase_end_date);
        // Publishing also finishes the flow's first screen, not only the form.
        assertTrue(amount.isFinishing());
    }

    @Test
    public void theFormRefusesAMinimumPriceAboveTheMaximum() {
        // FILLED skips the step screens and opens the form already complete, so only the prices
        // decide the outcome.
        Activity form = open(PluginActivity.newIntent(PublishPurchaseActivityV5.class), "purchase_info", FILLED);
        type(form, R.id.et_publish_purchase_expected_price_min, "8");
        type(form, R.id.et_publish_purchase_expected_price_max, "6");
        click(form, R.id.bt_confirm_publish);
        assertEquals("心理价位填写有误，价格下限不应高于价格上限", ShadowToast.getTextOfLatestToast());
        // No screen was started, so the refusal happened before any request.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theFormDeletesANationwideOriginWithoutId() {
        // Replacing the id 46 with null gives an origin without id. The form shows it as "全国", and
        // its delete button removes the row.
        Activity form = open(PluginActivity.newIntent(PublishPurchaseActivityV5.class), "purchase_info", FILLED.replace("[46]", "[null]"));
        assertEquals("全国", text(form, R.id.tv_location_name));
        click(form, R.id.iv_del);
        assertEquals(0, ((ViewGroup) form.findViewById(R.id.ll_location)).getChildCount());
    }

    @Test
    public void theOriginStepAddsAProvinceCityToTheFormsOrigins() {
        // With isFromEditPage set, the chosen place is added to the entity's existing origins
        // instead of replacing them. FILLED already holds 46/"海南", so the result has two entries,
        // and the name joins province and city without a space.
        Activity locality = open(PluginActivity.newIntent(PurchaseLocalityActivity.class), "isFromEditPage", "1", "publishPurchaseEntity_str", FILLED);
        tap(locality, "山东");
        tap(locality, "烟台");
        PublishPurchaseEntity entity = result(locality);
        assertEquals(Arrays.asList(46, 3706), entity.provenance);
        assertEquals(Arrays.asList("海南", "山东烟台"), entity.provenance_name);
    }

    @Test
    public void theOriginStepGoesOnToTheProvincesWhenTheMainOriginsFail() {
        // The server is stopped before the screen opens, so every request it makes fails.
        server.get().stop();
        open(PluginActivity.newIntent(PurchaseLocalityActivity.class), "publishPurchaseEntity_str", APPLE);
        waitFor(() -> "位置信息请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be dismissed after the failure, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheCityListBeforeItsReplyArrivesIsSafe() {
        // Built with an ActivityController instead of open(), so the test can drive the screen's
        // lifecycle to destroy itself.
        ActivityController<PurchaseLocalityActivity> locality = Robolectric.buildActivity(PurchaseLocalityActivity.class,
                PluginActivity.newIntent(PurchaseLocalityActivity.class).putExtra("publishPurchaseEntity_str", APPLE)).setup();
        waitFor(() -> withText(locality.get().getWindow().getDecorView(), "山东") != null);
        idle();
        withText(locality.get().getWindow().getDecorView(), "山东").performClick();
        // Commits the pending fragment transaction for the city list now, so the screen is
        // destroyed with it in place and its request outstanding.
        locality.get().getSupportFragmentManager().executePendingTransactions();
        locality.pause().stop().destroy();
        // Idles the looper 100 times, 10 ms apart, about one second in all, so the late reply is
        // delivered. The test passes if nothing throws.
        for (int i = 0; i < 100; i++) { // the reply arrives after the user has left
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void backWhileTheCityListSlidesInShowsTheProvincesAgain() {
        // The test taps a province, then presses back at once, before the city list's transaction
        // has been idled through.
        FragmentActivity locality = open(PluginActivity.newIntent(PurchaseLocalityActivity.class), "publishPurchaseEntity_str", APPLE);
        waitFor(() -> withText(locality.getWindow().getDecorView(), "山东") != null);
        idle();
        withText(locality.getWindow().getDecorView(), "山东").performClick();
        locality.getSupportFragmentManager().executePendingTransactions();
        locality.onBackPressed();
        idle();
        // Checks that an entry of the first list, tapped in the main flow, is visible again.
        assertTrue(withText(locality.getWindow().getDecorView(), "陕西 延安").isShown());
    }

    @Test
    public void theTimeStepRefusesAnEndBeforeTheStart() {
        Activity time = open(PluginActivity.newIntent(PurchaseTimeZoneActivity.class), "publishPurchaseEntity_str", APPLE);
        // The subtitle is built from the entity. APPLE has no origins, so it ends with "全国"
        // followed by the product name.
        assertTrue(text(time, R.id.tv_sub_title).endsWith("全国苹果"));
        tap(time, ">");
        tap(time, "20");
        click(time, R.id.tv_last_time);
        // The end day, the 10th, is earlier than the chosen start, the 20th, so the screen refuses
        // it.
        tap(time, "10");
        assertEquals("不能早于最早进货时间", ShadowToast.getTextOfLatestToast());
        // The end field stays empty and confirm stays hidden, so an invalid range cannot be
        // confirmed.
        assertEquals("", ((TextView) time.findViewById(R.id.tv_last_time)).getText().toString());
        assertFalse(time.findViewById(R.id.tv_confirm).isShown());
    }

    @Test
    public void theSpecStepWantsTheRequiredOption() {
        // Product 10101 has a required option group, and the screen must not let it through until
        // an option of that group is chosen.
        Activity spec = open(PluginActivity.newIntent(ProductPropertyV2Activity.class), "isFromEditPage", "1",
                "publishPurchaseEntity_str", "{\"product_id\":10101,\"product_name\":\"红富士\",\"additional\":\"无病虫害\"}");
        waitFor(() -> withText(spec.getWindow().getDecorView(), "80mm以上") != null);
        assertFalse(spec.findViewById(R.id.tv_confirm).isEnabled());
        // performClick runs the listener even on a disabled view, so this reaches the screen's own
        // check, which shows the toast and stays open.
        click(spec, R.id.tv_confirm);
        assertEquals("果径为必选择项目", ShadowToast.getTextOfLatestToast());
        assertFalse(spec.isFinishing());
        tap(spec, "80mm以上");
        assertTrue(spec.findViewById(R.id.tv_confirm).isEnabled());
        click(spec, R.id.tv_confirm);
        PublishPurchaseEntity entity = result(spec);
        assertEquals(1, entity.spec.size());
        // The chosen "80mm以上" is expected as option id 13, the only spec entry.
        assertEquals(13, entity.spec.get(0).options.get(0).id);
    }

    @Test
    public void theSpecStepShowsOnlyTheLastProductsOptions() {
        // The first screen loads the apple's options and is left open.
        Activity apple = open(PluginActivity.newIntent(ProductPropertyV2Activity.class), "publishPurchaseEntity_str", APPLE);
        waitFor(() -> withText(apple.getWindow().getDecorView(), "70~75mm") != null);
        Activity cabbage;
        synchronized (server.get()) { // the server answers both only once the second has asked
            // Two more screens are opened while the server is held, so their requests are answered
            // close together, after both have asked. The mango screen's reply must not end up on
            // the cabbage screen or in the shared PublishProductEntity.
            open(PluginActivity.newIntent(ProductPropertyV2Activity.class), "publishPurchaseEntity_str", FILLED);
            cabbage = open(PluginActivity.newIntent(ProductPropertyV2Activity.class), "publishPurchaseEntity_str",
                    "{\"product_id\":201,\"product_name\":\"白菜\"}");
        }
        waitFor(() -> withText(cabbage.getWindow().getDecorView(), "净菜") != null);
        idle();
        // "单果重" is expected only among an earlier product's options, so its absence shows the
        // cabbage screen kept just its own reply.
        assertNull(withText(cabbage.getWindow().getDecorView(), "单果重"));
        // The options held in the PublishProductEntity singleton must also come from the last
        // product, which gives no brands.
        assertTrue(PublishProductEntity.getInstance().agriResBrands.isEmpty());
    }

    @Test
    public void theSuccessPageListsRecommendationsAndOpensMyPurchases() {
        // The arguments are passed to getIntent2Me as the caller would pass them after publishing;
        // the list is filled from the server.
        Activity success = open(PublishPurchaseSuccActivityV5.getIntent2Me(RuntimeEnvironment.getApplication(), "101", "苹果", "2", "果径:70-75mm", ""));
        ListView list = (ListView) success.findViewById(R.id.lv_recommended_supplies);
        // The server is expected to recommend three supplies, which arrive asynchronously.
        waitFor(() -> list.getAdapter().getCount() == 3);
        click(success, R.id.btn_manage_my_purchase);
        assertEquals(MyPurchaseListV5Activity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertTrue(success.isFinishing());
    }

    @Test
    public void rePublishingFillsTheFormFromThePurchase() {
        // Re-publishing is opened with only purchase id 2. The form must load that purchase from
        // the server and fill itself in, so the checks wait for the product name first.
        Activity form = open(PublishPurchaseActivityV5.getIntent2Me(RuntimeEnvironment.getApplication(), "2"));
        waitFor(() -> "芒果".equals(text(form, R.id.tv_product_breed)));
        assertEquals("每天 500斤", text(form, R.id.tv_product_qty));
        assertEquals("单果300g以上", text(form, R.id.et_product_extra));
        assertEquals("元/斤", text(form, R.id.tv_publish_purchase_price_unit));
        assertEquals("海南", text(form, R.id.tv_location_name));
    }

    @Test
    public void rePublishingKeepsThePurchasesPricesToTheCent() throws Exception {
        // Creates a purchase straight through the API, with prices 235 and 499 added to FILLED's
        // fields. The form reloads this purchase, and the re-published one must keep the prices as
        // 2.35 and 4.99, with no rounding.
        String id = ((PurchaseCreateApi.PublishPurchaseV5Response) API.fetchNow(new PurchaseCreateApi.PublishPurchaseV5Request(JsonHelper.fromJson(
                FILLED.replace("{", "{\"buy_price_min\":235,\"buy_price_max\":499,"), PublishPurchaseEntity.class)))).getPurchase_id();
        Activity form = open(PublishPurchaseActivityV5.getIntent2Me(RuntimeEnvironment.getApplication(), id));
        waitFor(() -> "芒果".equals(text(form, R.id.tv_product_breed)));
        click(form, R.id.tv_purchase_time);
        // peek, unlike get, leaves the intent queued for follow() to take. The same intent is
        // needed below to deliver the time step's result.
        Intent sent = shadowOf(form).peekNextStartedActivity();
        Activity time = follow(form, PurchaseTimeZoneActivity.class);
        tap(time, ">");
        tap(time, "10");
        click(time, R.id.tv_last_time);
        tap(time, "20");
        click(time, R.id.tv_confirm);
        // Robolectric does not hand a finished screen's result to the screen that started it, so
        // the result is passed to the form by hand.
        shadowOf(form).receiveResult(sent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        click(form, R.id.bt_confirm_publish);
        waitFor(form::isFinishing);
        PurchaseInfoEntity held = ((PurchaseBidApi.BidPurchaseDetailResponse) API.fetchNow(new PurchaseBidApi.BidPurchaseDetailRequest(Long.parseLong(
                shadowOf(form).getNextStartedActivity().getStringExtra("purchase_id"))))).result.purchase_info;
        assertEquals("2.35~4.99", held.added_req.expected_price_min + "~" + held.added_req.expected_price_max);
    }

    @Test
    public void rePublishingClosesTheProgressOnARefusalOrWithoutTheServer() {
        // Purchase 99 is expected to be refused by the server. The progress must close either way.
        open(PublishPurchaseActivityV5.getIntent2Me(RuntimeEnvironment.getApplication(), "99"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Stops the server to cover the second case, where no reply comes at all.
        server.get().stop();
        open(PublishPurchaseActivityV5.getIntent2Me(RuntimeEnvironment.getApplication(), "2"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务暂不可用，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHistoryKeepsTheLastThreeProductsNewestFirst() {
        // History starts empty so only this test's publications count.
        PurchasePrefrences.getInstance().setPurchaseHistory("");
        String[] products = {"101", "102", "101", "201"};
        // Publishes products 101, 102, 101, 201 with volumes 1 to 4. The history goes [101 v1],
        // then [102, 101 v1], then [101 v3, 102], then [201, 101 v3, 102]. The repeated 101 moves
        // to the front with its newer volume, and the list holds three at most.
        for (int i = 0; i < products.length; i++) {
            Activity form = open(PluginActivity.newIntent(PublishPurchaseActivityV5.class), "purchase_info",
                    FILLED.replace("\"product_id\":102", "\"product_id\":" + products[i]).replace("\"volume\":300", "\"volume\":" + (i + 1)));
            click(form, R.id.bt_confirm_publish);
            waitFor(form::isFinishing);
        }
        PublishPurchaseEntity[] history = new Gson().fromJson(PurchasePrefrences.getInstance().getPurchaseHistory(), PublishPurchaseEntity[].class);
        assertEquals(3, history.length);
        assertEquals("201 101 102", history[0].product_id + " " + history[1].product_id + " " + history[2].product_id);
        assertEquals(3, history[1].volume);
    }

    @Test
    public void theUnitDialogReturnsTheChosenUnit() {
        Activity amount = open(PluginActivity.newIntent(PurchaseAmountActivity.class), "publishPurchaseEntity_str", APPLE);
        click(amount, R.id.tv_unit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lets the dialog's list be laid out, and the double-click guard pass, before an item is
        // chosen.
        idle();
        ((ListView) dialog.findViewById(R.id.list_price_unit)).performItemClick(null, 2, 0);
        // The dialog is closed through its OK view. The unit only changes on confirmation.
        click(dialog.findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());
        assertEquals("吨", text(amount, R.id.tv_unit));
        // Reopening and confirming without choosing must keep the last unit, not reset it to the
        // first item.
        click(amount, R.id.tv_unit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals("吨", text(amount, R.id.tv_unit));
    }

    /**
     * Extras are key/value pairs in order, so an odd count throws. The screen is taken through
     * create, start and resume, then posted work is run before it is returned. T is unchecked, so
     * a wrong expected type fails only where the result is used.
     */
    private static <T extends Activity> T open(Intent intent, String... extras) {
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen that the given one started, with the intent it sent. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // Takes and removes the next started intent; if none was started this is null and the next
        // line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * A step gives its answer by finishing with RESULT_OK and the updated entity as JSON under the
     * same key it was opened with.
     */
    private static PublishPurchaseEntity result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return JsonHelper.fromJson(shadowOf(activity).getResultIntent().getStringExtra("publishPurchaseEntity_str"), PublishPurchaseEntity.class);
    }

    private static void idle() {
        // Past the double-click guard (XClickUtil) and through the posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Idling before and after each click keeps consecutive clicks at least 600 ms of looper time
     * apart, and runs what the click posts.
     */
    private static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the shown view with exactly this text, once a reply has brought it. */
    private static void tap(Activity activity, String text) {
        // Polls until the text appears, since most choices are filled in from a server reply.
        waitFor(() -> withText(activity.getWindow().getDecorView(), text) != null);
        click(withText(activity.getWindow().getDecorView(), text));
    }

    /**
     * Depth-first search over shown views only, so hidden subtrees are skipped. The first view in
     * child order whose whole text equals the given text wins, and null means none matched.
     */
    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets the text directly, with no key events, so only text watchers see the change.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the yyyyMMdd number of a day in the next month, in the form the server stores dates.
     * The day is set to 1 before a month is added, so a 31st does not depend on how the month
     * change clamps. For example, from the 31st the calendar goes to the 1st, then the 1st of next
     * month, then the 10th of next month.
     */
    private static long nextMonthDay(int day) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.add(Calendar.MONTH, 1);
        date.set(Calendar.DAY_OF_MONTH, day);
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(date.getTime()));
    }
}
