// Stand-in for the marketplace's backend: serves every path the plug-in's requests name, JSON in and out,
// over in-memory state seeded from seed.json beside this file. Current user: header X-User-Id.
package com.cyrotec.app.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Runs a small JSON-over-HTTP marketplace backend on the loopback address. Each request path,
 * minus its leading slash, selects a Route lambda registered in routes(), which gets the posted
 * JSON object and the calling seed user and returns a reply object. State lives in in-memory lists
 * of purchases, bids, supplies, shipments and claims, next to the parsed seed, which holds users,
 * products, locations and configuration and whose purchases are replayed through the publish rules
 * at startup. Rules refuse a request by throwing Refused from check(), which the handler answers
 * with status 1; other runtime exceptions give status 2 and success adds status 0. The helpers at
 * the end read missing JSON fields as 0 or the empty string, so an absent filter parameter usually
 * means "any".
 */
public class StubServer {
    private static final Gson GSON = new Gson();
    /**
     * Labels indexed directly by a purchase's freq. publish accepts only freq 1 to 3, so every
     * stored purchase reaches a non-empty label.
     */
    private static final String[] FREQ = {"", "每天", "每周", "每月"};

    /**
     * One endpoint. It receives the request body as an object (an empty one when the body is not
     * an object) and the caller's seed user, and returns the reply object, into which the handler
     * then writes status 0.
     */
    private interface Route {
        JsonObject handle(JsonObject q, JsonObject user);
    }

    /** A request a rule refuses: answered with status 1 and the message. */
    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private final HttpServer http;
    /**
     * Reference data that no route writes to. Routes return deep copies of seed objects wherever
     * the handler would otherwise add status into them.
     */
    private final JsonObject seed;
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * Purchases, bids and shipments are only ever appended, so list size + 1 yields a fresh id.
     * Supplies can be deleted, so their ids come from lastSupplyId instead.
     */
    private final List<JsonObject> purchases = new ArrayList<>();
    private final List<JsonObject> bids = new ArrayList<>();
    private final List<JsonObject> supplies = new ArrayList<>();
    private final List<JsonObject> shipments = new ArrayList<>();
    private final List<JsonObject> claims = new ArrayList<>();
    /**
     * Logical timestamp, pre-incremented for each new purchase and bid and stored as created, so
     * newest-first sorts compare these counters rather than wall time.
     */
    private long clock;
    /**
     * addSupply pre-increments this, so the first supply added through a route gets id 101.
     */
    private long lastSupplyId = 100;

