/*
 * Runs the app's API client against the test server from the Server rule. The tests check that
 * replies reach each callback style, APICallback, IAPICallback, ApiCallback and RxAPI, parsed and
 * on the main thread. They also check that an unknown path and a stopped server reach each failure
 * path. Each test records what its callbacks saw as strings in events, then waits with waitFor
 * until the expected count has arrived before asserting, so the assertions don't run ahead of the
 * replies.
 */
package com.cyrotec.app.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.cyrotec.app.mass.purchase.TestSupport.waitFor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cyrotec.app.mass.purchase.TestSupport;
import android.support.v4.content.LocalBroadcastManager;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.activity.ApiCallback;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.purchase.api.LogisticalApi;
import com.cyrotec.app.mass.purchase.api.MainPageApi;
import com.cyrotec.app.mass.purchase.api.ProductApi;
import com.cyrotec.app.mass.purchase.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.persistence.BaseAppPreferences;

import org.apache.http.Header;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class APITest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private final API api = new API();
    /**
     * JUnit makes a new test instance per test method, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();



    /**
     * A callback is on the main thread exactly when its looper is the main looper.
     */
    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The server serves nothing at this path, which gives the 404 expected in the failure test.
     */
    @Post("no/such/path")
    static class UnknownRequest extends YmtRequest<YmtResponse> {
    }

    @Test
    public void replyFillsYmtResponseSubclassOnMainThread() throws Exception {
        AtomicReference<ProductApi.GetProductPropertyResponseV5> got = new AtomicReference<>();
        api.fetch(new ProductApi.GetProductPropertyRequestV5(10101), new APICallback<ProductApi.GetProductPropertyResponseV5>() {
            @Override
            public void completedResponse(IAPIRequest request, ProductApi.GetProductPropertyResponseV5 response) {
                events.add("main=" + onMain());
                got.set(response);
            }
        });
        waitFor(() -> got.get() != null);
        assertEquals(Arrays.asList("main=true"), events);
        // Status 0 is the success case here; the refused request below comes back with status 1.
        assertEquals(0, got.get().getStatus());
        assertEquals("果径", got.get().properties.get(0).name);
        assertEquals(Arrays.asList(1, 2, 6), got.get().package_units);
    }

    @Test
    public void replyFillsSelfParsingResponseThroughBothCallbacks() throws Exception {
        MainPageApi.BuyerSupplyRecommendRequest request = new MainPageApi.BuyerSupplyRecommendRequest(101, 0, 20, 0, "");
        // This callback style gets two calls with the same request object, and the final assertion
        // fixes their order: receivedResponse first, then completedResponse.
        api.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest r, DataResponse data) {
                assertSame(request, r);
                events.add("received " + data.success + " main=" + onMain());
            }

            @Override
            public void completedResponse(IAPIRequest r, DataResponse data) {
                assertSame(request, r);
                events.add("completed " + ((MainPageApi.BuyerSupplyRecommendResponse) data.responseData).getSupplies().size());
            }
        });
        waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("received true main=true", "completed 3"), events);
    }

    @Test
    public void refusedRequestArrivesAsStatusError() throws Exception {
        // A refused request still reaches completedResponse, marked by isStatusError, rather than
        // failedResponse.
        api.fetch(new PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest(1), new APICallback<PurchaseAndBidV5Api.FinishBiddingMyPurchaseResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PurchaseAndBidV5Api.FinishBiddingMyPurchaseResponse response) {
                events.add(response.isStatusError() + " " + response.getStatus());
            }
        });
        waitFor(() -> events.size() == 1);
        assertEquals("true 1", events.get(0));
    }

    @Test
    public void apiCallbackGetsResultOrStatusMessage() throws Exception {
        // ApiCallback receives the unwrapped entity on success. The second request, with id 999,
        // gets status 1, and onError receives that code and the server's message.
        api.fetch(new BidApi.BidPurchaseDetailRequest(1), new ApiCallback<BidPurchaseEntity>() {
            @Override
            public void onSuccess(BidPurchaseEntity result) {
                events.add("purchase " + result.purchase_info.purchase_id + " of " + result.buyer_info.buyer_name);
            }

            @Override
            public void onError(int errorCode, String message) {
                events.add("error " + errorCode);
            }
        });
        // Waiting here before the second fetch keeps the order of the two events fixed for the
        // final assertion.
        waitFor(() -> events.size() == 1);
        api.fetch(new BidApi.BidPurchaseDetailWithBidInfoRequest(999), new ApiCallback<BidPurchaseEntity>() {
            @Override
            public void onSuccess(BidPurchaseEntity result) {
                events.add("success");
            }

            @Override
            public void onError(int errorCode, String message) {
                events.add(errorCode + " " + message);
            }
        });
        waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("purchase 1 of 赵六商贸", "1 报价不存在"), events);
    }

    @Test
    public void rxEmitsParsedReplyOnMainThread() throws Exception {
        // This uses an instance RxAPI fetch with no owner argument; its value is delivered on the
        // main thread.
        new RxAPI().fetch(new LogisticalApi.TimeConfigRequest())
                .subscribe(r -> events.add(r.title + " " + r.expect_time.size() + " main=" + onMain()));
        waitFor(() -> events.size() == 1);
        assertEquals("装货时间 2 main=true", events.get(0));
    }

    @Test
    public void failuresReachFailedResponseOnErrorAndRxOnError() throws Exception {
        API.fetch(new UnknownRequest(), new APICallback<YmtResponse>() {
            @Override
            public void failedResponse(int code, String text, Header[] headers) {
                events.add("http " + code);
            }
        }, "");
        // The 404 is awaited before the server stops, so that reply is received before the stop.
        waitFor(() -> events.size() == 1);
        // Once the server stops, each request fails to connect, which the asserts below expect as
        // code 0.
        server.get().stop();
        api.fetch(new ProductApi.GetProductPropertyRequestV5(101), new APICallback<ProductApi.GetProductPropertyResponseV5>() {
            @Override
            public void failedResponse(int code, String text, Header[] headers) {
                events.add("failed " + code + " main=" + onMain());
            }
        });
        api.fetch(new BidApi.BidPurchaseDetailRequest(1), new ApiCallback<BidPurchaseEntity>() {
            @Override
            public void onSuccess(BidPurchaseEntity result) {
            }

            @Override
            public void onError(int errorCode, String message) {
                events.add("onError " + errorCode);
            }
        });
        RxAPI.fetch(new LogisticalApi.TimeConfigRequest(), this).subscribe(r -> events.add("value"), e -> events.add("rx error"));
        waitFor(() -> events.size() == 4);
        // The three failures after the stop can arrive in any order, so they are sorted before
        // comparing. Natural order puts "failed…", then "onError…", then "rx error".
        List<String> failures = new ArrayList<>(events.subList(1, 4));
        failures.sort(null);
        assertEquals(Arrays.asList("http 404", "failed 0 main=true", "onError 0", "rx error"),
                Arrays.asList(events.get(0), failures.get(0), failures.get(1), failures.get(2)));
    }

    /** The spec is loaded, cached under the product id and broadcast. */
    @Test
    public void productSpecIsLoadedCachedAndBroadcast() throws Exception {
        // A real activity supplies the context that both the local broadcast manager and the
        // entity's request use.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        }, new IntentFilter("INTENT_PRODUCT_PROPERTY_DONE"));
        PublishProductEntity entity = new PublishProductEntity();
        // The test waits on the broadcast, so the list and cache checks below run only after
        // loading has finished.
        entity.getProperty4Net(activity, 101);
        waitFor(() -> events.size() == 1);
        assertEquals("果径", entity.listEntities.get(0).name);
        String cached = RuntimeEnvironment.getApplication().getSharedPreferences(BaseAppPreferences.NAME, Context.MODE_PRIVATE).getString("101", "");
        // Passing cached as the message shows the stored JSON if the check fails; the key "101" is
        // the product id.
        assertTrue(cached, cached.contains("\"product_id\":101") && cached.contains("果径"));
    }
}
