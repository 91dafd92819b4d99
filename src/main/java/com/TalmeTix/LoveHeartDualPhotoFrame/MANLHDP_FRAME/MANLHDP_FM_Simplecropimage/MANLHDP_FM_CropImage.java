package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Edit_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.isseiaoki.simplecropview.CropImageView;

import utils.AdCounter;

/**
 * Crops the photo picked for a frame (AdCounter.pickedBitmap). Done stores the crop in
 * AdCounter.croppedBitmap, then either hands it back to the editor that opened this screen for a
 * result (photoType 101) or shows an ad and opens the portrait editor with the frame's "position"
 * and "type" the frame list gave.
 */
public class MANLHDP_FM_CropImage extends AppCompatActivity implements View.OnClickListener {

    CropImageView cropView;
    Activity activity = this;
    private TextView doneButton;
    private ImageView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_fm_activity_crop);

        cropView = findViewById(R.id.cropImageView);
        cropView.setCropMode(CropImageView.CropMode.FREE);
        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);

        // A photo that failed to decode is null: the view then stays empty and Done hands on null.
        cropView.setImageBitmap(AdCounter.pickedBitmap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonDone) {
            // Overwritten on every Done, so the editor never shows an older crop.
            AdCounter.croppedBitmap = cropView.getCroppedBitmap();
            if (AdCounter.photoType == 101) {
                setResult(RESULT_OK);
                finish();
            } else {
                // The frame list has already finished itself, so the editor takes this screen's
                // place in the back stack.
                AdManager.showInterstitial(activity, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(activity, MANLHDP_FM_Edit_Activity.class);
                        intent.putExtra("position", getIntent().getIntExtra("position", 1));
                        intent.putExtra("type", getIntent().getStringExtra("type"));
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } else if (id == R.id.buttonCancel) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            AdManager.showExitAd(activity, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }
}
