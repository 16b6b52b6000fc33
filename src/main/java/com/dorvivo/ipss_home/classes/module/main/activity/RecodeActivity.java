/*
 * Stand-in for the video recorder screen: the camera is a device, so this screen records nothing.
 * Its record button writes a small placeholder file under the app's files dir and returns its
 * path the way the recorder did: result code 1004 with the "videoPath" extra.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录像
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_recode)
public class RecodeActivity extends BaseActivity {
    /**
     * The result code every caller's onActivityResult waits for.
     */
    private static final int VIDEO_RESULT_CODE = 1004;

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.tv_record)
    private TextView tv_record;

    /**
     * Left empty: this screen makes no requests, so there is no presenter to build.
     */
    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {
        tvw_title.setText("录像");
    }

    @Override
    public void onLick(View v) {
        // Only the title menu and the record button carry @Click here; any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.id_title_menu:
                // Finishing without setResult leaves the default cancelled result, so a caller
                // waiting for 1004 gets no path.
                finish();
                break;
            case R.id.tv_record:
                finishRecord();
                break;
        }
    }

    /**
     * Writes the placeholder video and hands its path back to the caller.
     */
    private void finishRecord() {
        File dir = new File(getFilesDir(), "video");
        // The directory is created only when absent; if that fails, the screen stays open with no
        // result set.
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.show(this, "视频保存失败");
            return;
        }
        // A millisecond timestamp in the name gives each press its own file, such as
        // VID_<millis>.mp4.
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // getBytes with a named charset can throw UnsupportedEncodingException, which is an
            // IOException, so it lands in the same catch.
            out.write("placeholder video: no camera in this build".getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(this, "视频保存失败");
            // This return still runs the finally block first, so the stream is closed before
            // leaving.
            return;
        } finally {
            // out stays null when the FileOutputStream constructor itself failed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // setResult must come before finish so the caller receives code 1004 and the file's
        // absolute path under videoPath.
        setResult(VIDEO_RESULT_CODE, new Intent().putExtra("videoPath", file.getAbsolutePath()));
        finish();
    }
}
