package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;

/**
 * Freehand pen layer of the draw screen. Strokes are kept in a transparent bitmap the size of the
 * view; the eraser clears pixels of that bitmap along the finger.
 */
public class MANLHDP_DC_Drawing_View extends View {

    /**
     * The colors of the color picker's swatches, by list position.
     */
    private static final int[] PEN_COLORS = {R.color.b_color_1, R.color.b_color_2, R.color.b_color_3,
            R.color.b_color_4, R.color.b_color_5, R.color.b_color_6, R.color.b_color_7, R.color.b_color_8,
            R.color.b_color_9, R.color.b_color_10, R.color.b_color_11, R.color.b_color_12,
            R.color.b_color_13, R.color.b_color_14, R.color.b_color_15};

    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap drawing;
    private Canvas drawingCanvas;
    private boolean erase;
    private int style = 1;
    private float lastX, lastY;

    public MANLHDP_DC_Drawing_View(Context context) {
        super(context);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The pickers highlight their first entries until one is tapped: color 1, size 2, style 1.
        setPaintColor(0);
        setBrushSize(2);
    }

    /**
     * @param position the color picker position, 0 to 14
     */
    public void setPaintColor(int position) {
        penPaint.setColor(getResources().getColor(PEN_COLORS[position]));
        applyStyle();
    }

    /**
     * Pen and eraser width in pixels.
     */
    public void setBrushSize(int size) {
        penPaint.setStrokeWidth(size);
        erasePaint.setStrokeWidth(size);
        applyStyle();
    }

    /** Plain round line. */
    public void setPlainStyle() {
        style = 1;
        applyStyle();
    }

    /** Soft line with blurred edges. */
    public void setSoftStyle() {
        style = 2;
        applyStyle();
    }

    /** Dashed line. */
    public void setDashedStyle() {
        style = 3;
        applyStyle();
    }

    /** Dotted line. */
    public void setDottedStyle() {
        style = 4;
        applyStyle();
    }

    /** Glowing line: solid core with a blurred halo. */
    public void setGlowStyle() {
        style = 5;
        applyStyle();
    }

    /** Highlighter: half transparent with square ends. */
    public void setHighlighterStyle() {
        style = 6;
        applyStyle();
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }

    /**
     * Sets the pen paint for the current style. Widths of blur, dashes and dots follow the
     * stroke width, so this runs again after a size change.
     */
    private void applyStyle() {
        float width = Math.max(1f, penPaint.getStrokeWidth());
        penPaint.setMaskFilter(null);
        penPaint.setPathEffect(null);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setAlpha(255);
        if (style == 2) {
            penPaint.setMaskFilter(new BlurMaskFilter(width, BlurMaskFilter.Blur.NORMAL));
        } else if (style == 3) {
            penPaint.setPathEffect(new DashPathEffect(new float[]{width * 3, width * 2}, 0));
        } else if (style == 4) {
            penPaint.setPathEffect(new DashPathEffect(new float[]{1, width * 2}, 0));
        } else if (style == 5) {
            penPaint.setMaskFilter(new BlurMaskFilter(width * 2, BlurMaskFilter.Blur.SOLID));
        } else if (style == 6) {
            penPaint.setStrokeCap(Paint.Cap.SQUARE);
            penPaint.setAlpha(110);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Bitmap old = drawing;
            drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(drawing);
            if (old != null) {
                drawingCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawing != null) {
            canvas.drawBitmap(drawing, 0, 0, null);
        }
        // The stroke in progress is shown live and goes into the bitmap when the finger lifts.
        if (!erase) {
            canvas.drawPath(path, penPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                // A tap with no move still leaves a dot.
                path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (!erase) {
                    drawingCanvas.drawPath(path, penPaint);
                }
                break;
            default:
                return true;
        }
        if (erase) {
            drawingCanvas.drawPath(path, erasePaint);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            path.reset();
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
