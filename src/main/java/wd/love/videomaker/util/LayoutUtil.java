package wd.love.videomaker.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LayoutUtil {
    /** An ImageView stretching its image over width x height, placed at left, top in a RelativeLayout. */
    public static ImageView createImageView(Context context, int left, int top, int width, int height) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        imageView.setLayoutParams(params);
        return imageView;
    }
}
