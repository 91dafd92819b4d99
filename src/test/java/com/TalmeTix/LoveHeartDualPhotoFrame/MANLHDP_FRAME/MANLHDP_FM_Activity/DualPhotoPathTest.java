/*
 * Robolectric tests that drive the landscape two-photo editor and the screens after it against
 * ServerStandIn. They cover the frame strip, loaded from the server or from bundled drawables,
 * with download, view and like counting. They also cover two gallery photos cropped and captured,
 * touch move, zoom and delete, then sticker, text, filter, save and preview. Each screen is built
 * with an ActivityController in try-with-resources and driven by clicks and synthetic touches.
 * Results pass between screens through receiveResult and through static fields such as
 * AdCounter.croppedBitmap, editedBitmap, savedBitmap and EditedImageStore.path. Background work is
 * awaited with waitUntil, which sleeps and then idles the main looper.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenDriver.click;
import static testsupport.ScreenDriver.cutDownloadThenRetry;
import static testsupport.ScreenDriver.countPixels;
import static testsupport.ScreenDriver.idle;
import static testsupport.ScreenDriver.render;
import static testsupport.ScreenDriver.solid;
import static testsupport.ScreenDriver.startPicasso;
import static testsupport.ScreenDriver.tapRecyclerItem;
import static testsupport.ScreenDriver.writePng;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Activity_CropImage;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Text_activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_photo.MANLHDP_FM_PhotoSortrView;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.core.ListStore;
import editor.EditedImageStore;
import testsupport.OnePhotoMediaStore;
import testsupport.ServerStandIn;
import utils.AdCounter;

/** The dual-photo path: landscape editor, its crop, the sticker/text screen, filter and save preview. */
@RunWith(RobolectricTestRunner.class)
public class DualPhotoPathTest {

    /**
     * Folder with the frame images of category 29; the first test decodes 2902.png from it to
     * learn the colour the editor must show once that frame is downloaded.
     */
    private static final File DUAL = new File("stubs/server/data/lists/4/29_Dual");
    /**
     * Pixel colour the sticker test counts to tell whether the picked sticker was drawn, first in
     * the rendered frame and then in the saved file.
     */
    private static final int STICKER = Color.rgb(220, 20, 60);

    /**
     * These are static fields that outlive a single test, so each one the editor reads is set
     * again before every test rather than left to whatever the previous test wrote.
     */
    @Before
    public void asTheDualListLeavesIt() {
        // Reset first so the counts the tests assert, such as one view or one download of 2902,
        // come only from this test's requests.
        ServerStandIn.reset();
        MANLHDP_Splash_Activity.baseUrl = ServerStandIn.url();
        AdCounter.categorySource = "festicat";
        // The first test checks that the strip's request carries this value as cat_id.
        AdCounter.categoryId = "29";
        // The frame lists leave 100 (crop goes on to the next editor); the editor needs the crop back.
        AdCounter.photoType = 100;
        // The gallery photo comes with a file path by default; the save test turns this off for
        // its second pick.
        OnePhotoMediaStore.withPath = true;
        startPicasso("dual.picasso");
        // The device id the server counts likes by.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dual-device");
    }

    /**
     * Several tests stop ServerStandIn to simulate an outage, so it is started again here to keep
     * the next test from beginning with it down.
     */
    @After
    public void serverBack() {
        ServerStandIn.start();
    }

    // --- Jobs ---

