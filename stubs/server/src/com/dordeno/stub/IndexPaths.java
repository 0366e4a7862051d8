/*
 * Answers the driver app's main-screen, mine-page, wallet and message requests from the shared
 * JSON store. register maps each path to a handler. Each handler reads the calling account through
 * r.account(), reads or changes the store's lists, and replies with ok or fail. A withdrawal needs
 * a purse with the chosen account bound by bindAccount and a code issued by withdrawCode and
 * checked through LoginPaths.takeCode. It then lowers cashable_balance and adds a withdrawal in
 * review plus a type 2 balance record, which withdrawals, withdrawal, balanceList and dayFlow
 * later list. readActivityMessages adds the account's id to read_by, which lowers the unread
 * counts that messages and publicInfo compute, and all days and months are formatted in
 * StubServer's ZONE from epoch seconds.
 */
package com.dordeno.stub;

import static com.dordeno.stub.StubServer.ZONE;
import static com.dordeno.stub.StubServer.fail;
import static com.dordeno.stub.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the main screen, the mine pages, wallet and messages.
 * Wallet state: "purses" (one per account_id: cashable_balance and the bound WeChat/Alipay accounts, wx_* and ali_*,
 * "" when unbound), "withdrawals" and "balance_records" (income and expense), each keyed by account_id. Messages:
 * "messages" for every driver, type 1 service and 2 activity, with "read_by" the ids of accounts that read it.
 * Main screen: "driver_index" holds what the server configures (countdowns in milliseconds, invitation pictures, UI
 * switches, the trip-rule dialog's config, the driver QR codes); the rest comes from the account (identity,
 * examine_status as AuthPaths keeps it, on_duty, headimgurl) and the other parts' lists. "faq": the help categories
 * (parent_id "0" at the top). Times are in seconds.
 */
final class IndexPaths {
    private static final int CASH_PAGE = 10;

    static void register(StubServer s) {
        s.handle("driver/v10.DriverWithdraw/apply", IndexPaths::cashInfo);
        s.handle("driver/v10.DriverWithdraw/auth", IndexPaths::bindAccount);
        s.handle("driver/v10.DriverWithdraw/code", IndexPaths::withdrawCode);
        s.handle("driver/v10.DriverWithdraw/submit", IndexPaths::withdraw);
        s.handle("driver/v10.DriverWithdraw/list", IndexPaths::withdrawals);
        s.handle("driver/v10.DriverWithdraw/detail", IndexPaths::withdrawal);
        s.handle("driver/v10.Purse/balance_list", IndexPaths::balanceList);
        s.handle("driver/v10.Message/getNotifyMessageList", IndexPaths::messages);
        s.handle("driver/v10.Message/readActivityNotifyMessage", IndexPaths::readActivityMessages);
        s.handle("driver/v10.Driver/getDriverIndex", IndexPaths::driverIndex);
        s.handle("driver/v10.FreightMine/baseInfo", IndexPaths::freightBaseInfo);
        s.handle("driver/v10.Driver/updateAvatar", IndexPaths::updateAvatar);
        s.handle("driver/v10.Driver/capitalList", r -> dayFlow(r, "balance_records"));
        s.handle("driver/v10.FreightMine/dailyAccount", r -> dayFlow(r, "freight_purse"));
        s.handle("driver/v10.Faq/getCategory", IndexPaths::faqCategories);
        s.handle("driver/v10.driver/getDriverErweima", r -> {
            r.account();
            return ok(config(r).get("qr_codes"));
        });
    }

    // ---- main screen and mine pages ----

    private static JsonObject config(Req r) {
        return r.store.obj("driver_index");
    }

    /** The app's certification state (1 passed, 10 in review, -1 refused, 0 none) of the store's examine_status (2, 1, 0, -1). */
    private static int examine(int status) {
        switch (status) {
            case 2: return 1;
            case 1: return 10;
            case 0: return -1;
            default: return 0;
        }
    }

