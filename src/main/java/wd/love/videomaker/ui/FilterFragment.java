/*
 * A filter tool panel of three icons, marked when tapped; the tapped icon's drawable id goes to
 * the editor's updateFilter.
 */
package wd.love.videomaker.ui;

import wd.love.videomaker.R;

public class FilterFragment extends IconListFragment {
    public FilterFragment() {
        super(new int[]{R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3}, false, true);
    }

    @Override
    protected void onIconChosen(PhotoEditorActivity_Xezon editor, int index) {
        editor.updateFilter(icons[index]);
    }
}