    @Test
    public void onlineEditorShowsTheListsFrameAndAStripTapDownloadsShowsAndCountsAServerFrame() throws Exception {
        // A solid green 40x30 file as the frame shown before any strip tap, so a green corner
        // proves the editor loaded it.
        app.net.AppConfig.logoUri = Uri.fromFile(png("listframe.png", 40, 30, Color.GREEN));
        try (ActivityController<MANLHDP_FM_LAND_ImageEdit_act> c = openEditor("online")) {
            MANLHDP_FM_LAND_ImageEdit_act ie = c.get();
            ImageView frame = ie.findViewById(R.id.imageView);
            RecyclerView strip = ie.findViewById(R.id.recyclerViewFrame);
            // Both conditions are needed: the first frame is shown, and the strip holds the list's
            // two frames, 2901 and 2902.
            waitUntil(() -> corner(frame) == Color.GREEN && itemCount(strip) == 2);
            assertEquals("29", ServerStandIn.lastRequest().get("cat_id"));
            tapRecyclerItem(strip, 1);
            // Tapping a row must not change the strip itself; it still has two children.
            assertEquals(2, strip.getChildCount());
            // The colour at (1, 1) of the served file is what corner(frame) should read once the
            // tapped frame is displayed.
            int served = BitmapFactory.decodeFile(new File(DUAL, "2902.png").getPath()).getPixel(1, 1);
            // The view is counted by a separate request, so it is awaited together with the
            // displayed frame rather than checked once.
            waitUntil(() -> corner(frame) == served && ServerStandIn.views("2902") == 1);
            assertEquals(1, ServerStandIn.downloads("2902"));
            // A server frame gets the like button; the bundled frames in the offline test leave it
            // GONE.
            assertEquals(View.VISIBLE, ie.findViewById(R.id.layfav).getVisibility());
        }
    }

    @Test
    public void aDownloadCutOffPartWayLeavesNoFileAndTheNextTapDownloadsAgain() throws Exception {
        try (ActivityController<MANLHDP_FM_LAND_ImageEdit_act> c = openEditor("online")) {
            MANLHDP_FM_LAND_ImageEdit_act ie = c.get();
            RecyclerView strip = ie.findViewById(R.id.recyclerViewFrame);
            // Waiting for endOfList keeps later page loads from sending requests while the
            // download is cut and retried.
            waitUntil(() -> itemCount(strip) == 2 && ie.endOfList); // the last, empty page is in
            // Downloaded frames are stored under the app's Files folder on external storage, named
            // by frame id, so 2901 lands in 2901.png there.
            cutDownloadThenRetry(strip, new File(Environment.getExternalStorageDirectory() + "/Android/data/" + ie.getPackageName() + "/Files/2901.png"), "2901");
        }
    }

    @Test
    public void likeTogglesTheFramesCountAndIconOnceAndAFailedLikeClosesItsDialog() throws Exception {
        try (ActivityController<MANLHDP_FM_LAND_ImageEdit_act> c = openEditor("online")) {
            MANLHDP_FM_LAND_ImageEdit_act ie = c.get();
            RecyclerView strip = ie.findViewById(R.id.recyclerViewFrame);
            waitUntil(() -> itemCount(strip) == 2);
            tapRecyclerItem(strip, 0);
            waitUntil(() -> ServerStandIn.views("2901") == 1);
            TextView count = ie.findViewById(R.id.blike_tx);
            ImageView icon = ie.findViewById(R.id.blike);
            // The tap on frame 2901 and its view count come first, so the like count starts from
            // the server's 0.
            assertEquals("0", count.getText().toString());

            // First click likes: the label, the server count and the filled icon must all move
            // together, and only once.
            click(ie, R.id.layfav);
            waitUntil(() -> "1".equals(count.getText().toString()));
            assertEquals(1, ServerStandIn.likes("2901"));
            assertEquals(R.drawable.manlhdp_likefill, shadowOf(icon.getDrawable()).getCreatedFromResId());
            // The shared list holds the strip's items once.
            assertEquals(2, ListStore.getInstance().getRecentItems().size());
            // The progress dialog shown for the like request is closed again after a success.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // A second click on the same frame unlikes it, taking the count back to 0 and the icon
            // back to the outline drawable.
            click(ie, R.id.layfav);
            waitUntil(() -> "0".equals(count.getText().toString()));
            assertEquals(0, ServerStandIn.likes("2901"));
            assertEquals(R.drawable.manlhdp_like, shadowOf(icon.getDrawable()).getCreatedFromResId());

            // With the server down, a like must still close its dialog and leave the count at "0".
            ServerStandIn.stop();
            click(ie, R.id.layfav);
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("0", count.getText().toString());
        }
    }

