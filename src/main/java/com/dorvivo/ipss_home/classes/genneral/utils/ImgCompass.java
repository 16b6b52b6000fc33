/*
 * comparssImg sends each non-empty path through compress and appends the result to the caller's
 * list, so that list must be non-null and modifiable. compress first reads only the image size and
 * picks a power-of-two sample size for a cheap decode. If the decoded bitmap is still too large,
 * it scales it exactly to MAX_SIDE, then writes it as JPEG. Any step that fails returns the source
 * file instead, so each non-empty path still yields one file.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Shrinks photos before upload: each image is scaled down to at most 1280 px on its longer side
 * and saved again as JPEG at quality 80 in the cache folder. A file that is not a decodable image
 * is sent as it is.
 */
public class ImgCompass {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Appends to files one file per path, in order, and returns files.
     */
    public static List<File> comparssImg(List<File> files, List<String> paths) {
        if (paths == null) {
            return files;
        }
        for (String path : paths) {
            // Null or empty paths are skipped, so files can gain fewer entries than paths has.
            if (StringUtil.isEmpty(path)) {
                continue;
            }
            files.add(compress(new File(path)));
        }
        return files;
    }

    private static File compress(File source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixel memory is
        // allocated. The check below treats a size of zero or less as not an image.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        int sample = 1;
        // The sample doubles only while the halved longer side is still at least MAX_SIDE, so the
        // decode never falls below 1280. A 4000×3000 photo gets sample 2, because 2000 ≥ 1280 but
        // 1000 < 1280. It decodes to about 2000×1500 and then scales by 0.64 to 1280×960.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return source;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return the same bitmap, which then must not be recycled
            // before it is written.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File dir = MApplication.mContext != null ? MApplication.mContext.getCacheDir() : source.getParentFile();
        // The timestamp keeps names apart and the old extension is cut off: "IMG_1.png" becomes
        // "cmp_<millis>_IMG_1.jpg".
        File target = new File(dir, "cmp_" + System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        } finally {
            // The bitmap is freed on every path, after compress has written it.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
