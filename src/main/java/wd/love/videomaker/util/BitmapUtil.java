/*
 * Static bitmap helpers for the editor: decoding a photo at a target width, rotating, flipping
 * upside down, cropping away transparent edges and saving as JPEG. A read or write that fails
 * comes back as null, not as an exception.
 */
package wd.love.videomaker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {
    private static final String TAG = BitmapUtil.class.getSimpleName();

    /** Decodes the file scaled to width, aspect kept, as a mutable bitmap; null when it can't be read. */
    public static Bitmap resampleImage(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so a large photo isn't decoded in full just to
        // measure it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        // The loop finds the largest power of two that keeps the decoded width at least width;
        // e.g. 4000 wide at width 360 stops at 8, decoding 500 wide.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width) sampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // Height keeps the decoded aspect and is at least 1; e.g. 80 x 40 at width 360 gives 180.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Turns the bitmap upside down. */
    public static Bitmap flipVBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scale -1 on y mirrors the rows top to bottom and leaves x unchanged.
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as a JPEG at path, making its folders; returns path, or null when it can't be written. */
    public static String saveBitmapToLocal(String path, Bitmap bitmap) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Returns path once the stream has closed without an IOException.
            return path;
        } catch (IOException e) {
            Logger.e(TAG, "-- can't save " + path + ": " + e);
            return null;
        }
    }

    /** The bitmap cropped to its non-transparent pixels, with margin pixels kept on each side. */
    public static Bitmap alphaBitmap(Bitmap bitmap, int margin) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The top 8 bits of an ARGB int are alpha; only fully transparent pixels are
                // skipped.
                if (pixels[y * width + x] >>> 24 == 0) continue;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        // right stays -1 only when every pixel is transparent; the bitmap then comes back
        // uncropped.
        if (right < 0) return bitmap;
        // Margins are clamped to the edges; e.g. content at x 10 to 20 with margin 12 in a 25-wide
        // bitmap keeps x 0 to 24.
        left = Math.max(0, left - margin);
        top = Math.max(0, top - margin);
        right = Math.min(width - 1, right + margin);
        bottom = Math.min(height - 1, bottom + margin);
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
