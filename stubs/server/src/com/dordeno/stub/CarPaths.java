package com.dordeno.stub;

import static com.dordeno.stub.StubServer.fail;
import static com.dordeno.stub.StubServer.ok;
import static com.dordeno.stub.StubServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Paths of lines, vehicles and published trips (line, my_car, stroke). State in data.json: "lines" (a driver's lines:
 * account_id, from/to area id and city, status, statusMsg, opened_travel/opened_delivery, priceInfo [{order_type 1
 * carpool / 2 charter, price}]), "line_areas" (area_id, title: names of the cities a line may join), "vehicles"
 * (account_id, vehicle fields, is_default, line_id, business_type, car_type), "line_cities" (id, type, name: the
 * cities a city driver's vehicle may switch to), "company_lines" (per account: company, partner and the lines it
 * offers) and "trips" (published trip rules, with the poster the server draws and serves under posters/).
 */
final class CarPaths {
    static void register(StubServer s) {
        s.handle("driver/v10.driver/driverFromtoList", CarPaths::lineList);
        s.handle("driver/v10.area/getFromtoPrice", CarPaths::linePrice);
        s.handle("driver/v10.driver/fromtoAuthentication", CarPaths::submitLine);
        s.handle("driver/v10.driver/getDriverCompanyLineList", CarPaths::companyLines);
        s.handle("driver/v10.mine/getVehicleList", CarPaths::vehicleList);
        s.handle("driver/v10.mine/saveDefaultVehicle", CarPaths::saveDefaultVehicle);
        s.handle("driver/v10.Mine/lineCityList", CarPaths::lineCities);
        s.handle("driver/v10.mine/saveLineCity", CarPaths::saveLineCity);
        s.handle("driver/v10.driver/driverTripRuleList", CarPaths::tripList);
        s.handle("driver/v10.driver/driverReleaseTripRule", CarPaths::releaseTrip);
        s.handle("driver/v10.driver/delDriverTripRule", CarPaths::deleteTrip);
    }

    // ---- lines ----

