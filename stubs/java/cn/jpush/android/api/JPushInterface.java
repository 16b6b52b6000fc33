/* Stand-in for the push SDK's JPushInterface: the push service is not part of this build, so the
 * device never gets a registration id. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * "" as the real SDK answers before the device has registered with the push service.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
