/*
 * Backs a horizontal icon row: each cell is a square ImageView built in code, sized from dp by the
 * screen density and bound to one drawable id. The adapter keeps the last tapped position in
 * selected; a tap stores it, redraws every cell so the old and new marks both change, then calls
 * the listener with the index.
 */
package wd.love.videomaker.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of drawable icons; a tap on one reports its index. */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private static final int CELL_DP = 56;
    private static final int PADDING_DP = 6;

    public interface CurrentCollageIndexChangedListener {
        void onIndexChanged(int index);
    }

    private final int[] icons;
    private final CurrentCollageIndexChangedListener listener;
    private final int colorNormal, colorSelected;
    private final boolean fillCell, markSelected;
    /**
     * -1 means no cell has been tapped, so no cell is marked at first.
     */
    private int selected = -1;

    /**
     * Cells are painted colorNormal. fillCell false keeps a padding, so the cell's colour frames the
     * icon; markSelected true paints the chosen cell colorSelected.
     */
    public MyAdapter(int[] icons, CurrentCollageIndexChangedListener listener, int colorNormal,
                     int colorSelected, boolean fillCell, boolean markSelected) {
        this.icons = icons;
        this.listener = listener;
        this.colorNormal = colorNormal;
        this.colorSelected = colorSelected;
        this.fillCell = fillCell;
        this.markSelected = markSelected;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(parent.getContext());
        // Example: 56 dp at density 2 gives a 112-pixel square cell, and the 6 dp padding gives 12
        // pixels.
        int size = Math.round(CELL_DP * density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!fillCell) {
            int padding = Math.round(PADDING_DP * density);
            imageView.setPadding(padding, padding, padding, padding);
        }
        final ViewHolder holder = new ViewHolder(imageView);
        imageView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at creation, because a holder is
            // rebound to other positions as the row scrolls.
            int index = holder.getLayoutPosition();
            selected = index;
            // A whole-set refresh, so the previously marked cell, wherever it is, is repainted
            // colorNormal.
            notifyDataSetChanged();
            listener.onIndexChanged(index);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageResource(icons[position]);
        // With markSelected false every cell stays colorNormal, though selected still changes on
        // each tap.
        imageView.setBackgroundColor(markSelected && position == selected ? colorSelected : colorNormal);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }
}
