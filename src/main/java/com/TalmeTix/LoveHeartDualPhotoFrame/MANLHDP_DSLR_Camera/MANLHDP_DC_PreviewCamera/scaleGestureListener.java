package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.view.ScaleGestureDetector;

/**
 * Pinch on the camera preview: spreading the fingers widens the sharp band by as much as the
 * fingers move apart, through the range seek bar.
 */
class scaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    private final MANLHDP_DC_Activity_Camera activity;

    scaleGestureListener(MANLHDP_DC_Activity_Camera activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        // The band is spread * height high and spread is progress / 1000.
        float height = activity.cameraView.displayRect().height();
        int change = Math.round((detector.getCurrentSpan() - detector.getPreviousSpan()) * 1000f / height);
        activity.seekRange.setProgress(activity.seekRange.getProgress() + change);
        return true;
    }
}