    private static int vehicleExamine(JsonObject a) {
        return examine(Store.num(a, a.has("vehicle_examine_status") ? "vehicle_examine_status" : "examine_status"));
    }

    /** The account's entries of a list whose owner field names it. */
    private static List<JsonObject> owned(Req r, String list, String owner) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.store.list(list)) {
            if (Store.num(e.getAsJsonObject(), owner) == Store.num(r.account(), "id")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** PublicInfoEntity: the service number, the invitation pictures and the unread activity notifications. */
    private static JsonObject publicInfo(Req r) {
        JsonObject p = config(r).getAsJsonObject("public_info").deepCopy();
        p.addProperty("driver_service_tel", Store.str(r.store.obj("city_config"), "driver_service_tel"));
        int unread = 0;
        for (JsonElement e : r.store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (Store.str(m, "type").equals("2") && !readBy(m, Store.str(r.account(), "id"))) unread++;
        }
        p.addProperty("notify_message_count", unread);
        p.addProperty("driverStatus", 1);
        p.addProperty("vehicleStatus", 1);
        return p;
    }

    /**
     * UserInfoEntity: driver_user (identity 1 intercity, 2/3 city, 0 not certified), city_info and intercity_info with
     * the certification state (examine_info), public_info, trip_rule_info (the driver's published trips) and ui_switch;
     * city_info's complete_count: the city orders the driver completed today.
     */
    static JsonObject driverIndex(Req r) {
        JsonObject a = r.account(), c = config(r);
        int me = Store.num(a, "id");
        int travel = 0, delivery = 0;
        for (JsonObject l : owned(r, "lines", "account_id")) {
            if (Store.num(l, "status") != 1) continue;
            travel |= Store.num(l, "opened_travel");
            delivery |= Store.num(l, "opened_delivery");
        }
        int paidFee = 0;
        for (JsonObject o : owned(r, "tec_orders", "driver_id")) paidFee |= Store.num(o, "status") == 1 ? 1 : 0;
        JsonObject u = new JsonObject();
        u.addProperty("driver_id", me);
        u.addProperty("driver_name", Store.str(a, "driver_name"));
        u.addProperty("vehicle_number", Store.str(a, "vehicle_number"));
        u.addProperty("is_sign_up", Store.num(a, a.has("on_duty") ? "on_duty" : "is_sign_up"));
        u.addProperty("in_company", Store.num(a, "in_company"));
        u.addProperty("technology_is_effective", a.has("technology_is_effective") ? Store.num(a, "technology_is_effective") : paidFee);
        u.addProperty("opened_delivery", delivery);
        u.addProperty("opened_travel", travel);
        u.addProperty("headimgurl", Store.str(a, "headimgurl"));
        u.addProperty("total_passenger", a.has("vehicle") ? Store.num(a.getAsJsonObject("vehicle"), "total_passenger") : 0);
        u.addProperty("identity", Store.num(a, "identity"));
        u.addProperty("amap_terminal_id", 0);

        JsonObject exam = new JsonObject();
        int status = examine(Store.num(a, "examine_status")), car = Store.str(a, "vehicle_number").isEmpty() ? 0 : 1;
        exam.addProperty("examine_status", status);
        exam.addProperty("driver_examine_status", status);
        exam.addProperty("vehicle_examine_status", vehicleExamine(a));
        exam.addProperty("car_join", car);
        exam.addProperty("driver_car_join", car);
        exam.addProperty("examine_msg", Store.str(a, "examine_reason"));
        exam.addProperty("reason", Store.str(a, "examine_reason"));

        String today = format(Instant.now().getEpochSecond(), "yyyy-MM-dd");
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonObject b : owned(r, "balance_records", "account_id")) {
            if (Store.num(b, "type") == 1 && format(b.get("create_time").getAsLong(), "yyyy-MM-dd").equals(today)) {
                paid = paid.add(new BigDecimal(Store.str(b, "price")));
            }
        }
        int completed = 0;
        for (JsonObject o : owned(r, "city_orders", "driver_id")) completed += Store.num(o, "status") == 60 && today.equals(Store.str(o, "date")) ? 1 : 0;
        JsonObject city = c.getAsJsonObject("city_info").deepCopy();
        city.addProperty("complete_count", completed);
        city.addProperty("paid", paid.setScale(2, RoundingMode.DOWN).toPlainString());
        city.add("examine_info", exam);

        int taken = 0;
        for (JsonObject o : owned(r, "intercity_orders", "driver_id")) taken += Store.num(o, "status") >= 10 && Store.num(o, "status") < 40 ? 1 : 0;
        List<JsonObject> trips = owned(r, "trips", "account_id");
        JsonObject intercity = c.getAsJsonObject("intercity_info").deepCopy();
        intercity.addProperty("trip_count", trips.size());
        intercity.addProperty("passenger_order_count", taken);
        intercity.add("examine_info", exam);

        JsonArray rules = new JsonArray();
        for (JsonObject t : trips) {
            JsonObject rule = new JsonObject();
            for (String k : new String[] {"line_id", "from_area_id", "to_area_id", "rule_id", "is_repeat", "share_trip_img_url"}) rule.add(k, t.get(k));
            rules.add(rule);
        }
        JsonObject tripRules = new JsonObject();
        tripRules.add("config", c.get("trip_rule_config"));
        tripRules.add("trip_rules", rules);

        JsonObject data = new JsonObject();
        data.add("driver_user", u);
        data.add("city_info", city);
        data.add("intercity_info", intercity);
        data.add("public_info", publicInfo(r));
        data.add("trip_rule_info", tripRules);
        data.add("ui_switch", c.get("ui_switch"));
        return ok(data);
    }

    /**
     * UserInfoHuoYunEntity of the freight carrier: carrier and vehicle with their certification state (1 passed, 10 in
     * review, -1 refused), app_driver, public_info and operate_status (1 taking orders).
     */
    static JsonObject freightBaseInfo(Req r) {
        JsonObject a = r.account();
        JsonObject carrier = new JsonObject();
        carrier.addProperty("carrier_id", Store.num(a, "id"));
        carrier.addProperty("carrier_name", Store.str(a, "driver_name"));
        carrier.addProperty("status", examine(Store.num(a, "examine_status")));
        carrier.addProperty("examine_result", Store.str(a, "examine_reason"));
        carrier.addProperty("amap_terminal_id", 0);
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("status", vehicleExamine(a));
        vehicle.addProperty("examine_result", Store.str(a, "vehicle_examine_reason"));
        vehicle.addProperty("vehicle_number", Store.str(a, "vehicle_number"));
        JsonObject driver = new JsonObject();
        driver.addProperty("driver_name", Store.str(a, "driver_name"));
        driver.addProperty("headimgurl_format", Store.str(a, "headimgurl"));
        JsonObject data = new JsonObject();
        data.add("carrier", carrier);
        data.add("vehicle", vehicle);
        data.add("app_driver", driver);
        data.add("public_info", publicInfo(r));
        data.addProperty("operate_status", a.has("freight_working") && a.get("freight_working").getAsBoolean() ? 1 : 0);
        data.addProperty("amap_trid", 0);
        return ok(data);
    }

    /** img (multipart): the new avatar, served at its own path and kept as the account's headimgurl (UploadAvater). */
    static JsonObject updateAvatar(Req r) {
        JsonObject a = r.account();
        Req.Part img = r.file("img");
        if (img == null || img.data.length == 0) return fail("请选择图片");
        a.addProperty("avatar_version", Store.num(a, "avatar_version") + 1);
        String path = "avatars/" + Store.num(a, "id") + "-" + Store.num(a, "avatar_version") + ".jpg";
        r.server.generated.put(path, img.data);
        a.addProperty("headimgurl", r.server.baseUrl() + path);
        JsonObject data = new JsonObject();
        data.addProperty("headimgurl", Store.str(a, "headimgurl"));
        return ok(data);
    }

    /**
     * date (yyyy-MM-dd), page, page_size: that day's entries of the list, newest first (RunningWaterData: the day's income
     * total, the count of entries and that page, each with its time, note and signed amount). Entries of type 2 are
     * expenses; the freight purse holds income only.
     */
    static JsonObject dayFlow(Req r, String list) {
        String date = r.field("date");
        List<JsonObject> day = new ArrayList<>();
        BigDecimal income = BigDecimal.ZERO;
        for (JsonObject e : newestFirst(r, list)) {
            if (!format(e.get("create_time").getAsLong(), "yyyy-MM-dd").equals(date)) continue;
            day.add(e);
            if (Store.num(e, "type") != 2) income = income.add(new BigDecimal(Store.str(e, "price")));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject e : slice(day, Math.max(1, intField(r, "page")), Math.max(1, intField(r, "page_size")))) {
            JsonObject o = new JsonObject();
            o.addProperty("ctime", format(e.get("create_time").getAsLong(), "yyyy-MM-dd HH:mm"));
            o.addProperty("description", Store.str(e, "note"));
            o.addProperty("change_explain", (Store.num(e, "type") == 2 ? "-" : "+") + Store.str(e, "price"));
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("today_amount", income.doubleValue());
        data.addProperty("record_count", day.size());
        data.add("income_list", rows);
        return ok(data);
    }

    /** cate_id (none: the top level): the help categories under it (CategoryData, one page). */
    static JsonObject faqCategories(Req r) {
        r.account();
        String parent = r.field("cate_id").isEmpty() ? "0" : r.field("cate_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : r.store.list("faq")) {
            if (Store.str(e.getAsJsonObject(), "parent_id").equals(parent)) list.add(e);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.addProperty("per_page", Math.max(1, list.size()));
        data.addProperty("current_page", 1);
        data.addProperty("last_page", 1);
        data.add("data", list);
        return ok(data);
    }

    // ---- wallet ----

    /** The account's purse, made with nothing in it on first use. */
    static JsonObject purse(Req r) {
        JsonObject a = r.account();
        JsonObject p = r.store.find("purses", "account_id", Store.str(a, "id"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("account_id", Store.num(a, "id"));
            p.addProperty("cashable_balance", "0.00");
            for (String k : new String[] {"wx_openid", "wx_nickname", "wx_headimgurl", "ali_user_id", "ali_nick_name", "ali_avatar"}) {
                p.addProperty(k, "");
            }
            r.store.list("purses").add(p);
        }
        return p;
    }

    /** JCashEntity: the balance that can be withdrawn and the bound accounts. */
    static JsonObject cashInfo(Req r) {
        JsonObject a = r.account(), p = purse(r);
        JsonObject driver = new JsonObject();
        driver.addProperty("id", Store.num(a, "id"));
        driver.addProperty("mobile", Store.str(a, "mobile"));
        driver.addProperty("cashable_balance", Store.str(p, "cashable_balance"));
        JsonObject transfer = new JsonObject();
        for (String k : new String[] {"wx_openid", "wx_nickname", "wx_headimgurl", "ali_user_id", "ali_nick_name", "ali_avatar"}) {
            transfer.addProperty(k, Store.str(p, k));
        }
        transfer.addProperty("driver_id", Store.num(a, "id"));
        JsonObject data = new JsonObject();
        data.add("driver", driver);
        data.add("transfer", transfer);
        return ok(data);
    }

    /** method 2 (WeChat) or 3 (Alipay), code: the platform's authorisation code; binds that account. */
    static JsonObject bindAccount(Req r) {
        JsonObject p = purse(r);
        String code = r.field("code");
        if (code.isEmpty()) return fail("授权失败");
        if (r.field("method").equals("2")) {
            p.addProperty("wx_openid", "wx-" + code);
            p.addProperty("wx_nickname", "微信用户");
        } else if (r.field("method").equals("3")) {
            p.addProperty("ali_user_id", "ali-" + code);
            p.addProperty("ali_nick_name", "支付宝用户");
        } else {
            return fail("不支持的提现方式");
        }
        return ok();
    }

    /** Sends the withdrawal code to the account's mobile (printed to the log). */
    static JsonObject withdrawCode(Req r) {
        LoginPaths.issueCode(r.store, "withdraw", Store.str(r.account(), "mobile"));
        return ok(new JsonObject());
    }

    /** price, method (2 WeChat, 3 Alipay, bound), code: 1 to 3000 and within the balance; recorded as in review. */
    static JsonObject withdraw(Req r) {
        JsonObject a = r.account(), p = purse(r);
        BigDecimal price, balance = new BigDecimal(Store.str(p, "cashable_balance"));
        try {
            price = new BigDecimal(r.field("price")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return fail("请输入正确的提现金额");
        }
        if (price.compareTo(BigDecimal.ONE) < 0) return fail("最少提现金额为1元以上");
        if (price.compareTo(new BigDecimal(3000)) > 0) return fail("已超过单日最高可提现限额");
        if (price.compareTo(balance) > 0) return fail("超过最高可提现金额");
        String method = r.field("method");
        String bound = method.equals("2") ? Store.str(p, "wx_openid") : method.equals("3") ? Store.str(p, "ali_user_id") : "";
        if (bound.isEmpty()) return fail("请先绑定提现账户");
        if (!LoginPaths.takeCode(r.store, "withdraw", Store.str(a, "mobile"), r.field("code"))) return fail("验证码错误");

        p.addProperty("cashable_balance", balance.subtract(price).toPlainString());
        long now = Instant.now().getEpochSecond();
        JsonObject w = new JsonObject();
        int id = r.store.nextId("withdrawals");
        w.addProperty("id", id);
        w.addProperty("account_id", Store.num(a, "id"));
        w.addProperty("withdraw_sn", "W" + format(now, "yyyyMMdd") + String.format("%04d", id));
        w.addProperty("price", price.toPlainString());
        w.addProperty("method", Integer.parseInt(method));
        w.addProperty("status", 1);
        w.addProperty("create_time", now);
        r.store.list("withdrawals").add(w);
        JsonObject b = new JsonObject();
        b.addProperty("id", r.store.nextId("balance_records"));
        b.addProperty("account_id", Store.num(a, "id"));
        b.addProperty("order_id", 0);
        b.addProperty("class_id", 3);
        b.addProperty("type", 2);
        b.addProperty("price", price.toPlainString());
        b.addProperty("note", "提现");
        b.addProperty("pay_method", method.equals("2") ? "1" : "2");
        b.addProperty("status", 1);
        b.addProperty("create_time", now);
        r.store.list("balance_records").add(b);
        return ok();
    }

    /** page: the account's withdrawals, newest first, ten a page (JCashInfoEntity). */
    static JsonObject withdrawals(Req r) {
        List<JsonObject> mine = newestFirst(r, "withdrawals");
        int page = Math.max(1, intField(r, "page"));
        JsonArray list = new JsonArray();
        for (JsonObject w : slice(mine, page, CASH_PAGE)) {
            JsonObject o = new JsonObject();
            for (String k : new String[] {"id", "price", "method", "status", "create_time"}) o.add(k, w.get(k));
            o.addProperty("year_month", format(w.get("create_time").getAsLong(), "yyyyMM"));
            list.add(o);
        }
        return ok(list);
    }

    /** id: one of the account's withdrawals in full (JCashDetailEntity). */
    static JsonObject withdrawal(Req r) {
        JsonObject p = purse(r);
        for (JsonObject w : newestFirst(r, "withdrawals")) {
            if (!Store.str(w, "id").equals(r.field("id"))) continue;
            JsonObject o = w.deepCopy();
            o.remove("account_id");
            o.addProperty("account_name", Store.str(p, Store.num(w, "method") == 2 ? "wx_nickname" : "ali_nick_name"));
            return ok(o);
        }
        return fail("记录不存在");
    }

    /** page, limit (months a page), type (1 income, 2 expense, else all): records grouped by month (BalanceListEntity). */
    static JsonObject balanceList(Req r) {
        String type = r.field("type");
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject b : newestFirst(r, "balance_records")) {
            if ((type.equals("1") || type.equals("2")) && !Store.str(b, "type").equals(type)) continue;
            long t = b.get("create_time").getAsLong();
            JsonObject o = b.deepCopy();
            o.remove("account_id");
            o.addProperty("driver_id", Store.str(b, "account_id"));
            o.addProperty("ctime", format(t, "yyyy-MM-dd HH:mm"));
            months.computeIfAbsent(format(t, "yyyy年MM月"), k -> new JsonArray()).add(o);
        }
        List<JsonObject> groups = new ArrayList<>();
        months.forEach((time, list) -> {
            JsonObject g = new JsonObject();
            g.addProperty("time", time);
            g.add("list", list);
            groups.add(g);
        });
        JsonArray data = new JsonArray();
        slice(groups, Math.max(1, intField(r, "page")), Math.max(1, intField(r, "limit"))).forEach(data::add);
        return ok(data);
    }

    // ---- messages ----

    /** page, page_count, type (1 service, 2 activity): that page of messages, newest first, and the activity notifications not yet read. */
    static JsonObject messages(Req r) {
        String me = Store.str(r.account(), "id");
        List<JsonObject> all = new ArrayList<>();
        int unread = 0;
        for (JsonElement e : r.store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (Store.str(m, "type").equals("2") && !readBy(m, me)) unread++;
            if (Store.str(m, "type").equals(r.field("type"))) all.add(0, m);
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : slice(all, Math.max(1, intField(r, "page")), Math.max(1, intField(r, "page_count")))) {
            JsonObject o = new JsonObject();
            for (String k : new String[] {"title", "body", "url", "is_share", "share_img", "pic", "create_time"}) o.add(k, m.get(k));
            o.add("ctime", m.get("create_time"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("msg_count", unread);
        data.add("list", list);
        return ok(data);
    }

    /** Marks every activity notification read for the account. */
    static JsonObject readActivityMessages(Req r) {
        String me = Store.str(r.account(), "id");
        for (JsonElement e : r.store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!Store.str(m, "type").equals("2") || readBy(m, me)) continue;
            if (!m.has("read_by")) m.add("read_by", new JsonArray());
            m.getAsJsonArray("read_by").add(Integer.parseInt(me));
        }
        return ok();
    }

    private static boolean readBy(JsonObject m, String accountId) {
        if (!m.has("read_by")) return false;
        for (JsonElement id : m.getAsJsonArray("read_by")) if (id.getAsString().equals(accountId)) return true;
        return false;
    }

    // ---- helpers ----

    /** The account's entries of a list, newest (greatest create_time) first. */
    private static List<JsonObject> newestFirst(Req r, String name) {
        String me = Store.str(r.account(), "id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : r.store.list(name)) {
            if (Store.str(e.getAsJsonObject(), "account_id").equals(me)) mine.add(e.getAsJsonObject());
        }
        mine.sort((x, y) -> Long.compare(y.get("create_time").getAsLong(), x.get("create_time").getAsLong()));
        return mine;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** A numeric field, 0 when absent or not a number. */
    private static int intField(Req r, String name) {
        try {
            return Integer.parseInt(r.field(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(long seconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(seconds).atZone(ZONE));
    }
}