    /**
     * The server is bound and serving before this returns. Port 0 lets the system pick a free
     * port, which port() then reports.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + s.baseUrl());
    }

    public int port() {
        // Reads the bound address, so it gives the real port even when 0 was requested.
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        // Ends in a slash, so appending a route key such as jy/v11/purchase/search gives that
        // route's URL.
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        // A delay of 0 stops without waiting for exchanges still in progress.
        http.stop(0);
    }

    private StubServer(int port) throws IOException {
        // Supplies are loaded before seed purchases are published because publish counts matching
        // on-sale supplies for notify_count. A seed purchase that breaks a publish rule aborts
        // construction with Refused.
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("supplies")) {
            // Copied so that edits, view counts and deletions change only the working list, not
            // the seed.
            supplies.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("purchases")) {
            JsonObject p = e.getAsJsonObject();
            // Seed purchases pass the same rules as the publish route, with their owner as caller,
            // and so get ids, status 1 and created stamps in seed order.
            publish(p, user(p.get("owner").getAsLong()));
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            // The query string is not part of the key, so parameters come only from the JSON body.
            Route route = routes.get(ex.getRequestURI().getPath().substring(1));
            JsonObject reply = new JsonObject();
            if (route != null) {
                try (InputStream in = ex.getRequestBody()) {
                    JsonElement body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    String uid = ex.getRequestHeaders().getFirst("X-User-Id");
                    // One lock on the server serializes all handlers, which share the lists, the
                    // clock and the id counters.
                    synchronized (this) {
                        // A missing X-User-Id acts as user 1. A non-numeric one fails parseLong
                        // and gives status 2, and an unknown one is refused by user().
                        reply = route.handle(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(),
                                user(uid == null ? 1 : Long.parseLong(uid)));
                    }
                    // Status is written into the route's own reply object, so a route that
                    // returned a stored record would have status added to that record.
                    reply.addProperty("status", 0);
                } catch (Refused r) {
                    // Refusals become status 1 with their message. Any other runtime exception,
                    // such as malformed JSON or a missing array, becomes status 2 with the
                    // exception text.
                    reply = obj("status", 1, "msg", r.getMessage());
                } catch (RuntimeException e) {
                    reply = obj("status", 2, "msg", "请求有误: " + e);
                }
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // Unknown paths get HTTP 404 with an empty JSON object. Known paths always get 200,
            // refused or not, and the outcome is in the body's status.
            ex.sendResponseHeaders(route == null ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
    }

    private void routes() {
        // purchases (buyer side)
        routes.put("jy/v12/purchase/publish_purchase", this::publish);
        // Applies only publish's open-purchase limit, creating nothing.
        routes.put("jy/v11/purchase/check_publish", (q, u) -> {
            check(open(u) < seed.get("max_open_purchases").getAsInt(), "进行中的要货已达上限");
            return new JsonObject();
        });
        Route myList = (q, u) -> {
            List<JsonObject> own = filter(purchases, p -> p.get("owner").getAsLong() == id(u));
            // Status ascending puts open purchases (1) before ended ones (2). Within a status, the
            // negated created value puts newest first: open purchases created 5, 9 and 7 list as
            // 9, 7, 5.
            own.sort(Comparator.comparing((JsonObject p) -> intOf(p, "purchase_status")).thenComparing(p -> -longOf(p, "created")));
            // cnt_ongoing counts all open purchases of the caller, not just the returned page.
            return obj("cnt_ongoing", open(u), "purchase_info_list", page(map(own, this::purchaseInfo), q));
        };
        routes.put("jy/v12/purchase/my_list", myList);
        routes.put("jy/v11/purchase/my_list", myList);
        routes.put("jy/v11/purchase/search", (q, u) -> {
            // Other users' purchases that pass every filter; a filter id that is absent (0) passes
            // everything. A breed_id must also name a level-3 product, otherwise nothing matches.
            // location_id matches when any provenance location is that location or lies below it
            // in the locations tree.
            List<JsonObject> found = filter(purchases, p -> p.get("owner").getAsLong() != id(u)
                    && under("products", "upid", longOf(p, "product_id"), longOf(q, "category_id"))
                    && under("products", "upid", longOf(p, "product_id"), longOf(q, "product_id"))
                    && under("products", "upid", longOf(p, "product_id"), longOf(q, "breed_id"))
                    && (longOf(q, "breed_id") == 0 || intOf(find(seed.getAsJsonArray("products"), "id", longOf(q, "breed_id")), "level") == 3)
                    && (longOf(q, "location_id") == 0 || stream(p.getAsJsonArray("provenance"))
                    .anyMatch(loc -> under("locations", "parent", loc.getAsLong(), longOf(q, "location_id")))));
            found.sort(Comparator.comparing(p -> -longOf(p, "created")));
            // The hint counts all open purchases the caller could bid on, not only the ones found.
            return obj("user_bid_hint", hint(u), "purchase_list", page(map(found, p -> bidPurchase(p, u)), q));
        });
        // Works for any purchase, the viewer's own included. bid_info is the viewer's own bid or
        // null.
        routes.put("jy/v11/purchase/get_info", (q, u) -> obj("result", bidPurchase(purchase(longOf(q, "purchase_id")), u)));
        routes.put("jy/v11/purchase/finish_bid", (q, u) -> {
            JsonObject p = purchase(longOf(q, "purchase_id"));
            check(longOf(p, "owner") == id(u), "只能结束自己的要货");
            check(intOf(p, "purchase_status") == 1, "报价已结束");
            // Status 2 makes checkCanBid refuse new bids and frees a slot in the owner's
            // open-purchase limit.
            p.addProperty("purchase_status", 2);
            return new JsonObject();
        });
        // Walks up the product tree to the nearest product with a provenance entry. It returns an
        // empty array when the walk reaches upid 0 or an id missing from the products table.
        routes.put("jy/v12/purchase/get_provenance", (q, u) -> obj("result", fromProductUp("provenance", longOf(q, "product_id"), new JsonArray())));
        routes.put("cp/v1/product/get-spec", (q, u) -> {
            check(find(seed.getAsJsonArray("products"), "id", longOf(q, "product_id")) != null, "品类不存在");
            // A seed spec entry is deep-copied because status is written into the reply. With no
            // entry anywhere up the tree, the reply has an empty properties list.
            return fromProductUp("specs", longOf(q, "product_id"), obj("properties", new JsonArray())).getAsJsonObject().deepCopy();
        });
        // Other sellers' on-sale supplies, matched by breed when they have one and by product
        // otherwise, against product_id and everything below it (0 matches all). Only the first
        // picture is sent, and has_multi_img says whether more exist.
        routes.put("jy/v11/main_page/recommend_list", (q, u) -> obj("supplies", page(map(filter(supplies, s -> intOf(s, "on_sale") == 1
                && longOf(s, "customer_id") != id(u) && under("products", "upid", longOf(s, "breed_id") > 0 ? longOf(s, "breed_id") : longOf(s, "product_id"), longOf(q, "product_id"))), s -> {
            JsonObject seller = user(longOf(s, "customer_id"));
            JsonArray img = s.getAsJsonArray("product_img");
            return obj("supply_id", longOf(s, "supply_id"), "product_name", str(s, "product_name"), "breed_name", str(s, "breed_name"),
                    "price", str(s, "price"), "price_type", intOf(s, "price_type"), "price_unit", intOf(s, "price_unit"), "time_str", str(s, "updated_time"),
                    "customer_id", id(seller), "seller_name", str(seller, "name"), "seller_type", str(seller, "type"),
                    "supply_location", locationName(longOf(s, "location_id")), "product_img", img.size() > 0 ? img.get(0).getAsString() : "",
                    "has_multi_img", img.size() > 1);
        }), q)));
        // bids
        routes.put("jy/v11/bid/create", (q, u) -> {
            JsonObject p = purchase(longOf(q, "purchase_id"));
            checkCanBid(p, u);
            // An empty price becomes 0 and is refused by the next check. A non-numeric one fails
            // parseDouble and gives status 2.
            double price = Double.parseDouble(str(q, "price").isEmpty() ? "0" : str(q, "price"));
            check(price > 0, "请填写正确的报价");
            // A non-zero show_supply must name one of the caller's supplies. own() refuses a
            // missing or foreign one with its own message before this check is reached.
            check(longOf(q, "show_supply") == 0 || longOf(own(supplies, "supply_id", longOf(q, "show_supply"), u), "supply_id") > 0, "请选择您的供应");
            // The price is kept as the request's string and parsed again wherever it is compared.
            // Video URLs become objects with an empty pre_url, the same shape merge gives supply
            // videos.
            JsonObject b = obj("bid_id", bids.size() + 1, "purchase_id", longOf(p, "purchase_id"), "seller", id(u), "bid_price", str(q, "price"),
                    "bid_price_unit", intOf(q, "price_unit"), "bid_price_type", intOf(q, "price_type"), "bid_desc", str(q, "bid_desc"),
                    "bid_pics", q.has("pics") && q.get("pics").isJsonArray() ? q.get("pics") : new JsonArray(), "supply_id", longOf(q, "show_supply"),
                    "bid_video", GSON.toJsonTree(map(q.has("videos") && q.get("videos").isJsonArray() ? stream(q.getAsJsonArray("videos")).collect(Collectors.toList())
                            : new ArrayList<JsonElement>(), v -> obj("v_url", v.getAsString(), "pre_url", ""))),
                    "source", str(q, "source"), "contacted", 0, "read", 0, "created", ++clock);
            bids.add(b);
            return obj("bid_id", longOf(b, "bid_id"), "purchase_can_bid", 1);
        });
        routes.put("jy/v11/bid/check_page_action", (q, u) -> {
            // Only action "1" is known, and it applies the full bid rules to the purchase named by
            // object_id.
            check("1".equals(str(q, "action_id")), "未知操作");
            checkCanBid(purchase(longOf(q, "object_id")), u);
            return new JsonObject();
        });
        // Like checkCanBid without the already-bid rule, so a seller who has already bid still
        // passes.
        routes.put("jy/v12/bid/check_right", (q, u) -> {
            JsonObject p = purchase(longOf(q, "purchase_id"));
            check(intOf(p, "purchase_status") == 1, "报价已结束");
            check(longOf(p, "owner") != id(u), "这是您自己的要货");
            return new JsonObject();
        });
        routes.put("jy/v12/bid/purchase_claim", (q, u) -> {
            // Called only so that an unknown purchase id is refused. contact must be 1 to 3.
            purchase(longOf(q, "purchase_id"));
            check(intOf(q, "contact") >= 1 && intOf(q, "contact") <= 3, "请选择投诉原因");
            claims.add(obj("purchase_id", longOf(q, "purchase_id"), "user", id(u), "contact", intOf(q, "contact"), "additional", str(q, "additional")));
            return new JsonObject();
        });
        routes.put("jy/v11/bid/list_buyer", (q, u) -> {
            JsonObject p = purchase(longOf(q, "purchase_id"));
            check(longOf(p, "owner") == id(u), "无权查看");
            // order_by outside 1..8 falls back to 1. Values pair up on one key: 1–2 created, 3–4
            // price, 5–6 distance from the caller, 7–8 contacted. Odd values sort descending and
            // even ones ascending, so 3 lists the highest price first and 6 the nearest seller
            // first.
            int order = intOf(q, "order_by") >= 1 && intOf(q, "order_by") <= 8 ? intOf(q, "order_by") : 1;
            Comparator<JsonObject> by = Comparator.comparingDouble(b -> order <= 2 ? longOf(b, "created")
                    : order <= 4 ? Double.parseDouble(str(b, "bid_price")) : order <= 6 ? km(user(longOf(b, "seller")), u) : intOf(b, "contacted"));
            List<JsonObject> list = filter(bids, b -> longOf(b, "purchase_id") == longOf(p, "purchase_id"));
            list.sort(order % 2 == 1 ? by.reversed() : by);
            return obj("purchase_info", purchaseInfo(p), "result", page(map(list, b -> obj("bid_info", bidInfo(b),
                    "seller_info", sellerInfo(user(longOf(b, "seller")), u))), q));
        });
        routes.put("jy/v11/bid/detail_buyer", (q, u) -> {
            JsonObject b = find(bids, "bid_id", longOf(q, "bid_id"));
            check(b != null, "报价不存在");
            JsonObject p = purchase(longOf(b, "purchase_id"));
            check(longOf(p, "owner") == id(u), "无权查看");
            // Set only after the ownership check, so only the buyer's own views mark a bid read.
            b.addProperty("read", 1);
            JsonObject seller = user(longOf(b, "seller"));
            return obj("bid_info", bidInfo(b), "purchase_info", purchaseInfo(p), "seller_info", sellerInfo(seller, u),
                    "call_info", obj("phone", str(seller, "phone"), "suplier_id", id(seller), "call_extra", "bid_" + longOf(b, "bid_id")));
        });
        routes.put("jy/v11/bid/detail_for_seller", (q, u) -> {
            JsonObject b = find(bids, "bid_id", longOf(q, "bid_id"));
            // A missing bid and another seller's bid get the same refusal.
            check(b != null && longOf(b, "seller") == id(u), "报价不存在");
            return obj("result", bidPurchase(purchase(longOf(b, "purchase_id")), u));
        });
        // bid_status: 1 to bid = open purchases of others without my bid, 3 bid = my bids on open ones, 2 missed = my bids on ended ones, 0 = all my bids
        Route sellerList = (q, u) -> {
            int st = intOf(q, "bid_status");
            List<JsonObject> found = filter(purchases, p -> {
                boolean mine = myBid(p, u) != null, isOpen = intOf(p, "purchase_status") == 1;
                // For st other than 1 the caller's bid is required. isOpen == (st == 3) keeps open
                // purchases for 3 and ended ones for 2, and st 0 ignores status. Any other value,
                // such as 5, behaves like 2.
                return st == 1 ? isOpen && !mine && longOf(p, "owner") != id(u) : mine && (st == 0 || isOpen == (st == 3));
            });
            found.sort(Comparator.comparing(p -> -longOf(p, "created")));
            // Requests carrying page_size get compact rows. Others, which may page with pagesize
            // instead, get the full bidPurchase view.
            boolean v12 = q.has("page_size");
            return obj("user_bid_hint", hint(u), "result", page(map(found, p -> !v12 ? bidPurchase(p, u) : obj("purchase_id", longOf(p, "purchase_id"),
                    "bid_id", myBid(p, u) == null ? 0 : longOf(myBid(p, u), "bid_id"), "purchase_name", str(p, "product_name"),
                    "volume_str", volume(p), "additional", str(p, "additional"), "provenance_name", String.join("、", names(p)),
                    "freq", FREQ[intOf(p, "freq")], "cnt_bid", bidsOn(p))), q));
        };
        routes.put("jy/v12/bid/list_for_seller", sellerList);
        routes.put("jy/v11/bid/list_for_seller", sellerList);
        // places, options, configs
        routes.put("pub/location/sublist", (q, u) -> obj("data", map(filter(objects(seed.getAsJsonArray("locations")),
                loc -> longOf(loc, "parent") == longOf(q, "parent_id")), loc -> obj("id", longOf(loc, "id"), "name", str(loc, "name"), "adcode", longOf(loc, "adcode")))));
        // Seed rows go out as they are; status lands only on the outer reply object.
        routes.put("pub/product/sublist", (q, u) -> obj("data", filter(objects(seed.getAsJsonArray("products")), p -> longOf(p, "upid") == longOf(q, "parent_id"))));
        // Copied because the handler adds status to the returned object.
        routes.put("pub/update/supply_purchase_configs", (q, u) -> seed.getAsJsonObject("configs").deepCopy());
        routes.put("logistics/v1/list_truck_config", (q, u) -> seed.getAsJsonObject("truck_config").deepCopy());
        routes.put("logistics/v1/expect_load_time", (q, u) -> seed.getAsJsonObject("load_time").deepCopy());
        routes.put("logistics/v1/publish_logis", (q, u) -> {
            // Besides both adcodes, this requires that truck_size and truck_type are non-empty
            // lists of configured option ids and that goods is not blank. The weight must be at
            // least 1 after truncation, so 0.5 is refused. expect_time must be empty or a
            // configured id.
            check(longOf(q, "source_adcode") > 0 && longOf(q, "dest_adcode") > 0, "请选择出发地和目的地");
            JsonObject truck = seed.getAsJsonObject("truck_config");
            for (String k : new String[]{"truck_size", "truck_type"}) {
                JsonArray ids = q.has(k) ? q.getAsJsonArray(k) : new JsonArray();
                check(ids.size() > 0 && stream(ids).allMatch(id -> find(truck.getAsJsonObject(k).getAsJsonArray("options"), "id", id.getAsLong()) != null), "请选择车型车长");
            }
            check(!str(q, "goods").trim().isEmpty(), "请填写货物名称");
            check(longOf(q, "weight") > 0, "请填写货物重量");
            check(str(q, "expect_time").isEmpty() || find(seed.getAsJsonObject("load_time").getAsJsonArray("expect_time"), "id", longOf(q, "expect_time")) != null, "装货时间有误");
            // The shipment is the whole request plus id and owner.
            JsonObject s = q.deepCopy();
            s.addProperty("id", shipments.size() + 1);
            s.addProperty("owner", id(u));
            shipments.add(s);
            return obj("id", longOf(s, "id"));
        });
        // supplies
        routes.put("supply_mgr/v11/supply/list_supply", (q, u) -> {
            List<JsonObject> mine = filter(supplies, s -> longOf(s, "customer_id") == id(u));
            // on_sale 0 lists all of the caller's supplies. The on_sale_1..3 counts below cover
            // all of them, ignoring both filters.
            JsonObject r = obj("list", page(filter(mine, s -> (longOf(q, "on_sale") == 0 || longOf(s, "on_sale") == longOf(q, "on_sale"))
                    && under("products", "upid", longOf(s, "breed_id") > 0 ? longOf(s, "breed_id") : longOf(s, "product_id"), longOf(q, "product_id"))), q));
            for (int k = 1; k <= 3; k++) {
                // Copied to a local because the lambda can capture only an effectively final
                // variable.
                int st = k;
                r.addProperty("on_sale_" + k, filter(mine, s -> intOf(s, "on_sale") == st).size());
            }
            return r;
        });
        // Creates one supply from the request; the success texts are fixed.
        routes.put("supply_mgr/v12/supply/publish_supply", (q, u) -> obj("supply_id", longOf(addSupply(q, u), "supply_id"), "success_text", "发布成功",
                "success_tip_1", "", "success_tip_2", "", "success_tip_3", ""));
        routes.put("jy/v11/supply/publish_supply", (q, u) -> {
            JsonArray ids = new JsonArray();
            // Each supply_items element becomes its own supply: the shared fields are copied first
            // and the item merged over them, so an item's value wins. Each supply is stored as
            // soon as it passes, so a refusal part-way leaves the earlier ones added.
            for (JsonElement item : q.getAsJsonArray("supply_items")) {
                JsonObject s = q.deepCopy();
                s.remove("supply_items");
                merge(s, item.getAsJsonObject());
                ids.add(longOf(addSupply(s, u), "supply_id"));
            }
            return obj("supply_id", ids);
        });
        Route edit = (q, u) -> {
            // Request fields replace the supply's, with merge normalising pictures, videos and
            // prices.
            merge(own(supplies, "supply_id", longOf(q, "supply_id"), u), q);
            return new JsonObject();
        };
        routes.put("supply_mgr/v12/supply/edit_supply", edit);
        routes.put("jy/v11/supply/edit_supply", edit);
        routes.put("supply_mgr/v12/supply/edit_price", (q, u) -> {
            JsonObject s = merge(own(supplies, "supply_id", longOf(q, "supply_id"), u), q);
            return obj("supply_id", longOf(s, "supply_id"), "supply_price", str(s, "price"), "supply_price_unit", intOf(s, "price_unit"));
        });
        // Copied because status is written into the reply.
        routes.put("supply_mgr/v12/supply/supply_edit_info", (q, u) -> own(supplies, "supply_id", longOf(q, "supply_id"), u).deepCopy());
        routes.put("supply_mgr/v11/supply/delete_supply", (q, u) -> {
            // own() runs first, so an unknown or foreign id is refused rather than silently
            // ignored.
            supplies.remove(own(supplies, "supply_id", longOf(q, "supply_id"), u));
            return new JsonObject();
        });
        // set() returns a fresh empty reply, so status is not written into the stored supply.
        // on_sale 1 is what recommend_list and publish count.
        routes.put("supply_mgr/v11/supply/open_supply", (q, u) -> set(own(supplies, "supply_id", longOf(q, "supply_id"), u), "on_sale", 1));
        routes.put("supply_mgr/v11/supply/close_supply", (q, u) -> set(own(supplies, "supply_id", longOf(q, "supply_id"), u), "on_sale", 2));
        // Date only, in the server's default time zone.
        routes.put("jy/v11/supply/refresh_supply", (q, u) -> set(own(supplies, "supply_id", longOf(q, "supply_id"), u), "updated_time", date("yyyy-MM-dd")));
        routes.put("jy/v11/supply/statistics", (q, u) -> {
            List<JsonObject> mine = filter(supplies, s -> longOf(s, "customer_id") == id(u));
            return obj("view_num", mine.stream().mapToLong(s -> longOf(s, "view_num")).sum(),
                    "contact_num", mine.stream().mapToLong(s -> longOf(s, "contact_num")).sum(), "url", "");
        });
        routes.put("jy/v12/supply/detail_supply", (q, u) -> {
            JsonObject s = find(supplies, "supply_id", longOf(q, "supply_id"));
            check(s != null, "供应不存在");
            JsonObject seller = user(longOf(s, "customer_id"));
            // Views by the seller are not counted.
            if (id(seller) != id(u)) {
                s.addProperty("view_num", longOf(s, "view_num") + 1);
            }
            // Display fields go into a copy, so they are not stored on the supply. viewed_count
            // already includes this view.
            JsonObject r = s.deepCopy();
            // distance is rounded to whole kilometres, so 12.6 shows as 13km. is_my_fav reads the
            // caller's fav list of supply ids from the seed.
            merge(r, obj("supply_name", str(s, "breed_name") + str(s, "product_name"), "seller_info", sellerInfo(seller, u),
                    "supply_address", locationName(longOf(s, "location_id")), "distance", String.format("%.0fkm", km(seller, u)),
                    "is_my_fav", stream(u.getAsJsonArray("fav")).anyMatch(f -> f.getAsLong() == longOf(s, "supply_id")) ? 1 : 0,
                    "call_info", obj("phone", str(seller, "phone"), "suplier_id", id(seller), "call_extra", "supply_" + longOf(s, "supply_id")),
                    "published_time", str(s, "updated_time"), "viewed_count", str(s, "view_num")));
            return r;
        });
        routes.put("supply_mgr/v12/supply/my_fav", (q, u) -> {
            // Uses the same seed fav list as detail_supply.
            List<JsonObject> favs = filter(supplies, s -> stream(u.getAsJsonArray("fav")).anyMatch(f -> f.getAsLong() == longOf(s, "supply_id")));
            return obj("top_tip", obj("text", "共收藏" + favs.size() + "条供应", "direct_url", ""), "result", page(map(favs, s -> obj(
                    "supply_id", longOf(s, "supply_id"), "supply_name", str(s, "breed_name") + str(s, "product_name"), "price", str(s, "price"),
                    "price_unit", intOf(s, "price_unit"), "supply_address", locationName(longOf(s, "location_id")), "update_time", str(s, "updated_time"))), q));
        });
        routes.put("comm/call/info/v2kick.json", (q, u) -> {
            // to_customer_id must be a seed user, whose phone is returned. contact_num rises only
            // when related_id names a supply of that user; otherwise nothing is counted.
            JsonObject to = user(longOf(q, "to_customer_id"));
            JsonObject s = find(supplies, "supply_id", longOf(q, "related_id"));
            if (s != null && longOf(s, "customer_id") == id(to)) {
                s.addProperty("contact_num", longOf(s, "contact_num") + 1);
            }
            return obj("handle_type", 1, "phone", str(to, "phone"), "dialog_msg", new JsonArray());
        });
    }

    // ---- rules and views ----

    private JsonObject publish(JsonObject q, JsonObject u) {
        // Rules in order: a known product; a positive volume with a configured unit and freq 1 to
        // 3; a minimum price not above the maximum; at least one provenance; a positive start date
        // with an end date not before it; and fewer open purchases than max_open_purchases.
        check(find(seed.getAsJsonArray("products"), "id", longOf(q, "product_id")) != null, "请选择品类");
        check(longOf(q, "volume") > 0 && !unitName(intOf(q, "unit")).isEmpty() && intOf(q, "freq") >= 1 && intOf(q, "freq") <= 3, "请填写采购量");
        check(longOf(q, "buy_price_min") <= longOf(q, "buy_price_max"), "最低价不能高于最高价");
        check(q.has("provenance") && q.getAsJsonArray("provenance").size() > 0, "请选择产地");
        check(longOf(q, "purchase_start_date") > 0 && longOf(q, "purchase_end_date") >= longOf(q, "purchase_start_date"), "请选择采购时间");
        check(open(u) < seed.get("max_open_purchases").getAsInt(), "进行中的要货已达上限");
        // Server fields are merged over a copy of the request, so a client-sent purchase_id, owner
        // or status is replaced.
        JsonObject p = q.deepCopy();
        merge(p, obj("purchase_id", purchases.size() + 1, "owner", id(u), "purchase_status", 1, "created", ++clock,
                "published_time", date("yyyy-MM-dd HH:mm")));
        purchases.add(p);
        // Counts distinct sellers, not supplies: two matching on-sale supplies of one seller count
        // once.
        long sellers = supplies.stream().filter(s -> intOf(s, "on_sale") == 1 && under("products", "upid", longOf(s, "breed_id") > 0 ? longOf(s, "breed_id") : longOf(s, "product_id"), longOf(p, "product_id")))
                .map(s -> longOf(s, "customer_id")).distinct().count();
        return obj("purchase_id", String.valueOf(longOf(p, "purchase_id")), "purchase_spec", spec(p), "purchase_share_img", "", "notify_count", sellers);
    }

    /**
     * Refuses in order an ended purchase, the caller's own purchase, and a second bid. The last
     * rule keeps one bid per seller and purchase, which myBid's first match relies on.
     */
    private void checkCanBid(JsonObject p, JsonObject u) {
        check(intOf(p, "purchase_status") == 1, "报价已结束");
        check(longOf(p, "owner") != id(u), "不能给自己的要货报价");
        check(myBid(p, u) == null, "您已报过价");
    }

