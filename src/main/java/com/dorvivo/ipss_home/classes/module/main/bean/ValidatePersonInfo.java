/*
 * Holds the signed-in user's profile: member data, owner type, points and picture. Name, phone and
 * e-mail each sit in their own small wrapper object. Only authCommunitys is a public field; the
 * rest are private, with getters and no setters.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.ArrayList;

/**
 * The signed-in user's profile and certification: which communities the user is
 * certified in, the owner type (1, 2 or 3) and points.
 */
public class ValidatePersonInfo {

    private String memberId;
    private String memberStatus;
    /**
     * A primitive int, so it reads 0 when never set, a value outside 1, 2 and 3.
     */
    private int ownerType;
    private String point;
    private String userPic;
    /**
     * Read the name as getNameJson().getName(). The wrapper is null when never set, so check it
     * first; the phone and e-mail wrappers work the same way.
     */
    private NameJson nameJson;
    private PhoneJson phoneJson;
    private EmailJson emailJson;
    /**
     * Public and without a getter, so callers read and change the list directly.
     */
    public ArrayList<CommunityBean> authCommunitys;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public String getPoint() {
        return point;
    }

    public String getUserPic() {
        return userPic;
    }

    public NameJson getNameJson() {
        return nameJson;
    }

    public PhoneJson getPhoneJson() {
        return phoneJson;
    }

    public EmailJson getEmailJson() {
        return emailJson;
    }

    /**
     * The user's name.
     */
    public static class NameJson {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The user's phone.
     */
    public static class PhoneJson {

        private String phone;

        public String getPhone() {
            return phone;
        }
    }

    /**
     * The user's e-mail.
     */
    public static class EmailJson {

        private String email;

        public String getEmail() {
            return email;
        }
    }
}
