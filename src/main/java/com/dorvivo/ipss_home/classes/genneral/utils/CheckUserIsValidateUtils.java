/*
 * Works out one boolean from the user's certified communities and writes it to memory and, when
 * available, to shared preferences. Both entry points end in save, so the two copies always agree.
 * checkUserIsValidate chooses the community to test itself; checkUserIsValidateFromId takes it
 * from the caller.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.config.Constants;

/**
 * Decides whether the user is certified in the current community, and keeps the answer in
 * MApplication.userIsValidate and under Constants.userIsValidate ("true" / "false"), where
 * SharedPrefrenceUtil.getValidateState reads it at start.
 */
public class CheckUserIsValidateUtils {

    /**
     * Against the community stored as the current one. When none is stored yet, the first
     * certified community becomes the current one, so any certification counts.
     */
    public static void checkUserIsValidate(BaseActivity activity, ValidatePersonInfo info) {
        CommunityBean current = activity.loadCommunityInfo();
        boolean validate;
        if (current == null) {
            // With no current community stored, any non-empty certified list is enough.
            validate = info != null && info.authCommunitys != null && !info.authCommunitys.isEmpty();
        } else {
            validate = isCertifiedIn(info, current.getId());
        }
        save(validate);
    }

    /**
     * Against the community with id cid.
     */
    public static void checkUserIsValidateFromId(BaseActivity activity, ValidatePersonInfo info, String cid) {
        save(isCertifiedIn(info, cid));
    }

    private static boolean isCertifiedIn(ValidatePersonInfo info, String cid) {
        // A null info, a null list or an empty id counts as not certified. Ids are compared with
        // equals, so a list with ids "12" and "30" matches cid "30" but not "3".
        if (info == null || info.authCommunitys == null || StringUtil.isEmpty(cid)) {
            return false;
        }
        for (CommunityBean community : info.authCommunitys) {
            if (community != null && cid.equals(community.getId())) {
                return true;
            }
        }
        return false;
    }

    private static void save(boolean validate) {
        MApplication.userIsValidate = validate;
        // Preferences may not be ready yet; the in-memory flag is set either way, and the stored
        // value is "true" or "false".
        if (MApplication.sharedPreferences != null) {
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, Constants.userIsValidate, String.valueOf(validate));
        }
    }
}
