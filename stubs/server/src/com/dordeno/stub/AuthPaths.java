package com.dordeno.stub;

import static com.dordeno.stub.StubServer.fail;
import static com.dordeno.stub.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Paths of driver and vehicle certification (auth). data.json's "auth" object holds the cities (with their pinyin
 * initial), intercity lines, partners with their companies (by the cities they serve), freight partners with their
 * agents (by agent area), the freight vehicle options and plate prefixes, the plate prefixes of each city, the seat
 * counts and the car brands. A driver's submitted certification is kept on the account: "driver" (person), "vehicle",
 * "carrier" (freight), with examine_status / vehicle_examine_status 1 (in review) and the chosen identity.
 */
final class AuthPaths {
    /** The day count the success screen shows. */
    private static final String REVIEW_DAYS = "2";

    static void register(StubServer s) {
        s.handle("driver/v10.publics/getOpenServiceCityList", r -> ok(areaEntity(r, cities(r, r.field("title")))));
        s.handle("driver/v10.Area/getAreaList", r -> ok(areaEntity(r, cities(r, r.field("title")))));
        s.handle("driver/v10.area/getLineCityList", AuthPaths::lineCities);
        s.handle("driver/v10.area/getLinePartnersCompanyList", AuthPaths::linePartners);
        s.handle("driver/v10.FreightCarrier/getPartnerAgent", AuthPaths::partnerAgents);
        s.handle("driver/v10.FreightCarrier/authCarrier", AuthPaths::authCarrier);
        s.handle("driver/v10.FreightCarrier/authDriver", AuthPaths::carrierDriver);
        s.handle("driver/v10.FreightCarrier/authVehicle", AuthPaths::carrierVehicle);
        s.handle("driver/v10.driver/getDriverExamine", AuthPaths::examine);
        s.handle("driver/v10.driver/getDriverAuthInfo", r -> ok(record(r.account(), "driver")));
        s.handle("driver/v10.driver/getVehicleAuthInfo", r -> r.account().has("vehicle") ? ok(r.account().get("vehicle")) : fail("暂无车辆信息"));
        s.handle("driver/v10.driver/uploadImgs", AuthPaths::upload);
        s.handle("driver/v10.driver/driverRealCertification", AuthPaths::realCertification);
        s.handle("driver/v10.driver/driverAuthentication", AuthPaths::driverAuthentication);
        s.handle("driver/v10.driver/addVehicle", AuthPaths::addVehicle);
        s.handle("driver/v10.driver/getTotalPassenger", r -> { r.account(); return ok(auth(r).get("passengers")); });
        s.handle("driver/v10.driver/getCityVehicleNumber", AuthPaths::platePrefixes);
        s.handle("driver/v10.Publics/getVehicleBrandList", r -> {
            r.account();
            JsonObject brands = new JsonObject();
            brands.add("list", auth(r).get("brands"));
            return ok(brands);
        });
    }

    private static JsonObject auth(Req r) {
        return r.store.obj("auth");
    }

    /** The cities whose title contains the text (all for ""), in data.json's order. */
    private static JsonArray cities(Req r, String title) {
        JsonArray out = new JsonArray();
        for (JsonElement c : auth(r).getAsJsonArray("cities")) {
            if (Store.str(c.getAsJsonObject(), "title").contains(title)) out.add(c);
        }
        return out;
    }

    private static JsonObject city(Req r, String areaId) {
        for (JsonElement c : auth(r).getAsJsonArray("cities")) {
            if (Store.str(c.getAsJsonObject(), "area_id").equals(areaId)) return c.getAsJsonObject();
        }
        return null;
    }

    /** AreaEntity: area_list, one {prefix_pinyin, list} group per initial, A to Z. */
    private static JsonObject areaEntity(Req r, JsonArray cities) {
        r.account();
        JsonObject o = new JsonObject();
        o.add("area_list", groups(cities));
        return o;
    }

