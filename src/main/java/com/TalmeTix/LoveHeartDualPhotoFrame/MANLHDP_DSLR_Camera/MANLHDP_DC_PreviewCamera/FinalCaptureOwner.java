package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Save button of edit mode: renders the tilt-shift effect on the full-size still and writes it as
 * a JPEG into the screen's saveDir, named from saveName (the picked image's name with
 * "_tiltshift", so the original is kept) or from the time.
 */
class FinalCaptureOwner implements View.OnClickListener
{
    private final MANLHDP_DC_Activity_Camera activity;
    private final MediaActionSound shutterSound;
    private final View flashView;

    FinalCaptureOwner(MANLHDP_DC_Activity_Camera activity, MediaActionSound shutterSound, View flashView)
    {
        this.activity = activity;
        this.shutterSound = shutterSound;
        this.flashView = flashView;
    }

    @Override
    public void onClick(View view)
    {
        MANLHDP_DC_CameraView cameraView = activity.cameraView;
        if (cameraView.sourceBitmap == null) {
            return;
        }
        PreviewCaptureOwner.shutter(shutterSound, flashView);

        Bitmap result = cameraView.renderEffect(cameraView.sourceBitmap);
        String name = activity.saveName != null
                ? activity.saveName + "_tiltshift"
                : "TiltShift_" + System.currentTimeMillis();
        File file = new File(activity.saveDir, name + ".jpg");
        try {
            activity.saveDir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            // Lets the gallery show the new picture.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
            activity.logDebug("saved " + file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
