package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Hand brush for the blur and pixelate panels. The view holds the blurred or pixelated layer as
 * its image but shows it only where the finger has brushed, with soft edges, so the sharp photo
 * below stays visible everywhere else. setBrushSize() sets the width of the strokes to come;
 * reset() takes every brushed stroke away.
 */
public class MANLHDP_DC_EraseImage_View extends ImageView {

    /**
     * The brushed strokes and the width each was brushed with, in pixels of the image, so they
     * stay on the same part of the photo when the view is laid out anew.
     */
    private final ArrayList<Path> strokes = new ArrayList<>();
    private final ArrayList<Float> strokeWidths = new ArrayList<>();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint revealPaint = new Paint();

    public MANLHDP_DC_EraseImage_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(20 * density);
        brushPaint.setMaskFilter(new BlurMaskFilter(8 * density, BlurMaskFilter.Blur.NORMAL));
        revealPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Width of the strokes brushed from now on, in dp (at least 1); earlier strokes keep theirs.
     */
    public void setBrushSize(int size) {
        brushPaint.setStrokeWidth(Math.max(1, size) * getResources().getDisplayMetrics().density);
    }

    public void reset() {
        strokes.clear();
        strokeWidths.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(null, null);
        float width = brushPaint.getStrokeWidth();
        Matrix toView = toView();
        Path path = new Path();
        for (int i = 0; i < strokes.size(); i++) {
            strokes.get(i).transform(toView, path);
            brushPaint.setStrokeWidth(toView.mapRadius(strokeWidths.get(i)));
            canvas.drawPath(path, brushPaint);
        }
        brushPaint.setStrokeWidth(width);
        // The image is drawn in a second layer that is merged with SRC_IN, so it keeps only the
        // brushed pixels.
        canvas.saveLayer(null, revealPaint);
        super.onDraw(canvas);
        canvas.restoreToCount(layer);
    }

    /** Maps pixels of the image to the view, as ImageView draws it. */
    private Matrix toView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix toImage = new Matrix();
        toView().invert(toImage);
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Path stroke = new Path();
                stroke.moveTo(point[0], point[1]);
                stroke.lineTo(point[0] + 0.01f, point[1]);
                strokes.add(stroke);
                strokeWidths.add(toImage.mapRadius(brushPaint.getStrokeWidth()));
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.get(strokes.size() - 1).lineTo(point[0], point[1]);
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
