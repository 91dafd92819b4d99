/*
 * Robolectric tests for the tilt-shift camera activity, run against the shadow camera. open()
 * builds the activity and drains the main looper, which leaves the camera open and previewing.
 * Gallery picks are copied by answering the activity's start-for-result request with a file URI to
 * a PNG in the cache, and a picked or captured still becomes cameraView.sourceBitmap. The still is
 * drawn with a sharp horizontal band and blurred rows outside it, and rowSteps measures how sharp
 * a row is on a stripes image. Sliders drive the cameraView fields position, zoom, spread and
 * strength, which the tests read directly.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenDriver.render;
import static testsupport.ScreenDriver.solid;
import static testsupport.ScreenDriver.writePng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import editor.EditorState;
import testsupport.OnePhotoMediaStore;

/** The tilt-shift camera (issue 11), walked through MANLHDP_DC_Activity_Camera with the shadow camera. */
@RunWith(RobolectricTestRunner.class)
public class TiltShiftCameraTest {

    private static ActivityController<MANLHDP_DC_Activity_Camera> open() {
        ActivityController<MANLHDP_DC_Activity_Camera> controller =
                Robolectric.buildActivity(MANLHDP_DC_Activity_Camera.class).setup();
        // Draining the main looper runs work the activity posts during setup before any test looks
        // at the camera.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * 40x40, one-pixel vertical stripes, red and blue on the left half, white and black on the right:
     * sharp rows have strong steps of red, blurred ones hardly any.
     */
    private static Bitmap stripes() {
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                // Even columns are red or white and odd ones blue or black, so red alternates
                // 255/0 at every pixel in both halves and a sharp row scores 255 in rowSteps.
                bmp.setPixel(x, y, x % 2 == 0 ? (x < 20 ? Color.RED : Color.WHITE) : (x < 20 ? Color.BLUE : Color.BLACK));
            }
        }
        return bmp;
    }

    /** Gallery button, then the picker's answer. */
    private static ShadowActivity.IntentForResult pick(MANLHDP_DC_Activity_Camera activity, int result, Intent data) {
        // The gallery button starts a picker for a result; the request is answered at once and the
        // looper is drained so the activity handles it.
        activity.findViewById(R.id.open).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, result, data);
        shadowOf(getMainLooper()).idle();
        return request;
    }

    private static void pickStripes(MANLHDP_DC_Activity_Camera activity) throws Exception {
        pick(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng(new File(activity.getCacheDir(), "pick.png"), stripes()))));
    }

    private static int centre(Drawable drawable) {
        // Drawing into an 8x8 bitmap samples any drawable's middle, whatever kind of drawable it
        // is.
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bmp));
        return bmp.getPixel(4, 4);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This waits at most 200 x 50 ms = 10 s and does not fail by itself; callers assert
        // afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Mean step between neighbouring pixels of one row: high where sharp, low where blurred. */
    private static int rowSteps(Bitmap bmp, int y) {
        int sum = 0;
        for (int x = 1; x < bmp.getWidth(); x++) {
            // For a sharp stripes row each of the 39 neighbour pairs differs by 255, so the
            // integer mean is 255; a fully blurred row drops towards 0.
            sum += Math.abs(Color.red(bmp.getPixel(x, y)) - Color.red(bmp.getPixel(x - 1, y)));
        }
        return sum / (bmp.getWidth() - 1);
    }

    private static MotionEvent touch(int action, long downTime, float x, float y) {
        // All events in one gesture share downTime, so the view treats them as one press.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void opensCameraAndShowsNewestImageOnGalleryButton() throws Exception {
        // The green 40x30 PNG is the single image the "media" provider reports, so the gallery
        // button should show it.
        File image = writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "newest.png"), solid(40, 30, Color.GREEN));
        OnePhotoMediaStore.path = image.getPath();
        Robolectric.setupContentProvider(OnePhotoMediaStore.class, "media");
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            assertNotNull(activity.cameraView.camera);
            assertTrue(shadowOf(activity.cameraView.camera).isPreviewing());
            ImageView gallery = activity.findViewById(R.id.open);
            // The thumbnail arrives after setup, so the test waits for the drawable before
            // checking its colour.
            waitFor(() -> gallery.getDrawable() != null);
            assertEquals(Color.GREEN, centre(gallery.getDrawable()));
        }
    }

    @Test
    public void galleryButtonShowsPlaceholderWithNoImages() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            ImageView gallery = controller.get().findViewById(R.id.open);
            waitFor(() -> gallery.getDrawable() != null);
            // With no provider set up there are no images, so the button falls back to this
            // drawable.
            Bitmap placeholder = BitmapFactory.decodeResource(controller.get().getResources(), R.drawable.manlhdp_gallery);
            assertEquals(placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2),
                    centre(gallery.getDrawable()));
        }
    }

    @Test
    public void galleryImportBecomesTheTiltShiftStill() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            Bitmap before = render(activity.cameraView);
            activity.findViewById(R.id.open).performClick();
            // Opening the gallery releases the camera before the picker starts.
            assertNull(activity.cameraView.camera);
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
            assertEquals("image/*", request.intent.getType());
            assertEquals(7, request.requestCode);
            File file = writePng(new File(activity.getCacheDir(), "pick.png"), stripes());
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            shadowOf(getMainLooper()).idle();

            assertEquals(40, activity.cameraView.sourceBitmap.getWidth());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.photo).getVisibility());
            Bitmap shown = render(activity.cameraView);
            assertFalse(shown.sameAs(before));
            // Shown fitted in the view: sharp in the band (row 18 of 40 at position 450), blurred at the top.
            float scale = activity.cameraView.getWidth() / 40f;
            int top = Math.round((activity.cameraView.getHeight() - 40 * scale) / 2);
            // Row 18.5 lies in the band and row 1.5 near the top; the band must be over three
            // times sharper plus a margin of 10.
            assertTrue(rowSteps(shown, top + Math.round(18.5f * scale)) > 3 * rowSteps(shown, top + Math.round(1.5f * scale)) + 10);
        }
    }

    @Test
    public void eachSliderChangesTheStill() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            pickStripes(activity);
            activity.findViewById(R.id.setting).performClick();
            int[] tabs = {R.id.tv_Position, R.id.tv_Blur, R.id.tv_Range, R.id.tv_Saturation};
            SeekBar[] bars = {activity.seekPosition, activity.seekBlur, activity.seekRange, activity.seekSaturation};
            // Saturation goes to 0; the expected fields pair blur 1000 with zoom 0.25, as the
            // long-press test pairs 500 with 0.125.
            int[] values = {800, 1000, 600, 0};
            for (int i = 0; i < 4; i++) {
                activity.findViewById(tabs[i]).performClick();
                assertEquals(View.VISIBLE, bars[i].getVisibility());
                Bitmap before = render(activity.cameraView);
                bars[i].setProgress(values[i]);
                // A render after each slider must differ from the one before it.
                assertFalse("slider " + i, render(activity.cameraView).sameAs(before));
            }
            assertEquals(0.6f, activity.cameraView.position, 1e-4);
            assertEquals(0.25f, activity.cameraView.zoom, 1e-4);
            assertEquals(0.6f, activity.cameraView.spread, 1e-4);
            assertEquals(0f, activity.cameraView.strength, 1e-4);
        }
    }

    @Test
    public void longPressResetsASlider() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            activity.findViewById(R.id.setting).performClick();
            activity.findViewById(R.id.tv_Blur).performClick();
            // Opening the Blur tab posts work; running 100 ms of looper time lets it settle before
            // the bar is touched.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            SeekBar blur = activity.seekBlur;
            blur.setProgress(900);
            long down = SystemClock.uptimeMillis();
            blur.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, down, 2, blur.getHeight() / 2f));
            // Holding past the long-press timeout fires the long press before the finger moves.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            blur.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, down, blur.getWidth() - 2, blur.getHeight() / 2f));
            blur.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, down, blur.getWidth() - 2, blur.getHeight() / 2f));
            // Dragging to the right end after the long press still leaves the reset value, 500,
            // along with zoom 0.125.
            assertEquals(500, blur.getProgress());
            assertEquals(0.125f, activity.cameraView.zoom, 1e-4);
        }
    }

    @Test
    public void overlayShowsTheBandWhileTouched() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            pickStripes(activity);
            View overlay = activity.overlayView;
            float y = overlay.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            // The touch goes through the activity rather than the overlay, as a real finger would.
            activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, down, overlay.getWidth() / 2f, y));
            assertTrue(activity.cameraView.showBand);
            assertEquals(0.5f, overlay.getAlpha(), 1e-4);
            Bitmap band = render(overlay);
            // Inside the top edge of the displayed picture the overlay is black, outside the band.
            assertEquals(Color.BLACK, band.getPixel(overlay.getWidth() / 2, Math.round(activity.cameraView.displayRect().top) + 1));

            activity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, down, overlay.getWidth() / 2f, y));
            // The tap moved the band to the finger: the middle of the picture.
            assertEquals(500, activity.seekPosition.getProgress());
            // The band hides again within 700 ms of lifting the finger.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
            assertFalse(activity.cameraView.showBand);
        }
    }

    @Test
    public void rotateTurnsTheStill() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            Bitmap tall = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            tall.eraseColor(Color.BLUE);
            // The single red corner pixel makes the turn's direction visible.
            tall.setPixel(0, 0, Color.RED);
            pick(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng(new File(activity.getCacheDir(), "tall.png"), tall))));
            activity.findViewById(R.id.rotate).performClick();
            Bitmap turned = activity.cameraView.sourceBitmap;
            assertEquals(40, turned.getWidth());
            assertEquals(30, turned.getHeight());
            // Turned a quarter clockwise: the top-left corner is now the top-right one.
            assertEquals(Color.RED, turned.getPixel(39, 0));
        }
    }

    @Test
    public void closeReturnsToTheCamera() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            pickStripes(activity);
            activity.findViewById(R.id.close).performClick();
            // Close drops the still, restarts the preview, brings back the shutter and resets the
            // save folder to the DCIM one.
            assertNull(activity.cameraView.previewBitmap);
            assertTrue(shadowOf(activity.cameraView.camera).isPreviewing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.photo).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
            assertEquals(activity.dcimDir, activity.saveDir);
        }
    }

    @Test
    public void saveWritesTheTiltShiftImageBesideThePickedOne() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            pickStripes(activity);
            // The result is named after the picked file and written in its folder; any old copy is
            // deleted first so the check reads this run's output.
            File saved = new File(activity.getCacheDir(), "pick_tiltshift.jpg");
            saved.delete();
            activity.findViewById(R.id.save).performClick();
            Bitmap result;
            try (FileInputStream in = new FileInputStream(saved)) {
                result = BitmapFactory.decodeStream(in);
            }
            assertEquals(40, result.getWidth());
            // Band centre at position 450: row 18; rows near the top and bottom lie outside it.
            int inside = rowSteps(result, 18);
            // Rows 1 and 38 lie outside the band, so each must be much less sharp than row 18.
            assertTrue("inside " + inside + " top " + rowSteps(result, 1), inside > 3 * rowSteps(result, 1) + 10);
            assertTrue("inside " + inside + " bottom " + rowSteps(result, 38), inside > 3 * rowSteps(result, 38) + 10);
        }
    }

    @Test
    public void photoButtonCapturesTheLiveFrame() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            Camera.Size size = activity.cameraView.camera.getParameters().getPreviewSize();
            // An NV21 frame is a width x height Y plane followed by half that much interleaved
            // chroma.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            Arrays.fill(frame, 0, size.width * size.height, (byte) 200);
            // Chroma 128 is neutral, so the frame is an even grey.
            Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
            shadowOf(activity.cameraView.camera).invokePreviewCallback(frame);
            activity.findViewById(R.id.photo).performClick();
            Bitmap still = activity.cameraView.sourceBitmap;
            // The frame, turned like the preview (90 degrees): grey Y 200.
            assertEquals(size.height, still.getWidth());
            assertEquals(size.width, still.getHeight());
            // Y 200 becomes 1.164 x (200 - 16) = 214 in each channel, the usual video-range
            // conversion; width and height swap because of the 90 degree turn.
            assertEquals(Color.rgb(214, 214, 214), still.getPixel(1, 1));
            // The capture is shared through EditorState as the same object, not a copy.
            assertSame(still, EditorState.previewBitmap);
            // Taking the photo releases the camera.
            assertNull(activity.cameraView.camera);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        }
    }

    @Test
    public void leavingTheScreenLetsTheCameraGo() {
        ActivityController<MANLHDP_DC_Activity_Camera> controller = open();
        // Running the activity through pause, stop and destroy must release the camera.
        controller.pause().stop().destroy();
        assertNull(controller.get().cameraView.camera);
    }

    @Test
    public void cancelledPickLeavesTheCameraOpen() throws Exception {
        try (ActivityController<MANLHDP_DC_Activity_Camera> controller = open()) {
            MANLHDP_DC_Activity_Camera activity = controller.get();
            // The gallery click released the camera, so a cancelled pick has to reopen it and
            // resume the preview.
            pick(activity, Activity.RESULT_CANCELED, null);
            assertNotNull(activity.cameraView.camera);
            assertTrue(shadowOf(activity.cameraView.camera).isPreviewing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.photo).getVisibility());
        }
    }
}
