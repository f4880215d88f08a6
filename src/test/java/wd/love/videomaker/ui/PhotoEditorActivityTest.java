/*
 * Robolectric tests that drive the photo editor as a user would: each writes generated photos to a
 * temporary folder, starts the editor on them, then taps tabs, icon cells and the square by view
 * id and checks bitmaps, colours, the shown panel and the square's children. Results that land
 * after a click are awaited with Editors.waitFor before they are asserted. open reassigns
 * activity, so every helper works on the editor started last.
 */
package wd.love.videomaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wd.love.videomaker.ui.Editors.bitmapOf;
import static wd.love.videomaker.ui.Editors.draw;
import static wd.love.videomaker.ui.Editors.drawnBounds;
import static wd.love.videomaker.ui.Editors.waitFor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import wd.love.videomaker.Duration_Activity_Xezon;
import wd.love.videomaker.R;
import wd.love.videomaker.ui.widget.StickerViewEdit;
import wd.love.videomaker.util.BitmapUtil;
import wd.love.videomaker.util.FileUtil;

/** Photos of 80 x 40 shown at the screen width of 360: black up to x 180, red in the top-left 45. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PhotoEditorActivity_Xezon activity;

    /**
     * The editor gets the paths 0.png, 1.png and so on, in that order.
     */
    private void open(int photos) throws Exception {
        String[] paths = new String[photos];
        for (int i = 0; i < photos; i++) paths[i] = Editors.photo(folder.getRoot(), i + ".png", 80, 40);
        activity = Editors.start(paths);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /**
     * The tests read 1 as blur, 2 filter, 4 border, 5 stickers, 6 text and 7 as no panel open.
     */
    private int panel() {
        return this.<ViewFlipper>view(R.id.view_flipper_editor).getDisplayedChild();
    }

    private int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private int res(int colourId) {
        return activity.getResources().getColor(colourId);
    }

    /** The icon list in the given frame, once it has cells. */
    private RecyclerView list(int frameId) throws Exception {
        View frame = view(frameId);
        RecyclerView list = (RecyclerView) (frame instanceof RecyclerView ? frame : ((ViewGroup) frame).getChildAt(0));
        // Cells exist only after a layout pass, so they are awaited before a test clicks one.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** rlMain: the filter image, the border image, then the stickers. */
    private ViewGroup square() {
        return view(R.id.rlMain);
    }

    private void touch(int action, float x, float y) {
        // Events go to the square, so its own dispatch picks which sticker takes them, as with a
        // real touch.
        square().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * A red channel strictly between 0 and 255 means neighbouring colours were blended, as a blur
     * does.
     */
    private boolean mixed(int pixel) {
        return Color.red(pixel) > 0 && Color.red(pixel) < 255;
    }

    @Test
    public void opensTheFirstPhotoOverItsBlurredCopy() throws Exception {
        open(2);
        Bitmap photo = bitmapOf(view(R.id.img_main));
        // The 80-wide photo is scaled 4.5 times to 360, so its 40 height becomes 180.
        assertEquals(360, photo.getWidth());
        // x 175 lies just left of the black-white border at 180, so the unblurred photo is still
        // black there.
        assertEquals(Color.BLACK, photo.getPixel(175, 50));
        assertTrue(photo.sameAs(BitmapUtil.resampleImage(folder.getRoot() + "/0.png", 360)));
        // The same spot in the background copy is a mix, which shows that copy is blurred.
        assertTrue(mixed(bitmapOf(view(R.id.ivBackgroundBlur)).getPixel(175, 50)));
        assertEquals("1/2", this.<TextView>view(R.id.tv_frame_count).getText().toString());

        // An unreadable path raises a toast; releasing the blur bar then must not close the
        // editor, which holds no photo.
        activity = Editors.start(folder.getRoot() + "/missing.jpg");
        assertEquals("Images error", ShadowToast.getTextOfLatestToast());
        SeekBar blur = view(R.id.sb_blur);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertFalse(activity.isFinishing());
        assertTrue(Robolectric.buildActivity(PhotoEditorActivity_Xezon.class).setup().get().isFinishing());
    }

    @Test
    public void blurReleasedAtARadiusAndSizeRoundedToEven() throws Exception {
        open(1);
        click(R.id.iv_blur);
        assertEquals(1, panel());
        assertEquals(res(R.color.colorAccent), colour(view(R.id.iv_blur)));
        SeekBar blur = view(R.id.sb_blur);
        // setProgress reports no release, so onStopTrackingTouch is called by hand to apply the
        // radius.
        blur.setProgress(10);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertTrue(mixed(bitmapOf(view(R.id.ivBackgroundBlur)).getPixel(175, 50)));
        // At progress 0 the blur stays narrow: x 175 stays black while x 179, next to the border,
        // is mixed.
        blur.setProgress(0);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertEquals(Color.BLACK, bitmapOf(view(R.id.ivBackgroundBlur)).getPixel(175, 50));
        assertTrue(mixed(bitmapOf(view(R.id.ivBackgroundBlur)).getPixel(179, 50)));

        // The size bar gives an even size: 201 yields a 202 by 202 mirror frame.
        this.<SeekBar>view(R.id.sb_size).setProgress(201);
        assertEquals(202, view(R.id.frameLayoutMirror).getLayoutParams().width);
        assertEquals(202, view(R.id.frameLayoutMirror).getLayoutParams().height);
    }

    @Test
    public void backgroundIsAPatternOrThePhoto() throws Exception {
        open(1);
        click(R.id.iv_blur);
        RecyclerView list = list(R.id.frame_background);
        ImageView background = view(R.id.ivBackgroundBlur);
        // Pattern 1 arrives after the click, so its top-left colour is awaited.
        list.getChildAt(1).performClick();
        waitFor(() -> bitmapOf(background).getPixel(0, 0) == Color.rgb(0, 137, 123));
        list.getChildAt(0).performClick();
        // Entry 0 brings back the very photo bitmap object as the background.
        assertSame(bitmapOf(view(R.id.img_main)), bitmapOf(background));
    }

    @Test
    public void filterOpensAfterTheAdAndTintsTheSquare() throws Exception {
        open(1);
        click(R.id.iv_filter);
        assertEquals(2, panel());
        // The first filter fills child 0 of the square with its image at 20% opacity.
        list(R.id.frame_filter).getChildAt(0).performClick();
        ImageView filter = (ImageView) square().getChildAt(0);
        waitFor(() -> bitmapOf(filter) != null);
        assertEquals(Color.rgb(229, 57, 53), bitmapOf(filter).getPixel(10, 10));
        assertEquals(0.2f, filter.getAlpha(), 0.001f);
    }

    @Test
    public void borderEntryLaysItsFrameOverTheSquare() throws Exception {
        open(1);
        click(R.id.iv_border);
        assertEquals(4, panel());
        RecyclerView list = list(R.id.recyclerView_Border);
        assertEquals(32, list.getAdapter().getItemCount());
        ImageView border = (ImageView) square().getChildAt(1);
        list.getChildAt(3).performClick();
        // Both the border bitmap and the accent mark on the tapped cell land after the click, so
        // both are awaited.
        waitFor(() -> bitmapOf(border) != null && colour(list.getChildAt(3)) == res(R.color.colorAccent));
        Bitmap frame3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_3);
        assertEquals(frame3.getPixel(0, 0), bitmapOf(border).getPixel(0, 0));
        assertEquals(res(R.color.trgb_262626), colour(list.getChildAt(2)));
        list.getChildAt(0).performClick();
        assertNull(bitmapOf(border));
    }

    @Test
    public void stickersAreAddedDraggedEditedAndDeleted() throws Exception {
        open(1);
        click(R.id.iv_emoji);
        assertEquals(5, panel());
        RecyclerView list = list(R.id.frame_emoji);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // Children 0 and 1 of the square are the filter and border images, so stickers begin at
        // index 2 in the order added.
        StickerViewEdit first = (StickerViewEdit) square().getChildAt(2);
        StickerViewEdit second = (StickerViewEdit) square().getChildAt(3);
        waitFor(() -> second.getWidth() > 0);
        // 64-pixel stickers centred (148 to 212); the delete handle's centre is at (136, 136).
        int delete = Color.rgb(211, 47, 47);
        // Only the newest sticker shows its handles: the second is in edit mode, the first is not.
        assertEquals(delete, draw(second).getPixel(136, 136));
        assertNotEquals(delete, draw(first).getPixel(136, 136));

        // From the shared centre only the topmost, second sticker moves, 100 pixels right, so its
        // image now covers x 290.
        drag(180, 180, 280, 180);
        assertEquals(Color.rgb(67, 160, 71), draw(second).getPixel(290, 180));
        // A tap at the same point now hits only the first sticker, which takes edit mode; the
        // second's delete handle, moved 100 right to x 236, is gone.
        drag(180, 180, 180, 180);
        assertEquals(delete, draw(first).getPixel(136, 136));
        assertNotEquals(delete, draw(second).getPixel(236, 136));
        // A tap on the first sticker's delete handle removes it, and the second drops to index 2.
        drag(136, 136, 136, 136);
        assertEquals(-1, square().indexOfChild(first));
        assertEquals(2, square().indexOfChild(second));
    }

    @Test
    public void textBecomesACroppedStickerThatCanGoOnTop() throws Exception {
        open(1);
        click(R.id.iv_addtext);
        assertEquals(6, panel());
        ViewGroup panel = (ViewGroup) this.<ViewGroup>view(R.id.frame_text).getChildAt(0);
        EditText text = (EditText) panel.getChildAt(0);
        waitFor(() -> text.getWidth() > 0);
        // Add with empty text makes no sticker: the square keeps only its two images.
        panel.getChildAt(1).performClick();
        assertEquals(2, square().getChildCount());
        text.setText("Hello");
        panel.getChildAt(1).performClick();
        text.setText("Hi");
        panel.getChildAt(1).performClick();
        StickerViewEdit hello = (StickerViewEdit) square().getChildAt(2);
        StickerViewEdit hi = (StickerViewEdit) square().getChildAt(3);
        waitFor(() -> hi.getWidth() > 0);
        Rect hiEdit = drawnBounds(hi);
        // The Hi sticker is cropped to its drawn text, far narrower than the field it came from.
        assertTrue(hiEdit.width() < text.getWidth() / 2);

        // Drag "Hi" away, pick "Hello", then touch its to-top handle, 12 pixels in from its drawn corner.
        drag(hiEdit.centerX(), hiEdit.bottom - 3, hiEdit.centerX(), hiEdit.bottom + 97);
        Rect helloText = drawnBounds(hello);
        // A tap on Hello gives it edit mode, so its drawn bounds then take in the frame and
        // handles.
        drag(helloText.centerX(), helloText.centerY(), helloText.centerX(), helloText.centerY());
        Rect helloEdit = drawnBounds(hello);
        drag(helloEdit.right - 12, helloEdit.top + 12, helloEdit.right - 12, helloEdit.top + 12);
        // The to-top handle moves Hello above Hi, to the last child.
        assertSame(hello, square().getChildAt(3));
    }

    @Test
    public void rotateTurnsThePhotoClockwiseAndFlipUpsideDown() throws Exception {
        open(1);
        click(R.id.iv_rotate);
        Bitmap rotated = bitmapOf(view(R.id.img_main));
        assertEquals(180, rotated.getWidth());
        // Turned a quarter, the 360 x 180 photo is 180 wide and its red corner moves from top-left
        // to top-right, so the turn is clockwise.
        assertEquals(Color.RED, rotated.getPixel(177, 2));
        click(R.id.iv_flip);
        Bitmap flipped = bitmapOf(view(R.id.img_main));
        // Upside down, the red moves to the bottom of the 360-high image.
        assertEquals(Color.RED, flipped.getPixel(177, 357));
        assertNotEquals(Color.RED, flipped.getPixel(177, 2));
    }

    @Test
    public void saveWritesEachFrameThenGoesOn() throws Exception {
        open(2);
        click(R.id.iv_border);
        list(R.id.recyclerView_Border).getChildAt(1).performClick();
        waitFor(() -> bitmapOf((ImageView) square().getChildAt(1)) != null);
        click(R.id.llSave);
        // Saving moves the editor to the second photo; the count 2/2 shows it has loaded.
        waitFor(() -> this.<TextView>view(R.id.tv_frame_count).getText().toString().equals("2/2"));
        assertEquals(2, square().getChildCount());
        // Frames are saved by index as JPEG in the image input folder and passed to the media
        // scanner.
        String first = FileUtil.getImageInput() + "/0.jpg";
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(first));
        int corner = BitmapFactory.decodeFile(first).getPixel(5, 5);
        int frame1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_1).getPixel(0, 0);
        // JPEG shifts colours slightly, so red and blue together may differ by up to 30.
        assertTrue(Math.abs(Color.red(corner) - Color.red(frame1)) + Math.abs(Color.blue(corner) - Color.blue(frame1)) < 30);

        // Saving the last frame opens Duration_Activity_Xezon instead of another photo.
        click(R.id.llSave);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(new File(FileUtil.getImageInput(), "1.jpg").exists());
        assertEquals(Duration_Activity_Xezon.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheOpenPanelThenLeaves() throws Exception {
        open(1);
        click(R.id.iv_border);
        // Back closes the border panel: the flipper shows 7 and every tab returns to black.
        click(R.id.llBackMain);
        assertEquals(7, panel());
        for (int tab : new int[]{R.id.iv_blur, R.id.iv_filter, R.id.iv_border, R.id.iv_emoji, R.id.iv_addtext,
                R.id.iv_flip, R.id.iv_rotate}) {
            assertEquals(res(R.color.app_black), colour(view(tab)));
        }
        click(R.id.iv_blur);
        // The first back press closes the blur panel, and the second finishes the editor.
        for (int i = 0; i < 2; i++) {
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(7, panel());
        }
        assertTrue(activity.isFinishing());
    }
}