    private JsonObject addSupply(JsonObject q, JsonObject u) {
        // breed_name is empty for breed_id 0 or an unknown id. Request fields are merged over the
        // defaults below and can replace them.
        JsonObject product = find(seed.getAsJsonArray("products"), "id", longOf(q, "product_id"));
        check(product != null, "请选择品类");
        JsonObject s = obj("supply_id", ++lastSupplyId, "customer_id", id(u), "product_name", str(product, "name"),
                "breed_name", longOf(q, "breed_id") > 0 ? str(find(seed.getAsJsonArray("products"), "id", longOf(q, "breed_id")), "name") : "",
                "on_sale", 1, "view_num", 0, "contact_num", 0, "product_img", new JsonArray(), "product_video", new JsonArray(), "properties", new JsonArray());
        supplies.add(merge(s, q));
        return s;
    }

    /** Copies the fields of q into s: picture objects become their addresses, a price structure sets price/price_unit. */
    private JsonObject merge(JsonObject s, JsonObject q) {
        // Every field is first copied as is, including unknown ones; the steps below then
        // overwrite the fields they recognise.
        for (Map.Entry<String, JsonElement> e : q.entrySet()) {
            s.add(e.getKey(), e.getValue());
        }
        if (q.has("product_img") && q.get("product_img").isJsonArray()) {
            s.add("product_img", GSON.toJsonTree(map(stream(q.getAsJsonArray("product_img")).collect(Collectors.toList()),
                    img -> img.isJsonObject() ? str(img.getAsJsonObject(), "pic") : img.getAsString())));
        }
        if (q.has("product_video") && q.get("product_video").isJsonArray()) {
            // Video objects are kept; plain URL strings become objects with an empty pre_url.
            s.add("product_video", GSON.toJsonTree(map(stream(q.getAsJsonArray("product_video")).collect(Collectors.toList()),
                    v -> v.isJsonObject() ? v : obj("v_url", v.getAsString(), "pre_url", ""))));
        }
        if (q.has("product_price")) {
            s.addProperty("price", q.get("product_price").getAsDouble());
        }
        if (q.has("supply_price") && q.get("supply_price").isJsonObject()) {
            JsonObject sp = q.getAsJsonObject("supply_price");
            // The first non-empty of price_single, price_small and price_large wins:
            // {price_single:"", price_small:"3.5", price_unit:2} gives price 3.5 and price_unit 2.
            // With all three empty the price is left as it was, but price_unit is still set, to 0
            // if absent.
            String price = !str(sp, "price_single").isEmpty() ? str(sp, "price_single") : !str(sp, "price_small").isEmpty() ? str(sp, "price_small") : str(sp, "price_large");
            if (!price.isEmpty()) {
                s.addProperty("price", Double.parseDouble(price));
            }
            s.addProperty("price_unit", intOf(sp, "price_unit"));
        }
        return s;
    }

