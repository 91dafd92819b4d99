/*
 * Keeps an ordered list of sticker items, each placed by its own matrix, plus one selected sticker
 * that dispatchDraw outlines and the touch handlers act on. A touch-down picks the gesture. It
 * first checks the selected sticker's three corner icons, then hit tests every sticker, and stores
 * the result in mode together with a snapshot of that sticker's matrix. Each later move rebuilds
 * the matrix from the snapshot, and the up event turns the finished gesture into listener calls
 * such as click, double tap or drag finished. Drawing and touch-down share one corner buffer and
 * refill it before each read.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_CreateSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.util.ArrayList;

import sticker.StickerItem;

/**
 * Layer that draws sticker items over its children and whatever lies behind it. One finger drags
 * the touched sticker; two fingers zoom and rotate it. The selected sticker gets a border and three
 * corner icons: delete (top left), flip (top right), and zoom and rotate (bottom right). While
 * locked, nothing reacts to touch and the border and icons are not drawn, so a capture taken right
 * after setLocked(true) shows only the stickers.
 */
public class MANLHDP_FM_Custom_StickerView extends FrameLayout {

    /**
     * The gesture started by the last touch-down, which decides what each ACTION_MOVE does; NONE
     * makes moves do nothing.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_WITH_TWO_FINGER = 2;
    private static final int ZOOM_WITH_ICON = 3;

    /**
     * Drawing order is list order, so the last sticker is on top; findStickerAt scans from the end
     * so the topmost one wins.
     */
    private final ArrayList<StickerItem> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handled sticker's matrix as it was when the gesture started. Every move builds its
     * result from this snapshot plus the total change since the start, so rounding errors never
     * pile up move after move.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Scratch buffer filled by mapCorners as x,y pairs in the order top left, top right, bottom
     * left, bottom right. Both drawing and touch-down overwrite it, so read it only right after
     * mapCorners.
     */
    private final float[] corners = new float[8];
    private final float iconRadius;
    private final int touchSlop;

    private boolean locked;
    private boolean constrained;
    private boolean interactive = true;
    private StickerListener stickerListener;

    /**
     * The selected sticker; null means nothing is selected and no border is drawn.
     */
    private StickerItem handlingSticker;
    private int mode = NONE;
    /**
     * Turns true once a one-finger drag passes the touch slop. Until then the gesture still counts
     * as a click.
     */
    private boolean dragStarted;
    private float downX, downY;
    /**
     * Fixed pivot for zoom and rotate: the midpoint of the two fingers, or the sticker's centre
     * when the icon is used.
     */
    private float midX, midY;
    /**
     * Finger distance and angle in degrees at gesture start, the baseline that moves are measured
     * against.
     */
    private float oldDistance, oldRotation;
    /**
     * A click on the same sticker within the double-tap timeout of this one counts as a double
     * tap.
     */
    private StickerItem lastClickedSticker;
    private long lastClickTime;

