package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a camera-screen seek bar. Every event goes to the bar's gesture detector. Once
 * a long press has reset the bar, the rest of that touch is consumed, so the finger does not drag
 * the reset value away; when it lifts, the bar gets a cancel to end its tracking.
 */
class ConsumingTouchListener implements View.OnTouchListener
{
    private final MANLHDP_DC_Activity_Camera activity;
    private final boolean[] longTouch;
    private final GestureDetector gestureDetector;

    ConsumingTouchListener(MANLHDP_DC_Activity_Camera activity, boolean[] longTouch,
                           GestureDetector gestureDetector)
    {
        this.activity = activity;
        this.longTouch = longTouch;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        gestureDetector.onTouchEvent(event);
        if (!longTouch[0]) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            longTouch[0] = false;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            view.onTouchEvent(cancel);
            cancel.recycle();
            activity.logDebug("seek bar reset");
        }
        return true;
    }
}
