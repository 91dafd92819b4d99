package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Long press on a seek bar of the camera screen puts it back to its default value. The shared flag
 * tells the seek bar's touch listener to keep the rest of that touch from the seek bar.
 */
class seekBarGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private final MANLHDP_DC_Activity_Camera activity;
    private final SeekBar seekBar;
    private final int defaultProgress;
    private final boolean[] longTouch;

    seekBarGestureListener(MANLHDP_DC_Activity_Camera activity, SeekBar seekBar,
                           int defaultProgress, boolean[] longTouch)
    {
        this.activity = activity;
        this.seekBar = seekBar;
        this.defaultProgress = defaultProgress;
        this.longTouch = longTouch;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        longTouch[0] = true;
        seekBar.setProgress(defaultProgress);
        activity.updateEffects();
    }
}
