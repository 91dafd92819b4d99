/*
 * Walks the portrait path one screen at a time under Robolectric; each screen is given the state
 * the previous one would leave in static fields such as AdCounter, EditedImageStore, EditorState
 * and the activities' own statics, instead of running the whole chain. Tests that use the network
 * first call server or online, which point the splash base URL at ServerStandIn and reset its
 * counters, then poll with waitUntil because the screens' network results arrive later. Pixel
 * checks use solid-colour bitmaps and render, so a colour at a known point shows what a view
 * draws. Started intents are read and removed through each activity's shadow.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenDriver.click;
import static testsupport.ScreenDriver.cutDownloadThenRetry;
import static testsupport.ScreenDriver.idle;
import static testsupport.ScreenDriver.render;
import static testsupport.ScreenDriver.solid;
import static testsupport.ScreenDriver.startPicasso;
import static testsupport.ScreenDriver.swipe;
import static testsupport.ScreenDriver.tapRecyclerItem;
import static testsupport.ScreenDriver.writePng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Activity_Edit;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Text_activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Simplecropimage.MANLHDP_FM_CropImage;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import editor.EditedImageStore;
import editor.EditorState;
import testsupport.ServerStandIn;
import utils.AdCounter;

/** The portrait path: crop, frame editor, sticker picker, sticker/text screen, filter, save preview, my creations. */
@RunWith(RobolectricTestRunner.class)
public class PortraitPathTest {

    /**
     * The colours expected from the server's frame 102 and sticker 901; they are compared with
     * exact pixel equality, so any scaling or blending that changes them fails the check.
     */
    private static final int PINK = Color.rgb(255, 105, 180);
    private static final int CRIMSON = Color.rgb(220, 20, 60);

    // --- Jobs ---

