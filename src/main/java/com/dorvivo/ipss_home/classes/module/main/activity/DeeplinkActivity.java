/*
 * Reads a JSON object from the "param" query parameter of the incoming deep-link URI and opens the
 * matching screen. It runs on first creation and again for each intent passed to onNewIntent. The
 * target is chosen in order: the login screen when no token is stored, then the JSON "url" field,
 * then "businessType", with MainActivity as the fallback. isTrustedUrl decides whether an absolute
 * http URL may be opened. The activity finishes on every path that enters the try block.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 深度解析，
 * 1、点击通知，打开程序，提供程序的深度链接：
 * <p>配置了此地址，点击通知中的链接，跳转到程序然后跳转到app内指定的页面</p>
 * <p>参数包括</p>
 * <p>{
 * "messageId":"消息id",
 * "ownObjId":"数据对象的id",
 * "businessType":"业务类型",
 * "url":"页面地址"
 * }</p>
 */

public class DeeplinkActivity extends Activity {


    /**
     * One tag shared by most log calls here, so a single logcat filter shows the whole flow.
     */
    private static final String TAG = "PushDemoLog";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Parses the launch intent; getIntentData also finishes this activity.
        getIntentData(getIntent());
    }


    /**
     * 解析通知链接中的参数，跳转到对应的页面
     *
     * @param intent
     */
    private void getIntentData(Intent intent) {
        // This return comes before the try block, so the finally block's finish() is not reached
        // for a null intent.
        if (intent == null) {
            return;
        }
        try {
            // A URI without data only logs "getData null", and the finally block still finishes
            // the activity.
            Uri uri = intent.getData();
            if (uri != null) {
                String age1 = uri.getQuery();
                String param = uri.getQueryParameter("param");
                String token = SharedPrefrenceUtil.getToken();
                intent.getExtras();

                /**
                 * 打开推送消息，
                 * 获取推送消息，跳转到指定的页面
                 */
                try {
                    // Malformed JSON in param throws JSONException, which is caught below: nothing
                    // is started and the activity still finishes in finally.
                    JSONObject jsonObject = new JSONObject(param);
                    Log.d(TAG, "[jsonObject] 用户点击打开了通知" + jsonObject);

                    jsonObject.optString("messageId");
                    // optString returns an empty string for a missing key, so the
                    // businessType.equals checks below cannot throw on a missing field; they
                    // simply match nothing.
                    String ownObjId = jsonObject.optString("ownObjId");
                    String businessType = jsonObject.optString("businessType");
                    String url = jsonObject.optString("url");
                    Log.e(TAG, "url=====" + url);


                    Bundle b = new Bundle();
                    Intent mIntent = null;
                    // An empty stored token sends the user to LoginActivity, whatever url or
                    // businessType hold.
                    if (StringUtil.isEmpty(token)) {
                        mIntent = new Intent(DeeplinkActivity.this, LoginActivity.class);
                    } else if (url != null && !"".equals(url)) {
                        Log.e("tag", "=1==========");
                        if (url.contains("http")) {
                            Log.e("tag", "=2==========");
                            if (isTrustedUrl(url)) {
                                mIntent = new Intent(this, H5Activity.class);
                                b.putString("url", url);
                                b.putBoolean("isNotNeedLogin", false);
                            }
                        } else {
                            Log.e("tag", "=3==========");
                            // A relative path is appended to the base URL, so "/a/b" becomes
                            // AppConfig.baseURL + "/a/b".
                            b.putBoolean("isNotNeedLogin", true);
                            b.putString("url", AppConfig.baseURL + url);
                            mIntent = new Intent(this, H5Activity.class);
                        }
                    } else if (businessType.equals("1001")) {
                        b.putString("id", ownObjId);
                        mIntent = new Intent(this, MyComplaintRecodeDetailActivity.class);
                    } else if (businessType.equals("1002")) {
                        b.putString("formId", ownObjId);
                        mIntent = new Intent(this, MyRepairRecodeDetailActivity.class);
                    } else if (businessType.equals("1003")) {
                        mIntent = new Intent(this, PayPropertyActivity.class);
                    } else if (businessType.equals("1014")) {
                        // 不跳转具体页面，进入首页
                    } else if (businessType.equals("1005")) {
                        b.putString("url", AppConfig.baseURL + "/property/notice/webPreview?id=" + ownObjId);
                        b.putString("titleName", "公告详情");
                        b.putBoolean("isNotNeedTitle", true);
                        mIntent = new Intent(this, H5Activity.class);
                    } else if (businessType.equals("1013")) {
                        b.putString("titleName", "调查问卷");
                        b.putString("url", AppConfig.baseURL + "/survey/app/mobdetail?wid=" + ownObjId);
                        b.putBoolean("isNotNeedTitle", true);
                        mIntent = new Intent(this, H5Activity.class);
                    } else if (businessType.equals("1051")) {//预约
                        mIntent = new Intent(this, CarMakeAnAppointmentDetailActivity.class);
                        b.putString("id", ownObjId);
                    }

                    // This fallback covers unmatched codes, "1014", and absolute URLs rejected by
                    // isTrustedUrl.
                    if (mIntent == null) {
                        mIntent = new Intent(this, MainActivity.class);
                    }
                    // The bundle can be empty, for example on the login, "1003" and fallback
                    // paths.
                    mIntent.putExtras(b);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//加入这句话，如果程序已经打开了就不再次启动一个Activity而是把已经run的提起来用
                    startActivity(mIntent);

                    finish();//关闭自己
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // These logs run after both a successful launch and a caught JSONException.
                Log.e(TAG, "age1 ======" + age1);
                Log.e(TAG, "param ======" + param);
            } else {
                Log.e(TAG, "getData null");
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointer," + e);
            finish();
        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException," + e);
            finish();
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "UnsupportedOperationException," + e);
            finish();
        } finally {
            Log.e(TAG, "UnsupportedOperationException,");
            finish();
        }
    }

    /**
     * Whether url is an http or https address on the app's own server, the only host given the
     * user's token.
     */
    static boolean isTrustedUrl(String url) {
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String host = target.getHost();
        String baseHost = Uri.parse(AppConfig.baseURL).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(baseHost);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance receives the new intent here, and it is routed the same way as the
        // launch intent.
        super.onNewIntent(intent);
        getIntentData(intent);
    }

}
