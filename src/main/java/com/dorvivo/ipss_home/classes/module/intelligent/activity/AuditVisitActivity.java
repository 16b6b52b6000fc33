/*
 * Shows the details of one visitor record passed in the launching intent. For an approved record
 * with a card number, it also builds an access QR code. initPresenterComple reads the record and
 * creates the presenter, and initView asks for storage permission and renders through initData,
 * which starts showQrCode. showQrCode encodes the payload on a worker thread and hands the bitmap
 * to mHandler, which displays it and sets success. Share and save both wait for success, and both
 * snapshot the scroll view to a PNG file through getBitmapByView.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.Untility;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IAuditVisitView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.AuthInfoBean;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.AuditVisitPresneter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IAuditVisitPresneter;
import com.telvozo.access.utils.TelvozoQRCodeOperation;
import com.umeng.soexample.util.ShareUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_audit_visit)
public class AuditVisitActivity extends BaseActivity implements IAuditVisitView {

    private String filePath;
    /**
     * Holds only the external-storage write permission, which getBitmapByView needs to write its
     * PNG; it is checked and requested in initView.
     */
    static final String[] CAMERA = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * status and id are copied from the record in initData; id is the value the cancel button
     * sends to the presenter.
     */
    private String status;
    private String id;

    @Id(R.id.ll_submit)
    private LinearLayout ll_submit;
    @Id(R.id.ll_iv)
    private LinearLayout ll_iv;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Id(R.id.tv_phone)
    private TextView tv_phone;
    @Id(R.id.tv_vivitor)
    private TextView tv_vivitor;
    @Id(R.id.tv_start_time)
    private TextView tv_start_time;
    @Id(R.id.tv_end_time)
    private TextView tv_end_time;
    @Id(jiguang.chat.R.id.all)
    private ScrollView all;
    @Click
    @Id(R.id.btn_cancel)
    private Button btn_cancel;

    private VisitRecodeBean bean;
    private  String result;
    @Id(jiguang.chat.R.id.iv)
    private ImageView iv;
    @Click
    @Id(R.id.btn_share)
    private Button btn_share;
    @Click
    @Id(R.id.btn_save)
    private Button btn_save;


    private IAuditVisitPresneter iAuditVisitPresneter;
    @Override
    public void initView() {
        tvw_title.setText("访客记录详情");
        // Only permissions not yet granted are requested; the answer arrives in
        // onRequestPermissionsResult, which renders again when it is granted.
        if (!hasPersimmions(CAMERA)) {
            getPersimmions(CAMERA);
        }
        // bean is the field set by initPresenterComple from the intent extras, so nothing is shown
        // unless that has run first.
        initData(bean);
    }

    @Override
    public void initData(VisitRecodeBean bean) {
        // A null record leaves status and id null and every view untouched.
        if(bean !=null){
            status = bean.getStatus();
            id = bean.getId();
        }
        if(bean !=null){
            tv_room.setText(bean.getCommunityName() +bean.getBuildingName() +bean.getHouseName());
            tv_phone.setText(bean.getVisitorPhone());
            tv_vivitor.setText(bean.getVisitorName());
            tv_start_time.setText(bean.getStartTime());
            tv_end_time.setText(bean.getEndTime());
            // Only status "1" gets a QR code, and only when the card number is non-empty; any
            // other status fills just the text fields and does not change the visibility of the
            // submit or image areas.
            if("1".equals(status)){
                if(!StringUtil.isEmpty(bean.getCardNo())){
                    showQrCode(bean);
                    ll_submit.setVisibility(View.VISIBLE);
                    ll_iv.setVisibility(View.VISIBLE);
                }else{
                    showMession("卡号为空");
                    ll_submit.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void initPresenterComple() {

        Bundle bundle = this.getIntent().getExtras();
        // With no extras bean stays null and initData renders nothing.
        if(bundle!=null) {
            bean = (VisitRecodeBean)bundle.getSerializable("bean");
        }
        iAuditVisitPresneter = new AuditVisitPresneter(this,this);

    }


    @Override
    public void onLick(View view) {
        super.onLick(view);
        switch (view.getId()) {
            case R.id.id_title_menu:
                AuditVisitActivity.this.finish();
                break;
            case R.id.btn_cancel:
                // The button is disabled before the request so repeated taps cannot send several
                // cancels; showMession enables it again, so a reply lets the user tap cancel once
                // more.
                btn_cancel.setEnabled(false);
                iAuditVisitPresneter.cancel(id);
                break;
            case R.id.btn_share:
                // success only becomes true once mHandler has displayed the QR bitmap, so tapping
                // before that does nothing.
                if(success){
                    // getBitmapByView writes a PNG of the scroll view to disk and also returns the
                    // bitmap that is shared.
                    ShareUtil.getdoorkeyShareAction(AuditVisitActivity.this,getBitmapByView(all),"钥匙");
                }
                break;
            case R.id.btn_save:
                if(success){
                    // The returned bitmap is not needed here; the call is made for its side
                    // effects of writing the PNG and triggering a media scan.
                    getBitmapByView(all);
                    showMession("二维码已保存");
                }
                break;

        }
    }

    @Override
    public void showMession(String mession) {
        // Re-enables the cancel button that onLick disabled before sending a cancel request.
        btn_cancel.setEnabled(true);
        ToastUtil. show(this,mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil. showProgressDlg(this,R.drawable.frame_loading,true,"请稍后...",true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void back() {
        this.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request and result codes must both be 100; the "result" extra is read as a JSON array of
        // AuthInfoBean objects.
        if (requestCode == 100 && resultCode == 100) {//门禁权限
            result = data.getStringExtra("result");
            if(!StringUtil.isEmpty(result)){
                Gson gson = new Gson();
                ArrayList<AuthInfoBean> list= gson.fromJson(result,new TypeToken<ArrayList<AuthInfoBean>>(){}.getType());
            }

        }


    }

    /**
     * Joins the door names with commas and no trailing separator, e.g. names A, B, C give "A,B,C";
     * a null or empty list gives "".
     */
    private String getResult(ArrayList<AuthInfoBean> list) {
        String result = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if(i==list.size() - 1){
                    result = result + list.get(i).getDoorName();
                }else{
                    result = result + list.get(i).getDoorName() + ",";
                }
            }
        }
        return result;
    }




    /**
     * Written by the worker thread in showQrCode and read on the main thread in mHandler after
     * message 0.
     */
    private Bitmap bitmap;

    private void showQrCode(VisitRecodeBean bean) {
        // Without parsable times the code is valid from five minutes ago to five minutes from now:
        // if now is 600000 ms, start is 300000 and end is 900000.
        long startTime = System.currentTimeMillis()-5*60*1000;
        long endTime = startTime+10*60*1000;
        // Each time string is parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone; a
        // parse error is printed and leaves that bound, and any bound after it, at its default.
        try {
            if(!StringUtil.isEmpty(bean.getStartTime())
                    ) {
                startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getStartTime()).getTime();
            }
            if(!StringUtil.isEmpty(bean.getEndTime())
                    ) {
                endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getEndTime()).getTime();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The payload is 1, "@", then 3 directly followed by the card number, then "@" start "@"
        // end in epoch milliseconds; card "A12" with bounds 1000 and 2000 gives
        // "1@3A12@1000@2000".
        String data = 1+"@"+3+bean.getCardNo()+"@"+startTime+"@"+endTime;
        // generateQRCode turns the payload into the string that is actually drawn.
        final String strQr = TelvozoQRCodeOperation.getInstance(this).generateQRCode(data);
        // The QR bitmap is square, with a side of four fifths of the display width, e.g. 864
        // pixels on a 1080-pixel-wide screen.
        final int width = getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;

        // Encoding and pixel filling run off the main thread, and only mHandler touches the
        // ImageView. A WriterException is printed and no message is sent, so success stays false
        // and share and save do nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = createQRCode(strQr, width);
                    mHandler.sendEmptyMessage(0);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** 
     * 用字符串生成二维码 
     */  
    private Bitmap createQRCode(String str, int widthAndHeight)
            throws WriterException {  
        Hashtable<EncodeHintType, Object>  
  
        hst = new Hashtable<EncodeHintType, Object>();
        // ISO-8859-1 is the charset used for the encoded text, and a zero margin lets the code
        // fill the bitmap edge to edge with no quiet zone.
        hst.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        hst.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,
                hst);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // A new int array is all zero, so unset modules stay fully transparent and only set
        // modules are painted opaque black.
        int[] pixels = new int[width * height];
        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        // 两个for循环是图片横列扫描的结果
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index: pixel (x, y) sits at y * width + x, e.g. (3, 2) in a
                    // 100-wide matrix is index 203.
                    pixels[y * width + x] = 0xff000000;
                }

            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // 通过像素数组生成bitmap
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
    /**
     * Becomes true on the main thread once the QR bitmap is shown; nothing shown here sets it back
     * to false.
     */
    boolean success = false;
    /**
     * Created on the main thread as a field initializer, so handleMessage runs on that thread,
     * where the ImageView may be updated.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                success = true;
                iv.setImageBitmap(bitmap);
            }

        }
    };
    /**
     * Renders the scroll view into a bitmap of its own width and height. It then writes the bitmap
     * as a PNG named qr_ plus the current milliseconds under Untility.getRootPath, so every call
     * creates a new file.
     */
    public Bitmap getBitmapByView(ScrollView scrollView) {
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(scrollView.getWidth(),
                scrollView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        File filePTH;
        FileOutputStream fout = null;
        filePTH = new File(Untility.getRootPath(this), "qr_"
                + System.currentTimeMillis() + ".png");
        // If the file cannot be opened, the error is printed and nothing is written, but the
        // bitmap is still returned and the scan broadcast is still sent.
        try {
            fout = new FileOutputStream(filePTH);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        try {
            if (fout != null) {
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Placed in finally so the media scanner is told about the path even when writing
            // failed.
            ScannerByReceiver(AuditVisitActivity. this,
                    filePTH.getAbsolutePath());
        }
        return bitmap;
    }


    private static void ScannerByReceiver(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://" + path));
        context.sendBroadcast(intent);
    }

    @Override
    public boolean hasPersimmions(String[] permission) {

        // Before Android 6.0 permissions are granted at install, so this returns true. From 6.0 on
        // it returns false at the first permission not granted, and true for an empty array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            for (int i = 0; i < permission.length; i++) {

                if (checkSelfPermission(permission[i]) == PackageManager.PERMISSION_GRANTED) {
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    public void getPersimmions(String[] permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects only the missing permissions and asks for them under request code 1004,
            // which onRequestPermissionsResult matches.
            ArrayList<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < permission.length; i++) {
                if (checkSelfPermission(permission[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission[i]);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1004);
            } else {
                //说明权限都已经通过
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which covers CAMERA's single entry; on grant the
        // record is rendered again, which generates the QR code again.
        if (requestCode == 1004 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData(bean);
        }
    }
}
