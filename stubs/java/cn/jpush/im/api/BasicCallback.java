/* Stand-in for the IM SDK's BasicCallback: the answer of an IM call, a response code (0 is
 * success) and a message. */
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
