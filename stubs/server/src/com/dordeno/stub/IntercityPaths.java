package com.dordeno.stub;

import static com.dordeno.stub.StubServer.ZONE;
import static com.dordeno.stub.StubServer.fail;
import static com.dordeno.stub.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Paths of intercity and flash orders (intercity_order, the intercity home). State: data.json's "intercity_orders"
 * (each with order_id, driver_id, business_type 1 intercity / 3 flash delivery, status, sub_status, pay_status, ...,
 * in the fields PassengerTransportOrder and OrderListEntity.PassengerBean read) and "intercity_drivers" (the drivers
 * an order can be handed to, as AssignDriverInfoEntity).
 * Intercity: status 10 → goCarryPassenger → 11 → arriveAppointmentPlace → 20 → receivingPassengers → 30 →
 * arriveDestination → 40 unpaid → orderPay → paid. Flash (sub_status, mirrored in status): deliveryOrderOperate type 1
 * accepts (10), 2: 10 → 11, 3: 11 → 20, 4: 20 → 22 (is_prepayment 2: paid at pickup) or 30, 5: 30 → 40 (prepaid) or
 * 32; deliveryOrder/orderPay: 22 → 30, 32 → 40, paid. Status 0: cancelled. Pushed orders wait in the pool
 * (driver_id 0, status 1) until a driver accepts one from the home's dialog (agreeOrder, or deliveryOrderOperate type 1).
 */
final class IntercityPaths {
    private static final String P = "driver/v10.passenger_order/";
    private static final String D = "driver/v10.deliveryOrder/";

    static void register(StubServer s) {
        handle(s, P + "orderList", IntercityPaths::orderList);
        handle(s, P + "orderInfo", r -> ok(mine(r, false)));
        handle(s, "driver/v10.passengerOrder/goCarryPassenger", r -> step(r, 10, 11));
        handle(s, P + "arriveAppointmentPlace", r -> step(r, 11, 20));
        handle(s, P + "receivingPassengers", r -> {
            step(r, 20, 30);
            JsonObject data = new JsonObject();
            data.addProperty("cancel_report", 0);
            return ok(data);
        });
        handle(s, P + "arriveDestination", r -> step(r, 30, 40));
        handle(s, P + "orderPay", r -> cityOrder(r) ? CityPaths.pay(r) : pay(r, mine(r, true), "status", 40, 40));
        handle(s, P + "agreeOrder", IntercityPaths::agree);
        handle(s, P + "refuseOrder", r -> giveUp(r, "status"));
        handle(s, P + "bindHideMobile", r -> {
            if (cityOrder(r)) return CityPaths.hideMobile(r);
            JsonObject data = new JsonObject();
            data.addProperty("hideMobile", Store.str(mine(r, true), "mobile"));
            return ok(data);
        });
        handle(s, P + "getPaymentCode", r -> {
            mine(r, true);
            JsonObject data = new JsonObject();
            data.addProperty("pay_code", r.server.baseUrl() + "static/pay_qr_" + r.field("pay_method") + ".png");
            return ok(data);
        });
        handle(s, P + "getRecommendDriverList", r -> {
            mine(r, true);
            return ok(r.store.list("intercity_drivers"));
        });
        handle(s, P + "distributeToDriver", IntercityPaths::distribute);
        handle(s, P + "orderDel", IntercityPaths::delete);
        handle(s, D + "deliveryOrderOperate", IntercityPaths::operate);
        handle(s, D + "orderPay", r -> {
            JsonObject o = mine(r, true);
            return pay(r, o, "sub_status", 22, 32);
        });
        handle(s, D + "cancelDeliveryOrder", r -> giveUp(r, "sub_status"));
    }

    /** Thrown to end a request with {code 0, msg}. */
    private static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    /** Registers a handler whose refusals become failure replies. */
    private static void handle(StubServer s, String path, StubServer.Handler h) {
        s.handle(path, r -> {
            try {
                return h.handle(r);
            } catch (Refused e) {
                return fail(e.getMessage());
            }
        });
    }

    /** passenger_order/orderPay and bindHideMobile serve the city screens too: an order_id only "city_orders" holds is theirs. */
    private static boolean cityOrder(Req r) {
        return r.store.find("intercity_orders", "order_id", r.field("order_id")) == null
                && r.store.find("city_orders", "id", r.field("order_id")) != null;
    }

    /** The order of order_id; with ownOnly, only if it is the signed-in driver's. */
    private static JsonObject mine(Req r, boolean ownOnly) {
        JsonObject a = r.account();
        JsonObject o = r.store.find("intercity_orders", "order_id", r.field("order_id"));
        if (o == null || ownOnly && !Store.str(o, "driver_id").equals(Store.str(a, "id"))) throw new Refused("订单不存在");
        return o;
    }

