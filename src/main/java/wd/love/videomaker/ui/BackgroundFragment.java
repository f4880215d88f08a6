/*
 * A background tool panel offering a none entry and three patterns; the tapped cell is marked, and
 * its choice goes to the editor's updateBackground.
 */
package wd.love.videomaker.ui;

import wd.love.videomaker.R;

public class BackgroundFragment extends IconListFragment {
    public BackgroundFragment() {
        super(new int[]{R.drawable.icon_none, R.drawable.background_1, R.drawable.background_2,
                R.drawable.background_3}, false, true);
    }

    @Override
    protected void onIconChosen(PhotoEditorActivity_Xezon editor, int index) {
        // Entry 0 is "none": the photo itself becomes the background again.
        editor.updateBackground(index == 0 ? -1 : icons[index]);
    }
}