    private static JsonArray groups(JsonArray cities) {
        Map<String, JsonArray> byInitial = new TreeMap<>();
        for (JsonElement c : cities) {
            byInitial.computeIfAbsent(Store.str(c.getAsJsonObject(), "prefix_pinyin"), k -> new JsonArray()).add(c);
        }
        JsonArray out = new JsonArray();
        byInitial.forEach((initial, list) -> {
            JsonObject g = new JsonObject();
            g.addProperty("prefix_pinyin", initial);
            g.add("list", list);
            out.add(g);
        });
        return out;
    }

    /** area_id "": the cities lines start from; else the cities the lines from that city reach. */
    static JsonObject lineCities(Req r) {
        String from = r.field("area_id");
        JsonArray out = new JsonArray();
        for (JsonElement l : auth(r).getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            String id = from.isEmpty() ? Store.str(line, "from_id") : Store.str(line, "to_id");
            JsonObject c = city(r, id);
            if ((from.isEmpty() || Store.str(line, "from_id").equals(from)) && c != null && !out.contains(c)) out.add(c);
        }
        return ok(areaEntity(r, out));
    }

    /** from_id, to_id ("0" within a city), type (1 intercity, 2 city, 3 taxi): the partners serving that, with their companies. */
    static JsonObject linePartners(Req r) {
        r.account();
        String to = r.field("to_id");
        JsonArray out = new JsonArray();
        for (JsonElement p : auth(r).getAsJsonArray("partners")) {
            JsonObject partner = p.getAsJsonObject();
            JsonArray areas = partner.getAsJsonArray("area_ids");
            if (has(partner.getAsJsonArray("types"), r.field("type")) && has(areas, r.field("from_id"))
                    && (to.equals("0") || has(areas, to))) {
                out.add(partnerReply(partner));
            }
        }
        return ok(out);
    }

