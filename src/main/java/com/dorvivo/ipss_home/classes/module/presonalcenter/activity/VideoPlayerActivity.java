/*
 * Plays one video in a VideoView with standard media controls. initView picks the source: a path
 * naming an existing file is played directly, and anything else goes through PicassoHelper.imgPath
 * and plays as a URI. Playback errors show a message instead of the system dialog. onPause pauses
 * a playing video, and onDestroy stops playback.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;

import java.io.File;

/**
 * Plays the video given in the "path" extra: a file just recorded on the phone, or an attachment
 * on the server (a full url, or a path that is put after AppConfig.baseURL).
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_video_player)
public class VideoPlayerActivity extends BaseActivity {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.vv_player)
    private VideoView vv_player;

    /**
     * Empty: this screen has no presenter.
     */
    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {
        tvw_title.setText("视频播放");
        String path = getIntent().getStringExtra("path");
        // Without a path a message shows and no player is set up; the screen stays open with an
        // empty player.
        if (StringUtil.isEmpty(path)) {
            ToastUtil.show(this, "视频地址为空");
            return;
        }
        MediaController controller = new MediaController(this);
        // Anchoring to the player places the control bar over the video.
        controller.setAnchorView(vv_player);
        vv_player.setMediaController(controller);
        vv_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.show(VideoPlayerActivity.this, "视频无法播放");
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own.
                return true;
            }
        });
        // The local file is checked first. A server path such as "video/a.mp4" does not exist on
        // the phone, so it goes to imgPath.
        if (new File(path).exists()) {
            vv_player.setVideoPath(path);
        } else {
            vv_player.setVideoURI(Uri.parse(PicassoHelper.imgPath(path)));
        }
        // start is called right away; VideoView begins playing once the source is prepared.
        vv_player.start();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses; nothing here resumes playback when the screen returns.
        if (vv_player.isPlaying()) {
            vv_player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        vv_player.stopPlayback();
        super.onDestroy();
    }
}
