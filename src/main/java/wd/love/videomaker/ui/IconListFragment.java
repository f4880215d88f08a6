/*
 * Base for the editor's icon tool panels: a subclass passes its drawable ids and two display flags
 * to the constructor, and onCreateView builds a horizontal RecyclerView with a MyAdapter over
 * them. A tap reaches onIconChosen with the icon's index and the hosting activity cast to
 * PhotoEditorActivity_Xezon, so the host must be that activity or the cast throws.
 */
package wd.love.videomaker.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import wd.love.videomaker.R;
import wd.love.videomaker.ui.adapter.MyAdapter;

/** A tool panel holding a row of icons; a tap hands the chosen one to the editor. */
public abstract class IconListFragment extends ToolFragment {
    protected final int[] icons;
    private final boolean fillCell, markSelected;

    protected IconListFragment(int[] icons, boolean fillCell, boolean markSelected) {
        this.icons = icons;
        this.fillCell = fillCell;
        this.markSelected = markSelected;
    }

    protected abstract void onIconChosen(PhotoEditorActivity_Xezon editor, int index);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is made on every onCreateView, so a recreated view starts with no cell
        // marked.
        recyclerView.setAdapter(new MyAdapter(icons,
                index -> onIconChosen((PhotoEditorActivity_Xezon) requireActivity(), index),
                context.getResources().getColor(R.color.trgb_262626),
                context.getResources().getColor(R.color.colorAccent), fillCell, markSelected));
        return recyclerView;
    }
}
