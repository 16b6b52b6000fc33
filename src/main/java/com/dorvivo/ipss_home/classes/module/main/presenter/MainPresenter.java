/*
 * Coordinates the home screen: it switches between four tab fragments on the view's
 * FragmentManager, runs a double-press back-to-exit rule, and sends four POST requests (user info,
 * app update, remote config, push registration). All responses come back through onCall or
 * onFalue, keyed by the same numeric id used to build each request, and are turned into
 * SharedPreferences entries, an update dialog or SDK setup. The constructor starts the config
 * request at once, so setup of the map and share SDKs depends on that response arriving. The tab
 * fragment fields are shared state: each is created lazily and then reused on later clicks.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.maps2d.MapsInitializer;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.VersionUtils;
import com.dorvivo.ipss_home.classes.module.community.fragement.NearbyCircleFragment;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMainView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ConfigBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.fragement.MainFragement;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMainPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyHouseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.fragement.PresonalCenterFragement;
import com.dorvivo.ipss_home.classes.module.shop.fragement.ShopFragement;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenterCompl implements IMainPresenter {
    private MainFragement mainFragement;
    private NearbyCircleFragment nearbyCircleFragment;
    private PresonalCenterFragement presonalCenterFragement;
    private ShopFragement shopFragement;

    private IMainView iMainView;
    private Context context;
    private FragmentManager fm;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getUserInfo = "/systemApp/userInfo";

    //升级的接口
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_data_url = "/comm/appInterface/appUpdate";

    //获取配置文件的接口
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_config = "/web/config/get";

    /**
     * Time of the last back press that showed the prompt; it starts at 0, so the first press
     * always prompts and never exits.
     */
    private long exitTime;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(3004)
    @Method(AppBaseConfig.Method.POST)
    private String hwJpush = "/messageJpush/phonePushSave";
    /**
     * Kept as a field, so if an update response has no filePath array, the URL from an earlier
     * response is the one passed to the dialog.
     */
    private String down_url;

    /**
     * getConfig runs here, so every new presenter sends a config request before any other call can
     * be made on it.
     */
    public MainPresenter(Context context, IMainView iMainView, FragmentManager fm) {
        this.iMainView = iMainView;
        this.context = context;
        this.fm = fm;

        //每次创建时获取一次配置文件
        getConfig();
    }

    @Override
    public void showEmptyView(int id) {
        // Only id 1002, the config request, gets this handling; it shows a message and opens
        // MyHouseActivity, and every other id is ignored.
        if (id == 1002) {
            iMainView.showMessage("请先开通门禁");
            Intent intent = new Intent(context, MyHouseActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void getPersonInfo() {

        // The reply is handled in onCall under id 1000, which stores the member and community
        // data.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void checkUpdate() {
        // The reply arrives in onCall under id 1001, where the server version is compared with the
        // installed one.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("appType", "Android");
        parameter.addBodyParameter("appName", "yezhu");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void sendRegTokenToServer(String registerId) {

        // Only this request adds its body fields before the headers; the response id 3004 has no
        // branch in onCall or onFalue.
        Parameter parameter = getParameter(3004, this);
        parameter.addBodyParameter("registerId", registerId);
        parameter.addBodyParameter("machineType", "1");
        parameter.addBodyParameter("appType", "yezhuApp");
        parameter.addBodyParameter("appKeyType", "1");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    public void getConfig() {

        // The code list names six settings groups, but initConfig only applies the map, Umeng
        // share, WeChat and QQ groups; the other two fetched groups are not used here.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("code", "jiguangSetting,umengShareSetting,baiduTongjiSetting,amapSetting,wechatShareSetting,qqShareSetting");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ll_main: {
                // Every tab first hides all four fragments, some possibly still null, and then
                // shows only the one returned by showFragment, so exactly one tab is visible
                // afterward.
                iMainView.hideFragment(fm, mainFragement, nearbyCircleFragment, shopFragement, presonalCenterFragement);
                // The result is stored back into the field, so the instance created on the first
                // click is reused on later clicks.
                mainFragement = (MainFragement) showFragment(mainFragement, MainFragement.class);

                iMainView.showFragment(mainFragement, fm);
            }
            break;

            case R.id.ll_shop: {
                iMainView.hideFragment(fm, mainFragement, nearbyCircleFragment, shopFragement, presonalCenterFragement);
                shopFragement = (ShopFragement) showFragment(shopFragement, ShopFragement.class);
                iMainView.showFragment(shopFragement, fm);
            }
            break;
            case R.id.ll_item: {

                iMainView.hideFragment(fm, mainFragement, nearbyCircleFragment, shopFragement, presonalCenterFragement);
                nearbyCircleFragment = (NearbyCircleFragment) showFragment(nearbyCircleFragment, NearbyCircleFragment.class);
                iMainView.showFragment(nearbyCircleFragment, fm);
            }
            break;


            case R.id.ll_my: {
                iMainView.hideFragment(fm, mainFragement, nearbyCircleFragment, shopFragement, presonalCenterFragement);

                presonalCenterFragement = (PresonalCenterFragement) showFragment(presonalCenterFragement, PresonalCenterFragement.class);
                iMainView.showFragment(presonalCenterFragement, fm);

            }
            break;
            default:
                break;
        }

    }

    @Override
    public boolean isKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press either way. For example, a press at 10,000 ms
        // after a prompt at 8,500 ms is 1,500 ms apart, so the app quits; at 11,000 ms the gap is
        // 2,500 ms, which shows the prompt again and resets the timer.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                iMainView.showMessage("再按一次退出程序");
            } else {
                // Finishing tracked activities first and then calling System.exit ends the whole
                // process, not just this screen.
                ActivityTask.getInstance().exitApk();
                System.exit(0);
            }
            return true;
        }
        return false;
    }

    /**
     * 显示 fragment
     *
     * @param destFragment fragment 实例
     * @param destCls      fragment 类
     */
    private BaseFragment showFragment(BaseFragment destFragment, Class destCls) {
        // A fragment is rebuilt when it was never made, or when MainActivity.isChange is set and
        // the target is the shop or nearby tab; otherwise the existing instance is returned
        // untouched. The comparison is by reference, so a null target also equals a still-null
        // shopFragement and clears the flag in that case as well.
        if (destFragment == null || (MainActivity.isChange && (destFragment == shopFragement||destFragment == nearbyCircleFragment ))) {

            // Only rebuilding the shop tab clears isChange; rebuilding the nearby tab leaves it
            // set, so that tab is rebuilt again on each later click until the shop tab clears the
            // flag.
            if(destFragment==shopFragement)
            {
                MainActivity.isChange=false;
            }
            try {
                destFragment = (BaseFragment) destCls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // A fresh instance from newInstance is not yet added, so it is added to
            // act_main_content and tagged with its class name.
            if (!destFragment.isAdded()) {
                fm.beginTransaction().add(R.id.act_main_content, destFragment, destFragment.getClass().getName()).commit();
            } else {
                fm.beginTransaction().show(destFragment).commit();
            }
        }
        return destFragment;
    }


    @Override
    public <T> void onCall(ResponseBean<T> tResponseBean) {
        // The base handling runs first; everything below is then a branch on the request id,
        // inside one try block, so bad JSON or a non-String bean is only printed and does nothing
        // else.
        super.onCall(tResponseBean);

        try {
            if (tResponseBean.getId() == 1000) {

                String result = (String) tResponseBean.getBean();
                if (!StringUtil.isEmpty(result)) {

                    Type type = new TypeToken<ValidatePersonInfo>() {
                    }.getType();
                    ValidatePersonInfo info = new Gson().fromJson(result, type);
                    if (info != null) {
                        // These three keys are written only when parsing produced an object, but
                        // the raw text below is stored even when it did not.
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberId", info.getMemberId());
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberState", info.getMemberStatus());
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", result);
                    }
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", result);
                    // The view is cast to BaseActivity here, so this presenter must be built with
                    // an activity as its IMainView.
                    CheckUserIsValidateUtils.checkUserIsValidate((BaseActivity) iMainView, info);
                    if (info != null && info.authCommunitys != null && info.authCommunitys.size() > 0) {
                        // The previously selected community is read and written back first. It is
                        // then replaced by the server's copy when an authorized community has the
                        // same id, or by the first authorized community when nothing was stored.
                        // Example: stored id 7 and server list [3, 7] store the server's entry 7;
                        // with nothing stored, entry 3 is chosen.
                        CommunityBean communityBean = getCommunityId();
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(communityBean));


                        if (info.authCommunitys != null && info.authCommunitys.size() > 0) {
                            if (communityBean != null) {
                                for (int i = 0; i < info.authCommunitys.size(); i++) {
                                    if (info.authCommunitys.get(i).getId().equals(communityBean.getId())) {
                                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(info.authCommunitys.get(i)));
                                    }
                                }

                            } else {
                                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(info.authCommunitys.get(0)));
                            }

                        }
                    }
                }

            } else if (tResponseBean.getId() == 1001) {
                // The bean is read through toString and parsed as a JSON object; a missing
                // version, description or strategy becomes an empty string through optString, and
                // a missing size becomes NaN.
                JSONObject jsonObject = new JSONObject(tResponseBean.getBean().toString());
                Log.e("tag", "========" + jsonObject);
                String version = jsonObject.optString("version");//最新的版本号
                String updateStrategy = jsonObject.optString("updateStrategy");//更新策略
                String description = jsonObject.optString("description");//更新描述
                double size = jsonObject.optDouble("size");//apk包大小
                JSONArray filePathArr = jsonObject.optJSONArray("filePath");//下载路径
                if (filePathArr != null) {
                    down_url = (String) filePathArr.get(0);
                }
                if (down_url != null && !down_url.equals("")) {
                    // A path that does not already start with "http" is treated as relative and
                    // gets the fixed server base put in front.
                    if (!down_url.startsWith("http")) {
                        down_url = "http://app-server.example" + down_url;
                    }
                }

                // The dialog is shown only when the server version compares as newer than the
                // installed version name; equal or older versions do nothing.
                if (VersionUtils.compareVersion(version, VersionUtils.getVersionName(context)) > 0) {
                    iMainView.showUpdateDialog(updateStrategy, description, down_url, size, version);
                }

            } else if (tResponseBean.getId() == 1002) {
                //获取配置信息成功，初始化
                String result = (String) tResponseBean.getBean();
                if (!StringUtil.isEmpty(result)) {
                    Type type = new TypeToken<ConfigBean>() {
                    }.getType();
                    // Setup runs only when the text parsed into a non-null ConfigBean.
                    ConfigBean pushKeyBean = new Gson().fromJson(result, type);
                    if (pushKeyBean != null)
                        initConfig(pushKeyBean);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        if(id== 1002)
        {
            // Only the config request reports failures here; error code 5 stays silent and any
            // other code shows the server's message.
            if (bean==null) return;
            if ( bean.getErrorCode() !=5) {
                iMainView.showMessage(bean.getErrorMessage());
            }

        }
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    private CommunityBean getCommunityId() {
        // Returns null when nothing was stored, which onCall reads as having no earlier community
        // selection.
        String communityString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        Gson gson = new Gson();
        if (!StringUtil.isEmpty(communityString)) {
            return gson.fromJson(communityString, CommunityBean.class);
        }
        return null;
    }

    private void initConfig(ConfigBean pushKeyBean) {

        // All SDK setup is gated on the Baidu statistics group being present, even though that
        // group is not used inside the block.
        if (pushKeyBean.getBaiduTongjiSetting() != null) {
            // Each SDK is set up only when its app entry exists and its key fields are non-empty;
            // WeChat and QQ need both an app id and a secret before setWeixin or setQQZone is
            // called.
            if (pushKeyBean.getAmapSetting().getYezhuAppAndroid() != null && !StringUtil.isEmpty(pushKeyBean.getAmapSetting().getYezhuAppAndroid().getKey()))
                MapsInitializer.setApiKey(pushKeyBean.getAmapSetting().getYezhuAppAndroid().getKey());
            if (pushKeyBean.getUmengShareSetting().getYezhuAppAndroid() != null && !StringUtil.isEmpty(pushKeyBean.getUmengShareSetting().getYezhuAppAndroid().getAppkey()))
                UMShareAPI.init(MApplication.mContext, pushKeyBean.getUmengShareSetting().getYezhuAppAndroid().getAppkey());
            if (pushKeyBean.getWechatShareSetting().getYezhuApp() != null && !StringUtil.isEmpty(pushKeyBean.getWechatShareSetting().getYezhuApp().getAppid())
                    && !StringUtil.isEmpty(pushKeyBean.getWechatShareSetting().getYezhuApp().getSecret())) {
                PlatformConfig.setWeixin(pushKeyBean.getWechatShareSetting().getYezhuApp().getAppid(), pushKeyBean.getWechatShareSetting().getYezhuApp().getSecret());
                //微信 appid appsecret
            }
            if (pushKeyBean.getQqShareSetting().getYezhuAppAndroid() != null && !StringUtil.isEmpty(pushKeyBean.getQqShareSetting().getYezhuAppAndroid().getAppid()) &&
                    !StringUtil.isEmpty(pushKeyBean.getQqShareSetting().getYezhuAppAndroid().getSecret())) {
                //qq
                PlatformConfig.setQQZone(pushKeyBean.getQqShareSetting().getYezhuAppAndroid().getAppid(), pushKeyBean.getQqShareSetting().getYezhuAppAndroid().getSecret());
            }
        }
    }

}
