/*
 * Checks, under Robolectric, that the adapter for a horizontal strip of three drawables reports
 * each tapped position to its callback, gives the tapped cell the selected background only when
 * marking is on, and pads cells only when they are not set to fill. Every list comes from list(),
 * which lays it out so children exist, and both lists feed the one chosen list.
 */
package wd.love.videomaker.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wd.love.videomaker.R;

@RunWith(RobolectricTestRunner.class)
public class MyAdapterTest {
    /**
     * Opaque ARGB colours passed as the normal and selected backgrounds; they differ so each
     * assertion can tell which one a cell got.
     */
    private static final int NORMAL = 0xff111111, SELECTED = 0xffcc0000;
    private final List<Integer> chosen = new ArrayList<>();

    private RecyclerView list(boolean fillCell, boolean markSelected) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new MyAdapter(new int[]{R.drawable.icon_none, R.drawable.frame_1, R.drawable.frame_2},
                chosen::add, NORMAL, SELECTED, fillCell, markSelected));
        // Before a measure and layout pass a RecyclerView has no child views, so getChildAt would
        // return null.
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 100);
    }

    /**
     * Throws ClassCastException if the cell's background is not a plain colour drawable.
     */
    private static int colour(RecyclerView list, int index) {
        return ((ColorDrawable) list.getChildAt(index).getBackground()).getColor();
    }

    @Test
    public void aTapReportsItsIndexAndTheFlagsSetPaddingAndMarking() {
        RecyclerView framed = list(false, true);
        framed.getChildAt(2).performClick();
        // A fresh layout pass lets any rebinding caused by the click reach the child views before
        // their colours are read.
        layOut(framed);
        assertEquals(List.of(2), chosen);
        assertEquals(SELECTED, colour(framed, 2));
        assertEquals(NORMAL, colour(framed, 1));
        // With fillCell false, cells get left padding.
        assertTrue(framed.getChildAt(0).getPaddingLeft() > 0);

        RecyclerView filled = list(true, false);
        filled.getChildAt(1).performClick();
        layOut(filled);
        // chosen is shared by both lists, so it holds the first list's tap and then this one, in
        // order.
        assertEquals(List.of(2, 1), chosen);
        // With markSelected false, the tapped cell keeps the normal colour.
        assertEquals(NORMAL, colour(filled, 1));
        assertEquals(0, filled.getChildAt(0).getPaddingLeft());
    }
}
