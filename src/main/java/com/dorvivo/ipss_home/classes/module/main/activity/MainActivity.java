/*
 * Hosts the app's main screen: a four-tab bottom bar whose icons and colours are repainted on each
 * tap, with the matching fragment switched by the presenter through showFragment and hideFragment.
 * On startup it compares the stored server address with the configured one to decide whether to
 * wipe the saved login data, then builds the presenter, registers two broadcast receivers and asks
 * the presenter to check for updates. An update report flows through showUpdateDialog, the storage
 * permission checks, a download with a progress bar and finally the APK installer. Settings
 * screens opened on the way come back through onActivityResult, which resumes the same flow from
 * the stored updateBO.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.http.download.DownLoadObserver;
import com.dorvivo.ipss_home.classes.genneral.http.download.DownloadInfoBO;
import com.dorvivo.ipss_home.classes.genneral.http.download.DownloadManager;
import com.dorvivo.ipss_home.classes.genneral.http.download.UpdateDialog;
import com.dorvivo.ipss_home.classes.genneral.model.UpdateBO;
import com.dorvivo.ipss_home.classes.genneral.utils.CloudUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DevicesUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPreferencesUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMainView;
import com.dorvivo.ipss_home.classes.module.main.presenter.MainPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMainPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.config.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

@Layout(R.layout.activity_main)
public class MainActivity extends BaseActivity implements IMainView {
    @Id(R.id.ll_main)
    @Click
    private LinearLayout ll_main;
    @Id(R.id.ll_item)
    @Click
    private LinearLayout ll_item;
    @Id(R.id.ll_shop)
    @Click
    private LinearLayout ll_shop;
    @Id(R.id.ll_my)
    @Click
    private LinearLayout ll_my;

    @Id(R.id.iv_main)
    private ImageView iv_main;
    @Id(R.id.iv_shop)
    private ImageView iv_shop;
    @Id(R.id.iv_item)
    private ImageView iv_item;
    @Id(R.id.iv_my)
    private ImageView iv_my;

    @Id(R.id.tv_main)
    private TextView tv_main;
    @Id(R.id.tv_shop)
    private TextView tv_shop;
    @Id(R.id.tv_item)
    private TextView tv_item;
    @Id(R.id.tv_my)
    private TextView tv_my;
    /**
     * Two fixed decimals for the progress label; for example 0L formats as "0.00" and 37.456 as
     * "37.46".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Static, so other classes can see it without a reference to this activity; it is true only
     * between onResume and onPause.
     */
    public static boolean isForeground = false;
    private RefreshCastReceiver receiver;
    private IMainPresenter iMainPresenter;
    /**
     * Shared by isLogin and both dialog listeners, so only one login prompt is built at a time.
     */
    private Dialog dialog;
    /**
     * Static flag set to true again whenever a "refresh_main" broadcast arrives.
     */
    public static boolean isChange = true;
    /**
     * Closes the login prompt and clears the field, so the next isLogin builds a fresh dialog.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }

        }
    };
    /**
     * Closes the prompt the same way, opens the login screen and finishes this activity.
     */
    View.OnClickListener OkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }
            getToActivity(LoginActivity.class, null);
            MainActivity.this.finish();

        }
    };
    /**
     * Hands down_url to any app that can view the link; an empty link only shows a message.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!StringUtil.isEmpty(down_url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(down_url));
                startActivity(intent);
            } else {
                showMessage("下载链接为空");
            }
        }
    };

    /**
     * Kept so that showUpdate can be run again after the user returns from a settings screen in
     * onActivityResult.
     */
    private UpdateBO updateBO;



    @Override
    public void initView() {
        // Uses iMainPresenter, so this must run after initPresenterComple has created it; the
        // first tab is then shown and painted as selected.
        registerReceiver();
        iMainPresenter.onClick(ll_main);
        iMainPresenter.checkUpdate();

        initData(ll_main);

        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction(CODELABS_ACTION);
        registerAppReceiver(myReceiver, filter);

    }

    @Override
    public void initPresenterComple() {
        // The old address is read before the new one is written; reversing the two writes would
        // make the comparison always equal.
        String oldUrl = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_baseURL");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_baseURL", AppConfig.baseURL);


        // Saved login data is wiped when the server address changed since the last run, for
        // example "a" to "b", or on a first run with no stored address and no token.
        if (!StringUtil.isEmpty(oldUrl) && !oldUrl.equals(AppConfig.baseURL)) {
            onClearCache();

        } else if (StringUtil.isEmpty(oldUrl) && StringUtil.isEmpty(SharedPrefrenceUtil.getToken())) {
            onClearCache();
        }
        // Built only after the cache check, so the following getPersonInfo sees the cleared
        // values.
        iMainPresenter = new MainPresenter(this, this, getSupportFragmentManager());

        iMainPresenter.getPersonInfo();

    }

    @Override
    public void onLick(View v) {
        super.onLick(v);
        // The item and my tabs need a non-empty token; without one the tab stays unselected and
        // the login prompt appears instead.
        if ((v.getId() == R.id.ll_my) || (v.getId() == R.id.ll_item)) {
            if (!StringUtil.isEmpty(SharedPrefrenceUtil.getToken())) {
                initData(v);
                iMainPresenter.onClick(v);
            } else {
                isLogin();
            }
        } else {
            initData(v);
            iMainPresenter.onClick(v);

        }


    }

    /**
     * Switches the fragment to the item tab through the presenter; the tab icons are not repainted
     * here.
     */
    public void initButon() {
        iMainPresenter.onClick(ll_item);
    }

    /**
     * 清除缓存
     */
    public void onClearCache() {
        // Each key is overwritten with an empty string rather than removed, so readers that test
        // for empty treat the user as logged out.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberId", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectHchString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userIsValidate", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_code", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_card_list", "");
    }

    private void isLogin() {

        // Reuses an existing prompt; showDialog then skips show() when it is already visible.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(MainActivity.this, "温馨提示", "该功能仅对项目登录用户开放", "取消", "立即登录", cancelClickListener, OkClickListener);
        }
        showDialog(dialog);

    }

    /**
     * 显示dialog
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Paints the tapped tab with the pressed colour and its selected icon and greys the other
     * three; ids outside the four tabs leave the bar unchanged.
     */
    private void initData(View v) {
        switch (v.getId()) {
            case R.id.ll_main:
                iv_main.setImageResource(R.mipmap.icon_my_fuwul);
                tv_main.setTextColor(getResources().getColor(R.color.press_color));


                iv_shop.setImageResource(R.mipmap.icon_my_shenghuos);
                tv_shop.setTextColor(getResources().getColor(R.color.grey8));


                iv_item.setImageResource(R.mipmap.icon_my_kaimen);
                tv_item.setTextColor(getResources().getColor(R.color.grey8));


                iv_my.setImageResource(R.mipmap.icon_my_wode);
                tv_my.setTextColor(getResources().getColor(R.color.grey8));
                break;
            case R.id.ll_shop:
                iv_main.setImageResource(R.mipmap.icon_my_fuwu);
                tv_main.setTextColor(getResources().getColor(R.color.grey8));


                iv_shop.setImageResource(R.mipmap.icon_my_shenghuo);
                tv_shop.setTextColor(getResources().getColor(R.color.press_color));

                iv_my.setImageResource(R.mipmap.icon_my_wode);
                tv_my.setTextColor(getResources().getColor(R.color.grey8));

                iv_item.setImageResource(R.mipmap.icon_my_kaimen);
                tv_item.setTextColor(getResources().getColor(R.color.grey8));
                break;

            case R.id.ll_item:
                iv_main.setImageResource(R.mipmap.icon_my_fuwu);
                tv_main.setTextColor(getResources().getColor(R.color.grey8));

                iv_item.setImageResource(R.mipmap.icon_my_kaimenl);
                tv_item.setTextColor(getResources().getColor(R.color.press_color));


                iv_shop.setImageResource(R.mipmap.icon_my_shenghuos);
                tv_shop.setTextColor(getResources().getColor(R.color.grey8));

                iv_my.setImageResource(R.mipmap.icon_my_wode);
                tv_my.setTextColor(getResources().getColor(R.color.grey8));
                break;

            case R.id.ll_my:
                iv_main.setImageResource(R.mipmap.icon_my_fuwu);
                tv_main.setTextColor(getResources().getColor(R.color.grey8));

                iv_shop.setImageResource(R.mipmap.icon_my_shenghuos);
                tv_shop.setTextColor(getResources().getColor(R.color.grey8));

                iv_item.setImageResource(R.mipmap.icon_my_kaimen);
                tv_item.setTextColor(getResources().getColor(R.color.grey8));

                iv_my.setImageResource(R.mipmap.icon_my_wodel);
                tv_my.setTextColor(getResources().getColor(R.color.press_color));


                break;
            default:
                break;
        }
    }

    /**
     * Non-null while an update dialog is on screen; showUpdateDialog returns early in that case,
     * so only one appears.
     */
    UpdateDialog updateDialog;
    UpdateDialog.Builder builder;
    private String down_url;
    /**
     * 强制更新弹出框
     **/
    Dialog tipDialog;
    public final static String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Permissions that the update download needs, checked by hasPersimmions.
     */
    static final String[] STORAGE =
            new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    @Override
    public void showUpdateDialog(String flag, String content, String updateUrl, double v, String versionCode) {
        // Integer.parseInt throws NumberFormatException if flag is not a whole number; fileSize is
        // v times 1024 cut to a long, so 20.5 gives 20992.
        updateBO = new UpdateBO();
        updateBO.content = content;
        updateBO.flag = Integer.parseInt(flag);
        updateBO.updateUrl = updateUrl;
        updateBO.fileSize = (long) (v * 1024);
        updateBO.versionCode = versionCode;

        // The branch without storage management goes straight to the permission check in
        // showUpdate.
        if (isNeedApply()) {
            applyStorageManage();
        } else {
            showUpdate(updateBO);
        }

    }

    public void showUpdate(UpdateBO updateBO) {
        if (!hasPersimmions(STORAGE)) {
            // The "STORAGE" preference records that the permission prompt was already offered
            // once; on later runs, if permission is still missing, only a toast is shown.
            if (SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "STORAGE").isEmpty()) {
                List<PermissionItem> permissonItems = new ArrayList<>();
                permissonItems.add(new PermissionItem(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件存储权限", R.drawable.permission_ic_storage));
                HiPermission.create(this)
                        .title("亲爱的用户")
                        .permissions(permissonItems)
                        .filterColor(ResourcesCompat.getColor(getResources(), R.color.blue, getTheme()))//图标的颜色
                        .animStyle(R.style.PermissionAnimScale)
                        .msg("此应用需要获取以下权限才能更新应用")
                        .style(R.style.PermissionBlueStyle)
                        .checkMutiPermission(new PermissionCallback() {
                            @Override
                            public void onClose() {
                                Log.e("TAG", "close");
                            }

                            @Override
                            public void onFinish() {
                                // Runs after the permission prompt closes with its result;
                                // showUpdateDialog has its own guards.
                                showUpdateDialog(updateBO);
                            }

                            @Override
                            public void onDeny(String permission, int position) {

                            }

                            @Override
                            public void onGuarantee(String permission, int position) {

                            }
                        });
                // Written as soon as the prompt is started, not when it finishes, so the prompt is
                // offered once per install.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "STORAGE", "STORAGE");
            } else {
                Toast.makeText(this, "获取文件存储权限失败，请手动开启", Toast.LENGTH_LONG).show();
            }
        } else {
            showUpdateDialog(updateBO);
        }
    }

    /**
     * * 显示更新Dialog
     */
    private void showUpdateDialog(UpdateBO bo) {
        // Keeps a second call from stacking another dialog while one is showing.
        if (updateDialog != null) {
            return;
        }
        if (bo == null) {
            return;
        }
        // 强制更新
        if (bo.flag == 1) {
            // With flag 1 no dialog is built at all; flag 0 adds a dismiss button below, and flag
            // 2 closes the activity after a download error.
            return;
        }
        builder = new UpdateDialog.Builder(this);
        builder.setTitle("检测到新版本：v" + bo.versionCode);
        builder.setMessage(bo.content);
        builder.setPositiveButton("下载更新", (dialogInterface, which) -> {
            if (TextUtils.isEmpty(bo.updateUrl)) {
                Toast.makeText(MainActivity.this, "下载链接为空", Toast.LENGTH_SHORT).show();
            } else {
                // On API 30 and up the all-files settings screen opens first with request code
                // 10000; the download below still starts without waiting for the answer.
                if ((android.os.Build.VERSION.SDK_INT)>=30) {//30表示Android 11
                    if(!Environment.isExternalStorageManager()){
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse(String.format("package:%s",getApplicationContext().getPackageName())));
                            startActivityIfNeeded(intent, 10000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivityIfNeeded(intent, 10000);
                        }

                    }
                }
                builder.showProgress();
                // 下载
                builder.setProgress(df.format(0L));
                DownloadManager.getInstance(this).download(bo.updateUrl, new DownLoadObserver() {
                    // This field belongs to the anonymous observer and is separate from the
                    // activity's tipDialog used by installAPK.
                    Dialog tipDialog;

                    @Override
                    public void onError(Throwable e) {
                        tipDialog = DialogUtil.showForceUpdateCustomDialog(MainActivity.this, "提示", "下载错误" + e.getMessage(), "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.cancel();;
                                // 如果强制下载，
                                if (2 == bo.flag) {
                                    MainActivity.this.finish();
                                }
                            }
                        });
                        tipDialog.show();
                    }

                    @Override
                    public void onNext(DownloadInfoBO info) {
                        super.onNext(info);
                        // Percentage is progress divided by fileSize times 100; with fileSize
                        // 20992 and progress 10496 the label shows "50.00".
                        builder.setProgress(df.format((float) info.getProgress() / (float) bo.fileSize * 100));
                    }

                    @Override
                    public void onComplete() {
                        // The file name is stored before installAPK runs, because installAPK reads
                        // it back from preferences rather than receiving it.
                        if (downloadInfo != null) {
                            SharedPreferencesUtils.setParam(MainActivity.this, getString(R.string.sp_apk_name), downloadInfo.getFileName());
                            dialogInterface.dismiss();
                            updateDialog = null;
                            installAPK();
                        }
                    }
                });
            }
        });
        // 不强制下载
        if (bo.flag == 0) {
            // Only optional updates (flag 0) get this button; dismissing clears updateDialog so a
            // later check can show the dialog again.
            builder.setNegativeButton("下次再说", (dialogInterface, which) -> {
                dialogInterface.dismiss();
                updateDialog = null;
                Toast.makeText(MainActivity.this, "下次更新", Toast.LENGTH_SHORT).show();
            });
        }
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * 安装apk
     */
    final void installAPK() {
        // Falls back to an empty name, which would point the installer at the APK folder itself.
        String fileName = (String) SharedPreferencesUtils.getParam(this, getString(R.string.sp_apk_name), "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the app must hold the unknown-sources grant; without it the user is sent
            // to settings and onActivityResult retries with request code 10086.
            boolean b = getPackageManager().canRequestPackageInstalls();//来判断是否授权
            if (!b) {
                tipDialog = DialogUtil.showForceUpdateCustomDialog(this, "提示", "安装应用需要打开未知来源权限，请去设置中开启权限!", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.cancel();;
                        startInstallPermissionSettingActivity();
                    }
                });
                tipDialog.show();
            } else {
                CloudUtil.installApk(MainActivity.this, CloudUtil.getAPKDir() + fileName);
            }
        } else {
            CloudUtil.installApk(this, CloudUtil.getAPKDir() + fileName);
        }

    }

    /**
     * 开启设置安装未知来源应用权限界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The result comes back through onActivityResult with 10086.
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused all-files grant only warns; showUpdate below still runs for code 10000.
        if (requestCode == 10000 && resultCode != Activity.RESULT_OK) {
            Toast.makeText(MainActivity.this,"你已拒绝授权，可能会导致更新失败，请在设置中允许读取所有文件权限",Toast.LENGTH_SHORT).show();
        }
        // After the unknown-sources screen, installation resumes if the grant was given, otherwise
        // the update flow restarts from the stored updateBO.
        if (requestCode == 10086) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls()) {
                installAPK();
            } else {
                showUpdate(updateBO);
            }
        } else if (requestCode == 10000) {
            showUpdate(updateBO);
        }

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showFragment(BaseFragment fragment, FragmentManager supportFragmentManager) {
        // Shows one fragment in its own transaction; it does not hide the others, so hideFragment
        // is used alongside it.
        supportFragmentManager.beginTransaction().show(fragment).commit();
    }

    @Override
    public void hideFragment(FragmentManager supportFragmentManager, BaseFragment... fragments) {
        // Hides all given fragments in one transaction, skipping nulls and ones already hidden; it
        // commits even when nothing was added.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    if (!fragment.isHidden()) {
                        transaction.hide(fragment);
                    }
                }
            }
        }
        transaction.commit();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter sees every key first; only keys it does not consume reach the default
        // handling.
        if (iMainPresenter.isKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 判断是否有权限
     */
    @Override
    public boolean hasPersimmions(String[] permissions) {
        // Below API 23 permissions are granted at install, so the method returns true; otherwise
        // it returns false on the first permission not granted.
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取权限
     */
    public void getPersimmions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {

            // Only permissions not yet granted are requested, under request code 1004; when all
            // are held no prompt appears.
            ArrayList<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {

                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }

            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1004);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed to the superclass only; none of this class's request codes are
        // handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    public void registerReceiver() {
        // 注册接收消息广播
        IntentFilter intenFilter = new IntentFilter();
        // Any "refresh_main" broadcast reaching the receiver sets isChange to true.
        intenFilter.addAction("refresh_main");
        receiver = new RefreshCastReceiver();
        registerAppReceiver(receiver, intenFilter);
    }

    private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Here the receiver is exported, so only senders holding the app's own signature
            // permission reach it.
            registerReceiver(broadcastReceiver, intentFilter, getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }
    }


    class RefreshCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            isChange = true;
        }
    }

    /**
     * Called from onDestroy; the null check covers an activity destroyed before initView
     * registered the receiver.
     */
    public void unregisterBrocastCastReceiver() {
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }

    /**
     * 华为推送
     */
    private MyReceiver myReceiver;
    /**
     * Action that MyReceiver listens for, registered in initView.
     */
    private static final String CODELABS_ACTION = "com.huawei.codelabpush.action";

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras or without a "msg" string are ignored.
            Bundle data = intent.getExtras();
            if (data == null) {
                return;
            }
            String msg = data.getString("msg");
            if (msg != null) {
                String token = SharedPrefrenceUtil.getToken();
                //有存在的Token
                if (token != null && !token.equals("") && DevicesUtils.isHWUI()) {
                    iMainPresenter.sendRegTokenToServer(msg);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers registered in initView are removed here; myReceiver is skipped if it was
        // never created.
        super.onDestroy();
        unregisterBrocastCastReceiver();
        if (myReceiver != null) {
            this.unregisterReceiver(myReceiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume and cleared before super.onPause, so code run by
        // those calls already sees the new state.
        isForeground = true;
        super.onResume();

    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }


}
