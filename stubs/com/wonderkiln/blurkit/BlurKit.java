// Stand-in for the BlurKit library, which no registry here serves: a box blur on the bitmap itself.
package com.wonderkiln.blurkit;

import android.graphics.Bitmap;

public class BlurKit {
    private static final BlurKit INSTANCE = new BlurKit();

    public static BlurKit getInstance() {
        return INSTANCE;
    }

    /** Blurs the (mutable) bitmap's own pixels with a box of the given radius and returns it. */
    public Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurLines(pixels, width, height, 1, width, radius);
        blurLines(pixels, height, width, width, 1, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Averages each of count lines of length pixels (step apart, lines lineStep apart) over 2*radius+1 pixels. */
    private static void blurLines(int[] pixels, int length, int count, int step, int lineStep, int radius) {
        int[] line = new int[length];
        for (int l = 0; l < count; l++) {
            for (int i = 0; i < length; i++) line[i] = pixels[l * lineStep + i * step];
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius), n = to - from + 1;
                int[] sum = new int[4];
                for (int j = from; j <= to; j++) {
                    for (int c = 0; c < 4; c++) sum[c] += (line[j] >>> (24 - 8 * c)) & 0xff;
                }
                int colour = 0;
                for (int c = 0; c < 4; c++) colour |= (sum[c] / n) << (24 - 8 * c);
                pixels[l * lineStep + i * step] = colour;
            }
        }
    }
}
