/*
 * Lets the user lay stickers and text over a captured picture, then snapshots the result for the
 * filter screen. onCreate shows MANLHDP_FM_Edit_Activity.capturedFrame in main_img, sizes
 * saveFrame to that drawable and wires three buttons. The sticker tab opens a picker for result
 * 200; the selected URL is read from a static field, downloaded and added to stickerView. The text
 * tab locks stickerView and opens a text screen for result 8, whose static resultBitmap replaces
 * the main picture. Done locks stickerView, stores a copy of saveFrame in static savedBitmap and,
 * after an interstitial, opens the filter screen; onResume unlocks stickerView again.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Text_activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_CreateSticker.MANLHDP_FM_Custom_StickerView;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import editor.EditedImageStore;
import editor.EditorState;
import sticker.BitmapSticker;
import sticker.StickerItem;

public class MANLHDP_FM_Sticker_text_activity extends AppCompatActivity {

    /**
     * Tab icons, labels and containers; the two tab click handlers swap their selected and
     * unselected images and colours.
     */
    ImageView stickerIcon,textIcon,mainImage,doneIcon;
    private ImageView discardIcon;
    TextView stickerLabel, textLabel;
    RelativeLayout textLayout,stickerLayout,saveFrame,mainLayout;
    MANLHDP_FM_Custom_StickerView stickerView;
    /**
     * Taken from the "positionsave" extra, 0 when absent, and passed on unchanged to the filter
     * screen.
     */
    private int startPosition;
    /**
     * Static so it outlives this screen's views. It is set only by the done handler, from
     * a copy of saveFrame's drawing cache.
     */
    public static Bitmap savedBitmap;

    /**
     * Blocking network call, so it has to run off the main thread, as case 200 does. It returns
     * null on an IOException and also when BitmapFactory cannot decode the response.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            URLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setDoInput(true);
            con.connect();
            InputStream is = con.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("#data", String.valueOf(requestCode));
        Log.e("#data1", String.valueOf(data));
        // Cancelled results are ignored, so neither case runs unless the other screen returned
        // RESULT_OK.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {

            // Result of the text screen started with code 8. Its picture is read from a static
            // field, not from data, and it replaces main_img only; stickers already on stickerView
            // stay where they are.
            case 8:
                Log.e("#basmp", "(DSLR_Text_activity.bmp");
                mainImage.setImageBitmap(MANLHDP_DC_Text_activity.resultBitmap);

                Log.e("#bmp", String.valueOf(MANLHDP_DC_Text_activity.resultBitmap));
                break;
            // Result of the picker launched with code 200. The URL comes from a static field; the
            // download runs off the main thread, and the sticker is added on it.
            case 200:
                new Thread(new Runnable() {
                    public void run() {
                        final Bitmap stickerBitmap = downloadBitmap(MANLHDP_FM_CatStickerActivity.selectedSticker);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Drawable drawable = new BitmapDrawable(stickerBitmap);
                                stickerView.addSticker(new BitmapSticker(drawable));
                            }
                        });
                    }
                }).start();
                break;



        }
    }

    /**
     * Back only finishes the screen once the exit ad callback completes. If showExitAd throws, the
     * error is swallowed and this press leaves the screen open.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_fm_activity_sticker_text);
        // The native ad slot is filled only when AdAvailability allows it.
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        // Every view lookup and listener lives in one try whose catch discards the exception, so a
        // failure at any step silently leaves all later wiring undone.
        try {
            startPosition = getIntent().getIntExtra("positionsave", 0);
            mainLayout = findViewById(R.id.rel_main);
            doneIcon = findViewById(R.id.done_icon);
            mainImage = findViewById(R.id.main_img);
            stickerLayout = findViewById(R.id.rlsticker);
            textLayout = findViewById(R.id.rltext);
            saveFrame= findViewById(R.id.save_frsame);

            discardIcon = findViewById(R.id.discard);
            discardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            stickerIcon = findViewById(R.id.i1);
            textIcon = findViewById(R.id.i2);
            stickerLabel = findViewById(R.id.t1);
            textLabel = findViewById(R.id.t2);

            // When the edit screen left no bitmap, main_img keeps whatever drawable it already
            // had.
            Bitmap croppedBitmap = MANLHDP_FM_Edit_Activity.capturedFrame;
            if (croppedBitmap != null) {
                mainImage.setImageBitmap(croppedBitmap);
            }
            // Get sticker view
            stickerView = findViewById(R.id.stickerview2);
            stickerView.setLocked(false);
            stickerView.setConstrained(true);
            // Every callback is empty, so sticker events cause no action on this screen.
            stickerView.setStickerListener(new MANLHDP_FM_Custom_StickerView.StickerListener() {
                @Override
                public void onStickerAdded(StickerItem sticker) {
                }

                @Override
                public void onStickerClicked(StickerItem sticker) {
                }

                @Override
                public void onStickerDeleted(StickerItem sticker) {

                }

                @Override
                public void onStickerDragFinished(StickerItem sticker) {

                }

                @Override
                public void onStickerDragStarted(StickerItem sticker) {


                }

                @Override
                public void onStickerDoubleTapped(StickerItem sticker) {

                }

                @Override
                public void onStickerFlipped(StickerItem sticker) {

                }

                @Override
                public void onStickerZoomed(StickerItem sticker) {

                }
            });

            // saveFrame is sized to the drawable's intrinsic size so the snapshot covers the
            // picture. If main_img has no drawable, drawable is null and the remaining listeners are
            // never set.
            Drawable drawable = mainImage.getDrawable();

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            // For a drawable reporting 720 by 960, saveFrame gets layout params of exactly 720 by
            // 960 pixels. New params carry no rules or margins, so any that the layout set on
            // saveFrame are replaced.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                    height);
            saveFrame.setLayoutParams(params);
            // The sticker tab leaves stickerView unlocked and opens the picker only after the
            // interstitial's callback.
            stickerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerIcon.setImageResource(R.drawable.manlhdp_sticker_select);
                    stickerLabel.setTextColor(getResources().getColor(R.color.select));
                    textIcon.setImageResource(R.drawable.manlhdp_text_unselect);
                    textLabel.setTextColor(getResources().getColor(R.color.grey));
                    AdManager.showInterstitial(MANLHDP_FM_Sticker_text_activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            try {
                                startActivityForResult(new Intent(MANLHDP_FM_Sticker_text_activity.this, MANLHDP_FM_CatStickerActivity.class), 200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });

            textLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerIcon.setImageResource(R.drawable.manlhdp_sticker_unselect);
                    stickerLabel.setTextColor(getResources().getColor(R.color.grey));
                    textIcon.setImageResource(R.drawable.manlhdp_text_selct);
                    textLabel.setTextColor(getResources().getColor(R.color.select));
                    // Stickers are locked while the text screen is open; onResume unlocks them
                    // when this screen returns.
                    stickerView.setLocked(true);
                    AdManager.showInterstitial(MANLHDP_FM_Sticker_text_activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            try {
                                // Set before the launch so the shared static is already in place
                                // when the text screen starts.
                                EditorState.sourceScreen = 101;
                                startActivityForResult(new Intent(MANLHDP_FM_Sticker_text_activity.this, MANLHDP_DC_Text_activity.class), 8);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });
            doneIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Editing is locked before saveFrame's drawing cache is built and
                            // copied into savedBitmap; the cache itself is rebuilt or recycled later.
                            stickerView.setLocked(true);
                            saveFrame.setDrawingCacheEnabled(true);
                            saveFrame.buildDrawingCache();
                             savedBitmap = saveFrame.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);

                            // Set before the ad is shown, so the value is already in place when
                            // the filter screen opens after the interstitial.
                            EditedImageStore.filterSource = 102;
                            AdManager.showInterstitial(MANLHDP_FM_Sticker_text_activity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    // This screen is not finished, so coming back from the filter
                                    // screen returns here, and onResume unlocks the stickers.
                                    Intent intent = new Intent(getApplicationContext(), MANLHDP_FM_Filter_activity.class);
                                    intent.putExtra("positionsave", startPosition);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

            );

        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every return, undoing the lock set by the text tab or
        // the done button.
        stickerView.setLocked(false);



    }
}