    private JsonObject purchaseInfo(JsonObject p) {
        String unit = unitName(intOf(p, "unit"));
        // Prices are kept in hundredths: min 1250 and max 1500 with a unit named kg give
        // 12.50~15.00元/kg.
        String range = String.format("%.2f~%.2f元/%s", longOf(p, "buy_price_min") / 100.0, longOf(p, "buy_price_max") / 100.0, unit);
        // longOf on the provenance array yields its size, so location_id is 0 with no provenance
        // and the first provenance id otherwise. Unlike publish's notify_count, cnt_push counts
        // sellers of any matching supply, on sale or not.
        return obj("purchase_id", longOf(p, "purchase_id"), "product_id", longOf(p, "product_id"), "product_name", str(p, "product_name"),
                "purchase_product", str(p, "product_name"), "purchase_name", str(p, "product_name"), "purchase_spec", spec(p),
                "properties", p.has("spec") ? p.get("spec") : new JsonArray(), "amount", String.valueOf(longOf(p, "volume")), "amount_unit", intOf(p, "unit"),
                "freq", intOf(p, "freq"), "freq_name", FREQ[intOf(p, "freq")], "purchase_desc", str(p, "additional"),
                "provenance", p.get("provenance"), "provenance_names", names(p), "provenance_name", String.join("、", names(p)),
                "location_id", longOf(p, "provenance") == 0 ? 0 : p.getAsJsonArray("provenance").get(0).getAsLong(),
                "location_name", String.join("、", names(p)), "cnt_bid", bidsOn(p),
                "cnt_push", supplies.stream().filter(s -> under("products", "upid", longOf(s, "breed_id") > 0 ? longOf(s, "breed_id") : longOf(s, "product_id"), longOf(p, "product_id")))
                        .map(s -> longOf(s, "customer_id")).distinct().count(),
                "purchase_status", intOf(p, "purchase_status"), "purchase_start_date", longOf(p, "purchase_start_date"),
                "purchase_end_date", longOf(p, "purchase_end_date"), "published_time", str(p, "published_time"), "purchase_pics", p.has("purchase_pics") ? p.get("purchase_pics") : new JsonArray(), "purchase_video", new JsonArray(),
                "added_req", obj("expected_price_min", String.format("%.2f", longOf(p, "buy_price_min") / 100.0),
                        "expected_price_max", String.format("%.2f", longOf(p, "buy_price_max") / 100.0)),
                "purchase_info", GSON.toJsonTree(new Object[]{obj("name", "采购量", "value", volume(p)), obj("name", "期望价", "value", range),
                        obj("name", "产地", "value", String.join("、", names(p)))}));
    }

