/*
 * Read-only record of the signed-in user with getters only. The id, name, avatar, token and chat
 * login are all strings, and any of them may be null if absent.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * The signed-in user: the token the app sends and the chat account.
 */
public class UserInfoBean {

    private String id;
    private String fullName;
    private String avatar;
    private String accessToken;
    private String talkId;
    private String talkPwd;

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTalkId() {
        return talkId;
    }

    public String getTalkPwd() {
        return talkPwd;
    }
}
