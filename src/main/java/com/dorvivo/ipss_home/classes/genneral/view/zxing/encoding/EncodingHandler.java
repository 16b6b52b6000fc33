/*
 * Turns a string into a bitmap. The three-argument overload rejects empty text or a non-positive
 * size, asks QRCodeWriter for a BitMatrix at the requested size with fixed hints, then copies each
 * module into an ARGB pixel array row by row. A WriterException is printed and also gives null, so
 * callers test for null only.
 */
package com.dorvivo.ipss_home.classes.genneral.view.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Encodes text as a QR code bitmap with zxing: black modules on white, UTF-8, error correction
 * level H, a margin of one module.
 */
public final class EncodingHandler {

    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;

    /**
     * A square QR code of widthAndHeight pixels; null when the text cannot be encoded.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) {
        return createQRCode(str, widthAndHeight, widthAndHeight);
    }

    public static Bitmap createQRCode(String str, int width, int height) {
        // A null or empty string, or a width or height of zero or less, returns null before any
        // encoding is tried.
        if (str == null || str.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The bitmap takes its size from the matrix rather than from width and height, so it
        // matches whatever size the writer produced.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index: in a matrix 100 wide, module (x=3, y=2) goes to pixels[203].
                pixels[y * w + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
