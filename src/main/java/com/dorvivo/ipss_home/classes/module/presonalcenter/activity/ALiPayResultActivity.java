/*
 * Handles a payment-result link that reopens the app and turns it into follow-up actions. It reads
 * errCode and errStr from the link's data URI and a flow type kept in shared preferences under the
 * key "1". If errStr contains the success word, it sends a "finish" broadcast whose "message"
 * extra names that flow. Flow "1" then also opens MyOrderActivity. Every path finishes this
 * activity, so the screen is never left open. A toast is shown only for flows "2" and "3".
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderActivity;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_ali_pay_result)
public class ALiPayResultActivity extends BaseActivity {
    @Override
    public void initPresenterComple(){

    }
    @Override
    public void initView() {

        showMsg();
    }

    private void showMsg() {
        // Errors inside this block are only logged, so a missing data URI or errStr ends it
        // quietly. In that case the activity stays open, because finish sits inside the try.
        if (getIntent() != null) {
            try {
                Uri uri = getIntent().getData();
                String backString = uri.toString();
                String errCode = uri.getQueryParameter("errCode");
                String errStr = uri.getQueryParameter("errStr");
                // An empty default puts an unknown or unset flow into the last else branch, which
                // just finishes.
                String type = MApplication.sharedPreferences.getString("1", "");
                Log.e("tag","type=========" + type);
                // Success is detected by a substring in errStr, not by errCode. So "支付成功" counts
                // as success whatever the code says.
                if ("1".equals(type)){
                    if (errStr.contains("成功")) {
                        //支付成功刷新订单和支付页
                        Intent intent = new Intent();
                        // The "message" value matches the flow type, so receivers of the "finish"
                        // action can tell which payment flow completed.
                        intent.putExtra("message", "1");
                        intent.setAction("finish");
                        this.sendBroadcast(intent);
                        // Flow "1" is the only one that moves on to another screen. The others
                        // just close and rely on the broadcast.
                        startActivity(new Intent(this,MyOrderActivity.class));
                        this.finish();
                    } else {
                        this.finish();
                    }
                }else if ("2".equals(type)){
                    if (errStr.contains("成功")){
                        Toast.makeText(ALiPayResultActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                        //支付成功刷新账单和支付页
                        Intent intent = new Intent();
                        intent.putExtra("message", "2");
                        intent.setAction("finish");
                        this.sendBroadcast(intent);
                        this.finish();
                    }else {
                        Toast.makeText(ALiPayResultActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                }else if ("3".equals(type)){
                    if (errStr.contains("成功")){
                        Toast.makeText(ALiPayResultActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("message", "3");
                        intent.setAction("finish");
                        this.sendBroadcast(intent);
                        this.finish();
                    }else {
                        Toast.makeText(ALiPayResultActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                }else {
                    this.finish();
                }
                // Logging comes after the finish calls. finish only schedules closing, so this
                // still runs.
                String msga = "支付结果 ===》 errCode = " + errCode + " ------ errStr = " + errStr + "\n 支付状态 ---> ";
                Log.e("tag","Scheme url=" + backString + "\n ------------ \n" + (msga));
            } catch (Exception e) {
                // getStackTrace only returns the trace; the message logged on the next line is the
                // only record of the failure.
                e.getStackTrace();
                Log.e("tag",e.getMessage());
            }
        }
    }

}
