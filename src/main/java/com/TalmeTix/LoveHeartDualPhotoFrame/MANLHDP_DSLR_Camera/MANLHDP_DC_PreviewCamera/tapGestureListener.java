package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tap or drag on the camera preview: the sharp band moves to the finger, through the position
 * seek bar.
 */
class tapGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private final MANLHDP_DC_Activity_Camera activity;

    tapGestureListener(MANLHDP_DC_Activity_Camera activity)
    {
        this.activity = activity;
    }

    private void moveBandTo(float y)
    {
        // position = progress * 0.002 - 1 runs from the top (0) to the bottom (1000) of the picture.
        RectF rect = activity.cameraView.displayRect();
        activity.seekPosition.setProgress(Math.round((y - rect.top) / rect.height() * 1000f));
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        moveBandTo(e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        moveBandTo(e2.getY());
        return true;
    }
}
