package wd.love.videomaker.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /** The folder on external storage where the editor saves one JPEG a frame; made when missing. */
    public static String getImageInput() {
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoMaker/ImageInput");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
