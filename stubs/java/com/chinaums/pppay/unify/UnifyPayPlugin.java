/* Stand-in for the UnionPay unified payment plugin's UnifyPayPlugin: the payment service is not
 * part of this build, so a request never pays: nothing is charged, the order stays unpaid and no
 * success is ever reported. */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {

    private static final String TAG = "UnifyPayPlugin";

    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    /**
     * Leaves the order unpaid; the app learns the order state from its server as before.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        Log.w(TAG, "payment service unavailable, channel " + (request == null ? null : request.payChannel) + ": order left unpaid");
    }
}
