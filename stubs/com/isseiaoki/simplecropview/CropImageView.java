// Small working replacement for SimpleCropView's com.isseiaoki.simplecropview.CropImageView
// (com.isseiaoki:simplecropview 1.1.x, not served by Maven Central): an ImageView that shows the
// bitmap fitted inside its padding with a movable, resizable crop frame, the crop modes and ratios,
// rotation in 90-degree steps, and getCroppedBitmap() returning the pixels inside the frame. Only
// the members the app calls.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_4_3(4, 3), RATIO_3_4(3, 4), SQUARE(1, 1), RATIO_16_9(16, 9), RATIO_9_16(9, 16),
        FREE(0, 0), CUSTOM(0, 0);

        private final int ratioX;
        private final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int NONE = 0, MOVE = 1, CORNER_LEFT_TOP = 2, CORNER_RIGHT_TOP = 3,
            CORNER_LEFT_BOTTOM = 4, CORNER_RIGHT_BOTTOM = 5;

    private CropMode cropMode = CropMode.FREE;
    private int customRatioX = 1;
    private int customRatioY = 1;
    /** Rotation of the shown image, 0, 90, 180 or 270 degrees clockwise. */
    private int angle;
    /** The source rotated by angle; the crop frame and the crop are in its pixels. */
    private Bitmap rotatedBitmap;
    /** The crop frame, in pixels of rotatedBitmap. */
    private final RectF cropRect = new RectF();

    // Where rotatedBitmap is drawn: view = offset + image pixel * scale.
    private float scale = 1f;
    private float offsetX;
    private float offsetY;

    private int touchMode = NONE;
    private float lastX;
    private float lastY;

    private final float density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xBB000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(density);
        handlePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        angle = 0;
        rotatedBitmap = bm;
        resetCropRect();
    }

    /**
     * The bitmap last set, unrotated, or null when none is set.
     */
    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetCropRect();
    }

    /**
     * Switches to a fixed frame of ratioX:ratioY (width:height).
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        cropMode = CropMode.CUSTOM;
        resetCropRect();
    }

    /**
     * Turns the image by the given step (negative: counter-clockwise), added to the present angle,
     * and fits a new frame.
     */
    public void rotateImage(RotateDegrees degrees) {
        Bitmap source = getImageBitmap();
        if (source == null) {
            return;
        }
        angle = ((angle + degrees.getValue()) % 360 + 360) % 360;
        if (angle == 0) {
            rotatedBitmap = source;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        resetCropRect();
    }

    /**
     * The pixels of the (rotated) image inside the crop frame, as a new bitmap, or null when no
     * image is set.
     */
    public Bitmap getCroppedBitmap() {
        if (rotatedBitmap == null) {
            return null;
        }
        int width = rotatedBitmap.getWidth();
        int height = rotatedBitmap.getHeight();
        int left = Math.max(0, Math.min(width - 1, Math.round(cropRect.left)));
        int top = Math.max(0, Math.min(height - 1, Math.round(cropRect.top)));
        int right = Math.max(left + 1, Math.min(width, Math.round(cropRect.right)));
        int bottom = Math.max(top + 1, Math.min(height, Math.round(cropRect.bottom)));
        return Bitmap.createBitmap(rotatedBitmap, left, top, right - left, bottom - top);
    }

    /**
     * The largest frame of the mode's ratio, centred on the image; the whole image in FREE mode.
     */
    private void resetCropRect() {
        if (rotatedBitmap == null) {
            cropRect.setEmpty();
            invalidate();
            return;
        }
        float width = rotatedBitmap.getWidth();
        float height = rotatedBitmap.getHeight();
        float ratioX = cropMode == CropMode.CUSTOM ? customRatioX : cropMode.ratioX;
        float ratioY = cropMode == CropMode.CUSTOM ? customRatioY : cropMode.ratioY;
        if (ratioX <= 0 || ratioY <= 0) {
            cropRect.set(0, 0, width, height);
        } else {
            float frameWidth = width;
            float frameHeight = width * ratioY / ratioX;
            if (frameHeight > height) {
                frameHeight = height;
                frameWidth = height * ratioX / ratioY;
            }
            float left = (width - frameWidth) / 2;
            float top = (height - frameHeight) / 2;
            cropRect.set(left, top, left + frameWidth, top + frameHeight);
        }
        invalidate();
    }

    private void updateScale() {
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = rotatedBitmap.getWidth();
        float height = rotatedBitmap.getHeight();
        scale = Math.min(availableWidth / width, availableHeight / height);
        offsetX = getPaddingLeft() + (availableWidth - width * scale) / 2;
        offsetY = getPaddingTop() + (availableHeight - height * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rotatedBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateScale();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(rotatedBitmap, matrix, bitmapPaint);

        float imageLeft = offsetX;
        float imageTop = offsetY;
        float imageRight = offsetX + rotatedBitmap.getWidth() * scale;
        float imageBottom = offsetY + rotatedBitmap.getHeight() * scale;
        float left = offsetX + cropRect.left * scale;
        float top = offsetY + cropRect.top * scale;
        float right = offsetX + cropRect.right * scale;
        float bottom = offsetY + cropRect.bottom * scale;

        // Dim the image outside the frame.
        canvas.drawRect(imageLeft, imageTop, imageRight, top, overlayPaint);
        canvas.drawRect(imageLeft, bottom, imageRight, imageBottom, overlayPaint);
        canvas.drawRect(imageLeft, top, left, bottom, overlayPaint);
        canvas.drawRect(right, top, imageRight, bottom, overlayPaint);

        // Thirds guide lines, the frame and its corner handles.
        float thirdWidth = (right - left) / 3;
        float thirdHeight = (bottom - top) / 3;
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(left + thirdWidth * i, top, left + thirdWidth * i, bottom, guidePaint);
            canvas.drawLine(left, top + thirdHeight * i, right, top + thirdHeight * i, guidePaint);
        }
        canvas.drawRect(left, top, right, bottom, framePaint);
        float handleRadius = 6 * density;
        canvas.drawCircle(left, top, handleRadius, handlePaint);
        canvas.drawCircle(right, top, handleRadius, handlePaint);
        canvas.drawCircle(left, bottom, handleRadius, handlePaint);
        canvas.drawCircle(right, bottom, handleRadius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rotatedBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        updateScale();
        // Touch points in pixels of the image.
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(x, y, 24 * density / scale);
                lastX = x;
                lastY = y;
                if (touchMode != NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchMode != NONE) {
                    moveCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return touchMode != NONE;
        }
    }

    private int hitTest(float x, float y, float radius) {
        if (Math.hypot(x - cropRect.left, y - cropRect.top) <= radius) return CORNER_LEFT_TOP;
        if (Math.hypot(x - cropRect.right, y - cropRect.top) <= radius) return CORNER_RIGHT_TOP;
        if (Math.hypot(x - cropRect.left, y - cropRect.bottom) <= radius) return CORNER_LEFT_BOTTOM;
        if (Math.hypot(x - cropRect.right, y - cropRect.bottom) <= radius) return CORNER_RIGHT_BOTTOM;
        if (cropRect.contains(x, y)) return MOVE;
        return NONE;
    }

    /**
     * Moves the frame by dx, dy, kept inside the image.
     */
    private void moveFrame(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(rotatedBitmap.getWidth() - cropRect.right, dx));
        dy = Math.max(-cropRect.top, Math.min(rotatedBitmap.getHeight() - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /**
     * Puts the dragged corner at x, y with the opposite corner fixed, keeping the mode's ratio, a
     * minimum size and the frame inside the image.
     */
    private void moveCorner(float x, float y) {
        boolean left = touchMode == CORNER_LEFT_TOP || touchMode == CORNER_LEFT_BOTTOM;
        boolean top = touchMode == CORNER_LEFT_TOP || touchMode == CORNER_RIGHT_TOP;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float roomX = left ? anchorX : rotatedBitmap.getWidth() - anchorX;
        float roomY = top ? anchorY : rotatedBitmap.getHeight() - anchorY;
        float minSize = Math.min(Math.min(48 * density / scale, roomX), roomY);
        float width = Math.min(Math.max(left ? anchorX - x : x - anchorX, minSize), roomX);
        float height = Math.min(Math.max(top ? anchorY - y : y - anchorY, minSize), roomY);

        float ratioX = cropMode == CropMode.CUSTOM ? customRatioX : cropMode.ratioX;
        float ratioY = cropMode == CropMode.CUSTOM ? customRatioY : cropMode.ratioY;
        if (ratioX > 0 && ratioY > 0) {
            // The larger of the two drags sets the size; then both sides shrink to fit the room.
            width = Math.max(width, height * ratioX / ratioY);
            width = Math.min(width, Math.min(roomX, roomY * ratioX / ratioY));
            height = width * ratioY / ratioX;
        }
        cropRect.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
                left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
    }
}
