/*
 * Handles the QR capture screen: routes its clicks and back key, opens a one-photo picker, and
 * decodes a QR code from a chosen local image with ZXing. The picker is started on the context
 * cast to CaptureActivity, so the chosen path comes back through that activity, which can pass it
 * to recognizePhoto. recognizePhoto calls scanningImage. It gives the decoded text to the ICapture
 * view, or shows a failure toast when scanningImage returns null.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.andview.refreshview.utils.LogUtils;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.CaptureActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICapture;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICapturePresenter;

import java.util.Hashtable;

import me.iwf.photopicker.PhotoPicker;

public class CapturePresenter extends BasePresenterCompl
        implements ICapturePresenter{
    /**
     * Used both for toasts and as the picker's host activity, so addPictures only works when this
     * is a CaptureActivity.
     */
    private Context context;
    private ICapture iCapture;

    public CapturePresenter(Context context, ICapture iCapture) {
        this.context = context;
        this.iCapture = iCapture;
    }

    /******************重写click*******************/
    @Override
    public void onClick(View v) {
        // The title menu goes back and id_over opens the picker; clicks on any other view id are
        // ignored.
        switch (v.getId()) {
            case R.id.id_title_menu:
                iCapture.goBack();
                break;
            case R.id.id_over:
                addPictures();
                break;
        }
    }

    public void addPictures() {
        // Lets the user choose at most one photo from a three-column grid; the cast throws
        // ClassCastException if the constructor was given any other kind of Context.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setGridColumnCount(3)
                .start((CaptureActivity)context);
    }

    /******************重写recognizePhoto*******************/
    @Override
    public void recognizePhoto(String path) {
        try {
            // A null or empty path does nothing at all: no decode and no toast.
            if (!StringUtil.isEmpty(path)) {
                Result result = scanningImage(path);

                if(result != null){
                    iCapture.recognizePhoto(result.getText());
                }else{
                    // Reached when scanningImage returns null, which covers no QR code found, a
                    // checksum failure and a format failure.
                    ToastUtil.show(context,"扫描失败");
                }

            }

        }catch (Exception e){
            // Any other exception, such as a runtime failure while decoding the image, is only
            // logged, so the user sees neither a result nor a toast.
            LogUtils.d(e.getMessage());
        }
    }

    /**
     * 先识别二维码
     * @param path 本地图片的路径
     */
    public Result scanningImage(String path) {
        if(TextUtils.isEmpty(path)){
            return null;
        }

        // Decoding hint that makes the reader read the QR payload bytes as UTF-8.
        Hashtable hints= new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8"); //设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are loaded and the returned
        // bitmap is null.
        options.inJustDecodeBounds = true; // 先获取原大小
        //开始获取位图参数
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小

        // Scales the image height toward about 200 pixels and ignores the width: a height of 1000
        // gives 5, and a height of 150 gives 0, which the check below raises to 1. The decoder may
        // round the sample size down to a power of two.
        int sampleSize = (int) (options.outHeight / (float) 200);

        if (sampleSize <= 0){

            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        // The second pass loads the downsampled pixels; if the file cannot be decoded, the bitmap
        // is null and the next lines throw into recognizePhoto's catch.
        bitmap = BitmapFactory.decodeFile(path, options);

        // One ARGB int per pixel, row by row, with the stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

        // HybridBinarizer turns luminance into black and white with local thresholds before QR
        // detection.
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));

        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            // Only the QR format is attempted; the hints map is passed on every decode.
            result = reader.decode(bitmap1, hints);


        } catch (NotFoundException e) {

            // Each decode failure is only logged, and result stays null for the caller.
            Log.e("hxy", "NotFoundException");
        } catch (ChecksumException e) {

            Log.e("hxy", "ChecksumException");
        } catch (FormatException e) {

            Log.e("hxy", "FormatException");
        }
        return result;
    }

    /********************回退*******************/
    @Override
    public boolean isKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iCapture.goBack();
            return true;//不执行父类点击事件
        }
        return false;//继续执行父类点击事件
    }

    /**
     * Left empty: nothing in this class sends a network request, so these callbacks have nothing
     * to handle.
     */
    @Override
    public void loginTimeOut(int id) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean bean) {

    }
}