    @Test
    public void cropShowsThePhotoAndDoneOpensTheEditorOrHandsTheCropBack() {
        // The crop screen shows this exact bitmap; a solid 40x30 blue makes the cropped result
        // checkable at its centre, (20,15).
        AdCounter.pickedBitmap = solid(40, 30, Color.BLUE);
        // With photoType 100, Done opens the frame editor; 101 further down makes Done return a
        // result instead.
        AdCounter.photoType = 100;
        // The editor's intent must carry position 2 and type "offline" unchanged from this intent.
        Intent fromList = new Intent(app(), MANLHDP_FM_CropImage.class).putExtra("position", 2).putExtra("type", "offline");
        try (ActivityController<MANLHDP_FM_CropImage> c = Robolectric.buildActivity(MANLHDP_FM_CropImage.class, fromList).setup()) {
            assertSame(AdCounter.pickedBitmap, ((CropImageView) c.get().findViewById(R.id.cropImageView)).getImageBitmap());
            click(c.get(), R.id.buttonDone);
            assertEquals(Color.BLUE, AdCounter.croppedBitmap.getPixel(20, 15));
            Intent edit = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(MANLHDP_FM_Edit_Activity.class.getName(), edit.getComponent().getClassName());
            assertEquals(2, edit.getIntExtra("position", 0));
            assertEquals("offline", edit.getStringExtra("type"));
        }
        AdCounter.photoType = 101;
        // Without extras this screen still crops the same pickedBitmap; on the result path it sets
        // RESULT_OK, finishes and starts nothing.
        try (ActivityController<MANLHDP_FM_CropImage> c = Robolectric.buildActivity(MANLHDP_FM_CropImage.class).setup()) {
            click(c.get(), R.id.buttonDone);
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            assertTrue(c.get().isFinishing());
            assertNull(shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void editorPagesTheServerStripAndATapDownloadsShowsAndCountsTheFrame() throws Exception {
        online();
        MANLHDP_FM_Edit_Activity.frameItems.add(null); // left by an earlier visit
        try (ActivityController<MANLHDP_FM_Edit_Activity> c = editor("online", 1)) {
            // Position 1 of the server strip is frame 102, so the tap downloads 102.png into
            // frameDir.
            tapRecyclerItem(serverStrip(c.get()), 1);
            File frame = new File(frameDir(), "102.png");
            // The file and the server's view count can arrive in either order, so both are polled
            // together; after that the download count must be exactly 1.
            waitUntil(() -> frame.exists() && ServerStandIn.views("102") == 1);
            assertEquals(1, ServerStandIn.downloads("102"));
            // The like bar shows only for a server frame and starts at "0"; in the offline test
            // below it is GONE.
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.layfav).getVisibility());
            assertEquals("0", ((TextView) c.get().findViewById(R.id.blike_tx)).getText().toString());
            assertEquals("Saved", ShadowToast.getTextOfLatestToast());
            View mainFrame = c.get().findViewById(R.id.mainfram);
            // The frame is drawn only after it has been fetched and decoded, so the corner pixel
            // is polled until it turns PINK.
            waitUntil(() -> render(mainFrame).getPixel(1, 1) == PINK);
            // The view count is kept as a String on the item at index 1 and becomes "1" after the
            // view is counted.
            waitUntil(() -> "1".equals(MANLHDP_FM_Edit_Activity.frameItems.get(1).getViewCount()));
        }
    }

    @Test
    public void editorOfflineShowsTheBundledFramesAndTheTwelveFixedFrames() {
        // With no category source the editor uses the bundled frames, and position 2 shows
        // frameDrawables[2] first.
        AdCounter.categorySource = null;
        AdCounter.croppedBitmap = solid(40, 30, Color.BLUE);
        try (ActivityController<MANLHDP_FM_Edit_Activity> c = editor("offline", 2)) {
            Activity edit = c.get();
            ImageView mainFrame = edit.findViewById(R.id.mainfram);
            assertTrue(shows(mainFrame, MANLHDP_FM_Frame_Activity.frameDrawables[2]));
            assertEquals(View.GONE, edit.findViewById(R.id.layfav).getVisibility());
            tapRecyclerItem(edit.findViewById(R.id.recycler_frame), 4);
            assertTrue(shows(mainFrame, MANLHDP_FM_Frame_Activity.frameDrawables[4]));
            // Button frameN must set drawable manlhdp_frameN; both ids are looked up by name, so
            // the loop covers frame1 to frame12.
            for (int i = 1; i <= 12; i++) {
                click(edit, edit.getResources().getIdentifier("frame" + i, "id", edit.getPackageName()));
                int frame = edit.getResources().getIdentifier("manlhdp_frame" + i, "drawable", edit.getPackageName());
                assertEquals(frame, shadowOf(mainFrame.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void editorToolsHueOpacityFlipAndGalleryActOnThePhoto() throws Exception {
        AdCounter.categorySource = null;
        AdCounter.croppedBitmap = solid(40, 30, Color.RED);
        try (ActivityController<MANLHDP_FM_Edit_Activity> c = editor("offline", 0)) {
            Activity edit = c.get();
            ImageView photo = edit.findViewById(R.id.imageeffect);
            click(edit, R.id.rlcolor);
            assertEquals(View.VISIBLE, edit.findViewById(R.id.llcolor).getVisibility());
            ((SeekBar) edit.findViewById(R.id.sbcolor)).setProgress(100);
            // At progress 100 the hue shift turns pure red into a colour with some green; back at
            // progress 0 the pixel must be exactly red again.
            int hued = bitmapOf(photo).getPixel(5, 5);
            assertNotEquals(Color.RED, hued);
            assertTrue(Color.green(hued) > 0);
            ((SeekBar) edit.findViewById(R.id.sbcolor)).setProgress(0);
            assertEquals(Color.RED, bitmapOf(photo).getPixel(5, 5));
            click(edit, R.id.rlopacity);
            ((SeekBar) edit.findViewById(R.id.seekBar1)).setProgress(25);
            // Opacity progress becomes alpha as progress/100, so 25 gives 0.25.
            assertEquals(0.25f, photo.getAlpha(), 0.001f);
            click(edit, R.id.rlflip);
            // Each flip adds 180 degrees to rotationY instead of toggling, so two flips read 360
            // and not 0.
            assertEquals(180f, photo.getRotationY(), 0f);
            click(edit, R.id.rlflip);
            assertEquals(360f, photo.getRotationY(), 0f);
            // Gallery: the picked photo goes through the crop screen (request 121) and replaces the photo.
            click(edit, R.id.rlgallery);
            ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File picked = png(app().getCacheDir(), "picked.png", Color.GREEN);
            // The pick result holds a file URI to a green PNG in the cache dir, which the editor
            // passes on to the crop screen.
            shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
            assertEquals(121, crop.requestCode);
            // The crop intent is run in its own crop screen, which fills AdCounter.croppedBitmap
            // and sets RESULT_OK; the result is then handed back to the editor by hand.
            try (ActivityController<MANLHDP_FM_CropImage> cc = Robolectric.buildActivity(MANLHDP_FM_CropImage.class, crop.intent).setup()) {
                click(cc.get(), R.id.buttonDone);
                assertEquals(Activity.RESULT_OK, shadowOf(cc.get()).getResultCode());
            }
            shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
            // The editor shows the very same croppedBitmap instance and also stores it in
            // EditedImageStore.currentBitmap.
            assertSame(AdCounter.croppedBitmap, bitmapOf(photo));
            assertSame(AdCounter.croppedBitmap, EditedImageStore.currentBitmap);
        }
    }

    @Test
    public void editorSaveCapturesThePhotoInItsFrameAndOpensTheStickerScreen() {
        AdCounter.categorySource = null;
        AdCounter.croppedBitmap = solid(40, 30, Color.BLUE);
        // Online but with no server category: the bundled frames, as offline.
        try (ActivityController<MANLHDP_FM_Edit_Activity> c = editor("online", 3)) {
            // Twelve items means the bundled strip, even though the type is online.
            assertEquals(12, ((RecyclerView) c.get().findViewById(R.id.recycler_frame)).getAdapter().getItemCount());
            View square = c.get().findViewById(R.id.mainframelayout);
            // Save captures mainframelayout at its laid-out size: its centre is the blue photo,
            // and its corner matches what the frame view draws on its own.
            click(c.get(), R.id.rlsave1);
            Bitmap captured = MANLHDP_FM_Edit_Activity.capturedFrame;
            assertEquals(square.getWidth(), captured.getWidth());
            assertEquals(square.getHeight(), captured.getHeight());
            assertEquals(Color.BLUE, captured.getPixel(captured.getWidth() / 2, captured.getHeight() / 2));
            assertEquals(render(c.get().findViewById(R.id.mainfram)).getPixel(1, 1), captured.getPixel(1, 1));
            Intent sticker = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(MANLHDP_FM_Sticker_text_activity.class.getName(), sticker.getComponent().getClassName());
            // positionsave carries the editor's position to the sticker screen.
            assertEquals(3, sticker.getIntExtra("positionsave", 0));
        }
    }

    @Test
    public void stickerPickerRetriesAfterAServerErrorAndReturnsTheTappedSticker() throws Exception {
        server();
        // Stopping the server before the screen opens makes the category request fail, so the
        // empty view shows the server-error text.
        ServerStandIn.stop();
        try (ActivityController<MANLHDP_FM_CatStickerActivity> c = Robolectric.buildActivity(MANLHDP_FM_CatStickerActivity.class).setup()) {
            TextView empty = c.get().findViewById(R.id.tv_empty);
            waitUntil(() -> empty.isShown() && empty.getText().toString().equals(c.get().getString(R.string.err_server)));
            ServerStandIn.start();
            // Once the server is running again, the try button asks again and loads one category
            // with three stickers.
            click(c.get(), R.id.btn_empty_try);
            RecyclerView categories = c.get().findViewById(R.id.rv_category);
            RecyclerView stickers = c.get().findViewById(R.id.recyclerView_img);
            waitUntil(() -> stickers.getAdapter() != null && stickers.getAdapter().getItemCount() == 3);
            assertEquals(1, categories.getAdapter().getItemCount());
            // Three thumbnails side by side in the grid's three columns.
            assertTrue(stickers.getChildAt(2).getTop() == stickers.getChildAt(0).getTop() && stickers.getChildAt(2).getRight() <= stickers.getWidth());
            tapRecyclerItem(stickers, 1);
            // Tapping row 1 selects the URL of 902.png inside the category's folder under the base
            // URL.
            assertEquals(ServerStandIn.url() + "lists/9/9_Love_Stickers/902.png", MANLHDP_FM_CatStickerActivity.selectedSticker);
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            assertTrue(c.get().isFinishing());
        } finally {
            // The server is started again in finally, so a failed assertion does not leave it down
            // for later tests.
            ServerStandIn.start();
        }
    }

    @Test
    public void stickerGridKeepsItsStickersWhenTheNextPageFailsAndStaleRowsPickNothing() throws Exception {
        server();
        ActivityController<MANLHDP_FM_CatStickerActivity> c;
        synchronized (ServerStandIn.server()) { // the category list waits at the server until the screen is up
            c = Robolectric.buildActivity(MANLHDP_FM_CatStickerActivity.class).setup();
        }
        try (c) {
            RecyclerView categories = c.get().findViewById(R.id.rv_category);
            RecyclerView stickers = c.get().findViewById(R.id.recyclerView_img);
            while (ServerStandIn.requests("get_cat_list9") == 0) Thread.sleep(10);
            synchronized (ServerStandIn.server()) { // page 1 is asked online and answered once the network is gone
                waitUntil(() -> categories.getAdapter() != null);
                // A null active network is how this test goes offline, as in the other
                // connectivity checks.
                shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            // Page 2 cannot load offline: the stickers shown stay.
            waitUntil(() -> stickers.getAdapter() != null && stickers.getAdapter().getItemCount() == 3);
            // One second of main-looper time lets any queued next-page load run and fail before
            // the grid is checked.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(stickers.isShown());
            // The category tapped again offline empties the grid and says why; its old rows pick nothing.
            tapRecyclerItem(categories, 0);
            TextView empty = c.get().findViewById(R.id.tv_empty);
            assertTrue(empty.isShown() && empty.getText().toString().equals(c.get().getString(R.string.err_internet_not_conn)));
            View row = stickers.getChildAt(1);
            // A swipe of zero length acts as a tap on row 1; the screen must not finish, because
            // that row's sticker is gone.
            swipe(stickers, row.getX() + 9, row.getY() + 9, row.getX() + 9, row.getY() + 9);
            assertFalse(c.get().isFinishing());
        }
    }

    @Test
    public void stickerScreenAddsThePickedStickerAndMovesZoomsAndDeletesIt() throws Exception {
        server();
        // The sticker screen draws this as its base: 200x160 white, with centre (100,80).
        MANLHDP_FM_Edit_Activity.capturedFrame = solid(200, 160, Color.WHITE);
        try (ActivityController<MANLHDP_FM_Sticker_text_activity> c = Robolectric.buildActivity(MANLHDP_FM_Sticker_text_activity.class).setup()) {
            click(c.get(), R.id.rlsticker);
            ShadowActivity.IntentForResult picker = shadowOf(c.get()).getNextStartedActivityForResult();
            // The picker uses request code 200; its choice comes back through the static
            // selectedSticker, while the result intent is empty.
            assertEquals(200, picker.requestCode);
            MANLHDP_FM_CatStickerActivity.selectedSticker = ServerStandIn.url() + "lists/9/9_Love_Stickers/901.png";
            shadowOf(c.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
            View layer = c.get().findViewById(R.id.save_frsame);
            // Fetched off the main thread, so nothing is added before the main looper runs again.
            assertEquals(Color.WHITE, render(layer).getPixel(100, 80));
            waitUntil(() -> render(layer).getPixel(100, 80) == CRIMSON);
            // 32x32 in the middle: 84..116 x 64..96. Drag it 30 px right.
            swipe(layer, 100, 80, 130, 80);
            // After the 30 px drag the sticker spans x 114..146, so x 140 is inside it and x 90 is
            // outside.
            assertEquals(CRIMSON, render(layer).getPixel(140, 80));
            assertEquals(Color.WHITE, render(layer).getPixel(90, 80));
            // The zoom icon (bottom right, 146,96) dragged to twice the distance from the centre.
            swipe(layer, 146, 96, 162, 112);
            // The sticker's centre is now (130,80) and the icon's offset grows from 16,16 to
            // 32,32, so the sticker doubles to 64x64, spans 98..162 x 48..112, and covers 104,106.
            assertEquals(CRIMSON, render(layer).getPixel(104, 106));
            // The delete icon (top left, now 98,48).
            swipe(layer, 98, 48, 98, 48);
            // Tapping the delete icon removes the sticker and leaves white where it was.
            assertEquals(Color.WHITE, render(layer).getPixel(130, 80));
        }
    }

    @Test
    public void textFromTheTextScreenComesBackAndDoneOpensTheFilterScreen() {
        MANLHDP_FM_Edit_Activity.capturedFrame = solid(200, 160, Color.WHITE);
        try (ActivityController<MANLHDP_FM_Sticker_text_activity> c = Robolectric.buildActivity(MANLHDP_FM_Sticker_text_activity.class,
                new Intent(app(), MANLHDP_FM_Sticker_text_activity.class).putExtra("positionsave", 4)).setup()) {
            Activity screen = c.get();
            click(screen, R.id.rltext);
            ShadowActivity.IntentForResult toText = shadowOf(screen).getNextStartedActivityForResult();
            // The text screen uses request code 8.
            assertEquals(8, toText.requestCode);
            try (ActivityController<MANLHDP_DC_Text_activity> t = Robolectric.buildActivity(MANLHDP_DC_Text_activity.class, toText.intent).setup()) {
                // Opens the keyboard panel, types "WW", confirms, and then Next sets the text
                // screen's result; the test forwards that result code to the sticker screen by
                // hand.
                click(t.get(), R.id.lll_keyboard);
                ((EditText) t.get().findViewById(R.id.add_editetx)).setText("WW");
                click(t.get(), R.id.keyboard_done);
                click(t.get(), R.id.text_Next);
                shadowOf(screen).receiveResult(toText.intent, shadowOf(t.get()).getResultCode(), null);
            }
            // The text screen leaves the composed bitmap in its static resultBitmap, and the
            // sticker screen shows that same instance.
            Bitmap withText = MANLHDP_DC_Text_activity.resultBitmap;
            assertSame(withText, bitmapOf(screen.findViewById(R.id.main_img)));
            assertTrue(countNot(withText, Color.WHITE) > 0);
            // Done sets filterSource to 102, saves the screen into savedBitmap with the same
            // number of non-white pixels as the text bitmap, and opens the filter screen with
            // positionsave passed on.
            click(screen, R.id.done_icon);
            assertEquals(102, EditedImageStore.filterSource);
            assertEquals(countNot(withText, Color.WHITE), countNot(MANLHDP_FM_Sticker_text_activity.savedBitmap, Color.WHITE));
            Intent filter = shadowOf(screen).getNextStartedActivity();
            assertEquals(MANLHDP_FM_Filter_activity.class.getName(), filter.getComponent().getClassName());
            assertEquals(4, filter.getIntExtra("positionsave", 0));
        }
    }

    @Test
    public void filterShowsOnTheImageAndSaveWritesTheFileAndOpensThePreview() throws IOException {
        // A red input and filterSource 102, as the sticker screen would leave them.
        MANLHDP_FM_Sticker_text_activity.savedBitmap = solid(40, 30, Color.RED);
        EditedImageStore.filterSource = 102;
        File folder = pictures();
        try (ActivityController<MANLHDP_FM_Filter_activity> c = Robolectric.buildActivity(MANLHDP_FM_Filter_activity.class).setup()) {
            Activity filter = c.get();
            ImageView image = filter.findViewById(R.id.filterImage);
            RecyclerView effects = filter.findViewById(R.id.effectRecycler);
            // Effect row 1 is tapped through its effectLayout; its output is grey, so red equals
            // blue.
            effects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.effectLayout).performClick();
            idle();
            int grey = render(image).getPixel(image.getWidth() / 2, image.getHeight() / 2);
            assertEquals(Color.red(grey), Color.blue(grey));
            assertNotEquals(Color.RED, grey);
            // Save writes into pictures(); the file is decoded back, and red 54 give or take 1,
            // equal to green, shows it holds the filtered image and not the red input.
            click(filter, R.id.btn_save);
            File saved = new File(EditedImageStore.path);
            assertEquals(new File(folder, saved.getName()), saved);
            int pixel;
            try (InputStream in = new FileInputStream(saved)) {
                pixel = BitmapFactory.decodeStream(in).getPixel(5, 5);
            }
            assertEquals(54, Color.red(pixel), 1);
            assertEquals(Color.red(pixel), Color.green(pixel));
            // Save sets EditorState.mode to 102 before opening the preview.
            assertEquals(102, EditorState.mode);
            assertEquals(MANLHDP_FM_Save_PreViewActivity.class.getName(), next(filter));
        }
    }

    @Test
    public void savePreviewShowsTheFileSharesItsContentUriAndLeadsOn() throws Exception {
        File file = png(pictures(), "shot.png", Color.MAGENTA);
        // The path and mode are what the filter save would have left.
        EditedImageStore.path = file.getPath();
        EditorState.mode = 102;
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android"; // Facebook is not installed
        // Only one share target's package is installed; the first button's app is absent, so
        // pressing it only shows a toast.
        shadowOf(app().getPackageManager()).installPackage(twitter);
        try (ActivityController<MANLHDP_FM_Save_PreViewActivity> c = Robolectric.buildActivity(MANLHDP_FM_Save_PreViewActivity.class).setup()) {
            Activity preview = c.get();
            assertEquals(Color.MAGENTA, bitmapOf(preview.findViewById(R.id.PreviewImagView)).getPixel(3, 3));
            click(preview, R.id.iv_instagram);
            assertEquals("Please Install Facebook", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(preview).getNextStartedActivity());
            int[] buttons = {R.id.iv_whatsapp, R.id.iv_twit, R.id.iv_Share_More};
            String[] targets = {"com.whatsapp", "com.twitter.android", null};
            // Each of these buttons sends ACTION_SEND to its own package, or to no package for the
            // generic share, with the image as a content URI under the app's provider authority.
            for (int i = 0; i < buttons.length; i++) {
                click(preview, buttons[i]);
                Intent share = shadowOf(preview).getNextStartedActivity();
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertEquals(targets[i], share.getPackage());
                Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals("content", uri.getScheme());
                assertEquals("com.TalmeTix.LoveHeartDualPhotoFrame.provider", uri.getAuthority());
                // Reading the URI through the content resolver and decoding it shows that it
                // points at the same magenta file.
                try (InputStream in = preview.getContentResolver().openInputStream(uri)) {
                    assertEquals(Color.MAGENTA, BitmapFactory.decodeStream(in).getPixel(3, 3));
                }
            }
            // With mode 102, back just finishes the preview and starts nothing.
            c.get().onBackPressed();
            idle();
            assertTrue(preview.isFinishing());
            assertNull(shadowOf(preview).getNextStartedActivity());
            click(preview, R.id.home);
            assertEquals(MANLHDP_Start_Activity.class.getName(), next(preview));
        }
        try (ActivityController<MANLHDP_FM_Save_PreViewActivity> c = Robolectric.buildActivity(MANLHDP_FM_Save_PreViewActivity.class).setup()) {
            // rel_1 opens my creations.
            click(c.get(), R.id.rel_1);
            assertEquals(MANLHDP_FM_CreationActivity.class.getName(), next(c.get()));
        }
        // Back: 102 (from the filter screen) returns there, 101 (from the DSLR editor) reopens it.
        EditorState.mode = 101;
        try (ActivityController<MANLHDP_FM_Save_PreViewActivity> c = Robolectric.buildActivity(MANLHDP_FM_Save_PreViewActivity.class).setup()) {
            c.get().onBackPressed();
            idle();
            assertEquals(MANLHDP_DC_Activity_Edit.class.getName(), next(c.get()));
        }
    }

    @Test
    public void creationsListOpenShareAndDeleteTheSavedImages() throws Exception {
        File older = png(pictures(), "a.png", Color.RED);
        // a.png is given a modification time far in the past, so b.png sorts first, just after the
        // ad row.
        older.setLastModified(1000);
        File newer = png(pictures(), "b.png", Color.GREEN);
        try (ActivityController<MANLHDP_FM_CreationActivity> c = Robolectric.buildActivity(MANLHDP_FM_CreationActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.creationRecycler);
            assertEquals(3, list.getAdapter().getItemCount()); // the ad row, then newest first
            // The rows are ad, newer, older; the viewer's pages leave out the ad, so row 2 opens
            // at page 1.
            assertEquals(1, openViewer(list, 2).getCurrentItem());
            row(list, 1).findViewById(R.id.imgShare).performClick();
            // Share wraps its intent in a chooser; the inner stream is the newer file's file URI.
            Intent share = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Uri.fromFile(newer), share.getParcelableExtra(Intent.EXTRA_STREAM));
            // Each delete is confirmed through the dialog and removes the file from disk and its
            // row from the list.
            deleteRow(list, 1);
            assertFalse(newer.exists());
            assertEquals(2, list.getAdapter().getItemCount());
            // After one delete the viewer holds a single page.
            assertEquals(1, openViewer(list, 1).getAdapter().getCount());
            // The rule: the viewer's list loses the file too, and the last delete says so.
            ShadowToast.reset();
            deleteRow(list, 1);
            assertFalse(older.exists());
            assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
        }
    }

    // --- Rules underneath ---

    @Test
    public void likeToggleSendsTheLikeAndCountsUpThenDown() throws Exception {
        online();
        // A fixed ANDROID_ID lets the like be checked per device on the server.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        try (ActivityController<MANLHDP_FM_Edit_Activity> c = editor("online", 0)) {
            tapRecyclerItem(serverStrip(c.get()), 0);
            ImageView icon = c.get().findViewById(R.id.blike);
            TextView count = c.get().findViewById(R.id.blike_tx);
            // The first tap likes the frame: the count goes to 1 and the icon fills; the second
            // tap unlikes it, back to 0 with the outline icon, which makes two like requests in
            // all.
            click(c.get(), R.id.layfav);
            waitUntil(() -> "1".equals(count.getText().toString()));
            assertTrue(ServerStandIn.liked("101", "device-7"));
            assertEquals(5, app.core.ListStore.getInstance().getRecentItems().size()); // the strip's items once
            assertEquals(R.drawable.manlhdp_likefill, shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals("Liked", ShadowToast.getTextOfLatestToast());
            click(c.get(), R.id.layfav);
            waitUntil(() -> "0".equals(count.getText().toString()));
            assertEquals(0, ServerStandIn.likes("101"));
            assertEquals(R.drawable.manlhdp_like, shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(2, ServerStandIn.requests("get_image_like2"));
            // Once both requests are done, the latest dialog is no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aFrameAlreadyOnDiskIsShownWithoutDownloadingItAgain() throws Exception {
        online();
        // A green 101.png already in frameDir is used as it is: the frame renders green, the toast
        // says already saved, and the server records no download.
        png(frameDir(), "101.png", Color.GREEN);
        try (ActivityController<MANLHDP_FM_Edit_Activity> c = editor("online", 0)) {
            tapRecyclerItem(serverStrip(c.get()), 0);
            View mainFrame = c.get().findViewById(R.id.mainfram);
            waitUntil(() -> render(mainFrame).getPixel(1, 1) == Color.GREEN);
            assertEquals("Already saved", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ServerStandIn.downloads("101"));
        }
    }

    @Test
    public void theBundledStripScrolledToItsEndAsksTheServerForNoPage() throws Exception {
        online();
        AdCounter.categorySource = null;
        for (String type : new String[]{"offline", "online"}) {
            try (ActivityController<MANLHDP_FM_Edit_Activity> c = editor(type, 0)) {
                // Position 11 is the last of the twelve bundled frames; reaching it must not ask
                // the server for a page, for either type.
                tapRecyclerItem(c.get().findViewById(R.id.recycler_frame), 11);
                // The sleep and idle give any background request time to reach the server before
                // the count is read.
                Thread.sleep(300);
                idle();
                assertEquals(0, ServerStandIn.requests("get_image_quotes_cat_id2"));
            }
        }
    }

    @Test
    public void aDownloadCutOffPartWayLeavesNoFileAndTheNextTapDownloadsAgain() throws Exception {
        online();
        try (ActivityController<MANLHDP_FM_Edit_Activity> c = editor("online", 0)) {
            RecyclerView strip = serverStrip(c.get());
            // Position 0's frame file and id are handed to the shared cut-off-and-retry check.
            cutDownloadThenRetry(strip, new File(frameDir(), "101.png"), "101");
        }
    }

    // --- Helpers ---

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 500 times, 20 ms apart, draining the main looper each time, about 10 s in all;
     * the final assert reports a timeout.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void server() {
        // Picasso is started under a name for this class, ServerStandIn's counters are reset, and
        // the splash base URL is pointed at it, so the screens' requests go to ServerStandIn.
        startPicasso("portrait.picasso");
        ServerStandIn.reset();
        MANLHDP_Splash_Activity.baseUrl = ServerStandIn.url();
    }

    /** The state a frame list leaves for the editor: category 1 ("Hearts") of list 2. */
    private static void online() {
        server();
        AdCounter.frameMode = 101;
        AdCounter.categorySource = "maincat";
        AdCounter.categoryId = "1";
        AdCounter.croppedBitmap = solid(40, 30, Color.BLUE);
        // Both frame files are deleted, so each online test begins with nothing downloaded.
        new File(frameDir(), "101.png").delete();
        new File(frameDir(), "102.png").delete();
    }

    /** Category 1 has five frames, pages of four: the strip asks for the second page itself. */
    private static RecyclerView serverStrip(Activity edit) throws InterruptedException {
        RecyclerView strip = edit.findViewById(R.id.recycler_frame);
        // Polls until all five items are in, which needs both pages.
        waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 5);
        return strip;
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static ActivityController<MANLHDP_FM_Edit_Activity> editor(String type, int position) {
        Intent intent = new Intent(app(), MANLHDP_FM_Edit_Activity.class).putExtra("type", type).putExtra("position", position);
        ActivityController<MANLHDP_FM_Edit_Activity> controller = Robolectric.buildActivity(MANLHDP_FM_Edit_Activity.class, intent).setup();
        // Draining the looper after setup lets work posted during create run before the test acts.
        idle();
        return controller;
    }

    private static File frameDir() {
        // Downloaded frames are stored here, under the app's folder in external storage and named
        // by frame id.
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app().getPackageName() + "/Files");
    }

    /** The folder the filter screen saves into; its Pictures under the storage root, as on a device. */
    private static File pictures() {
        // Points the shadow's public directory at the storage root, so Pictures lies under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app().getString(R.string.app_name));
    }

    private static File png(File dir, String name, int color) throws IOException {
        // mkdirs runs first because the Pictures and frame folders may not exist yet.
        dir.mkdirs();
        return writePng(new File(dir, name), solid(40, 30, color));
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean shows(ImageView view, int drawable) {
        // sameAs compares size, config and pixels against a fresh decode of the resource.
        return bitmapOf(view).sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
    }

    /**
     * Counts the pixels that differ from color, reading every pixel row by row.
     */
    private static int countNot(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != color) count++;
            }
        }
        return count;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ViewPager openViewer(RecyclerView list, int position) {
        // Opens the viewer dialog and reads its pager before dismissing it, so the adapter and
        // current item can still be checked afterwards.
        row(list, position).findViewById(R.id.itemofframe).performClick();
        idle();
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager);
        ShadowDialog.getLatestDialog().dismiss();
        return pager;
    }

    private static void deleteRow(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
