/*
 * Sends two POST requests, a points-exchange query and an order commit, and turns the commit
 * response into a payment through one of four channels. getExchange posts the fee amounts. When
 * the server allows an exchange, onCall stores the returned points and amount in the mimi_ fields
 * and passes them to the view. commitOrder then posts those stored values with the bill details,
 * or zeros them when points are not selected, so the exchange should finish before the commit. On
 * the commit response, onCall reads the methodType saved by commitOrder and a marker in the body
 * to pick a mini-program route or a direct Alipay or WeChat SDK payment. Alipay results come back
 * through mHandler.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.WeiXinUtils;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayPropertyComfirmView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayPropertyComfirmPresenter;
import com.dorvivo.ipss_home.classes.module.shop.bean.PointsBean;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 支付物业费订单确认
 */

public class PayPropertyComfirmPresenter extends BasePresenterCompl implements IPayPropertyComfirmPresenter {


    //提交订单
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String commit_apply_url = "/property/fee/feeReceivedApp/appFee";
    //积分兑换
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3004)
    @Method(AppBaseConfig.Method.POST)
    private String exchange = "/userpoint/user/fee/exchange";


    /**
     * Receives points data, error text, request start and end, and back() after a successful
     * Alipay payment.
     */
    private IPayPropertyComfirmView iPayPropertyComfirmView;

    /**
     * Used for toasts and SDK setup; aliPay casts it to Activity, so the direct Alipay route needs
     * an Activity here.
     */
    private Context context;

    /**
     * 微信
     */
    private IWXAPI iwxapi;

    /**
     * No request is sent here; the view and context are only stored for later callbacks.
     */
    public PayPropertyComfirmPresenter(Context context, IPayPropertyComfirmView iPayPropertyComfirmView) {
        this.iPayPropertyComfirmView = iPayPropertyComfirmView;
        this.context = context;
    }


    /**
     * Left empty; failures reach the view through onFalue instead.
     */
    @Override
    public void showErrorMsg(int errorCode, ErrorBean error) {

    }

    /**
     * Sends each fee to the points-exchange endpoint as one comma-joined amount string, for
     * example fees 12.5 and 30 become "12.5,30.0". An empty list leaves amount empty, and
     * substring(0, -1) then throws. Without a stored community nothing is sent.
     */
    @Override
    public void getExchange(String billType, List<HouseFeeObjListBean> lists) {
        // Each fee is parsed with Double.valueOf and multiplied by 1, so it is sent in double text
        // form. A null or non-numeric fee throws here, before any request is built.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < lists.size(); i++) {
            list.add(ArithUtil.mul(1, Double.valueOf(lists.get(i).fee)) + "");
        }
        String[] stringArray = new String[list.size()];
        //将list转数组，同时拼接逗号分隔的金额
        String amount = "";
        // A comma follows every entry, so amount always ends with exactly one comma when the list
        // is not empty.
        for (int i = 0; i < list.size(); i++) {
            stringArray[i] = list.get(i);
            amount += list.get(i) + ",";
        }
        // The community is loaded only after the amounts are built, so bad fees throw even when no
        // community is stored.
        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean == null) {
            return;
        }
        // Id 3004 links this request to the exchange endpoint field and selects the points branch
        // in onCall.
        Parameter parameter = getParameter(3004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        //小区id
        parameter.addBodyParameter("communityId", communityBean.getId());
        //抵扣金额，去掉末尾逗号
        parameter.addBodyParameter("amount", amount.substring(0, amount.length() - 1));
        parameter.addBodyParameter("billType", billType);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 得到选中小区信息
     */
    public CommunityBean loadCommunityInfo() {
        // Reads the selected community, stored as JSON text in shared preferences; an empty value
        // gives null.
        String sp_currentSelectCommunityString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (!StringUtil.isEmpty(sp_currentSelectCommunityString)) {
            Type type = new TypeToken<CommunityBean>() {
            }.getType();
            return new Gson().fromJson(sp_currentSelectCommunityString, type);
        }
        return null;
    }

    /**
     * The mimi_ fields hold state shared across requests. The exchange response fills the points
     * values, commitOrder fills the rest, and the WeChat mini-program path reads all of them. "0"
     * means no points are used.
     */
    private String mimi_token = "";
    private String mimi_invoiceInfoId = "";
    private String mimi_exchangePoint = "0";
    private String mimi_exchangeAmount = "0";
    private String mimi_billType = "";
    private String mimi_feeReceivableIds = "";
    private String exchangePoints = "";
    private String exchangeAmounts = "";
    private String exchangeAmount = "";
    private String totalPrice = "";


    // alipayApp weixinApp
    private String methodType;
    /**
     * Holds the last parsed exchange response, whether or not an exchange was allowed.
     */
    private PointsBean pointsBean;


    /**
     * Saves methodType so that onCall can pick the channel when the commit response arrives. With
     * isSelect true, the points values from the last allowed exchange are sent, or the "0"
     * defaults if none arrived.
     */
    @Override
    public void commitOrder(boolean isSelect, String billType, String methodType, String feeReceivableIds, String invoiceInfoId) {
        this.methodType = methodType;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        //认证token
        mimi_token = SharedPrefrenceUtil.getToken();
        //发票信息Id
        mimi_invoiceInfoId = invoiceInfoId;

        //积分相关
        if (!isSelect) {
            // Resets the shared fields as well as the request values, so a later mini-program
            // launch also carries zero points.
            mimi_exchangePoint = "0";
            mimi_exchangeAmount = "0";
        }

        mimi_billType = billType;
        //支付信息Id 多个逗号分割
        mimi_feeReceivableIds = feeReceivableIds;

        parameter.addBodyParameter("invoiceInfoId", mimi_invoiceInfoId);
        parameter.addBodyParameter("exchangePoint", mimi_exchangePoint);
        parameter.addBodyParameter("exchangeAmount", mimi_exchangeAmount);
        parameter.addBodyParameter("billType", billType);
        parameter.addBodyParameter("methodName", methodType);
        parameter.addBodyParameter("feeReceivableIds", feeReceivableIds);
        // The source is fixed to "android" for every commit.
        parameter.addBodyParameter("source", "android");
        OKHttpImple.getInstance().execute(parameter);

    }


    @Override
    public void showEmptyView(int requestId) {

    }

    /**
     * The body is parsed as JSON and also cast to String. Any parse or cast failure falls into the
     * empty catch, so the view gets no callback for that response.
     */
    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        JSONObject json;
        try {
            json = new JSONObject(responseBean.getBean().toString());
            String str = (String) responseBean.getBean();
            if (responseBean.getId() == 1000) {
                // A body containing this marker sends the payment through a mini program. Example:
                // for "weixinApp", a body with the marker launches the WeChat mini program; a body
                // without it calls wechatPay with the JSON "weixinApp" value.
                if (str.trim().contains("iOS:chcccsp;Android:chcccsp")) {
                    if ("alipayApp".equals(methodType)) {
                        // The "alipayApp" JSON value is handed unchanged to the UnifyPay plugin.
                        payALiPayMiniPro(json.optString("alipayApp"));
                    } else if ("weixinApp".equals(methodType)) {
                        // The token is read again so the mini-program path carries the current
                        // one.
                        mimi_token = SharedPrefrenceUtil.getToken();
                        boolean wxInstall = WeiXinUtils.isWeChatInstalled(this.context);
                        // The path is a query string of the shared fields joined without encoding,
                        // so values holding '&' or '=' would change its parameters.
                        if (wxInstall) {
                            //积分相关
                            startWxMini("YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID", "/pages/appPay/index?billType=" + mimi_billType + "&paymentMethodName=" + methodType +
                                    "&exchangeAmount=" + mimi_exchangeAmount + "&invoiceInfoId=" + mimi_invoiceInfoId + "&exchangePoint=" + mimi_exchangePoint +
                                    "&feeReceivableIds=" + mimi_feeReceivableIds + "&token=" + mimi_token + "&payType=3");


                        } else {
                            Toast.makeText(this.context, "微信未安装", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Direct SDK route; a methodType other than the two names does nothing.
                    if ("alipayApp".equals(methodType)) {
                        aliPay(json.optString("alipayApp"));
                    } else if ("weixinApp".equals(methodType)) {
                        wechatPay(json.optString("weixinApp"));
                    }
                }
            } else {
                if (responseBean.getId() == 3004) {//积分
                    Log.e("tag", "str====" + str);
                    pointsBean = new Gson().fromJson(str, PointsBean.class);
                    // Only an allowed exchange overwrites the shared points fields. Otherwise the
                    // earlier values stay and the view receives null.
                    if (null != pointsBean && pointsBean.isCanExchange()) {
                        mimi_exchangePoint = pointsBean.getExchangePoints();
                        mimi_exchangeAmount = pointsBean.getExchangeAmounts();
                        iPayPropertyComfirmView.callPointsData(pointsBean);
                    } else {
                        iPayPropertyComfirmView.callPointsData(null);
                    }
                    Log.e("tag","mimi_exchangePoint===="+mimi_exchangePoint);
                    Log.e("tag","mimi_exchangeAmount===="+mimi_exchangeAmount);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override

    public void onFalue(int requestId, ErrorBean errorBean) {
        // An error bean may be null; in that case the view gets no message.
        super.onFalue(requestId, errorBean);
        if (null != errorBean) {
            iPayPropertyComfirmView.showErrmsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int requestId) {
        super.onBefore(requestId);
        // Called before each request, for both ids.
        iPayPropertyComfirmView.onRequestStart();
    }

    @Override
    public void onAfter(int requestId) {
        super.onAfter(requestId);
        // Called after each request, for both ids.
        iPayPropertyComfirmView.onRequestEnd();
    }


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result string
     * reaches the UI only through mHandler.
     */
    private void aliPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * The message code that carries an Alipay result string to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;

    /**
     * A Handler built without a Looper binds to the thread that creates the presenter, so the
     * presenter must be made on the main thread for these toasts.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResultBean splits the raw Alipay result string into its status and result
                    // parts.
                    PayResultBean payResult = new PayResultBean((String) msg.obj);
                    Log.i("支付成功获取的结果", payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        iPayPropertyComfirmView.back();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every other status, including a user cancel, shows the cancel toast.
                        Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * The WEIXIN_PAY_TYPE global is set first. Each PayReq field comes from the JSON, and a
     * missing key becomes an empty string through optString. A parse failure is swallowed, so no
     * request is sent.
     */
    private void wechatPay(final String jsonString) {
        try {
            Constant.WEIXIN_PAY_TYPE = "PAY_PROPERTY";
            JSONObject json = new JSONObject(jsonString);
            PayReq request = new PayReq();
            request.appId = json.optString("appid");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            // The server sends the package under the "package_" key.
            request.packageValue = json.optString("package_");
            request.sign = json.optString("sign");
            request.extData = "app data"; // optional
            // A new API object is created for each payment, with a null app id.
            iwxapi = WXAPIFactory.createWXAPI(context, null);
            iwxapi.sendReq(request);// 发起微信支付
        } catch (Exception e) {
        }
    }


    /**
     * 支付宝小程序支付
     *
     * @param appPayRequest
     */
    private void payALiPayMiniPro(String appPayRequest) {
        Log.e("tag", "appPayRequest=====" + appPayRequest);

        UnifyPayRequest payRequest = new UnifyPayRequest();
        payRequest.payChannel = "04";
        payRequest.payData = appPayRequest;
        UnifyPayPlugin.getInstance(this.context).sendPayRequest(payRequest);
    }


    //打开微信小程序
    public void startWxMini(String appId, String userName, String path) {
        Log.e("TAG", "===sdk>===startWxMini收到数据===" + appId + ",userName:" + userName);
        // A new API object is made for the given app id on every launch. The release build of the
        // mini program is always opened.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this.context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }


}
