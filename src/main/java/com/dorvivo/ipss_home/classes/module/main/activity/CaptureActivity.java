/*
 * Scans a QR code through the camera preview, or takes text recognized from an album photo, and
 * routes the decoded text to another screen. CameraManager is initialised in onCreate. The camera
 * opens only once the preview surface exists: onResume opens it directly when hasSurface is
 * already true, and otherwise registers this activity as the surface callback so that
 * surfaceCreated opens it. onPause stops the decode handler and closes the driver. Decoded text
 * arrives through handleDecode or recognizePhoto, and both lead into PostIntent, which opens a
 * plain-text view, a web view with the org code and token added, or an H5 page.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.zxing.ViewfinderView;
import com.dorvivo.ipss_home.classes.genneral.view.zxing.camera.CameraManager;
import com.dorvivo.ipss_home.classes.genneral.view.zxing.decoding.CaptureActivityHandler;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ICapture;
import com.dorvivo.ipss_home.classes.module.main.presenter.CapturePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ICapturePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.WebViewActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jiguang.chat.utils.zxing.utils.InactivityTimer;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * 二维码识别
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity implements ICapture, SurfaceHolder.Callback {

    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;
    @Id(R.id.id_title)
    private TextView id_title;//标题
    @Id(R.id.id_title_menu)
    @Click
    private ImageView id_title_menu;//后退
    @Id(R.id.id_over)
    @Click
    private TextView id_over;//相册
    @Id(R.id.view_line)
    private View view_line;//分割线

    private ICapturePresenter iCapturePresenter;

    private CaptureActivityHandler handler;

    @Id(R.id.viewfinder_view)
    private ViewfinderView viewfinderView;

    /**
     * True only between surfaceCreated and surfaceDestroyed, so the camera is never opened twice
     * for one surface.
     */
    private boolean hasSurface;
    /**
     * Reset to null on every resume and passed unchanged to a newly created
     * CaptureActivityHandler, together with characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Turned off in onResume whenever the ringer is not in normal mode; vibrate, by contrast, is
     * always set to true there.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Applied to both the left and right channels of the beep player.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume and onPause, because both call CameraManager.get().
        CameraManager.init(getApplication());
    }

    @Override
    public void initPresenterComple() {
        iCapturePresenter = new CapturePresenter(this, this);
    }

    @Override
    public void initView() {

        // Styles the shared header for this screen: a dark blue bar, a visible back icon, and a
        // white "相册" text button on the right.
        id_head_bg.setBackgroundColor(Color.parseColor("#004B72"));
        id_title_menu.setVisibility(View.VISIBLE);
        id_title.setText("扫一扫");
        id_title.setTextColor(getResources().getColor(com.chinaums.pppay.R.color.white));

        id_over.setVisibility(View.VISIBLE);
        id_over.setTextColor(Color.parseColor("#ffffff"));
        id_over.setText("相册");

        view_line.setVisibility(View.GONE);

        context = this;
        // Starts false, so the first onResume registers the surface callback instead of opening
        // the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The surface survives a pause and resume, so the camera is reopened at once; otherwise
        // opening waits for surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate-only mode turns the beep off, and initBeepSound then creates no
        // player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 相册选图返回
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {

            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }

            // Only the first selected path is passed to the presenter; a cancelled pick or an
            // empty list does nothing.
            if (photos != null && photos.size() > 0) {
                iCapturePresenter.recognizePhoto(photos.get(0));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the field makes the next initCamera build a fresh handler, because initCamera
        // only creates one when the field is null.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Each decode beeps or vibrates first, then routes the text; the screen finishes in every
     * case, so one scan ends the session.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String result = rawResult.getText();
        if (result.equals("")) {
            Toast.makeText(CaptureActivity.this, "扫描失败！", Toast.LENGTH_SHORT).show();
        } else {

            PostIntent(result);
        }
        finish();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If opening fails with an IOException or a RuntimeException, the method returns before a
        // handler is created, so decoding never starts.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // Creates the player at most once per activity. If prepare throws, mediaPlayer is set back
        // to null, and playBeepSoundAndVibrate then skips the sound.
        if (playBeep && mediaPlayer == null) {
            // Makes the hardware volume keys adjust the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has been given its data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the player so that the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Routes decoded text three ways. Text not starting with "http" is shown as plain text with
     * type "1". A trusted URL containing "code=" gets the saved org code and token appended; for
     * example "…?code=42" with org code "A1" and token "t" becomes "…?code=42&orgCode=A1&Token=t"
     * and opens in WebViewActivity. Any other URL opens in H5Activity.
     */
    private void PostIntent(String result) {
        Bundle bundle = new Bundle();
        if (!result.startsWith("http")) {//判断返回字符串是否为url
            bundle.putString("title", " 扫一扫");
            bundle.putString("content", result);
            bundle.putString("type", "1");// 1为文本
            getToActivity(WebViewActivity.class, bundle);
        } else {
            // Both checks must pass. An untrusted URL that contains "code=" falls through to the
            // H5 branch without getting the token.
            if (result.contains("code=") && DeeplinkActivity.isTrustedUrl(result)) {
                String token = SharedPrefrenceUtil.getToken();
                // With no token or no saved org, the method shows a toast and returns without
                // navigating; the callers still finish the screen afterwards.
                if (StringUtil.isEmpty(token)) {
                    Toast.makeText(CaptureActivity.this, "请登录后使用", Toast.LENGTH_SHORT).show();
                    return;
                }
                OrgBean orgBean = SharedPrefrenceUtil.getOrgBean();
                if (orgBean == null) {
                    Toast.makeText(CaptureActivity.this, "orgcode不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                result = result + "&orgCode=" + orgBean.getCode() + "&Token=" + token;

                bundle.putString("title", "扫一扫");
                bundle.putString("url", result);
                getToActivity(WebViewActivity.class, bundle);
                finish();

            } else {
                bundle.putString("url", result);
                // Login is waived only for URLs that DeeplinkActivity does not trust.
                bundle.putBoolean("isNotNeedLogin", !DeeplinkActivity.isTrustedUrl(result));
                getToActivity(H5Activity.class, bundle);
            }
        }

    }

    @Override
    public void onLick(View v) {
        super.onLick(v);
        iCapturePresenter.onClick(v);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void recognizePhoto(String result) {

        Bundle bundle = new Bundle();
        if (!result.startsWith("http")) {//判断返回字符串是否为url
            bundle.putString("title", " 扫一扫");
            bundle.putString("content", result);
            bundle.putString("type", "1");// 1为文本
            this.getToActivity(WebViewActivity.class, bundle);
        } else if (result.contains("code=")) {
            PostIntent(result);
        } else {
            bundle.putString("url", result);
            bundle.putBoolean("isNotNeedLogin", !DeeplinkActivity.isTrustedUrl(result));
            this.getToActivity(H5Activity.class, bundle);//跳转原生
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the presenter reports the key as handled, the screen closes and the event is
        // consumed; otherwise default handling applies.
        if (iCapturePresenter.isKeyDown(keyCode, event)) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int statusBarTintResource() {
        // Supplies the status bar tint colour used by the base activity.
        return R.color.main_bg;
    }
}
