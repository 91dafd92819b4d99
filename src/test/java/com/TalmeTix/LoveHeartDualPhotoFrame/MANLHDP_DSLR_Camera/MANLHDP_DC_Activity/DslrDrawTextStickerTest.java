/*
 * Drives the DSLR editor's Draw, Text and Sticker tools and the text screen's styling through
 * Robolectric. Each tool screen is built from the intent the editor started, its result code is
 * passed back with receiveResult, and the checks then read the editor's static currentBitmap and
 * undoStack, which carry the image and its history between the activities. The text tests also
 * open the text screen on its own, as the landscape sticker screen does, through
 * EditorState.sourceScreen and a static editedBitmap. The sticker test serves a PNG from a local
 * HTTP server to show that the download does not hold up result handling, and that the sticker is
 * then drawn, moved, zoomed and deleted.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenDriver.click;
import static testsupport.ScreenDriver.countPixels;
import static testsupport.ScreenDriver.idle;
import static testsupport.ScreenDriver.render;
import static testsupport.ScreenDriver.solid;
import static testsupport.ScreenDriver.swipe;
import static testsupport.ScreenDriver.tapRecyclerItem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_CatStickerActivity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_LAND_ImageEdit_act;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import editor.EditorState;

/** The DSLR editor's Draw, Text and Sticker tools, and the text screen's styling rules. */
@RunWith(RobolectricTestRunner.class)
public class DslrDrawTextStickerTest {

    /**
     * The editor starts from EditorState.compareBitmap, here a solid width x height image, so any
     * pixel that differs from color must come from a tool.
     */
    private static ActivityController<MANLHDP_DC_Activity_Edit> openEditor(int color, int width, int height) {
        EditorState.compareBitmap = solid(width, height, color);
        EditorState.showToolbar = true;
        return Robolectric.buildActivity(MANLHDP_DC_Activity_Edit.class).setup();
    }

