package wd.love.videomaker;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import wd.love.videomaker.ui.Editors;
import wd.love.videomaker.ui.PhotoEditorActivity_Xezon;

/**
 * The start. Robolectric, the editor's host here, runs only under JUnit, so this is a JUnit class
 * that a plain "mvn test" skips: "mvn -q test -Dtest=StartEditor -Dphotos=a.jpg,b.jpg" opens the
 * editor on those photos as the host would and writes its window to target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {
    @Test
    public void start() throws Exception {
        String photos = System.getProperty("photos");
        assertNotNull("name the photos: -Dphotos=a.jpg,b.jpg", photos);
        String[] paths = photos.split(",");
        for (int i = 0; i < paths.length; i++) paths[i] = new File(paths[i]).getAbsolutePath();
        PhotoEditorActivity_Xezon editor = Editors.start(paths);
        View window = editor.getWindow().getDecorView();
        Editors.waitFor(() -> window.getWidth() > 0);
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            Editors.draw(window).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView count = editor.findViewById(R.id.tv_frame_count);
        System.out.println("Editor open at frame " + count.getText() + "; its window is in target/editor.png");
    }
}
