package com.dordeno.stub;

import static com.dordeno.stub.StubServer.ZONE;
import static com.dordeno.stub.StubServer.fail;
import static com.dordeno.stub.StubServer.ok;
import static com.dordeno.stub.StubServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Paths of freight orders (logistics, the freight home), for the carrier account (identity 4).
 *
 * <p>data.json keys: "freight_orders" (each entry only what differs from "freight_order_defaults"; "carrier_account_id"
 * names the carrier the shipper dispatched it to, "answered" says whether the carrier has accepted or refused it),
 * "freight_areas" (the province/city/district tree), "freight_lines", "freight_vehicles", "freight_eval_tags",
 * "freight_credit_log", "freight_purse" (freight income entries, settlement_status 0 unsettled, 1 settled).
 *
 * <p>Order statuses: 0 waiting for the shipper to start the agreement, 9 for the shipper to sign, 10 for the carrier to
 * sign, 20 to load, 30 in transit, 40/50 to pay, 60 done; 1 the carrier refused the dispatch, 2 refused the agreement,
 * 3 the shipper cancelled. The shipper here answers at once: on acceptance it starts and signs the agreement (10), and
 * when reminded to pay it pays (60, an unsettled purse entry).
 */
final class FreightPaths {
    private static final String P = "driver/v10.";
    private static final List<String> INTERNAL = Arrays.asList("carrier_account_id", "answered");
    private static final int PAGE = 10;

    static void register(StubServer s) {
        s.handle(P + "FreightOrder/list", FreightPaths::list);
        s.handle(P + "FreightOrder/detail", r -> {
            JsonObject o = mine(r, false);
            return o == null ? fail("订单不存在") : ok(view(r, o));
        });
        s.handle(P + "FreightOrder/receiveOrder", r -> answer(r, true));
        s.handle(P + "FreightOrder/cancelOrder", r -> answer(r, false));
        s.handle(P + "FreightProtocol/contract", FreightPaths::contract);
        s.handle(P + "FreightProtocol/sign", FreightPaths::sign);
        s.handle(P + "FreightOrder/protocolSubmit", FreightPaths::protocolSubmit);
        s.handle(P + "FreightOrder/load", FreightPaths::load);
        s.handle(P + "FreightOrder/remind", FreightPaths::remind);
        s.handle(P + "FreightOrder/upload", FreightPaths::upload);
        s.handle(P + "FreightOrderComplain/upload", FreightPaths::upload);
        s.handle(P + "FreightOrder/uploadSubmit", FreightPaths::uploadSubmit);
        s.handle(P + "FreightOrderComplain/submit", FreightPaths::complain);
        s.handle(P + "FreightOrderEvaluate/form", FreightPaths::evaluateForm);
        s.handle(P + "FreightOrderEvaluate/submit", FreightPaths::evaluate);
        s.handle(P + "FreightMine/creditScore", FreightPaths::creditScore);
        s.handle(P + "FreightVehicle/index", r -> ok(strip(own(r, "freight_vehicles"), "account_id")));
        s.handle(P + "FreightCarrierLine/area", r -> ok(r.store.list("freight_areas")));
        s.handle(P + "FreightCarrierLine/myLine", FreightPaths::myLines);
        s.handle(P + "FreightCarrierLine/addCarrierLine", FreightPaths::addLine);
        s.handle(P + "FreightCarrierLine/delLine", FreightPaths::delLine);
        s.handle(P + "FreightCarrier/report", r -> working(r, true));
        s.handle(P + "FreightCarrier/cancelReport", r -> working(r, false));
        s.handle(P + "FreightPurse/getVariousPrice", FreightPaths::purse);
        s.handle(P + "FreightPurse/balance_list", FreightPaths::balanceList);
    }

    /** page, data_type: 0 all, 1 to confirm (0, 9, 10), 2 to load (20), 3 in transit (30), 4 to pay (40, 50). */
    static JsonObject list(Req r) {
        JsonObject a = r.account();
        List<Integer> statuses;
        switch (r.field("data_type")) {
            case "1": statuses = Arrays.asList(0, 9, 10); break;
            case "2": statuses = Arrays.asList(20); break;
            case "3": statuses = Arrays.asList(30); break;
            case "4": statuses = Arrays.asList(40, 50); break;
            default: statuses = null;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.store.list("freight_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (isMine(o, a) && o.get("answered").getAsBoolean() && (statuses == null || statuses.contains(Store.num(o, "order_status")))) {
                found.add(0, o); // newest first
            }
        }
        JsonArray page = new JsonArray();
        int from = (Math.max(1, num(r.field("page"))) - 1) * PAGE;
        for (int i = from; i < Math.min(found.size(), from + PAGE); i++) page.add(view(r, found.get(i)));
        return ok(page);
    }

