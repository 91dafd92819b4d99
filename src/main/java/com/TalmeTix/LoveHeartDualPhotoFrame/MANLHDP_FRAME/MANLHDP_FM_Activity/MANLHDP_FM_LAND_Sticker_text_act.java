/*
 * Lets the user place stickers and text over an edited image, then captures the result for the
 * filter screen. When EditedImageStore.requestCode is 101, onCreate shows the bitmap held by
 * MANLHDP_FM_LAND_ImageEdit_act and sizes the capture layout to the image's intrinsic size. The
 * sticker tab, text tab and done button each show an interstitial before acting. The sticker tab
 * opens the picker for request 200, and the static URL it chose is downloaded and added as a
 * sticker. The text tab opens the text screen for request 8, whose static resultBitmap replaces
 * the main image. Done locks stickers, snapshots the layout into savedBitmap and opens the filter
 * screen.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import editor.EditedImageStore;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager.AdCallback;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Text_activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_CreateSticker.MANLHDP_FM_Custom_StickerView;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import editor.EditorState;

import sticker.BitmapSticker;
import sticker.StickerItem;

public class MANLHDP_FM_LAND_Sticker_text_act extends AppCompatActivity {
    LinearLayout doneIcon, stickerTab, textTab;
    ImageView stickerIcon, textIcon, thirdIcon;
    TextView textLabel, stickerLabel, thirdLabel;
    ImageView mainImage;
    /**
     * Read from the "positionsave" extra, default 0, and passed on unchanged to the filter screen.
     */
    private int savedPosition;
    MANLHDP_FM_Custom_StickerView stickerView;
    RelativeLayout saveLayout;
    /**
     * Static so the filter screen can read the snapshot; each Done press replaces it.
     */
    public static Bitmap savedBitmap;


    /**
     * Blocking network read, so it must run off the main thread, where Android forbids network
     * access. Returns null when an IOException occurs or when BitmapFactory cannot decode the
     * stream.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("#data", String.valueOf(requestCode));
        Log.e("#data1", String.valueOf(data));
        // Any other result code is ignored, so cancelling the picker or the text screen changes
        // nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 200: {
                    // The picker's choice is read from its static URL field, not from the result
                    // intent. The download runs off the main thread, and the sticker is added on it.
                    new Thread(new Runnable() {
                        public void run() {
                            final Bitmap bitmap = downloadBitmap(MANLHDP_FM_CatStickerActivity.selectedSticker);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Drawable drawable = new BitmapDrawable(bitmap);
                                    stickerView.addSticker(new BitmapSticker(drawable));
                                }
                            });
                        }
                    }).start();
                    break;

                }
                // The text screen's output is read from its static resultBitmap, not from the
                // result intent.
                case 8: {
                    Log.e("#basmp", "(DSLR_Text_activity.bmp");
                    mainImage.setImageBitmap(MANLHDP_DC_Text_activity.resultBitmap);
                    Log.e("#bmp", String.valueOf(MANLHDP_DC_Text_activity.resultBitmap));

                    break;
                }

            }
        }
    }


    /**
     * finish runs only once the exit ad reports completion. Exceptions and OutOfMemoryError from
     * showExitAd are swallowed, so back then does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showExitAd(MANLHDP_FM_LAND_Sticker_text_act.this, new AdCallback() {
                @Override
                public void onComplete() {
                    finish();

                }
            });
        } catch (Exception | OutOfMemoryError ex) {
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.manlhdp_fm_activity_land_sticker_text);
        // Any exception in this block lands in the empty handler at the end, so every listener set
        // after the failing line stays unattached.
        try {
            savedPosition = getIntent().getIntExtra("positionsave", 0);

            doneIcon = findViewById(R.id.done_icon);
            mainImage = findViewById(R.id.main_img);
            stickerTab = findViewById(R.id.rlsticker);
            textTab = findViewById(R.id.rltext);
            saveLayout = findViewById(R.id.save_frsame);
            stickerIcon = findViewById(R.id.i1);
            textIcon = findViewById(R.id.i2);
            thirdIcon = findViewById(R.id.i3);
            stickerLabel = findViewById(R.id.t1);
            textLabel = findViewById(R.id.t2);
            thirdLabel = findViewById(R.id.t3);

            // For any other requestCode, or a null edited bitmap, the main image keeps what the
            // layout gives it.
            if (EditedImageStore.requestCode == 101) {

                if (MANLHDP_FM_LAND_ImageEdit_act.editedBitmap != null) {
                    mainImage.setImageBitmap(MANLHDP_FM_LAND_ImageEdit_act.editedBitmap);
                    Log.e("#bitmapsave", String.valueOf(MANLHDP_FM_LAND_ImageEdit_act.editedBitmap));
                }

            }


            stickerView = findViewById(R.id.stickerview2);
            stickerView.setLocked(false);
            stickerView.setConstrained(true);


            stickerView.setStickerListener(new MANLHDP_FM_Custom_StickerView.StickerListener() {

                @Override
                public void onStickerDeleted(StickerItem stickerItem) {
                }

                @Override
                public void onStickerDragFinished(StickerItem stickerItem) {

                }

                @Override
                public void onStickerClicked(StickerItem stickerItem) {

                }

                @Override
                public void onStickerTouchedDown(StickerItem sticker) {

                }

                @Override
                public void onStickerAdded(StickerItem stickerItem) {

                }

                @Override
                public void onStickerFlipped(StickerItem sticker) {

                }

                @Override
                public void onStickerZoomFinished(StickerItem stickerItem) {

                }

                @Override
                public void onStickerDoubleTapped(StickerItem sticker) {

                }
            });

            // The capture layout takes the drawable's intrinsic width and height, so the snapshot
            // made by Done has those dimensions.
            Drawable drawable = mainImage.getDrawable();
            int bitmapWidth = drawable.getIntrinsicWidth();
            int bitmapHeight = drawable.getIntrinsicHeight();

// Set RelativeLayout dimensions
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
            saveLayout.setLayoutParams(layoutParams);

            // Highlights the sticker tab and greys the text tab before the interstitial, then the
            // picker opens with request code 200 once the ad completes.
            stickerTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerIcon.setImageResource(R.drawable.manlhdp__sticker_select);
                    stickerLabel.setTextColor(getResources().getColor(R.color.select));
                    textIcon.setImageResource(R.drawable.manlhdp_text_un);
                    textLabel.setTextColor(getResources().getColor(R.color.grey));

                    AdManager.showInterstitial(MANLHDP_FM_LAND_Sticker_text_act.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                                    try {
                                        startActivityForResult(new Intent(MANLHDP_FM_LAND_Sticker_text_act.this, MANLHDP_FM_CatStickerActivity.class), 200);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                        }
                    });

                }
            });


            textTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerIcon.setImageResource(R.drawable.manlhdp_sticker_un);
                    stickerLabel.setTextColor(getResources().getColor(R.color.grey));
                    textIcon.setImageResource(R.drawable.manlhdp_text_select);
                    textLabel.setTextColor(getResources().getColor(R.color.select));
                    // Stickers are locked while the text screen is open; onResume unlocks them on
                    // return.
                    stickerView.setLocked(true);

                    AdManager.showInterstitial(MANLHDP_FM_LAND_Sticker_text_act.this, new AdCallback() {
                        @Override
                        public void onComplete() {

                                try {
                                    // sourceScreen is set to 102 before the text screen starts, so
                                    // that screen can read it.
                                    EditorState.sourceScreen = 102;
                                    startActivityForResult(new Intent(MANLHDP_FM_LAND_Sticker_text_act.this, MANLHDP_DC_Text_activity.class), 8);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }

                    });
                }
            });




            doneIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stickers are locked before the layout is drawn into the cache.
                    stickerView.setLocked(true);
                    // getDrawingCache returns the view's own cache bitmap, which a later rebuild
                    // or destroyDrawingCache changes or recycles, so savedBitmap takes a copy.
                    saveLayout.setDrawingCacheEnabled(true);
                    saveLayout.buildDrawingCache();
                    savedBitmap = saveLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                    // filterSource is set before the ad, so it holds 101 by the time the filter
                    // screen starts.
                    EditedImageStore.filterSource = 101;

                    AdManager.showInterstitial(MANLHDP_FM_LAND_Sticker_text_act.this, new AdCallback() {
                        @Override
                        public void onComplete() {

                            Intent intent = new Intent(MANLHDP_FM_LAND_Sticker_text_act.this, MANLHDP_FM_Filter_activity.class);
                            intent.putExtra("positionsave", savedPosition);
                            startActivity(intent);

                        }
                    });

                }
            });


        } catch (Exception e) {

        }


    }

    /**
     * Unlocks the stickers on every resume, including the first one after onCreate and each return
     * from the picker, the text screen or the filter screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stickerView.setLocked(false);
    }
}
