/*
 * Checks the bitmap helpers under Robolectric: resampleImage scaling a saved photo to a target
 * width and giving null for empty or absent files, rotateBitmap and flipVBitmap moving known
 * corner pixels, saveBitmapToLocal creating missing folders and returning the path or null, and
 * alphaBitmap cropping to opaque pixels plus a margin. Each test builds its own bitmaps, and files
 * go in a fresh temporary folder.
 */
package wd.love.videomaker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import wd.love.videomaker.ui.Editors;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** 3 x 2, red at the top left, blue at the bottom right, the rest black. */
    private static Bitmap corners() {
        // A 3 by 2 shape makes a rotation's width and height swap visible.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(2, 1, Color.BLUE);
        return bitmap;
    }

    @Test
    public void resampleScalesToTheWidthOrGivesNull() throws Exception {
        // The photo is 400 by 100, so a target width of 40 keeps the 4:1 ratio and gives height
        // 10.
        Bitmap bitmap = BitmapUtil.resampleImage(Editors.photo(folder.getRoot(), "p.png", 400, 100), 40);
        assertEquals(40, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());
        assertTrue(bitmap.isMutable());
        // newFile creates a zero-length file, which cannot decode.
        assertNull(BitmapUtil.resampleImage(folder.newFile("empty.jpg").getPath(), 40));
        assertNull(BitmapUtil.resampleImage(folder.getRoot() + "/missing.jpg", 40));
    }

    @Test
    public void rotateTurnsClockwiseAndFlipTurnsUpsideDown() {
        // Clockwise, (x, y) in a 3 by 2 bitmap goes to (1 - y, x): red (0, 0) lands at (1, 0),
        // blue (2, 1) at (0, 2).
        Bitmap rotated = BitmapUtil.rotateBitmap(corners(), 90);
        assertEquals(2, rotated.getWidth());
        assertEquals(Color.RED, rotated.getPixel(1, 0));
        assertEquals(Color.BLUE, rotated.getPixel(0, 2));
        // A vertical flip maps y to 1 - y, so red moves to (0, 1) and blue to (2, 0).
        Bitmap flipped = BitmapUtil.flipVBitmap(corners());
        assertEquals(Color.RED, flipped.getPixel(0, 1));
        assertEquals(Color.BLUE, flipped.getPixel(2, 0));
    }

    @Test
    public void saveWritesAJpegInNewFolders() {
        String path = folder.getRoot() + "/a/b/0.jpg";
        // Folders a and b do not exist yet; on success the given path comes back.
        assertEquals(path, BitmapUtil.saveBitmapToLocal(path, corners()));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(3, saved.getWidth());
        assertEquals(2, saved.getHeight());
        // The parent 0.jpg is now a file, so no folder can be made there and the result is null.
        assertNull(BitmapUtil.saveBitmapToLocal(folder.getRoot() + "/a/b/0.jpg/1.jpg", corners()));
    }

    @Test
    public void alphaCropKeepsTheMarginAroundOpaquePixels() {
        // A new ARGB_8888 bitmap is fully transparent; the white pixels span x 5 to 7 and y 8 to
        // 9, so a margin of 1 gives x 4 to 8 (width 5) and y 7 to 10 (height 4), and (6, 8) moves
        // to (2, 1).
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 5; x <= 7; x++) bitmap.setPixel(x, 9, Color.WHITE);
        bitmap.setPixel(6, 8, Color.WHITE);
        Bitmap cropped = BitmapUtil.alphaBitmap(bitmap, 1);
        assertEquals(5, cropped.getWidth());
        assertEquals(4, cropped.getHeight());
        assertEquals(Color.WHITE, cropped.getPixel(2, 1));
        Bitmap edge = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        edge.setPixel(0, 0, Color.WHITE);
        // The margin would start at x = -1, so the crop stops at the edge: x 0 to 1, width 2.
        assertEquals(2, BitmapUtil.alphaBitmap(edge, 1).getWidth());
    }
}
