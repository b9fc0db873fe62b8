// Stand-in for the school's backend, used by stubs/host and tests: the haip-auth-server endpoints of
// the account settings (change phone, change password, remove account).
package stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;

final class AccountApi {

    private static final String A = "haip-auth-server/";

    private AccountApi() {
    }

    static void register(StubServer s, Store st) {
        // A code to the signed-in user's own phone: step 1 of a phone change (checked by
        // sms/verify-code) and account removal.
        StubServer.Handler ownPhoneCode = r -> {
            String mobile = r.need("mobile", "请输入手机号码");
            if (!mobile.equals(Store.s(r.user(), "mobile"))) throw new ApiError(4000, "手机号码与当前账号不一致");
            return AuthApi.sendCode(st, r, true);
        };
        s.route(A + "sms/send-mmobile-code", ownPhoneCode);
        s.route(A + "sms/send-removeaccount-code", ownPhoneCode);

        // Change phone, step 2: a code to the new phone, which no account may use yet.
        s.route(A + "sms/send-identity-code", r -> {
            r.user();
            return AuthApi.sendCode(st, r, false);
        });

        s.route(A + "oapi/update-mobile", r -> {
            JsonObject user = r.user();
            String mobile = r.need("mobile", "请输入手机号码");
            String old = Store.s(user, "mobile");
            if (!st.verifiedPhones.contains(old)) throw new ApiError(4000, "请先验证当前手机号码");
            if (AuthApi.userByMobile(st, mobile) != null) throw new ApiError(4000, "该手机号已注册");
            AuthApi.useCode(st, mobile, r.need("mobileCode", "请输入验证码"));
            st.verifiedPhones.remove(old);
            user.addProperty("mobile", mobile);
            return Reply.ok("修改成功", null);
        });

        s.route(A + "oapi/update-password", r -> {
            JsonObject user = r.user();
            String old = r.need("oldPassword", "请输入原密码");
            String password = r.need("password", "请输入新密码");
            if (!password.equals(r.str("password1"))) throw new ApiError(4000, "两次输入的密码不一致");
            if (!old.equals(Store.s(user, "password"))) throw new ApiError(4000, "原密码错误");
            user.addProperty("password", password);
            return Reply.ok("修改成功", null);
        });

        // Deletes the user, unbinds its student record and drops its tokens.
        s.route(A + "oapi/remove-account", r -> {
            JsonObject user = r.user();
            String account = r.need("account", "请输入手机号码");
            if (!account.equals(Store.s(user, "mobile"))) throw new ApiError(4000, "手机号码与当前账号不一致");
            AuthApi.useCode(st, account, r.need("mobileCode", "请输入验证码"));
            String userId = Store.s(user, "userId");
            for (JsonObject student : st.where("students", "userId", userId)) student.add("userId", JsonNull.INSTANCE);
            st.table("users").remove(user);
            AuthApi.dropTokens(st, userId);
            return Reply.ok("注销成功", null);
        });
    }
}
