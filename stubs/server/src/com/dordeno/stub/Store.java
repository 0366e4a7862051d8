package com.dordeno.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The stub server's state, in memory: the JSON tree of data.json, changed in place by the handlers.
 * Top-level lists ("accounts", "banners", "orders", "lines", "vehicles", "trips", ...) are arrays of
 * objects with a numeric "id". An account holds mobile, password, token, identity (0 none yet,
 * 1 intercity, 2 city, 4 freight carrier) and examine_status (-1 never submitted, 0 refused,
 * 1 in review, 2 passed), technology_is_effective where the platform set the fee state (10 under review, -1 expired;
 * else it comes from the paid fee orders), plus whatever later paths add to it.
 */
public final class Store {
    public final JsonObject root;
    /** Verification codes issued by sendCode, keyed "type:mobile" ("cancel:mobile" for account cancellation). */
    public final Map<String, String> codes = new HashMap<>();

    Store(String json) {
        root = JsonParser.parseString(json).getAsJsonObject();
    }

    /** The top-level array of that name, made empty if data.json has none. */
    public JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The top-level object of that name, made empty if data.json has none. */
    public JsonObject obj(String name) {
        if (!root.has(name)) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    /** The first object in list whose field key has the text value, or null. */
    public JsonObject find(String list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, key))) return o;
        }
        return null;
    }

    /** One more than the greatest "id" in the list. */
    public int nextId(String list) {
        int max = 0;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    public JsonObject accountByToken(String token) {
        return find("accounts", "token", token);
    }

    public JsonObject accountByMobile(String mobile) {
        return find("accounts", "mobile", mobile);
    }

    /** A field as text, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A numeric field, 0 when absent or not a number. */
    public static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
