/*
 * Robolectric tests that walk the DSLR editing path screen by screen and check pixels of small
 * built bitmaps whose colours are known. The screens pass images through static fields rather than
 * intent data. The crop screen fills EditorState.editorBitmap and its size, the blur screen reads
 * those and puts its result in EditorState.compareBitmap, and the editor keeps currentBitmap and
 * undoStack as statics. Each test therefore sets those statics before building an activity,
 * because the screen reads them during setup. runTool copies the editor's start-for-result
 * exchange: it builds the launched tool from the started intent, drives it, then delivers a result
 * back to the editor.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenDriver.click;
import static testsupport.ScreenDriver.idle;
import static testsupport.ScreenDriver.render;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Save_PreViewActivity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Consumer;

import editor.EditedImageStore;
import editor.EditorState;
import utils.AdCounter;

/** The DSLR path: crop, blur screen, editor, its tools and Save. */
@RunWith(RobolectricTestRunner.class)
public class DslrPathTest {

    /**
     * Contrast 1.1 gives a worked example with this colour: 100 becomes 110 and 150 becomes 165,
     * while 240 would be 264 and so caps at 255.
     */
    private static final int PHOTO = Color.rgb(100, 150, 240);

    // --- Jobs ---

    @Test
    public void cropImageRotatesCropsToTheRatioAndOpensTheBlurScreen() {
        // The crop screen reads both statics in setup, so they must be set before it is built; 103
        // is the type under which Done goes on to the blur screen, while 101 below returns the
        // crop to the caller.
        EditorState.sourceBitmap = halves();
        AdCounter.photoType = 103;
        try (ActivityController<MANLHDP_DC_Activity_CropImage> c = Robolectric.buildActivity(MANLHDP_DC_Activity_CropImage.class).setup()) {
            Activity crop = c.get();
            // Two quarter turns left: upside down, blue now on the left.
            click(crop, R.id.buttonRotateLeft);
            click(crop, R.id.buttonRotateLeft);
            // After the half turn the 40x20 image has blue on x 0..19 and red on x 20..39. The
            // centred 1:1 square takes x 10..29, so output x 0..9 is blue and x 10..19 is red,
            // which the pixel checks at x 2 and 17 confirm.
            click(crop, R.id.lll_1_1);
            click(crop, R.id.buttonDone);
            Bitmap out = EditorState.editorBitmap;
            assertEquals(20, out.getWidth());
            assertEquals(20, EditorState.editorWidth);
            assertEquals(20, EditorState.editorHeight);
            assertEquals(Color.BLUE, out.getPixel(2, 10));
            assertEquals(Color.RED, out.getPixel(17, 10));
            // In this photo type, Done starts the blur screen instead of finishing with a result.
            assertEquals(MANLHDP_DC_Activity_Dslrview.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void blurScreenBlursAroundTheDraggedCircleAndHandsTheResultToTheEditor() {
        openBlurScreen(stripes(), dslr -> {
            // Each of the five effect thumbnails must hold a bitmap once the screen has finished
            // loading.
            ImageView[] thumbs = {dslr.findViewById(R.id.img1), dslr.findViewById(R.id.img2), dslr.findViewById(R.id.img3), dslr.findViewById(R.id.img4), dslr.findViewById(R.id.img5)};
            for (ImageView thumb : thumbs) assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
            // Compare shows the original while pressed.
            View compare = dslr.findViewById(R.id.radial_iv_Compare);
            touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
            assertEquals(View.VISIBLE, dslr.findViewById(R.id.radial_iv_CompareImage).getVisibility());
            touch(compare, MotionEvent.ACTION_UP, 1, 1);
            assertEquals(View.GONE, dslr.findViewById(R.id.radial_iv_CompareImage).getVisibility());
            // The screen-sized image is 320x160 (stripes 16 px wide); the clear circle of radius
            // 80 follows the finger to (56, 80).
            touch(dslr.findViewById(R.id.radial_overlay_image), MotionEvent.ACTION_DOWN, 56, 80);
            // The clear circle is placed before next() is called, so the result handed on already
            // has it at (56, 80).
            Bitmap out = next(dslr);
            // Back from the editor, the controls and the circle's outline show again.
            for (int id : new int[]{R.id.radial_footer, R.id.radial_Seek_Panel, R.id.radial_iv_Compare}) assertEquals(View.VISIBLE, dslr.findViewById(id).getVisibility());
            assertEquals(Color.WHITE, overlayPixel(dslr, 106, 80));
            assertEquals(320, out.getWidth());
            // At 8x scale, x 56 is source x 7, an odd stripe and so white, and it stays sharp
            // inside the circle.
            assertEquals(Color.WHITE, out.getPixel(56, 80));
            // x 168 (black stripe) and x 248 (white stripe) lie 112 and 192 px from the centre,
            // outside radius 80, so each must be a black/white mix.
            assertTrue(isBlurred(out.getPixel(168, 80)));
            assertTrue(isBlurred(out.getPixel(248, 80)));
            // The radius reaches half the longer side: the circle now clears (168, 80).
            SeekBar radius = dslr.findViewById(R.id.radial_seekbar);
            assertEquals(160, radius.getMax());
            radius.setProgress(160);
            // At radius 160, x 168 lies only 112 px from the centre and is inside the circle, so
            // its black stripe stays near 0.
            assertTrue(Color.red(next(dslr).getPixel(168, 80)) < 8);
            // Transparency 0 leaves the blur all but invisible.
            ((SeekBar) dslr.findViewById(R.id.radial_overlay_transparency)).setProgress(0);
            // x 248 is source x 31, a white stripe; with transparency 0 the blurred layer barely
            // shows, so red stays above 245.
            assertTrue(Color.red(next(dslr).getPixel(248, 80)) > 245);
            // Another effect thumbnail puts another effect outside the circle.
            int simple = overlayPixel(dslr, 248, 20);
            click(dslr, R.id.imag_blur_glassrine);
            assertNotEquals(simple, overlayPixel(dslr, 248, 20));
            // The first queued start is the editor, launched by the first next() call.
            Intent edit = shadowOf(dslr).getNextStartedActivity();
            assertEquals(MANLHDP_DC_Activity_Edit.class.getName(), edit.getComponent().getClassName());
        });
    }

    @Test
    public void blurScreenHandsOnTheWholeOfATallPhoto() {
        Bitmap tall = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // Fitting the 160 px height to 470 scales by 2.9375, which gives a width of 90 x 2.9375 =
        // 264.4, or 264: the size that assertWholePhoto expects.
        tall.eraseColor(PHOTO);
        // Fitted to the 320x470 display, it is taller than the room between the header and the panels.
        openBlurScreen(tall, dslr -> assertWholePhoto(next(dslr), 264, 470));
    }

    @Test
    public void blurAndPixelateTabsPaintTheirEffectWithTheBrushAndResetClearsIt() {
        openBlurScreen(stripes(), dslr -> {
            // The Blur tab replaces the radial view with the brush controls.
            click(dslr, R.id.lll_Blur);
            assertEquals(View.GONE, dslr.findViewById(R.id.radial_view).getVisibility());
            assertEquals(View.VISIBLE, dslr.findViewById(R.id.blur_fl_Controls).getVisibility());
            // The brush view shows its layer (Blurry's blur: a plain copy on this host, whose
            // RenderScript does nothing) only where brushed, until Reset.
            ImageView brushView = dslr.findViewById(R.id.blur_EraseView);
            brush(brushView, 13);
            // Source x 13 is under the stroke, so the layer shows there; x 29 is far from it and
            // stays transparent.
            assertTrue(layerAlpha(brushView, 13) > 200);
            assertEquals(0, layerAlpha(brushView, 29));
            click(dslr, R.id.blur_iiv_Reset);
            assertEquals(0, layerAlpha(brushView, 13));

            // Switching to Pixelate hides the blur brush view, so only the pixelate layer is
            // brushed from here on.
            click(dslr, R.id.lll_Pixelate);
            assertEquals(View.GONE, dslr.findViewById(R.id.blur_view).getVisibility());
            ((SeekBar) dslr.findViewById(R.id.pixelate_sb_Size)).setProgress(60);
            ((SeekBar) dslr.findViewById(R.id.pixelate_sb_Strength)).setProgress(100);
            brush(dslr.findViewById(R.id.pixelate_EraseView), 14);
            // Strength 100 makes blocks of 4 source pixels: black 12-13 and white 14-15 become one.
            Bitmap out = next(dslr);
            // Points 12.5 and 14.5 fall in the same 4-pixel block, so they read the same averaged
            // colour; x 1 (black) and x 3 (white) lie outside the stroke and keep their stripes.
            assertEquals(at(out, 12.5f), at(out, 14.5f));
            assertTrue(Color.red(at(out, 1)) < 30);
            assertTrue(Color.red(at(out, 3)) > 225);
        });
    }

    @Test
    public void editorStacksToolResultsButNotCancelledOnesAndUndoesRedoesAndCompares() {
        try (ActivityController<MANLHDP_DC_Activity_Edit> c = openEditor(solid(PHOTO))) {
            MANLHDP_DC_Activity_Edit edit = c.get();
            // AutoContrast: every channel times 1.1, at most 255.
            Bitmap contrast = runTool(edit, R.id.ll_Auto_Contrast, a -> { }, R.id.ds_auto_contrast_Next);
            // The first tool runs on the opened photo, so undoStack holds that photo plus this
            // result.
            assertWholePhoto(contrast, 40, 20);
            int pixel = centre(contrast);
            // The green result is 150 x 1.1 = 165; the tolerance of 1 allows for rounding.
            assertEquals(110, Color.red(pixel), 1);
            assertEquals(165, Color.green(pixel), 1);
            assertEquals(255, Color.blue(pixel));
            assertEquals(2, MANLHDP_DC_Activity_Edit.undoStack.size());
            // Rotate is left by Back after a turn, so the stack and the shown image must stay as
            // they were.
            runTool(edit, R.id.ll_Rotate, a -> click(a, R.id.lll_Rotate), R.id.rotate_Back);
            assertEquals(2, MANLHDP_DC_Activity_Edit.undoStack.size());
            assertEquals(contrast, shown(edit));

            // The first undo returns to the plain photo; the second has nothing older to go back
            // to and only shows a toast.
            click(edit, R.id.ds_undo);
            assertEquals(PHOTO, shown(edit).getPixel(5, 5));
            click(edit, R.id.ds_undo);
            assertEquals("No Task to undo", ShadowToast.getTextOfLatestToast());
            // Redo brings the contrast result back as the same Bitmap object, not just an equal
            // copy.
            click(edit, R.id.ds_redo);
            assertEquals(contrast, shown(edit));
            View compare = edit.findViewById(R.id.iv_Compare);
            touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
            assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_CompareImage).getVisibility());
            touch(compare, MotionEvent.ACTION_UP, 1, 1);
            assertEquals(View.GONE, edit.findViewById(R.id.iv_CompareImage).getVisibility());
        }
    }

    @Test
    public void editorSaveWritesAPngUnderPicturesAndOpensTheSavePreviewWithIt() {
        try (ActivityController<MANLHDP_DC_Activity_Edit> c = openEditor(halves())) {
            click(c.get(), R.id.editing_Next);
            // Save leaves the written file's path in EditedImageStore.path.
            File file = new File(EditedImageStore.path);
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    RuntimeEnvironment.getApplication().getString(R.string.app_name));
            assertEquals(dir, file.getParentFile());
            assertTrue(file.getName().endsWith(".png"));
            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            assertEquals(40, saved.getWidth());
            // The red and blue halves in their original places show the saved image is neither
            // turned nor flipped.
            assertEquals(Color.RED, saved.getPixel(5, 10));
            assertEquals(Color.BLUE, saved.getPixel(35, 10));
            assertEquals(MANLHDP_FM_Save_PreViewActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editorSaveThatCannotWriteSaysSoAndOpensNoPreview() throws Exception {
        // A file where the app's picture folder goes: the PNG cannot be written.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the parent exists, so createNewFile can place a plain file where the
        // app's folder would go.
        pictures.mkdirs();
        assertTrue(new File(pictures, RuntimeEnvironment.getApplication().getString(R.string.app_name)).createNewFile());
        // Clearing the path first means the later null check proves the failed save set nothing.
        EditedImageStore.path = null;
        try (ActivityController<MANLHDP_DC_Activity_Edit> c = openEditor(halves())) {
            click(c.get(), R.id.editing_Next);
            assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
            assertNull(EditedImageStore.path);
            assertNull(shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void adjustBarsEachChangeThePixels() {
        try (ActivityController<MANLHDP_DC_Activity_Edit> c = openEditor(solid(PHOTO))) {
            int[] bars = {R.id.huebar, R.id.satbar, R.id.brightbar, R.id.contbar, R.id.glowbar, R.id.lightbar};
            Bitmap out = runTool(c.get(), R.id.ds_ll_Adjust, adjust -> {
                ImageView preview = adjust.findViewById(R.id.adjust_iv_Original_Image);
                for (int id : bars) {
                    SeekBar bar = adjust.findViewById(id);
                    // Setting a SeekBar to its current value fires no change, so stepping away and
                    // back makes the preview show the start value before it is sampled.
                    int start = bar.getProgress();
                    bar.setProgress(start + 1);
                    bar.setProgress(start);
                    int before = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5);
                    bar.setProgress(bar.getMax());
                    assertNotEquals(before, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));
                    // Restoring each bar means the next bar is tested against the unadjusted
                    // image, and only the temperature change carries into the result.
                    bar.setProgress(start);
                }
                // Temperature 0 tints the shown image cool: red and green go down, blue stays.
                ((SeekBar) adjust.findViewById(R.id.tempbar)).setProgress(0);
            }, R.id.adjust_Next);
            assertWholePhoto(out, 40, 20);
            int pixel = centre(out);
            // From PHOTO, red 100 must fall below 70 and blue must stay above 230.
            assertTrue(Color.red(pixel) < 70 && Color.blue(pixel) > 230);
        }
    }

    @Test
    public void cropToolCropsToEachRatioAndRotates() {
        try (ActivityController<MANLHDP_DC_Activity_Edit> c = openEditor(halves())) {
            int[] buttons = {R.id.lll_free, R.id.lll_1_1, R.id.lll_3_4, R.id.lll_4_3, R.id.lll_4_6, R.id.lll_6_4, R.id.lll_9_16, R.id.lll_16_9};
            // Free keeps the whole 40x20 photo, so its ratio is 2; the others match their buttons'
            // labels.
            float[] ratios = {2f, 1f, 3 / 4f, 4 / 3f, 4 / 6f, 6 / 4f, 9 / 16f, 16 / 9f};
            Bitmap out = runTool(c.get(), R.id.ll_Crop, crop -> {
                com.isseiaoki.simplecropview.CropImageView view = crop.findViewById(R.id.cropImageView);
                for (int i = 0; i < buttons.length; i++) {
                    click(crop, buttons[i]);
                    Bitmap cropped = view.getCroppedBitmap();
                    // The tolerance of 0.1 allows for the crop frame's whole-pixel sizes.
                    assertEquals(ratios[i], cropped.getWidth() / (float) cropped.getHeight(), 0.1f);
                }
                // A quarter turn left puts blue on top of a 20x40 image; 6:4 keeps its middle.
                click(crop, R.id.buttonRotateLeft);
                click(crop, R.id.lll_6_4);
            }, R.id.buttonDone);
            // After the left turn the image is 20x40, and 6:4 on a width of 20 gives about 13.3
            // rows, hence the 0.5 tolerance on the height.
            assertEquals(20, out.getWidth());
            assertEquals(13.5, out.getHeight(), 0.5);
            assertEquals(Color.BLUE, out.getPixel(10, 0));
            assertEquals(Color.RED, out.getPixel(10, out.getHeight() - 1));
        }
    }

    @Test
    public void rotateToolTurnsLeftAndRightAndFlips() {
        // Red is the top-left quarter of a 40x20 photo; the checked points are the middles of the result's quarters.
        // {button, x side, y side, result width, result height}
        int[][] cases = {{R.id.lll_Rotate_right, 1, -1, 20, 40}, {R.id.lll_Rotate, -1, 1, 20, 40}, {R.id.lll_H_Flip, 1, -1, 40, 20}, {R.id.lll_V_Flip, -1, 1, 40, 20}};
        // Each case opens a fresh editor on the quarters photo, so turns don't add up across
        // cases.
        for (int[] test : cases) {
            try (ActivityController<MANLHDP_DC_Activity_Edit> c = openEditor(quarters())) {
                Bitmap out = runTool(c.get(), R.id.ll_Rotate, a -> click(a, test[0]), R.id.rotate_Next);
                assertWholePhoto(out, test[3], test[4]);
                // For Rotate right the result is 20x40 and the point is (10 + 5, 20 - 10) = (15,
                // 10), in the top-right quarter, where a clockwise turn moves the red top-left
                // corner.
                assertEquals(Color.RED, out.getPixel(out.getWidth() / 2 + out.getWidth() / 4 * test[1], out.getHeight() / 2 + out.getHeight() / 4 * test[2]));
            }
        }
        // Left then right turns the photo back.
        try (ActivityController<MANLHDP_DC_Activity_Edit> c = openEditor(quarters())) {
            // A left turn followed by a right turn cancels out, so red stays in the top-left
            // quarter at (10, 5).
            Bitmap out = runTool(c.get(), R.id.ll_Rotate, a -> { click(a, R.id.lll_Rotate); click(a, R.id.lll_Rotate_right); }, R.id.rotate_Next);
            assertWholePhoto(out, 40, 20);
            assertEquals(Color.RED, out.getPixel(10, 5));
        }
    }

    @Test
    public void effectToolAppliesEachOfItsFifteenEffects() {
        try (ActivityController<MANLHDP_DC_Activity_Edit> c = openEditor(solid(PHOTO))) {
            Bitmap out = runTool(c.get(), R.id.ll_Effect, effect -> {
                AdapterView<?> list = effect.findViewById(R.id.ds_grid_Effect);
                View preview = effect.findViewById(R.id.effect_iv_Original_Image);
                assertEquals(15, list.getAdapter().getCount());
                // Items 1 to 14 must each change the preview's centre; item 0 is checked
                // afterwards to give the plain photo back.
                for (int p = 1; p < 15; p++) {
                    list.performItemClick(list.getChildAt(p), p, p);
                    assertNotEquals("effect " + p, PHOTO, centre(render(preview)));
                }
                list.performItemClick(list.getChildAt(0), 0, 0);
                assertEquals(PHOTO, centre(render(preview)));
                // Item 1 is left chosen; the equal channels checked below show it produces grey.
                list.performItemClick(list.getChildAt(1), 1, 1);
            }, R.id.effect_Next);
            assertWholePhoto(out, 40, 20);
            int grey = centre(out);
            assertEquals(Color.red(grey), Color.green(grey), 1);
            assertEquals(Color.green(grey), Color.blue(grey), 1);
        }
    }

    @Test
    public void frameToolLaysTheChosenFrameOnThePhotosEdgesAfterAnotherToolAndSaveKeepsIt() {
        try (ActivityController<MANLHDP_DC_Activity_Edit> c = openEditor(solid(PHOTO))) {
            // A Rotate with no turn runs first, so the frame is applied on top of another tool's
            // result.
            runTool(c.get(), R.id.ll_Rotate, a -> { }, R.id.rotate_Next);
            Bitmap out = runTool(c.get(), R.id.ll_Frame, frame -> {
                AdapterView<?> list = frame.findViewById(R.id.ds_grid_Frame);
                assertEquals(17, list.getAdapter().getCount());
                list.performItemClick(list.getChildAt(1), 1, 1);
            }, R.id.ds_frame_Next);
            assertWholePhoto(out, 40, 20);
            click(c.get(), R.id.editing_Next);
            Bitmap saved = BitmapFactory.decodeFile(EditedImageStore.path);
            assertWholePhoto(saved, 40, 20);
            // Only the edges carry the frame: corner (0, 0) differs from PHOTO, while the centre
            // (20, 10) keeps it.
            assertNotEquals(PHOTO, saved.getPixel(0, 0));
            assertEquals(PHOTO, saved.getPixel(20, 10));
        }
    }

    // --- Rules underneath ---

    @Test
    public void cropImageInReturnModeHandsTheCropBackToItsCaller() {
        EditorState.sourceBitmap = halves();
        AdCounter.photoType = 101;
        try (ActivityController<MANLHDP_DC_Activity_CropImage> c = Robolectric.buildActivity(MANLHDP_DC_Activity_CropImage.class).setup()) {
            click(c.get(), R.id.buttonDone);
            // In this mode Done sets RESULT_OK, stores the crop in AdCounter.croppedBitmap,
            // finishes, and starts nothing.
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            assertEquals(40, AdCounter.croppedBitmap.getWidth());
            assertTrue(c.get().isFinishing());
            assertNull(shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void blurScreenStartsWithTheSimpleBlurWhateverTheLastVisitChose() {
        // The stored choices are the opposite of the defaults, so the checks below show the screen
        // rewrites them on opening.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", 0).edit()
                .putString("simple", "no").putString("line", "yes").commit();
        openBlurScreen(stripes(), dslr -> {
            assertEquals("yes", dslr.getSharedPreferences("MY_PREFS_NAME", 0).getString("simple", null));
            assertEquals("no", dslr.getSharedPreferences("MY_PREFS_NAME", 0).getString("line", null));
        });
    }

    @Test
    public void stackBlurMixesNeighboursKeepsFlatAreasAndAlpha() {
        Bitmap source = stripes();
        // The half-transparent pixel checks that the blur keeps each pixel's alpha.
        source.setPixel(0, 0, Color.argb(128, 0, 0, 0));
        Bitmap blurred = effects.BitmapBlurer.blur(source, 1f, 4);
        assertEquals(40, blurred.getWidth());
        assertEquals(128, Color.alpha(blurred.getPixel(0, 0)));
        // Source x 20 is a black stripe between white ones, so its blurred red should be near the
        // middle, 127 +/- 20.
        assertEquals(127, Color.red(blurred.getPixel(20, 10)), 20);
        Bitmap flat = effects.BitmapBlurer.blur(solid(PHOTO), 0.5f, 6);
        // The first argument scales the output: 0.5 turns 40x20 into 20x10. A flat colour has no
        // neighbours to mix with and stays exact.
        assertEquals(20, flat.getWidth());
        assertEquals(PHOTO, flat.getPixel(10, 5));
    }

    @Test
    public void zoomBlurKeepsItsCentreSharpAndStreaksAwayFromIt() {
        Bitmap blurred = effects.ZoomBlurUtil.zoomBlur(stripes(), 30, 10, 0.05f);
        // Zoom centre (30, 10) is source x 30, a white stripe, and it stays sharp there.
        assertEquals(Color.WHITE, blurred.getPixel(30, 10));
        // x 3 is 27 px from the centre, so its streaks mix the stripes.
        assertTrue(isBlurred(blurred.getPixel(3, 10)));
        // Along the vertical line through the centre the streaks run along the stripe.
        assertEquals(Color.WHITE, blurred.getPixel(30, 0));
    }

    // --- Helpers ---

    private void openBlurScreen(Bitmap photo, Consumer<MANLHDP_DC_Activity_Dslrview> steps) {
        // These are the statics the crop screen would fill before starting this screen.
        EditorState.editorBitmap = photo;
        EditorState.editorWidth = photo.getWidth();
        EditorState.editorHeight = photo.getHeight();
        try (ActivityController<MANLHDP_DC_Activity_Dslrview> c = Robolectric.buildActivity(MANLHDP_DC_Activity_Dslrview.class).setup()) {
            View footer = c.get().findViewById(R.id.radial_footer);
            // The footer only appears after work this loop has to wait for. idle() runs queued
            // main-thread tasks and yield lets other threads run, for at most 10 s.
            for (long end = System.currentTimeMillis() + 10000; footer.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
                idle();
                Thread.yield();
            }
            // This fails here if the 10 s ran out, rather than later with a confusing error.
            assertEquals(View.VISIBLE, footer.getVisibility());
            steps.accept(c.get());
        }
    }

    private ActivityController<MANLHDP_DC_Activity_Edit> openEditor(Bitmap photo) {
        // The editor opens with whatever compareBitmap holds.
        EditorState.compareBitmap = photo;
        return Robolectric.buildActivity(MANLHDP_DC_Activity_Edit.class).setup();
    }

    /** Opens a tool from the editor's button, runs the steps, leaves by the given button, hands the result back. */
    @SuppressWarnings("unchecked")
    private Bitmap runTool(MANLHDP_DC_Activity_Edit edit, int button, Consumer<Activity> steps, int leave) {
        click(edit, button);
        // The editor starts each tool for a result; the request records which screen and intent
        // were used.
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        Class<? extends Activity> screen;
        try {
            screen = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The tool is built with the same intent the editor sent, so it gets any extras in it.
        try (ActivityController<? extends Activity> tool = Robolectric.buildActivity(screen, started.intent).setup()) {
            steps.accept(tool.get());
            click(tool.get(), leave);
            // The leaving button must finish the tool.
            assertTrue(tool.get().isFinishing());
        }
        // The tool's exit is delivered as a cancelled result with no data; the editor must then
        // show the same bitmap as its static currentBitmap.
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MANLHDP_DC_Activity_Edit.currentBitmap, shown(edit));
        return MANLHDP_DC_Activity_Edit.currentBitmap;
    }

    private static Bitmap next(MANLHDP_DC_Activity_Dslrview dslr) {
        // Next leaves the screen's result in EditorState.compareBitmap.
        click(dslr, R.id.dslr_next);
        return EditorState.compareBitmap;
    }

    private static int overlayPixel(MANLHDP_DC_Activity_Dslrview dslr, int x, int y) {
        ImageView overlay = dslr.findViewById(R.id.radial_overlay_image);
        // The pixel is read from the overlay's bitmap in its own coordinates, not from the screen.
        return ((BitmapDrawable) overlay.getDrawable()).getBitmap().getPixel(x, y);
    }

    /** A short stroke centred on x, row 10, of the brush view's image. */
    private static void brush(ImageView view, int x) {
        // The image point is mapped into view coordinates, so the stroke lands on the intended
        // source pixel at any scale.
        float[] at = onView(view, x);
        // The stroke runs from 4 view px left of the point to 4 px right, then lifts.
        touch(view, MotionEvent.ACTION_DOWN, at[0] - 4, at[1]);
        touch(view, MotionEvent.ACTION_MOVE, at[0] + 4, at[1]);
        touch(view, MotionEvent.ACTION_UP, at[0] + 4, at[1]);
        // Idling lets drawing queued by the stroke finish before the layer is read.
        idle();
    }

    private static float[] onView(ImageView view, float x) {
        // y 10.5 is the middle of row 10; mapPoints turns the point into view coordinates in
        // place.
        float[] at = {x, 10.5f};
        view.getImageMatrix().mapPoints(at);
        return at;
    }

    private static int layerAlpha(ImageView view, float x) {
        float[] at = onView(view, x);
        // Only alpha is read, since on this host the layer's colours match the photo's.
        return Color.alpha(render(view).getPixel((int) at[0], (int) at[1]));
    }

    /** The pixel of a 40x20 photo's point (x, 10.5) in a capture of it at any scale. */
    private static int at(Bitmap capture, float x) {
        // For example, a 320 px wide capture has scale 8, so x 12.5 reads pixel (100, 84).
        float scale = capture.getWidth() / 40f;
        return capture.getPixel((int) (x * scale), (int) (10.5f * scale));
    }

    private static Bitmap shown(MANLHDP_DC_Activity_Edit edit) {
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_Original_Image)).getDrawable()).getBitmap();
    }

    /** The tool handed on the photo at its size, with no transparent margin. */
    private static void assertWholePhoto(Bitmap out, int width, int height) {
        assertEquals(width, out.getWidth());
        assertEquals(height, out.getHeight());
        // All four corners must be opaque, which rules out a transparent margin on any side.
        for (int[] corner : new int[][]{{0, 0}, {width - 1, 0}, {0, height - 1}, {width - 1, height - 1}}) {
            assertEquals(255, Color.alpha(out.getPixel(corner[0], corner[1])));
        }
    }

    private static int centre(Bitmap bitmap) {
        // For a 40x20 bitmap this reads (20, 10).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean isBlurred(int pixel) {
        // Between 40 and 215 red means a mix of black and white stripes, not either pure colour.
        return Color.red(pixel) > 40 && Color.red(pixel) < 215;
    }

    private static void touch(View view, int action, float x, float y) {
        // Times and meta state are 0; each call is a single dispatched event, not a timed gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Red left half, blue right half. */
    private static Bitmap halves() {
        Bitmap bitmap = solid(Color.BLUE);
        // x 0..19 on all 20 rows becomes red, leaving x 20..39 blue.
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) bitmap.setPixel(x, y, Color.RED);
        return bitmap;
    }

    /** Red top-left quarter, the rest green. */
    private static Bitmap quarters() {
        Bitmap bitmap = solid(Color.GREEN);
        // x 0..19 on rows 0..9 becomes red.
        for (int x = 0; x < 20; x++) for (int y = 0; y < 10; y++) bitmap.setPixel(x, y, Color.RED);
        return bitmap;
    }

    /** Vertical stripes two pixels wide, black first. */
    private static Bitmap stripes() {
        Bitmap bitmap = solid(Color.BLACK);
        // (x / 2) % 2 gives black for x 0-1, white for x 2-3, and so on; every pixel is
        // overwritten.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 20; y++) bitmap.setPixel(x, y, (x / 2) % 2 == 0 ? Color.BLACK : Color.WHITE);
        return bitmap;
    }
}