    /** type 2: the driver's lines (my lines); type 1 (with vehicle_id): the lines a trip may be published on. */
    static JsonObject lineList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject l : own(r, "lines")) list.add(lineView(l));
        return ok(list);
    }

    /** from_id, to_id: the prices an opened line of that pair already has (fixed for everyone), else none. */
    static JsonObject linePrice(Req r) {
        JsonArray prices = new JsonArray();
        for (JsonElement e : r.store.list("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (Store.num(l, "status") != 1 || !samePair(l, r.field("from_id"), r.field("to_id"))) continue;
            for (JsonElement p : l.getAsJsonArray("priceInfo")) {
                JsonObject price = p.getAsJsonObject().deepCopy();
                price.addProperty("pid", Store.num(l, "id"));
                prices.add(price);
            }
            break;
        }
        return ok(prices);
    }

    /** from_id, to_id, range_price (carpool), chartered_price, info_status 1: the driver's line of that pair, to review. */
    static JsonObject submitLine(Req r) {
        JsonObject a = r.account();
        String from = r.field("from_id"), to = r.field("to_id");
        String fromCity = areaName(r.store, from), toCity = areaName(r.store, to);
        if (fromCity.isEmpty() || toCity.isEmpty() || from.equals(to)) return fail("请选择正确的出发地和目的地");
        if (!isPrice(r.field("range_price")) || !isPrice(r.field("chartered_price"))) return fail("请输入正确的价格");
        JsonObject line = null;
        for (JsonObject l : own(r, "lines")) if (samePair(l, from, to)) line = l;
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", r.store.nextId("lines"));
            line.addProperty("account_id", Store.num(a, "id"));
            line.addProperty("from_area_id", Integer.parseInt(from));
            line.addProperty("from_city", fromCity);
            line.addProperty("to_area_id", Integer.parseInt(to));
            line.addProperty("to_city", toCity);
            line.addProperty("opened_travel", 1);
            line.addProperty("opened_delivery", 1);
            r.store.list("lines").add(line);
        }
        line.addProperty("status", 10);
        line.addProperty("statusMsg", "审核中");
        JsonArray prices = new JsonArray();
        prices.add(price(1, r.field("range_price")));
        prices.add(price(2, r.field("chartered_price")));
        line.add("priceInfo", prices);
        return reply(1, "提交成功，请等待审核", null);
    }

    /** The company and partner the driver belongs to, with the lines they run (an empty one for a driver of none). */
    static JsonObject companyLines(Req r) {
        JsonObject a = r.account();
        for (JsonElement e : r.store.list("company_lines")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.num(c, "account_id") == Store.num(a, "id")) return ok(without(c, "account_id"));
        }
        JsonObject none = new JsonObject();
        none.addProperty("company_id", 0);
        none.addProperty("partner_id", 0);
        none.addProperty("company_name", "");
        none.addProperty("partner_name", "");
        none.add("line_list", new JsonArray());
        return ok(none);
    }

    // ---- vehicles ----

    /** {list: the driver's vehicles}; type 1 (trips) gives the same list. */
    static JsonObject vehicleList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject v : own(r, "vehicles")) list.add(vehicleView(v));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** vehicle_id: becomes the driver's only default vehicle. */
    static JsonObject saveDefaultVehicle(Req r) {
        JsonObject v = ownVehicle(r);
        if (v == null) return fail("车辆不存在");
        for (JsonObject o : own(r, "vehicles")) o.addProperty("is_default", o == v ? 1 : 0);
        return reply(1, "设置成功", null);
    }

    /** vehicle_id: the cities the vehicle's line may switch to. */
    static JsonObject lineCities(Req r) {
        if (ownVehicle(r) == null) return fail("车辆不存在");
        return ok(r.store.list("line_cities"));
    }

    /** vehicle_id, id and type (a line city), address (the location JSON, or ""): the vehicle now serves that city. */
    static JsonObject saveLineCity(Req r) {
        JsonObject v = ownVehicle(r), city = r.store.find("line_cities", "id", r.field("id"));
        if (v == null) return fail("车辆不存在");
        if (city == null || !Store.str(city, "type").equals(r.field("type"))) return fail("城市不存在");
        v.addProperty("from_city", Store.str(city, "name"));
        v.addProperty("line_city_id", Store.num(city, "id"));
        return reply(1, "切换成功", null);
    }

    // ---- published trips ----

    /** page (from 1), pageSize: {list: that page of the driver's trips, newest first}. */
    static JsonObject tripList(Req r) {
        List<JsonObject> trips = own(r, "trips");
        java.util.Collections.reverse(trips);
        int size = Math.max(1, num(r.field("pageSize"), 10)), from = (Math.max(1, num(r.field("page"), 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(trips.size(), from + size); i++) list.add(without(trips.get(i), "id", "account_id"));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /**
     * A new trip rule, or with is_edit 1 the rule rule_id changed: vehicle_id, line_id (an opened line of the driver),
     * departure_time, is_repeat, business_types ("1" travel, "3" delivery, "1,3"), and for car_type 5 is_bargain and
     * bus_ticket (the seat price without bargaining). Answers the poster drawn for it.
     */
    static JsonObject releaseTrip(Req r) {
        JsonObject a = r.account(), v = ownVehicle(r), line = r.store.find("lines", "id", r.field("line_id"));
        if (v == null) return fail("请选择车辆");
        if (line == null || Store.num(line, "account_id") != Store.num(a, "id")) return fail("请选择出发路线");
        if (Store.num(line, "status") != 1) return fail(Store.str(line, "statusMsg"));
        if (!r.field("business_types").matches("1|3|1,3|3,1")) return fail("请选择业务类型");
        if (r.field("departure_time").isEmpty()) return fail("请选择服务时间");
        int carType = Store.num(v, "car_type"), bargain = num(r.field("is_bargain"), 1);
        if (carType == 5 && bargain != 1 && !isPrice(r.field("bus_ticket"))) return fail("请输入价格");
        JsonObject trip;
        if (r.field("is_edit").equals("1")) {
            trip = r.store.find("trips", "rule_id", r.field("rule_id"));
            if (trip == null || Store.num(trip, "account_id") != Store.num(a, "id")) return fail("行程不存在");
        } else {
            trip = new JsonObject();
            int id = r.store.nextId("trips");
            trip.addProperty("id", id);
            trip.addProperty("rule_id", id);
            trip.addProperty("account_id", Store.num(a, "id"));
            r.store.list("trips").add(trip);
        }
        String price = "";
        for (JsonElement p : line.getAsJsonArray("priceInfo")) {
            if (Store.num(p.getAsJsonObject(), "order_type") == 1) price = Store.str(p.getAsJsonObject(), "price");
        }
        trip.addProperty("vehicle_id", Store.num(v, "id"));
        trip.addProperty("vehicle_number", Store.str(v, "vehicle_number"));
        trip.addProperty("car_type", carType);
        trip.addProperty("line_id", Store.num(line, "id"));
        trip.addProperty("from_area_id", Store.num(line, "from_area_id"));
        trip.addProperty("from_area_name", Store.str(line, "from_city"));
        trip.addProperty("to_area_id", Store.num(line, "to_area_id"));
        trip.addProperty("to_area_name", Store.str(line, "to_city"));
        trip.addProperty("opened_travel", Store.num(line, "opened_travel"));
        trip.addProperty("opened_delivery", Store.num(line, "opened_delivery"));
        trip.addProperty("price", price);
        trip.addProperty("departure_time", r.field("departure_time"));
        trip.addProperty("departure_time_format", r.field("departure_time"));
        trip.addProperty("is_repeat", num(r.field("is_repeat"), 0));
        trip.addProperty("business_types", r.field("business_types"));
        trip.addProperty("is_bargain", carType == 5 ? bargain : 0);
        trip.addProperty("bus_ticket_format", carType == 5 && bargain != 1 ? r.field("bus_ticket") : "");
        String poster = "posters/trip" + Store.num(trip, "id") + ".png";
        r.server.generated.put(poster, poster(trip));
        trip.addProperty("share_trip_img_url", r.server.baseUrl() + poster);
        JsonObject data = new JsonObject();
        data.addProperty("share_trip_img_url", Store.str(trip, "share_trip_img_url"));
        return reply(1, "发布成功", data);
    }

    /** rule_id: one of the driver's trips, removed with its poster. */
    static JsonObject deleteTrip(Req r) {
        JsonObject a = r.account(), trip = r.store.find("trips", "rule_id", r.field("rule_id"));
        if (trip == null || Store.num(trip, "account_id") != Store.num(a, "id")) return fail("行程不存在");
        r.store.list("trips").remove(trip);
        r.server.generated.remove("posters/trip" + Store.num(trip, "id") + ".png");
        return reply(1, "删除成功", null);
    }

    /** A PNG poster: a band per business type over the trip's colour, a seat mark per yuan of its price (at most 20). */
    static byte[] poster(JsonObject trip) {
        BufferedImage img = new BufferedImage(240, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((Store.num(trip, "line_id") * 0.13f) % 1f, 0.5f, 0.95f));
        g.fillRect(0, 0, 240, 360);
        g.setColor(Color.WHITE);
        if (Store.str(trip, "business_types").contains("1")) g.fillRect(20, 40, 200, 30);
        if (Store.str(trip, "business_types").contains("3")) g.fillRect(20, 90, 200, 30);
        g.setColor(new Color(0xFE6500));
        int seats = Math.min(20, num(Store.str(trip, "price").replaceAll("\\..*", ""), 0));
        for (int i = 0; i < seats; i++) g.fillOval(20 + (i % 10) * 20, 160 + (i / 10) * 24, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    /** The signed-in driver's objects of a list (a copy of the list, the objects themselves). */
    static List<JsonObject> own(Req r, String list) {
        int id = Store.num(r.account(), "id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : r.store.list(list)) {
            if (Store.num(e.getAsJsonObject(), "account_id") == id) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    static JsonObject ownVehicle(Req r) {
        for (JsonObject v : own(r, "vehicles")) if (Store.str(v, "id").equals(r.field("vehicle_id"))) return v;
        return null;
    }

    static JsonObject lineView(JsonObject l) {
        JsonObject o = without(l, "id", "account_id");
        o.addProperty("fromto_id", Store.num(l, "id"));
        return o;
    }

    static JsonObject vehicleView(JsonObject v) {
        JsonObject o = without(v, "id", "account_id", "line_city_id");
        o.addProperty("vehicle_id", Store.num(v, "id"));
        return o;
    }

    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    static boolean samePair(JsonObject line, String from, String to) {
        return Store.str(line, "from_area_id").equals(from) && Store.str(line, "to_area_id").equals(to);
    }

    /** A city's name from line_areas, else from a line that joins it; "" for an unknown id. */
    static String areaName(Store store, String id) {
        JsonObject area = store.find("line_areas", "area_id", id);
        if (area != null) return Store.str(area, "title");
        for (JsonElement e : store.list("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (Store.str(l, "from_area_id").equals(id)) return Store.str(l, "from_city");
            if (Store.str(l, "to_area_id").equals(id)) return Store.str(l, "to_city");
        }
        return "";
    }

    static JsonObject price(int orderType, String price) {
        JsonObject p = new JsonObject();
        p.addProperty("order_type", orderType);
        p.addProperty("price", price);
        return p;
    }

    static boolean isPrice(String s) {
        return s.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(s) > 0;
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
