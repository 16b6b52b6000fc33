/*
 * Pays for one or more orders: submit posts the order ids and payment method under id 1000, and
 * onCall then launches the matching payment client. submit records the method, order ids and login
 * token in fields that onCall reads later, so submit must run before its reply arrives. If the
 * reply text contains a fixed marker string, payment goes through a plugin request (Alipay) or a
 * WeChat mini program; otherwise the reply is fed straight to the Alipay SDK or to the WeChat pay
 * API. The Alipay SDK result comes back on a worker thread and is posted to mHandler, which shows
 * a toast and, on success, opens an order list and closes OrderPayActivity.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.WeiXinUtils;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.shop.activity.HKOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.OrderPayActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IOrderPayView;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IOrderPayPresenter;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class OrderPayPresenter extends BasePresenterCompl implements IOrderPayPresenter {
    private IOrderPayView iOrderPayView;
    private Context context;
    /**
     * Points and amount to exchange; each is sent only when non-null and non-empty, and both are
     * copied into the mini program path.
     */
    private String exchangePoints;
    private String exchangeAmounts;
    /**
     * "0" selects the PAY_ORDER WeChat pay type and MyOrderActivity after an Alipay success; "1"
     * selects HKOrderActivity after a success; any other value gives PAY_PROPERTY.
     */
    private String types;
    private String shopIds;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Set by submit and compared in onCall to choose between "alipayApp" and "weixinApp"; any
     * other value launches no payment.
     */
    private String methodType;
    private IWXAPI iwxapi;
    /**
     * Copies of submit's arguments and the token at submit time, used to build the WeChat mini
     * program path.
     */
    private String mini_orderIds;
    private String mini_paymentMethodName;
    private String mimi_token;


    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String buyUrl = "/merchantPay/orderPay";

    public OrderPayPresenter(IOrderPayView iOrderPayView, Context context, String types, String exchangePoints,
                             String exchangeAmounts, String shopIds) {
        this.iOrderPayView = iOrderPayView;
        this.context = context;
        this.exchangePoints = exchangePoints;
        this.exchangeAmounts = exchangeAmounts;
        this.types = types;
        this.shopIds = shopIds;
    }

    @Override
    public void submit(String orderIds, String paymentMethodName) {
        // These fields must be set before the request goes out, because onCall reads them when the
        // reply arrives.
        methodType = paymentMethodName;
        mini_orderIds = orderIds;
        mini_paymentMethodName = paymentMethodName;
        mimi_token = SharedPrefrenceUtil.getToken();
        // Writes a shared static value, so the last submit on any instance decides it.
        if ("0".equals(types)) {
            Constant.WEIXIN_PAY_TYPE = "PAY_ORDER";
        } else {
            Constant.WEIXIN_PAY_TYPE = "PAY_PROPERTY";
        }

        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("orderIds", orderIds);
        parameter.addBodyParameter("source", "android");
        parameter.addBodyParameter("shopIds", shopIds);
        parameter.addBodyParameter("paymentMethodName", paymentMethodName);
        // Empty points or amounts are left out of the body rather than sent as empty strings.
        if (exchangePoints != null && !"".equals(exchangePoints)) {
            parameter.addBodyParameter("exchangePoints", exchangePoints);
        }
        if (exchangeAmounts != null && !"".equals(exchangeAmounts)) {
            parameter.addBodyParameter("exchangeAmounts", exchangeAmounts);
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // The empty check runs before the id test, so an empty reply of any id is dropped
        // silently.
        String data = (String) responseBean.getBean();
        if (StringUtil.isEmpty(data))
            return;
        if (responseBean.getId() == 1000) {
            // The marker is searched for in the trimmed reply text; any reply containing it takes
            // the mini program or plugin route.
            if (data.trim().contains("iOS:chcccsp;Android:chcccsp")) {
                //通过小程序完成支付
                if ("alipayApp".equals(methodType)) {
                    //支付宝
                    payALiPayMiniPro(data);
                } else if ("weixinApp".equals(methodType)) {
                    // Without WeChat installed, only a toast is shown and no request is made.
                    if (WeiXinUtils.isWeChatInstalled(context)) {
                        //微信
                        String MiniId = "YOUR_WX_APP_ID";
                        String userName = "YOUR_WX_MINI_USERNAME";
                        // Values are joined as they are, without URL encoding, and a null field
                        // appears as the text "null". For example, orderIds "12" and token "t"
                        // give
                        // "/pages/appPay/index?orderIds=12&paymentMethodName=weixinApp&token=t&payType=1&exchangePoints=…".
                        String path = "/pages/appPay/index?orderIds=" + mini_orderIds + "&paymentMethodName="
                                + mini_paymentMethodName + "&token=" + mimi_token + "&payType=1"
                                + "&exchangePoints=" + exchangePoints + "&exchangeAmounts=" + exchangeAmounts + "&shopIds=" + shopIds;
                        startWxMini(MiniId, userName, path);
                    } else {
                        Toast.makeText(context, "微信未安装", Toast.LENGTH_SHORT).show();
                    }

                }

            } else {
                if ("alipayApp".equals(methodType)) {
                    //支付宝
                    aliPay(data);

                } else if ("weixinApp".equals(methodType)) {
                    //微信
                    wechatPay(data);
                }
            }
        }
    }

    /**
     * 通过统一支付插件拉起支付宝支付
     */
    private void payALiPayMiniPro(String mData) {
        UnifyPayRequest request = new UnifyPayRequest();
        // The whole server reply is passed on as payData, together with this fixed channel code.
        request.payChannel = "04";
        //从服务器下单时获取
        request.payData = mData;
        UnifyPayPlugin.getInstance(context).sendPayRequest(request);

    }


    /**
     * 前往微信小程序
     *
     * @param miniProId 微信应用id
     */
    public void startWxMini(String miniProId, String userName, String mPath) {
        // Any exception while creating the API or sending the request is only logged, so a failed
        // launch is silent for the user.
        try {
            Log.e("TAG", "===sdk>===startWxMini收到数据===" + miniProId + ",userName:" + userName);
            IWXAPI api = WXAPIFactory.createWXAPI(context, miniProId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.path = mPath;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // The boolean from sendReq is only logged and does not change the flow.
            boolean b = api.sendReq(req);
            Log.e("tag", "b==" + b);
        } catch (Exception e) {
            Log.e("tag", "startWxMini==" + e.toString());
        }
    }


    /**
     * 跳转到支付宝客户端
     *
     * @param id 支付宝小程序id
     */
    public void startAliMini(String id, String path, String query) {
        Log.e("TAG", "===sdk>===startAliMini收到数据===" + id);
        try {
            StringBuffer sb = new StringBuffer("alipays://platformapi/startapp?")
                    .append("appId=").append(id)
                    .append("&").append("page=").append(path).append("&");
            String mquery = URLEncoder.encode(query, "UTF-8");
            sb.append("query=").append(mquery);
            Uri uri = Uri.parse(sb.toString());
            Log.e("TAG", "===sdk>===startAliMini===数据===uri:" + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
        // A null error shows no message.
        if (error != null) {
            iOrderPayView.showMessage(error.getErrorMessage());
        }
    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the payment request (id 1000) shows the start state, but onAfter ends it for every
        // id.
        if (id == 1000) {
            iOrderPayView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iOrderPayView.onRequestEnd();
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    private void aliPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity; any other Context throws ClassCastException
                // here on the worker thread.
                PayTask alipay = new PayTask((Activity) context);
                // pay blocks until the Alipay flow ends, which is why it runs off the main thread
                // and hands its result back through mHandler.
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started on every call, with no guard against paying twice at once.
        payThread.start();
    }



    /**
     * The no-argument Handler binds to the Looper of the thread that creates this presenter, so
     * the toasts and startActivity below run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw result string from PayTask.pay is parsed into status fields by
                    // PayResultBean.
                    PayResultBean payResult = new PayResultBean((String) msg.obj);
                    Log.i("支付成功获取的结果", payResult.getResult());
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        if ("0".equals(types)) {
                            Intent intent = new Intent(context, MyOrderActivity.class);
                            context.startActivity(intent);
                        } else if ("1".equals(types)) {
                            Intent intent = new Intent(context, HKOrderActivity.class);
                            context.startActivity(intent);
                        }
                        // The pay screen is closed after the next screen is started, so the user
                        // lands on the order list.
                        ActivityTask.getInstance().finishActivity(OrderPayActivity.class);

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Shows whatever object the message carries.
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
     * 微信支付业务
     *
     * @param data
     */
    private void wechatPay(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            PayReq req = new PayReq();
            // optString yields an empty string for a missing key, so an incomplete reply still
            // builds and sends a request. The package value is read from the key "package_".
            req.appId = obj.optString("appid");
            req.partnerId = obj.optString("partnerid");
            req.prepayId = obj.optString("prepayid");
            req.nonceStr = obj.optString("noncestr");
            req.timeStamp = obj.optString("timestamp");
            req.packageValue = obj.optString("package_");
            req.sign = obj.optString("sign");
            req.extData = "app data"; // optional

            // The API is created without an app id, and the new instance replaces any earlier one
            // in iwxapi.
            iwxapi = WXAPIFactory.createWXAPI(context, null); //初始化微信api
            iwxapi.sendReq(req); //发送调起微信的请求
        } catch (Exception ignored) {
        }

    }
}