    private static boolean has(JsonArray values, String value) {
        for (JsonElement v : values) {
            if (v.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static JsonObject partnerReply(JsonObject partner) {
        JsonObject o = new JsonObject();
        o.add("partner_id", partner.get("partner_id"));
        o.add("partners_name", partner.get("partners_name"));
        if (partner.has("company")) o.add("company", partner.get("company"));
        if (partner.has("agent")) o.add("agent", partner.get("agent"));
        return o;
    }

    /** area_id: the freight partners of that agent area, each with its agents. */
    static JsonObject partnerAgents(Req r) {
        r.account();
        JsonArray out = new JsonArray();
        for (JsonElement p : auth(r).getAsJsonArray("freight_partners")) {
            if (Store.str(p.getAsJsonObject(), "area_id").equals(r.field("area_id"))) out.add(partnerReply(p.getAsJsonObject()));
        }
        return ok(out);
    }

    private static JsonObject freightPartner(Req r, String partnerId) {
        for (JsonElement p : auth(r).getAsJsonArray("freight_partners")) {
            if (Store.str(p.getAsJsonObject(), "partner_id").equals(partnerId)) return p.getAsJsonObject();
        }
        return null;
    }

    /**
     * Without is_submit: the agent areas a carrier may join (HuoYunAreaEntity.agent_areas), with the partner, agent area
     * and agent chosen in an earlier submission. With is_submit 1: the carrier's certification (AuthBackEntity).
     */
    static JsonObject authCarrier(Req r) {
        JsonObject a = r.account();
        if (r.field("is_submit").equals("1")) return submitCarrier(r, a);
        JsonObject o = new JsonObject();
        JsonArray areas = new JsonArray();
        for (JsonElement id : auth(r).getAsJsonArray("agent_area_ids")) areas.add(city(r, id.getAsString()));
        o.add("agent_areas", groups(areas));
        JsonObject carrier = a.has("carrier") ? a.getAsJsonObject("carrier") : null;
        if (carrier != null) {
            JsonObject area = city(r, Store.str(carrier, "agent_area_id"));
            JsonObject partner = freightPartner(r, Store.str(carrier, "partner_id"));
            JsonObject agent = agentOf(partner, Store.str(carrier, "agent_id"));
            JsonObject x = new JsonObject();
            x.add("area_id", area.get("area_id"));
            x.add("title", area.get("title"));
            o.add("agent_area", x);
            x = new JsonObject();
            x.add("partner_id", partner.get("partner_id"));
            x.add("partner_name", partner.get("partners_name"));
            o.add("partner", x);
            x = new JsonObject();
            x.add("agent_id", agent.get("agent_id"));
            x.add("name", agent.get("name"));
            o.add("agent", x);
        }
        return ok(o);
    }

    private static JsonObject agentOf(JsonObject partner, String agentId) {
        if (partner == null) return null;
        for (JsonElement g : partner.getAsJsonArray("agent")) {
            if (Store.str(g.getAsJsonObject(), "agent_id").equals(agentId)) return g.getAsJsonObject();
        }
        return null;
    }

    /** The carrier's person and vehicle (freight submission): the agent area, partner and agent must belong together. */
    private static JsonObject submitCarrier(Req r, JsonObject a) {
        JsonObject partner = freightPartner(r, r.field("partner_id"));
        if (partner == null || !Store.str(partner, "area_id").equals(r.field("agent_area_id"))) return fail("请选择合作商");
        if (agentOf(partner, r.field("agent_id")) == null) return fail("请选择经纪人");
        for (String f : new String[] {"carrier_name", "carrier_idcard", "carrier_idcard_front_pic", "carrier_license_pic",
                "vehicle_number", "vehicle_license_pic", "vehicle_type_ids"}) {
            if (r.field(f).isEmpty()) return fail("缺少 " + f);
        }
        JsonObject carrier = StubServer.GSON.toJsonTree(r.fields).getAsJsonObject();
        carrier.remove("token");
        if (!carrier.has("vehicle_id")) carrier.addProperty("vehicle_id", String.valueOf(r.store.nextId("vehicles")));
        a.add("carrier", carrier);
        a.addProperty("identity", 4);
        a.addProperty("driver_name", r.field("carrier_name"));
        a.addProperty("vehicle_number", r.field("vehicle_number_short") + r.field("vehicle_number"));
        return submitted(a, true);
    }

    private static JsonObject submitted(JsonObject a, boolean withVehicle) {
        a.addProperty("examine_status", 1);
        if (withVehicle) a.addProperty("vehicle_examine_status", 1);
        JsonObject back = new JsonObject();
        back.addProperty("msg", "提交成功，等待审核");
        back.addProperty("day", REVIEW_DAYS);
        return ok(back);
    }

    /** DriverAuthInfoEntity of a carrier: what the submission carried, under the names the app reads back. */
    static JsonObject carrierDriver(Req r) {
        JsonObject c = r.account().has("carrier") ? r.account().getAsJsonObject("carrier") : new JsonObject();
        JsonObject o = new JsonObject();
        if (c.has("agent_area_id")) {
            for (String f : new String[] {"agent_area_id", "partner_id", "agent_id"}) o.addProperty(f, Store.num(c, f));
        }
        String[][] names = {{"carrier_name", "carrier_name"}, {"carrier_idcard", "carrier_idcard"}, {"carrier_gender", "carrier_gender"},
                {"vehicle_class", "vehicle_class"}, {"driver_issuing_organizations", "driver_issuing_organizations"},
                {"carrier_idcard_front_pic_format", "carrier_idcard_front_pic"}, {"carrier_idcard_back_pic_format", "carrier_idcard_back_pic"},
                {"carrier_license_pic_format", "carrier_license_pic"}, {"qualification_certificate_pic_format", "qualification_certificate_pic"},
                {"carrier_license_first_time_format", "carrier_license_first_time"}, {"valid_period_to_format", "valid_period_to"}};
        for (String[] n : names) o.addProperty(n[0], Store.str(c, n[1]));
        return ok(o);
    }

    /** CarAuthInfoEntity of a carrier: the option lists, plate prefixes and what the submission carried. */
    static JsonObject carrierVehicle(Req r) {
        JsonObject c = r.account().has("carrier") ? r.account().getAsJsonObject("carrier") : new JsonObject();
        JsonObject o = auth(r).getAsJsonObject("freight_vehicle").deepCopy();
        String[][] names = {{"vehicle_id", "vehicle_id"}, {"vehicle_onwer", "vehicle_onwer"}, {"use_character", "use_character"},
                {"vehicle_vin", "vehicle_vin"}, {"vehicle_type_ids", "vehicle_type_ids"}, {"energy_type_id", "energy_type_id"},
                {"plate_color_id", "plate_color_id"}, {"vehicle_issue_organizations", "vehicle_issue_organizations"},
                {"issue_date_format", "issue_date"}, {"register_date_format", "register_date"}, {"vehicle_tonnage", "vehicle_tonnage"},
                {"vehicle_gross_mass", "vehicle_gross_mass"}, {"road_transport_certificate_number", "road_transport_certificate_number"},
                {"vehicle_length_id", "vehicle_length_id"}, {"vehicle_license_pic_format", "vehicle_license_pic"},
                {"vehicle_license_copy_pic_format", "vehicle_license_copy_pic"}, {"vehicle_side_pic_format", "vehicle_side_pic"},
                {"road_transport_certificate_pic_format", "road_transport_certificate_pic"}};
        for (String[] n : names) o.addProperty(n[0], Store.str(c, n[1]));
        o.addProperty("vehicle_number", Store.str(c, "vehicle_number_short") + Store.str(c, "vehicle_number"));
        o.addProperty("vehicle_type_format", optionNames(o, "option_3", Store.str(c, "vehicle_type_ids")));
        o.addProperty("energy_type_format", optionNames(o, "option_2", Store.str(c, "energy_type_id")));
        o.addProperty("plate_color_format", optionNames(o, "option_1", Store.str(c, "plate_color_id")));
        o.addProperty("vehicle_length_format", optionNames(o, "option_4", Store.str(c, "vehicle_length_id")));
        return ok(o);
    }

    /** The names of the options whose ids the comma list holds, joined by "/" as the app shows them. */
    private static String optionNames(JsonObject vehicle, String list, String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            for (JsonElement opt : vehicle.getAsJsonArray(list)) {
                if (Store.str(opt.getAsJsonObject(), "option_id").equals(id)) {
                    sb.append(sb.length() == 0 ? "" : "/").append(Store.str(opt.getAsJsonObject(), "name"));
                }
            }
        }
        return sb.toString();
    }

    /**
     * CertificationStatusEntity: driverStatus / vehicleStatus 1 refused, 2 in review, 3 not yet submitted, 0 passed
     * (from examine_status -1 never, 0 refused, 1 in review, 2 passed); the validity states are 0 (valid).
     */
    static JsonObject examine(Req r) {
        JsonObject a = r.account();
        int driver = Store.num(a, "examine_status");
        int vehicle = a.has("vehicle_examine_status") ? Store.num(a, "vehicle_examine_status") : driver;
        JsonObject o = new JsonObject();
        o.addProperty("driverStatus", status(driver));
        o.addProperty("vehicleStatus", status(vehicle));
        o.addProperty("driverTimeStatus", 0);
        o.addProperty("vehicleTimeStatus", 0);
        return ok(o);
    }

    private static int status(int examine) {
        switch (examine) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 0;
            default: return 3;
        }
    }

    /** The account's kept record of that name (driver, vehicle), {} if none. */
    private static JsonObject record(JsonObject a, String name) {
        return a.has(name) ? a.getAsJsonObject(name) : new JsonObject();
    }

    /**
     * img (a picture) and type or types (its slot): kept in "auth_uploads" and served at the address it is answered
     * with. This server reads no documents, so the recognised fields (data) come back empty.
     */
    static JsonObject upload(Req r) {
        JsonObject a = r.account();
        Req.Part img = r.file("img");
        if (img == null || img.data.length == 0) return fail("请选择图片");
        int id = r.store.nextId("auth_uploads");
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("account", Store.num(a, "id"));
        u.addProperty("type", r.field("type").isEmpty() ? r.field("types") : r.field("type"));
        u.addProperty("url", r.server.baseUrl() + "uploads/" + id + ".jpg");
        u.addProperty("data", Base64.getEncoder().encodeToString(img.data));
        r.store.list("auth_uploads").add(u);
        r.server.generated.put("uploads/" + id + ".jpg", img.data);
        JsonObject o = new JsonObject();
        o.addProperty("upload_status", 1);
        o.addProperty("imgurl", Store.str(u, "url"));
        o.add("data", new JsonObject());
        return ok(o);
    }

    /** The person's real-name check before the vehicle page: name, ID number and licence dates must be given. */
    static JsonObject realCertification(Req r) {
        r.account();
        for (String f : new String[] {"driver_name", "ID_number", "driver_license_get_time", "driver_license_end_time"}) {
            if (r.field(f).isEmpty()) return fail("请填写完整的个人信息");
        }
        return ok();
    }

    private static JsonObject partner(Req r, String partnerId) {
        for (JsonElement p : auth(r).getAsJsonArray("partners")) {
            if (Store.str(p.getAsJsonObject(), "partner_id").equals(partnerId)) return p.getAsJsonObject();
        }
        return null;
    }

    /**
     * identity (1 intercity, 2 city, 3 taxi), from_id, to_id, partner_id, company_id (the company must be the
     * partner's), the person's fields, and with car_join 1 the vehicle's: kept as the account's "driver" and "vehicle".
     */
    static JsonObject driverAuthentication(Req r) {
        JsonObject a = r.account();
        int identity = Integer.parseInt("0" + r.field("identity").replaceAll("\\D", ""));
        if (identity < 1 || identity > 3) return fail("请选择司机类型");
        JsonObject partner = partner(r, r.field("partner_id"));
        boolean company = false;
        if (partner != null) {
            for (JsonElement c : partner.getAsJsonArray("company")) {
                company |= Store.str(c.getAsJsonObject(), "company_id").equals(r.field("company_id"));
            }
        }
        if (!company) return fail("请选择合作商及公司");
        if (r.field("driver_name").isEmpty() || r.field("ID_number").isEmpty()) return fail("请填写完整的个人信息");
        JsonObject driver = new JsonObject();
        for (String f : new String[] {"identity", "from_id", "to_id", "partner_id", "company_id", "driver_name", "ID_number",
                "ID_pic_1", "ID_pic_2", "driver_idnumber_end_time", "driver_license_pic", "driver_license_get_time",
                "driver_license_end_time", "NCC_certification_pic", "NCC_certification_pic_2", "TCC_certification_pic"}) {
            driver.addProperty(f, r.field(f));
        }
        driver.addProperty("sex", r.field("driver_sex"));
        a.add("driver", driver);
        a.addProperty("identity", identity);
        a.addProperty("driver_name", r.field("driver_name"));
        boolean withVehicle = r.field("car_join").equals("1");
        if (withVehicle) keepVehicle(r, a);
        return submitted(a, withVehicle);
    }

    /** A vehicle added on its own (the driver certified before): kept as the account's "vehicle". */
    static JsonObject addVehicle(Req r) {
        JsonObject a = r.account();
        if (r.field("vehicle_number").isEmpty()) return fail("请填写车牌号");
        keepVehicle(r, a);
        a.addProperty("vehicle_examine_status", 1);
        return submitted(a, true);
    }

    private static void keepVehicle(Req r, JsonObject a) {
        JsonObject v = new JsonObject();
        for (String f : new String[] {"vehicle_brand", "vehicle_version", "vehicle_color", "vehicle_number", "total_passenger",
                "engine_number", "vehicle_VIN", "vehicle_reg_date", "vehicle_issue_date", "driving_license_pic_1",
                "driving_license_pic_2", "vehicle_side_pic", "NCTC_pic_1", "NCTC_pic_2", "TCTC_pic_1", "TCTC_pic_2"}) {
            v.addProperty(f, r.field(f));
        }
        a.add("vehicle", v);
        a.addProperty("vehicle_number", r.field("vehicle_number"));
    }

    /** from_id: the plate prefixes of that city (all without one). */
    static JsonObject platePrefixes(Req r) {
        r.account();
        JsonArray out = new JsonArray();
        for (JsonElement p : auth(r).getAsJsonArray("plate_prefixes")) {
            String city = Store.str(p.getAsJsonObject(), "city_id");
            if (r.field("from_id").isEmpty() || city.equals(r.field("from_id"))) out.add(p);
        }
        return ok(out);
    }
}
