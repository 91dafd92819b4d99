/*
 * Runs the main editing screen for one photo. It shows the current bitmap, opens a separate tool
 * screen for each button, and keeps a linear edit history. The image travels through static
 * fields: tool screens read and replace currentBitmap, and onActivityResult pushes a changed
 * bitmap onto undoStack, while undo and redo move entries between the two stacks and redraw.
 * onCreate must seed the history from EditorState.compareBitmap before initViews, because the
 * views read currentBitmap. Stickers sit in a layer over the image, and Next captures the whole
 * container, trims its transparent edges, writes a PNG and, after an interstitial, opens the
 * preview screen.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import editor.EditedImageStore;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_CatStickerActivity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Save_PreViewActivity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_CreateSticker.MANLHDP_FM_Custom_StickerView;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import editor.EditorState;
import sticker.BitmapSticker;
import sticker.StickerItem;

public class MANLHDP_DC_Activity_Edit extends AppCompatActivity implements View.OnClickListener {

    /**
     * The bitmap on screen and handed to the tool screens, which leave their output here.
     * onActivityResult compares it by reference with the top of undoStack to tell whether a tool
     * changed anything.
     */
    public static Bitmap currentBitmap;
    // Edit history; the first entry is always the original image
    public static ArrayList<Bitmap> undoStack = new ArrayList<>();
    /**
     * Entries taken off undoStack by undo, newest last. redo pops from the end, and onCreate
     * clears it together with undoStack.
     */
    public static ArrayList<Bitmap> redoStack = new ArrayList<>();
    /**
     * Labels under the nine tool icons. resetToolHighlights sets them all to the normal colour,
     * and openTool gives the chosen one the select colour.
     */
    TextView textCrop;
    TextView textRotate;
    TextView textAdjust;
    TextView textAuto;
    TextView textDraw;
    TextView textEffect;
    TextView textFrame;
    TextView textSticker;
    TextView textText;
    /**
     * The sticker layer. saveAndOpenPreview locks it before the capture, and onResume or a touch
     * on otherLayout unlocks it again.
     */
    MANLHDP_FM_Custom_StickerView stickerView;
    /**
     * Area around the image. Touching it unlocks the stickers.
     */
    FrameLayout otherLayout;
    /**
     * Box sized in initViews to the shown image's intrinsic size and centred.
     */
    RelativeLayout mainLayout;
    /**
     * The view drawn into the saved image on Next, together with everything it draws.
     */
    private FrameLayout imageContainer;
    private ImageView originalImage;
    /**
     * Holds EditorState.compareBitmap. It is visible only while the compare button is pressed.
     */
    private ImageView compareImage;
    private ImageView cropButton,rotateButton,adjustButton,autoButton,drawButton,effectButton,frameButton,
            stickerButton,textButton,backButton,nextButton,undoButton,redoButton,compareButton;
    private LinearLayout bottomBar;
    /**
     * Reference to this screen, used as the context for the media scan in saveBitmap.
     */
    Activity activity = this;

    /**
     * Order matters. Stickers are locked before the container is drawn, the capture is trimmed and
     * written to disk, and only then is the ad shown. The preview opens only from the ad's close
     * callback, and not at all if the file could not be written.
     */
    private void saveAndOpenPreview() {
        stickerView.setLocked(true);
        EditorState.savedBitmap = captureView(imageContainer);
        EditorState.savedBitmap = this.trimTransparent(EditorState.savedBitmap);
        if (!saveBitmap(EditorState.savedBitmap)) {
            return;
        }
        AdManager.showInterstitial(MANLHDP_DC_Activity_Edit.this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                // Set before startActivity, so the value is already in place when the preview
                // screen is created.
                EditorState.mode = 101;
                Intent intent = new Intent(MANLHDP_DC_Activity_Edit.this, MANLHDP_FM_Save_PreViewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Finds the nine tool icons and sends each click to this activity's onClick, which records the
     * bitmap size and dispatches by view id in openTool. It also finds bottomBar, which onCreate
     * shows or hides.
     */
    private void bindToolButtons() {
        bottomBar = findViewById(R.id.lll_Crop);

        cropButton = findViewById(R.id.ll_Crop);
        cropButton.setOnClickListener(this);

        rotateButton = findViewById(R.id.ll_Rotate);
        rotateButton.setOnClickListener(this);

        adjustButton = findViewById(R.id.ds_ll_Adjust);
        adjustButton.setOnClickListener(this);

        autoButton = findViewById(R.id.ll_Auto_Contrast);
        autoButton.setOnClickListener(this);

        drawButton = findViewById(R.id.ds_ll_Draw);
        drawButton.setOnClickListener(this);

        effectButton = findViewById(R.id.ll_Effect);
        effectButton.setOnClickListener(this);

        frameButton = findViewById(R.id.ll_Frame);
        frameButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.ll_Sticker);
        stickerButton.setOnClickListener(this);

        textButton = findViewById(R.id.ll_Text);
        textButton.setOnClickListener(this);
    }

    /**
     * Back only finishes this screen, so it skips the exit ad that onBackPressed shows. Next goes
     * through onClick and openTool to saveAndOpenPreview. Undo and redo call the history methods
     * directly.
     */
    private void bindTopButtons() {
        backButton = findViewById(R.id.editing_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        nextButton = findViewById(R.id.editing_Next);
        nextButton.setOnClickListener(this);

        undoButton = findViewById(R.id.ds_undo);
        undoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MANLHDP_DC_Activity_Edit.this.undo();
            }
        });
        redoButton = findViewById(R.id.ds_redo);
        redoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MANLHDP_DC_Activity_Edit.this.redo();
            }
        });
    }

    /**
     * Must run after currentBitmap has been set, because both image views are filled here and
     * mainLayout is sized from the drawable that results.
     */
    private void initViews() {
        bindTopButtons();
        imageContainer = findViewById(R.id.ds_fl_Image_Container);
        originalImage = findViewById(R.id.iv_Original_Image);
        originalImage.setImageBitmap(currentBitmap);
        compareImage = findViewById(R.id.iv_CompareImage);
        compareImage.setImageBitmap(EditorState.compareBitmap);

        compareButton = findViewById(R.id.iv_Compare);
        otherLayout = findViewById(R.id.rel_other);
        mainLayout = findViewById(R.id.rel_main);
        stickerView = findViewById(R.id.sticker_layout);
        // Stickers start out editable and respond to touch. Every listener callback is empty, so
        // sticker events change no state on this screen.
        stickerView.setLocked(false);
        stickerView.setInteractive(true);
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
            public void onStickerTouchedDown(StickerItem sticker) {
            }

            @Override
            public void onStickerZoomFinished(StickerItem sticker) {
            }

            @Override
            public void onStickerFlipped(StickerItem sticker) {
            }

            @Override
            public void onStickerRotated(StickerItem sticker) {
            }
        });
        textCrop = findViewById(R.id.t_crop);
        textRotate = findViewById(R.id.t_rotate);
        textAdjust = findViewById(R.id.t_adjust);
        textAuto = findViewById(R.id.t_auto);
        textDraw = findViewById(R.id.t_draw);
        textEffect = findViewById(R.id.t_effect);
        textFrame = findViewById(R.id.t_frame);
        textSticker = findViewById(R.id.t_sticker);
        textText = findViewById(R.id.t_text);
        // Sizes mainLayout to the intrinsic size of the drawable that was just set from
        // currentBitmap, centred in its parent, so the overlay box matches the picture and not the
        // whole screen.
        Drawable bitmapDrawable = this.originalImage.getDrawable();
        int drawableWidth = bitmapDrawable.getIntrinsicWidth();
        int drawableHeight = bitmapDrawable.getIntrinsicHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(drawableWidth, drawableHeight);
        params.gravity = Gravity.CENTER;
        mainLayout.setLayoutParams(params);
        otherLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the unlock happens in passing
                // and other handlers still see the touch.
                stickerView.setLocked(false);
                return false;
            }
        });
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes nothing, so touches on the image area pass on unchanged.
                return false;
            }
        });
        // Shows the unedited image while the compare button is held down
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                // ACTION_DOWN must return true, or the matching ACTION_UP (or ACTION_CANCEL, when
                // the gesture is taken away) is never delivered and the compare image stays visible.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MANLHDP_DC_Activity_Edit.this.compareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        MANLHDP_DC_Activity_Edit.this.compareImage.setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // The tool buttons are bound last. onCreate uses bottomBar, which is set here, right after
        // initViews returns.
        this.bindToolButtons();
    }

    /**
     * Maps a clicked view to a tool screen. Each tool case first clears every highlight, then
     * highlights its own icon and label and picks a request code for onActivityResult: 1 rotate, 2
     * adjust, 3 auto contrast, 4 draw, 5 effect, 6 frame, 7 sticker, 8 text, 9 crop. Next saves
     * instead of opening a tool, and an unknown id does nothing.
     */
    private void openTool(View view) {
        Intent intent;
        int requestCode;
        switch (view.getId()) {
            case R.id.ds_ll_Adjust:
                this.resetToolHighlights();
                adjustButton.setImageResource(R.drawable.manlhdp_adjust_selct);
                textAdjust.setTextColor(getResources().getColor(R.color.select));
                intent = new Intent(this, MANLHDP_DC_Activity_Adjust.class);
                requestCode = 2;
                break;
            case R.id.ds_ll_Draw:
                this.resetToolHighlights();
                drawButton.setImageResource(R.drawable.manlhdp_draw_select);
                textDraw.setTextColor(getResources().getColor(R.color.select));
                intent = new Intent(this, MANLHDP_DC_Activity_Draw.class);
                requestCode = 4;
                break;
            case R.id.editing_Next:
                this.saveAndOpenPreview();
                return;
            case R.id.ll_Auto_Contrast:
                this.resetToolHighlights();
                autoButton.setImageResource(R.drawable.manlhdp_auto_select);
                textAuto.setTextColor(getResources().getColor(R.color.select));
                intent = new Intent(this, MANLHDP_DC_Activity_AutoContrast.class);
                requestCode = 3;
                break;
            case R.id.ll_Crop:
                this.resetToolHighlights();
                cropButton.setImageResource(R.drawable.manlhdp_crop_select);
                textCrop.setTextColor(getResources().getColor(R.color.select));
                intent = new Intent(this, MANLHDP_DC_Activity_Crop.class);
                requestCode = 9;
                break;
            case R.id.ll_Effect:
                this.resetToolHighlights();
                effectButton.setImageResource(R.drawable.manlhdp_effect_selct);
                textEffect.setTextColor(getResources().getColor(R.color.select));
                intent = new Intent(this, MANLHDP_DC_Activity_Effect.class);
                requestCode = 5;
                break;
            case R.id.ll_Frame:
                this.resetToolHighlights();
                frameButton.setImageResource(R.drawable.manlhdp_frame_selct);
                textFrame.setTextColor(getResources().getColor(R.color.select));
                intent = new Intent(this, MANLHDP_DC_Activity_Frame.class);
                requestCode = 6;
                break;
            case R.id.ll_Rotate:
                this.resetToolHighlights();
                rotateButton.setImageResource(R.drawable.manlhdp_rotate_select);
                textRotate.setTextColor(getResources().getColor(R.color.select));
                intent = new Intent(this, MANLHDP_DC_Activity_Rotate.class);
                requestCode = 1;
                break;
            case R.id.ll_Sticker:
                this.resetToolHighlights();
                stickerButton.setImageResource(R.drawable.manlhdp__sticker_select);
                textSticker.setTextColor(getResources().getColor(R.color.select));
                intent = new Intent(this, MANLHDP_FM_CatStickerActivity.class);
                requestCode = 7;
                break;
            case R.id.ll_Text:
                this.resetToolHighlights();
                // Set only for the text tool, and before its launch, so the flag is in place when
                // that screen starts.
                EditorState.sourceScreen = 103;
                textButton.setImageResource(R.drawable.manlhdp_text_select);
                textText.setTextColor(getResources().getColor(R.color.select));
                intent = new Intent(this, MANLHDP_DC_Text_activity.class);
                requestCode = 8;
                break;
            default:
                return;
        }
        // Started for a result, so that on return onActivityResult receives the request code
        // chosen above.
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * Blocking fetch on the calling thread. Returns null on IOException, and also when the stream
     * does not decode to an image. The stream is closed and the connection let go either way.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            try (InputStream in = urlConnection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. A new bitmap starts fully
     * transparent, so any area the view leaves undrawn keeps alpha 0 and trimTransparent can cut
     * it away. A view with zero width or height makes createBitmap throw.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns all nine icons and labels to their unselected look, so after openTool only the
     * chosen tool is highlighted.
     */
    private void resetToolHighlights() {
        cropButton.setImageResource(R.drawable.manlhdp_crop_un);
        rotateButton.setImageResource(R.drawable.manlhdp_rotate_un);
        adjustButton.setImageResource(R.drawable.manlhdp_adjust_un);
        autoButton.setImageResource(R.drawable.manlhdp_auto_un);
        drawButton.setImageResource(R.drawable.manlhdp_draw_un);
        effectButton.setImageResource(R.drawable.manlhdp_effect_un);
        frameButton.setImageResource(R.drawable.manlhdp_frame_un);
        stickerButton.setImageResource(R.drawable.manlhdp_sticker_un);
        textButton.setImageResource(R.drawable.manlhdp_text_un);
        textCrop.setTextColor(getResources().getColor(R.color.text_color));
        textRotate.setTextColor(getResources().getColor(R.color.text_color));
        textAdjust.setTextColor(getResources().getColor(R.color.text_color));
        textAuto.setTextColor(getResources().getColor(R.color.text_color));
        textDraw.setTextColor(getResources().getColor(R.color.text_color));
        textEffect.setTextColor(getResources().getColor(R.color.text_color));
        textFrame.setTextColor(getResources().getColor(R.color.text_color));
        textSticker.setTextColor(getResources().getColor(R.color.text_color));
        textText.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Moves the newest redo entry onto the top of undoStack and shows it. For example, undo [A,B]
     * and redo [C] become undo [A,B,C] and redo [], and C is shown.
     */
    private void redo() {
        if (MANLHDP_DC_Activity_Edit.redoStack.size() == 0) {
            Toast.makeText(this, "No Task to redo", Toast.LENGTH_SHORT).show();
            return;
        }
        // The entry is added before it is removed, so index size minus one still points at the
        // same element in both calls.
        MANLHDP_DC_Activity_Edit.undoStack.add(MANLHDP_DC_Activity_Edit.redoStack.get(redoStack.size() - 1));
        MANLHDP_DC_Activity_Edit.redoStack.remove(redoStack.size() - 1);
        MANLHDP_DC_Activity_Edit.currentBitmap = MANLHDP_DC_Activity_Edit.undoStack.get(undoStack.size() - 1);
        this.originalImage.setImageBitmap(MANLHDP_DC_Activity_Edit.currentBitmap);
    }

    /**
     * One PNG per second, named with the yyyyMMdd_HHmmss pattern. Two saves within the same second
     * use the same file name. On a write error the user is told, nothing is published and false
     * is returned.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        // Builds the folder path, the app's name under the shared Pictures directory, with a
        // trailing separator. mkdir then creates only that last folder.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() +
                File.separator +
                getResources().getString(R.string.app_name) +
                File.separator;

        File file = new File(dirPath, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        File dir = new File(dirPath);

        if (!dir.exists()) {
            dir.mkdir();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // compress returning false is turned into an IOException, so a refused encode takes
            // the same toast-and-false path as a failed write.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                throw new IOException("PNG not written");
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The path is recorded only after a successful write, so EditedImageStore.path always
        // names a file that was written.
        EditedImageStore.path = file.getAbsolutePath();
        // Asks the media scanner to index the new file. The completion callback does nothing, and
        // the method returns without waiting for it.
        MediaScannerConnection.scanFile(this.activity, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return true;
    }

    /**
     * A size of 1 means only the original, put in by onCreate, is left. For example, undo [A,B,C]
     * becomes [A,B], C is added to redoStack, and B is shown.
     */
    private void undo() {
        if (MANLHDP_DC_Activity_Edit.undoStack.size() == 1) {
            Toast.makeText(this, "No Task to undo", Toast.LENGTH_SHORT).show();
            return;
        }
        redoStack.add(MANLHDP_DC_Activity_Edit.undoStack.get(MANLHDP_DC_Activity_Edit.undoStack.size() - 1));
        MANLHDP_DC_Activity_Edit.undoStack.remove(MANLHDP_DC_Activity_Edit.undoStack.size() - 1);
        if (MANLHDP_DC_Activity_Edit.undoStack.size() == 1) {
            // When only the original remains, EditorState.compareBitmap is shown. onCreate put
            // that same object in as entry 0.
            MANLHDP_DC_Activity_Edit.currentBitmap = EditorState.compareBitmap;
        } else {
            MANLHDP_DC_Activity_Edit.currentBitmap = MANLHDP_DC_Activity_Edit.undoStack.get(undoStack.size() - 1);
        }
        this.originalImage.setImageBitmap(MANLHDP_DC_Activity_Edit.currentBitmap);
    }

    // Crops the bitmap to the bounding box of its non-transparent pixels; null if all are transparent
    Bitmap trimTransparent(Bitmap img) {
        int w = img.getWidth();
        int h = img.getHeight();
        // The bounds start out inverted (left at w, right at -1, top at h, bottom at -1), so the
        // first opaque pixel sets them all. If they are left untouched, the check below fails and
        // no pixel was found.
        int left = w;
        int bottom = -1;
        int top = h;
        int right = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Alpha is the top byte of the ARGB int, and any value above 0 counts, so even
                // faint pixels are kept. For example, opaque pixels only at (3,5) and (7,9) give
                // left 3, right 7, top 5 and bottom 9, which is a 5 by 5 crop starting at (3,5).
                if (((img.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        if (right >= left && bottom >= top) {
            // Adding 1 makes the size inclusive of both edge pixels. A single opaque pixel gives a
            // 1 by 1 bitmap.
            return Bitmap.createBitmap(img, left, top, (right - left) + 1, (bottom - top) + 1);
        }
        return null;
    }

    /**
     * The request codes match the ones set in openTool. For every tool except stickers, a new
     * currentBitmap left by the tool's Next is pushed as a new history entry. The tools set no
     * result code; one left by Back or Cancel leaves currentBitmap as it was and adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
                // The reference check relies on onCreate having seeded undoStack, so it is never
                // empty here. If the tool left the same object as the top entry, no history entry
                // is added.
                if (MANLHDP_DC_Activity_Edit.currentBitmap == MANLHDP_DC_Activity_Edit.undoStack.get(undoStack.size() - 1)) {
                    return;
                }
                // The pushed entry is then shown. redoStack is left as it is.
                MANLHDP_DC_Activity_Edit.undoStack.add(MANLHDP_DC_Activity_Edit.currentBitmap);
                this.originalImage.setImageBitmap(MANLHDP_DC_Activity_Edit.currentBitmap);
                return;
            // Sticker picker: only a pick (RESULT_OK) counts. The bitmap is fetched off the main
            // thread from the URL the picker left in its static field, then wrapped as a sticker
            // on the main thread. downloadBitmap gives null if the connection or read throws
            // IOException, and a sticker without a bitmap is not added.
            case 7:
                if (resultCode != RESULT_OK) {
                    return;
                }
                new Thread(new Runnable() {
                    public void run() {
                        // The URL is read from the picker's static field on the worker thread,
                        // after the picker has returned.
                        final Bitmap sticker = downloadBitmap(MANLHDP_FM_CatStickerActivity.selectedSticker);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The view is changed only on the main thread, after the blocking
                                // download has finished.
                                stickerView.addSticker(new BitmapSticker(new BitmapDrawable(sticker)));
                            }
                        });
                    }
                }).start();
                return;
            default:
                return;
        }
    }

    /**
     * super is not called, so this screen stays open until the ad's callback starts the start
     * screen and finishes it. An exception or OutOfMemoryError from showing the ad is swallowed,
     * and the press then has no effect.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showExitAd(MANLHDP_DC_Activity_Edit.this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(MANLHDP_DC_Activity_Edit.this, MANLHDP_Start_Activity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Records the size of currentBitmap in EditorState before any tool opens, Next included, so
     * the size reflects the latest history entry.
     */
    @Override
    public void onClick(View view) {
        EditorState.bitmapHeight = currentBitmap.getHeight();
        EditorState.bitmapWidth = currentBitmap.getWidth();
        openTool(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_dc_activity_editing);

        // The native ad is requested only when AdAvailability allows it, and it is placed in the
        // layout's small ad slot.
        if (AdAvailability.isAvailable(MANLHDP_DC_Activity_Edit.this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        try {

            // The history is static, so entries left by an earlier instance are cleared first. It
            // is then seeded with a single entry, the original image, which is also the starting
            // currentBitmap.
            MANLHDP_DC_Activity_Edit.currentBitmap = EditorState.compareBitmap;
            MANLHDP_DC_Activity_Edit.undoStack.clear();
            MANLHDP_DC_Activity_Edit.redoStack.clear();
            MANLHDP_DC_Activity_Edit.undoStack.add(MANLHDP_DC_Activity_Edit.currentBitmap);

            this.initViews();

            // EditorState.showToolbar decides whether the tool bar is shown at all.
            if (EditorState.showToolbar) {
                this.bottomBar.setVisibility(View.VISIBLE);
            } else {
                this.bottomBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlocks the stickers on every return to this screen, including after saveAndOpenPreview
        // locked them for the capture.
        stickerView.setLocked(false);
    }

}
