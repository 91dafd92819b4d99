/*
 * Lets the user rotate and mirror the photo held in MANLHDP_DC_Activity_Edit.currentBitmap, then
 * writes the result back to that static field. Each footer button changes only the ImageView's
 * view transform (rotation, rotationX, rotationY), and the pixels stay untouched until Next. Next
 * draws the whole main frame into a new bitmap with captureView, stores it in the shared field and
 * closes. Flips toggle on booleans, and rotations step through four angles with two linked
 * counters, so left and right presses carry on from the angle now shown.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

public class MANLHDP_DC_Activity_Rotate extends AppCompatActivity implements View.OnClickListener {

    Activity mActivity = this;

    /**
     * Both start as the same reference to the shared bitmap; photoBitmap is what the ImageView
     * shows, and since edits are view transforms, neither bitmap changes on this screen.
     */
    private Bitmap backupBitmap, photoBitmap;
    private ImageView backButton, originalImage;
    private FrameLayout mainFrame, listPanel;
    private TextView nextButton;
    private LinearLayout footerLayout;
    private ImageView hFlipIcon, vFlipIcon, rotateLeftIcon, rotateRightIcon;
    private LinearLayout hFlipLayout, vFlipLayout, rotateLeftLayout, rotateRightLayout;
    private TextView hFlipText, vFlipText, rotateLeftText, rotateRightText;
    /**
     * True means the next press of that flip mirrors the image and false means it restores it; the
     * two flips are independent of each other and of the rotation.
     */
    private boolean hFlipNext = true, vFlipNext = true;
    /**
     * Each counter runs 1 to 4 and wraps back to 1, picking the next angle in the cycle. A press
     * of one button sets the other's counter to the step after the angle now shown.
     */
    private int leftSteps = 1, rightSteps = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_dc_activity_rotate);
        // The native ad is requested only when AdAvailability allows it.
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }
        // Any exception while reading the shared bitmap or binding views is swallowed, so views
        // after the failing step stay unbound and get no click listeners.
        try {
            photoBitmap = MANLHDP_DC_Activity_Edit.currentBitmap;
            backupBitmap = MANLHDP_DC_Activity_Edit.currentBitmap;
            bindViews();
        } catch (Exception e) {
        }
    }

    private void bindViews() {
        bindNavButtons();
        mainFrame = findViewById(R.id.rotate_fl_Main);
        originalImage = findViewById(R.id.rotate_iv_Original_Image);
        // Shows the untouched bitmap; all later edits act on this ImageView and are only baked
        // into pixels by captureView.
        originalImage.setImageBitmap(photoBitmap);
        listPanel = findViewById(R.id.fl_ListPanel);
        bindFooterViews();

    }

    private void bindNavButtons() {
        backButton = findViewById(R.id.rotate_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.rotate_Next);
        nextButton.setOnClickListener(this);
    }

    private void bindFooterViews() {
        // Only the four layouts get click listeners; the icons and texts inside them change
        // appearance but never receive clicks.
        footerLayout = findViewById(R.id.rotate_ll_Footer);

        hFlipLayout = findViewById(R.id.lll_H_Flip);
        hFlipLayout.setOnClickListener(this);
        vFlipLayout = findViewById(R.id.lll_V_Flip);
        vFlipLayout.setOnClickListener(this);
        rotateLeftLayout = findViewById(R.id.lll_Rotate);
        rotateLeftLayout.setOnClickListener(this);
        rotateRightLayout = findViewById(R.id.lll_Rotate_right);
        rotateRightLayout.setOnClickListener(this);

        hFlipIcon = findViewById(R.id.ll_H_Flip);
        vFlipIcon = findViewById(R.id.ll_V_Flip);
        rotateLeftIcon = findViewById(R.id.ll_Rotate);
        rotateRightIcon = findViewById(R.id.ll_Rotater);

        hFlipText = findViewById(R.id.tv_H_Flip);
        vFlipText = findViewById(R.id.tv_V_Flip);
        rotateLeftText = findViewById(R.id.tv_Rotate);
        rotateRightText = findViewById(R.id.tv_Rotater);
    }

    /**
     * The snapshot is the size of the view, not the source bitmap, and includes the children's
     * rotation and flip transforms. Bitmap.createBitmap throws if the view has not been laid out
     * yet and its width or height is 0. A quarter turn swaps the sides, so the turned photo fits whole.
     */
    private Bitmap captureView(View view) {
        // A rotation of 90 or 270 leaves a remainder of 90 and counts as turned; 0, 180 and 360 do
        // not, so the stored 360 still counts as unturned.
        boolean turned = originalImage.getRotation() % 180 != 0;
        int width = turned ? view.getHeight() : view.getWidth();
        int height = turned ? view.getWidth() : view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Example: a 1000x600 frame turned 90 degrees gives a 600x1000 bitmap and a shift of
        // (-200, 200), which centres the frame's drawing on the new canvas; unturned, the shift is
        // (0, 0).
        canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Puts every button back to its unselected icon and text colour, so the caller can then
     * highlight only the one just pressed.
     */
    private void resetIconColors() {
        hFlipIcon.setImageResource(R.drawable.manlhdp_horizontal_un);
        vFlipIcon.setImageResource(R.drawable.manlhdp_vertical_un);
        rotateLeftIcon.setImageResource(R.drawable.manlhdp_left_un);
        rotateRightIcon.setImageResource(R.drawable.manlhdp_right_un);

        hFlipText.setTextColor(getResources().getColor(R.color.text_color));
        vFlipText.setTextColor(getResources().getColor(R.color.text_color));
        rotateLeftText.setTextColor(getResources().getColor(R.color.text_color));
        rotateRightText.setTextColor(getResources().getColor(R.color.text_color));
    }

    @Override
    public void onBackPressed() {
        try {
            // finish runs only from the ad callback, and super is not called, so the system back
            // closes the screen only once the interstitial flow completes.
            AdManager.showInterstitial(mActivity, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lll_H_Flip:
                resetIconColors();
                hFlipIcon.setImageResource(R.drawable.manlhdp_horizontal_se);
                hFlipText.setTextColor(getResources().getColor(R.color.white));
                // rotationY 180 turns the view about its vertical axis, which reads as a
                // left-right mirror; 0 undoes it.
                if (hFlipNext) {
                    originalImage.setRotationY(180);
                    hFlipNext = false;
                } else {
                    originalImage.setRotationY(0);
                    hFlipNext = true;
                }
                break;
            case R.id.lll_V_Flip:
                resetIconColors();
                vFlipIcon.setImageResource(R.drawable.manlhdp_vertical_se);
                vFlipText.setTextColor(getResources().getColor(R.color.white));
                // rotationX 180 turns the view about its horizontal axis, which reads as an
                // upside-down mirror.
                if (vFlipNext) {
                    originalImage.setRotationX(180);
                    vFlipNext = false;
                } else {
                    originalImage.setRotationX(0);
                    vFlipNext = true;
                }
                break;
            case R.id.lll_Rotate:
                resetIconColors();
                rotateLeftIcon.setImageResource(R.drawable.manlhdp_left_se);
                rotateLeftText.setTextColor(getResources().getColor(R.color.white));
                // Counter-clockwise cycle: 270, 180, 90, then 360, which looks the same as 0.
                if (leftSteps == 1) {
                    originalImage.setRotation(270);
                    leftSteps = 2;
                } else if (leftSteps == 2) {
                    originalImage.setRotation(180);
                    leftSteps = 3;
                } else if (leftSteps == 3) {
                    originalImage.setRotation(90);
                    leftSteps = 4;
                } else if (leftSteps == 4) {
                    originalImage.setRotation(360);
                    leftSteps = 1;
                }
                // Example: after one left press the angle is 270 and leftSteps is 2, so rightSteps
                // becomes 4 and a right press then sets 360, the next clockwise quarter. At
                // leftSteps 1 (angle 360) the right cycle restarts at 90.
                rightSteps = leftSteps == 1 ? 1 : 6 - leftSteps;
                break;
            case R.id.lll_Rotate_right:
                resetIconColors();
                rotateRightIcon.setImageResource(R.drawable.manlhdp_right_se);
                rotateRightText.setTextColor(getResources().getColor(R.color.white));
                // 90, 180, 270 and then 360 turns the image a further 90 degrees clockwise on
                // each press.
                if (rightSteps == 1) {
                    originalImage.setRotation(90);
                    rightSteps = 2;
                } else if (rightSteps == 2) {
                    originalImage.setRotation(180);
                    rightSteps = 3;
                } else if (rightSteps == 3) {
                    originalImage.setRotation(270);
                    rightSteps = 4;
                } else if (rightSteps == 4) {
                    originalImage.setRotation(360);
                    rightSteps = 1;
                }
                // Example: after two right presses the angle is 180 and rightSteps is 3, so
                // leftSteps becomes 3 and a left press then sets 90.
                leftSteps = rightSteps == 1 ? 1 : 6 - rightSteps;
                break;
            case R.id.rotate_Next:
                // Captures mainFrame rather than the bitmap, so the result takes the frame's size
                // with the ImageView's transforms drawn in; the Edit screen reads it from the
                // static field.
                MANLHDP_DC_Activity_Edit.currentBitmap = captureView(mainFrame);
                // falls through to close the screen
            case R.id.rotate_Back:
                finish();
                break;
        }
    }

}
