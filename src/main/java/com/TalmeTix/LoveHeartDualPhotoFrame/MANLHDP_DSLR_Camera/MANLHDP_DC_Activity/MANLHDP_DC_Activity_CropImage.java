/*
 * Lets the user crop the image held in EditorState.sourceBitmap with a CropImageView, choose one
 * of eight aspect-ratio rows and turn the image left in quarter steps. Every button and ratio row
 * sends its taps to one click handler, which tells them apart by view id. Exactly one ratio row is
 * tinted at a time: all rows are cleared first, then the chosen icon and label are tinted. On Done
 * the crop and its size go into EditorState; then either the crop is handed back through AdCounter
 * and a result, or an interstitial is shown before the DSLR view opens.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.isseiaoki.simplecropview.CropImageView;

import editor.EditorState;
import utils.AdCounter;

/**
 * Implements View.OnClickListener so initViews can register the activity itself on every button
 * and ratio row.
 */
public class MANLHDP_DC_Activity_CropImage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this instance; onCreate reassigns it each time the screen is created.
     */
    public static Bitmap sourceBitmap;
    CropImageView cropView;
    /**
     * Kept as a field so the anonymous AdCallback classes below can reach the activity, since
     * inside them plain this means the callback.
     */
    Activity activity = this;
    /**
     * Tap targets for the ratio choices; each pairs by suffix with one icon and one label below.
     */
    private LinearLayout freeLayout, ratio1x1Layout, ratio3x4Layout, ratio4x3Layout, ratio4x6Layout, ratio6x4Layout, ratio9x16Layout, ratio16x9Layout;
    private ImageView freeIcon, icon1x1, icon3x4, icon4x3, icon4x6, icon6x4, icon9x16, icon16x9;
    private TextView freeText, text1x1, text3x4, text4x3, text4x6, text6x4, text9x16, text16x9, doneButton;
    // Counts the taps 1, 2, 3; each tap turns a quarter to the left
    private int rotationStep = 1;
    private ImageView cancelButton, rotateButton;

    /**
     * Uses findViewById, so it must run after setContentView. It ends by selecting the free row,
     * so the highlight and the crop mode agree from the start.
     */
    private void initViews() {
        cropView = findViewById(R.id.cropImageView);
        freeLayout = findViewById(R.id.lll_free);
        freeLayout.setOnClickListener(this);
        ratio1x1Layout = findViewById(R.id.lll_1_1);
        ratio1x1Layout.setOnClickListener(this);
        ratio3x4Layout = findViewById(R.id.lll_3_4);
        ratio3x4Layout.setOnClickListener(this);
        ratio4x3Layout = findViewById(R.id.lll_4_3);
        ratio4x3Layout.setOnClickListener(this);
        ratio4x6Layout = findViewById(R.id.lll_4_6);
        ratio4x6Layout.setOnClickListener(this);
        ratio6x4Layout = findViewById(R.id.lll_6_4);
        ratio6x4Layout.setOnClickListener(this);
        ratio9x16Layout = findViewById(R.id.lll_9_16);
        ratio9x16Layout.setOnClickListener(this);
        ratio16x9Layout = findViewById(R.id.lll_16_9);
        ratio16x9Layout.setOnClickListener(this);


        freeIcon = findViewById(R.id.ll_free);
        icon1x1 = findViewById(R.id.ll_1_1);
        icon3x4 = findViewById(R.id.ll_3_4);
        icon4x3 = findViewById(R.id.ll_4_3);
        icon4x6 = findViewById(R.id.ll_4_6);
        icon6x4 = findViewById(R.id.ll_6_4);
        icon9x16 = findViewById(R.id.ll_9_16);
        icon16x9 = findViewById(R.id.ll_16_9);

        freeText = findViewById(R.id.tv_free);
        text1x1 = findViewById(R.id.tv_1_1);
        text3x4 = findViewById(R.id.tv_3_4);
        text4x3 = findViewById(R.id.tv_4_3);
        text4x6 = findViewById(R.id.tv_4_6);
        text6x4 = findViewById(R.id.tv_6_4);
        text9x16 = findViewById(R.id.tv_9_16);
        text16x9 = findViewById(R.id.tv_16_9);

        // The same clear-then-tint steps as a tap on the free row, giving FREE as the default
        // selection.
        resetRatioHighlights();
        freeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        freeText.setTextColor(getResources().getColor(R.color.custom_main));
        cropView.setCropMode(CropImageView.CropMode.FREE);

        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);
        rotateButton = findViewById(R.id.buttonRotateLeft);
        rotateButton.setOnClickListener(this);
    }

    /**
     * Each ratio branch clears every highlight, tints its own icon and label in custom_main, then
     * sets the crop view's mode. Rotate, Done and Cancel are handled separately.
     */
    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonRotateLeft) {
            // rotateImage adds its step to the present angle, so every tap passes the same quarter
            // turn to the left.
            if (rotationStep == 1) {
                Log.e("#rotate1", String.valueOf(rotationStep));
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                rotationStep = 2;
            } else if (rotationStep == 2) {
                Log.e("#rotate2", String.valueOf(rotationStep));
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                rotationStep = 3;
            } else if (rotationStep == 3) {
                Log.e("#rotate3", String.valueOf(rotationStep));
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                rotationStep = 1;
            }

        } else if (id == R.id.lll_free) {
            resetRatioHighlights();
            freeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
            freeText.setTextColor(getResources().getColor(R.color.custom_main));
            cropView.setCropMode(CropImageView.CropMode.FREE);
        } else if (id == R.id.lll_1_1) {
            resetRatioHighlights();
            icon1x1.setColorFilter(getResources().getColor(R.color.custom_main));
            text1x1.setTextColor(getResources().getColor(R.color.custom_main));
            cropView.setCropMode(CropImageView.CropMode.SQUARE);
        } else if (id == R.id.lll_3_4) {
            resetRatioHighlights();
            icon3x4.setColorFilter(getResources().getColor(R.color.custom_main));
            text3x4.setTextColor(getResources().getColor(R.color.custom_main));
            cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
        } else if (id == R.id.lll_4_3) {
            resetRatioHighlights();
            icon4x3.setColorFilter(getResources().getColor(R.color.custom_main));
            text4x3.setTextColor(getResources().getColor(R.color.custom_main));
            cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
        } else if (id == R.id.lll_4_6) {
            resetRatioHighlights();
            icon4x6.setColorFilter(getResources().getColor(R.color.custom_main));
            text4x6.setTextColor(getResources().getColor(R.color.custom_main));
            // The 4:6 and 6:4 rows pass width and height to setCustomRatio, while the other ratio
            // rows use named CropMode constants.
            cropView.setCustomRatio(4, 6);
        } else if (id == R.id.lll_6_4) {
            resetRatioHighlights();
            icon6x4.setColorFilter(getResources().getColor(R.color.custom_main));
            text6x4.setTextColor(getResources().getColor(R.color.custom_main));
            cropView.setCustomRatio(6, 4);
        } else if (id == R.id.lll_9_16) {
            resetRatioHighlights();
            icon9x16.setColorFilter(getResources().getColor(R.color.custom_main));
            text9x16.setTextColor(getResources().getColor(R.color.custom_main));
            cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        } else if (id == R.id.lll_16_9) {
            resetRatioHighlights();
            icon16x9.setColorFilter(getResources().getColor(R.color.custom_main));
            text16x9.setTextColor(getResources().getColor(R.color.custom_main));
            cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else if (id == R.id.buttonDone) {
            // The crop and its height and width are stored before branching, so both Done paths
            // leave the same values in EditorState.
            EditorState.editorBitmap = cropView.getCroppedBitmap();
            // Height and width are read from the stored crop, so they always describe the bitmap
            // now in EditorState.editorBitmap.
            EditorState.editorHeight = EditorState.editorBitmap.getHeight();
            EditorState.editorWidth = EditorState.editorBitmap.getWidth();
            Log.e("#1heiwidth", EditorState.editorHeight + "=" + EditorState.editorWidth);
            // Opened for a result: hand the crop back to the caller
            if (AdCounter.photoType == 101) {
                // This reads getCroppedBitmap from the view a second time instead of reusing
                // EditorState.editorBitmap.
                AdCounter.croppedBitmap = cropView.getCroppedBitmap();
                // The result carries no Intent data, so the caller has to read the crop from
                // AdCounter.croppedBitmap.
                setResult(RESULT_OK);
                finish();
            } else {
                // Navigation waits for the ad callback; until onComplete runs, this screen stays
                // open and the DSLR view is not started.
                AdManager.showInterstitial(activity,
                        new AdManager.AdCallback() {
                            @Override
                            public void onComplete() {
                                startActivity(new Intent(activity, MANLHDP_DC_Activity_Dslrview.class));
                                // Finishing after startActivity takes this crop screen off the
                                // back stack, so back from the DSLR view does not return here.
                                finish();
                            }
                        });

            }
        } else if (id == R.id.buttonCancel) {
            // Cancel leaves EditorState unchanged, so any values stored earlier stay in place.
            finish();
        }
    }

    /**
     * Clears the tint on all eight icons and resets all eight labels to text_color. It does not
     * change the crop mode, so callers set that themselves.
     */
    private void resetRatioHighlights() {
        freeIcon.setColorFilter(null);
        icon1x1.setColorFilter(null);
        icon3x4.setColorFilter(null);
        icon4x3.setColorFilter(null);
        icon4x6.setColorFilter(null);
        icon6x4.setColorFilter(null);
        icon9x16.setColorFilter(null);
        icon16x9.setColorFilter(null);

        freeText.setTextColor(getResources().getColor(R.color.text_color));
        text1x1.setTextColor(getResources().getColor(R.color.text_color));
        text3x4.setTextColor(getResources().getColor(R.color.text_color));
        text4x3.setTextColor(getResources().getColor(R.color.text_color));
        text4x6.setTextColor(getResources().getColor(R.color.text_color));
        text6x4.setTextColor(getResources().getColor(R.color.text_color));
        text9x16.setTextColor(getResources().getColor(R.color.text_color));
        text16x9.setTextColor(getResources().getColor(R.color.text_color));
    }

    @Override
    public void onBackPressed() {
        try {
            AdManager.showExitAd(activity,
                    new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            finish();
                        }
                    });
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    public void onClick(View v) {
        // All registered views share this entry point.
        handleClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, whose findViewById calls need this layout.
        setContentView(R.layout.manlhdp_dc_activity_crop);

        if (AdAvailability.isAvailable(this)) {
            // The native ad is requested only when AdAvailability allows it; otherwise its
            // container is left as the layout defines it.
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        try {
            // Has to run before setImageBitmap, because cropView is assigned here.
            initViews();
            // The static sourceBitmap is overwritten from EditorState.sourceBitmap on every creation.
            sourceBitmap = EditorState.sourceBitmap;
            // If initViews or this call throws, the catch below swallows it and the screen stays
            // open without a loaded image.
            cropView.setImageBitmap(sourceBitmap);
        } catch (Exception e) {
        }
    }
}
