/*
 * Groups settings for six third-party services, with one Setting for each. Each Setting holds up
 * to four SettingConfig entries, one per app variant, and each entry holds key, appid, secret and
 * appkey strings. A value is reached by chaining getters, such as
 * getAmapSetting().getYezhuAppAndroid().getAppkey(). Any link in that chain can be null if it was
 * never set, so each step needs a null check. Only accessors are defined; nothing is built or
 * filled in here.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

public class ConfigBean {

    /**
     * One Setting per service; all six start as null.
     */
    private Setting jiguangSetting;
    private Setting umengShareSetting;
    private Setting baiduTongjiSetting;
    private Setting amapSetting;
    private Setting wechatShareSetting;
    private Setting qqShareSetting;

    public Setting getJiguangSetting() {
        return jiguangSetting;
    }

    public void setJiguangSetting(Setting jiguangSetting) {
        this.jiguangSetting = jiguangSetting;
    }

    public Setting getUmengShareSetting() {
        return umengShareSetting;
    }

    public void setUmengShareSetting(Setting umengShareSetting) {
        this.umengShareSetting = umengShareSetting;
    }

    public Setting getBaiduTongjiSetting() {
        return baiduTongjiSetting;
    }

    public void setBaiduTongjiSetting(Setting baiduTongjiSetting) {
        this.baiduTongjiSetting = baiduTongjiSetting;
    }

    public Setting getAmapSetting() {
        return amapSetting;
    }

    public void setAmapSetting(Setting amapSetting) {
        this.amapSetting = amapSetting;
    }

    public Setting getWechatShareSetting() {
        return wechatShareSetting;
    }

    public void setWechatShareSetting(Setting wechatShareSetting) {
        this.wechatShareSetting = wechatShareSetting;
    }

    public Setting getQqShareSetting() {
        return qqShareSetting;
    }

    public void setQqShareSetting(Setting qqShareSetting) {
        this.qqShareSetting = qqShareSetting;
    }

    /**
     * SettingConfig is a non-static inner class, so each instance keeps a reference to an
     * enclosing ConfigBean. Code outside this class must create it as configBean.new
     * SettingConfig().
     */
    public class SettingConfig{
        private String key;
        /**
         * key, appid, appkey and secret are plain strings with no checks. Which of them a given
         * service uses is left to the caller.
         */
        private String appid;
        private String secret;
        private String appkey;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }
    }
    /**
     * Setting is also a non-static inner class, so creating one directly likewise needs an
     * enclosing ConfigBean instance.
     */
    public class Setting{
        /**
         * The four slots are independent; setting one leaves the others null.
         */
        private SettingConfig wuguanAppAndroid;
        private SettingConfig yezhuAppAndroid;
        private SettingConfig wuguanApp;
        private SettingConfig yezhuApp;

        public SettingConfig getWuguanAppAndroid() {
            return wuguanAppAndroid;
        }

        public void setWuguanAppAndroid(SettingConfig wuguanAppAndroid) {
            this.wuguanAppAndroid = wuguanAppAndroid;
        }

        public SettingConfig getYezhuAppAndroid() {
            return yezhuAppAndroid;
        }

        public void setYezhuAppAndroid(SettingConfig yezhuAppAndroid) {
            this.yezhuAppAndroid = yezhuAppAndroid;
        }

        public SettingConfig getWuguanApp() {
            return wuguanApp;
        }

        public void setWuguanApp(SettingConfig wuguanApp) {
            this.wuguanApp = wuguanApp;
        }

        public SettingConfig getYezhuApp() {
            return yezhuApp;
        }

        public void setYezhuApp(SettingConfig yezhuApp) {
            this.yezhuApp = yezhuApp;
        }
    }


}
