// Stand-in for the school's backend, used by stubs/host and tests: the haip-auth-server endpoints
// (login, tokens, SMS codes, registration, passwords, user detail).
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;

final class AuthApi {

    private static final String A = "haip-auth-server/";
    private static final long CODE_TTL_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthApi() {
    }

    static void register(StubServer s, Store st) {
        // Both take the form the app posts with a Basic client header (any client is accepted).
        s.route(A + "oauth/token", r -> grant(st, r));
        s.route(A + "sms-login", r -> grant(st, r));

        s.route(A + "sms/send-login-code", r -> sendCode(st, r, true));
        s.route(A + "sms/send-find-password-code", r -> sendCode(st, r, true));
        s.route(A + "sms/send-register-code", r -> sendCode(st, r, false));

        s.route(A + "sms/verify-code", r -> {
            String mobile = r.need("mobile", "请输入手机号码");
            useCode(st, mobile, r.need("mobileCode", "请输入验证码"));
            st.verifiedPhones.add(mobile);
            return Reply.ok("验证成功", null);
        });

        s.route(A + "register", r -> {
            String mobile = r.need("mobile", "请输入手机号码");
            String password = r.need("password", "请输入密码");
            if (userByMobile(st, mobile) != null) throw new ApiError(4000, "该手机号已注册");
            if (!st.verifiedPhones.remove(mobile)) throw new ApiError(4000, "请先验证手机验证码");
            JsonObject u = new JsonObject();
            u.addProperty("userId", st.nextId("users", "userId"));
            u.addProperty("username", r.any("username") == null ? mobile : r.str("username"));
            u.addProperty("mobile", mobile);
            u.addProperty("password", password);
            u.addProperty("headPic", "");
            u.addProperty("platform", r.str("platform"));
            u.addProperty("createTime", System.currentTimeMillis());
            st.insert("users", u);
            return Reply.ok("注册成功", null);
        });

        s.route(A + "boss/forgetPwd", r -> {
            String mobile = r.need("mobile", "请输入手机号码");
            if (userByMobile(st, mobile) == null) throw new ApiError(4000, "该手机号未注册");
            useCode(st, mobile, r.need("mobileCode", "请输入验证码"));
            st.resetPhones.add(mobile);
            return Reply.ok("验证成功", null);
        });

        s.route(A + "boss/updatePwd", r -> {
            String mobile = r.need("mobile", "请输入手机号码");
            String password = r.need("password", "请输入新密码");
            if (!password.equals(r.str("password1"))) throw new ApiError(4000, "两次输入的密码不一致");
            JsonObject u = userByMobile(st, mobile);
            if (u == null) throw new ApiError(4000, "该手机号未注册");
            if (!st.resetPhones.remove(mobile)) throw new ApiError(4000, "请先验证手机验证码");
            u.addProperty("password", password);
            dropTokens(st, Store.s(u, "userId"));
            return Reply.ok("密码重置成功，请重新登录", null);
        });

        s.route(A + "oapi/user-detail", r -> userView(r.user()));

        s.route(A + "oapi/delToken", r -> {
            dropTokens(st, Store.s(r.user(), "userId"));
            return Reply.ok("已退出登录", null);
        });
    }

    /** Issues tokens for grant_type password, mobile (SMS code) or refresh_token. */
    private static Object grant(Store st, Req r) {
        String type = r.need("grant_type", "缺少 grant_type");
        JsonObject user;
        switch (type) {
            case "password" -> {
                String name = r.need("username", "请输入账号");
                String password = r.need("password", "请输入密码");
                user = userByMobile(st, name);
                if (user == null) user = st.first("users", "username", name);
                if (user == null || !password.equals(Store.s(user, "password"))) {
                    throw new ApiError(4000, "用户名或密码错误");
                }
            }
            case "mobile" -> {
                String mobile = r.need("mobile", "请输入手机号码");
                String code = r.need("mobileCode", "请输入验证码");
                user = userByMobile(st, mobile);
                if (user == null) throw new ApiError(4000, "该手机号未注册");
                useCode(st, mobile, code);
            }
            case "refresh_token" -> {
                String id = st.refreshTokens.remove(r.need("refresh_token", "缺少 refresh_token"));
                user = id == null ? null : st.first("users", "userId", id);
                if (user == null) throw new ApiError(4001, "登录已过期，请重新登录");
            }
            default -> throw new ApiError(4000, "不支持的授权类型: " + type);
        }
        String id = Store.s(user, "userId");
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        st.tokens.put(access, id);
        st.refreshTokens.put(refresh, id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", 43199);
        o.addProperty("scope", r.str("scope") == null ? "read" : r.str("scope"));
        return Reply.json(200, o);
    }

    /** Sends (prints) a fresh 6-digit code; registered says whether the phone must already have an account. */
    static Object sendCode(Store st, Req r, boolean registered) {
        String mobile = r.need("mobile", "请输入手机号码");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(4000, "手机号码格式不正确");
        boolean exists = userByMobile(st, mobile) != null;
        if (registered && !exists) throw new ApiError(4000, "该手机号未注册");
        if (!registered && exists) throw new ApiError(4000, "该手机号已注册");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        st.smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        st.lastSms.put(mobile, code);
        System.out.println("[sms] " + mobile + " -> " + code);
        return Reply.ok("验证码已发送", null);
    }

    /** Checks and consumes the code last sent to this phone. */
    static void useCode(Store st, String mobile, String code) {
        String[] sent = st.smsCodes.get(mobile);
        if (sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_TTL_MS) {
            throw new ApiError(4000, "验证码已失效，请重新获取");
        }
        if (!sent[0].equals(code)) throw new ApiError(4000, "验证码错误");
        st.smsCodes.remove(mobile);
    }

    static JsonObject userByMobile(Store st, String mobile) {
        return st.first("users", "mobile", mobile);
    }

    /** The user as the app sees it: everything but the password. */
    static JsonObject userView(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        return o;
    }

    static void dropTokens(Store st, String userId) {
        st.tokens.values().removeIf(userId::equals);
        st.refreshTokens.values().removeIf(userId::equals);
    }
}