    @Test
    public void offlineAndServerDownTheStripHoldsTheBundledFramesAndATapShowsOne() throws Exception {
        // The drawables the editor falls back to; their count is the strip length expected in both
        // halves of this test.
        int[] frames = MANLHDP_FM_Frame_Activity.bookFrameDrawables;
        try (ActivityController<MANLHDP_FM_LAND_ImageEdit_act> c = openEditor("offline")) {
            MANLHDP_FM_LAND_ImageEdit_act ie = c.get();
            RecyclerView strip = ie.findViewById(R.id.recyclerViewFrame);
            ImageView frame = ie.findViewById(R.id.imageView);
            // In offline mode the strip is filled during setup, so no wait is needed, and the
            // first bundled frame is already displayed.
            assertEquals(frames.length, itemCount(strip));
            assertEquals(resourceCorner(ie, frames[0]), corner(frame));
            tapRecyclerItem(strip, 3);
            assertEquals(resourceCorner(ie, frames[3]), corner(frame));
            // Offline mode never asks the server for the dual list.
            assertEquals(0, ServerStandIn.requests("get_image_quotes_cat_id4"));
        }
        ServerStandIn.stop();
        // Online with the server stopped, the load fails in the background and the strip ends with
        // the same bundled frames, hence the wait.
        try (ActivityController<MANLHDP_FM_LAND_ImageEdit_act> c = openEditor("online")) {
            MANLHDP_FM_LAND_ImageEdit_act ie = c.get();
            RecyclerView strip = ie.findViewById(R.id.recyclerViewFrame);
            waitUntil(() -> itemCount(strip) == frames.length);
            tapRecyclerItem(strip, 2);
            assertEquals(resourceCorner(ie, frames[2]), corner(ie.findViewById(R.id.imageView)));
            // Bundled frames have no server-side likes, so the like button is hidden.
            assertEquals(View.GONE, ie.findViewById(R.id.layfav).getVisibility());
        }
    }

