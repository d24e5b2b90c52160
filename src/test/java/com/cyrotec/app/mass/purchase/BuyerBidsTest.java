/*
 * Robolectric tests of the buyer-side screens against the test server. Each test first creates
 * data by calling the API synchronously through API.fetchNow, choosing the acting user with the
 * user.id system property. It then opens a screen, waits for its replies and checks the rendered
 * views. The helpers publish, bid and status talk to the server directly. open builds an activity
 * with string extras for a given user and drains the main looper. texts and allTexts collect view
 * text by walking the tree. Tests switch users within one test, so user.id is set again before
 * each request or screen.
 */
package com.cyrotec.app.mass.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.purchase.activity.BidDetail4BuyerActivity;
import com.cyrotec.app.mass.purchase.activity.BidListForPurchaseActivity;
import com.cyrotec.app.mass.purchase.activity.MyPurchaseListV5Activity;
import com.cyrotec.app.mass.purchase.activity.PurchaseDetailActivity;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.purchase.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.mass.purchase.api.PurchaseCreateApi;
import com.cyrotec.app.mass.purchase.api.SupplyApi;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishPurchaseEntity;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The buyer's purchases, their bids, a bid's detail, ending the bidding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BuyerBidsTest {
    /**
     * Stopped through get().stop() by sellerContactWithoutTheServerSaysSo, which cuts the screens
     * off from replies.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();



    /** Publishes a purchase as the user (price range in fen) and returns its id. */
    private static long publish(int user, long min, long max) throws Exception {
        // Both the publish and the list request that follows run as this user, so the list holds
        // this user's purchases.
        System.setProperty("user.id", String.valueOf(user));
        PublishPurchaseEntity e = new PublishPurchaseEntity();
        // Product, amounts, place and dates are fixed; tests vary only the minimum and maximum
        // price.
        e.product_id = 101;
        e.product_name = "苹果";
        e.unit = 1;
        e.volume = 1000;
        e.freq = 2;
        e.buy_price_min = min;
        e.buy_price_max = max;
        e.additional = "80果";
        e.provenance = new ArrayList<>(Arrays.asList(3706));
        e.purchase_start_date = 20261220;
        e.purchase_end_date = 20270120;
        assertFalse(API.fetchNow(new PurchaseCreateApi.PublishPurchaseV5Request(e)).isStatusError());
        // Returns the id of the first entry on page 0 (20 rows) of the user's own list, which the
        // tests treat as the purchase just published.
        return ((PurchaseAndBidV5Api.MyPurchaseListResponse) API.fetchNow(new PurchaseAndBidV5Api.MyPurchaseListRequest(0, 20)))
                .getPurchaseInfoList().get(0).purchase_id;
    }

    /**
     * Creates a bid as this user. The price is passed as text, e.g. "6.5", and the purchase id is
     * narrowed to int for the request.
     */
    private static void bid(int user, long purchaseId, String price, int unit, String desc) throws Exception {
        System.setProperty("user.id", String.valueOf(user));
        assertFalse(API.fetchNow(new BidApi.BidCreateRequestV5((int) purchaseId, price, unit, 1, desc, null, null, 0, "10")).isStatusError());
    }

    /**
     * Reads the purchase status the server reports, under whatever user.id is currently set.
     * ownerEndsTheBiddingAndAnotherUserCannot compares it with 1 and 2.
     */
    private static int status(long purchaseId) throws Exception {
        return ((PurchaseBidApi.BidPurchaseDetailResponse) API.fetchNow(new PurchaseBidApi.BidPurchaseDetailRequest(purchaseId))).result.purchase_info.purchase_status;
    }

    /**
     * Extras come as key, value pairs, so their count must be even. For example, "purchase_id",
     * "7" puts one string extra. After setup the main looper is drained once so that posted work
     * has run before the test looks.
     */
    private static <T extends Activity> T open(Class<T> cls, int user, String... extras) {
        System.setProperty("user.id", String.valueOf(user));
        Intent intent = PluginActivity.newIntent(cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Texts of every view with this id, in layout order. */
    private static List<String> texts(View root, int id) {
        // Depth-first, so results follow layout order. A view with a matching id that is not a
        // TextView is skipped, but its children are still searched.
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * Bid prices in the order the rows appear on screen.
     */
    private static List<String> prices(Activity a) {
        return texts(a.getWindow().getDecorView(), R.id.tv_bid_for_buyer_list_bid_price);
    }

    /**
     * Clicks, then drains the main looper so any work the click posted has run.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myPurchasesListOpenOnesFirstAndOpenTheBidsOrTheNamedPurchase() throws Exception {
        // Two purchases by user 1, the first ended at once. Three status rows are awaited even
        // though only two are published here: the server already holds an open purchase for user
        // 1, as the next test also relies on.
        long ended = publish(1, 100, 900), open = publish(1, 100, 900);
        // Runs as user 1, the owner, because publish left user.id at 1.
        API.fetchNow(new PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest(ended));
        MyPurchaseListV5Activity a = open(MyPurchaseListV5Activity.class, 1, "pop_purchase_id", String.valueOf(open));
        View root = a.getWindow().getDecorView();
        TestSupport.waitFor(() -> texts(root, R.id.tv_purchase_status).size() == 3);
        // Both open purchases are listed before the ended one.
        assertEquals(Arrays.asList("询价中", "询价中", "已结束"), texts(root, R.id.tv_purchase_status));
        // Advancing the clock by 1.1 s lets the screen's delayed jump to the purchase named by
        // pop_purchase_id fire. That jump opens the purchase's bid list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(BidListForPurchaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(open), started.getStringExtra("purchase_id"));
    }

    @Test
    public void myPurchasesStayWhenTheServerRefusesARefresh() throws Exception {
        // The first load runs as user 1 and must show an open purchase before the refresh is
        // tried.
        System.setProperty("user.id", "1");
        ActivityController<MyPurchaseListV5Activity> screen = Robolectric.buildActivity(MyPurchaseListV5Activity.class,
                PluginActivity.newIntent(MyPurchaseListV5Activity.class).putExtra("pop_purchase_id", "0")).setup();
        View root = screen.get().getWindow().getDecorView();
        TestSupport.waitFor(() -> texts(root, R.id.tv_purchase_status).contains("询价中"));
        System.setProperty("user.id", "9"); // a user the server does not know: it answers with an error status
        // Pausing and resuming makes the screen refresh as user 9. After settling, the list must
        // still hold only the earlier row, so a refused reply neither clears nor duplicates it.
        screen.pause().resume();
        settle();
        assertEquals(Arrays.asList("询价中"), texts(root, R.id.tv_purchase_status));
    }

    @Test
    public void bidListSortsByEachOrderARowOpensTheBidDetailAndTheCornerGoesHome() throws Exception {
        // Three bids priced 6, 9 and 3, from users 2, 3 and 4 in that order.
        long p = publish(1, 100, 2000);
        bid(2, p, "6", 1, "");
        bid(3, p, "9", 1, "");
        bid(4, p, "3", 1, "");
        BidListForPurchaseActivity a = open(BidListForPurchaseActivity.class, 1, "purchase_id", String.valueOf(p));
        TestSupport.waitFor(() -> prices(a).size() == 3);
        // The first order, 3, 9, 6, is the reverse of the order the bids were made.
        assertEquals(Arrays.asList("3", "9", "6"), prices(a));
        // The price tab is clicked twice: the first click sorts ascending (3, 6, 9) and the second
        // descending (9, 6, 3). The distance tab and then the time tab follow. Each expected order
        // is awaited rather than asserted, since a sort may wait for a reply.
        int[] tabs = {R.id.tv_bids_for_my_purchase_order_by_price, R.id.tv_bids_for_my_purchase_order_by_price,
                R.id.tv_bids_for_my_purchase_order_by_distance, R.id.tv_bids_for_my_purchase_order_by_time};
        List<List<String>> expected = Arrays.asList(Arrays.asList("3", "6", "9"), Arrays.asList("9", "6", "3"),
                Arrays.asList("6", "9", "3"), Arrays.asList("3", "9", "6"));
        for (int i = 0; i < tabs.length; i++) {
            click(a, tabs[i]);
            List<String> want = expected.get(i);
            // want is copied into a local so the lambda can capture it.
            TestSupport.waitFor(() -> want.equals(prices(a)));
        }
        RecyclerView list = a.findViewById(R.id.rv_bids_for_purchase);
        // Clicking the clickable area of the row at adapter position 1 must open the bid detail
        // for that row's bid.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_bid_for_purchase).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(BidDetail4BuyerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("bid_id"));
        // The top-right image opens a popup. Clicking its entry and idling 20 ms yields a link to
        // the host's main page with an empty tab value.
        a.getRightTopImage().performClick();
        click(a, R.id.rl_right_top_popup);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("ymtpage://com.cyrotec.app.mass/main?tab=", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void bidDetailShowsPriceUnitNoteAndSeller() throws Exception {
        // One bid of 6.5 with unit code 2 and a note. The detail is then opened as the buyer, user
        // 1, for bid id 1.
        long p = publish(1, 100, 900);
        bid(2, p, "6.5", 2, "单果350g");
        Activity a = open(BidDetail4BuyerActivity.class, 1, "bid_id", "1");
        // The price view is awaited because the detail's views appear only after the reply is
        // bound.
        TestSupport.waitFor(() -> a.findViewById(R.id.tv_bid_for_buyer_bid_price) != null);
        assertEquals("6.5", ((TextView) a.findViewById(R.id.tv_bid_for_buyer_bid_price)).getText().toString());
        assertEquals("元/公斤", ((TextView) a.findViewById(R.id.tv_bid_for_buyer_bid_price_unit)).getText().toString());
        assertEquals("单果350g", ((TextView) a.findViewById(R.id.tv_bid_for_buyer_seller_comments)).getText().toString());
        // The seller's name is matched anywhere among the user-info block's texts rather than in
        // one particular view.
        assertTrue(allTexts(a.findViewById(R.id.view_bid_detail_user_info)).contains("李四果业"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bidDetailPicturesDoNotPlayARecycledRowsVideo() throws Exception {
        long p = publish(1, 100, 900);
        System.setProperty("user.id", "2");
        // Eight pictures and one video. The adapter is expected to hold ten items, and positions 1
        // to 8 are treated as picture rows below.
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            pics.add("http://127.0.0.1/p" + i + ".jpg");
        }
        API.fetchNow(new BidApi.BidCreateRequestV5((int) p, "6", 1, 1, "", pics, new ArrayList<>(Arrays.asList("http://127.0.0.1/v.mp4")), 0, "10"));
        Activity a = open(BidDetail4BuyerActivity.class, 1, "bid_id", "1");
        RecyclerView list = a.findViewById(R.id.rv_bid_detail_for_buyer);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls down in 12 steps of 300 px, then back up. After each step every visible picture
        // row is clicked, and none may start an activity. So a row reused from the video item must
        // not keep the video's click action.
        for (int dy : new int[]{300, -300}) {
            for (int i = 0; i < 12; i++) {
                list.scrollBy(0, dy);
                shadowOf(Looper.getMainLooper()).idle();
                for (int c = 0; c < list.getChildCount(); c++) {
                    int pos = list.getChildAdapterPosition(list.getChildAt(c));
                    if (pos > 0 && pos < 9) {
                        list.getChildAt(c).performClick();
                        assertNull("row " + pos, shadowOf(a).getNextStartedActivity());
                    }
                }
            }
        }
    }

    /** The bid's card bound again (as a refresh does) shows its supply's properties once. */
    @Test
    public void bidDetailBoundAgainShowsTheSupplyPropertiesOnce() throws Exception {
        // The seller, user 2, publishes a supply with one property, and the bid refers to it by
        // the returned supply id.
        long p = publish(1, 100, 900);
        SupplyApi.PublishSupplyRequestV12 supply = new SupplyApi.PublishSupplyRequestV12();
        supply.product_id = 101;
        PropertyItemEntity size = new PropertyItemEntity(1, Arrays.asList(new PropertyOptionEntityV5(13, "80", "85", 0)));
        size.name = "果径";
        supply.properties = Arrays.asList(size);
        System.setProperty("user.id", "2");
        long supplyId = ((SupplyApi.PublishSupplyResponseV12) API.fetchNow(supply)).supply_id;
        assertFalse(API.fetchNow(new BidApi.BidCreateRequestV5((int) p, "6", 1, 1, "", null, null, supplyId, "10")).isStatusError());
        Activity a = open(BidDetail4BuyerActivity.class, 1, "bid_id", "1");
        // Waits for the single property name, then forces the card to bind again. After settling
        // the name must still appear exactly once, not once per binding.
        TestSupport.waitFor(() -> texts(a.getWindow().getDecorView(), R.id.tv_1_name).size() == 1);
        ((RecyclerView) a.findViewById(R.id.rv_bid_detail_for_buyer)).getAdapter().notifyDataSetChanged();
        settle();
        assertEquals(Arrays.asList("果径"), texts(a.getWindow().getDecorView(), R.id.tv_1_name));
    }

    /**
     * Unlike texts, takes every TextView's text without filtering by id. A TextView's own children
     * are not searched.
     */
    private static List<String> allTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void ownerEndsTheBiddingAndAnotherUserCannot() throws Exception {
        long p = publish(1, 100, 900);
        // User 2 is not the owner: ending the bidding through the dialog must leave the button
        // enabled and the server status at 1.
        PurchaseDetailActivity other = open(PurchaseDetailActivity.class, 2, "id", String.valueOf(p), "source_page", "1");
        TestSupport.waitFor(() -> other.findViewById(R.id.btn_bottom_action).getVisibility() == View.VISIBLE);
        endBidding(other);
        assertTrue(other.findViewById(R.id.btn_bottom_action).isEnabled());
        assertEquals(1, status(p));

        // The owner repeats the same steps, after which the button becomes disabled and the status
        // 2.
        PurchaseDetailActivity owner = open(PurchaseDetailActivity.class, 1, "id", String.valueOf(p), "source_page", "1");
        TestSupport.waitFor(() -> owner.findViewById(R.id.btn_bottom_action).getVisibility() == View.VISIBLE);
        endBidding(owner);
        TestSupport.waitFor(() -> !owner.findViewById(R.id.btn_bottom_action).isEnabled());
        assertEquals(2, status(p));
    }

    /**
     * Clicks the bottom button, confirms with the latest dialog's positive button and settles. No
     * reply is awaited, so callers check the outcome afterwards.
     */
    private static void endBidding(PurchaseDetailActivity a) throws Exception {
        click(a, R.id.btn_bottom_action);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void sellerContactsAndBidsWhileOpenAndIsRefusedOnceEnded() throws Exception {
        long p = publish(1, 100, 900);
        PurchaseDetailActivity a = open(PurchaseDetailActivity.class, 2, "id", String.valueOf(p), "source_page", "2");
        TestSupport.waitFor(() -> a.findViewById(R.id.btn_bottom_action).getVisibility() == View.VISIBLE);
        // The contact button leads to a dial intent started for result. Peeking first leaves the
        // intent in the queue for the get that follows.
        click(a, R.id.btn_bottom_connect);
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        // The bid button starts BidCreateActivity, named by class, for result with request code
        // 21. Each extra listed below is checked with its key as the assertion message.
        click(a, R.id.btn_bottom_action);
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bid = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(21, bid.requestCode);
        assertEquals("com.cyrotec.app.mass.purchase.activity.BidCreateActivity", bid.intent.getComponent().getClassName());
        String[] extras = {"icon_url", "", "name", "张三", "location", "北京市", "product", "苹果", "price_unit", "1",
                "purchase_id", String.valueOf(p), "product_id", "101", "product_name", "苹果", "bid_source", "10"};
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], bid.intent.getStringExtra(extras[i]));
        }

        // The owner ends the bidding directly through the API. The seller then clicks both buttons
        // on the screen still open, and after settling neither click may start anything.
        System.setProperty("user.id", "1");
        API.fetchNow(new PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest(p));
        System.setProperty("user.id", "2");
        click(a, R.id.btn_bottom_connect);
        click(a, R.id.btn_bottom_action);
        settle();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void sellerContactWithoutTheServerSaysSo() throws Exception {
        long p = publish(1, 100, 900);
        PurchaseDetailActivity a = open(PurchaseDetailActivity.class, 2, "id", String.valueOf(p), "source_page", "2");
        TestSupport.waitFor(() -> a.findViewById(R.id.btn_bottom_action).getVisibility() == View.VISIBLE);
        // Stops the server in mid-test, so the contact click must end in the toast awaited below.
        server.get().stop();
        Throwable[] crash = new Throwable[1];
        // Installs a handler that records any uncaught exception on this thread, and restores the
        // previous one in finally. A crash during the click then fails the assertion at the end
        // instead of escaping.
        Thread.UncaughtExceptionHandler host = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            click(a, R.id.btn_bottom_connect);
            TestSupport.waitFor(() -> "服务暂不可用, 请稍后重试 !".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(host);
        }
        assertNull(crash[0]);
    }

    @Test
    public void purchaseDetailShowsThePurchasesPictures() {
        // Opens purchase 1 as a seller. The grid is read only after the bottom button shows; a
        // missing adapter counts as zero pictures, and one picture is expected.
        PurchaseDetailActivity a = open(PurchaseDetailActivity.class, 2, "id", "1", "source_page", "2");
        GridView pics = a.findViewById(R.id.gv_purchase_detail_pics);
        TestSupport.waitFor(() -> a.findViewById(R.id.btn_bottom_action).getVisibility() == View.VISIBLE);
        assertEquals(1, pics.getAdapter() == null ? 0 : pics.getAdapter().getCount());
    }

    @Test
    public void detailShowsTheNoteOfAPurchaseWhoseSpecHasNoOptions() throws Exception {
        // Parsed from lenient JSON so that the spec entry has no options list. The new purchase is
        // then opened as id 3.
        System.setProperty("user.id", "1");
        PublishPurchaseEntity e = new Gson().fromJson("{product_id:101,product_name:'苹果',unit:1,volume:300,freq:1,provenance:[3706],"
                + "purchase_start_date:20261201,purchase_end_date:20270101,additional:'80果',spec:[{spec_id:1,name:'果径'}]}", PublishPurchaseEntity.class);
        assertFalse(API.fetchNow(new PurchaseCreateApi.PublishPurchaseV5Request(e)).isStatusError());
        PurchaseDetailActivity a = open(PurchaseDetailActivity.class, 2, "id", "3", "source_page", "2");
        // Passes once the note appears anywhere in the window.
        TestSupport.waitFor(() -> allTexts(a.getWindow().getDecorView()).contains("80果"));
    }

    /** Gives replies that are not awaited (refusals change nothing on screen) time to arrive. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of a 10 ms sleep followed by draining the main looper, about half a second
        // in all, so replies from other threads can post their callbacks.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
