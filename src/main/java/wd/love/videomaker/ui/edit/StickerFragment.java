/*
 * A sticker tool panel: icons fill their cells, no cell is marked, and each tap adds a new sticker
 * of that drawable to the editor.
 */
package wd.love.videomaker.ui.edit;

import wd.love.videomaker.R;
import wd.love.videomaker.ui.IconListFragment;
import wd.love.videomaker.ui.PhotoEditorActivity_Xezon;

public class StickerFragment extends IconListFragment {
    public StickerFragment() {
        super(new int[]{R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3}, true, false);
    }

    @Override
    protected void onIconChosen(PhotoEditorActivity_Xezon editor, int index) {
        editor.addStickerView(icons[index]);
    }
}