    public MANLHDP_FM_Custom_StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The icon radius is 12 dp. At density 2 that is 24 px, and hitsIcon accepts touches up to
        // 36 px from the icon's centre.
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(getResources().getColor(R.color.select));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        iconPaint.setColor(getResources().getColor(R.color.select));
        glyphPaint.setColor(Color.WHITE);
        glyphPaint.setStyle(Paint.Style.STROKE);
        glyphPaint.setStrokeWidth(2 * density);
        glyphPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Locked: touches pass through and the selection border and icons are hidden. Takes effect on
     * the next draw.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        // Dropping the mode stops a gesture cut off by locking from going on with a stray move
        // after unlocking.
        mode = NONE;
        invalidate();
    }

    /** Constrained: a dragged sticker's centre stays inside this view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Interactive: stickers take touches (move, zoom, icons). Otherwise touches pass through. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        mode = NONE;
    }

    public void setStickerListener(StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    /**
     * Adds the sticker in the middle of this view, scaled down to fit half of it, and selects it.
     * A sticker with no size (a drawable whose bitmap failed to load) is not added.
     */
    public void addSticker(StickerItem sticker) {
        int width = sticker.getWidth();
        int height = sticker.getHeight();
        // A sticker with zero or negative size would divide by zero in the fit scale below, so it
        // is dropped before any listener hears of it.
        if (width <= 0 || height <= 0) {
            return;
        }
        Matrix matrix = sticker.getMatrix();
        // Any earlier transform is discarded, so an added sticker always starts unrotated and
        // unflipped.
        matrix.reset();
        // Before layout the view has no size, and the sticker then stays at its own size with its
        // top left at the view's origin.
        if (getWidth() > 0 && getHeight() > 0) {
            // Fit scale, capped at 1 so a sticker is never enlarged. View 1080x1920 with sticker
            // 1000x500: min(1.08, 3.84) / 2 = 0.54. A 200x100 sticker gives 2.7, which is capped
            // to 1.
            float scale = Math.min(1f, Math.min((float) getWidth() / width, (float) getHeight() / height) / 2f);
            // Scaling about the sticker's own centre leaves that centre at (width/2, height/2).
            // The translate then moves it to the view's centre.
            matrix.postScale(scale, scale, width / 2f, height / 2f);
            matrix.postTranslate((getWidth() - width) / 2f, (getHeight() - height) / 2f);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        if (stickerListener != null) {
            stickerListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers always cover them.
        super.dispatchDraw(canvas);
        for (StickerItem sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || handlingSticker == null) {
            return;
        }
        mapCorners(handlingSticker);
        // corners: top left, top right, bottom left, bottom right.
        canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
        // Edges go top left, top right, bottom right, bottom left. The buffer holds them in row
        // order, so the indices jump to trace the outline.
        canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
        canvas.drawLine(corners[6], corners[7], corners[4], corners[5], borderPaint);
        canvas.drawLine(corners[4], corners[5], corners[0], corners[1], borderPaint);

        // Glyph arms span half the icon radius each way, so each glyph fits inside its circle.
        float g = iconRadius / 2;
        // Delete: a cross.
        canvas.drawCircle(corners[0], corners[1], iconRadius, iconPaint);
        canvas.drawLine(corners[0] - g, corners[1] - g, corners[0] + g, corners[1] + g, glyphPaint);
        canvas.drawLine(corners[0] - g, corners[1] + g, corners[0] + g, corners[1] - g, glyphPaint);
        // Flip: a vertical mirror line between two arrow heads.
        canvas.drawCircle(corners[2], corners[3], iconRadius, iconPaint);
        canvas.drawLine(corners[2], corners[3] - g, corners[2], corners[3] + g, glyphPaint);
        canvas.drawLine(corners[2] - g, corners[3], corners[2] - g / 2, corners[3] - g / 2, glyphPaint);
        canvas.drawLine(corners[2] - g, corners[3], corners[2] - g / 2, corners[3] + g / 2, glyphPaint);
        canvas.drawLine(corners[2] + g, corners[3], corners[2] + g / 2, corners[3] - g / 2, glyphPaint);
        canvas.drawLine(corners[2] + g, corners[3], corners[2] + g / 2, corners[3] + g / 2, glyphPaint);
        // Zoom and rotate: a diagonal double arrow.
        canvas.drawCircle(corners[6], corners[7], iconRadius, iconPaint);
        canvas.drawLine(corners[6] - g, corners[7] - g, corners[6] + g, corners[7] + g, glyphPaint);
        canvas.drawLine(corners[6] + g, corners[7] + g, corners[6], corners[7] + g, glyphPaint);
        canvas.drawLine(corners[6] + g, corners[7] + g, corners[6] + g, corners[7], glyphPaint);
        canvas.drawLine(corners[6] - g, corners[7] - g, corners[6], corners[7] - g, glyphPaint);
        canvas.drawLine(corners[6] - g, corners[7] - g, corners[6] - g, corners[7], glyphPaint);
    }

    /**
     * A touch that starts on neither a sticker nor an icon of the selected sticker clears the
     * selection and is not consumed, so it reaches the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the whole gesture pass to views below.
        if (locked || !interactive) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch. A third finger keeps the pinch that is
                // running, and the pinch always reads pointers 0 and 1.
                if (handlingSticker != null && event.getPointerCount() == 2) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    downMatrix.set(handlingSticker.getMatrix());
                    mode = ZOOM_WITH_TWO_FINGER;
                }
                // Consumed even when no sticker is handled, so the gesture stays with this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_WITH_TWO_FINGER && handlingSticker != null && stickerListener != null) {
                    stickerListener.onStickerZoomFinished(handlingSticker);
                }
                // After one of two fingers lifts, the remaining finger does nothing until a new
                // touch-down.
                mode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Per-gesture state is reset here, so a flip or an empty touch never leaves an older mode
        // active.
        dragStarted = false;
        mode = NONE;
        if (handlingSticker != null) {
            // The corners are recomputed from the current matrix, since the buffer may hold values
            // from an older draw.
            mapCorners(handlingSticker);
            // The icons are tested in the order delete, flip, zoom. On a tiny sticker whose
            // corners overlap, delete wins.
            if (hitsIcon(corners[0], corners[1])) {
                StickerItem deleted = handlingSticker;
                stickers.remove(deleted);
                handlingSticker = null;
                if (stickerListener != null) {
                    stickerListener.onStickerDeleted(deleted);
                }
                invalidate();
                return true;
            }
            if (hitsIcon(corners[2], corners[3])) {
                // preScale mirrors in the sticker's own coordinates about its centre line. The
                // flip therefore follows the sticker's rotation and leaves it in place.
                handlingSticker.getMatrix().preScale(-1f, 1f, handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f);
                if (stickerListener != null) {
                    stickerListener.onStickerFlipped(handlingSticker);
                }
                invalidate();
                // The flip consumes the touch-down but leaves mode NONE, so moves in this gesture
                // do nothing.
                return true;
            }
            if (hitsIcon(corners[6], corners[7])) {
                // One finger on the icon zooms and rotates about the sticker's centre.
                float[] center = center(handlingSticker);
                midX = center[0];
                midY = center[1];
                // The baseline is the touch point seen from the sticker's centre. Dragging the
                // icon twice as far from the centre doubles the size.
                oldDistance = distance(midX, midY, downX, downY);
                oldRotation = rotation(midX, midY, downX, downY);
                downMatrix.set(handlingSticker.getMatrix());
                mode = ZOOM_WITH_ICON;
                if (stickerListener != null) {
                    stickerListener.onStickerTouchedDown(handlingSticker);
                }
                return true;
            }
        }
        // A touch off the icons reselects, either the sticker under the finger or none. The redraw
        // moves or clears the border.
        handlingSticker = findStickerAt(downX, downY);
        invalidate();
        if (handlingSticker == null) {
            // Not consuming the touch-down means this view gets no more events from this gesture.
            return false;
        }
        downMatrix.set(handlingSticker.getMatrix());
        mode = DRAG;
        if (stickerListener != null) {
            stickerListener.onStickerTouchedDown(handlingSticker);
        }
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        switch (mode) {
            case DRAG:
                // Offsets are measured from the touch-down point, not the previous move, because
                // the matrix is rebuilt from downMatrix.
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragStarted) {
                    // The drag starts only once either axis reaches the slop. With a slop of 16, a
                    // move of (10, 5) is still a tap.
                    if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        return;
                    }
                    dragStarted = true;
                    if (stickerListener != null) {
                        stickerListener.onStickerDragStarted(handlingSticker);
                    }
                }
                moveMatrix.set(downMatrix);
                moveMatrix.postTranslate(dx, dy);
                handlingSticker.getMatrix().set(moveMatrix);
                if (constrained) {
                    // The clamp runs after the new matrix is set, so it corrects this move's
                    // result.
                    constrainSticker(handlingSticker);
                }
                break;
            case ZOOM_WITH_TWO_FINGER:
                // After a pointer change the event may hold one finger, and reading pointer 1
                // would then fail.
                if (event.getPointerCount() < 2) {
                    return;
                }
                zoomAndRotate(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                        rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                break;
            case ZOOM_WITH_ICON:
                zoomAndRotate(distance(midX, midY, event.getX(), event.getY()),
                        rotation(midX, midY, event.getX(), event.getY()));
                break;
            default:
                return;
        }
        invalidate();
    }

    private void zoomAndRotate(float newDistance, float newRotation) {
        // A zero baseline means both fingers, or the icon touch and the centre, were at one spot.
        // Dividing by it is skipped and the sticker stays as it is.
        if (oldDistance == 0) {
            return;
        }
        // With a baseline of 100 px at 30°, fingers 150 px apart at 75° give a scale of 1.5 and a
        // 45° turn. A jump across ±180 from atan2 changes degrees by 360, which draws the same.
        float scale = newDistance / oldDistance;
        float degrees = newRotation - oldRotation;
        moveMatrix.set(downMatrix);
        // Uniform scale and rotation share one pivot, so their order does not change the result.
        moveMatrix.postScale(scale, scale, midX, midY);
        moveMatrix.postRotate(degrees, midX, midY);
        handlingSticker.getMatrix().set(moveMatrix);
        if (stickerListener != null) {
            // These callbacks fire on every move that changes size or angle, not once per gesture.
            if (scale != 1f) {
                stickerListener.onStickerZoomed(handlingSticker);
            }
            if (degrees != 0f) {
                stickerListener.onStickerRotated(handlingSticker);
            }
        }
    }

    private void onTouchUp(MotionEvent event) {
        StickerItem sticker = handlingSticker;
        // The ended mode is saved before the reset so the events below can tell what the gesture
        // was.
        int endedMode = mode;
        mode = NONE;
        if (sticker == null || stickerListener == null) {
            return;
        }
        if (endedMode == ZOOM_WITH_ICON) {
            stickerListener.onStickerZoomFinished(sticker);
        } else if (endedMode == DRAG) {
            // A drag that never passed the slop is reported as a click.
            if (dragStarted) {
                stickerListener.onStickerDragFinished(sticker);
            } else {
                stickerListener.onStickerClicked(sticker);
                long now = event.getEventTime();
                // The time is measured between the up events of the two clicks, in milliseconds of
                // event time.
                if (sticker == lastClickedSticker && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    stickerListener.onStickerDoubleTapped(sticker);
                    // Clearing the last click makes a third quick tap begin a new pair instead of
                    // giving a second double tap.
                    lastClickedSticker = null;
                } else {
                    lastClickedSticker = sticker;
                    lastClickTime = now;
                }
            }
        }
    }

    /** The topmost sticker whose box holds the point, or null. */
    private StickerItem findStickerAt(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerItem sticker = stickers.get(i);
            // A matrix that cannot be inverted, such as one with zero scale, covers no area, so
            // that sticker is skipped.
            if (!sticker.getMatrix().invert(inverse)) {
                continue;
            }
            point[0] = x;
            point[1] = y;
            // The touch is mapped back into the sticker's own coordinates, so a rotated sticker is
            // tested against its rotated box.
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[0] <= sticker.getWidth() && point[1] >= 0 && point[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    /** Moves the sticker back so that its centre lies inside this view. */
    private void constrainSticker(StickerItem sticker) {
        float[] center = center(sticker);
        float moveX = 0;
        float moveY = 0;
        // Each axis is clamped on its own. In a view 1080 wide, a centre at x = 1200 moves by
        // -120.
        if (center[0] < 0) {
            moveX = -center[0];
        } else if (center[0] > getWidth()) {
            moveX = getWidth() - center[0];
        }
        if (center[1] < 0) {
            moveY = -center[1];
        } else if (center[1] > getHeight()) {
            moveY = getHeight() - center[1];
        }
        sticker.getMatrix().postTranslate(moveX, moveY);
    }

    private void mapCorners(StickerItem sticker) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        // This source order gives the corner layout that the buffer's readers expect.
        float[] src = {0, 0, w, 0, 0, h, w, h};
        sticker.getMatrix().mapPoints(corners, src);
    }

    private float[] center(StickerItem sticker) {
        float[] point = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(point);
        return point;
    }

    private boolean hitsIcon(float iconX, float iconY) {
        // The hit area is half again as wide as the drawn circle, which makes small icons easier
        // to hit.
        return distance(iconX, iconY, downX, downY) <= iconRadius * 1.5f;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Screen y grows downward, so a positive change in angle turns the sticker clockwise.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Sticker events. Every screen handles the first five; the others are reported only to the
     * screens that override them.
     */
    public interface StickerListener {
        void onStickerAdded(StickerItem sticker);

        void onStickerClicked(StickerItem sticker);

        void onStickerDeleted(StickerItem sticker);

        void onStickerDragFinished(StickerItem sticker);

        void onStickerFlipped(StickerItem sticker);

        /**
         * The remaining callbacks have empty default bodies, so a screen that does not override
         * one simply ignores that event.
         */
        default void onStickerTouchedDown(StickerItem sticker) {
        }

        default void onStickerZoomFinished(StickerItem sticker) {
        }

        default void onStickerDoubleTapped(StickerItem sticker) {
        }

        default void onStickerDragStarted(StickerItem sticker) {
        }

        default void onStickerZoomed(StickerItem sticker) {
        }

        default void onStickerRotated(StickerItem sticker) {
        }
    }
}
