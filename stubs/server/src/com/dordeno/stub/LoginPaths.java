package com.dordeno.stub;

import static com.dordeno.stub.StubServer.fail;
import static com.dordeno.stub.StubServer.ok;
import static com.dordeno.stub.StubServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

/** Paths of the start (banner, version check) and of signing in, registering, resetting and cancelling an account. */
final class LoginPaths {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.handle("driver/v10.Activity/getData", LoginPaths::banners);
        s.handle("publics/version/driverCheckUpdate", LoginPaths::checkUpdate);
        s.handle("driver/v10.Publics/sendCode", LoginPaths::sendCode);
        s.handle("driver/v10.Oauth/login", LoginPaths::login);
        s.handle("driver/v10.Oauth/register", LoginPaths::register);
        s.handle("driver/v10.Oauth/resetPwd", LoginPaths::resetPwd);
        s.handle("driver/v10.DriverCancelAccount/sendCode", LoginPaths::sendCancelCode);
        s.handle("driver/v10.DriverCancelAccount/checkCode", LoginPaths::checkCancelCode);
        s.handle("driver/v10.DriverCancelAccount/cancelAccount", LoginPaths::cancelAccount);
    }

    /** type: where the banners show (1 splash). */
    static JsonObject banners(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement b : r.store.list("banners")) {
            if (Store.str(b.getAsJsonObject(), "type").equals(r.field("type"))) list.add(b);
        }
        return ok(list);
    }

    /** version: the app's versionName; status 1 (an update is due) only when data.json's version is newer. */
    static JsonObject checkUpdate(Req r) {
        JsonObject v = r.store.obj("version").deepCopy();
        v.addProperty("status", compareVersions(Store.str(v, "version"), r.field("version")) > 0 ? 1 : 0);
        return ok(v);
    }

    /** mobile, rand_str (first 16 of md5(mobile + its last 4 digits)), type: 1 register (or a new mobile), 2 login, 4 reset. */
    static JsonObject sendCode(Req r) {
        String mobile = r.field("mobile"), type = r.field("type");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (!r.field("rand_str").equals(md5(mobile + mobile.substring(7)).substring(0, 16))) return fail("非法请求");
        boolean known = r.store.accountByMobile(mobile) != null;
        if (type.equals("1") && known) return fail("该手机号已注册");
        if ((type.equals("2") || type.equals("4")) && !known) return fail("该手机号未注册");
        issueCode(r.store, type, mobile);
        return reply(1, "验证码已发送", null);
    }

    /** mobile and either password or the code sendCode issued (type 2). */
    static JsonObject login(Req r) {
        String mobile = r.field("mobile"), password = r.field("password");
        JsonObject a = r.store.accountByMobile(mobile);
        if (!password.isEmpty()) {
            if (a == null || !password.equals(Store.str(a, "password"))) return fail("手机号或密码错误");
        } else {
            if (a == null) return fail("该手机号未注册");
            if (!takeCode(r.store, "2", mobile, r.field("code"))) return fail("验证码错误");
        }
        return ok(loginData(a));
    }

    /** driver_mobile, code (type 1), password: a new account, not yet certified. */
    static JsonObject register(Req r) {
        String mobile = r.field("driver_mobile"), password = r.field("password");
        if (r.store.accountByMobile(mobile) != null) return fail("该手机号已注册");
        if (password.length() < 6) return fail("密码不能少于6位");
        if (!takeCode(r.store, "1", mobile, r.field("code"))) return fail("验证码错误");
        JsonObject a = new JsonObject();
        a.addProperty("id", r.store.nextId("accounts"));
        a.addProperty("mobile", mobile);
        a.addProperty("password", password);
        a.addProperty("identity", 0);
        a.addProperty("examine_status", -1);
        a.addProperty("driver_name", "");
        a.addProperty("is_sign_up", 0);
        r.store.list("accounts").add(a);
        return ok(loginData(a));
    }

    /** driver_mobile, code (type 4), password. */
    static JsonObject resetPwd(Req r) {
        String mobile = r.field("driver_mobile"), password = r.field("password");
        JsonObject a = r.store.accountByMobile(mobile);
        if (a == null) return fail("该手机号未注册");
        if (password.length() < 6) return fail("密码不能少于6位");
        if (!takeCode(r.store, "4", mobile, r.field("code"))) return fail("验证码错误");
        a.addProperty("password", password);
        return ok();
    }

    /** mobile: the signed-in account's own. */
    static JsonObject sendCancelCode(Req r) {
        String mobile = r.field("mobile");
        if (!mobile.equals(Store.str(r.account(), "mobile"))) return fail("手机号与当前账号不符");
        issueCode(r.store, "cancel", mobile);
        return reply(1, "验证码已发送", null);
    }

    /** mobile, code: checks the code the cancellation sendCode issued. */
    static JsonObject checkCancelCode(Req r) {
        r.account();
        String code = r.field("code");
        return !code.isEmpty() && code.equals(r.store.codes.get("cancel:" + r.field("mobile"))) ? ok() : fail("验证码错误");
    }

    /** Removes the signed-in account. */
    static JsonObject cancelAccount(Req r) {
        JsonObject a = r.account();
        r.store.list("accounts").remove(a);
        r.store.codes.remove("cancel:" + Store.str(a, "mobile"));
        return ok();
    }

    /**
     * LoginEntity: the account's token (made on its first sign-in, kept afterwards) and identity as text. A freight
     * carrier (identity 4) is told "-1": the app reads an identity containing "-1" as a carrier.
     */
    static JsonObject loginData(JsonObject a) {
        if (Store.str(a, "token").isEmpty()) a.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        int identity = Store.num(a, "identity");
        JsonObject data = new JsonObject();
        data.addProperty("token", Store.str(a, "token"));
        data.addProperty("identity", identity == 4 ? "-1" : String.valueOf(identity));
        return data;
    }

    /** No SMS here: the code is printed to the log. */
    static void issueCode(Store store, String type, String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        store.codes.put(type + ":" + mobile, code);
        System.out.println("[stub] code for " + mobile + ": " + code);
    }

    /** True, and the code used up, if it is the one issued for this type and mobile. */
    static boolean takeCode(Store store, String type, String mobile, String code) {
        if (code.isEmpty() || !code.equals(store.codes.get(type + ":" + mobile))) return false;
        store.codes.remove(type + ":" + mobile);
        return true;
    }

    /** Dotted versions compared number by number: "1.0.10" > "1.0.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