    /** order_id; accept: the dispatched order becomes the carrier's, refuse: status 1. */
    static JsonObject answer(Req r, boolean accept) {
        JsonObject o = mine(r, false);
        if (o == null) return fail("订单不存在");
        if (o.get("answered").getAsBoolean()) return fail("该订单已处理");
        o.addProperty("answered", true);
        if (accept) {
            o.addProperty("order_status", 10);
            o.addProperty("protocol_status", 1);
            detail(o).addProperty("protocol_shipper_time", now());
            return reply(1, "接单成功", null);
        }
        o.addProperty("order_status", 1);
        o.addProperty("cancel_time", now());
        return reply(1, "已拒绝该订单", null);
    }

    /** order_id of an order waiting for the carrier's signature: the e-sign page where the carrier signs. */
    static JsonObject contract(Req r) {
        JsonObject o = mine(r, true);
        if (o == null || Store.num(o, "order_status") != 10) return fail("当前订单无需签署协议");
        JsonObject data = new JsonObject();
        data.addProperty("pageUrl", r.server.baseUrl() + P + "FreightProtocol/sign?order_id=" + Store.str(o, "order_id")
                + "&token=" + r.token());
        return ok(data);
    }

    /** The e-sign page (order_id, token): shows the agreement; with confirm=1 (its sign button) the carrier signs. */
    static JsonObject sign(Req r) {
        JsonObject o = mine(r, true);
        if (o == null) return fail("订单不存在");
        JsonObject page = new JsonObject();
        page.addProperty("protocol_content", Store.str(view(r, o), "protocol_content"));
        if (r.field("confirm").equals("1")) {
            if (Store.num(o, "order_status") != 10) return fail("当前订单无需签署协议");
            o.addProperty("order_status", 20);
            o.addProperty("protocol_status", 2);
            detail(o).addProperty("protocol_carrier_time", now());
        }
        page.addProperty("signed", Store.num(o, "protocol_status") == 2);
        return ok(page);
    }

    /** order_id, data_type 0: the carrier refuses the agreement (status 2). */
    static JsonObject protocolSubmit(Req r) {
        JsonObject o = mine(r, true);
        if (o == null || Store.num(o, "order_status") != 10) return fail("当前订单无需签署协议");
        if (!r.field("data_type").equals("0")) return fail("参数错误");
        o.addProperty("order_status", 2);
        o.addProperty("cancel_time", now());
        return reply(1, "已拒绝签署协议", null);
    }

    /** order_id, data_type 1 loaded (20 to 30) or 2 unloaded (30 to 40), carrier_location, latitude, longitude. */
    static JsonObject load(Req r) {
        JsonObject o = mine(r, true);
        if (o == null) return fail("订单不存在");
        boolean loaded = r.field("data_type").equals("1");
        if (!loaded && !r.field("data_type").equals("2")) return fail("参数错误");
        if (Store.num(o, "order_status") != (loaded ? 20 : 30)) return fail("订单状态已变更");
        o.addProperty("order_status", loaded ? 30 : 40);
        o.addProperty(loaded ? "load_time" : "unload_time", now());
        return reply(1, loaded ? "装货成功" : "卸货成功", null);
    }

    /** order_id of an order waiting for payment: the shipper is reminded and pays, the freight goes to the purse. */
    static JsonObject remind(Req r) {
        JsonObject o = mine(r, true);
        int status = o == null ? 0 : Store.num(o, "order_status");
        if (status != 40 && status != 50) return fail("当前订单无需提醒支付");
        o.addProperty("order_status", 60);
        o.addProperty("pay_time", now());
        JsonObject entry = new JsonObject();
        entry.addProperty("id", r.store.nextId("freight_purse"));
        entry.addProperty("account_id", Store.num(r.account(), "id"));
        entry.addProperty("order_id", Store.num(o, "order_id"));
        entry.addProperty("price", Store.str(view(r, o), "freight_total_format"));
        entry.addProperty("note", "运费收入");
        entry.addProperty("create_time", now());
        entry.addProperty("settlement_status", 0);
        r.store.list("freight_purse").add(entry);
        return reply(1, "已提醒托运人支付，托运人已支付", null);
    }