    /**
     * Clicks the list row at position as a user would, passing its child view and the position as
     * id, then idles so the tool's listener has run before the next step.
     */
    private static void pickFromList(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /**
     * Pixels that are not fully transparent: the total minus those equal to Color.TRANSPARENT, so
     * a stroke on a clear layer shows up as a count above zero.
     */
    private static int countNotTransparent(Bitmap bitmap) {
        return bitmap.getWidth() * bitmap.getHeight() - countPixels(bitmap, Color.TRANSPARENT);
    }

    @Test
    public void drawToolPenAndEraserComeBackOntoTheEditorsUndoStack() {
        try (ActivityController<MANLHDP_DC_Activity_Edit> edit = openEditor(Color.WHITE, 80, 60)) {
            click(edit.get(), R.id.ds_ll_Draw);
            // The draw screen is built from this intent, and its result is fed back under the same
            // intent, so Robolectric delivers it to the editor under the matching request.
            Intent toDraw = shadowOf(edit.get()).getNextStartedActivity();
            try (ActivityController<MANLHDP_DC_Activity_Draw> controller =
                         Robolectric.buildActivity(MANLHDP_DC_Activity_Draw.class, toDraw).setup()) {
                Activity draw = controller.get();
                View image = draw.findViewById(R.id.draw_fl_Main);
                click(draw, R.id.lll_Pen);
                click(draw, R.id.tv_B_Color);
                // Position 4 is the fifth pen colour, which the check below expects as
                // R.color.b_color_5.
                pickFromList(draw, R.id.ll_B_Coler_Panel, 4);
                click(draw, R.id.tv_B_Size);
                pickFromList(draw, R.id.ll_B_Size_Panel, 5);
                // The pen stroke crosses the full 80-pixel width along row 30.
                swipe(image, 0, 30, 80, 30);
                click(draw, R.id.tv_B_Eraser);
                pickFromList(draw, R.id.ll_B_Eraser_Panel, 5);
                // The eraser then clears x 60 to 80 of the same row, back to the white image
                // beneath.
                swipe(image, 60, 30, 80, 30);
                click(draw, R.id.draw_Next);
                // Next sets the draw screen's result, and handing its code to the editor is what
                // brings the drawing back.
                shadowOf(edit.get()).receiveResult(toDraw, shadowOf(draw).getResultCode(), null);
            }
            idle();
            Bitmap result = MANLHDP_DC_Activity_Edit.currentBitmap;
            // Two entries: the opening image and the drawn one, which is also the current bitmap.
            assertEquals(2, MANLHDP_DC_Activity_Edit.undoStack.size());
            assertSame(result, MANLHDP_DC_Activity_Edit.undoStack.get(1));
            int pen = edit.get().getResources().getColor(R.color.b_color_5);
            // (20, 30) lies on the pen stroke only, (72, 30) on the erased part, and (20, 5) away
            // from both.
            assertEquals(pen, result.getPixel(20, 30));
            assertEquals(Color.WHITE, result.getPixel(72, 30));
            assertEquals(Color.WHITE, result.getPixel(20, 5));
        }
    }

    @Test
    public void eachMagicBrushLeavesAStampTrail() {
        // The draw screen is built with no intent here, so the static current bitmap is set first
        // as the clear 80x60 image it draws over.
        MANLHDP_DC_Activity_Edit.currentBitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (ActivityController<MANLHDP_DC_Activity_Draw> controller =
                     Robolectric.buildActivity(MANLHDP_DC_Activity_Draw.class).setup()) {
            Activity draw = controller.get();
            click(draw, R.id.lll_Magic);
            ViewGroup magicLayer = draw.findViewById(R.id.ds_fl_Magic_Brush_Container);
            // Each of the eight grid entries is picked in turn; a pick adds a new layer as the
            // container's last child, which must stay blank until the swipe.
            for (int brush = 0; brush < 8; brush++) {
                pickFromList(draw, R.id.grid_magic, brush);
                View live = magicLayer.getChildAt(magicLayer.getChildCount() - 1);
                assertEquals(0, countNotTransparent(render(live)));
                swipe(draw.findViewById(R.id.draw_fl_Main), 5, 30, 75, 30);
                // The swipe across row 30 must leave at least one stamped pixel on that brush's
                // layer.
                assertTrue("brush " + brush, countNotTransparent(render(live)) > 0);
            }
        }
    }

    /** Types the text on the keyboard tab of an open text screen, at 40 sp, in the given colour. */
    private static EditText typeText(Activity text, String words, int colorPosition) {
        // Each tab button shows its own panel; the keyboard tab holds the input field the text is
        // set in.
        click(text, R.id.lll_keyboard);
        EditText input = text.findViewById(R.id.add_editetx);
        input.setText(words);
        click(text, R.id.lll_size);
        tapRecyclerItem(text.findViewById(R.id.textsize_recycler), 18);
        click(text, R.id.lll_color);
        tapRecyclerItem(text.findViewById(R.id.textcolor_recycler), colorPosition);
        return input;
    }

    @Test
    public void textToolPutsATextStickerOnTheEditorsImage() {
        try (ActivityController<MANLHDP_DC_Activity_Edit> edit = openEditor(Color.RED, 80, 60)) {
            click(edit.get(), R.id.ll_Text);
            Intent toText = shadowOf(edit.get()).getNextStartedActivity();
            assertEquals(MANLHDP_DC_Text_activity.class.getName(), toText.getComponent().getClassName());
            try (ActivityController<MANLHDP_DC_Text_activity> controller =
                         Robolectric.buildActivity(MANLHDP_DC_Text_activity.class, toText).setup()) {
                Activity text = controller.get();
                EditText input = typeText(text, "WW", 5);
                // The input's text colour after picking position 5, expected to be R.color.color6.
                int green = input.getCurrentTextColor();
                assertEquals(text.getResources().getColor(R.color.color6), green);
                // 40 sp in pixels is 40 times scaledDensity; the tolerance allows for float
                // rounding.
                assertEquals(40 * text.getResources().getDisplayMetrics().scaledDensity, input.getTextSize(), 0.01);
                click(text, R.id.keyboard_done);
                // Done renders the text into trimmedTextBitmap, cut down to the drawn text: it
                // holds green pixels and is narrower than the input field.
                Bitmap sticker = MANLHDP_DC_Text_activity.trimmedTextBitmap;
                assertTrue(countPixels(sticker, green) > 0);
                assertTrue(sticker.getWidth() < input.getWidth());
                click(text, R.id.text_Next);
                // Passing the text screen's result code back makes the editor add the sticker and
                // push a new undo entry.
                shadowOf(edit.get()).receiveResult(toText, shadowOf(text).getResultCode(), null);
            }
            idle();
            Bitmap result = MANLHDP_DC_Activity_Edit.currentBitmap;
            assertEquals(2, MANLHDP_DC_Activity_Edit.undoStack.size());
            // The result keeps the editor's 80x60 size and has pixels that are no longer red,
            // where the text sticker was drawn.
            assertEquals(80, result.getWidth());
            assertEquals(60, result.getHeight());
            assertTrue(80 * 60 - countPixels(result, Color.RED) > 0);
        }
    }

    /** Opens the text screen as the landscape sticker screen does (mode 102), over a grey image. */
    private static ActivityController<MANLHDP_DC_Text_activity> openTextFromLandscape() {
        // A grey 80x60 image becomes the landscape screen's edited bitmap, and sourceScreen 102
        // tells the text screen which screen opened it.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        MANLHDP_FM_LAND_ImageEdit_act.editedBitmap = photo;
        EditorState.sourceScreen = 102;
        return Robolectric.buildActivity(MANLHDP_DC_Text_activity.class).setup();
    }

    @Test
    public void alignBoldItalicAndUnderlineApplyToTheText() {
        try (ActivityController<MANLHDP_DC_Text_activity> controller = openTextFromLandscape()) {
            Activity text = controller.get();
            EditText input = typeText(text, "Ab", 0);
            click(text, R.id.lll_align);
            click(text, R.id.left_align);
            // Only the horizontal bits of the gravity are compared, so whatever vertical gravity
            // the field has does not matter.
            assertEquals(Gravity.LEFT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            click(text, R.id.right_align);
            assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            click(text, R.id.lll_font);
            RecyclerView fonts = text.findViewById(R.id.textstyle_recycler);
            // Clicks the label of the third font row; any typeface other than Typeface.DEFAULT
            // shows that a font was applied.
            fonts.getChildAt(2).findViewById(R.id.effect_text).performClick();
            Typeface font = input.getTypeface();
            assertNotEquals(Typeface.DEFAULT, font);
            click(text, R.id.lll_style);
            click(text, R.id.underline_l);
            // Underline is a paint flag, not a typeface style.
            assertTrue((input.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
            click(text, R.id.bold_l);
            // Bold must be the bold variant of the chosen font, and it also clears the underline:
            // the style choices replace one another rather than adding up.
            assertSame(Typeface.create(font, Typeface.BOLD), input.getTypeface());
            assertEquals(0, input.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
            click(text, R.id.italic_l);
            // Italic likewise replaces bold instead of giving bold italic.
            assertSame(Typeface.create(font, Typeface.ITALIC), input.getTypeface());
        }
    }

    @Test
    public void doneTrimsTheTextExactlyAndEmptyTextAddsNoSticker() {
        try (ActivityController<MANLHDP_DC_Text_activity> controller = openTextFromLandscape()) {
            Activity text = controller.get();
            EditText input = typeText(text, "Ab", 0);
            click(text, R.id.lll_bg);
            // Background position 3 is a tile that covers the whole input field.
            tapRecyclerItem(text.findViewById(R.id.textbg_recycler), 3);
            click(text, R.id.keyboard_done);
            // The background tile fills the whole field, so nothing of it may be trimmed away.
            assertEquals(input.getWidth(), MANLHDP_DC_Text_activity.trimmedTextBitmap.getWidth());
            assertEquals(input.getHeight(), MANLHDP_DC_Text_activity.trimmedTextBitmap.getHeight());
            // After the keyboard tab is opened again, done leaves trimmedTextBitmap null, so no
            // sticker is made.
            click(text, R.id.lll_keyboard);
            click(text, R.id.keyboard_done);
            assertNull(MANLHDP_DC_Text_activity.trimmedTextBitmap);
        }
    }

    @Test
    public void textBackReturnsToTheScreenThatOpenedIt() {
        try (ActivityController<MANLHDP_DC_Text_activity> controller = openTextFromLandscape()) {
            Activity text = controller.get();
            // Back neither starts a screen nor sets a result, so the caller receives
            // RESULT_CANCELED.
            click(text, R.id.frame_Back);
            assertNull(shadowOf(text).getNextStartedActivity());
            assertTrue(text.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        }
    }

    @Test
    public void stickerFromThePickerLandsOnTheImageAndMovesZoomsAndDeletes() throws Exception {
        // A 40x40 solid blue PNG, so the sticker's pixels are easy to count and to find on the red
        // image.
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Counted down only after receiveResult returns; the server waits on it before answering,
        // so servedAfterResult is true only if result handling did not block on the download.
        CountDownLatch resultHandled = new CountDownLatch(1);
        boolean[] servedAfterResult = {false};
        int[] downloads = {0};
        // Port 0 lets the system choose a free port on the loopback address; the sticker URL reads
        // the chosen port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/s.png", exchange -> {
            // Every request is counted, so the check at the end can show that the cancelled picker
            // triggered no download.
            downloads[0]++;
            try {
                servedAfterResult[0] = resultHandled.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // The response length is the PNG's byte count.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try (ActivityController<MANLHDP_DC_Activity_Edit> edit = openEditor(Color.RED, 160, 120)) {
            click(edit.get(), R.id.ll_Sticker);
            Intent toPicker = shadowOf(edit.get()).getNextStartedActivity();
            assertEquals(MANLHDP_FM_CatStickerActivity.class.getName(), toPicker.getComponent().getClassName());
            // The picker hands its choice over through this static URL, which is set before the
            // editor receives RESULT_OK.
            MANLHDP_FM_CatStickerActivity.selectedSticker =
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/s.png";
            shadowOf(edit.get()).receiveResult(toPicker, Activity.RESULT_OK, new Intent());
            resultHandled.countDown();
            View stickers = edit.get().findViewById(R.id.sticker_layout);
            // Polls up to 100 times, 100 ms apart, idling the looper each time so that the
            // downloaded sticker can be posted and drawn.
            for (int i = 0; i < 100 && countPixels(render(stickers), Color.BLUE) == 0; i++) {
                Thread.sleep(100);
                idle();
            }
            assertTrue(servedAfterResult[0]);
            // Centred at its own size: 60..100 x 40..80 of the 160x120 image.
            assertEquals(Color.BLUE, render(stickers).getPixel(80, 60));
            // Dragging from the sticker's centre moves it right by 30, to x 90..130, so x 125 now
            // lies inside it.
            swipe(stickers, 80, 60, 110, 60);
            assertEquals(Color.BLUE, render(stickers).getPixel(125, 60));
            // The zoom icon at the bottom right corner, then the delete icon at the top left.
            swipe(stickers, 130, 80, 140, 90);
            // Dragging the zoom handle outward enlarges the sticker beyond its original 1600 blue
            // pixels.
            assertTrue(countPixels(render(stickers), Color.BLUE) > 40 * 40);
            // A press with no movement at (86, 36) taps the delete icon, which removes the sticker
            // entirely.
            swipe(stickers, 86, 36, 86, 36);
            assertEquals(0, countPixels(render(stickers), Color.BLUE));
            // A cancelled picker downloads and adds nothing.
            shadowOf(edit.get()).receiveResult(toPicker, Activity.RESULT_CANCELED, null);
            // The pause gives any download time to reach the counter.
            Thread.sleep(300);
            idle();
            // Still one download: the one for the sticker that was picked.
            assertEquals(1, downloads[0]);
        } finally {
            // Stopped in finally so the server's thread ends even when an assertion fails.
            server.stop(0);
        }
    }
}
