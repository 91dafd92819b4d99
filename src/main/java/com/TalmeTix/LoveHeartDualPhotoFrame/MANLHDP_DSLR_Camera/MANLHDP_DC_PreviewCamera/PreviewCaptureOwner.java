package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Photo button of the live camera: takes a picture, turned like the preview, and loads it into the
 * camera view as the still to work on (the screen switches to edit mode).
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
        final MANLHDP_DC_CameraView cameraView = activity.cameraView;
        if (cameraView.camera == null) {
            activity.logDebug("no camera open");
            return;
        }
        // The app plays its own shutter sound and flash.
        cameraView.camera.enableShutterSound(false);
        cameraView.camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                flashView.setVisibility(View.VISIBLE);
                AlphaAnimation flash = new AlphaAnimation(1.0f, 0.0f);
                flash.setDuration(400);
                flashView.startAnimation(flash);
                flashView.setVisibility(View.GONE);
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bmp == null) {
                    // Nothing usable came back: stay live.
                    camera.startPreview();
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(cameraView.displayRotation);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                MANLHDP_DC_Activity_Camera.setPreviewBitmap(bmp);
                cameraView.closeCamera();
                cameraView.setBitmap(bmp);
                activity.updateEffects();
            }
        });
    }
}
