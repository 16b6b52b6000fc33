/*
 * Builds Umeng ShareAction boards: one carries a web link with a title, text and optional
 * thumbnail, the other a single picture. Both open the board at once on the given activity. Both
 * report the outcome through ToastShareListener, which toasts the title followed by a fixed text
 * for success, failure or cancel.
 */
package com.umeng.soexample.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Opens the share board for a topic link or a door-key picture, offering WeChat, Moments, QQ and
 * Qzone.
 */
public class ShareUtil {

    /**
     * Shares a web link with its title and text; the image address, when not empty, becomes the
     * thumbnail.
     */
    public static void getShareAction(Activity activity, String title, String imageUrl, String url, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // TextUtils.isEmpty covers both null and "", so either one leaves the link without a
        // thumbnail.
        if (!TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        // The board lists only the four platforms set here, in this order.
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new ToastShareListener(activity, title))
                .open();
    }

    /**
     * Shares the door-key picture (the QR code screen as a bitmap).
     */
    public static void getdoorkeyShareAction(Activity activity, Bitmap bitmap, String title) {
        // Only SHARE_MEDIA.WEIXIN and QQ are offered for the picture.
        new ShareAction(activity)
                .withMedia(new UMImage(activity, bitmap))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .setCallback(new ToastShareListener(activity, title))
                .open();
    }

    /**
     * Tells the user how the share ended.
     */
    private static class ToastShareListener implements UMShareListener {

        private final Activity activity;
        private final String title;

        ToastShareListener(Activity activity, String title) {
            this.activity = activity;
            // A null title becomes empty, so the toasts never begin with "null".
            this.title = title == null ? "" : title;
        }

        /**
         * Nothing is shown when sharing starts.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The title leads each toast, so the user sees which item the result is about.
            Toast.makeText(activity, title + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, title + " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, title + " 分享已取消", Toast.LENGTH_SHORT).show();
        }
    }
}
