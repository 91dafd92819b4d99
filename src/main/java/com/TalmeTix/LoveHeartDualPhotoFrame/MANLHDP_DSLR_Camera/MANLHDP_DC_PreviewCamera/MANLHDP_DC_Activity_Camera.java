/*
 * Runs a full-screen camera screen whose preview is shaped by four seek bars, and which can also
 * show a still picked from the gallery. Each seek bar change goes through updateEffects, which
 * maps the progress values onto fields of the camera view and sets which buttons are visible,
 * based on whether a still bitmap is loaded. The open button closes the camera and starts a picker
 * with request code 7. onActivityResult either loads the chosen image or video, or reopens the
 * camera. Capturing is handled by two owner objects attached to the photo and save buttons; they
 * share one shutter sound and one flash view. saveDir and saveName hold the folder and base name
 * of the picked image, and are reset to DCIM and null whenever the still is dropped.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import editor.EditorState;

import model.ImageItem;

public class MANLHDP_DC_Activity_Camera extends AppCompatActivity implements OnClickListener
{
    /**
     * Static, so it is shared by every instance of this screen; the camera_Switch case in onClick
     * is the only shown code that flips it.
     */
    public static boolean frontCamera;

    //CONTROLS
    MANLHDP_DC_CameraView cameraView;
    MANLHDP_DC_OverlayView overlayView;

    /**
     * The labels work as tabs: clicking one shows only its matching seek bar and highlights that
     * label.
     */
    TextView labelPosition, labelRange, labelSaturation , labelBlur;
    SeekBar seekPosition, seekBlur, seekSaturation, seekRange;

    private LinearLayout seekLayout, seekPanels, seekTitle;

    /**
     * Holds the fade that is running, so a later touch can detach its listener and cancel it
     * before starting a new one.
     */
    AlphaAnimation fadeAnimation;
    private ImageView openButton, settingButton, closeButton, rotateButton,
            cameraRotateButton,switchButton;
    private FrameLayout cameraContainer;

    //TAGS
    final String logTag = "TiltShiftCam";

    Activity activity = this;

    //SAVE FILE
    File dcimDir = Environment.
            getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_DCIM);
    /**
     * Starts at DCIM; onActivityResult replaces it with the picked image's folder when that folder
     * is writable, and close sets it back.
     */
    File saveDir = dcimDir;
    /**
     * Null means no name came from a picked file; otherwise it is the picked file's name without
     * its last extension.
     */
    String saveName = null;

    //VIDEO
    boolean videoMode = false;

    //SHUTTER SOUND
    private MediaActionSound shutterSound;

    //OPEN
    private String getRealPathFromUri(Uri contentUri)
    {
        // A null cursor means the resolver could not query this URI, so the URI's own path is
        // returned as a fallback.
        Cursor cursor = getContentResolver().query(contentUri, null, null,
                null, null);

        if (cursor == null)
        {
            return contentUri.getPath();
        }
        else
        {
            // Closed in finally, also when the provider has no DATA column and getString throws.
            try
            {
                cursor.moveToFirst();

                int index = cursor.getColumnIndex
                        (MediaStore.Images.ImageColumns.DATA);

                return cursor.getString(index);
            }
            finally
            {
                cursor.close();
            }
        }
    }

    //INIT CONTROLS
    private void initViews()
    {
        cameraContainer = findViewById(R.id.camera_container);


        cameraView = findViewById(R.id.cameraView);
        overlayView = findViewById(R.id.overlayView);

        seekLayout = findViewById(R.id.seek);
        seekPanels = findViewById(R.id.ll_Seek_Panels);
        seekTitle = findViewById(R.id.ll_Seek_Title);

        //SEEK BARS
        seekPosition = findViewById(R.id.sb_Position);
        seekBlur = findViewById(R.id.sb_Blur);
        seekRange = findViewById(R.id.sb_Range);
        seekSaturation = findViewById(R.id.sb_Saturation);

        // These start values must be set before the long-touch loop below, because each gesture
        // listener receives sb.getProgress() at construction.
        seekPosition.setProgress(450);
        seekBlur.setProgress(500);
        seekRange.setProgress(100);
        seekSaturation.setProgress(500);


        // All three callbacks call updateEffects, so the values are reapplied when a drag starts,
        // on every progress step, and on release.
        SeekBar allSeek[] = {seekBlur,seekPosition, seekRange, seekSaturation,};

        for(SeekBar sb: allSeek) {
            sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    updateEffects();
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    updateEffects();
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateEffects();
                }
            });
        }


        labelPosition = findViewById(R.id.tv_Position);
        labelRange = findViewById(R.id.tv_Range);
        labelSaturation = findViewById(R.id.tv_Saturation);
        labelBlur = findViewById(R.id.tv_Blur);

        labelPosition.setOnClickListener(this);
        labelRange.setOnClickListener(this);
        labelSaturation.setOnClickListener(this);
        labelBlur.setOnClickListener(this);

        //SEEKBAR for long touch
        SeekBar all_SeekBars[] = {seekBlur, seekPosition, seekRange, seekSaturation};

        for (final SeekBar sb : all_SeekBars) {
            // A one-element array gives the gesture listener and the touch listener one mutable
            // flag to share; each seek bar gets its own flag.
            final boolean seekBarLongTouch[] = {false};
            final GestureDetector seekBarGestureDetector =
                    new GestureDetector
                            (new seekBarGestureListener
                                    (this, sb, sb.getProgress(), seekBarLongTouch));
            sb.setOnTouchListener
                    (new ConsumingTouchListener
                            (this, seekBarLongTouch, seekBarGestureDetector));
        }

        // This one sound object is given to both capture owners and is released in onDestroy.
        shutterSound = new MediaActionSound();
        // Loading it now avoids a delay on the first capture.
        shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        View flashView = findViewById(R.id.flashView);

        //PREVIEW and SAVE photo
        PreviewCaptureOwner previewCaptureOwner = new PreviewCaptureOwner(this, shutterSound, flashView);
        FinalCaptureOwner finalPhotoOwner = new FinalCaptureOwner(this, shutterSound, flashView);

        findViewById(R.id.photo).setOnClickListener
                (previewCaptureOwner);
        findViewById(R.id.save).setOnClickListener
                (finalPhotoOwner);


        openButton = findViewById(R.id.open);
        openButton.setOnClickListener(this);

        settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(this);

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        rotateButton = findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);

        // Both detectors go to one touch listener on the camera view, which is how pinch and tap
        // gestures reach it.
        final ScaleGestureDetector scaleGestureDetector
                = new ScaleGestureDetector(this, new scaleGestureListener(this));
        final GestureDetector gestureDetector
                = new GestureDetector(this, new tapGestureListener(this));

        cameraView.setOnTouchListener
                (new CameraTouchListener(this,
                        scaleGestureDetector,
                        gestureDetector));

        overlayView.setVisibility(View.VISIBLE);

        List<ImageItem> images = EditorState.getRecentItems(this);

        // If there are no recent items, get(0) throws IndexOutOfBoundsException; that and any
        // other failure fall back to the bundled gallery icon.
        try {
            Glide.with(this).load(images.get(0).getPath()).centerCrop().into(openButton);
        }catch (Exception e) {
            Glide.with(this).
                    load(R.drawable.manlhdp_gallery).centerCrop().into(openButton);
        }

        cameraRotateButton = findViewById(R.id.camera_Rotate);
        switchButton = findViewById(R.id.camera_Switch);
        cameraRotateButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        // updateEffects also hides the switch button in both of its branches, so the switch case
        // in onClick is never reached by a click in the shown code.
        switchButton.setVisibility(View.GONE);
        // initialize effects
        updateEffects();

    }

    // set Preview Bitmap
    public static boolean setPreviewBitmap(Bitmap bmp)
    {
        EditorState.previewBitmap = bmp;
        return true;
    }

    //RESET Tabs
    private void resetTabs()
    {

        // Hides all four bars and resets all four label colours, so each tab case in onClick can
        // then show exactly one bar and highlight one label.
        seekPosition.setVisibility(View.GONE);
        seekBlur.setVisibility(View.GONE);
        seekRange.setVisibility(View.GONE);
        seekSaturation.setVisibility(View.GONE);

        labelPosition.setTextColor(getResources().getColor(R.color.text_color));
        labelRange.setTextColor(getResources().getColor(R.color.text_color));
        labelSaturation.setTextColor(getResources().getColor(R.color.text_color));
        labelBlur.setTextColor(getResources().getColor(R.color.text_color));

    }

    //UPDATE PARAMS
    void updateEffects()
    {
        // Progress is scaled by 0.001 in each line. With the start values, position 450 gives 0.9
        // - 1 = -0.1, blur 500 gives zoom 0.125, range 100 gives spread 0.1, and saturation 500
        // gives strength 1.0.
        cameraView.position = (float) seekPosition.getProgress() *
                0.001f * 2.0f - 1.0f;

        cameraView.zoom = (float) seekBlur.getProgress() *
                0.001f / 4.0f;

        cameraView.spread = (float) seekRange.getProgress() * 0.001f;
        cameraView.strength = (float) seekSaturation.getProgress() * 0.001f * 2.0f;

        overlayView.invalidate();


        // With a still loaded, the screen shows close, rotate and save; on the live camera it
        // shows camera rotate and photo. Switch stays hidden in both cases.
        if(cameraView.previewBitmap != null) {
            closeButton.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);

            cameraRotateButton.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);

            findViewById(R.id.save).setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);

            cameraRotateButton.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.GONE);

            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.photo).setVisibility(View.VISIBLE);
        }
        // A render is asked for only when a still is shown, so slider changes are redrawn on the
        // still image.
        if(cameraView.previewBitmap != null) {
            cameraView.requestRender();
        }
    }

    //OVERLAY TOUCH
    public void onOverlayTouch(MotionEvent me)
    {
        // On a press the overlay is shown at half alpha, and showBand is set so the camera view
        // draws the band while the finger is down.
        if ( me.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Detach the listener before cancelling. Otherwise the old fade's onAnimationEnd could
            // still clear showBand while a new touch is in progress.
            if (fadeAnimation != null)
            {
                fadeAnimation.setAnimationListener(null);
                fadeAnimation.cancel();
                fadeAnimation = null;
            }
            overlayView.clearAnimation();
            overlayView.setAlpha(0.5f);

            overlayView.setVisibility(View.VISIBLE);
            cameraView.showBand = true;
        }

        // The running fade is cleared again here, so two quick releases never leave two fades
        // competing for showBand.
        if (me.getAction() == MotionEvent.ACTION_UP) {
            if (fadeAnimation != null)
            {
                fadeAnimation.setAnimationListener(null);
                fadeAnimation.cancel();
                fadeAnimation = null;
            }
            overlayView.clearAnimation();

            // On release, fade the overlay from half alpha to invisible over 500 ms. When the fade
            // ends, the overlay goes back to visible at 0.5 alpha and showBand is turned off.
            fadeAnimation = new AlphaAnimation(0.5f, 0.0f);
            fadeAnimation.setDuration(500);
            fadeAnimation.setStartOffset(0);
            fadeAnimation.setAnimationListener(new AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }
                public void onAnimationRepeat(Animation animation)
                {
                }
                public void onAnimationEnd(Animation animation) {
                    overlayView.setVisibility(View.VISIBLE);
                    cameraView.showBand = false;

                    overlayView.setAlpha(0.5f);
                }
            });
            overlayView.startAnimation(fadeAnimation);
        }
    }

    //LOG DEBUG
    void logDebug(String msg) {
        Log.i(logTag, msg);
    }

    //ROTATE PREVIEW
    void rotatePreview()
    {
        // With no still, only the display angle grows by 90 per call, with no wrap: four taps give
        // 360. With a still, a copy of sourceBitmap rotated by 90 degrees is set, which swaps its
        // width and height.
        if (cameraView.previewBitmap==null || cameraView.sourceBitmap == null)
        {
            cameraView.displayRotation += 90;
        }
        else
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            cameraView.setBitmap(Bitmap.createBitmap
                    (cameraView.sourceBitmap, 0, 0,
                            cameraView.sourceBitmap.getWidth(),
                            cameraView.sourceBitmap.getHeight(),
                            matrix, false) );
        }
    }

    //ACTIVITY RESULT
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i(logTag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Both pick intents use request code 7, so videoMode decides which result this is. A video
        // load returns early; if it throws, the code falls through to the image path.
        if (videoMode && requestCode == 7 && resultCode == RESULT_OK)
        {
            try {
                cameraView.setVideo(data.getData());
                updateEffects();
                return;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 7 && resultCode == RESULT_OK)
        {
            try
            {
                Log.i(logTag, "onActivityResult: " + data.getDataString());
                InputStream in = getContentResolver().openInputStream(data.getData());
                // If the stream does not decode, bmp is null and the camera view gets a null
                // bitmap, so the reopen check below opens the camera again.
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();
                cameraView.setBitmap(bmp);
                // The save target is reset before the lookup, so any failure inside the inner try
                // leaves DCIM and no name.
                saveDir = dcimDir;
                saveName = null;
                try
                {
                    logDebug(data.toString());
                    Uri uri = data.getData();
                    logDebug(uri.toString());

                    // If getRealPathFromUri returns null, the File constructor throws
                    // NullPointerException, which the inner catch absorbs.
                    File file = new File(getRealPathFromUri(uri));
                    logDebug(file.toString());
                    File parentFile = file.getParentFile();
                    logDebug(parentFile.toString());
                    if (file.exists() && parentFile.isDirectory() && parentFile.canWrite() )
                    {
                        saveDir = parentFile;
                        String name = file.getName();
                        // The name is cut at the last dot only when that dot is not the first
                        // character: "a.b.png" gives "a.b", while ".jpg" is kept whole.
                        int dot = name.lastIndexOf(".");
                        if (dot > 0)
                        {
                            name = name.substring(0,dot);
                        }
                        saveName = name;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        // This runs for every result, cancelled ones too, so the buttons always match whether a
        // bitmap is loaded. With no still (a cancelled pick, an image that did not decode) the
        // camera the gallery button closed is opened again.
        if (cameraView.previewBitmap == null && cameraView.camera == null) {
            cameraView.openCamera();
        }
        updateEffects();
    }

    //ON BACK
    @Override
    public void onBackPressed() {
        finish();
    }

    //ON CLICK
    @Override
    public void onClick(View view)
    {
        TranslateAnimation animate;

        // One slide from 200 pixels below back to its place; the settings and tab cases each set
        // it to 500 ms and keep the end state.
        animate = new TranslateAnimation(0,0,200,0);

        TextView labelView = null;

        switch (view.getId())
        {
            // Both rotate buttons share one handler, which turns either the live display angle or
            // the loaded still.
            case R.id.camera_Rotate:
            case R.id.rotate: {
                rotatePreview();
                break;
            }
            case R.id.camera_Switch:
            {
                // The id only ever grows here. Each switch closes and reopens the camera, and a
                // 180 degree turn is applied only when switching to front.
                cameraView.cameraId ++;

                cameraView.closeCamera();
                cameraView.openCamera();

                if (frontCamera) {
                    frontCamera = false;
                }else{
                    frontCamera = true;

                    if (cameraView.previewBitmap==null || cameraView.sourceBitmap == null)
                    {
                        cameraView.displayRotation += 180;
                    }
                    else
                    {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(180);
                        cameraView.setBitmap(Bitmap.createBitmap
                                (cameraView.sourceBitmap, 0, 0,
                                        cameraView.sourceBitmap.getWidth(),
                                        cameraView.sourceBitmap.getHeight(),
                                        matrix, false) );
                    }
                }
                break;
            }
            case R.id.open:
            {
                // The camera is closed before the picker starts, and onActivityResult reopens it
                // when no still was loaded.
                cameraView.closeCamera();

                Intent intent;

                if (videoMode) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(intent, 7);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, 7);
                }

                break;
            }
            case R.id.setting :
            {
                seekPanels.setVisibility(View.VISIBLE);
                seekTitle.setVisibility(View.VISIBLE);

                animate.setDuration(500);
                animate.setFillAfter(true);

                seekLayout.startAnimation(animate);
                break;
            }
            case R.id.close :
            {
                // The bitmap is cleared and the save target reset before updateEffects, so the
                // buttons switch back to the live camera layout before the camera opens.
                cameraView.setBitmap(null);

                saveDir = dcimDir;
                saveName = null;

                updateEffects();
                cameraView.openCamera();
                break;
            }
            case R.id.tv_Position :
            {
                // The four tab cases differ only in which bar and label they pick; each one also
                // gives the panel a darker backdrop and slides it in.
                resetTabs();

                seekPosition.setVisibility(View.VISIBLE);
                labelView = labelPosition;


                labelView.setTextColor(getResources().getColor(R.color.custom_main));

                animate.setDuration(500);
                animate.setFillAfter(true);
                seekPanels.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                seekPanels.startAnimation(animate);
                break;
            }
            case R.id.tv_Blur :
            {
                resetTabs();

                seekBlur.setVisibility(View.VISIBLE);
                labelView = labelBlur;

                labelView.setTextColor(getResources().getColor(R.color.custom_main));

                animate.setDuration(500);
                animate.setFillAfter(true);
                seekPanels.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                seekPanels.startAnimation(animate);
                break;
            }
            case R.id.tv_Range :
            {
                resetTabs();

                seekRange.setVisibility(View.VISIBLE);
                labelView = labelRange;

                labelView.setTextColor(getResources().getColor(R.color.custom_main));

                animate.setDuration(500);
                animate.setFillAfter(true);
                seekPanels.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                seekPanels.startAnimation(animate);
                break;
            }
            case R.id.tv_Saturation :
            {
                resetTabs();

                seekSaturation.setVisibility(View.VISIBLE);
                labelView = labelSaturation;

                labelView.setTextColor(getResources().getColor(R.color.custom_main));

                animate.setDuration(500);
                animate.setFillAfter(true);
                seekPanels.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                seekPanels.startAnimation(animate);
                break;
            }
        }
    }

    //Config Changed
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //ON CREATE
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title request must come before setContentView, and initViews must run before
        // openCamera, because that is where cameraView is assigned.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags
                (WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.manlhdp_dc_activity_camera);

        initViews();
        cameraView.openCamera();
    }

    //ON DESTROY
    @Override
    protected void onDestroy()
    {
        // The shutter sound loaded in initViews is let go with the screen.
        shutterSound.release();
        // The shutter sound is released before the superclass teardown; the camera itself is not
        // closed here.
        super.onDestroy();
    }
}
