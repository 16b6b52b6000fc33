/*
 * Once the framework has bound the annotated views, this screen sets the title, reads the "url"
 * extra and draws it as a QR code in iv_qrcode. An empty extra or a failed encoding shows a toast
 * and leaves the image blank. The title-bar button closes the screen.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

import android.graphics.Bitmap;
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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.zxing.encoding.EncodingHandler;

/**
 * 开门二维码: shows the door list's share address (extra "url") as a QR code that a visitor scans.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_door_qrcode)
public class DoorQrcodeActivity extends BaseActivity {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.iv_qrcode)
    private ImageView iv_qrcode;

    @Override
    public void initPresenterComple() {

    }

    @Override
    public void initView() {
        tvw_title.setText("开门二维码");
        String url = getIntent().getStringExtra("url");
        if (StringUtil.isEmpty(url)) {
            ToastUtil.show(this, "二维码内容为空");
            return;
        }
        // Two thirds of the screen's shorter side.
        int size = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 2 / 3;
        Bitmap bitmap = EncodingHandler.createQRCode(url, size);
        // createQRCode returns null instead of throwing when encoding fails.
        if (bitmap == null) {
            ToastUtil.show(this, "二维码生成失败");
            return;
        }
        iv_qrcode.setImageBitmap(bitmap);
    }

    @Override
    public void onLick(View v) {
        // Only the title-bar button is registered for clicks; any other id is ignored.
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }
}
