package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Opens screens. This plug-in's own screens are started by class name (this shared library does
 * not import them) with the extras they read; the host's screens are handed to the host as an
 * ACTION_VIEW Intent on {@code ymtpage://com.cyrotec.app.mass/<page>?k=v}, the arguments as query
 * parameters and String extras. Everything starts on the current activity.
 */
public class PluginWorkHelper {
    private static final String OWN = "com.cyrotec.app.mass.purchase.activity.";
    private static final String ROUTE = "ymtpage://com.cyrotec.app.mass/";

    public static void goPurchaseDetail(String purchaseId, String sourcePage) {
        start(own("PurchaseDetailActivity").putExtra("id", purchaseId).putExtra("source_page", sourcePage), null);
    }

    public static void goBidDetail4Seller(String id, String pageType) {
        start(own("BidDetail4SellerActivity").putExtra("id", id).putExtra("page_type", pageType), null);
    }

    public static void goBidList4Purchase(String purchaseId) {
        start(own("BidListForPurchaseActivity").putExtra("purchase_id", purchaseId), null);
    }

    /** Opens the bid form for result with the given request code on the current activity. */
    public static void goBidCreate(String avatar, String name, String location, String product, String amountUnit,
                                   String purchaseId, String productId, String productName, String from, int requestCode) {
        Intent intent = own("BidCreateActivity").putExtra("icon_url", avatar).putExtra("name", name)
                .putExtra("location", location).putExtra("product", product).putExtra("price_unit", amountUnit)
                .putExtra("purchase_id", purchaseId).putExtra("product_id", productId)
                .putExtra("product_name", productName).putExtra("bid_source", from);
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity == null) {
            start(intent, null);
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e);
        }
    }

    /** The publish flow starts at the host's product picker, which comes back to this plug-in. */
    public static void goPublishPurchase() {
        start(route("product_picker", "target", "purchase"), null);
    }

    public static void goIM(String uid, String type, String name, String avatar, String source, String relatedId) {
        start(route("chat", "uid", uid, "type", type, "name", name, "avatar", avatar, "source", source,
                "related_id", relatedId), null);
    }

    public static void goMain(String tab) {
        start(route("main", "tab", tab), null);
    }

    public static void goBigPic(String[] urls, int index, String current, String title) {
        start(route("big_pic", "index", String.valueOf(index), "current", current, "title", title)
                .putExtra("urls", urls), null);
    }

    public static void goBigPic(String[] urls, int index, String current, String title, boolean canSave) {
        start(route("big_pic", "index", String.valueOf(index), "current", current, "title", title,
                "can_save", String.valueOf(canSave)).putExtra("urls", urls), null);
    }

    /** type "2" streams url (cover shown first), "3" plays the local file url. */
    public static void goVideoPlayerActivity(Context context, String url, String type, String cover, String source) {
        start(route("video_player", "url", url, "type", type, "cover", cover, "source", source), context);
    }

    /** Opens a route or web address as it is. */
    public static void jump(String url) {
        jump(url, null);
    }

    public static void jump(String url, String source) {
        try {
            Intent intent = YmtRouter.parseIntent(url);
            if (source != null) {
                intent.putExtra("source", source);
            }
            start(intent, null);
        } catch (IllegalArgumentException e) {
            LocalLog.log(e);
        }
    }

    public static void jumpWebPage(String url) {
        jumpWebPage(url, null);
    }

    public static void jumpWebPage(String url, String title) {
        start(route("web", "url", url, "title", title), null);
    }

    public static void showSupplyDetail(long supplyId, boolean isMine, int position, boolean isPreview) {
        start(route("supply_detail", "supply_id", String.valueOf(supplyId), "is_mine", String.valueOf(isMine),
                "position", String.valueOf(position), "is_preview", String.valueOf(isPreview)), null);
    }

    public static void showUserCard(long customerId, String source) {
        start(route("user_card", "customer_id", String.valueOf(customerId), "source", source), null);
    }

    public static void go2PublishSupply(String supplyId, int categoryId, String source) {
        start(route("publish_supply", "supply_id", supplyId, "category_id", String.valueOf(categoryId),
                "source", source), null);
    }

    /** Hands the host's order form what the bid offers. */
    public static void createPurchaseIntention(String title, String sellerType, String sellerId, String bidId,
                                               String sourceType, String imgUrl, String product, String props,
                                               String supplyId, String sellerLocation, String distance, String price,
                                               String priceUnit, String amount, String remark) {
        start(route("purchase_intention", "title", title, "seller_type", sellerType, "seller_id", sellerId,
                "bid_id", bidId, "source_type", sourceType, "img_url", imgUrl, "product", product, "props", props,
                "supply_id", supplyId, "seller_location", sellerLocation, "distance", distance, "price", price,
                "price_unit", priceUnit, "amount", amount, "remark", remark), null);
    }

    private static Intent own(String activity) {
        return new Intent().setClassName(BaseYMTApp.getApp(), OWN + activity);
    }

    /** The host page's route; pairs of name and value, null values left out. */
    private static Intent route(String page, String... params) {
        Uri.Builder builder = Uri.parse(ROUTE + page).buildUpon();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                builder.appendQueryParameter(params[i], params[i + 1]);
            }
        }
        return YmtRouter.parseIntent(builder.build().toString());
    }

    /** On the given activity, else the current one, else from the application as a new task. */
    private static void start(Intent intent, Context context) {
        Context starter = context instanceof Activity ? context : BaseYMTApp.getApp().getCurrentActivity();
        if (starter == null) {
            starter = BaseYMTApp.getApp();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            starter.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e);
        }
    }
}
