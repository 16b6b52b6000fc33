/*
 * Drives the advance property-fee payment screen. It loads the user's houses (request 1001), the
 * fee items of a chosen house (1002) and a points offer for an amount (3004), and it submits the
 * order (1000). onCall sends each response, by the same id, either back to the view or into
 * payment. The order response picks one of four payment paths: a mini program launch through
 * UnifyPayPlugin or WeChat when the response text carries a marker, and otherwise the Alipay SDK
 * on a worker thread or a WeChat PayReq. commitOrder stores the method and order fields that
 * onCall reads later, and a successful 3004 reply sets the points values that commitOrder sends
 * when points are used, so getExchange must finish before such an order.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPrePropertyPayment;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPrePropertyPaymentPresenter;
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

public class PrePropertyPaymentPresenter extends BasePresenterCompl implements IPrePropertyPaymentPresenter {
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String commit_apply_url = "/property/fee/feeReceivedApp/appFee";
    /**
     * Declares HouseInfoBean, and onCall casts the result to List<HouseInfoBean> before handing it
     * to the view.
     */
    @Filter(MJFilter.class)
    @HttpRespon(HouseInfoBean.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";
    /**
     * Points exchange quote; its String reply is parsed into PointsBean in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3004)
    @Method(AppBaseConfig.Method.POST)
    private String exchange = "/userpoint/user/fee/exchange";

    @Filter(MJFilter.class)
    @HttpRespon(ItemBean.class)
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_feeItem = "/property/fee/feeReceivedApp/appGetFeeItemList";
    private Context context;
    private IPrePropertyPayment iPrePropertyPayment;
    /**
     * what-code of the message aliPay posts to mHandler, carrying the raw string returned by the
     * Alipay SDK.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private String methodType;    //支付方式（alipayApp | weixinApp）
    /**
     * The mini_ and mimi_ fields hold a snapshot of the last commitOrder call, used to build the
     * WeChat mini program path if the order response asks for that flow.
     */
    private String mini_billType = "3";     //支付类型
    private String mini_methodName = "";    //支付方式（alipayApp：支付宝APP | weixinApp：微信app）
    private String mini_amount = "";        //支付金额
    private String mini_houseId = "";//房屋ID
    private String mini_feeItemId = "";//费用项id
    private String mimi_token = "";
    /**
     * Points values sent with the order: they stay "0" until a 3004 reply allows an exchange, and
     * commitOrder resets them to "0" when points are not used.
     */
    private String mimi_exchangePoint = "0";
    private String mimi_exchangeAmount = "0";
    private PointsBean pointsBean;//积分兑换bean
    public PrePropertyPaymentPresenter(Context context, IPrePropertyPayment iPrePropertyPayment) {
        this.iPrePropertyPayment = iPrePropertyPayment;
        this.context = context;
    }

    /**
     * 获取兑换比例
     */
    @Override
    public void getExchange(String billType,String amount) {
        Log.e("tag","=123-----pri----"+amount);
        List<String> bList = new ArrayList<>();
        // The amount passes through ArithUtil.mul by 1 and string concatenation, so "100" becomes
        // "100.0" in the body; a non-numeric amount throws NumberFormatException here, before any
        // request is sent.
        double result = ArithUtil.mul(Double.valueOf(1),Double.valueOf(amount));
        bList.add(result+"");

        String[] billsList = new String[bList.size()];
        String amounts = "";
        // Joins entries with commas and the substring below drops the trailing one; with the
        // single entry built above the result is just that entry.
        for (int i = 0;i < bList.size();i++){
            billsList[i] = bList.get(i);
            amounts+=bList.get(i)+",";
        }

        // Returns null when no community is stored; then no points are offered.
        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean == null) {
            return;
        }

        // Id 3004 matches the exchange field, and the reply comes back to onCall under the same
        // id.
        Parameter parameter = getParameter(3004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId",communityBean.getId());
        parameter.addBodyParameter("amount",amounts.substring(0,amounts.length()-1));
        parameter.addBodyParameter("billType",billType);
        OKHttpImple.getInstance().execute(parameter);
        Log.e("tag","=123---------");
    }

    /**
     * Reads the community the user last selected, stored as JSON in shared preferences; returns
     * null when nothing is stored, and Gson throws on malformed JSON.
     */
    public CommunityBean loadCommunityInfo(){
        String jsonCommunity = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (!StringUtil.isEmpty(jsonCommunity)){
            Type type = new TypeToken<CommunityBean>(){}.getType();
            Gson gson = new Gson();
            return gson.fromJson(jsonCommunity, type);
        }
        return null;
    }

    /**
     * 获取费用项列表
     * @param houseId
     */
    @Override
    public void loadItem(String houseId) {
        // The fee items come back in onCall as a List<ItemBean> that is passed to the view's
        // initItem.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId",houseId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void loadHouseData() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * tag says whether to apply points. When false, both points fields are reset to "0". When
     * true, the values from the most recent successful 3004 reply are sent, or "0" if there was
     * none.
     */
    @Override
    public void commitOrder(boolean tag,String methodType,String amount, String houseId, String feeItemId) {
        // Kept for onCall, which picks the payment path from methodType once the order response
        // arrives.
        this.methodType = methodType;
        mini_billType = "3";
        mini_methodName = methodType;//alipayApp | weixinApp
        mini_amount = amount;
        mini_houseId = houseId;
        mini_feeItemId = feeItemId;
        // The token is captured per order because it becomes part of the mini program path.
        mimi_token = SharedPrefrenceUtil.getToken();
        if (!tag){
            mimi_exchangePoint = "0";
            mimi_exchangeAmount = "0";
        }
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("billType","3");
        parameter.addBodyParameter("methodName",methodType);
        parameter.addBodyParameter("amount",amount);
        parameter.addBodyParameter("houseId",houseId);
        parameter.addBodyParameter("feeItemId",feeItemId);
        parameter.addBodyParameter("source","android");
        parameter.addBodyParameter("exchangePoint",mimi_exchangePoint);
        parameter.addBodyParameter("exchangeAmount",mimi_exchangeAmount);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 支付宝支付
     *
     * @param
     */
    private void aliPay(final String orderInfo) {
        // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread, and
        // context must be an Activity for the cast. The result is posted to mHandler so the toast
        // is shown on the handler's thread.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     *
     * @param
     */
    private void wechatPay(String appPayRequest) {
        // Fills PayReq from the JSON the server returned under weixinApp; optString yields "" for
        // any missing key, and the package value is read from the key "package_". A JSON error
        // ends the method with no request sent.
        try {
            // Records in a shared static which flow started this WeChat payment before the request
            // leaves the app.
            Constant.WEIXIN_PAY_TYPE = "PAY_PREPROPERTY";
            JSONObject json = new JSONObject(appPayRequest);
            PayReq request = new PayReq();
            request.appId = json.optString("appid");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            request.packageValue = json.optString("package_");
            request.sign = json.optString("sign");
            request.extData = "app data";
            // Creates the API with a null app id and keeps it in iwxapi.
            iwxapi = WXAPIFactory.createWXAPI(context, null);
            iwxapi.sendReq(request);
        } catch (Exception e) {
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> baseBeanResponseBean) {
        super.onCall(baseBeanResponseBean);
        try {
            // Order submitted: the body is JSON whose obj holds one payment payload per method,
            // under the keys alipayApp or weixinApp.
            if (baseBeanResponseBean.getId() == 1000) {
                JSONObject object = new JSONObject(baseBeanResponseBean.getBean().toString());
                String mtype = (String) baseBeanResponseBean.getBean();
                JSONObject objobj = object.optJSONObject("obj");


                // If the marker text appears anywhere in the raw response, the mini program flow
                // is used instead of the in-app SDKs.
                if (mtype.trim().contains("iOS:chcccsp;Android:chcccsp")) {
                    if ("alipayApp".equals(methodType)) {
                        JSONObject object1 = new JSONObject(mtype);
                        // Passes the alipayApp payload unchanged to UnifyPayPlugin through
                        // payALiPayMiniPro.
                        payALiPayMiniPro(objobj.optString("alipayApp"));
                    } else if ("weixinApp".equals(methodType)) {
                        // Refreshes the token just before it goes into the mini program path.
                        mimi_token = SharedPrefrenceUtil.getToken();
                        if (WeiXinUtils.isWeChatInstalled(context)){
                            // The path carries the fields saved by commitOrder as a query string,
                            // e.g. billType=3&paymentMethodName=weixinApp&amount=100&…&payType=2;
                            // without WeChat installed only a toast is shown.
                            startWxMini("YOUR_WECHAT_APP_ID", "YOUR_MINI_PROGRAM_ID", "/pages/appPay/index?billType="+mini_billType+"&paymentMethodName="+mini_methodName+"&amount="+mini_amount+"&houseId="+mini_houseId+"&feeItemId="+mini_feeItemId+"&exchangePoint="+mimi_exchangePoint+"&exchangeAmount="+mimi_exchangeAmount+"&token="+mimi_token+"&payType=2");
                        }else {
                            Toast.makeText(context, "微信未安装", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Without the marker, pays through the Alipay SDK or the WeChat SDK using the
                    // matching payload from obj; any other methodType does nothing.
                    if ("alipayApp".equals(methodType)) {
                        aliPay(objobj.optString("alipayApp"));
                    } else if ("weixinApp".equals(methodType)) {
                        wechatPay(objobj.optString("weixinApp"));
                    }
                }
            } else if (baseBeanResponseBean.getId() == 1001) {
                List<HouseInfoBean> mData = (List<HouseInfoBean>) baseBeanResponseBean.getBean();
                iPrePropertyPayment.updateData(mData);
            } else if (baseBeanResponseBean.getId() == 1002) {
                List<ItemBean> beanList = (List<ItemBean>) baseBeanResponseBean.getBean();
                iPrePropertyPayment.initItem(beanList);
            } else if (baseBeanResponseBean.getId() == 3004) {
                // The reply is a JSON string that Gson maps onto PointsBean.
                String resultListStr = (String) baseBeanResponseBean.getBean();
                Log.e("tag","str===="+resultListStr);
                Gson gson = new Gson();

                pointsBean = gson.fromJson(resultListStr, PointsBean.class);
                // Only an offer that can be exchanged updates the points fields and is shown;
                // otherwise the view gets null and the fields keep their previous values.
                if (pointsBean != null && pointsBean.isCanExchange()){
                    mimi_exchangePoint = pointsBean.getExchangePoints();
                    mimi_exchangeAmount = pointsBean.getExchangeAmounts();
                    iPrePropertyPayment.callPointsData(pointsBean);
                }else {
                    iPrePropertyPayment.callPointsData(null);
                }

                Log.e("tag","mimi_exchangePoint===="+mimi_exchangePoint);
                Log.e("tag","mimi_exchangeAmount===="+mimi_exchangeAmount);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void loginTimeOut(int id) {

    }


    @Override
    public void onFalue(int requestId, ErrorBean errorBean) {
        super.onFalue(requestId, errorBean);
    }

    @Override
    public void showErrorMsg(int requestId, ErrorBean errorBean) {
    }

    /**
     * Only the house list has an empty state on this screen; other ids are ignored.
     */
    @Override
    public void showEmptyView(int requestId) {
        if (requestId == 1001) {
            iPrePropertyPayment.isEmptyData();
        }
    }

    // 小程序URL跳转
    private void payALiPayMiniPro(String appPayRequest) {
        // Forwards the server's payload unchanged as payData with the fixed pay channel.
        Log.e("tag", "appPayRequest=====" + appPayRequest);
        UnifyPayRequest payRequest = new UnifyPayRequest();
        payRequest.payChannel = "04";
        payRequest.payData = appPayRequest;
        UnifyPayPlugin.getInstance(context).sendPayRequest(payRequest);
    }


    /**
     * Launches the release build of a WeChat mini program; url is used as the mini program's
     * original id (userName), and path is the page plus its query.
     */
    public void startWxMini(String appId, String url, String path) {
        // path carries the user token, so it is not logged
        Log.e("TAG", "===sdk>===startWxMini收到数据===" + appId + ",userName:"+url);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = url; // 填小程序原始id
        req.path = path;   //路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * Alipay results from the worker thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Splits the raw string from PayTask.pay into a status and a result part.
                    PayResultBean payResult = new PayResultBean((String) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    Log.i("支付成功获取的结果", resultInfo);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if(TextUtils.equals(resultStatus, "8000")){
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值按支付取消处理
                            Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Shows msg.obj as given.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Holds the WeChat API created in wechatPay.
     */
    private IWXAPI iwxapi;

}