    @Test
    public void galleryPhotosComeBackCroppedAndSaveWithTwoCapturesThemIntoTheStickerScreen() throws Exception {
        try (ActivityController<MANLHDP_FM_LAND_ImageEdit_act> c = openEditor("offline")) {
            MANLHDP_FM_LAND_ImageEdit_act ie = c.get();
            // pickAndCrop leaves the cropped bitmap in AdCounter.croppedBitmap, which the next
            // assertion reads.
            pickAndCrop(ie, Color.RED);
            // The 1:1 crop of the 40x30 photo.
            assertEquals(30, AdCounter.croppedBitmap.getWidth());
            // Saving with only one photo shows the toast and starts nothing, which is why
            // pickAndCrop clears started activities.
            click(ie, R.id.laySaveImage);
            assertEquals("Choose at least 2 images.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(ie).getNextStartedActivity());

            // The second photo from a provider that gives no file path.
            OnePhotoMediaStore.withPath = false;
            pickAndCrop(ie, Color.BLUE);
            View capture = ie.findViewById(R.id.layCapture);
            // The capture area's size is read before saving so the captured bitmap can be checked
            // against it.
            int w = capture.getWidth(), h = capture.getHeight();
            click(ie, R.id.laySaveImage);
            Intent next = shadowOf(ie).getNextStartedActivity();
            assertEquals(MANLHDP_FM_LAND_Sticker_text_act.class.getName(), next.getComponent().getClassName());
            // The editor hands the capture to the next screen through this static field, not
            // through the intent.
            Bitmap shot = MANLHDP_FM_LAND_ImageEdit_act.editedBitmap;
            assertEquals(w, shot.getWidth());
            // The area is taller than wide: the first photo fills the top half, the second the bottom.
            assertEquals(Color.RED, shot.getPixel(w / 2, h / 4));
            assertEquals(Color.BLUE, shot.getPixel(w / 2, 3 * h / 4));
            // Built from the editor's own intent, the sticker screen must show that very bitmap
            // object, as assertSame checks.
            try (ActivityController<MANLHDP_FM_LAND_Sticker_text_act> s =
                         Robolectric.buildActivity(MANLHDP_FM_LAND_Sticker_text_act.class, next).setup()) {
                ImageView shown = s.get().findViewById(R.id.main_img);
                assertSame(shot, ((BitmapDrawable) shown.getDrawable()).getBitmap());
            }
        }
    }

    @Test
    public void photosMoveAndZoomByTouchAndDeleteRemovesTheSelectedOne() throws Exception {
        try (ActivityController<MANLHDP_FM_LAND_ImageEdit_act> c = openEditor("offline")) {
            MANLHDP_FM_LAND_ImageEdit_act ie = c.get();
            // Red is picked first and blue second, so blue is the last-added photo that the touch
            // below lands on.
            pickAndCrop(ie, Color.RED);
            pickAndCrop(ie, Color.BLUE);
            View capture = ie.findViewById(R.id.layCapture);
            int w = capture.getWidth(), h = capture.getHeight();
            // The blue square (h/2 a side) under the bottom half's centre; the frame above lets the touch through.
            int x = w / 2, y = 3 * h / 4, side = h / 2;
            // A single-finger drag of side/4 to the right moves the blue square's right edge from
            // x + side/2 to x + 3side/4.
            drag(capture, x, y, x + side / 4, y);
            // After the drag, x + 5side/8 lies inside the moved square, and x - 3side/8 lies left
            // of its new left edge at x - side/4.
            assertEquals(Color.BLUE, render(capture).getPixel(x + side / 2 + side / 8, y));
            assertTrue(Color.BLUE != render(capture).getPixel(x - side / 2 + side / 8, y));
            // Both fingers start 10 px off the square's new centre and end 30 px off it, spreading
            // them threefold. Afterwards the square covers x - side/2, which it did not cover
            // after the drag alone.
            pinch(capture, x + side / 4, y, 10, 30);
            assertEquals(Color.BLUE, render(capture).getPixel(x - side / 2, y));

            // Remove deletes the photo last touched, here the blue one, leaving the red one in the
            // top half and one entry in imageList.
            click(ie, R.id.layRemove);
            assertEquals(1, MANLHDP_FM_PhotoSortrView.imageList.size());
            assertTrue(Color.BLUE != render(capture).getPixel(x, y));
            assertEquals(Color.RED, render(capture).getPixel(x, h / 4));
        }
    }

    @Test
    public void stickerScreenAddsAPickedStickerAndTextAndDoneSavesThroughTheFilterIntoThePreview() throws Exception {
        // The editor is skipped: a yellow 80x60 bitmap is put straight into the static field the
        // sticker screen reads.
        Bitmap shot = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.YELLOW);
        MANLHDP_FM_LAND_ImageEdit_act.editedBitmap = shot;
        EditedImageStore.requestCode = 101;
        // positionsave travels unchanged from this screen to the filter intent, where it is
        // asserted as 1.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MANLHDP_FM_LAND_Sticker_text_act.class).putExtra("positionsave", 1);
        try (ActivityController<MANLHDP_FM_LAND_Sticker_text_act> c = Robolectric.buildActivity(MANLHDP_FM_LAND_Sticker_text_act.class, open).setup()) {
            MANLHDP_FM_LAND_Sticker_text_act lst = c.get();
            View frame = lst.findViewById(R.id.save_frsame);
            click(lst, R.id.rlsticker);
            // The sticker button opens the picker for a result with request code 200.
            IntentForResult toPicker = shadowOf(lst).getNextStartedActivityForResult();
            assertEquals(200, toPicker.requestCode);
            try (ActivityController<MANLHDP_FM_CatStickerActivity> p = Robolectric.buildActivity(MANLHDP_FM_CatStickerActivity.class, toPicker.intent).setup()) {
                RecyclerView grid = p.get().findViewById(R.id.recyclerView_img);
                // The picker's grid is loaded from the server and holds three stickers here.
                waitUntil(() -> itemCount(grid) == 3);
                tapRecyclerItem(grid, 0);
                // The picker's result is delivered to the sticker screen by hand, as the system
                // would on return.
                shadowOf(lst).receiveResult(toPicker.intent, shadowOf(p.get()).getResultCode(), shadowOf(p.get()).getResultIntent());
            }
            // Fetched off the main thread, so nothing is added before the main looper runs again.
            assertEquals(0, countPixels(render(frame), STICKER));
            waitUntil(() -> countPixels(render(frame), STICKER) > 0);

            click(lst, R.id.rltext);
            IntentForResult toText = shadowOf(lst).getNextStartedActivityForResult();
            // The text button uses request code 8, a different one from the sticker picker's.
            assertEquals(8, toText.requestCode);
            try (ActivityController<MANLHDP_DC_Text_activity> t = Robolectric.buildActivity(MANLHDP_DC_Text_activity.class, toText.intent).setup()) {
                // Open the keyboard, type W, confirm, and press next; the text screen returns no
                // data intent, so null is delivered.
                click(t.get(), R.id.lll_keyboard);
                EditText input = t.get().findViewById(R.id.add_editetx);
                input.setText("W");
                click(t.get(), R.id.keyboard_done);
                click(t.get(), R.id.text_Next);
                shadowOf(lst).receiveResult(toText.intent, shadowOf(t.get()).getResultCode(), null);
            }
            idle();
            // The text screen leaves its rendered image in a static field, and the sticker screen
            // must show that exact bitmap.
            Bitmap withText = MANLHDP_DC_Text_activity.resultBitmap;
            assertSame(withText, ((BitmapDrawable) ((ImageView) lst.findViewById(R.id.main_img)).getDrawable()).getBitmap());
            // Some pixels are no longer yellow, so the text was drawn on the image.
            assertTrue(countPixels(withText, Color.YELLOW) < withText.getWidth() * withText.getHeight());

            // Done hands the image with sticker and text to the filter screen through savedBitmap,
            // carrying positionsave along.
            click(lst, R.id.done_icon);
            Intent toFilter = shadowOf(lst).getNextStartedActivity();
            assertEquals(MANLHDP_FM_Filter_activity.class.getName(), toFilter.getComponent().getClassName());
            assertEquals(1, toFilter.getIntExtra("positionsave", -1));
            try (ActivityController<MANLHDP_FM_Filter_activity> f = Robolectric.buildActivity(MANLHDP_FM_Filter_activity.class, toFilter).setup()) {
                Bitmap saved = MANLHDP_FM_LAND_Sticker_text_act.savedBitmap;
                assertSame(saved, ((BitmapDrawable) ((ImageView) f.get().findViewById(R.id.filterImage)).getDrawable()).getBitmap());
                // Saving writes a file at EditedImageStore.path and starts the preview; the file
                // must keep the saved width and still contain sticker pixels.
                click(f.get(), R.id.btn_save);
                Intent toPreview = shadowOf(f.get()).getNextStartedActivity();
                assertEquals(MANLHDP_FM_Save_PreViewActivity.class.getName(), toPreview.getComponent().getClassName());
                Bitmap file = BitmapFactory.decodeFile(EditedImageStore.path);
                assertEquals(saved.getWidth(), file.getWidth());
                assertTrue(countPixels(file, STICKER) > 0);
                try (ActivityController<MANLHDP_FM_Save_PreViewActivity> v = Robolectric.buildActivity(MANLHDP_FM_Save_PreViewActivity.class, toPreview).setup()) {
                    ImageView preview = v.get().findViewById(R.id.PreviewImagView);
                    // The preview shows an image as wide as the written file.
                    assertEquals(file.getWidth(), ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
                }
            }
        }
    }

    // --- Helpers ---

    private static ActivityController<MANLHDP_FM_LAND_ImageEdit_act> openEditor(String type) {
        // type selects the frame source: "online" asks ServerStandIn, "offline" uses the bundled
        // drawables; position 0 picks the first frame.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MANLHDP_FM_LAND_ImageEdit_act.class)
                .putExtra("type", type).putExtra("position", 0);
        return Robolectric.buildActivity(MANLHDP_FM_LAND_ImageEdit_act.class, intent).setup();
    }

    /** Gallery tab, "Choose From Gallery", a 40x30 photo picked, cropped 1:1 and handed back. */
    private static void pickAndCrop(MANLHDP_FM_LAND_ImageEdit_act ie, int colour) throws Exception {
        click(ie, R.id.layPickImage);
        // Item 0 of the source dialog is the gallery choice, which starts an ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        IntentForResult pick = shadowOf(ie).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // galleryPhoto may change withPath, so the value the test chose is saved and put back
        // before the pick is answered.
        boolean withPath = OnePhotoMediaStore.withPath;
        Uri photo = OnePhotoMediaStore.galleryPhoto(colour);
        OnePhotoMediaStore.withPath = withPath;
        shadowOf(ie).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
        // Answering the pick makes the editor start its crop screen for a result.
        IntentForResult crop = shadowOf(ie).getNextStartedActivityForResult();
        assertEquals(MANLHDP_DC_Activity_CropImage.class.getName(), crop.intent.getComponent().getClassName());
        try (ActivityController<MANLHDP_DC_Activity_CropImage> cc = Robolectric.buildActivity(MANLHDP_DC_Activity_CropImage.class, crop.intent).setup()) {
            // The 1:1 ratio, then done. A 40x30 photo becomes 30x30, and the crop screen returns
            // with no data intent.
            click(cc.get(), R.id.lll_1_1);
            click(cc.get(), R.id.buttonDone);
            shadowOf(ie).receiveResult(crop.intent, shadowOf(cc.get()).getResultCode(), null);
        }
        idle();
        // Cleared so a later getNextStartedActivity sees only what the test itself triggers next.
        shadowOf(ie).clearNextStartedActivities();
    }

    private static File png(String name, int width, int height, int colour) throws Exception {
        // Writes a solid-colour PNG of the given size into the app's cache folder and returns the
        // file.
        return writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), solid(width, height, colour));
    }

    /**
     * Polls up to 100 times with 100 ms sleeps, about 10 s. The sleep lets background requests
     * progress, and idle() runs what they post to the main looper. The final assert fails the test
     * if the condition never holds.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int itemCount(RecyclerView recycler) {
        // -1 while no adapter is set, so a wait such as itemCount == 2 simply stays false instead
        // of throwing.
        return recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    /**
     * One pointer: down at the start, one move to the end, then up there, 10 ms apart.
     */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    /** Two fingers on either side of (x, y), from `from` to `to` px off the centre. */
    private static void pinch(View view, float x, float y, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - from, y, 0));
        // The second finger goes down as pointer index 1, encoded into the action's pointer-index
        // bits.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, from));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, x, y, to));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, to));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - to, y, 0));
        idle();
    }

    /**
     * Builds a two-pointer event with ids 0 and 1, placed off from x by off on the left and on the
     * right at the same y. Pressure and size are 1, and the remaining fields are 0 or 1 precision.
     */
    private static MotionEvent twoFingers(long t, int action, float x, float y, float off) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - off : x + off;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(t, t + 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The top-left pixel of the frame as shown (inside its border). */
    private static int corner(ImageView frame) {
        return render(frame).getPixel(2, 2);
    }

    /**
     * Reads (1, 1) of the decoded drawable while corner reads (2, 2) of the rendered view, so the
     * comparison relies on the frame being one colour over that corner.
     */
    private static int resourceCorner(Activity activity, int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(1, 1);
    }
}
