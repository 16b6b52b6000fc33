/*
 * A full-screen PopupWindow that shows a generated QR code image with close, QQ and WeChat
 * buttons. The constructor inflates the layout, starts createQR on a worker thread, and shows the
 * window at once. The worker writes a JPEG file and sets success. On success it messages mHandler,
 * which loads the file into igCode. The share buttons decode the same file and hand the bitmap to
 * HandleEvent, but only once success is true. setOnClick must be called before such a tap.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.utils.QrcodeUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.Untility;

/**
 * 生成二维码图片展示
 */
public class QRCodeWindow extends PopupWindow {
    public Context mContext;
    HandleEvent handleEvent;
    ImageView igCode;
    private String filePath;
    /**
     * Written on the worker thread in createQR and read by the share click handlers.
     */
    boolean success = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the window. Message 0
     * means the file has been written.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                igCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }
        }
    };

    public QRCodeWindow(final Context context, View parent, String QRCode) {
        this.mContext = context;
        final View view = View.inflate(context, R.layout.share_code_layout, null);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ImageView ig_qq = (ImageView) view.findViewById(R.id.ig_qq);
        ImageView ig_close = (ImageView) view.findViewById(R.id.ig_close);
        igCode = (ImageView) view.findViewById(R.id.ig_code);
        // The image arrives later, after the window is already shown.
        createQR(QRCode);
        ImageView ig_wecaht = (ImageView) view.findViewById(R.id.ig_wecaht);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // Semi-transparent black fills the area around the popup content.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view1, MotionEvent event) {
                // getTop is relative to the parent, so a touch released above ll_popup's top edge
                // dismisses the window. Returning true consumes every touch on the root view.
                int height = view.findViewById(R.id.ll_popup).getTop();
                int x = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (x < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        ig_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ig_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the QR file is ready do nothing.
                if (success)
                    handleEvent.qqClik(BitmapFactory.decodeFile(filePath));
            }
        });
        ig_wecaht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (success)
                    handleEvent.wxClik(BitmapFactory.decodeFile(filePath));
            }
        });
    }


    public void setOnClick(HandleEvent handleEvent1) {
        handleEvent = handleEvent1;
    }

    /**
     * 生成二维码图片
     *
     * @param QRCode
     */
    public void createQR(final String QRCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encoded payload has the form "id=<QRCode>&type=barCode".
                String str = "id=" + QRCode + "&type=barCode";
                // The timestamp gives each call its own file name under Untility.getRootPath.
                filePath = Untility.getRootPath(mContext) + "qr_" + System.currentTimeMillis() + ".jpg";
                success = QrcodeUtil.createQRImage(str, 800, 800, null, filePath);
                if (success) {
                    // Only success posts the message; on failure the image view stays empty.
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Both callbacks receive the bitmap decoded from the generated file.
     */
    public interface HandleEvent {
        void qqClik(Bitmap bitmap);

        void wxClik(Bitmap bitmap);

    }
}
