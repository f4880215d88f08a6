/*
 * Feeds single ACTION_DOWN events to a 360-pixel StickerViewEdit holding sticker_1 and records
 * which listener callbacks fire, in order, in calls. Outside edit mode a down on a handle's spot
 * is refused while one on the bitmap is taken and reports edit. After setInEdit(true), both top
 * handles and the bitmap take the touch, while points below the bitmap or far away are refused.
 */
package wd.love.videomaker.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wd.love.videomaker.R;

@RunWith(RobolectricTestRunner.class)
public class StickerViewEditTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Returns whether the view consumed the down event; metaState is 0.
     */
    private boolean down(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void touchesReachHandlesAndBitmapAndPassTheRestOn() {
        StickerViewEdit sticker = new StickerViewEdit(RuntimeEnvironment.getApplication());
        sticker.setImageResource(R.drawable.sticker_1);
        sticker.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        // The bitmap is centred, so (360 - 64) / 2 = 148 gives its left and top edge; 136 is 148 -
        // 12 and 224 is 212 + 12, half a handle beyond each top corner.
        sticker.layout(0, 0, 360, 360);
        sticker.setOperationListener(new StickerViewEdit.OperationListener() {
            public void onDeleteClick() {
                calls.add("delete");
            }

            public void onEdit(StickerViewEdit view) {
                calls.add("edit");
            }

            public void onTop(StickerViewEdit view) {
                calls.add("top");
            }
        });
        // The 64-pixel bitmap spans 148 to 212; the 24-pixel handles sit above its top corners.
        assertFalse(down(sticker, 136, 136));
        assertTrue(down(sticker, 150, 150));
        assertEquals(List.of("edit"), calls);

        sticker.setInEdit(true);
        assertTrue(down(sticker, 136, 136));
        assertTrue(down(sticker, 224, 136));
        // In edit mode a touch on the bitmap is consumed but, as the final list shows, fires no
        // second edit.
        assertTrue(down(sticker, 180, 180));
        // y 230 lies below the bitmap's bottom edge at 212.
        assertFalse(down(sticker, 180, 230));
        assertFalse(down(sticker, 10, 10));
        assertEquals(List.of("edit", "delete", "top"), calls);
    }
}