    private JsonObject bidPurchase(JsonObject p, JsonObject viewer) {
        // Built from the viewer's side: bid_info is the viewer's own bid or null, distance is
        // measured from the viewer, and recent_purchase_count covers the owner's purchases of
        // every status.
        JsonObject owner = user(longOf(p, "owner")), bid = myBid(p, viewer);
        return obj("purchase_info", purchaseInfo(p), "bid_info", bid == null ? null : bidInfo(bid),
                "buyer_info", obj("buyer_id", id(owner), "buyer_customer_id", String.valueOf(id(owner)), "buyer_name", str(owner, "name"),
                        "buyer_type", str(owner, "type"), "buyer_avatar", str(owner, "avatar"), "identity_id", intOf(owner, "identity_id"),
                        "current_location", locationName(longOf(owner, "location_id")), "distance", String.format("%.0fkm", km(owner, viewer)),
                        "recent_purchase_count", filter(purchases, x -> longOf(x, "owner") == id(owner)).size()),
                "action_rights", obj("chat", 1, "call", 1),
                "call_info", obj("phone", str(owner, "phone"), "suplier_id", id(owner), "call_extra", "purchase_" + longOf(p, "purchase_id")),
                "contacted", false, "time", str(p, "published_time"));
    }

    private JsonObject bidInfo(JsonObject b) {
        JsonObject p = purchase(longOf(b, "purchase_id"));
        // The bid string is scaled to hundredths to compare with the stored range: a bid of 12.5
        // becomes 1250 and matches a range of 1200 to 1300.
        double price = Double.parseDouble(str(b, "bid_price")) * 100;
        JsonObject supply = find(supplies, "supply_id", longOf(b, "supply_id"));
        JsonObject r = b.deepCopy();
        // bid_status mirrors the purchase's status. supply_properties is empty when no supply with
        // the bid's supply_id exists, for example after a deletion.
        merge(r, obj("bid_status", intOf(p, "purchase_status"), "has_pic", b.getAsJsonArray("bid_pics").size() > 0 ? 1 : 0,
                "match_expected", price >= longOf(p, "buy_price_min") && price <= longOf(p, "buy_price_max") ? 1 : 0,
                "supply_properties", supply == null ? new JsonArray() : supply.get("properties")));
        return r;
    }

