/*
 * Shows a time-limited QR code for the selected door card and opens doors over Bluetooth when the
 * phone is shaken. The card list comes first from a `SharedPreferences` cache in `initView`, then
 * from the presenter through `updateData`. The selected card's number, held in `phone`, feeds
 * `showQrCode`, which draws the bitmap on a worker thread and hands it to `mHandler` for display.
 * The presenter supplies the Bluetooth code through `initCode`. The SDK listener clears `isopen`
 * after each attempt, so `hearShake` can try again. `optionsItems`, `phone`, `btCode`, `isopen`
 * and `shakeTime` are shared between UI callbacks, the picker, the listener and the shake
 * detector.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.fragement;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IIntelligentFragmentView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.MyDoorCardBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.IntelligentFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IIntelligentFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyHouseActivity;
import com.telvozo.access.entity.TelvozoGateInfo;
import com.telvozo.access.interfaces.TelvozoBluetoothOperationListener;
import com.telvozo.access.utils.TelvozoBluetoothOperation;
import com.telvozo.access.utils.TelvozoQRCodeOperation;
import com.squareup.seismic.ShakeDetector;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@Layout(R.layout.fragement_intelligent)
public class IntelligentFragment extends BaseFragment implements IIntelligentFragmentView, ShakeDetector.Listener {
    @Id(R.id.iv_code)
    @Click
    private ImageView iv_code;
    @Id(R.id.rl_select)
    @Click
    private RelativeLayout rl_select;
    @Id(R.id.tv_tip)
    private TextView tv_tip;
    @Id(R.id.tv_add_card)
    @Click
    private TextView tv_add_card;
    @Id(R.id.tv_name)
    private TextView tv_name;
    /**
     * Holds the card number of the selected card, taken from `getCardNo`, despite its name. When
     * it is empty, `showTip` clears the QR image and shows a toast instead of drawing a code.
     */
    private String phone = "";
    OptionsPickerView pvOptions;
    private Bitmap bitmap;
    private TelvozoBluetoothOperation mBluetoothOperation;
    /**
     * The Bluetooth door code. It is restored from `sp_door_code` in `initView` and replaced by
     * `initCode`. `hearShake` needs it non-empty; `openDoor` needs it non-null.
     */
    private String btCode;
    /**
     * True while a shake-triggered open is in progress. Both listener callbacks reset it to false.
     */
    private boolean isopen = false;
    private SensorManager sensorManager;
    private IIntelligentFragmentPresenter iIntelligentFragmentPresenter;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    private CommunityBean communityBean;
    private String communityId;
    private final int LOCATION_REQUEST_CODE = 1;
    /**
     * Time in milliseconds of the last accepted shake. Zero means no shake has been accepted yet.
     */
    private long shakeTime;
    /**
     * The source list for the room picker. Element 0 is the default selection after loading from
     * the cache or from the presenter.
     */
    private List<MyDoorCardBean> optionsItems = new ArrayList<>();

    private ShakeDetector sd;

    /**
     * Turns SDK failure codes 10001 to 10008 into messages for the user; any other code gets the
     * generic unknown-error text. A null code would throw `NullPointerException`, because a
     * `switch` on a `String` cannot take null.
     */
    private String getErr(String errCode) {
        String err;
        switch (errCode) {
            case "10001":
                err = "蓝牙未开启";
                break;
            case "10002":
                err = "开门超时";
                break;
            case "10003":
                err = "蓝牙匹配失败";
                break;
            case "10004":
                err = "无法连接门禁";
                break;
            case "10005":
                err = "参数错误";
                break;
            case "10006":
                err = "没有开门权限";
                break;
            case "10007":
                err = "手机蓝牙不支持";
                break;
            case "10008":
                err = "正在开门";
                break;
            default:
                err = "未知错误";
                break;
        }
        return err;
    }

    @Override
    public void initPresenterComple() {
        communityBean = loadCommunityInfo();
        if (communityBean != null) {
            communityId = communityBean.getId();
        } else {
            // When no community info is loaded, the literal string `"communityId"` is used as the
            // id in later `getDoorList` calls.
            communityId = "communityId";
        }
        iIntelligentFragmentPresenter = new IntelligentFragmentPresenter(this, getActivity());
        iIntelligentFragmentPresenter.initXrfreshView(xrefresh);
        // Registering `mListener` here routes every SDK result (success, failure and door
        // selection) to that one listener.
        mBluetoothOperation = TelvozoBluetoothOperation.getInstance(getActivity(), mListener);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sd = new ShakeDetector(this);
        // Shake detection starts here; it is stopped in onPause and started again in onResume.
        sd.start(sensorManager);
        // The door-card list is requested last, after the presenter, Bluetooth and shake detection
        // are all set up.
        iIntelligentFragmentPresenter.myDoorCardList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks skip the restart when the detector or sensor manager has not been
        // created yet.
        if (sd != null && sensorManager != null) {
            sd.start(sensorManager);
        }
    }

    @Override
    public void initView() {
        // Restoring the cached code and card list means a QR code and shake opening can work from
        // stored data alone.
        btCode = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_door_code");
        String listStrJson = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_door_card_list");
        if (!StringUtil.isEmpty(listStrJson)) {
            Gson gson = new Gson();
            ArrayList<MyDoorCardBean> idCardPopupBeanList = gson.fromJson(listStrJson,
                    new TypeToken<ArrayList<MyDoorCardBean>>() {
                    }.getType());
            // The list is cleared even when the cached JSON parses to an empty or null list. It
            // then stays empty, and `showTip` shows the add-card prompt.
            optionsItems.clear();
            if (idCardPopupBeanList != null && idCardPopupBeanList.size() > 0) {
                optionsItems = idCardPopupBeanList;
                tv_name.setText(idCardPopupBeanList.get(0).getPickerViewText());
                phone = idCardPopupBeanList.get(0).getCardNo();
            }
        }
        showTip();
        // Asks for the location permission after the cached state has been shown.
        checkPermison();
    }

    @Override
    public void initCode(String code) {
        btCode = code;
        // Persisting the code lets the next `initView` restore it.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_code", code);
    }

    @Override
    public void openDoor(TelvozoGateInfo mGateInfo) {
        if (btCode != null) {
            mBluetoothOperation.openDoor(btCode, 5, mGateInfo);
        }
    }

    @Override
    public void updateData(ArrayList<MyDoorCardBean> myDoorCardBeans) {
        // The selection and the cached list are reset before the new data is checked, so an empty
        // result leaves no stale card, card number or name behind.
        optionsItems.clear();
        phone = "";
        tv_name.setText("");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_card_list", "");
        if (myDoorCardBeans != null && myDoorCardBeans.size() > 0) {
            optionsItems = myDoorCardBeans;
            tv_name.setText(myDoorCardBeans.get(0).getPickerViewText());
            phone = myDoorCardBeans.get(0).getCardNo();
            // Door lists are fetched for the first card's house, matching the default selection
            // shown in `tv_name`.
            iIntelligentFragmentPresenter.getDoorList(communityId, myDoorCardBeans.get(0).getHouseId());
        } else {
            // With no cards, a toast is shown and `MyHouseActivity` is opened with `type` set to
            // `"1"`.
            showErroeMsg("请先开通门禁");
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            getToActivity(MyHouseActivity.class, bundle);
        }
        // An empty list is written as `"[]"`, which `initView` later parses as an empty list.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_card_list", new Gson().toJson(myDoorCardBeans));
        showTip();
    }

    TelvozoBluetoothOperationListener mListener = new TelvozoBluetoothOperationListener() {
        @Override
        public void onSuccess(String data) {
            // Clearing the flag on success and on failure is what lets the next shake start a new
            // attempt.
            isopen = false;
        }

        @Override
        public void onFailure(String data, String desc) {
            isopen = false;
            showErroeMsg(getErr(desc));
        }

        @Override
        public void onSelect(ArrayList data) {
            // The SDK's door list is passed unchanged to the presenter.
            iIntelligentFragmentPresenter.initDoorList(data);
        }
    };

    /**
     * The picker is rebuilt on each open, so it always shows the current `optionsItems`.
     */
    private void initOptionPicker() {
        pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first wheel index is used. For example, picking index 2 selects the
                // third card: its name, its card number and the door list for its house, and then
                // a fresh QR code is drawn.
                String tx = optionsItems.get(options1).getPickerViewText();
                tv_name.setText(tx);
                phone = optionsItems.get(options1).getCardNo();
                iIntelligentFragmentPresenter.getDoorList(communityId, optionsItems.get(options1).getHouseId());
                showTip();
            }
        })
                .setTitleText("请选择房间号")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();
        pvOptions.setPicker(optionsItems);
        pvOptions.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(getActivity(), err);
    }

    @Override
    public void onRequestStart() {
        // Unlike the visit-record screen, this view always shows the progress dialog when a
        // request starts.
        AlertDialogUtil.showProgressDlg(getActivity(), R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(getActivity());
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.iv_code:
                // Tapping the code calls `showTip`, which builds a new QR code with a fresh time
                // window.
                showTip();
                break;
            case R.id.rl_select:
                if (optionsItems != null && optionsItems.size() > 0) {
                    initOptionPicker();
                } else {
                    showErroeMsg("暂无数据");
                }
                break;
            case R.id.tv_add_card:
                // No bundle is passed here, unlike the `type` `"1"` bundle used in `updateData`
                // when there are no cards.
                getToActivity(MyHouseActivity.class, null);
                break;
        }
    }

    /**
     * There are three outcomes. With no cards, the QR image is cleared and the add-card prompt is
     * shown. With cards but an empty card number, the image is cleared and a toast is shown. With
     * cards and a card number, a QR code is generated.
     */
    private void showTip() {
        if (optionsItems != null && optionsItems.size() > 0) {
            tv_add_card.setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(phone)) {
                showQrCode();
            } else {
                iv_code.setImageBitmap(null);
                showErroeMsg("卡号为空");
            }
        } else {
            iv_code.setImageBitmap(null);
            tv_add_card.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.GONE);
        }
    }

    private void showQrCode() {
        // The window runs from 300000 ms (5 minutes) before now to 5 minutes after now. For
        // example, now = 1000000 gives start 700000 and end 1300000.
        long startTime = System.currentTimeMillis() - 300000;
        long endTime = startTime + 600000;
        // Card 123 with that window gives `"1@3123@700000@1300000"`, which is passed to the SDK to
        // build the final QR string.
        String cardNo = "1@3" + phone + "@" + startTime + "@" + endTime;
        // The cast requires this fragment to be hosted in `MainActivity`; any other host throws
        // `ClassCastException`.
        final String strQr = TelvozoQRCodeOperation.getInstance((MainActivity) getActivity())
                .generateQRCode(cardNo);
        WindowManager m = getActivity().getWindowManager();
        // The QR code is sized to four fifths of the display width. For example, a 1080-pixel-wide
        // display gives 864.
        final int width = m.getDefaultDisplay().getWidth() * 4 / 5;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // On `WriterException`, only the stack trace is printed. No message is sent, so
                // the previous image stays on screen.
                try {
                    bitmap = createQRCode(strQr, width);
                    // The `bitmap` field is written on this worker thread, and the handler reads
                    // it when message 0 arrives.
                    mHandler.sendEmptyMessage(0);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Encodes with the ISO-8859-1 character set and a zero margin, at a requested `w`×`w` size.
     * The returned matrix size is what the bitmap uses.
     */
    private Bitmap createQRCode(String content, int w) throws WriterException {
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        hst.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, w, w, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Java fills the new array with zeros, which in ARGB_8888 is fully transparent. Only the
        // set modules become opaque black.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The no-argument `Handler` binds to the looper of the thread that creates the fragment, so
     * `setImageBitmap` runs there and not on the worker thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    iv_code.setImageBitmap(bitmap);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (sd != null) {
            // Stopping here keeps shakes from opening doors while the fragment is paused.
            sd.stop();
        }
    }

    private void checkPermison() {
        // Coarse location is a runtime permission only from API 23. The request uses
        // `LOCATION_REQUEST_CODE` (1).
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void hearShake() {
        if (optionsItems != null && optionsItems.size() > 0) {
            // Shakes are debounced by 2000 ms. For example, an accepted shake at t=10000 causes
            // one at t=11500 to be ignored, while one at t=12100 passes if `isopen` is false.
            if (!isopen && (shakeTime == 0 || System.currentTimeMillis() - shakeTime > 2000)) {
                // The timestamp is updated before `btCode` is checked, so a shake with an empty
                // code still starts a new 2000 ms wait.
                shakeTime = System.currentTimeMillis();
                if (!StringUtil.isEmpty(btCode)) {
                    isopen = true;
                    mBluetoothOperation.openDoor(btCode, 5);
                }
            }
        }
    }
}
