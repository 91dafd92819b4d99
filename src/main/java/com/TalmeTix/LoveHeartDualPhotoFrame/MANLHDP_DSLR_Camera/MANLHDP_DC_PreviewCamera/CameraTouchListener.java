package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch listener of the camera view: shows the band overlay while the finger is down, and hands
 * the touch to the pinch detector, or to the tap and drag detector when no pinch is going on.
 */
class CameraTouchListener implements View.OnTouchListener
{
    private final MANLHDP_DC_Activity_Camera activity;
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;

    CameraTouchListener(MANLHDP_DC_Activity_Camera activity, ScaleGestureDetector scaleGestureDetector,
                        GestureDetector gestureDetector)
    {
        this.activity = activity;
        this.scaleGestureDetector = scaleGestureDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        activity.onOverlayTouch(event);
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        activity.overlayView.invalidate();
        return true;
    }
}
