/*
 * Writes the preferences a login leaves, so a test can open screens behind the login without going
 * through it. It takes the account's stored user from the server and opens a session there for a
 * real token. It then stores the token, user info, company and community the way the app reads
 * them.
 */
package com.dorvivo.ipss_home;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.server.StandInServer;
import com.google.gson.JsonObject;

/**
 * Leaves the app as a login through LoginActivity leaves it (token, user, company, the chosen
 * community), for tests of screens behind the login; the seeded member is certified in
 * community 101.
 */
public final class TestSession {
    public static final String ACCOUNT = "13800000001";

    private TestSession() {
    }

    public static String logIn(StandInServer server) {
        return logIn(server, ACCOUNT);
    }

    /** As logIn, for the stored user of that account. */
    public static String logIn(StandInServer server, String account) {
        JsonObject user = server.store.find("users", "loginName", account);
        String token = server.store.openSession(user);
        // A deep copy, so removing the password does not change the server's stored user.
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.addProperty("accessToken", token);
        JsonObject org = server.store.find("orgs", "code", user.get("orgCode").getAsString());
        write("sp_token_key", token);
        write("sp_userinfo", info.toString());
        write("sp_companyId", org.toString());
        // Always community 101, whichever account logs in.
        write("sp_currentSelectCommunityString", server.store.find("communities", "id", "101").toString());
        write("sp_userIsValidate", "true");
        // Set in memory as well as in the preferences.
        MApplication.userIsValidate = true;
        return token;
    }

    private static void write(String key, String value) {
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, key, value);
    }
}