    /** Multipart img: recorded under a new file name, its bytes served at that path. */
    static JsonObject upload(Req r) {
        r.account();
        Req.Part img = r.file("img");
        if (img == null || img.data.length == 0) return fail("请选择图片");
        String name = "freight/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        JsonObject kept = new JsonObject();
        kept.addProperty("filename", name);
        kept.addProperty("size", img.data.length);
        r.store.list("freight_uploads").add(kept);
        r.server.generated.put(name, img.data);
        return ok(picture(r, name));
    }

    /** order_id, load_pics, unload_pics, receipt_pics: comma lists of uploaded (or already kept) file names. */
    static JsonObject uploadSubmit(Req r) {
        JsonObject o = mine(r, true);
        if (o == null) return fail("订单不存在");
        Map<String, JsonArray> lists = new LinkedHashMap<>();
        for (String kind : new String[] {"load_pics", "unload_pics", "receipt_pics"}) {
            JsonArray pics = new JsonArray();
            for (String name : r.field(kind).split(",")) {
                if (name.isEmpty()) continue;
                if (r.store.find("freight_uploads", "filename", name) == null && !has(detail(o), kind + "_format", name)) {
                    return fail("图片不存在");
                }
                pics.add(picture(r, name));
            }
            lists.put(kind + "_format", pics);
        }
        lists.forEach(detail(o)::add);
        return reply(1, "上传成功", null);
    }

    /** order_id, complain_detail, contact_tel, complain_pic (uploaded file names). */
    static JsonObject complain(Req r) {
        JsonObject o = mine(r, true);
        if (o == null) return fail("订单不存在");
        if (r.field("complain_detail").trim().isEmpty() || r.field("contact_tel").trim().isEmpty()) return fail("请填写投诉内容和联系电话");
        JsonObject c = new JsonObject();
        c.addProperty("id", r.store.nextId("freight_complaints"));
        c.addProperty("order_id", Store.num(o, "order_id"));
        for (String f : new String[] {"complain_detail", "complain_pic", "contact_tel"}) c.addProperty(f, r.field(f));
        c.addProperty("create_time", now());
        r.store.list("freight_complaints").add(c);
        return reply(1, "投诉已提交", null);
    }

    /** order_id: the tags a carrier may pick, in four groups, each by rating (good, middle, bad). */
    static JsonObject evaluateForm(Req r) {
        if (mine(r, true) == null) return fail("订单不存在");
        JsonObject form = new JsonObject();
        JsonObject tags = r.store.obj("freight_eval_tags");
        for (int g = 1; g <= 4; g++) {
            JsonObject group = new JsonObject();
            for (String level : new String[] {"good", "middle", "bad"}) {
                JsonArray list = new JsonArray();
                for (JsonElement t : tags.getAsJsonArray("tags_" + g)) {
                    JsonObject tag = t.getAsJsonObject();
                    if (!Store.str(tag, "level").equals(level)) continue;
                    JsonObject item = new JsonObject();
                    item.add("tag_id", tag.get("tag_id"));
                    item.add("tag_name", tag.get("tag_name"));
                    item.addProperty("is_check", false);
                    list.add(item);
                }
                group.add(level, list);
            }
            form.add("tags_" + g, group);
        }
        return ok(form);
    }

    /** order_id, eval_scores (0 good, -1 middle, -2 bad), tags_1..tags_4 (tag ids), eval_content: once, when done. */
    static JsonObject evaluate(Req r) {
        JsonObject o = mine(r, true);
        if (o == null || Store.num(o, "order_status") != 60) return fail("订单未完成，暂不能评价");
        if (Store.num(o, "eval_carrier_confirm") == 1) return fail("该订单已评价");
        int score = num(r.field("eval_scores"));
        if (!Arrays.asList("0", "-1", "-2").contains(r.field("eval_scores"))) return fail("请选择评价等级");
        JsonObject d = new JsonObject();
        JsonObject tags = r.store.obj("freight_eval_tags");
        for (int g = 1; g <= 4; g++) {
            JsonArray picked = new JsonArray();
            for (String id : r.field("tags_" + g).split(",")) {
                for (JsonElement t : tags.getAsJsonArray("tags_" + g)) {
                    if (Store.str(t.getAsJsonObject(), "tag_id").equals(id)) {
                        JsonObject item = new JsonObject();
                        item.add("tag_id", t.getAsJsonObject().get("tag_id"));
                        item.add("tag_name", t.getAsJsonObject().get("tag_name"));
                        item.addProperty("is_check", true);
                        picked.add(item);
                    }
                }
            }
            d.add("tags_" + g + "_format", picked);
        }
        d.addProperty("eval_scores", score);
        d.addProperty("eval_scores_format", score == 0 ? "好评" : score == -1 ? "中评" : "差评");
        d.addProperty("eval_content", r.field("eval_content"));
        o.add("evaluate_detail", d);
        o.addProperty("eval_carrier_confirm", 1);
        o.addProperty("eval_carrier_scores", score);
        return reply(1, "评价成功", null);
    }

