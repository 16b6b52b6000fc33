/* Stand-in for the IM SDK's UserInfo: the signed-in chat account as the IM client stand-in keeps
 * it (user name, app key, nickname, avatar file). */
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {

    /**
     * The profile fields that updateMyInfo can change.
     */
    public enum Field {
        nickname
    }

    private final String userName;
    private final String appKey;
    private String nickname;
    private final String avatarPath;

    public UserInfo(String userName, String appKey, String nickname, String avatarPath) {
        this.userName = userName;
        this.appKey = appKey;
        this.nickname = nickname;
        this.avatarPath = avatarPath;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The avatar last set through updateUserAvatar, or null when none was set or the file is gone.
     */
    public File getAvatarFile() {
        if (avatarPath == null) {
            return null;
        }
        File file = new File(avatarPath);
        return file.exists() ? file : null;
    }
}
