package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Hand brush for the blur and pixelate panels. The view holds the blurred or pixelated layer as
 * its image but shows it only where the finger has brushed, with soft edges, so the sharp photo
 * below stays visible everywhere else. reset() takes every brushed stroke away.
 */
public class MANLHDP_DC_EraseImage_View extends ImageView {

    private final Path brushPath = new Path();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint revealPaint = new Paint();

    public MANLHDP_DC_EraseImage_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(30 * density);
        brushPaint.setMaskFilter(new BlurMaskFilter(8 * density, BlurMaskFilter.Blur.NORMAL));
        revealPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void reset() {
        brushPath.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(null, null);
        canvas.drawPath(brushPath, brushPaint);
        // The image is drawn in a second layer that is merged with SRC_IN, so it keeps only the
        // brushed pixels.
        canvas.saveLayer(null, revealPaint);
        super.onDraw(canvas);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                brushPath.moveTo(event.getX(), event.getY());
                brushPath.lineTo(event.getX() + 0.1f, event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                brushPath.lineTo(event.getX(), event.getY());
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
