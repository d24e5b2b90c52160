/*
 * Exercises the seller's screens against the test server. These are the purchase hall with its
 * product and region filters, the bid form, the my-bids pager with three status tabs and paging,
 * and a seller's bid detail. Data is set up through post, which sends the request with an
 * X-User-Id header and also sets the user.id property that screens built afterwards use as the
 * app's user. Tests therefore set the property back to 3 before building a seller screen. Screens
 * are read through texts, which joins visible labels with '|', and driven by tap, choose and
 * direct clicks, with waitFor polling for asynchronous loads.
 */
package com.cyrotec.app.mass.purchase;

import static com.cyrotec.app.mass.purchase.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrotec.app.mass.purchase.activity.BidCreateActivity;
import com.cyrotec.app.mass.purchase.activity.BidDetail4SellerActivity;
import com.cyrotec.app.mass.purchase.activity.MyBidListActivity;
import com.cyrotec.app.mass.purchase.activity.PurchaseListWithFilterActivity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The seller's jobs: the purchase hall, bidding, my bids, a bid's detail (buyers 1 and 4, seller 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SellerTest {
    /**
     * Each test gets its own server from the rule, reached with server.get().
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();



    /** Posts to the server as the user (and makes them the app's user); returns the reply. */
    private JSONObject post(int user, String path, String body) throws Exception {
        // The property is set before the request, so any later screen acts as this user until
        // another post or explicit set changes it.
        System.setProperty("user.id", String.valueOf(user));
        HttpURLConnection c = (HttpURLConnection) new URL(server.get().baseUrl() + path).openConnection();
        // With output enabled and no method set, HttpURLConnection sends the body as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("X-User-Id", String.valueOf(user));
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes the scanner return the whole reply as one token, which is
            // parsed as a JSON object; an error status throws from getInputStream.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * Publishes a purchase for the buyer with a fixed volume of 300, a price range of 100 to 500
     * and the note 要好货; place becomes the single provenance entry, and the new purchase_id is
     * returned.
     */
    private long purchase(int buyer, long productId, String name, long place) throws Exception {
        return post(buyer, "jy/v12/purchase/publish_purchase", "{product_id:" + productId + ",product_name:'" + name
                + "',unit:1,volume:300,freq:1,buy_price_min:100,buy_price_max:500,additional:'要好货',provenance:[" + place
                + "],purchase_start_date:20261201,purchase_end_date:20270101}").getLong("purchase_id");
    }

    /**
     * Collects shown TextView texts in pre-order, each followed by '|', so a check on "苹果|"
     * matches only a whole label and not "苹果甲".
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void tap(Activity activity, String text) {
        // Only touchable views are searched, and the first TextView whose text matches exactly is
        // clicked; no match fails the test.
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Picks row `which` of the list dialog that opens with the given item. */
    private static void choose(String item, int which) {
        // Waits until the latest dialog is showing and contains the item, so a choice is not made
        // on the previous dialog; the row index is passed as both position and id.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(item));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    @Test
    public void hallListsOpenPurchasesAndFiltersNarrowThem() throws Exception {
        // Two purchases are added here; 芒果 is not published by this test, so it must already be on
        // the server.
        purchase(1, 201, "白菜", 3701);
        purchase(4, 101, "苹果", 6106);
        System.setProperty("user.id", "3");
        Activity hall = Robolectric.buildActivity(PurchaseListWithFilterActivity.class,
                PurchaseListWithFilterActivity.getIntent2Me(null)).setup().get();
        waitFor(() -> screen(hall).contains("白菜") && screen(hall).contains("指定产地：延安") && screen(hall).contains("芒果"));

        // In the product filter, row 2 opens a second list whose row 1 keeps the vegetables; 芒果
        // then drops out and the 济南 purchase stays.
        tap(hall, "全部产品");
        choose("蔬菜", 2);
        choose("全部蔬菜", 1);
        waitFor(() -> !screen(hall).contains("芒果") && screen(hall).contains("指定产地：济南"));
        assertFalse(screen(hall).contains("苹果|"));

        // Row 0 of the reopened product list and then the Shaanxi region filter leave only the 延安
        // purchase: 白菜 and 芒果 both drop out.
        tap(hall, "白菜");
        choose("蔬菜", 0);
        tap(hall, "全国");
        choose("陕西", 3);
        choose("全部陕西", 0);
        waitFor(() -> !screen(hall).contains("白菜") && screen(hall).contains("指定产地：延安"));
        assertFalse(screen(hall).contains("芒果"));

        hall.findViewById(R.id.ll_purchase_list_top_hint).performClick(); // the hint hands its page to the host
        assertEquals("ymtpage://com.cyrotec.app.mass/speed_bid", shadowOf(hall).getNextStartedActivity().getDataString());
    }

    @Test
    public void bidFormSendsPriceTypeUnitNoteAndSupplyAndRefusesAnEmptyPrice() throws Exception {
        long purchaseId = purchase(1, 201, "白菜", 3701);
        // Seller 3 publishes a supply of product 201; the bid must carry this supply's id.
        long supplyId = post(3, "supply_mgr/v12/supply/publish_supply", "{product_id:201,location_id:3701,"
                + "supply_price:{price_single:'1.2',price_unit:1},supply_amount:'5000',supply_amount_unit:1}").getLong("supply_id");
        // The last intent argument, "10", is expected back as the bid's source.
        Activity form = Robolectric.buildActivity(BidCreateActivity.class, BidCreateActivity.getIntent2Me(null, "", "张三",
                "北京市", "白菜 净菜", "2", purchaseId + "", "201", "白菜", "10")).setup().get();
        waitFor(() -> screen(form).contains("已选"));

        // With no price entered, the form refuses and shows bid_price_err.
        form.findViewById(R.id.btn_bid).performClick();
        assertEquals(form.getString(R.string.bid_price_err), ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.et_my_bid_price)).setText("1.5");
        form.findViewById(R.id.rb_truck_price).performClick();
        ((TextView) form.findViewById(R.id.et_bid_detail)).setText("当天装车");
        // A second passes before the second tap on btn_bid, as it would between a user's taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.btn_bid).performClick();
        JSONObject[] mine = new JSONObject[1];
        // Polls seller 3's bids with status 3 until exactly one exists; the checked exception from
        // post is wrapped because the lambda cannot throw it.
        waitFor(() -> {
            try {
                mine[0] = post(3, "jy/v12/bid/list_for_seller", "{bid_status:3,page_size:10}");
                return mine[0].getJSONArray("result").length() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // After the bid, the form closes with RESULT_OK for its caller.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        long bidId = mine[0].getJSONArray("result").getJSONObject(0).getLong("bid_id");
        // The seller-side detail holds the stored values, so the form's price, type, unit, note,
        // supply and source are compared there.
        JSONObject bid = post(3, "jy/v11/bid/detail_for_seller", "{bid_id:" + bidId + "}").getJSONObject("result").getJSONObject("bid_info");
        assertEquals("1.5", bid.getString("bid_price"));
        assertEquals(2, bid.getInt("bid_price_type"));
        assertEquals(2, bid.getInt("bid_price_unit"));
        assertEquals("当天装车", bid.getString("bid_desc"));
        assertEquals(supplyId, bid.getLong("supply_id"));
        assertEquals("10", bid.getString("source"));
    }

    @Test
    public void myBidsShowEachPurchaseUnderTheTabOfItsStatus() throws Exception {
        // Seller 3 bids on both purchases and buyer 1 then ends bidding on the second, so each tab
        // has one of its own: 芒果 awaits a quote, 苹果甲 is quoted, 白菜乙 is ended.
        long open = purchase(1, 101, "苹果甲", 3706);
        long ended = purchase(1, 201, "白菜乙", 3701);
        post(3, "jy/v11/bid/create", "{purchase_id:" + open + ",price:'3',price_type:1,price_unit:1}");
        post(3, "jy/v11/bid/create", "{purchase_id:" + ended + ",price:'1',price_type:1,price_unit:1}");
        post(1, "jy/v11/purchase/finish_bid", "{purchase_id:" + ended + "}");
        System.setProperty("user.id", "3");
        Activity activity = Robolectric.buildActivity(MyBidListActivity.class, MyBidListActivity.getIntent2Me(null)).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_bid_list);
        String[] tabs = {"待报价", "已报价", "已结束"};
        String[] shown = {"芒果", "苹果甲", "白菜乙"};
        for (int tab = 0; tab < 3; tab++) {
            tap(activity, tabs[tab]);
            for (int frame = 0; frame < 2; frame++) { // the pager's swipe settles over drawn frames
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Drawing the decor view gives the pager frames in which its scroll advances.
                activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            }
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            String want = shown[tab];
            waitFor(() -> texts(page).contains(want));
            for (String other : shown) {
                // Each of the three names must be present on the page if and only if it belongs to
                // this tab; the name is the failure message.
                assertEquals(other, other.equals(want), texts(page).contains(other + "|"));
            }
        }
        assertTrue(screen(activity).contains("条要货等你"));
    }

    @Test
    public void myBidsAndTheHallKeepOneListWhenRecreated() {
        System.setProperty("user.id", "3");
        // Both screens are built as seller 3 before being recreated.
        ActivityController<MyBidListActivity> bids = Robolectric.buildActivity(MyBidListActivity.class, MyBidListActivity.getIntent2Me(null)).setup();
        ActivityController<PurchaseListWithFilterActivity> hall = Robolectric.buildActivity(PurchaseListWithFilterActivity.class,
                PurchaseListWithFilterActivity.getIntent2Me(null)).setup();
        for (ActivityController<? extends FragmentActivity> screen : Arrays.asList(bids, hall)) {
            screen.recreate(); // as after a rotation
            waitFor(() -> screen(screen.get()).contains("芒果|"));
            // A second fragment here would mean the screen added a new list on top of the one
            // restored after recreation.
            assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void myBidsLoadTheNextPageAfterAShortOneIsRefreshed() throws Exception {
        // The first tab starts with 2 rows, fewer than a page, so it counts as the end of the
        // list.
        System.setProperty("user.id", "3");
        ActivityController<MyBidListActivity> screen = Robolectric.buildActivity(MyBidListActivity.class, MyBidListActivity.getIntent2Me(null)).setup();
        ViewPager pager = screen.get().findViewById(R.id.vp_bid_list);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_purchase_list);
        List<?> rows = ((BaseRecyclerViewAdapter) list.getAdapter()).dataItemList;
        waitFor(() -> rows.size() == 2); // a short page: the end of the list
        for (int i = 0; i < 10; i++) {
            // The ten purchases alternate between buyers 1 and 2; each post changes user.id, so it
            // is set back to 3 below.
            purchase(1 + i % 2, 201, "白菜" + i, 3701);
        }
        System.setProperty("user.id", "3");
        screen.pause().resume(); // back on the screen, the tab is refreshed
        // The refresh loads one page: 10 of the now 12 open purchases.
        waitFor(() -> rows.size() == 10);
        long t = SystemClock.uptimeMillis();
        // The tall screen from the class qualifiers puts y 1900 inside the list; dragging it up to
        // 100 within a second reaches the end and loads the next page, giving 10 + 2 = 12 rows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> rows.size() == 12);
    }

    @Test
    public void sellersBidDetailShowsThePurchaseAndTheirBid() throws Exception {
        // Buyer 4 publishes 芒果 and seller 3 bids 6.8 with price type 2, unit 2 and a note.
        long purchaseId = purchase(4, 102, "芒果", 46);
        long bidId = post(3, "jy/v11/bid/create", "{purchase_id:" + purchaseId + ",price:'6.8',price_type:2,price_unit:2,bid_desc:'三亚直发'}").getLong("bid_id");
        Activity detail = Robolectric.buildActivity(BidDetail4SellerActivity.class,
                BidDetail4SellerActivity.getIntent2Me(null, bidId + "", "bided")).setup().get();
        waitFor(() -> screen(detail).contains("三亚直发"));
        String shown = screen(detail);
        // From the traced values, volume 300 with unit 1 shows as 300斤, price unit 2 as 元/公斤 and
        // price type 2 as 车板价.
        for (String part : new String[]{"赵六商贸|", "芒果|", "300斤|", "要好货|", "6.8|", "元/公斤|", "车板价|"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        detail.findViewById(R.id.tv_bid_tips).performClick(); // the tips, once closed, leave 更多 its own menu
        ViewGroup tips = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The last child of the tips popup closes it.
        tips.getChildAt(tips.getChildCount() - 1).performClick();
        detail.findViewById(R.id.tv_extend).performClick();
        // With the tips gone, 更多 opens a menu whose only shown label is 举报.
        assertEquals("举报|", texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
        detail.findViewById(R.id.btn_call).performClick();
        // The call button starts an activity tagged with the purchase, e.g. "purchase_" followed
        // by the id from above.
        assertEquals("purchase_" + purchaseId, shadowOf(detail).getNextStartedActivity().getStringExtra("call_extra"));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // Back finishes the detail, but it is not destroyed within this call.
        assertFalse(detail.isDestroyed());
    }

    /** A picture tile reused for the next picture (as the grid reuses it) opens that picture. */
    @Test
    public void aReusedPictureTileOpensItsOwnPicture() throws Exception {
        long purchaseId = purchase(4, 102, "芒果", 46);
        long bidId = post(3, "jy/v11/bid/create", "{purchase_id:" + purchaseId + ",price:'6.8',price_type:1,price_unit:1,"
                + "pics:['http://127.0.0.1:1/a.jpg','http://127.0.0.1:1/b.jpg']}").getLong("bid_id");
        Activity detail = Robolectric.buildActivity(BidDetail4SellerActivity.class,
                BidDetail4SellerActivity.getIntent2Me(null, bidId + "", "bided")).setup().get();
        GridView grid = detail.findViewById(R.id.gv_bid_pics);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The tile built for position 0 is passed as the convertView for position 1. Its preview
        // must open index 1, so the click target follows the latest position bound, not the first.
        View tile = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, tile, grid).findViewById(R.id.iv_preview).performClick();
        assertEquals("1", shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("index"));
    }
}