    private JsonObject sellerInfo(JsonObject seller, JsonObject viewer) {
        // cnt_commented counts all of the seller's bids. recent_contact is the text 30; followed
        // by how many of those bids have contacted above 0.
        return obj("seller_id", id(seller), "seller_customer_id", id(seller), "seller_name", str(seller, "name"), "seller_type", str(seller, "type"),
                "seller_identity_id", intOf(seller, "identity_id"), "seller_avatar", str(seller, "avatar"), "seller_location", locationName(longOf(seller, "location_id")),
                "distance", String.format("%.0fkm", km(seller, viewer)), "join_year", str(seller, "join_year"), "show_star5", intOf(seller, "star5"),
                "show_score5", str(seller, "score5"), "cnt_commented", filter(bids, b -> longOf(b, "seller") == id(seller)).size(),
                "recent_contact", "30;" + filter(bids, b -> longOf(b, "seller") == id(seller) && intOf(b, "contacted") > 0).size());
    }

    private JsonObject hint(JsonObject u) {
        // Counts the same purchases that list_for_seller returns for bid_status 1.
        long n = purchases.stream().filter(p -> intOf(p, "purchase_status") == 1 && longOf(p, "owner") != id(u) && myBid(p, u) == null).count();
        return obj("hint_text", "有[" + n + "]条要货等你<去报价>", "highlight_color", "#ff6600", "direct_url", "ymtpage://com.cyrotec.app.mass/speed_bid");
    }

