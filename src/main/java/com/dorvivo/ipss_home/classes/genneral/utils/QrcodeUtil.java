/*
 * Turns text into a QR code picture and stores it as a JPEG. createQRImage asks EncodingHandler
 * for the code bitmap, optionally lays a logo over its centre through addLogo, then compresses the
 * result into filePath. Empty content, a null code bitmap and an I/O error all end in false.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorvivo.ipss_home.classes.genneral.view.zxing.encoding.EncodingHandler;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a QR code with zxing and saves it as a JPEG file.
 */
public class QrcodeUtil {

    /**
     * Encodes content into a widthPix x heightPix QR code, puts logo (if any) in its centre at a
     * fifth of the width, and writes it to filePath. Returns false when encoding or writing fails.
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logo, String filePath) {
        // StringUtil.isEmpty is used, so the literal text "null" is refused just like null or "".
        if (StringUtil.isEmpty(content)) {
            return false;
        }
        Bitmap bitmap = EncodingHandler.createQRCode(content, widthPix, heightPix);
        if (bitmap == null) {
            return false;
        }
        if (logo != null) {
            bitmap = addLogo(bitmap, logo);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // The boolean from compress is passed straight back as the result.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // The stream is closed in finally, so the file handle is released on success
                    // and on failure. A close error is ignored because the result is already
                    // decided.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero size would make the scale below meaningless, so the code is returned without a
        // logo.
        if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // This scale makes the logo a fifth of the code's width. A 500 px code and a 200 px logo
        // give 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide.
        float scale = srcWidth / 5f / logoWidth;
        Bitmap result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the code's centre keeps the logo centred after shrinking, because the logo
        // is placed below in unscaled coordinates.
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return result;
    }
}
