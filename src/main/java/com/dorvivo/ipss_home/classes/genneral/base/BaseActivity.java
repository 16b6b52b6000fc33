/*
 * Abstract base for the app's screens that adds navigation helpers, runtime-permission checks and
 * readers that turn JSON held in shared preferences into beans. onCreate fetches the MApplication
 * instance, and each onResume looks up this screen's title in an assets file keyed by the class's
 * full name. Subclasses put their set-up in initPresenterComple, which the startView override
 * calls. The loaders all read MApplication.sharedPreferences, so they work only after the
 * application's onCreate has opened it.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.cn.org.cyberwayframework2_0.classes.base.AppBaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.StringTokenizer;

public abstract class BaseActivity extends AppBaseActivity {

    /**
     * Set in onCreate and null before it.
     */
    public MApplication mApplication;
    /**
     * Holds the title found for this class on the latest resume, or an empty string when there is
     * none.
     */
    private String tittle;

    /**
     *录音权限
     */
    public final String[] VOICE = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     *录像权限
     */
    public final String[] VIDEO = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     *拍照权限
     */
    public String[] PIC = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


    @Override
    public int statusBarTintResource() {
        return R.color.system_statebar_color_bg;
    }

    @Override
    public void startView() {
        initPresenterComple();
    }


    /**
     * Starts cl from the given context rather than from this activity; extras are attached only
     * when bundle is non-null.
     */
    public void startActivityDefault(Context c, Class<? extends BaseActivity> cl, Bundle bundle) {
        Intent intent = new Intent(c, cl);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        c.startActivity(intent);
    }

    /**
     * 初始化完成 执行代码
     */
    public abstract void initPresenterComple();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the app's Application class to be MApplication or a subclass, or it
        // throws ClassCastException.
        mApplication = (MApplication) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The assets file is read and scanned again on every resume.
        tittle = readKeyValueTxtToMap(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 跳转到某个界面
     *
     * @param c
     * @param bundle
     */
    public void getToActivity(Class<? extends BaseActivity> c, Bundle bundle) {
        // Behaves the same as the two-argument startActivityDefault below.
        Intent intent = new Intent(this, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityDefault(Class<? extends BaseActivity> c, Bundle bundle) {
        Intent intent = new Intent(this, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 获取UserInfo
     *
     * @return UserInfoBean
     */
    public UserInfoBean loadUserInfo() {
        // Returns null when the key is missing or empty. Any other text is parsed as UserInfoBean
        // JSON, and Gson throws if it is malformed.
        String mInfoString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_userinfo");
        if (!StringUtil.isEmpty(mInfoString)) {
            // The anonymous TypeToken subclass captures the bean type for Gson.
            Type tp = new TypeToken<UserInfoBean>() {
            }.getType();
            return new Gson().fromJson(mInfoString, tp);
        }
        return null;
    }

    /**
     * 获取当前选择的小区
     *
     * @return CommunityBean
     */
    public CommunityBean loadCommunityInfo() {
        // Same pattern as loadUserInfo, using the key sp_currentSelectCommunityString.
        String mInfoString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (!StringUtil.isEmpty(mInfoString)) {
            Type tp = new TypeToken<CommunityBean>() {
            }.getType();
            return new Gson().fromJson(mInfoString, tp);
        }
        return null;
    }

    /**
     * 隐藏软键盘
     */
    public void  hintKeyboard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    public ValidatePersonInfo  getUserInfoDetail() {
        // Same pattern again, for the detail record stored under sp_userInfo_detail.
        String mInfoString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_userInfo_detail");
        if (!StringUtil.isEmpty(mInfoString)) {
            Type tp = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            return new Gson().fromJson(mInfoString, tp);
        }
        return null;
    }


    /**
     * 读assets配置文件
     * @param className
     * @return
     */
    public String readKeyValueTxtToMap(String className) {
        // Lines have the form key=value. For the line a.b.MainActivity=Home and className
        // a.b.MainActivity, it returns Home. It returns an empty string if there is no match or an
        // IOException occurs.
        try {
            InputStream is = getAssets().open("tittle_name.txt");
            //将指定文件内容存储到buffer字节数组中
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            //tittle_name.txt内容中换行标志为\r\n
            StringTokenizer str = new StringTokenizer(new String(buffer, "UTF-8"), "\r\n");
            StringTokenizer keyValue;
            String key;
            while (str.hasMoreTokens()) {
                //读取一行
                keyValue = new StringTokenizer(str.nextToken(), "=");
                key = keyValue.nextToken();
                //没有值的行结束查找
                if (!keyValue.hasMoreTokens()) {
                    // A line with a key but no value ends the whole search with an empty string,
                    // even if the wanted class appears on a later line.
                    return "";
                }
                // Only the text up to the next = is returned, so a value that contains = is cut
                // short at that point.
                if(!StringUtil.isEmpty(key) && key.equals(className))return keyValue.nextToken();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    public boolean hasPersimmions(String[] permissions) {
        // Below Android 6.0, permissions are granted at install, so the method returns true
        // without checking. Otherwise it returns false on the first permission that is not
        // granted; an empty array gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }



    /*判断是否需要申请全部文件访问权限*/
    public boolean isNeedApply() {
        // True only on Android 11 or later when the app lacks all-files access.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager();
    }

    /*申请全部文件访问权限*/
    public void applyStorageManage() {
        try {
            // Opens the all-files access page for this package. If that throws, the catch opens
            // the general all-files access list instead. Both pass request code 10000.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
            startActivityIfNeeded(intent, 10000);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityIfNeeded(intent, 10000);
        }
    }
}