    private String spec(JsonObject p) {
        List<String> parts = new ArrayList<>();
        for (JsonObject item : objects(p.has("spec") ? p.getAsJsonArray("spec") : new JsonArray())) {
            List<String> values = map(objects(item.has("options") ? item.getAsJsonArray("options") : new JsonArray()), o -> {
                String min = str(o, "min_value"), max = str(o, "max_value"), unit = str(item, "unit");
                // Each option gives one value. With value_type 1 or no max it is min plus unit;
                // max "0" appends 以上 and min "0" gives max plus unit plus 以下; otherwise it is a
                // range. An item named size with unit cm and options 5/0 and 3/8 reads
                // size:5cm以上,3-8cm, and items are joined by spaces.
                return intOf(o, "value_type") == 1 || max.isEmpty() ? min + unit : "0".equals(max) ? min + unit + "以上"
                        : "0".equals(min) ? max + unit + "以下" : min + "-" + max + unit;
            });
            parts.add(str(item, "name") + ":" + String.join(",", values));
        }
        return String.join(" ", parts);
    }

    private String volume(JsonObject p) {
        // freq 2, volume 500 and a unit named kg give 每周500kg.
        return FREQ[intOf(p, "freq")] + longOf(p, "volume") + unitName(intOf(p, "unit"));
    }

    private List<String> names(JsonObject p) {
        return map(stream(p.getAsJsonArray("provenance")).collect(Collectors.toList()), loc -> locationName(loc.getAsLong()));
    }

    private String unitName(int unit) {
        // An unknown unit gives "", which publish treats as no unit.
        JsonObject u = find(seed.getAsJsonObject("configs").getAsJsonArray("units"), "id", unit);
        return u == null ? "" : str(u, "name");
    }

