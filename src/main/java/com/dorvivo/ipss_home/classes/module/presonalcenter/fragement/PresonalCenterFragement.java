/*
 * Personal-centre fragment that shows the signed-in user's greeting, name, role label, points and
 * avatar, and turns taps on its rows into screen changes. Profile data arrives as JSON: a cached
 * copy is read from shared preferences in initView, and every onResume asks the presenter to
 * reload it, with initInfo as the view method that parses it. Parsing stores personInfo, which
 * later gates the rent row, and pushes the nickname and avatar to the JMessage IM account on
 * background threads. Row taps go through onLick to getToActivity, which checks login and
 * validation and reuses one dialog field for its prompts.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.fragement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FileUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.community.activity.MyCommentActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.MyTopicActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseResourcesActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoiceListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoicingRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyChatGroupActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyFamilyActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyHouseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMessageActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRecognitionActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRelationshipActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PaymentRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PersonInfoActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PointListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.SettingActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPresonalCenterFragementView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.PresonalCenterFragementPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPresonalCenterFragementPresenter;
import com.dorvivo.ipss_home.classes.module.shop.activity.HKOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyAddressActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;

import jiguang.chat.activity.MainActivity;
import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;
import jiguang.chat.utils.ThreadUtil;

@Layout(R.layout.fragement_presonalcenter)
public class PresonalCenterFragement extends BaseFragment implements IPresonalCenterFragementView {


    @Id(R.id.tv_name)
    private TextView tv_name;

    @Click
    @Id(R.id.rl_info)
    private RelativeLayout rl_info;

    @Click
    @Id(R.id.ll_contact)
    private LinearLayout ll_contact;

    @Click
    @Id(R.id.ll_my_jr)
    private LinearLayout ll_my_jr;

    @Click
    @Id(R.id.ll_my_relationship)
    private LinearLayout ll_my_relationship;

    @Click
    @Id(R.id.ll_my_order)
    private LinearLayout ll_my_order;

    @Click
    @Id(R.id.ll_invoicing)
    private LinearLayout ll_invoicing;

    @Click
    @Id(R.id.ll_fee_recode)
    private LinearLayout ll_fee_recode;

    @Click
    @Id(R.id.ll_my_complant)
    private LinearLayout ll_my_complant;

    @Click
    @Id(R.id.ll_my_recognition)
    private LinearLayout ll_my_recognition;

    @Click
    @Id(R.id.ll_my_repair)
    private LinearLayout ll_my_repair;

    @Click
    @Id(R.id.ll_my_rent)
    private LinearLayout ll_my_rent;

    @Click
    @Id(R.id.ll_my_room)
    private LinearLayout ll_my_room;

    @Click
    @Id(R.id.ll_my_shopcart)
    private LinearLayout ll_my_shopcart;
    @Click
    @Id(R.id.ll_point)
    private LinearLayout ll_point;

    @Click
    @Id(R.id.ll_setting)
    private LinearLayout ll_setting;

    @Click
    @Id(R.id.ll_my_address)
    private LinearLayout ll_my_address;

    /**
     * Role label filled by initInfo from the owner type; it is left untouched when the type is not
     * 1, 2 or 3.
     */
    @Id(R.id.tv_type)
    private TextView tv_type;

    /**
     * Holds the points text from personInfo; the ll_point case reads it back and passes it on to
     * the points list.
     */
    @Id(R.id.tv_point)
    private TextView tv_point;

    @Click
    @Id(R.id.ll_my_invoice)
    private LinearLayout ll_my_invoice;


    @Click
    @Id(R.id.ll_topic)
    private LinearLayout ll_topic;

    @Click
    @Id(R.id.ll_comment)
    private LinearLayout ll_comment;

    @Click
    @Id(R.id.ll_msg)
    private LinearLayout ll_msg;
    @Click
    @Id(R.id.ll_chat)
    private LinearLayout ll_chat;

    @Id(R.id.circle_img)
    private CircleImageView circle_img;


    @Click
    @Id(R.id.ll_ChatGroup)
    private LinearLayout ll_ChatGroup;


    @Click
    @Id(R.id.ll_hk_order)
    private LinearLayout ll_hk_order;
    @Click
    @Id(R.id.ll_hk_shopcart)
    private LinearLayout ll_hk_shopcart;

    /**
     * Created in initPresenterComple, so onResume depends on that having run first or it would
     * dereference null.
     */
    private IPresonalCenterFragementPresenter iPresonalCenterFragementPresenter;

    /**
     * Shared by every prompt in this fragment; a dialog is only built while this is null, and both
     * dialog buttons cancel it and reset it to null.
     */
    private Dialog dialog;

    /**
     * Last parsed profile; it stays null until initInfo gets non-empty JSON that Gson can turn
     * into an object.
     */
    private ValidatePersonInfo personInfo;

    @Override
    public void initPresenterComple() {
        iPresonalCenterFragementPresenter = new PresonalCenterFragementPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so edits made on other screens, such as the profile screen, show
        // up when the user comes back.
        iPresonalCenterFragementPresenter.loadUserInfo();
    }

    /**
     * Greeting prefix set in initView and prepended to the user's name in initInfo.
     */
    private String dataTime;
    @Override
    public void initView() {

        long time=System.currentTimeMillis();
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.AM_PM is 0 before noon, so at 09:00 the morning greeting is chosen and at 15:00
        // the afternoon one.
        if(calendar.get(Calendar.AM_PM)==0)
            dataTime="上午好！";
        else
            dataTime="下午好！";
        tv_name.setText(dataTime);
        // Shows the cached profile right away, before the presenter's reload finishes; an empty
        // cache leaves just the greeting.
        String validateCommunityString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");

        if (!StringUtil.isEmpty(validateCommunityString)){
            initInfo(validateCommunityString);
        }
    }

    @Override
    public void initInfo(String info) {
        Log.e("tag", "--------" +info);
        if (!StringUtil.isEmpty(info)) {
            // The TypeToken captures the target class so Gson can build a ValidatePersonInfo
            // straight from the string.
            Type type = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            Gson gson = new Gson();
            personInfo = gson.fromJson(info, type);
            if (personInfo != null) {
                if (personInfo.getNameJson() != null) {
                    updateInfo(personInfo.getNameJson().getName());
                    // Replaces the bare greeting with greeting plus name, for example the morning
                    // greeting followed by the user's name.
                    tv_name.setText(dataTime+personInfo.getNameJson().getName());
                }
                // Owner type 1, 2 and 3 each map to a fixed label; owner type 1 is also the only
                // type allowed into the rent screen in onLick.
                if (personInfo.getOwnerType() == 1) {
                    tv_type.setText("业主");
                } else if (personInfo.getOwnerType() == 2) {
                    tv_type.setText("项目");
                } else if (personInfo.getOwnerType() == 3) {
                    tv_type.setText("家人");
                }
                tv_point.setText(personInfo.getPoint());
                // Loads the avatar with the default head icon as both placeholder and error image,
                // so an empty picture path still shows an icon.
                PicassoHelper.load(getActivity(),PicassoHelper.imgPath(personInfo.getUserPic()),circle_img,R.drawable.comm_ico_head,R.drawable.comm_ico_head);
                // The IM avatar is only re-uploaded when a picture path exists, which avoids
                // downloading a file for an empty path.
                if (!StringUtil.isEmpty(personInfo.getUserPic())) {
                    // 更新极光头像缓存
                    updateJGAvatar(personInfo.getUserPic());
                }
            }
        }
    }

    /**
     * Copies the profile name into the IM account's nickname; the work runs on a ThreadUtil thread
     * instead of the UI thread.
     */
    private void updateInfo(final String name) {
        ThreadUtil.runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty name is skipped, and so is a missing IM session (getMyInfo
                    // returning null), so nothing is sent while logged out of IM.
                    if (!StringUtil.isEmpty(name)){
                        UserInfo myselfSync = JMessageClient.getMyInfo();
                        if (myselfSync != null) {
                            myselfSync.setNickname(name);
                            JMessageClient.updateMyInfo(UserInfo.Field.nickname, myselfSync, new BasicCallback() {


                                // The update result is not checked; a failed nickname change
                                // leaves no trace here.
                                @Override
                                public void gotResult(int responseCode, String responseDes) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Downloads the profile picture to a local file and uploads it as the IM avatar, also on a
     * background thread.
     */
    private void updateJGAvatar(final String path) {
        ThreadUtil.runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // FileUtils.urlToFile receives the resolved image path and the name userPic
                    // and returns a local file path; an empty result skips the upload.
                    final String filename = FileUtils.urlToFile(PicassoHelper.imgPath(path), "userPic");
                    if (!StringUtil.isEmpty(filename)) {
                        final File file = new File(filename);
                        JMessageClient.updateUserAvatar(file, new BasicCallback() {
                            @Override
                            public void gotResult(int resultCode, String msgDesc) {
                                // Result code 0 is success; only then is the local file path
                                // cached as the avatar path, so a failed upload keeps the old
                                // cached path.
                                if (resultCode == 0) {
                                    SharePreferenceManager.setCachedAvatarPath(filename);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Routes each row tap by view id; most rows go through getToActivity, whose two boolean flags
     * choose the login and validation checks.
     */
    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.rl_info:
                getToActivity(PersonInfoActivity.class, null, true,false);
                break;
            case R.id.ll_contact:
                CallPhoneManage.getInstance().requestSinglePression(getActivity(), "13000000000");
                break;
            case R.id.ll_my_jr:
                getToActivity(MyFamilyActivity.class, null, true,false);
                break;
            case R.id.ll_my_relationship:
                getToActivity(MyRelationshipActivity.class, null, true,false);
                break;
            case R.id.ll_invoicing:
                getToActivity(InvoicingRecodeActivity.class, null, true,false);
                break;
            case R.id.ll_fee_recode:
                getToActivity(PaymentRecodeActivity.class, null, true,false);
                break;
            case R.id.ll_setting:
                // Settings passes false for both flags, so it opens even when nobody is logged in.
                getToActivity(SettingActivity.class, null, false,false);
                break;
            case R.id.ll_my_repair:
                // Repair, complaint, house and recognition records pass true for both flags, so a
                // logged-in but unvalidated user gets the validation prompt.
                getToActivity(MyRepairRecodeActivity.class, null, true,true);
                break;
            case R.id.ll_my_complant:
                getToActivity(MyComplaintRecodeActivity.class, null, true,true);
                break;
            case R.id.ll_my_room:
                getToActivity(MyHouseActivity.class, null, true,true);
                break;
            case R.id.ll_my_rent:
                // With no parsed profile the rent screen opens directly; with a profile only owner
                // type 1 gets in, and any other type sees a no-permission toast.
                if (personInfo != null) {
                    if (personInfo.getOwnerType() == 1) {
                        getToActivity(ReleaseResourcesActivity.class, null);
                    } else {
                        ToastUtil.show(getActivity(), "您没有该功能的使用权限");
                    }
                } else {
                    getToActivity(ReleaseResourcesActivity.class, null);
                }

                break;
            case R.id.ll_my_recognition:
                getToActivity(MyRecognitionActivity.class, null, true,true);
                break;
            case R.id.ll_my_invoice:
                getToActivity(InvoiceListActivity.class, null, true,false);
                break;
            case R.id.ll_point:
                Bundle bundle = new Bundle();
                // Passes along the points text currently on screen, so the value shown is whatever
                // initInfo last set.
                bundle.putString("point", tv_point.getText().toString());
                getToActivity(PointListActivity.class, bundle, true,false);
                break;

            case R.id.ll_my_address:
                getToActivity(MyAddressActivity.class, null, true,false);
                break;
            case R.id.ll_topic:
                getToActivity(MyTopicActivity.class, null, true,false);
                break;
            case R.id.ll_comment:
                getToActivity(MyCommentActivity.class, null, true,false);
                break;
            case R.id.ll_msg:
                getToActivity(MyMessageActivity.class, null, true,false);
                break;
            case R.id.ll_my_shopcart:
                Bundle bundle2 = new Bundle();
                // Both cart rows open the same cart screen and differ only in the type extra: 0
                // here, 1 for ll_hk_shopcart.
                bundle2.putString("type", "0");
                getToActivity(ShopCartActivity.class, bundle2, true,false);
                break;
            case R.id.ll_hk_shopcart:
                Bundle bundle3 = new Bundle();
                bundle3.putString("type", "1");
                getToActivity(ShopCartActivity.class, bundle3, true,false);
                break;
            case R.id.ll_my_order:
                getToActivity(MyOrderActivity.class, null, true,false);
                break;
            case R.id.ll_hk_order:
                getToActivity(HKOrderActivity.class, null, true,false);
                break;
            case R.id.ll_ChatGroup:
                getToActivity(MyChatGroupActivity.class, null, true,false);
                break;
            case R.id.ll_chat:
                // A non-null getMyInfo means an IM session exists, so the chat screen opens at
                // once; otherwise the app user's chat credentials are used to log in first.
                if (JMessageClient.getMyInfo() != null) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    // The host activity must be the main module's MainActivity or this cast
                    // throws; a null user means nobody is logged into the app, and the tap does
                    // nothing.
                    UserInfoBean userInfoBean = ((com.dorvivo.ipss_home.classes.module.main.activity.MainActivity) getActivity()).loadUserInfo();
                    if (userInfoBean != null) {
                        loginJGIM(userInfoBean.getTalkId(), userInfoBean.getTalkPwd());
                    }
                }

                break;
            default:
                break;

        }
    }


    /**
     * Logs into JMessage and, only on status 0, caches login details and opens the chat screen;
     * any other status leaves the user on this screen with no message.
     */
    public void loginJGIM(final String username, final String password) {
        JMessageClient.login(username, password, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    // Caches the password given by the caller, not one returned by the IM service.
                    SharePreferenceManager.setCachedPsw(password);
                    UserInfo myInfo = JMessageClient.getMyInfo();

                    // A null avatar file clears the cached avatar path, so an old avatar from an
                    // earlier account is not shown.
                    File avatarFile = myInfo.getAvatarFile();
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }

                    String myname = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    // Makes sure a local UserEntry exists for this user name and app key pair; one
                    // that already exists is left as is, so repeated logins do not add duplicates.
                    UserEntry user = UserEntry.getUser(myname, appKey);
                    if (null == user) {
                        UserEntry userEntry = new UserEntry(myname, appKey);
                        userEntry.save();
                    }
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }


    /**
     * Opens cla with bundle only after the checks that the flags ask for; the login check comes
     * before the validation check, so an anonymous user sees the login prompt even for rows that
     * also need validation.
     */
    public void getToActivity(Class<? extends BaseActivity> cla, Bundle bundle, Boolean islogin,Boolean isValidate) {
        // Login is checked through the host activity's loadUserInfo, which needs the same
        // MainActivity cast as the chat row.
        if (islogin && ((com.dorvivo.ipss_home.classes.module.main.activity.MainActivity) getActivity()).loadUserInfo() == null) {
            if (dialog == null) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(),
                        "温馨提示", "该功能仅对项目登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class,true));
            }
            showDialog(dialog);
            return;
        }
        // Validation reads the shared MApplication.userIsValidate flag and is only checked when
        // both flags are true.
        if (islogin && isValidate && !MApplication.userIsValidate) {
            if (dialog == null) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(),
                        "温馨提示", "该功能仅对本项目认证用户开放", "取消", "立即认证", cancelClickListener, new OKListener(UserServiceValidateActivity.class,false));
            }
            showDialog(dialog);
            return;
        }
        // Reached only when every requested check passed, or when islogin is false.
        startActivityDefault(cla, bundle);
    }

    /**
     * Builds a single-button dialog that only closes, using the same shared dialog field as the
     * login and validation prompts.
     */
    private void showMessage(String message) {
        if (dialog == null) {
            dialog = DialogUtil.showForceUpdateCustomDialog(getActivity(), "温馨提示", message, "确定", cancelClickListener);
        }
        showDialog(dialog);
    }

    /**
     * OK-button handler for the gate dialogs; it opens the given activity (the login or validation
     * screen) and then closes the dialog.
     */
    class OKListener implements View.OnClickListener {
        boolean isFinish;
         public  Class<? extends BaseActivity> activity;
        public OKListener(Class<? extends BaseActivity> activity,boolean isFinish) {
            this.activity=activity;
            this.isFinish=isFinish;
        }

        @Override
        public void onClick(View v) {
            // Starts the target screen before closing the dialog, and never passes extras because
            // it is called with null.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                // Resetting the field to null lets the next gate build a new dialog with its own
                // text and target.
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle Bundle) {
            Intent intent = new Intent(getActivity(),activity);
            if (Bundle != null) {
                intent.putExtras(Bundle);
            }
            startActivity(intent);
        }
    }


    /**
     * Ignores a null dialog and one already on screen, so repeated taps do not stack show calls.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Cancel handler for all the dialogs built here; it closes the open dialog and clears the
     * field so the next prompt is built fresh.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };


}
