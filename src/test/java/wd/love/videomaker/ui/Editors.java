package wd.love.videomaker.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Starts the editor as the host does and waits for its work; shared by the tests and StartEditor. */
public class Editors {
    /** Starts the editor with an Intent whose "photo_id_list" holds the paths. */
    public static PhotoEditorActivity_Xezon start(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity_Xezon.class);
        intent.putExtra("photo_id_list", new ArrayList<>(Arrays.asList(paths)));
        return Robolectric.buildActivity(PhotoEditorActivity_Xezon.class, intent).setup().get();
    }

    /** Runs the main looper, with time passing, until the condition holds (background threads included). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Writes a w x h PNG: left half black, right half white, a red square of a quarter of the height
     * at the top left.
     */
    public static String photo(File folder, String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                bitmap.setPixel(x, y, x < h / 4 && y < h / 4 ? Color.RED : x < w / 2 ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    public static Bitmap bitmapOf(ImageView imageView) {
        return imageView.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;
    }

    /** The view drawn at its size. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bounds of what the view draws that isn't transparent. */
    public static Rect drawnBounds(View view) {
        Bitmap bitmap = draw(view);
        Rect bounds = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) == 0) continue;
                if (bounds == null) bounds = new Rect(x, y, x, y);
                bounds.set(Math.min(bounds.left, x), bounds.top, Math.max(bounds.right, x), y);
            }
        }
        return bounds;
    }
}