    /** page: the carrier's score (100 plus its log) and its log, newest first. */
    static JsonObject creditScore(Req r) {
        List<JsonObject> log = own(r, "freight_credit_log");
        int score = 100;
        for (JsonObject e : log) score += Store.num(e, "score");
        JsonObject carrier = new JsonObject();
        carrier.addProperty("carrier_id", Store.num(r.account(), "id"));
        carrier.addProperty("credit_score", score);
        carrier.addProperty("credit_score_bg", score >= 100 ? 3 : score >= 80 ? 2 : 1);
        carrier.addProperty("credit_score_format", score >= 100 ? "信用极好" : score >= 80 ? "信用良好" : "信用一般");
        JsonArray list = new JsonArray();
        int from = (Math.max(1, num(r.field("page"))) - 1) * PAGE;
        for (int i = log.size() - 1 - from; i >= 0 && i > log.size() - 1 - from - PAGE; i--) {
            JsonObject e = log.get(i), item = new JsonObject();
            int s = Store.num(e, "score");
            item.addProperty("score", s);
            item.addProperty("score_format", (s > 0 ? "+" : "") + s);
            item.add("info_eval_scores_format", e.get("info_eval_scores_format"));
            item.addProperty("create_time_format", format("yyyy-MM-dd HH:mm", Store.num(e, "create_time")));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("freight_carrier", carrier);
        data.add("list", list);
        return ok(data);
    }

    static JsonObject myLines(Req r) {
        JsonArray list = strip(own(r, "freight_lines"), "account_id");
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.add("list", list);
        return ok(data);
    }

    /** load_area3_id, unload_area3_id: two districts (third level of the area tree), both required. */
    static JsonObject addLine(Req r) {
        JsonObject a = r.account();
        JsonObject load = district(r.store, r.field("load_area3_id")), unload = district(r.store, r.field("unload_area3_id"));
        if (load == null || unload == null) return fail("请选择装货地和卸货地");
        for (JsonObject l : own(r, "freight_lines")) {
            if (Store.str(l, "load_area3_id").equals(Store.str(load, "id")) && Store.str(l, "unload_area3_id").equals(Store.str(unload, "id"))) {
                return fail("该线路已添加");
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("carrier_line_id", nextLineId(r.store));
        line.addProperty("account_id", Store.num(a, "id"));
        line.add("load_area3_id", load.get("id"));
        line.add("unload_area3_id", unload.get("id"));
        line.add("load_area3_name", load.get("title"));
        line.add("unload_area3_name", unload.get("title"));
        r.store.list("freight_lines").add(line);
        return reply(1, "添加成功", null);
    }

    /** carrier_line_id of one of the carrier's lines. */
    static JsonObject delLine(Req r) {
        for (JsonObject l : own(r, "freight_lines")) {
            if (Store.str(l, "carrier_line_id").equals(r.field("carrier_line_id"))) {
                r.store.list("freight_lines").remove(l);
                return reply(1, "删除成功", null);
            }
        }
        return fail("线路不存在");
    }

    /** The freight home's start/stop taking orders: kept as the account's freight_working. */
    static JsonObject working(Req r, boolean on) {
        r.account().addProperty("freight_working", on);
        return reply(1, on ? "已开始接单" : "已停止接单", null);
    }

    /** The purse: settled and unsettled freight. */
    static JsonObject purse(Req r) {
        double settled = 0, unsettled = 0;
        for (JsonObject e : own(r, "freight_purse")) {
            double price = Double.parseDouble(Store.str(e, "price"));
            if (Store.num(e, "settlement_status") == 1) settled += price;
            else unsettled += price;
        }
        JsonObject data = new JsonObject();
        data.addProperty("carrier_id", Store.num(r.account(), "id"));
        data.addProperty("settlement_price", String.format("%.2f", settled));
        data.addProperty("no_settlement_price", String.format("%.2f", unsettled));
        return ok(data);
    }

    /** page: purse entries, newest first, grouped by month. */
    static JsonObject balanceList(Req r) {
        List<JsonObject> entries = own(r, "freight_purse");
        int from = (Math.max(1, num(r.field("page"))) - 1) * PAGE;
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (int i = entries.size() - 1 - from; i >= 0 && i > entries.size() - 1 - from - PAGE; i--) {
            JsonObject e = entries.get(i), item = new JsonObject();
            long t = Store.num(e, "create_time");
            item.add("id", e.get("id"));
            item.add("order_id", e.get("order_id"));
            item.add("price", e.get("price"));
            item.add("note", e.get("note"));
            item.add("settlement_status", e.get("settlement_status"));
            item.addProperty("ctime", format("MM-dd HH:mm", t));
            months.computeIfAbsent(format("yyyy年MM月", t), k -> new JsonArray()).add(item);
        }
        JsonArray groups = new JsonArray();
        months.forEach((time, list) -> {
            JsonObject g = new JsonObject();
            g.addProperty("time", time);
            g.add("list", list);
            groups.add(g);
        });
        return ok(groups);
    }

    // ---- helpers

    /** The order named by order_id if it was dispatched to the signed-in carrier (and, if answered, was answered). */
    private static JsonObject mine(Req r, boolean answered) {
        JsonObject o = r.store.find("freight_orders", "order_id", r.field("order_id"));
        if (o == null || !isMine(o, r.account())) return null;
        return !answered || o.get("answered").getAsBoolean() ? o : null;
    }

    private static boolean isMine(JsonObject order, JsonObject account) {
        return Store.str(order, "carrier_account_id").equals(Store.str(account, "id"));
    }

    private static JsonObject detail(JsonObject order) {
        if (!order.has("order_detail")) order.add("order_detail", new JsonObject());
        return order.getAsJsonObject("order_detail");
    }

    /** The order as the app reads it: the defaults, the order's own fields over them, the carrier's own data. */
    private static JsonObject view(Req r, JsonObject order) {
        if (order == null) return null;
        JsonObject v = r.store.obj("freight_order_defaults").deepCopy();
        merge(v, order);
        for (String k : INTERNAL) v.remove(k);
        JsonObject a = r.account();
        v.addProperty("carrier_name", Store.str(a, "driver_name"));
        v.addProperty("carrier_mobile", Store.str(a, "mobile"));
        v.addProperty("vehicle_number", Store.str(a, "vehicle_number"));
        detail(v).add("order_id", order.get("order_id"));
        return v;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (String k : from.keySet()) {
            JsonElement e = from.get(k);
            if (e.isJsonObject() && into.has(k) && into.get(k).isJsonObject()) merge(into.getAsJsonObject(k), e.getAsJsonObject());
            else into.add(k, e.deepCopy());
        }
    }

    /** The signed-in account's entries (field account_id) of a list. */
    private static List<JsonObject> own(Req r, String list) {
        String id = Store.str(r.account(), "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.store.list(list)) {
            if (Store.str(e.getAsJsonObject(), "account_id").equals(id)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static JsonArray strip(List<JsonObject> items, String field) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            JsonObject c = o.deepCopy();
            c.remove(field);
            out.add(c);
        }
        return out;
    }

    /** A district (an area with no children below a city) of the area tree, by id. */
    private static JsonObject district(Store store, String id) {
        for (JsonElement p : store.list("freight_areas")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("children")) {
                    if (Store.str(d.getAsJsonObject(), "id").equals(id)) return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int nextLineId(Store store) {
        int max = 0;
        for (JsonElement e : store.list("freight_lines")) max = Math.max(max, Store.num(e.getAsJsonObject(), "carrier_line_id"));
        return max + 1;
    }

    private static JsonObject picture(Req r, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("filename", name);
        p.addProperty("url", r.server.baseUrl() + name);
        return p;
    }

    private static boolean has(JsonObject detail, String list, String filename) {
        if (!detail.has(list) || !detail.get(list).isJsonArray()) return false;
        for (JsonElement e : detail.getAsJsonArray(list)) {
            if (Store.str(e.getAsJsonObject(), "filename").equals(filename)) return true;
        }
        return false;
    }

    private static int num(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String format(String pattern, long seconds) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(seconds).atZone(ZONE));
    }
}
