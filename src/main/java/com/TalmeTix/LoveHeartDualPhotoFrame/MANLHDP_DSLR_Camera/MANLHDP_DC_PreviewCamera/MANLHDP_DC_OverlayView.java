package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the effect band of the camera screen's cameraView while a finger is on the preview: the
 * parts that get blurred are shaded and the edges of the sharp band are lined. It reads position
 * and spread from cameraView, over the picture's place in that view.
 */
public class MANLHDP_DC_OverlayView extends View {

    private final Paint shadePaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MANLHDP_DC_OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.BLACK);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MANLHDP_DC_CameraView cameraView = ((MANLHDP_DC_Activity_Camera) getContext()).cameraView;
        if (!cameraView.showBand) {
            return;
        }
        RectF rect = cameraView.displayRect();
        float centre = rect.top + (cameraView.position + 1f) / 2f * rect.height();
        float half = cameraView.spread / 2f * rect.height();
        canvas.drawRect(rect.left, rect.top, rect.right, Math.max(rect.top, centre - half), shadePaint);
        canvas.drawRect(rect.left, Math.min(rect.bottom, centre + half), rect.right, rect.bottom, shadePaint);
        canvas.drawLine(rect.left, centre - half, rect.right, centre - half, linePaint);
        canvas.drawLine(rect.left, centre + half, rect.right, centre + half, linePaint);
    }
}