    /**
     * page, page_size, type: 2 the driver's intercity or flash orders under way (of business_type), 0 all the driver's
     * orders, city orders ({@link CityPaths#recordRows}) after these, under way first, 3 today's. Each row has the
     * main_status of its state (10 under way, 20 done, 0 cancelled) and an order_tag (闪送, 拼车 or 包车).
     */
    static JsonObject orderList(Req r) {
        String me = Store.str(r.account(), "id"), type = r.field("type"), business = r.field("business_type");
        int page = Math.max(1, parse(r.field("page"), 1)), size = Math.max(1, parse(r.field("page_size"), 10));
        long today = LocalDate.now(ZONE).atStartOfDay(ZONE).toEpochSecond();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : r.store.list("intercity_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!Store.str(o, "driver_id").equals(me)) continue;
            if (type.equals("2") && (!Store.str(o, "business_type").equals(business) || !underWay(o))) continue;
            if (type.equals("3") && Store.num(o, "ctime") < today) continue;
            JsonObject row = o.deepCopy();
            boolean cancelled = Set.of(0, 61, 62).contains(Store.num(o, "status"));
            row.addProperty("main_status", cancelled ? 0 : underWay(o) ? 10 : 20);
            row.addProperty("order_tag", Store.num(o, "business_type") == 3 ? "闪送" : Store.num(o, "order_type") == 1 ? "拼车" : "包车");
            all.add(row);
        }
        if (!type.equals("2")) all.addAll(CityPaths.recordRows(r.store, me, type.equals("3")));
        all.sort(Comparator.comparing(o -> Store.num(o, "main_status") != 10));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) rows.add(all.get(i));
        JsonObject data = new JsonObject();
        data.add("passenger", rows);
        return ok(data);
    }

    private static boolean underWay(JsonObject o) {
        if (Store.num(o, "business_type") == 3) {
            return Set.of(10, 11, 20, 22, 23, 30, 32, 33).contains(Store.num(o, "sub_status"));
        }
        int status = Store.num(o, "status");
        return status >= 10 && status <= 30 || status == 40 && Store.num(o, "pay_status") == 0;
    }

    /** One intercity step: the order must be at status from. */
    private static JsonObject step(Req r, int from, int to) {
        JsonObject o = mine(r, true);
        if (Store.num(o, "status") != from) throw new Refused("订单状态已变更");
        o.addProperty("status", to);
        if (to == 40) o.addProperty("pay_status", 0);
        return ok();
    }

    /** Confirms payment of an order waiting at one of the two given values of the key. */
    private static JsonObject pay(Req r, JsonObject o, String key, int waitA, int waitB) {
        int at = Store.num(o, key);
        if (at != waitA && at != waitB || Store.num(o, "pay_status") == 1) return fail("订单当前无需支付");
        o.addProperty("pay_status", 1);
        if (key.equals("sub_status")) setFlash(o, at == 22 ? 30 : 40);
        JsonObject data = new JsonObject();
        data.addProperty("auto_report", 0);
        return ok(data);
    }

    /**
     * type "3": the driver cancels (status 0); any other type ("2" reassign, a refusal): the order goes back to the pool.
     * A pushed order still in the pool (driver_id 0) that the driver lets pass is only noted in its "declined_by".
     */
    private static JsonObject giveUp(Req r, String key) {
        JsonObject pushed = mine(r, false);
        if (Store.num(pushed, "driver_id") == 0) {
            if (!pushed.has("declined_by")) pushed.add("declined_by", new JsonArray());
            pushed.getAsJsonArray("declined_by").add(Store.num(r.account(), "id"));
            return ok();
        }
        JsonObject o = mine(r, true);
        if (r.field("type").equals("3")) {
            o.addProperty("status", 0);
            if (key.equals("sub_status")) o.addProperty("sub_status", 0);
        } else {
            o.addProperty("driver_id", 0);
        }
        return ok();
    }

    /** order_id: the driver accepts a pushed intercity order of the pool (status 1): it is the driver's, to be carried (10). */
    static JsonObject agree(Req r) {
        JsonObject o = mine(r, false);
        if (Store.num(o, "driver_id") != 0 || Store.num(o, "status") != 1) return fail("订单已被接走");
        o.addProperty("driver_id", Store.num(r.account(), "id"));
        o.addProperty("status", 10);
        return ok();
    }

    /** order_id, driver_id: one of the recommended drivers takes the order over. */
    static JsonObject distribute(Req r) {
        JsonObject o = mine(r, true);
        if (r.store.find("intercity_drivers", "driver_id", r.field("driver_id")) == null) return fail("司机不存在");
        o.addProperty("driver_id", r.field("driver_id"));
        return ok();
    }

    /** Only a finished (40), cancelled (0) or closed (61) order can be deleted; a city order under the same rule. */
    static JsonObject delete(Req r) {
        boolean city = cityOrder(r);
        String list = city ? "city_orders" : "intercity_orders", key = city ? "id" : "order_id";
        JsonObject o = r.store.find(list, key, r.field("order_id"));
        if (o == null || !Store.str(o, "driver_id").equals(Store.str(r.account(), "id"))) return fail("订单不存在");
        if (!Set.of(0, 40, 61).contains(Store.num(o, "status"))) return fail("该订单不能删除");
        r.store.list(list).remove(o);
        return ok();
    }

    /** order_id, type 1 accept (a pushed order), 2–5 the flash steps. */
    static JsonObject operate(Req r) {
        int type = parse(r.field("type"), 0);
        if (type == 1) {
            JsonObject o = mine(r, false);
            if (Store.num(o, "driver_id") != 0) return fail("订单已被接走");
            o.addProperty("driver_id", Store.num(r.account(), "id"));
            setFlash(o, 10);
            return ok();
        }
        JsonObject o = mine(r, true);
        int at = Store.num(o, "sub_status");
        boolean prepaid = Store.num(o, "is_prepayment") == 2;
        int[][] steps = {{2, 10, 11}, {3, 11, 20}, {4, 20, prepaid ? 22 : 30}, {5, 30, prepaid ? 40 : 32}};
        for (int[] s : steps) {
            if (s[0] != type) continue;
            if (at != s[1]) return fail("订单状态已变更");
            setFlash(o, s[2]);
            return ok();
        }
        return fail("未知操作");
    }

    private static void setFlash(JsonObject o, int subStatus) {
        o.addProperty("sub_status", subStatus);
        o.addProperty("status", subStatus);
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
