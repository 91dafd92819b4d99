/*
 * Lets the user crop and rotate the shared bitmap in a CropImageView, with eight aspect-ratio
 * buttons of which exactly one is highlighted at a time. onCreate binds the views, starts in free
 * mode with Free highlighted, then copies MANLHDP_DC_Activity_Edit.currentBitmap into the static
 * sourceBitmap and loads it into the crop view. Each ratio tap clears every highlight through
 * resetHighlights, colours the tapped icon and label, and changes the crop mode. Done writes the
 * cropped result back to the shared field and closes, and Cancel closes without writing. The
 * system back key closes only after the interstitial callback.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.isseiaoki.simplecropview.CropImageView;

public class MANLHDP_DC_Activity_Crop extends AppCompatActivity implements View.OnClickListener {

    private TextView doneButton;
    private ImageView cancelButton;
    ImageView rotateLeftButton;
    private LinearLayout freeButton, square11Button, ratio34Button,
            ratio43Button, ratio46Button, ratio64Button, ratio916Button, ratio169Button;
    private TextView freeLabel, label11, label34,
            label43, label46, label64, label916, label169;
    private ImageView freeIcon, icon11, icon34,
            icon43, icon46, icon64, icon916, icon169;
    /**
     * Assigned in onCreate and refers to the same bitmap object as the Edit screen's
     * currentBitmap; nothing here copies it.
     */
    public static Bitmap sourceBitmap;
    CropImageView cropView;
    /**
     * Holds 1, 2 or 3 and counts the rotate presses; each press turns a quarter to the left.
     */
    private int rotationStep = 1;
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_dc_activity_crop);
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(activity, R.id.relAd_smallnativetemp, 1);
        }
        // initViews must run first because it looks up cropView. Reading cropView before that
        // would throw, and any exception here is dropped silently, leaving the screen open with
        // whatever was set up so far.
        try {
            initViews();
            sourceBitmap = MANLHDP_DC_Activity_Edit.currentBitmap;
            // On a newly created view the check passes and the shared bitmap is loaded. A view
            // that already holds an image keeps it.
            if (cropView.getImageBitmap() == null) {
                cropView.setImageBitmap(sourceBitmap);
            }
        } catch (Exception e) {
        }
    }

    private void initViews() {

        cropView = findViewById(R.id.cropImageView);
        freeButton = findViewById(R.id.lll_free);
        freeButton.setOnClickListener(this);
        square11Button = findViewById(R.id.lll_1_1);
        square11Button.setOnClickListener(this);
        ratio34Button = findViewById(R.id.lll_3_4);
        ratio34Button.setOnClickListener(this);
        ratio43Button = findViewById(R.id.lll_4_3);
        ratio43Button.setOnClickListener(this);
        ratio46Button = findViewById(R.id.lll_4_6);
        ratio46Button.setOnClickListener(this);
        ratio64Button = findViewById(R.id.lll_6_4);
        ratio64Button.setOnClickListener(this);
        ratio916Button = findViewById(R.id.lll_9_16);
        ratio916Button.setOnClickListener(this);
        ratio169Button = findViewById(R.id.lll_16_9);
        ratio169Button.setOnClickListener(this);

        freeIcon = findViewById(R.id.ll_free);
        icon11 = findViewById(R.id.ll_1_1);
        icon34 = findViewById(R.id.ll_3_4);
        icon43 = findViewById(R.id.ll_4_3);
        icon46 = findViewById(R.id.ll_4_6);
        icon64 = findViewById(R.id.ll_6_4);
        icon916 = findViewById(R.id.ll_9_16);
        icon169 = findViewById(R.id.ll_16_9);

        freeLabel = findViewById(R.id.tv_free);
        label11 = findViewById(R.id.tv_1_1);
        label34 = findViewById(R.id.tv_3_4);
        label43 = findViewById(R.id.tv_4_3);
        label46 = findViewById(R.id.tv_4_6);
        label64 = findViewById(R.id.tv_6_4);
        label916 = findViewById(R.id.tv_9_16);
        label169 = findViewById(R.id.tv_16_9);

        // resetHighlights touches all eight icons and labels, so it can only run after every
        // findViewById above has returned them.
        resetHighlights();
        freeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        freeLabel.setTextColor(getResources().getColor(R.color.custom_main));

        // Free is the starting mode, matching the Free highlight set just above.
        cropView.setCropMode(CropImageView.CropMode.FREE);

        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);
        rotateLeftButton = findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    /**
     * Each ratio case follows the same order: clear all highlights, colour the chosen icon and
     * label, then set the crop mode. Ids not listed here do nothing.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.lll_1_1:
                resetHighlights();
                icon11.setColorFilter(getResources().getColor(R.color.custom_main));
                label11.setTextColor(getResources().getColor(R.color.custom_main));
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;

            case R.id.lll_free:
                resetHighlights();
                freeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                freeLabel.setTextColor(getResources().getColor(R.color.custom_main));
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;

            case R.id.lll_3_4:
                resetHighlights();
                icon34.setColorFilter(getResources().getColor(R.color.custom_main));
                label34.setTextColor(getResources().getColor(R.color.custom_main));
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;

            case R.id.lll_4_3:
                resetHighlights();
                icon43.setColorFilter(getResources().getColor(R.color.custom_main));
                label43.setTextColor(getResources().getColor(R.color.custom_main));
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case R.id.lll_4_6:
                resetHighlights();
                icon46.setColorFilter(getResources().getColor(R.color.custom_main));
                label46.setTextColor(getResources().getColor(R.color.custom_main));
                // 4:6 and 6:4 are set through setCustomRatio with width first and height second;
                // with 4 and 6, a crop frame 400 pixels wide is 600 tall.
                cropView.setCustomRatio(4, 6);
                break;

            case R.id.lll_6_4:
                resetHighlights();
                icon64.setColorFilter(getResources().getColor(R.color.custom_main));
                label64.setTextColor(getResources().getColor(R.color.custom_main));
                cropView.setCustomRatio(6, 4);
                break;

            case R.id.lll_9_16:
                resetHighlights();
                icon916.setColorFilter(getResources().getColor(R.color.custom_main));
                label916.setTextColor(getResources().getColor(R.color.custom_main));
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;

            case R.id.lll_16_9:
                resetHighlights();
                icon169.setColorFilter(getResources().getColor(R.color.custom_main));
                label169.setTextColor(getResources().getColor(R.color.custom_main));
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttonDone:
                // Takes the region inside the current crop frame, using the chosen ratio and any
                // rotations. Unlike the back key, Done closes without going through the
                // interstitial.
                MANLHDP_DC_Activity_Edit.currentBitmap = cropView.getCroppedBitmap();
                finish();
                break;
            case R.id.buttonCancel:
                finish();
                break;
            case R.id.buttonRotateLeft:
                // rotateImage adds its step to the present angle, so every tap passes the same
                // quarter turn to the left.
                if (rotationStep == 1) {
                    Log.e("#rotate1", String.valueOf(rotationStep));
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    rotationStep = 2;
                }
                else if (rotationStep == 2) {
                    Log.e("#rotate2", String.valueOf(rotationStep));
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    rotationStep = 3;
                }
                else if (rotationStep == 3) {
                    Log.e("#rotate3", String.valueOf(rotationStep));
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    rotationStep = 1;
                }
                break;
        }
    }

    /**
     * Removes the colour filter from all eight icons and sets all eight labels back to text_color.
     * Running it before every highlight means the previous selection is not left coloured.
     */
    private void resetHighlights() {
        freeIcon.setColorFilter(null);
        icon11.setColorFilter(null);
        icon34.setColorFilter(null);
        icon43.setColorFilter(null);
        icon46.setColorFilter(null);
        icon64.setColorFilter(null);
        icon916.setColorFilter(null);
        icon169.setColorFilter(null);

        freeLabel.setTextColor(getResources().getColor(R.color.text_color));
        label11.setTextColor(getResources().getColor(R.color.text_color));
        label34.setTextColor(getResources().getColor(R.color.text_color));
        label43.setTextColor(getResources().getColor(R.color.text_color));
        label46.setTextColor(getResources().getColor(R.color.text_color));
        label64.setTextColor(getResources().getColor(R.color.text_color));
        label916.setTextColor(getResources().getColor(R.color.text_color));
        label169.setTextColor(getResources().getColor(R.color.text_color));
    }

    @Override
    public void onBackPressed() {
        try {
            // The screen closes only when the ad callback fires. Errors from showing the ad,
            // including running out of memory, are swallowed and the screen stays open.
            AdManager.showInterstitial(activity, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

}
