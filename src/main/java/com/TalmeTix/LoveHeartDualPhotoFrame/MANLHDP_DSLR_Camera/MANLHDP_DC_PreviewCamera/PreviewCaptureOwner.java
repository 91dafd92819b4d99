package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Photo button of the live camera: captures the preview's current frame, turned like the preview,
 * and loads it into the camera view as the still to work on (the screen switches to edit mode).
 */
class PreviewCaptureOwner implements View.OnClickListener
{
    private final MANLHDP_DC_Activity_Camera activity;
    private final MediaActionSound shutterSound;
    private final View flashView;

    PreviewCaptureOwner(MANLHDP_DC_Activity_Camera activity, MediaActionSound shutterSound, View flashView)
    {
        this.activity = activity;
        this.shutterSound = shutterSound;
        this.flashView = flashView;
    }

    @Override
    public void onClick(View view)
    {
        MANLHDP_DC_CameraView cameraView = activity.cameraView;
        // The still is the live frame the screen shows, already turned like the preview.
        Bitmap frame = cameraView.frameBitmap;
        if (cameraView.camera == null || frame == null) {
            activity.logDebug("no camera frame");
            return;
        }
        shutter(shutterSound, flashView);

        MANLHDP_DC_Activity_Camera.setPreviewBitmap(frame);
        cameraView.closeCamera();
        cameraView.setBitmap(frame);
        activity.updateEffects();
    }

    /** The shutter sound and the flash, for this button and the save button (FinalCaptureOwner). */
    static void shutter(MediaActionSound shutterSound, View flashView)
    {
        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        flashView.setVisibility(View.VISIBLE);
        AlphaAnimation flash = new AlphaAnimation(1.0f, 0.0f);
        flash.setDuration(400);
        flashView.startAnimation(flash);
        flashView.setVisibility(View.GONE);
    }
}