    private String locationName(long id) {
        JsonObject loc = find(seed.getAsJsonArray("locations"), "id", id);
        // Id 0 reads as 全国 whether or not the table has it; an unknown id reads as "".
        return id == 0 ? "全国" : loc == null ? "" : str(loc, "name");
    }

    /** Distance in km between two users' places. */
    private static double km(JsonObject a, JsonObject b) {
        // Spherical law of cosines on a 6371 km radius from lat/lng in degrees. d is capped at 1
        // because rounding can push it just above, where acos gives NaN. Two equal places give 0,
        // and one degree of longitude on the equator gives about 111 km.
        double la = Math.toRadians(a.get("lat").getAsDouble()), lb = Math.toRadians(b.get("lat").getAsDouble());
        double d = Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(Math.toRadians(a.get("lng").getAsDouble() - b.get("lng").getAsDouble()));
        return 6371 * Math.acos(Math.min(1, d));
    }

    private long open(JsonObject u) {
        // Drives the open-purchase limit, check_publish and cnt_ongoing.
        return purchases.stream().filter(p -> longOf(p, "owner") == id(u) && intOf(p, "purchase_status") == 1).count();
    }

    private int bidsOn(JsonObject p) {
        return filter(bids, b -> longOf(b, "purchase_id") == longOf(p, "purchase_id")).size();
    }

    private JsonObject myBid(JsonObject p, JsonObject u) {
        List<JsonObject> mine = filter(bids, b -> longOf(b, "purchase_id") == longOf(p, "purchase_id") && longOf(b, "seller") == id(u));
        // Takes the first match; checkCanBid keeps there from being more than one.
        return mine.isEmpty() ? null : mine.get(0);
    }

    private JsonObject purchase(long id) {
        // Returns the stored object itself, so callers' changes such as finish_bid persist.
        JsonObject p = find(purchases, "purchase_id", id);
        check(p != null, "要货不存在");
        return p;
    }

    private JsonObject user(long id) {
        JsonObject u = find(seed.getAsJsonArray("users"), "id", id);
        check(u != null, "用户不存在");
        return u;
    }

    private static JsonObject own(Iterable<?> list, String key, long id, JsonObject u) {
        JsonObject s = find(list, key, id);
        // A missing supply and another seller's supply get the same refusal, so only the owner can
        // read, edit or delete it.
        check(s != null && longOf(s, "customer_id") == id(u), "供应不存在");
        return s;
    }

    /** The seed entry under the product or its nearest ancestor. */
    private JsonElement fromProductUp(String table, long productId, JsonElement none) {
        // The walk ends at upid 0 or at an id missing from products, since longOf of the null
        // lookup is 0.
        for (long id = productId; id != 0; id = longOf(find(seed.getAsJsonArray("products"), "id", id), "upid")) {
            if (seed.getAsJsonObject(table).has(String.valueOf(id))) {
                return seed.getAsJsonObject(table).get(String.valueOf(id));
            }
        }
        return none;
    }

    /** Whether ancestor is id itself or above it in the seed table; ancestor 0 matches everything. */
    private boolean under(String table, String parentKey, long id, long ancestor) {
        // Ancestor 0 skips the loop and matches. Otherwise this walks up through parentKey for at
        // most 8 steps, so a cycle cannot loop forever. Product 305 with upid 30, whose upid is 3,
        // is under 3 after two steps, and reaching id 0 means no match.
        for (int depth = 0; ancestor != 0 && id != 0 && depth < 8; depth++) {
            if (id == ancestor) {
                return true;
            }
            id = longOf(find(seed.getAsJsonArray(table), "id", id), parentKey);
        }
        return ancestor == 0;
    }

    // ---- generic helpers ----

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Refused(msg);
        }
    }

    private static JsonObject set(JsonObject o, String key, Object value) {
        // Returns a fresh empty reply so that status is not written into the stored record.
        o.add(key, GSON.toJsonTree(value));
        return new JsonObject();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            // Arguments alternate key, value. JsonElements are added as they are, and other values
            // are converted through Gson.
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }

    /** The rows from "start", at most page_size (or pagesize) of them, default 10. */
    private static JsonArray page(List<?> rows, JsonObject q) {
        // start is clamped to the list. With 25 rows, start 20 and no size, rows 20 to 24 are
        // returned; start 30 gives an empty page.
        int start = Math.max(0, intOf(q, "start")), size = intOf(q, "page_size") > 0 ? intOf(q, "page_size") : intOf(q, "pagesize") > 0 ? intOf(q, "pagesize") : 10;
        return GSON.toJsonTree(rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size()))).getAsJsonArray();
    }

    private static java.util.stream.Stream<JsonElement> stream(JsonArray a) {
        return java.util.stream.StreamSupport.stream(a.spliterator(), false);
    }

    private static List<JsonObject> objects(JsonArray a) {
        return stream(a).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        return list.stream().filter(keep).collect(Collectors.toList());
    }

    private static <T, R> List<R> map(List<T> list, java.util.function.Function<T, R> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    private static JsonObject find(Iterable<?> rows, String key, long id) {
        for (Object row : rows) {
            // Accepts JsonObject rows or other JsonElements. A row lacking the key reads as 0, so
            // looking up id 0 can return such a row.
            JsonObject o = row instanceof JsonObject ? (JsonObject) row : ((JsonElement) row).getAsJsonObject();
            if (longOf(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    private static long id(JsonObject u) {
        return longOf(u, "id");
    }

    private static long longOf(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Missing or null reads as 0 and an array as its size. A decimal is truncated, so "12.9"
        // gives 12, and a non-numeric string still throws from getAsDouble.
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray().size();
        }
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return (long) e.getAsDouble();
        }
    }

    private static int intOf(JsonObject o, String k) {
        return (int) longOf(o, k);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Missing or null reads as "".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String date(String pattern) {
        // Uses the default time zone, with a new formatter on each call.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
