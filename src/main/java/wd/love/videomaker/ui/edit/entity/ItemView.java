package wd.love.videomaker.ui.edit.entity;

import android.graphics.Bitmap;

import wd.love.videomaker.ui.widget.StickerViewEdit;

/** A sticker on the editor's square and the bitmap it was made from. */
public class ItemView {
    public StickerViewEdit view;
    public Bitmap bitmap;

    public ItemView(StickerViewEdit view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
