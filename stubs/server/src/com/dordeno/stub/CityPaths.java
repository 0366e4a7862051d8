package com.dordeno.stub;

import static com.dordeno.stub.StubServer.ZONE;
import static com.dordeno.stub.StubServer.fail;
import static com.dordeno.stub.StubServer.ok;
import static com.dordeno.stub.StubServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Paths of city ride and taxi orders and the technical-service fee (city_order, tec, the city home).
 *
 * <p>"city_orders" in data.json: one object per order, "id" its order_id, "driver_id" the account it is dispatched
 * to (0: not yet taken), "status" 0 cancelled, 10 going to pickup, 11 accepted (dispatched, not started), 20 waiting
 * at pickup, 30 on trip, 40 fee entry, 50 awaiting payment, 60 done; realtime_status 1 real-time, 2 appointment;
 * business_type 4 taxi, 2 express. Passenger, places, trip_price and the invoice fields are plain fields of the order.
 * "city_config" holds the service number and invoice company, "handover_drivers" the drivers a leaving driver may hand
 * accepted orders to, "city_report_notices" why a driver may not go on duty. "tec_meals" are the technical-service
 * packages, "tec_drivers" each driver's vehicle and picked package, "tec_orders" the fee orders (status 0 unpaid, 1 paid):
 * payment goes through WeChat, which is not here, so new orders stay unpaid.
 */
final class CityPaths {
    private static final String P = "driver/v10.passenger_order/";

    static void register(StubServer s) {
        s.handle(P + "cityIndexOrderList", CityPaths::indexList);
        s.handle(P + "cityDriverOrderList", CityPaths::driverList);
        s.handle(P + "cityOrderDetail", CityPaths::detail);
        s.handle(P + "cityOrderOperate", CityPaths::operate);
        s.handle(P + "getCityOrderCancelCost", CityPaths::cancelCost);
        s.handle(P + "cancelCityOrder", CityPaths::cancel);
        shared(s, P + "bindHideMobile", CityPaths::hideMobile);
        s.handle(P + "syncOrderPath", CityPaths::syncPath);
        s.handle(P + "getOrderPrice", CityPaths::price);
        shared(s, P + "orderPay", CityPaths::pay);
        s.handle(P + "getOrderInvoice", CityPaths::invoice);
        s.handle(P + "printInvoice", CityPaths::printInvoice);
        s.handle("driver/v10.Driver/report", CityPaths::report);
        s.handle("driver/v10.Driver/cancelReport", CityPaths::cancelReport);
        s.handle("driver/v10.driver/checkCancelReport", CityPaths::checkCancelReport);
        s.handle("wap/driver_technology/getSelectMeal", CityPaths::selectedMeal);
        s.handle("driver/v10.technology_service/createOrder", CityPaths::createTecOrder);
        s.handle("driver/v10.Payment/weixinPayTechnologyServiceOrder", CityPaths::wxPayTecOrder);
        s.handle("driver/v10.technology_service/orderList", CityPaths::tecOrderList);
    }

    /** A path city orders share with intercity orders: a city order's id is answered here, any other by the handler registered before. */
    private static void shared(StubServer s, String path, StubServer.Handler city) {
        StubServer.Handler other = s.handler(path);
        s.handle(path, r -> other == null || r.store.find("city_orders", "id", r.field("order_id")) != null ? city.handle(r) : other.handle(r));
    }

    // ---- city orders ----

    /** page, page_size: the driver's orders in hand (accepted up to awaiting payment), newest first. */
    static JsonObject indexList(Req r) {
        int me = Store.num(r.account(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders(r.store)) {
            int st = Store.num(o, "status");
            if (Store.num(o, "driver_id") == me && st >= 10 && st <= 50) rows.add(o);
        }
        return ok(page(rows, r.field("page"), r.field("page_size"), o -> listRow(o)));
    }

    /** page, limit, type (1 today's, 2 all mine), status (0 all, 1 awaiting payment, 2 paid): orders past the trip. */
    static JsonObject driverList(Req r) {
        int me = Store.num(r.account(), "id");
        String today = LocalDate.now(ZONE).toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders(r.store)) {
            if (Store.num(o, "driver_id") != me || Store.num(o, "status") < 40) continue;
            if (r.field("type").equals("1") && !today.equals(Store.str(o, "date"))) continue;
            int paid = Store.num(o, "pay_status");
            if (r.field("status").equals("1") && paid == 1 || r.field("status").equals("2") && paid != 1) continue;
            rows.add(o);
        }
        return ok(page(rows, r.field("page"), r.field("limit"), o -> listRow(o)));
    }

