/*
 * A lazily created singleton with no state; its one method checks the number and starts either a
 * call intent or a dial intent.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;

/**
 * Calls a phone number: straight away when the app may place calls, otherwise through the dialer
 * with the number filled in, which needs no permission.
 */
public class CallPhoneManage {

    private static CallPhoneManage instance;

    public static synchronized CallPhoneManage getInstance() {
        if (instance == null) {
            instance = new CallPhoneManage();
        }
        return instance;
    }

    public void requestSinglePression(Activity activity, String phone) {
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show(activity, "暂无联系电话");
            return;
        }
        // Before Android 6 the CALL_PHONE permission is granted at install time, so the run-time
        // check applies only from Android 6 on. No permission is requested here.
        boolean mayCall = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        // The number is trimmed and prefixed with tel:, so " 123 " becomes tel:123.
        Intent intent = new Intent(mayCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        activity.startActivity(intent);
    }
}
