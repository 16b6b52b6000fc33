/*
 * Sends a parking fee order to the server, then passes the returned payment data to Alipay or
 * WeChat, depending on the method type the caller gives. commitParkingCost stores that method type
 * and posts the car, amount, times, order and calculation fields as request 1001. onCall reads the
 * response JSON and, for alipayApp or weixinApp, passes the field of the same name on. Alipay runs
 * on a worker thread and posts its result string back through mHandler, which shows a toast and
 * calls back() on the view when the status is 9000. The WeChat path builds a PayReq and sends it
 * through the SDK, with Constant.WEIXIN_PAY_TYPE set to PAY_PARKING.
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
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingPayView;
import com.dorvivo.ipss_home.classes.module.main.bean.ParkingPayBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayResultBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingPayPresenter;
import com.dorvivo.ipss_home.config.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class ParkingPayPresenter extends BasePresenterCompl implements IParkingPayPresenter {

    /**
     * Request id 1001 ties this path to the getParameter call in commitParkingCost and to the id
     * check in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String getParkingPay="/parking/app/pay";

    private IParkingPayView iParkingPayView;
    private Context context;

    public ParkingPayPresenter(IParkingPayView iParkingPayView, Context context) {
        this.iParkingPayView = iParkingPayView;
        this.context = context;
    }

    /**
     * Message codes read by mHandler: SDK_PAY_FLAG carries the Alipay result string in msg.obj,
     * and SDK_CHECK_FLAG only shows msg.obj in a toast.
     */
    private  static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;



    /**
     * Payment channel from the most recent commitParkingCost, which onCall reads later to pick
     * Alipay or WeChat. A second commit made before the first response arrives changes which
     * branch that earlier response takes.
     */
    private String methodType;

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }

    @Override
    public void commitParkingCost(String methodType,ParkingPayBean parkingPayBean) {
        this.methodType=methodType;
        // Marks the pending WeChat payment as parking. wechatPay sets the same value again
        // before the request is sent.
        Constant.WEIXIN_PAY_TYPE="PAY_PARKING";
        // Every field is sent as the bean returns it. parkCode is always the literal "1", and
        // methodName carries the same methodType stored above.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("carCode",parkingPayBean.getCarCode());
        parameter.addBodyParameter("methodName",methodType);
        parameter.addBodyParameter("amount",parkingPayBean.getAmount());
        parameter.addBodyParameter("inTime",parkingPayBean.getInTime());
        parameter.addBodyParameter("outTime",parkingPayBean.getOutTime());
        parameter.addBodyParameter("parkCode","1");
        parameter.addBodyParameter("orderNo",parkingPayBean.getOrderNo());
        parameter.addBodyParameter("calcId",parkingPayBean.getCalcId());
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // Any parsing or SDK exception inside is caught and dropped. A malformed body therefore
        // ends with no payment screen and no message to the user.
        try {
            if (responseBean.getId()==1001)
            {
                JSONObject jsonObject=new JSONObject(responseBean.getBean().toString());
                // Only the exact strings alipayApp and weixinApp start a payment; any other
                // methodType leaves the response unused. In both cases the JSON field read has the
                // same name as the method.
                if ("alipayApp".equals(methodType))
                {
                    //阿里支付
                    aliPay(jsonObject.optString("alipayApp"));
                }else if ("weixinApp".equals(methodType))
                {
                    //微信支付
                    wechatPay(jsonObject.optString("weixinApp"));
                }


            }

        }catch (Exception e)
        {

        }


    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean!=null){
            iParkingPayView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iParkingPayView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iParkingPayView.onRequestEnd();
    }

    /**
     * PayTask is given the context cast to Activity, so this presenter has to be built with an
     * Activity. The blocking pay call runs on a new thread, and its result is posted to mHandler
     * so the toasts and the view are handled on the handler's thread.
     */
    private void aliPay(final String orderInfo)
    {
        // orderInfo 由服务端返回
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity)context);
                String result = alipay.pay(orderInfo,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * presenter, so the presenter has to be created on a thread with a looper, normally the main
     * thread, for these toasts to work.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                {
                    // PayResultBean splits the raw result string, and the result part is logged.
                    // Only the 9000 branch calls back() on the view; 8000 and every other status,
                    // including an empty one, just show a toast and leave the screen open.
                    PayResultBean payResult = new PayResultBean((String) msg.obj);
                    Log.i("支付成功获取的结果",payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        iParkingPayView.back();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值视为支付取消
                            Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG:
                {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };
    private IWXAPI iwxapi;
    /**
     * Each server JSON field maps to one PayReq field, with the package value taken from the key
     * package_. optString turns missing keys into empty strings. A new IWXAPI is created on every
     * call with a null app id, and any exception is dropped without telling the view.
     */
    private void wechatPay(String data)
    {
        try
        {
            // Keeps the PAY_PARKING value set in commitParkingCost, so the result callback
            // sees PAY_PARKING for this parking payment.
            Constant.WEIXIN_PAY_TYPE="PAY_PARKING";
            JSONObject jsonPy=new JSONObject(data);
            PayReq request = new PayReq();
            request.appId = jsonPy.optString("appid");
            request.partnerId = jsonPy.optString("partnerid");
            request.prepayId = jsonPy.optString("prepayid");
            request.nonceStr = jsonPy.optString("noncestr");
            request.timeStamp =jsonPy.optString("timestamp");
            request.packageValue = jsonPy.optString("package_");
            request.sign = jsonPy.optString("sign");
            request.extData			= "app data";
            iwxapi = WXAPIFactory.createWXAPI(context,null); //初始化微信api
            iwxapi.sendReq(request);

        }catch (Exception e)
        {

        }

    }

}