    /**
     * The driver's orders as rows of the order records (passenger_order/orderList, OrderListEntity.PassengerBean): status
     * and business_type as the order has them, main_status 10 under way, 20 done, 0 cancelled; under way first, then
     * newest first. todayOnly: the orders the driver took or moved on today.
     */
    static List<JsonObject> recordRows(Store store, String driverId, boolean todayOnly) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders(store)) {
            if (!Store.str(o, "driver_id").equals(driverId) || todayOnly && !LocalDate.now(ZONE).toString().equals(Store.str(o, "date"))) continue;
            int st = Store.num(o, "status");
            JsonObject d = new JsonObject();
            d.addProperty("order_id", Store.num(o, "id"));
            d.addProperty("business_type", Store.num(o, "business_type"));
            d.addProperty("status", st);
            d.addProperty("main_status", st == 0 ? 0 : st == 60 ? 20 : 10);
            d.addProperty("pay_status", Store.num(o, "pay_status"));
            d.addProperty("order_tag", Store.str(o, "realtime_type") + Store.str(o, "travel_type"));
            d.addProperty("departure", Store.str(o, Store.str(o, "appointment_time").isEmpty() ? "date" : "appointment_time"));
            d.addProperty("username", Store.str(o, "passenger_name"));
            d.addProperty("avatar", Store.str(o, "passenger_headimgurl"));
            d.addProperty("payable", money(o));
            for (String k : new String[] {"from_city", "from_location", "to_city", "to_location"}) d.addProperty(k, Store.str(o, k));
            rows.add(d);
        }
        rows.sort(Comparator.comparing((JsonObject d) -> Store.num(d, "main_status") != 10).thenComparing(d -> -Store.num(d, "order_id")));
        return rows;
    }

    /** order_id: CityOrderInfoEntity of an order dispatched to this driver (or still free). */
    static JsonObject detail(Req r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        JsonObject d = new JsonObject();
        for (String k : new String[] {"status", "cancel_status", "realtime_status", "pay_status", "is_cash_pay", "grab_sheet",
                "invitation_driver_id", "amap_trid", "cancel_limit", "cancel_type", "pay_method", "business_type", "invoice_status",
                "invoice_num"}) {
            if (o.has(k)) d.add(k, o.get(k));
        }
        d.addProperty("order_id", Store.num(o, "id"));
        for (String k : new String[] {"from_city", "from_location", "from_latitude", "from_longitude", "to_city", "to_location",
                "to_latitude", "to_longitude", "driver_fromlocation_distance", "travel_type", "realtime_type", "distance",
                "appointment_time", "wait_countdown"}) {
            d.addProperty(k, Store.str(o, k));
        }
        JsonObject user = new JsonObject();
        user.addProperty("name", Store.str(o, "passenger_name"));
        user.addProperty("headimgurl", Store.str(o, "passenger_headimgurl"));
        d.add("user_data", user);
        d.addProperty("mobile", Store.str(o, "passenger_mobile"));
        d.addProperty("money", money(o));
        d.addProperty("driver_service_tel", serviceTel(r.store));
        return ok(d);
    }

    /**
     * order_id, type: 1 grab (11, stays 11), 2 take and set off (11 to 10), 3 at pickup (10 to 20, with the waiting
     * countdown), 4 aboard (20 to 30), 5 at destination (30 to 40), 6 extra charges road_toll, stop_price, surcharge
     * (40 to 50). An order in another state, or another driver's, is refused with code 501.
     */
    static JsonObject operate(Req r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        int me = Store.num(r.account(), "id"), st = Store.num(o, "status"), type = num(r.field("type"));
        int[] from = {0, 11, 11, 10, 20, 30, 40}, to = {0, 11, 10, 20, 30, 40, 50};
        if (type < 1 || type > 6) return fail("操作类型错误");
        if (st != from[type]) return reply(501, st == 0 ? "订单已取消" : "订单状态已变更", null);
        if (type <= 2) o.addProperty("driver_id", me);
        if (type == 6) {
            o.addProperty("road_toll", amount(r.field("road_toll")));
            o.addProperty("stop_price", amount(r.field("stop_price")));
            o.addProperty("surcharge", amount(r.field("surcharge")));
        }
        o.addProperty("status", to[type]);
        o.addProperty("date", LocalDate.now(ZONE).toString());
        JsonObject d = new JsonObject();
        d.addProperty("wait_countdown", type == 3 ? Store.str(o, "wait_countdown") : "");
        return ok(d);
    }

    /** order_id: {cancel_cost}, "" when cancelling costs nothing. */
    static JsonObject cancelCost(Req r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        JsonObject d = new JsonObject();
        d.addProperty("cancel_cost", Store.str(o, "cancel_cost"));
        return ok(d);
    }

    /**
     * order_id, type: 1 cancel (status 0; the cancel cost, if any, is charged), 2 hand back for another driver
     * (status 11, no driver). Only before the passenger is aboard.
     */
    static JsonObject cancel(Req r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        int st = Store.num(o, "status");
        if (st != 10 && st != 11 && st != 20) return fail("当前状态不能取消订单");
        if (r.field("type").equals("2")) {
            o.addProperty("driver_id", 0);
            o.addProperty("status", 11);
        } else {
            o.addProperty("cancel_charged", Store.str(o, "cancel_cost"));
            o.addProperty("status", 0);
        }
        return ok();
    }

    /** order_id: {hideMobile}, the privacy number that reaches the passenger. */
    static JsonObject hideMobile(Req r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        JsonObject d = new JsonObject();
        d.addProperty("hideMobile", Store.str(o, "hide_mobile"));
        return ok(d);
    }

    /** order_id, point_json (a JSON array of {lat, lon}, at most 16): kept as the order's "path". */
    static JsonObject syncPath(Req r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        JsonArray path = JsonParser.parseString(r.field("point_json")).getAsJsonArray();
        if (path.size() > 16) return fail("轨迹点过多");
        o.add("path", path);
        return ok();
    }

    /** order_id: OrderPriceEntity. */
    static JsonObject price(Req r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        JsonObject d = new JsonObject();
        d.addProperty("trip_price", money(o));
        d.addProperty("driver_service_tel", serviceTel(r.store));
        d.addProperty("mobile", Store.str(o, "passenger_mobile"));
        d.addProperty("imgurl", Store.str(o, "passenger_headimgurl"));
        for (String k : new String[] {"from_city", "from_location", "to_city", "to_location"}) d.addProperty(k, Store.str(o, k));
        d.addProperty("type", Store.num(o, "realtime_status") == 2 ? 1 : 0);
        d.addProperty("invoice_status", Store.num(o, "invoice_status"));
        d.addProperty("invoice_num", Store.num(o, "invoice_num"));
        d.addProperty("business_type", Store.num(o, "business_type"));
        return ok(d);
    }

    /**
     * order_id: the driver settles the fare. From fee entry (40) the metered fare is confirmed and the order awaits
     * payment (50); from 50 the driver confirms that the passenger paid in cash: paid (pay_method 0), done (60), and
     * the driver's socket gets the payment push (extraParams2 "offline_pay").
     */
    static JsonObject pay(Req r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        int st = Store.num(o, "status");
        if (st == 40) {
            o.addProperty("status", 50);
        } else if (st == 50 && Store.num(o, "pay_status") != 1) {
            o.addProperty("pay_status", 1);
            o.addProperty("pay_method", 0);
            o.addProperty("status", 60);
            o.addProperty("date", LocalDate.now(ZONE).toString());
            JsonObject paid = new JsonObject(); // the payment push, as for a passenger's own payment
            paid.addProperty("types", "1");
            paid.addProperty("extraParams2", "offline_pay");
            paid.addProperty("extraParams3", Store.str(o, "id"));
            r.server.push(r.token(), paid.toString());
        } else {
            return reply(501, "订单状态已变更", null);
        }
        JsonObject d = new JsonObject();
        d.addProperty("auto_report", 0);
        return ok(d);
    }

    /** order_id: OrderInvoiceEntity of a paid order; code 501 with the reason otherwise. */
    static JsonObject invoice(Req r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        if (Store.num(o, "pay_status") != 1) return reply(501, "订单未支付，暂不能打印发票", null);
        JsonObject c = r.store.obj("city_config"), d = new JsonObject();
        d.addProperty("status", Store.num(o, "invoice_num") > 0 ? 1 : 0);
        d.addProperty("order_id", Store.str(o, "id"));
        d.addProperty("invoice_id", Store.str(o, "id"));
        d.addProperty("company_no", Store.str(c, "company_no"));
        d.addProperty("connect_tel", Store.str(c, "driver_service_tel"));
        d.addProperty("vehicle_num", Store.str(r.account(), "vehicle_number"));
        for (String k : new String[] {"trip_start_date", "trip_start_time", "trip_end_time", "trip_unit_price", "trip_waiting_duration"}) {
            d.addProperty(k, Store.str(o, k));
        }
        d.addProperty("trip_distance", Store.str(o, "distance"));
        d.addProperty("price", money(o));
        d.addProperty("create_time", Store.str(o, "date"));
        return ok(d);
    }

    /** invoice_id (the order's id), print_status: counts a printed invoice. */
    static JsonObject printInvoice(Req r) {
        r.account();
        JsonObject o = r.store.find("city_orders", "id", r.field("invoice_id"));
        if (o == null) return fail("发票不存在");
        o.addProperty("invoice_num", Store.num(o, "invoice_num") + 1);
        o.addProperty("invoice_print_status", num(r.field("print_status")));
        return ok();
    }

    // ---- on and off duty ----

    /**
     * address (location JSON): the driver goes on duty ("on_duty" 1 on the account). A driver with an entry in
     * "city_report_notices" is refused with code 101 and {msg, mobile}: the app shows the notice and the number to call.
     */
    static JsonObject report(Req r) {
        JsonObject a = r.account();
        JsonObject notice = r.store.find("city_report_notices", "id", Store.str(a, "id"));
        if (notice != null) {
            JsonObject d = new JsonObject();
            d.addProperty("msg", Store.str(notice, "msg"));
            d.addProperty("mobile", serviceTel(r.store));
            return reply(101, "无法出车", d);
        }
        a.addProperty("on_duty", 1);
        a.addProperty("duty_address", r.field("address"));
        return ok();
    }

    /** address, handover_driver_id: off duty ("on_duty" 0); accepted, not yet started orders go to the chosen driver. */
    static JsonObject cancelReport(Req r) {
        JsonObject a = r.account();
        String to = r.field("handover_driver_id");
        if (!to.isEmpty()) {
            if (r.store.find("handover_drivers", "driver_id", to) == null) return fail("交接司机不存在");
            for (JsonObject o : orders(r.store)) {
                if (Store.num(o, "driver_id") == Store.num(a, "id") && Store.num(o, "status") == 11) o.addProperty("driver_id", num(to));
            }
        }
        a.addProperty("on_duty", 0);
        return ok();
    }

    /** HandoverEntity: handover_status 1 with the drivers to choose from while the driver holds accepted orders, else 0. */
    static JsonObject checkCancelReport(Req r) {
        int me = Store.num(r.account(), "id");
        boolean holds = false;
        for (JsonObject o : orders(r.store)) holds |= Store.num(o, "driver_id") == me && Store.num(o, "status") == 11;
        JsonArray drivers = new JsonArray();
        for (JsonElement e : r.store.list("handover_drivers")) {
            if (Store.num(e.getAsJsonObject(), "driver_id") != me) drivers.add(e);
        }
        JsonObject d = new JsonObject();
        d.addProperty("handover_status", holds && drivers.size() > 0 ? 1 : 0);
        d.add("handover_driver_list", drivers);
        return ok(d);
    }

    // ---- technical-service fee ----

    /** The package the driver picked on the meal page ("tec_drivers": meal_id, else the first) for the driver's vehicle: {vehicle_id, meal_id}. */
    static JsonObject selectedMeal(Req r) {
        JsonObject a = tecDriver(r);
        String meal = Store.str(a, "meal_id");
        if (meal.isEmpty() && r.store.list("tec_meals").size() > 0) meal = Store.str(r.store.list("tec_meals").get(0).getAsJsonObject(), "id");
        if (meal.isEmpty()) return fail("暂无可购买的套餐");
        JsonObject d = new JsonObject();
        d.addProperty("vehicle_id", Store.str(a, "vehicle_id"));
        d.addProperty("meal_id", meal);
        return ok(d);
    }

    /** meal_id, vehicle_id: a new unpaid fee order (ServerOrderEntity). */
    static JsonObject createTecOrder(Req r) {
        JsonObject a = tecDriver(r);
        JsonObject meal = r.store.find("tec_meals", "id", r.field("meal_id"));
        if (meal == null) return fail("套餐不存在");
        if (!r.field("vehicle_id").equals(Store.str(a, "vehicle_id"))) return fail("车辆信息有误");
        JsonObject o = new JsonObject();
        o.addProperty("id", r.store.nextId("tec_orders"));
        o.addProperty("driver_id", Store.num(r.account(), "id"));
        o.addProperty("vehicle_id", r.field("vehicle_id"));
        o.addProperty("meal_id", Store.str(meal, "id"));
        o.addProperty("meal_name", Store.str(meal, "meal_name"));
        o.addProperty("order_amount", Store.str(meal, "price"));
        o.addProperty("status", 0);
        o.addProperty("ctime", LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        o.addProperty("take_effect_time", "");
        r.store.list("tec_orders").add(o);
        return ok(tecOrderRow(o));
    }

    /** order_id: the WeChat pay request of an unpaid fee order of this driver (WXPayBuilder); the order stays unpaid. */
    static JsonObject wxPayTecOrder(Req r) {
        JsonObject a = r.account();
        JsonObject o = r.store.find("tec_orders", "id", r.field("order_id"));
        if (o == null || Store.num(o, "driver_id") != Store.num(a, "id")) return fail("订单不存在");
        if (Store.num(o, "status") == 1) return fail("订单已支付");
        JsonObject d = new JsonObject();
        d.addProperty("appid", "wx-stub-app");
        d.addProperty("partnerid", "stub-partner");
        d.addProperty("prepayid", "prepay-" + Store.str(o, "id"));
        d.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("sign", "stub-sign");
        o.addProperty("prepay_id", "prepay-" + Store.str(o, "id"));
        return ok(d);
    }

    /** page, page_count: the driver's paid fee orders (the payment records), newest first, as {list}. */
    static JsonObject tecOrderList(Req r) {
        int me = Store.num(r.account(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.store.list("tec_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.num(o, "driver_id") == me && Store.num(o, "status") == 1) rows.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", page(rows, r.field("page"), r.field("page_count"), o -> {
            JsonObject row = tecOrderRow(o);
            row.addProperty("order_id", Store.num(o, "id"));
            row.addProperty("meal_name", Store.str(o, "meal_name"));
            row.addProperty("take_effect_time", Store.str(o, "take_effect_time"));
            return row;
        }));
        return ok(d);
    }

    // ---- helpers ----

    /** The driver's entry in "tec_drivers" (id: the account's id; vehicle_id, meal_id), empty if none. */
    private static JsonObject tecDriver(Req r) {
        JsonObject t = r.store.find("tec_drivers", "id", Store.str(r.account(), "id"));
        return t == null ? new JsonObject() : t;
    }

    private static JsonObject tecOrderRow(JsonObject o) {
        JsonObject d = new JsonObject();
        d.addProperty("order_id", Store.str(o, "id"));
        d.addProperty("driver_id", Store.str(o, "driver_id"));
        d.addProperty("order_amount", Store.str(o, "order_amount"));
        d.addProperty("status", Store.str(o, "status"));
        d.addProperty("ctime", Store.str(o, "ctime"));
        d.addProperty("effective_time", Store.str(o, "take_effect_time"));
        return d;
    }

    /** CityOrderEntity of a list row; btn_status 1 (cancel, with its cost) or 2 (hand back) before the passenger is aboard. */
    private static JsonObject listRow(JsonObject o) {
        JsonObject d = new JsonObject();
        int st = Store.num(o, "status");
        d.addProperty("order_id", Store.num(o, "id"));
        d.addProperty("order_status", st);
        d.addProperty("realtime_status", Store.num(o, "realtime_status"));
        d.addProperty("business_type", Store.num(o, "business_type"));
        d.addProperty("pay_status", Store.num(o, "pay_status"));
        d.addProperty("btn_status", st == 10 || st == 11 || st == 20 ? (Store.num(o, "cancel_type") == 1 ? 1 : 2) : 0);
        d.addProperty("mobile", Store.str(o, "passenger_name"));
        d.addProperty("headimgurl", Store.str(o, "passenger_headimgurl"));
        d.addProperty("order_money", money(o));
        for (String k : new String[] {"appointment_time", "from_location", "to_location", "realtime_type", "travel_type"}) {
            d.addProperty(k, Store.str(o, k));
        }
        return d;
    }

    private interface Row {
        JsonObject of(JsonObject o);
    }

    /** One page (1-based, size rows; all rows when size is missing) of the rows, each as Row makes it. */
    private static JsonArray page(List<JsonObject> rows, String page, String size, Row row) {
        int p = Math.max(1, num(page)), n = num(size) > 0 ? num(size) : Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        List<JsonObject> newest = new ArrayList<>(rows);
        newest.sort((x, y) -> Integer.compare(Store.num(y, "id"), Store.num(x, "id")));
        for (int i = (int) Math.min((long) (p - 1) * n, newest.size()); i < newest.size() && out.size() < n; i++) {
            out.add(row.of(newest.get(i)));
        }
        return out;
    }

    private static List<JsonObject> orders(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("city_orders")) out.add(e.getAsJsonObject());
        return out;
    }

    /** The order named by order_id, if it is this driver's or not yet taken by anyone. */
    private static JsonObject order(Req r) {
        int me = Store.num(r.account(), "id");
        JsonObject o = r.store.find("city_orders", "id", r.field("order_id"));
        if (o == null) return null;
        int driver = Store.num(o, "driver_id");
        return driver == me || driver == 0 ? o : null;
    }

    /** The fare: trip_price plus the extra charges entered at the end of the trip, two decimals. */
    static String money(JsonObject o) {
        BigDecimal sum = new BigDecimal(amount(Store.str(o, "trip_price")));
        for (String k : new String[] {"road_toll", "stop_price", "surcharge"}) sum = sum.add(new BigDecimal(amount(Store.str(o, k))));
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A money field as entered: "" counts as 0; anything that is not a number is 0. */
    private static String amount(String s) {
        try {
            return new BigDecimal(s.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private static String serviceTel(Store store) {
        return Store.str(store.obj("city_config"), "driver_service_tel");
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The WebSocket price request of a driver on a trip (types "10", extraParams1 "get_order_real_price", extraParams3
     * the order id): the reply carries the order's current fare (extraParams2 "order_detail", extraParams1
     * "city_order_real_price", extraParams4 the fare); a city order not on a trip gets an empty fare, and a message
     * about no city order gets null (not answered here).
     */
    static JsonObject realPrice(Store store, JsonObject account, JsonObject msg) {
        JsonObject o = store.find("city_orders", "id", Store.str(msg, "extraParams3"));
        if (o == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("types", "10");
        out.addProperty("extraParams1", "city_order_real_price");
        out.addProperty("extraParams2", "order_detail");
        out.addProperty("extraParams3", Store.str(msg, "extraParams3"));
        boolean mine = Store.num(o, "driver_id") == Store.num(account, "id") && Store.num(o, "status") == 30;
        out.addProperty("extraParams4", mine ? money(o) : "");
        return out;
    }

    /**
     * The dispatcher: an on-duty city driver's heartbeat (location lat/lon) is offered each order no driver has taken
     * (driver_id 0) whose pickup lies within 10 km, once, as the order push the app's WebSocketService reads.
     */
    static List<String> dispatch(Store store, JsonObject account, JsonObject location) {
        List<String> pushes = new ArrayList<>();
        if (Store.num(account, "on_duty") != 1 || Store.num(account, "identity") != 2) return pushes;
        double lat = Double.parseDouble(Store.str(location, "lat")), lon = Double.parseDouble(Store.str(location, "lon"));
        for (JsonObject o : orders(store)) {
            if (Store.num(o, "driver_id") != 0 || o.has("offered_" + Store.num(account, "id"))) continue;
            double dLat = Double.parseDouble(Store.str(o, "from_latitude")) - lat;
            double dLon = (Double.parseDouble(Store.str(o, "from_longitude")) - lon) * Math.cos(Math.toRadians(lat));
            if (Math.hypot(dLat, dLon) * 111.2 > 10) continue;
            o.addProperty("offered_" + Store.num(account, "id"), 1);
            JsonObject push = new JsonObject();
            push.addProperty("types", "1");
            push.addProperty("extraParams2", "order_detail");
            push.addProperty("extraParams1", Store.num(o, "realtime_status") == 2 ? "city_appointment_order" : "city_real_time_order");
            push.addProperty("extraParams3", Store.str(o, "id"));
            push.addProperty("extraParams6", "您有新的" + Store.str(o, "realtime_type") + "订单");
            pushes.add(push.toString());
        }
        return pushes;
    }
}
