package com.dordeno.stub;

import static com.dordeno.stub.StubServer.fail;
import static com.dordeno.stub.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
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
 * Times are in seconds.
 */
final class IndexPaths {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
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
