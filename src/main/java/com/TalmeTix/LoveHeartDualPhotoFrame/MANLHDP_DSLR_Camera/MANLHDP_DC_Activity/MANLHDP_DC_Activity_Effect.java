/*
 * Lets the user pick a colour effect for the bitmap in MANLHDP_DC_Activity_Edit.currentBitmap,
 * preview it, and write the result back into that same static field. onCreate reads the shared
 * bitmap, and initViews wires the buttons, a hold-to-compare overlay and the horizontal effect
 * list. A tap on the list turns its position into an effect key, and setEffect stores the key.
 * applyEffect then passes the preview ImageView to the matching EffectFilters method. Next draws
 * the main container into a new bitmap, stores it in the static field and finishes; Back finishes
 * and leaves the field unchanged.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.EffectAdapter;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views.MANLHDP_DC_HorizontalList_View;

import java.util.ArrayList;

import model.EffectItem;

import effects.EffectFilters;

public class MANLHDP_DC_Activity_Effect extends AppCompatActivity implements View.OnClickListener {
    private ImageView originalImage, backButton, compareButton, compareImage;
    TextView nextText;
    private FrameLayout mainLayout;
    /**
     * Read once in onCreate from the edit screen's static field, so that field must be set before
     * this activity starts.
     */
    private Bitmap sourceBitmap;
    /**
     * Key last passed to setEffect; it stays null until the first list tap, and applyEffect must
     * not run before then.
     */
    private String currentEffect;
    private MANLHDP_DC_HorizontalList_View effectGrid;
    private EffectAdapter effectAdapter;
    /**
     * List order is significant: an item's index is the position that selectItem turns into an
     * effect key.
     */
    private ArrayList<EffectItem> effectList;
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_dc_activity_effect);
        // The native ad loads into R.id.relAd_smallnativetemp only when AdAvailability reports ads
        // as available; the screen works the same either way.
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this,
                    R.id.relAd_smallnativetemp, 1);
        }
        // An exception inside this block is caught silently, so setup stops at the failing step
        // and the activity stays open with whatever views were bound by then.
        try {
            sourceBitmap = MANLHDP_DC_Activity_Edit.currentBitmap;
            initViews();
        } catch (Exception e) {
        }
    }

    private void bindButtons() {
        backButton = findViewById(R.id.effect_Back);
        backButton.setOnClickListener(this);
        nextText = findViewById(R.id.effect_Next);
        nextText.setOnClickListener(this);
    }

    private void initViews() {
        bindButtons();
        mainLayout = findViewById(R.id.ds_effect_fl_Main);
        originalImage = findViewById(R.id.effect_iv_Original_Image);
        // originalImage and compareImage start from the same bitmap. Filters are applied only to
        // originalImage, so compareImage keeps showing the unfiltered picture.
        originalImage.setImageBitmap(sourceBitmap);
        originalImage.setOnClickListener(this);
        compareImage = findViewById(R.id.effect_iv_CompareImage);
        compareImage.setImageBitmap(MANLHDP_DC_Activity_Edit.currentBitmap);
        compareButton = findViewById(R.id.ds_effect_iv_Compare);
        // Shows the unedited image only while the compare button is held down
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN makes the view receive the later UP or CANCEL that hides
                // the overlay again. CANCEL covers a gesture taken over by a parent. Other
                // actions, such as MOVE, return false and leave visibility as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compareImage.setVisibility(View.VISIBLE);
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        compareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });
        initEffects();
    }

    private void initEffects() {
        setupGrid();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.effect_Back) {
            finish();
        } else if (id == R.id.effect_Next) {
            // The saved result is whatever the container draws at this moment, filter included. It
            // is not sourceBitmap with the effect worked out again.
            MANLHDP_DC_Activity_Edit.currentBitmap = captureView(mainLayout);
            finish();
        }
    }

    /**
     * Copies the view's current drawing at its laid-out width and height. The view must already be
     * laid out, because Bitmap.createBitmap throws IllegalArgumentException for a zero width or
     * height. ARGB_8888 uses 4 bytes per pixel, so a 1080x1080 view takes 1080*1080*4 = 4,665,600
     * bytes.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Compares currentEffect against "none" and "1" to "22" in turn and calls the matching
     * EffectFilters method with originalImage. A key that matches no branch leaves the preview
     * unchanged.
     */
    private void applyEffect() {
        if (currentEffect.equals("none")) {
            EffectFilters.resetEffect(originalImage);
        } else if (currentEffect.equals("1")) {
            EffectFilters.applyGrey(originalImage);
        } else if (currentEffect.equals("2")) {
            EffectFilters.applySepia(originalImage);
        } else if (currentEffect.equals("3")) {
            EffectFilters.applyEffect3(originalImage);
        } else if (currentEffect.equals("4")) {
            EffectFilters.applyAkkao(originalImage);
        } else if (currentEffect.equals("5")) {
            EffectFilters.applyOld(originalImage);
        } else if (currentEffect.equals("6")) {
            EffectFilters.applyMoon(originalImage);
        } else if (currentEffect.equals("7")) {
            EffectFilters.applyBlue(originalImage);
        } else if (currentEffect.equals("8")) {
            EffectFilters.applyEffect8(originalImage);
        } else if (currentEffect.equals("9")) {
            EffectFilters.applyCharm(originalImage);
        } else if (currentEffect.equals("10")) {
            EffectFilters.applyHappy(originalImage);
        } else if (currentEffect.equals("11")) {
            EffectFilters.applyEffect11(originalImage);
        } else if (currentEffect.equals("12")) {
            EffectFilters.applyCandy(originalImage);
        } else if (currentEffect.equals("13")) {
            EffectFilters.applyEffect13(originalImage);
        } else if (currentEffect.equals("14")) {
            EffectFilters.applySmoky(originalImage);
        } else if (currentEffect.equals("15")) {
            EffectFilters.applyGreen(originalImage);
        } else if (currentEffect.equals("16")) {
            EffectFilters.applyToon(originalImage);
        } else if (currentEffect.equals("17")) {
            EffectFilters.applyMoonrise(originalImage);
        } else if (currentEffect.equals("18")) {
            EffectFilters.applyMidnight(originalImage);
        } else if (currentEffect.equals("19")) {
            EffectFilters.applyEffect19(originalImage);
        } else if (currentEffect.equals("20")) {
            EffectFilters.applyEffect20(originalImage);
        } else if (currentEffect.equals("21")) {
            EffectFilters.applyEffect21(originalImage);
        } else if (currentEffect.equals("22")) {
            EffectFilters.applyEffect22(originalImage);
        }

    }

    /**
     * Public entry point: it stores the key and re-applies it straight away, even if the key is
     * the same as the previous one.
     */
    public void setEffect(String effect) {
        currentEffect = effect;
        applyEffect();
    }

    /**
     * Builds 15 entries that all share one thumbnail drawable and differ only in their label
     * string. For example, index 3 is labelled akkao, and selectItem maps position 3 to key "4",
     * which calls applyAkkao. Reordering or inserting entries here requires matching changes in
     * selectItem.
     */
    private void buildEffectList() {
        effectList = new ArrayList<>();
        effectList.add(new EffectItem(getResources().getString(R.string.original), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.grey), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.sepia), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.akkao), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.old), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.moon), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.blue), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.charm), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.happy), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.candy), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.smoky), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.green), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.toon), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.moonrise), R.drawable.manlhdp_effect_girl));
        effectList.add(new EffectItem(getResources().getString(R.string.midnight), R.drawable.manlhdp_effect_girl));
    }

    /**
     * The list must be built before the adapter is created, because the adapter is constructed
     * with effectList.
     */
    private void setupGrid() {
        buildEffectList();
        effectGrid = findViewById(R.id.ds_grid_Effect);
        effectAdapter = new EffectAdapter(this, effectList);
        effectGrid.setAdapter(effectAdapter);
        effectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }

            // Grid positions map to effect keys; some keys are not offered in the grid
            private void selectItem(int position) {
                // The selection is recorded and the adapter notified before the effect is applied,
                // so the highlight moves even when no branch below matches.
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                // Example: tapping position 7 (labelled charm) sends key "9", which reaches
                // applyCharm. Position 0 sends "none", which calls resetEffect. A position above
                // 14 picks no effect.
                if (position == 0) {
                    setEffect("none");
                } else if (position == 1) {
                    setEffect("1");
                } else if (position == 2) {
                    setEffect("2");
                } else if (position == 3) {
                    setEffect("4");
                } else if (position == 4) {
                    setEffect("5");
                } else if (position == 5) {
                    setEffect("6");
                } else if (position == 6) {
                    setEffect("7");
                } else if (position == 7) {
                    setEffect("9");
                } else if (position == 8) {
                    setEffect("10");
                } else if (position == 9) {
                    setEffect("12");
                } else if (position == 10) {
                    setEffect("14");
                } else if (position == 11) {
                    setEffect("15");
                } else if (position == 12) {
                    setEffect("16");
                } else if (position == 13) {
                    setEffect("17");
                } else if (position == 14) {
                    setEffect("18");
                }
            }

        });
    }
}
