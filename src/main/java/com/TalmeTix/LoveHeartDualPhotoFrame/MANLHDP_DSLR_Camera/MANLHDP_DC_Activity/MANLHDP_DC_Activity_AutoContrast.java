/*
 * Shows the bitmap held in MANLHDP_DC_Activity_Edit.currentBitmap with its red, green and blue
 * channels scaled by 1.1, and lets the user hold a button to see the unedited image on top of it.
 * onCreate reads the shared bitmap, then initViews binds the controls, sets up the compare touch
 * handler and calls applyContrast, which puts the filtered copy into contrastView. Next renders
 * the whole main layout into a new bitmap, stores it back in the shared static field and closes.
 * The Back button and the system back key close without storing anything; the back key closes only
 * when the interstitial callback fires.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

public class MANLHDP_DC_Activity_AutoContrast extends AppCompatActivity implements View.OnClickListener {

    private Bitmap originalBitmap;
    private Bitmap contrastBitmap;
    private ImageView contrastView;
    private ImageView originalView;
    private ImageView compareButton;
    private ImageView backButton;
    TextView nextButton;

    private FrameLayout mainLayout;

    Activity activity = this;

    /**
     * Needs originalBitmap set and contrastView bound, so it runs last in initViews. Each colour
     * channel is multiplied by 1.1: a channel value of 200 becomes 220, and 240 becomes 264, which
     * the colour filter clamps to 255.
     */
    private void applyContrast() {
        float contrast = 1.1f;

        // Scales the RGB channels by the contrast factor, alpha unchanged
        ColorMatrix contrastMatrix = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, 0,
                0, contrast, 0, 0, 0,
                0, 0, contrast, 0, 0,
                0, 0, 0, 1, 0
        });

        Bitmap mutableBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(contrastMatrix));
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        // The second pass draws through an identity ColorMatrix, so contrastBitmap ends up with
        // the same pixels as mutableBitmap; it is the copy kept in the field and shown.
        contrastBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas1 = new Canvas(contrastBitmap);
        ColorMatrix cm = new ColorMatrix();
        Paint paint1 = new Paint();
        paint1.setColorFilter(new ColorMatrixColorFilter(cm));

        canvas1.drawBitmap(mutableBitmap, 0, 0, paint1);

        // Replaces the unfiltered bitmap that initViews put on contrastView first.
        contrastView.setImageBitmap(contrastBitmap);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_dc_activity_autocontrast);
        // The native ad is requested only when AdAvailability allows it, and it is independent of
        // the image setup below.
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(activity, R.id.relAd_smallnativetemp, 1);
        }
        try {

            // The bitmap is shared through a static field on the edit screen. Any exception while
            // setting up or filtering is reported and closes the screen, so Next cannot hand back
            // an unfiltered or empty capture.
            originalBitmap = MANLHDP_DC_Activity_Edit.currentBitmap;
            // initViews ends with applyContrast, so failures in the filtering also reach the catch
            // below.
            initViews();
        } catch (Exception e) {
            Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Both buttons send their clicks to onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        backButton = findViewById(R.id.auto_contrast_Back);
        backButton.setOnClickListener(this);

        nextButton = findViewById(R.id.ds_auto_contrast_Next);
        nextButton.setOnClickListener(this);
    }

    private void initViews() {
        bindListeners();
        mainLayout = findViewById(R.id.auto_Contrast_fl_Main);
        contrastView = findViewById(R.id.ds_auto_Contrast_iv_Original_Image);
        // Shows the unfiltered image until applyContrast replaces it at the end of this method.
        contrastView.setImageBitmap(originalBitmap);

        // The overlay shown by the compare button holds the same shared bitmap, which is the input
        // to the filter.
        originalView = findViewById(R.id.auto_Contrast_iv_CompareImage);
        originalView.setImageBitmap(MANLHDP_DC_Activity_Edit.currentBitmap);

        compareButton = findViewById(R.id.auto_Contrast_iv_Compare);
        // Shows the unedited image while the compare button is held down
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true on ACTION_DOWN is what lets this listener receive the matching
                // ACTION_UP, or ACTION_CANCEL when the gesture is taken away.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        originalView.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        originalView.setVisibility(View.GONE);
                        return true;
                }
                // Other actions, such as ACTION_MOVE, fall through here and are reported as not
                // handled.
                return false;
            }
        });
        applyContrast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_contrast_Back:
                finish();
                break;

            case R.id.ds_auto_contrast_Next:
                // The result has the on-screen size of mainLayout, not the size of the source
                // photo. For example, a 4000x3000 photo shown in a 1080x810 frame comes back as
                // 1080x810.
                MANLHDP_DC_Activity_Edit.currentBitmap = captureView(mainLayout);
                finish();
                break;
        }
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size.
     * Bitmap.createBitmap throws if the width or height is zero, which is the case before the view
     * has been laid out.
     */
    private Bitmap captureView(View view) {

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public void onBackPressed() {
        try {
            // The screen closes only from onComplete. If showing the ad throws, or memory runs
            // out, the error is swallowed and the screen stays open.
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
