package com.dordeno.stub;

import static com.dordeno.stub.StubServer.fail;
import static com.dordeno.stub.StubServer.ok;

import com.google.gson.JsonObject;

/**
 * Paths of settings and order mode (setting, mode). What they change stays on the account: password, mobile,
 * order_type (0 all, 1 real-time, 2 booked), is_return and return_time (seconds). Ending the shift
 * (Driver/cancelReport) is CityPaths'.
 */
final class SettingPaths {
    static void register(StubServer s) {
        s.handle("driver/v10.Oauth/editPwd", SettingPaths::editPwd);
        s.handle("driver/v10.driver/driverChangeMobile", SettingPaths::changeMobile);
        s.handle("driver/v10.DriverCancelAccount/frontCancel", SettingPaths::frontCancel);
        s.handle("driver/v10.driver/getCityDriverOrderSetting", SettingPaths::orderSetting);
        s.handle("driver/v10.driver/saveCityDriverOrderSetting", SettingPaths::saveOrderSetting);
        s.handle("driver/v10.Driver/getDriverReturnTime", SettingPaths::returnTime);
        s.handle("driver/v10.Driver/receiveReturnTickets", SettingPaths::receiveReturnTickets);
    }

    /** old_password, new_password, confirm_password. */
    static JsonObject editPwd(Req r) {
        JsonObject a = r.account();
        String old = r.field("old_password"), pwd = r.field("new_password");
        if (!old.equals(Store.str(a, "password"))) return fail("原密码错误");
        if (pwd.length() < 6) return fail("密码不能少于6位");
        if (!pwd.equals(r.field("confirm_password"))) return fail("两次输入的新密码不一致");
        a.addProperty("password", pwd);
        return ok();
    }

    /** mobile, code: the code sendCode issued for that new number (type 1). */
    static JsonObject changeMobile(Req r) {
        JsonObject a = r.account();
        String mobile = r.field("mobile");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (r.store.accountByMobile(mobile) != null) return fail("该手机号已注册");
        if (!LoginPaths.takeCode(r.store, "1", mobile, r.field("code"))) return fail("验证码错误");
        a.addProperty("mobile", mobile);
        return ok();
    }

    /** The check before cancelling: passes (with the account's mobile) once no balance is left to withdraw. */
    static JsonObject frontCancel(Req r) {
        JsonObject a = r.account();
        double balance;
        try {
            balance = Double.parseDouble(Store.str(a, "balance"));
        } catch (NumberFormatException e) {
            balance = 0;
        }
        if (balance > 0) return fail("账户余额未提现，暂不能注销");
        JsonObject data = new JsonObject();
        data.addProperty("mobile", Store.str(a, "mobile"));
        return ok(data);
    }

    /** Ends the shift: address (location JSON or ""), handover_driver_id. */

    static JsonObject orderSetting(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("order_type", Store.num(r.account(), "order_type"));
        return ok(data);
    }

    /** order_type: 0 all, 1 real-time, 2 booked. */
    static JsonObject saveOrderSetting(Req r) {
        JsonObject a = r.account();
        String type = r.field("order_type");
        if (!type.matches("[012]")) return fail("接单模式错误");
        a.addProperty("order_type", Integer.parseInt(type));
        return ok();
    }

    /** is_return, and the return time (seconds) as both return_time and set_time; the next full hour until one is set. */
    static JsonObject returnTime(Req r) {
        JsonObject a = r.account();
        long time = a.has("return_time") ? a.get("return_time").getAsLong() : (System.currentTimeMillis() / 3600000 + 1) * 3600;
        JsonObject data = new JsonObject();
        data.addProperty("is_return", Store.num(a, "is_return"));
        data.addProperty("return_time", time);
        data.addProperty("set_time", time);
        return ok(data);
    }

    /** receive: 1 with return_time (seconds), or 0. */
    static JsonObject receiveReturnTickets(Req r) {
        JsonObject a = r.account();
        if (r.field("receive").equals("1")) {
            long time;
            try {
                time = Long.parseLong(r.field("return_time"));
            } catch (NumberFormatException e) {
                return fail("请选择接人时间");
            }
            if (time <= 0) return fail("请选择接人时间");
            a.addProperty("return_time", time);
            a.addProperty("is_return", 1);
        } else {
            a.addProperty("is_return", 0);
        }
        return ok();
    }
}
