package com.lormeza.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.lormeza.base.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Saves the bitmap to path (PNG when the path ends in ".png", JPEG otherwise), creating the
     * folders. Returns false when it cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            boolean png = path.toLowerCase().endsWith(".png");
            boolean ok = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Decodes the image at uri, sub-sampled by powers of two so that it is not larger than
     * maxWidth x maxHeight by more than a factor of two. Returns null when it cannot be decoded.
     */
    public static Bitmap decodeScaledBitmap(Uri uri, int maxWidth, int maxHeight) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = Application.getInstance().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            IoUtils.closeQuietly(in);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            int sampleSize = 1;
            while (maxWidth > 0 && maxHeight > 0 && (options.outWidth / (sampleSize * 2) >= maxWidth
                    || options.outHeight / (sampleSize * 2) >= maxHeight)) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = Application.getInstance().getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * The bitmap's luminance, one byte per pixel, row by row (width * height bytes): the same
     * layout as the Y plane of a camera preview frame, so a decoder reads both alike.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // BT.601 luma
            luminance[i] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
        }
        return luminance;
    }
}
