/*
 * Records the display width in Config.SCREENWIDTH when the app process starts, and holds the photo
 * the editor last passed to setBitmapOld.
 */
package wd.love.videomaker;

import android.app.Application;
import android.graphics.Bitmap;

import wd.love.videomaker.system.Config;

public class MyApplication extends Application {
    private Bitmap bitmapOld;

    @Override
    public void onCreate() {
        super.onCreate();
        Config.SCREENWIDTH = getResources().getDisplayMetrics().widthPixels;
    }

    /** Keeps the photo that the editor loaded last. */
    public void setBitmapOld(Bitmap bitmap) {
        bitmapOld = bitmap;
    }
}
