/*
 * Lets the user tune a photo handed over in MANLHDP_DC_Activity_Edit.currentBitmap with seven
 * sliders (hue, saturation, brightness, contrast, temperature, glow, lightness) and writes the
 * result back to that same static field. Every slider except temperature goes through
 * AdjustSeekListener into applyAllAdjustments. That method rebuilds a fixed chain from baseBitmap
 * each time: hueSatBitmap, then contrastBitmap, then glowBitmap, then lightnessBitmap, and the
 * last is shown in originalImage. Temperature is only a color filter on originalImage. The Next
 * button snapshots the whole frame as drawn. Footer tabs pick which slider panel is visible, and a
 * held compare button overlays the unedited picture.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import model.RgbColor;
import editor.EditorState;

/**
 * Listens for clicks on Next and on the seven footer tabs; all of them go to onTabSelected.
 */
public class MANLHDP_DC_Activity_Adjust extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton, originalImage, compareImage, compareButton;
    TextView nextButton;
    private LinearLayout hueTab, saturationTab, brightnessTab, contrastTab, tempTab, glowTab, lightnessTab;
    private ImageView hueIcon, saturationIcon, brightnessIcon, contrastIcon, tempIcon, glowIcon, lightnessIcon;
    private TextView hueLabel, saturationLabel, brightnessLabel, contrastLabel, tempLabel, glowLabel, lightnessLabel;
    private SeekBar hueBar, saturationBar, brightnessBar, contrastBar, tempBar, glowBar, lightnessBar;
    private LinearLayout huePanel, saturationPanel, brightnessPanel, contrastPanel, tempPanel, glowPanel, lightnessPanel;
    /**
     * Rebuilt from scratch on every slider change, so no adjustment builds up on top of an earlier
     * value.
     */
    private ColorMatrix saturationMatrix, brightnessMatrix, tempMatrix;
    /**
     * Stage outputs of the adjustment chain. Each stage reads the one before it, so they are null
     * until the first slider change runs the whole chain. originalBitmap and baseBitmap point to
     * the same source and are never drawn into.
     */
    private Bitmap originalBitmap, baseBitmap, hueSatBitmap, contrastBitmap, glowBitmap, lightnessBitmap;
    private HorizontalScrollView footerScroll;
    CircularProgressBar progressBar;
    private FrameLayout listPanel, mainFrame;
    /**
     * Position in EditorState.temperatureColors picked by the temperature bar; recomputed on every
     * temperature change.
     */
    private int tempIndex;

    /**
     * A 4x5 color matrix that starts as identity; applyLightness overwrites entries 4, 9 and 14,
     * the constant offsets added to red, green and blue.
     */
    public float[] lightnessMatrix = new float[] {
            1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_dc_activity_adjust);
        // The native ad slot is filled only when AdAvailability allows it; the editor works the
        // same either way.
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        try {
            // Both fields reference the editor's current bitmap without copying it; the chain only
            // reads from baseBitmap. Any exception during view setup is caught and dropped here.
            originalBitmap = MANLHDP_DC_Activity_Edit.currentBitmap;
            baseBitmap = originalBitmap;
            initViews();
        } catch (Exception ignored) {}
    }

    @Override
    public void onBackPressed() {
        try {
            AdManager.showInterstitial(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    MANLHDP_DC_Activity_Adjust.this.finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    private void initViews() {
        initTopBar();

        mainFrame = findViewById(R.id.ds_adjust_fl_Main);

        progressBar = findViewById(R.id.progree);
        originalImage = findViewById(R.id.adjust_iv_Original_Image);
        originalImage.setImageBitmap(originalBitmap);
        compareImage = findViewById(R.id.adjust_iv_CompareImage);
        compareImage.setImageBitmap(MANLHDP_DC_Activity_Edit.currentBitmap);

        compareButton = findViewById(R.id.adjust_iv_Compare);
        // Holding the compare button shows compareImage, which holds the unedited editor bitmap,
        // over the adjusted one; lifting the finger or a cancelled gesture hides it again.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compareImage.setVisibility(View.VISIBLE);
                        // Returning true on ACTION_DOWN claims the gesture, which Android needs in
                        // order to deliver the later UP or CANCEL to this listener.
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        compareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });


        listPanel = findViewById(R.id.fl_ListPanel);

        initTabs();
    }

    private void initTopBar() {
        backButton = findViewById(R.id.adjust_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nextButton = findViewById(R.id.adjust_Next);
        // Next is routed through onClick so onTabSelected can save the result before finishing.
        nextButton.setOnClickListener(this);
    }

    /**
     * Wires the seven tabs with their icons and labels; the init*Bar calls also look up the panels
     * that onTabSelected toggles, so they must run before any tab can be clicked.
     */
    private void initTabs() {
        footerScroll = findViewById(R.id.adjust_ll_Footer);

        hueTab = findViewById(R.id.lll_Hue);
        hueTab.setOnClickListener(this);
        saturationTab = findViewById(R.id.lll_Sat);
        saturationTab.setOnClickListener(this);
        brightnessTab = findViewById(R.id.lll_Br);
        brightnessTab.setOnClickListener(this);
        contrastTab = findViewById(R.id.lll_Cont);
        contrastTab.setOnClickListener(this);
        tempTab = findViewById(R.id.lll_Temp);
        tempTab.setOnClickListener(this);
        glowTab = findViewById(R.id.lll_Glow);
        glowTab.setOnClickListener(this);
        lightnessTab = findViewById(R.id.lll_Lightness);
        lightnessTab.setOnClickListener(this);


        hueIcon = findViewById(R.id.ll_Hue);
        saturationIcon = findViewById(R.id.ds_ll_Sat);
        brightnessIcon = findViewById(R.id.ll_Br);
        contrastIcon = findViewById(R.id.ll_Cont);
        tempIcon = findViewById(R.id.ds_ll_Temp);
        glowIcon = findViewById(R.id.ll_Glow);
        lightnessIcon = findViewById(R.id.ll_Lightness);


        hueLabel = findViewById(R.id.tv_Hue);
        saturationLabel = findViewById(R.id.tv_Sat);
        brightnessLabel = findViewById(R.id.tv_Br);
        contrastLabel = findViewById(R.id.tv_Cont);
        tempLabel = findViewById(R.id.tv_Temp);
        glowLabel = findViewById(R.id.tv_Glow);
        lightnessLabel = findViewById(R.id.ds_tv_Lightness);


        initHueBar();
        initSaturationBar();
        initBrightnessBar();
        initContrastBar();
        initTempBar();
        initGlowBar();
        initLightnessBar();
    }

    @Override
    public void onClick(View v) {
        onTabSelected(v);
    }

    private void onTabSelected(View view) {
        // Slides the slider panel up from 200 pixels below its resting place; it is built before
        // the switch but started only for tab cases.
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (view.getId()) {
            case R.id.adjust_Next:
                // Renders mainFrame as currently drawn, so whatever view filter is on
                // originalImage is part of the saved picture; returns early so no animation
                // starts.
                MANLHDP_DC_Activity_Edit.currentBitmap = captureView(mainFrame);
                finish();
                return;

            case R.id.lll_Br:
                // Each tab case follows the same order: reset all seven tabs to unselected,
                // highlight one, hide every panel, show one, so exactly one panel stays visible.
                resetTabIcons();
                brightnessIcon.setImageResource(R.drawable.manlhdp_brightness_se);
                brightnessLabel.setTextColor(getResources().getColor(R.color.custom_main));
                hidePanels();
                brightnessPanel.setVisibility(View.VISIBLE);
                break;

            case R.id.lll_Cont:
                resetTabIcons();
                contrastIcon.setImageResource(R.drawable.manlhdp_contrast_se);
                contrastLabel.setTextColor(getResources().getColor(R.color.custom_main));
                hidePanels();
                contrastPanel.setVisibility(View.VISIBLE);
                break;

            case R.id.lll_Glow:
                resetTabIcons();
                glowIcon.setImageResource(R.drawable.manlhdp_glow_se);
                glowLabel.setTextColor(getResources().getColor(R.color.custom_main));
                hidePanels();
                glowPanel.setVisibility(View.VISIBLE);
                break;

            case R.id.lll_Hue:
                resetTabIcons();
                hueIcon.setImageResource(R.drawable.manlhdp_hue_se);
                hueLabel.setTextColor(getResources().getColor(R.color.custom_main));
                hidePanels();
                huePanel.setVisibility(View.VISIBLE);
                break;

            case R.id.lll_Lightness:
                resetTabIcons();
                lightnessIcon.setImageResource(R.drawable.manlhdp_lightness_se);
                lightnessLabel.setTextColor(getResources().getColor(R.color.custom_main));
                hidePanels();
                lightnessPanel.setVisibility(View.VISIBLE);
                break;

            case R.id.lll_Sat:
                resetTabIcons();
                saturationIcon.setImageResource(R.drawable.manlhdp_saturation_se);
                saturationLabel.setTextColor(getResources().getColor(R.color.custom_main));
                hidePanels();
                saturationPanel.setVisibility(View.VISIBLE);
                break;

            case R.id.lll_Temp:
                resetTabIcons();
                tempIcon.setImageResource(R.drawable.manlhdp_temprature_se);
                tempLabel.setTextColor(getResources().getColor(R.color.custom_main));
                hidePanels();
                tempPanel.setVisibility(View.VISIBLE);
                break;

            default:
                // Unknown view ids do nothing and skip the animation.
                return;
        }
        animation.setDuration(500);
        // Fill-after keeps the panel at its end position once the 500 ms slide finishes.
        animation.setFillAfter(true);
        listPanel.startAnimation(animation);
    }

    // Rotates hue by the given angle in degrees, using luminance weights for R, G and B
    public void applyHueRotation(ColorMatrix cm, float degrees) {
        // Clamps to plus or minus 180 degrees, then converts to radians. Example: hue progress 450
        // gives 225, which is clamped to 180 and becomes pi; progress 225 gives 0 and the early
        // return leaves cm unchanged.
        degrees = clamp(degrees, 180f) / 180f * (float) Math.PI;
        if (degrees == 0) {
            return;
        }
        float cosVal = (float) Math.cos(degrees);
        float sinVal = (float) Math.sin(degrees);
        // Each row of the matrix below sums to 1 for any angle, so pixels with equal R, G and B
        // stay unchanged. At 0 degrees the matrix is the identity.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] mat = new float[]
                {
                        (lumR + (cosVal * (1 - lumR)) + (sinVal * (-lumR))), (lumG + (cosVal * (-lumG)) + (sinVal * (-lumG))), (lumB + (cosVal * (-lumB)) + (sinVal * (1 - lumB))), 0, 0,
                        (lumR + (cosVal * (-lumR)) + (sinVal * 0.143f)), (lumG + (cosVal * (1 - lumG)) + (sinVal * 0.140f)), (lumB + (cosVal * (-lumB)) + (sinVal * -0.283f)), 0, 0,
                        (lumR + (cosVal * (-lumR)) + (sinVal * (-(1 - lumR)))), (lumG + (cosVal * (-lumG)) + (sinVal * lumG)), (lumB + (cosVal * (1 - lumB)) + (sinVal * lumB)), 0, 0,
                        0, 0, 0, 1, 0,
                        0, 0, 0, 0, 1
                };
        // postConcat applies the rotation after the matrix already in cm, so saturation is applied
        // first and the hue turn second.
        cm.postConcat(new ColorMatrix(mat));
    }


    /**
     * Shared by hue, saturation, brightness, contrast, glow and lightness; any change to one of
     * them recomputes the entire chain from baseBitmap, not just that stage.
     */
    private class AdjustSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            MANLHDP_DC_Activity_Adjust.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The spinner shown when a drag starts is hidden as soon as a progress change arrives,
            // before the recompute runs.
            MANLHDP_DC_Activity_Adjust.this.progressBar.setVisibility(View.GONE);
            try {
                // Pauses the calling thread 10 ms, then runs all four stages in order.
                Thread.sleep(10);
                applyAllAdjustments();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void initTempBar() {
        // Fills the shared temperature table before the bar's listener can index into it.
        initColorTable();
        tempPanel = findViewById(R.id.ll_Temp_Panel);
        tempBar = findViewById(R.id.tempbar);
        // Range 0..100 starts at 50, which maps to the neutral white entry of the table (see
        // applyTemperature).
        tempBar.setMax(100);
        tempBar.setProgress(50);
        // Unlike the other bars, this one changes only the ImageView's color filter and never
        // touches the bitmap chain.
        tempBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    Thread.sleep(10);
                    applyTemperature();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MANLHDP_DC_Activity_Adjust.this.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MANLHDP_DC_Activity_Adjust.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initBrightnessBar() {
        brightnessPanel = findViewById(R.id.ll_Bright_Panel);
        brightnessBar = findViewById(R.id.brightbar);
        // Range 0..130 centred at 65, which applyBrightnessContrast turns into an offset of
        // -65..+65.
        brightnessBar.setMax(130);
        brightnessBar.setProgress(65);
        brightnessBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    private void initContrastBar() {
        contrastPanel = findViewById(R.id.ll_Contrast_Panel);
        contrastBar = findViewById(R.id.contbar);
        // Range 0..100 starting at 0, giving a channel multiplier of 1.0 to 2.0.
        contrastBar.setMax(100);
        contrastBar.setProgress(0);
        contrastBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    private void initLightnessBar() {
        lightnessPanel = findViewById(R.id.ll_Lightness_Panel);
        lightnessBar = findViewById(R.id.lightbar);
        // Range 0..400 centred at 200, giving an offset of -200..+200 in applyLightness.
        lightnessBar.setMax(400);
        lightnessBar.setProgress(200);
        lightnessBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    private void initGlowBar() {
        glowPanel = findViewById(R.id.ll_Glow_Panel);
        glowBar = findViewById(R.id.glowbar);
        // Range 0..50 starting at 0, giving a channel multiplier from 250/255 to 300/255.
        glowBar.setMax(50);
        glowBar.setProgress(0);
        glowBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    private void initSaturationBar() {
        saturationPanel = findViewById(R.id.ll_Saturation_Panel);
        saturationBar = findViewById(R.id.satbar);
        // Range 0..475 starting at 237, which applyHueSaturation maps to 255/256, just below
        // unchanged saturation.
        saturationBar.setMax(475);
        saturationBar.setProgress(237);
        saturationBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    private void initHueBar() {
        huePanel = findViewById(R.id.ll_Hue_Panel);
        hueBar = findViewById(R.id.huebar);
        // Range 0..450 centred at 225, giving -225..+225 degrees before the clamp to plus or minus
        // 180.
        hueBar.setMax(450);
        hueBar.setProgress(225);
        hueBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    public void applyTemperature() {
        // Maps 0..100 onto the 37 table entries: 100/2.78 rounds to 36, the last index, and the
        // starting value 50 gives 17.99, which rounds to 18, the (255, 255, 255) entry whose scale
        // is 1 on every channel.
        tempIndex = (int) Math.round(tempBar.getProgress() / 2.78);

        int redValue = EditorState.temperatureColors.get(tempIndex).getRed();
        int greenValue = EditorState.temperatureColors.get(tempIndex).getGreen();
        int blueValue = EditorState.temperatureColors.get(tempIndex).getBlue();

        // Scales each channel by its table component over 255. Example: (255, 193, 132) keeps red,
        // multiplies green by about 0.76 and blue by about 0.52.
        tempMatrix = new ColorMatrix();
        tempMatrix.set(new float[]{
                ((float) redValue / 255.0f), 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, ((float) greenValue / 255.0f), 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, ((float) blueValue / 255.0f), 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        });
        // Set as a view filter rather than drawn into a bitmap, so it sits on top of whatever
        // bitmap the chain puts into originalImage.
        originalImage.setColorFilter(new ColorMatrixColorFilter(tempMatrix));
    }

    public void applyBrightnessContrast() {
        // Example: progress 100 adds 35 to each channel on the 0..255 scale; progress 0 subtracts
        // 65.
        float brightness = (float) (brightnessBar.getProgress() - 65);
        float contrast = ((float) contrastBar.getProgress() / 100.0f) + 1.0f;
        // Records the raw slider positions in the shared EditorState.
        EditorState.brightnessProgress = brightnessBar.getProgress();
        EditorState.contrastProgress = contrastBar.getProgress();
        // Multiplies R, G and B by the contrast factor and then adds the brightness offset; alpha
        // passes through. Results outside 0..255 are clamped when drawn.
        float[] mat = new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0
        };
        brightnessMatrix = new ColorMatrix(mat);

        // Needs hueSatBitmap from applyHueSaturation, so it must run after that stage; output size
        // and config match its input.
        Bitmap bitmap1 = Bitmap.createBitmap(hueSatBitmap.getWidth(), hueSatBitmap.getHeight(), hueSatBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint();
        ColorMatrixColorFilter cmColor = new ColorMatrixColorFilter(brightnessMatrix);
        paint.setColorFilter(cmColor);
        canvas.drawBitmap(hueSatBitmap, 0.0f, 0.0f, paint);
        // The second draw uses an identity ColorMatrix, so contrastBitmap receives an unchanged
        // pixel copy of the filtered result.
        contrastBitmap = Bitmap.createBitmap(hueSatBitmap.getWidth(), hueSatBitmap.getHeight(), hueSatBitmap.getConfig());
        Canvas canvas2 = new Canvas(contrastBitmap);
        ColorMatrix colorMatrix2 = new ColorMatrix();
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix2));
        canvas2.drawBitmap(bitmap1, 0.0f, 0.0f, paint2);
    }

    public void applyGlow() {
        // Example: progress 0 gives 250/255, about 0.98 per channel; progress 50 gives 300/255,
        // about 1.18.
        int glowValue = glowBar.getProgress() + 250;

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[]{
                ((float) glowValue / 255.0f), 0, 0, 0, 0,
                0, ((float) glowValue / 255.0f), 0, 0, 0,
                0, 0, ((float) glowValue / 255.0f), 0, 0,
                0, 0, 0, 1, 0
        });
        // Reads contrastBitmap, so it must run after applyBrightnessContrast.
        Bitmap bitmap1 = Bitmap.createBitmap(contrastBitmap.getWidth(), contrastBitmap.getHeight(), contrastBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint();
        ColorMatrixColorFilter cmColor = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(cmColor);
        canvas.drawBitmap(contrastBitmap, 0.0f, 0.0f, paint);
        // Copied through an identity filter into glowBitmap, which the lightness stage reads.
        glowBitmap = Bitmap.createBitmap(contrastBitmap.getWidth(), contrastBitmap.getHeight(), contrastBitmap.getConfig());
        Canvas canvas2 = new Canvas(glowBitmap);
        ColorMatrix colorMatrix2 = new ColorMatrix();
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix2));
        canvas2.drawBitmap(bitmap1, 0.0f, 0.0f, paint2);
    }

    private void applyLightness() {
        // Example: progress 200 gives an offset of 0, 0 gives -200 and 400 gives +200, added to
        // each colour channel on the 0..255 scale.
        float lightness = (float) (lightnessBar.getProgress() + 100 - 300);
        // Writes the offset column of the shared lightnessMatrix field in place; alpha's offset at
        // index 19 stays 0.
        lightnessMatrix[4] = lightness;
        lightnessMatrix[9] = lightness;
        lightnessMatrix[14] = lightness;
        // Reads glowBitmap, so it must run after applyGlow.
        Bitmap bitmap = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(lightnessMatrix));
        canvas.drawBitmap(glowBitmap, 0.0f, 0.0f, paint);
        lightnessBitmap = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas canvas2 = new Canvas(lightnessBitmap);
        ColorMatrix colorMatrix2 = new ColorMatrix();
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix2));
        canvas2.drawBitmap(bitmap, 0.0f, 0.0f, paint2);
        // Final stage: only this one puts a bitmap on screen; the temperature filter set earlier
        // still applies over it.
        originalImage.setImageBitmap(lightnessBitmap);
    }

    /**
     * Puts every tab back to its unselected icon and plain text colour, so onTabSelected can then
     * highlight just one.
     */
    private void resetTabIcons() {
        hueIcon.setImageResource(R.drawable.manlhdp_hue_un);
        saturationIcon.setImageResource(R.drawable.manlhdp_saturation_un);
        brightnessIcon.setImageResource(R.drawable.manlhdp_brightness_un);
        contrastIcon.setImageResource(R.drawable.manlhdp_contrast_un);
        tempIcon.setImageResource(R.drawable.manlhdp_temprature_un);
        glowIcon.setImageResource(R.drawable.manlhdp_glow_un);
        lightnessIcon.setImageResource(R.drawable.manlhdp_lightness_un);

        hueLabel.setTextColor(getResources().getColor(R.color.text_color));
        saturationLabel.setTextColor(getResources().getColor(R.color.text_color));
        brightnessLabel.setTextColor(getResources().getColor(R.color.text_color));
        contrastLabel.setTextColor(getResources().getColor(R.color.text_color));
        tempLabel.setTextColor(getResources().getColor(R.color.text_color));
        glowLabel.setTextColor(getResources().getColor(R.color.text_color));
        lightnessLabel.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Hides all seven slider panels.
     */
    private void hidePanels() {
        huePanel.setVisibility(View.GONE);
        saturationPanel.setVisibility(View.GONE);
        brightnessPanel.setVisibility(View.GONE);
        contrastPanel.setVisibility(View.GONE);
        tempPanel.setVisibility(View.GONE);
        glowPanel.setVisibility(View.GONE);
        lightnessPanel.setVisibility(View.GONE);
    }

    private void applyHueSaturation() {
        // Centres the hue bar: progress 225 means no rotation.
        float hueValue = (float) (hueBar.getProgress() - 225);

        saturationMatrix = new ColorMatrix();
        // Example: progress 0 gives 18/256, about 0.07, almost grey; 237 gives 255/256; 475 gives
        // 493/256, about 1.93, a stronger colour.
        float saturation = (float) (saturationBar.getProgress() + 18) / 256.0f;
        saturationMatrix.setSaturation(saturation);
        applyHueRotation(saturationMatrix, hueValue);
        // First stage, drawn from the untouched baseBitmap, so every recompute starts from the
        // source picture rather than from earlier output.
        Bitmap bitmap1 = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
        // Copied through an identity filter into hueSatBitmap for the brightness and contrast
        // stage.
        hueSatBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
        Canvas canvas2 = new Canvas(hueSatBitmap);
        ColorMatrix matrix = new ColorMatrix();
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas2.drawBitmap(bitmap1, 0.0f, 0.0f, paint2);
    }

    // Color temperature tints indexed by the temperature bar, from cool to warm
    private void initColorTable() {
        // The list gets 37 entries, indices 0..36, which matches the largest index
        // applyTemperature can produce; index 18 is pure white.
        EditorState.temperatureColors.add(new RgbColor(161, 183, 255));
        EditorState.temperatureColors.add(new RgbColor(166, 187, 255));
        EditorState.temperatureColors.add(new RgbColor(171, 191, 255));
        EditorState.temperatureColors.add(new RgbColor(176, 195, 255));
        EditorState.temperatureColors.add(new RgbColor(181, 199, 255));
        EditorState.temperatureColors.add(new RgbColor(186, 203, 255));
        EditorState.temperatureColors.add(new RgbColor(191, 207, 255));
        EditorState.temperatureColors.add(new RgbColor(196, 210, 255));
        EditorState.temperatureColors.add(new RgbColor(201, 214, 255));
        EditorState.temperatureColors.add(new RgbColor(206, 217, 255));
        EditorState.temperatureColors.add(new RgbColor(211, 221, 255));
        EditorState.temperatureColors.add(new RgbColor(216, 224, 255));
        EditorState.temperatureColors.add(new RgbColor(221, 228, 255));
        EditorState.temperatureColors.add(new RgbColor(227, 232, 255));
        EditorState.temperatureColors.add(new RgbColor(236, 238, 255));
        EditorState.temperatureColors.add(new RgbColor(241, 241, 255));
        EditorState.temperatureColors.add(new RgbColor(247, 245, 255));
        EditorState.temperatureColors.add(new RgbColor(254, 250, 255));
        EditorState.temperatureColors.add(new RgbColor(255, 255, 255));
        EditorState.temperatureColors.add(new RgbColor(255, 248, 248));
        EditorState.temperatureColors.add(new RgbColor(255, 244, 242));
        EditorState.temperatureColors.add(new RgbColor(255, 243, 234));
        EditorState.temperatureColors.add(new RgbColor(255, 240, 228));
        EditorState.temperatureColors.add(new RgbColor(255, 235, 220));
        EditorState.temperatureColors.add(new RgbColor(255, 232, 213));
        EditorState.temperatureColors.add(new RgbColor(255, 231, 204));
        EditorState.temperatureColors.add(new RgbColor(255, 223, 194));
        EditorState.temperatureColors.add(new RgbColor(255, 219, 186));
        EditorState.temperatureColors.add(new RgbColor(255, 215, 177));
        EditorState.temperatureColors.add(new RgbColor(255, 209, 163));
        EditorState.temperatureColors.add(new RgbColor(255, 204, 153));
        EditorState.temperatureColors.add(new RgbColor(255, 199, 143));
        EditorState.temperatureColors.add(new RgbColor(255, 193, 132));
        EditorState.temperatureColors.add(new RgbColor(255, 187, 120));
        EditorState.temperatureColors.add(new RgbColor(255, 177, 101));
        EditorState.temperatureColors.add(new RgbColor(255, 169, 87));
        EditorState.temperatureColors.add(new RgbColor(255, 161, 72));
    }

    /**
     * Limits degree to the range -amount..amount. Example: clamp(-200, 180) returns -180 and
     * clamp(45, 180) returns 45.
     */
    private static float clamp(float degree, float amount) {
        return Math.min(amount, Math.max(-amount, degree));
    }

    /**
     * Order matters: each stage reads the bitmap field written by the one before, starting from
     * hue and saturation on baseBitmap.
     */
    private void applyAllAdjustments() {
        applyHueSaturation();
        applyBrightnessContrast();
        applyGlow();
        applyLightness();
    }

    private Bitmap captureView(View view) {
        // Renders the view at its current laid-out size into a new ARGB_8888 bitmap;
        // Bitmap.createBitmap throws if the view has zero width or height, for example before
        // layout.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);

        return screenshot;
    }
}
