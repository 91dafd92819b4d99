package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item on MANLHDP_FM_Custom_StickerView. The view moves, zooms, rotates and flips it by
 * changing its matrix; the item draws its own content through that matrix.
 */
public abstract class StickerItem {

    private final Matrix matrix = new Matrix();

    /** Maps the item's own coordinates (0,0 to width,height) onto the view. */
    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);
}
