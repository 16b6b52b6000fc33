/* Stand-in for the share SDK's UMImage: an image to share, from a resource, a URL or a bitmap. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Only a URL or a bitmap travels to Android's share sheet; a resource image is a thumbnail for
 * the share targets' own SDKs, which are not part of this build.
 */
public class UMImage {

    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, int resId) {
        // The resource id is ignored, so this image has neither a URL nor a bitmap. The share SDK
        // uses the resource as the image.
        this((String) null, null);
    }

    public UMImage(Context context, String url) {
        this(url, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this((String) null, bitmap);
    }

    private UMImage(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }

    public String toUrl() {
        return url;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }
}
