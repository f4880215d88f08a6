package wd.love.videomaker.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import wd.love.videomaker.R;

/**
 * A sticker laid over the editor's square: one bitmap that can be dragged. In edit mode it draws a
 * frame round the bitmap, a delete handle outside its top-left corner and a to-top handle
 * outside its top-right corner. A touch that misses the bitmap and the handles goes on to the views beneath.
 */
public class StickerViewEdit extends View {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewEdit stickerView);

        void onTop(StickerViewEdit stickerView);
    }

    private final Paint framePaint = new Paint();
    private final Bitmap deleteHandle, topHandle;
    private Bitmap bitmap;
    private float left, top, lastX, lastY;
    private boolean centreVertically, placed, inEdit, dragging;
    private OperationListener operationListener;

    public StickerViewEdit(Context context) {
        this(context, false);
    }

    public StickerViewEdit(Context context, boolean inEdit) {
        super(context);
        this.inEdit = inEdit;
        deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        topHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_top);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    /** Shows the drawable centred in the view. */
    public void setImageResource(int resId) {
        show(BitmapFactory.decodeResource(getResources(), resId), 0, true);
    }

    /** Shows the bitmap centred across the view, its top at top. */
    public void setBitmap(Bitmap bitmap, int top) {
        show(bitmap, top, false);
    }

    private void show(Bitmap bitmap, int top, boolean centreVertically) {
        this.bitmap = bitmap;
        this.top = top;
        this.centreVertically = centreVertically;
        placed = false;
        place();
        invalidate();
    }

    /** Centres the bitmap once the view has its size. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) return;
        left = (getWidth() - bitmap.getWidth()) / 2f;
        if (centreVertically) top = (getHeight() - bitmap.getHeight()) / 2f;
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, left, top, null);
        if (!inEdit) return;
        canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), framePaint);
        canvas.drawBitmap(deleteHandle, left - deleteHandle.getWidth(), top - deleteHandle.getHeight(), null);
        canvas.drawBitmap(topHandle, left + bitmap.getWidth(), top - topHandle.getHeight(), null);
    }

    /** Whether x, y falls on the handle whose left edge is at handleLeft, above the bitmap. */
    private boolean onHandle(Bitmap handle, float handleLeft, float x, float y) {
        return x >= handleLeft && x <= handleLeft + handle.getWidth() && y >= top - handle.getHeight() && y <= top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) return false;
                if (inEdit && onHandle(deleteHandle, left - deleteHandle.getWidth(), x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (inEdit && onHandle(topHandle, left + bitmap.getWidth(), x, y)) {
                    operationListener.onTop(this);
                    return true;
                }
                if (x < left || x > left + bitmap.getWidth() || y < top || y > top + bitmap.getHeight()) return false;
                if (!inEdit) operationListener.onEdit(this);
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    left += x - lastX;
                    top += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            default:
                dragging = false;
                return true;
        }
    }
}
