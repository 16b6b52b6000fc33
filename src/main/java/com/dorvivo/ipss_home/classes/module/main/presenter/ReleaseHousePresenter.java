/*
 * Drives the house lease-publishing screen. On construction it fetches tip data, `createData`
 * loads form options for a house, and `saveLease` uploads the finished form with its image files.
 * Each request is built by `getParameter` with an id that matches one of the annotated path fields
 * (1000, 1001 or 1002), and `onCall` routes each reply back by that same id. Two bottom-anchored
 * dialogs collect the room, hall and bathroom counts and the floor numbers, and hand the results
 * to the view. The facility chips built in `initData` record their selections in `configureIds`,
 * which `saveLease` joins into one field, so a 1000 response must arrive before any facility ids
 * can be sent.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyViewGroup;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseHouseView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseHousePresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReleaseHousePresenter extends BasePresenterCompl implements IReleaseHousePresenter {
    /**
     * Path for request id 1000, sent as a POST. In `onCall` the response bean is turned into a
     * string and parsed with Gson into a `ReleaseSellBean`.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String create_data = "/asset/app/appGetCreateData";
    /**
     * Path for request id 1001, sent with the UPLOAD method so that `saveLease` can attach image
     * files alongside its text fields.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String save_lease = "/asset/app/appSaveLease";
    /**
     * Path for request id 1002. `HttpRespon` names `UrlBean` here, and `onCall` casts the bean to
     * `UrlBean` directly instead of reparsing JSON as it does for id 1000.
     */
    @Filter(MJFilter.class)
    @HttpRespon(UrlBean.class)
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_tip = "/comm/appInterface/doc";
    private IReleaseHouseView iReleaseHouseView;
    private Context context;
    private LinearLayout ll_configure;
    /**
     * Holds the cached room-count dialog, which is built once and reused. Both of its buttons
     * dismiss it and set this field to null, so the next call builds a fresh dialog with empty
     * inputs. Tapping outside dismisses it but keeps the field, so the same dialog is shown again
     * with the values already typed.
     */
    private Dialog showHouseTypeDialog;
    /**
     * Holds the cached floor dialog under the same rule as the room-count dialog. Back and submit
     * reset it to null, while an outside tap keeps it and the values typed into it.
     */
    private Dialog showFloorDialog;
    /**
     * Holds the ids of the selected facilities in tap order. Entries are added and removed by the
     * item listeners in initData, and cleared when initData rebuilds the chips.
     */
    private List<String> configureIds = new ArrayList<>();


    /**
     * Stores its collaborators and sends the tip request at once. The view must therefore be ready
     * for `updateUrl`, `onRequestEnd` and messages as soon as the presenter exists.
     */
    public ReleaseHousePresenter(Context context, IReleaseHouseView iReleaseHouseView, LinearLayout ll_configure) {
        this.context = context;
        this.ll_configure = ll_configure;
        this.iReleaseHouseView = iReleaseHouseView;
        getTip();

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        // Shows the error text reported for any failed request id through the view.
        iReleaseHouseView.showMessage(errorBean.getErrorMessage());
    }

    /**
     * @Description 获取提示信息
     */
    private void getTip() {
        // Id 1002 routes the reply to the tip branch of `onCall`. The two body values are fixed
        // constants and are sent exactly as written.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("channelCode", "APP_ASSET");
        parameter.addBodyParameter("label", "XSGLXY");
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * @param houseId 房屋或车位Id
     * @Description 请求
     */
    @Override
    public void createData(String houseId) {
        // Id 1000 routes the reply to `onCall`, which passes the parsed bean to the view and then
        // rebuilds the facility chips from it.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * @param houseId        房屋Id
     * @param title          标题
     * @param customerPhone  联系电话
     * @param houseType      房屋类型
     * @param grossArea      面积
     * @param leaseStyle     出租方式
     * @param address        地址
     * @param decorationStandard 装修标准
     * @param roomNum        几室
     * @param floor          楼层
     * @param totalFloor     共X层
     * @param orient         方向
     * @param rentAmount     出租价格
     * @param totalAmount    租金合计
     * @param memo           其他备注
     * @param depositType    押金
     * @param isKey          是否有钥匙在身边
     * @Description 房屋发布
     */
    @Override
    public void saveLease(String houseId, String title, String customerPhone, String houseType, String grossArea, String leaseStyle, String address,String decorationStandard,
                          String roomNum, String floor, String totalFloor, String orient, String rentAmount, String totalAmount, String memo, List<File> fileList,
                          String depositType, String isKey) {
        // Every argument is passed through unchanged as a body field. Only `supportingFacilities`
        // is derived here, from the chips selected since the last `initData`.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("title", title);
        parameter.addBodyParameter("customerPhone", customerPhone);
        parameter.addBodyParameter("houseType", houseType);
        parameter.addBodyParameter("grossArea", grossArea);
        parameter.addBodyParameter("address", address);
        parameter.addBodyParameter("leaseStyle", leaseStyle);
        parameter.addBodyParameter("decorationStandard", decorationStandard);
        parameter.addBodyParameter("roomNum", roomNum);
        parameter.addBodyParameter("floor", floor);
        parameter.addBodyParameter("totalFloor", totalFloor);
        parameter.addBodyParameter("orient", orient);
        // Takes the facility field from the current chip state rather than from a parameter, so it
        // reflects taps made up to the moment of sending.
        parameter.addBodyParameter("supportingFacilities", getConfigureIds());
        parameter.addBodyParameter("rentAmount", rentAmount);
        parameter.addBodyParameter("totalAmount", totalAmount);
        parameter.addBodyParameter("memo", memo);
        parameter.addBodyParameter("isKey", isKey);
        parameter.addBodyParameter("depositType", depositType);
        // Sends the fields together with `fileList`, each file under the name `imageAttachments`
        // with a `.jpg` suffix. On success `onCall` shows a message and closes the screen.
        OKHttpImple.getInstance().executeUploadFile("imageAttachments", ".jpg", fileList, parameter);
    }

    /**
     * Joins the selected ids with commas in tap order. For example, `["3","7"]` becomes `"3,7"`,
     * and an empty list gives an empty string.
     */
    private String getConfigureIds() {
        String ids = "";
        if (configureIds != null && configureIds.size() > 0) {
            for (int i = 0; i < configureIds.size(); i++) {
                // The last element is appended without a separator, so no trailing comma has to be
                // trimmed afterwards.
                if (i == configureIds.size() - 1) {
                    ids = ids + configureIds.get(i);
                } else {
                    ids = ids + configureIds.get(i) + ",";
                }
            }
        }
        return ids;
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // Dispatches on the id that was given to `getParameter` when the request was built.
        if (responseBean.getId() == 1000) {
            Type type = new TypeToken<ReleaseSellBean>() {
            }.getType();
            // The bean is converted with `toString` and reparsed, so it must hold the JSON text of
            // a `ReleaseSellBean`.
            ReleaseSellBean list = new Gson().fromJson(responseBean.getBean().toString(), type);
            if (list != null) {
                // The view is filled first and the chips are rebuilt second. Both steps are
                // skipped if parsing returns null.
                iReleaseHouseView.initData(list);
                initData(list);
            }
        } else if (responseBean.getId() == 1001) {
            // A successful upload shows a confirmation and then leaves the screen through the
            // view's `back`.
            iReleaseHouseView.showMessage("发布成功");
            iReleaseHouseView.back();
        } else if (responseBean.getId() == 1002) {
            if (responseBean.getBean() != null) {
                // Guarded by the null check above, because the cast would not help if the bean
                // were missing.
                UrlBean urlBean = (UrlBean) responseBean.getBean();
                iReleaseHouseView.updateUrl(urlBean);
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The tip request runs quietly with no loading indicator. The create and save requests
        // show one.
        if (id != 1002) {
            iReleaseHouseView.onRequestStart(true);
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Called for every id, including 1002, which never started an indicator. The view must
        // therefore accept an end without a matching start.
        iReleaseHouseView.onRequestEnd();

    }

    /**
     * @Description 选择户型
     */
    @Override
    public void showHouseTypeDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_house_type, null);
        // The dialog is built and wired only when no cached instance exists. Otherwise the
        // existing one is simply shown again.
        if (showHouseTypeDialog == null) {
            showHouseTypeDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showHouseTypeDialog.setContentView(view, layoutParams);
            showHouseTypeDialog.setCanceledOnTouchOutside(true);
            EditText edt_room = (EditText) showHouseTypeDialog.findViewById(R.id.edt_room);
            EditText edt_hall = (EditText) showHouseTypeDialog.findViewById(R.id.edt_hall);
            EditText edt_shower_room = (EditText) showHouseTypeDialog.findViewById(R.id.edt_shower_room);
            // The title-bar views are looked up with ids from a different resource class than the
            // three input fields.
            TextView back_tv = (TextView) showHouseTypeDialog.findViewById(jiguang.chat.R.id.back_tv);
            TextView submit_tv = (TextView) showHouseTypeDialog.findViewById(jiguang.chat.R.id.submit_tv);
            TextView title_tv = (TextView) showHouseTypeDialog.findViewById(jiguang.chat.R.id.title_tv);
            title_tv.setText("户型");
            //返回键点击监听
            back_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showHouseTypeDialog != null) {
                        showHouseTypeDialog.dismiss();
                        showHouseTypeDialog = null;
                    }
                }
            });
            //确定键点击监听
            submit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String houseType = "";
                    String houseTypeInfo = "";
                    // All three counts must be non-empty after trimming. If any is empty, a prompt
                    // is shown and the dialog stays open.
                    if (StringUtil.isEmpty(edt_room.getText().toString().trim()) || StringUtil.isEmpty(edt_hall.getText().toString().trim()) || StringUtil.isEmpty(edt_shower_room.getText().toString().trim())) {
                        iReleaseHouseView.showMessage("请输入室、厅、卫数量");
                        return;
                    } else {
                        // The dialog is dismissed and cleared before the result is handed over, so
                        // the next call starts a fresh dialog.
                        if (showHouseTypeDialog != null) {
                            showHouseTypeDialog.dismiss();
                            showHouseTypeDialog = null;
                        }
                        // `houseType` is the comma-joined value kept for sending, and
                        // `houseTypeInfo` is the display label. For inputs 3, 2 and 1 they are
                        // `3,2,1` and `3室2厅1卫`. Both use the untrimmed text.
                        houseType = edt_room.getText().toString() + "," + edt_hall.getText().toString() + "," + edt_shower_room.getText().toString();
                        houseTypeInfo = edt_room.getText().toString() + "室" + edt_hall.getText().toString() + "厅" + edt_shower_room.getText().toString() + "卫";
                    }
                    // Reached only after valid input, because the empty case returns early.
                    iReleaseHouseView.initHouseType(houseTypeInfo, houseType);
                }
            });
            Window window = showHouseTypeDialog.getWindow();
            WindowManager.LayoutParams layoutParam = window.getAttributes();//获取dialog宽高属性
            int width = ScreenUtils.getScreenWidth(context);
            layoutParam.width = width;//设置dialog的宽为屏幕宽
            layoutParam.gravity = Gravity.BOTTOM; //底部显示
            window.setAttributes(layoutParam);
        }
        showHouseTypeDialog.show();
    }

    /**
     * @Description 选择楼层
     */
    @Override
    public void showFloorDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.floor_item, null);
        if (showFloorDialog == null) {
            showFloorDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showFloorDialog.setContentView(view, layoutParams);
            showFloorDialog.setCanceledOnTouchOutside(true);
            EditText edt_floor = (EditText) showFloorDialog.findViewById(R.id.edt_floor);
            EditText edt_total_floor = (EditText) showFloorDialog.findViewById(R.id.edt_total_floor);
            TextView back_tv = (TextView) showFloorDialog.findViewById(jiguang.chat.R.id.back_tv);
            TextView submit_tv = (TextView) showFloorDialog.findViewById(jiguang.chat.R.id.submit_tv);
            TextView title_tv = (TextView) showFloorDialog.findViewById(jiguang.chat.R.id.title_tv);
            title_tv.setText("楼层");
            //返回键点击监听
            back_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showFloorDialog != null) {
                        showFloorDialog.dismiss();
                        showFloorDialog = null;
                    }
                }
            });
            //确定键点击监听
            submit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String floor = "";
                    String totalFloor = "";
                    String tips = "";
                    // Both fields must be non-empty after trimming before their numbers are
                    // compared.
                    if (StringUtil.isEmpty(edt_floor.getText().toString().trim()) || StringUtil.isEmpty(edt_total_floor.getText().toString().trim())) {
                        iReleaseHouseView.showMessage("请输入楼层");
                        return;
                    } else if (Integer.valueOf(edt_floor.getText().toString().trim()) > Integer.valueOf(edt_total_floor.getText().toString().trim())) {
                        iReleaseHouseView.showMessage("楼层不能大于总楼层");
                        return;
                    } else {
                        if (showFloorDialog != null) {
                            showFloorDialog.dismiss();
                            showFloorDialog = null;
                        }
                        floor = edt_floor.getText().toString();
                        totalFloor = edt_total_floor.getText().toString();
                        // `tips` is the display text, for example `5层，共18层` for floor 5 of 18. The
                        // `floor` and `totalFloor` values go to the view as raw strings.
                        tips = edt_floor.getText().toString() + "层，共" + edt_total_floor.getText().toString() + "层";

                    }
                    // Reached only when both checks pass, since each failing case returns early.
                    iReleaseHouseView.initFloor(tips, floor, totalFloor);
                }
            });
            Window window = showFloorDialog.getWindow();
            WindowManager.LayoutParams layoutParam = window.getAttributes();//获取dialog宽高属性
            int width = ScreenUtils.getScreenWidth(context);
            layoutParam.width = width;//设置dialog的宽为屏幕宽
            layoutParam.gravity = Gravity.BOTTOM; //底部显示
            window.setAttributes(layoutParam);
        }
        showFloorDialog.show();
    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * @param list 返回的数据
     * @Description 设置配套设施选择监听
     */
    private void initData(ReleaseSellBean list) {
        // Clears the container first, so repeated 1000 responses replace the chips instead of
        // piling them up. configureIds is cleared too, since the new chips start unselected.
        ll_configure.removeAllViews();
        configureIds.clear();
        // The chips go into a `MyViewGroup` inside a freshly inflated wrapper, which is added to
        // `ll_configure` only after every chip is in place.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_view, null);
        MyViewGroup vg = (MyViewGroup) view.findViewById(R.id.myviewgroup);
        for (int i = 0; i < list.getSupportingFacilitiesList().size(); i++) {
            View item = LayoutInflater.from(context).inflate(R.layout.house_configure_item, null);
            TextView name = (TextView) item.findViewById(R.id.name);
            ReleaseSellBean.SupportingFacilitiesList bean = list.getSupportingFacilitiesList().get(i);
            name.setText(bean.getName());
            // The tag under `id_first` holds each chip's selected flag, which starts as false to
            // match the cleared `configureIds`.
            name.setTag(R.id.id_first, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles the chip. A selected chip removes its id and returns to the
                    // yellow-on-normal look, and an unselected chip appends its id and switches to
                    // white text on the pressed background.
                    boolean b = (boolean) name.getTag(R.id.id_first);
                    if (b) {
                        // `remove(Object)` drops the first equal entry, so the order of the
                        // remaining selections, and therefore of the joined string, is kept.
                        configureIds.remove(bean.getId());
                        name.setTextColor(context.getResources().getColor(R.color.configure_yellow));
                        name.setBackgroundResource(R.drawable.bg_configure_normal);
                    } else {
                        configureIds.add(bean.getId());
                        name.setTextColor(context.getResources().getColor(com.chinaums.pppay.R.color.white));
                        name.setBackgroundResource(R.drawable.bg_configure_press);
                    }
                    // The flag flips only after the list is updated, which keeps the tag and
                    // `configureIds` in step.
                    name.setTag(R.id.id_first, !b);
                }
            });
            vg.addView(item);
        }
        ll_configure.addView(view);
    }

}
