package stub.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the backend's login and password-reset actions (Home/Login, Home/Passwordforget).
 */
final class LoginApi {
    private static final Random RANDOM = new Random();

    static void install(StubServer s) {
        s.route("Home/Login/appLogin", LoginApi::login);
        s.route("Home/Passwordforget/check_phone", LoginApi::checkPhone);
        s.route("Home/Passwordforget/change_password", LoginApi::changePassword);
    }

    /** LoginDTO{username, password}：学号/工号/手机号加密码；回复去掉密码的用户信息 */
    private static Object login(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        String name = Api.str(d, "username");
        String password = Api.str(d, "password");
        for (String[] c : new String[][]{{"students", "studentno"}, {"teachers", "teacherno"}}) {
            for (JsonObject u : store.all(c[0])) {
                if ((name != null && (name.equals(Api.str(u, c[1])) || name.equals(Api.str(u, "phone"))))
                        && password != null && password.equals(Api.str(u, "password"))) {
                    JsonObject user = u.deepCopy();
                    user.remove("password");
                    return Reply.ok("登录成功", user);
                }
            }
        }
        return Reply.fail("登录名或密码错误");
    }

    /** GetAuthCodeDTO{phone}：已登记的手机号生成验证码（打印到日志），未登记回 code "100" */
    private static Object checkPhone(Map<String, String> form, Store store) {
        String phone = Api.str(Api.data(form), "phone");
        if (store.find("students", "phone", phone) == null && store.find("teachers", "phone", phone) == null) {
            JsonObject r = Reply.fail("该手机号未注册");
            r.addProperty("code", "100");
            return r;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.authCodes.put(phone, code);
        System.out.println("auth code for " + phone + ": " + code);
        JsonObject r = Reply.ok("验证码已发送", null);
        r.addProperty("code", "200");
        return r;
    }

    /** ChangePasswordDTO{phone, code, password}：验证码正确则改该手机号用户的密码 */
    private static Object changePassword(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        String phone = Api.str(d, "phone");
        String code = Api.str(d, "code");
        if (phone == null || code == null || !code.equals(store.authCodes.get(phone))) {
            return Reply.fail("验证码错误");
        }
        for (String c : new String[]{"students", "teachers"}) {
            for (JsonObject u : store.where(c, "phone", phone)) {
                u.addProperty("password", Api.str(d, "password"));
            }
        }
        store.authCodes.remove(phone);
        return Reply.ok("密码修改成功", null);
    }
}
