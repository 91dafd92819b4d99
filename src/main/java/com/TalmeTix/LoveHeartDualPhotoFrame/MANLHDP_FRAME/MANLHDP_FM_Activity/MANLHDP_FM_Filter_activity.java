package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.frame.adapters.EffectsAdapter;
import app.frame.adapters.ImageFilters;
import editor.EditedImageStore;
import editor.EditorState;

/**
 * Filter screen opened by Done on the two sticker/text screens. It shows the image that screen
 * captured with a strip of colour filters; a tap applies one. Save writes the filtered image into
 * the app's pictures folder and opens the save preview on it.
 */
public class MANLHDP_FM_Filter_activity extends AppCompatActivity implements EffectsAdapter.EffectListener {

    /** The filter on the image, 0 = none; EffectsAdapter highlights its row. */
    public static int selectedEffect;

    // One entry per filter the adapter draws (positions 0 to 22).
    private final String[] effectNames = new String[]{"None", "f1", "f2", "f3", "f4", "f5", "f6", "f7",
            "f8", "f9", "f10", "f11", "f12", "f13", "f14", "f15", "f16", "f17", "f18", "f19", "f20",
            "f21", "f22"};

    ImageView filterImage;
    RecyclerView effectRecycler;
    EffectsAdapter effectsAdapter;
    Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_fm_activity_filter);
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        // 101 = the dual-photo sticker screen, 102 = the portrait one.
        sourceBitmap = EditedImageStore.filterSource == 101
                ? MANLHDP_FM_LAND_Sticker_text_act.savedBitmap
                : MANLHDP_FM_Sticker_text_activity.savedBitmap;
        filterImage = findViewById(R.id.filterImage);
        filterImage.setImageBitmap(sourceBitmap);

        // The image opens unfiltered, so the "None" row is the highlighted one.
        selectedEffect = 0;
        effectRecycler = findViewById(R.id.effectRecycler);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectsAdapter = new EffectsAdapter(this, effectNames, this);
        effectRecycler.setAdapter(effectsAdapter);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndOpenPreview();
            }
        });
    }

    @Override
    public void onEffectSelected(int position, boolean favourited) {
        selectedEffect = position;
        applyEffect(position);
        // Moves the highlight to the tapped row.
        effectsAdapter.notifyDataSetChanged();
    }

    /**
     * The same filter for each position as EffectsAdapter draws on that row's preview.
     */
    private void applyEffect(int position) {
        switch (position) {
            case 0: ImageFilters.noFilter(filterImage); break;
            case 1: ImageFilters.grayscale(filterImage); break;
            case 2: ImageFilters.desaturate(filterImage); break;
            case 3: ImageFilters.highContrastInvert(filterImage); break;
            case 4: ImageFilters.highContrast(filterImage); break;
            case 5: ImageFilters.brightContrast(filterImage); break;
            case 6: ImageFilters.doubleBright(filterImage); break;
            case 7: ImageFilters.doubleBrightContrast(filterImage); break;
            case 8: ImageFilters.invertShift(filterImage); break;
            case 9: ImageFilters.shiftRedDown(filterImage); break;
            case 10: ImageFilters.shiftRed(filterImage); break;
            case 11: ImageFilters.shiftRedInverted(filterImage); break;
            case 12: ImageFilters.shiftCyan(filterImage); break;
            case 13: ImageFilters.desaturate(filterImage); break;
            case 14: ImageFilters.boostWarm(filterImage); break;
            case 15: ImageFilters.boostRed(filterImage); break;
            case 16: ImageFilters.boostGreen(filterImage); break;
            case 17: ImageFilters.boostMagenta(filterImage); break;
            case 18: ImageFilters.fadeYellow(filterImage); break;
            case 19: ImageFilters.fadeBlue(filterImage); break;
            case 20: ImageFilters.softWarm(filterImage); break;
            case 21: ImageFilters.coolFade(filterImage); break;
            case 22: ImageFilters.coolFadeAlpha(filterImage); break;
        }
    }

    /**
     * Draws the image through the view's colour filter, writes it as a PNG into
     * Pictures/<app name>/ (where my creations lists it), and opens the save preview after the ad.
     */
    private void saveAndOpenPreview() {
        if (sourceBitmap == null) {
            return;
        }
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(filterImage.getColorFilter());
        new Canvas(result).drawBitmap(sourceBitmap, 0, 0, paint);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        EditedImageStore.path = file.getAbsolutePath();
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String str, Uri uri) {
            }
        });

        AdManager.showInterstitial(MANLHDP_FM_Filter_activity.this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                // 102: back on the save preview returns here instead of opening the DSLR editor.
                EditorState.mode = 102;
                startActivity(new Intent(MANLHDP_FM_Filter_activity.this, MANLHDP_FM_Save_PreViewActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            AdManager.showExitAd(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }
}
