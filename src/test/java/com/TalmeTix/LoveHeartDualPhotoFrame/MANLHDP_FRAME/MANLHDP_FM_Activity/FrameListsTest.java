/*
 * Robolectric tests of the frame category screen, the frame list of one category and the Festi
 * lists, against ServerStandIn, plus direct runs of the quote load tasks. They check paging with
 * ad slots, which are null entries in the quotes list. They check view and download counting,
 * error dialogs, and the fall-back to bundled frames in a ResourceAdapter when the server fails or
 * there is no network. They also check that a frame tap leads through one gallery pick with
 * request code 111 to the crop screen. Static settings in MANLHDP_Splash_Activity and AdCounter
 * decide which request each screen sends, so they are set per test before a screen is built.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.OnePhotoMediaStore.galleryPhoto;
import static testsupport.ScreenDriver.startPicasso;
import static testsupport.ScreenDriver.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Simplecropimage.MANLHDP_FM_CropImage;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.frame.adapters.CategoryAdapter;
import app.frame.adapters.QuotesAdapter;
import app.frame.adapters.ResourceAdapter;
import app.net.ApiClient;
import app.net.RequestSender;
import callback.QuoteCallback;
import model.QuoteItem;
import okhttp3.RequestBody;
import quotes.CategoryLoadTask;
import quotes.FavouriteLoadTask;
import quotes.QuotesLoadTask;
import testsupport.ServerStandIn;
import utils.AdCounter;

/** Frame categories, frames of a category and the Festi lists (issue 6, jobs 2-4), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FrameListsTest {

    /**
     * The blue photo every answered pick returns; answerPick checks that pickedBitmap holds blue
     * at (20, 15).
     */
    private static Uri photo;

    /**
     * frameMainCat 2 puts an ad row before every 2nd category and frameRecyclerInt 3 an ad slot
     * before every 3rd frame. The test that sets frameMainCat to 0 gets plain category rows.
     */
    @Before
    public void setUp() throws Exception {
        ServerStandIn.reset();
        MANLHDP_Splash_Activity.baseUrl = ServerStandIn.url();
        AppConfig.putInt("IsAdShow", 0);
        MANLHDP_Splash_Activity.frameMainCat = 2;
        MANLHDP_Splash_Activity.frameRecyclerInt = 3;
        MANLHDP_Splash_Activity.releaseMainCat = 0;
        // Both statics are cleared so nothing from an earlier test's category or pick carries into
        // this one.
        CategoryLoadTask.lastCategoryId = null;
        AdCounter.pickedBitmap = null;
        photo = galleryPhoto(Color.BLUE);
        startPicasso("frames.picasso");
    }

    @After
    public void serverBackUp() {
        ServerStandIn.start();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycleview);
    }

    /**
     * -1 unless the adapter is of the given class. This tells server-backed QuotesAdapter lists
     * apart from bundled ResourceAdapter ones, so a wait for one cannot be met by the other.
     */
    private static int count(RecyclerView list, Class<?> adapter) {
        return adapter.isInstance(list.getAdapter()) ? list.getAdapter().getItemCount() : -1;
    }

    /** Scrolls to the end of the list, as a user does, until `done` (more pages load on the way). */
    private static void scrollUntil(RecyclerView list, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** A finger tap on row `position` of a list whose rows answer through an item-touch listener. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the frame at `position`, waits for its download and answers the gallery pick it opens. */
    private static Intent pickAfterTapping(Activity screen, int position) throws Exception {
        list(screen).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_by_cat).performClick();
        IntentForResult[] pick = new IntentForResult[1];
        waitFor(() -> (pick[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        return answerPick(screen, pick[0]);
    }

    private static Intent answerPick(Activity screen, IntentForResult pick) {
        assertEquals(111, pick.requestCode);
        // The pick may arrive wrapped in a chooser, with the real ACTION_PICK intent in
        // EXTRA_INTENT.
        Intent picker = Intent.ACTION_CHOOSER.equals(pick.intent.getAction()) ? pick.intent.getParcelableExtra(Intent.EXTRA_INTENT) : pick.intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(getMainLooper()).idle();
        // Once the pick is answered, the screen must have decoded the photo, set photoType to 100,
        // finished itself and started the crop screen.
        assertEquals(Color.BLUE, AdCounter.pickedBitmap.getPixel(20, 15));
        assertEquals(100, AdCounter.photoType);
        assertTrue(screen.isFinishing());
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(MANLHDP_FM_CropImage.class.getName(), crop.getComponent().getClassName());
        // Cleared so scrollThenTapOpensOnePick and later checks see only new starts.
        shadowOf(screen).clearNextStartedActivities();
        return crop;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog's message through the platform's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void categoriesLoadWithAdRowsAndATapOpensThatCategorysFrames() throws Exception {
        AdCounter.frameMode = 101;
        try (ActivityController<MANLHDP_FM_Frame_main_category> controller = Robolectric.buildActivity(MANLHDP_FM_Frame_main_category.class).setup()) {
            MANLHDP_FM_Frame_main_category screen = controller.get();
            RecyclerView list = screen.findViewById(R.id.bg_cat_recycler);
            // Hearts and Roses from get_cat_list2, an ad row before every 2nd.
            waitFor(() -> count(list, CategoryAdapter.class) == 3);
            assertEquals(1, ServerStandIn.requests("get_cat_list2"));
            assertEquals(2, list.getAdapter().getItemViewType(0));
            View roses = list.findViewHolderForAdapterPosition(2).itemView;
            assertEquals("Roses", ((TextView) roses.findViewById(R.id.textView)).getText().toString());
            // Opening a category passes its id, name and "online" to the frame list, and the
            // category screen finishes.
            roses.findViewById(R.id.card_main).performClick();
            shadowOf(getMainLooper()).idle();
            Intent frames = shadowOf(screen).getNextStartedActivity();
            assertEquals(MANLHDP_FM_Frame_Activity.class.getName(), frames.getComponent().getClassName());
            assertEquals("2", frames.getStringExtra("catid"));
            assertEquals("Roses", frames.getStringExtra("catName"));
            assertEquals("online", frames.getStringExtra("cat"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void categoryErrorsShowTheirDialogs() throws Exception {
        // frameMode 102 makes the category screen call get_cat_list3 rather than get_cat_list2.
        AdCounter.frameMode = 102;
        ServerStandIn.block("");
        try (ActivityController<MANLHDP_FM_Frame_main_category> controller = Robolectric.buildActivity(MANLHDP_FM_Frame_main_category.class).setup()) {
            // While ServerStandIn is blocking, the request is still sent once and the server's
            // refusal text appears in the dialog.
            waitFor(() -> latestDialog() != null && latestDialog().isShowing());
            assertEquals(1, ServerStandIn.requests("get_cat_list3"));
            assertEquals("Unauthorised access for this device", message(latestDialog()));
        }
        // Reset so latestDialog() returns null until the second screen shows its own dialog.
        ShadowAlertDialog.reset();
        ServerStandIn.stop();
        try (ActivityController<MANLHDP_FM_Frame_main_category> controller = Robolectric.buildActivity(MANLHDP_FM_Frame_main_category.class).setup()) {
            waitFor(() -> latestDialog() != null && latestDialog().isShowing());
            // With no server, the dialog shows err_server and the category list is hidden.
            assertEquals(controller.get().getString(R.string.err_server), message(latestDialog()));
            assertEquals(View.GONE, controller.get().findViewById(R.id.bg_cat_recycler).getVisibility());
        }
    }

    private static ActivityController<MANLHDP_FM_Frame_Activity> frames(String catId) {
        // The intent a category tap builds, with catid as the only part that varies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MANLHDP_FM_Frame_Activity.class)
                .putExtra("cat", "online").putExtra("catName", "Hearts").putExtra("catid", catId).putExtra("cattype", "start");
        return Robolectric.buildActivity(MANLHDP_FM_Frame_Activity.class, intent).setup();
    }

    @Test
    public void framesPageWithAdSlotsAndATapDownloadsCountsAndLeadsToTheCrop() throws Exception {
        AdCounter.frameMode = 101;
        AdCounter.frameType = "Other";
        // Two earlier views of frame 102, as other devices leave them.
        RequestSender.send(ServerStandIn.url() + "api.php", body("get_image_single_quotes_id2", 0, "102", ""));
        RequestSender.send(ServerStandIn.url() + "api.php", body("get_image_single_quotes_id2", 0, "102", ""));
        try (ActivityController<MANLHDP_FM_Frame_Activity> controller = frames("1")) {
            MANLHDP_FM_Frame_Activity screen = controller.get();
            RecyclerView list = list(screen);
            // Page 1 (101-104) and page 2 (105) with an ad slot before every 3rd frame; page 3 is empty.
            waitFor(() -> count(list, QuotesAdapter.class) >= 6);
            // Page 3 is empty, which sets hasNoMoreQuotes; the last request is therefore for page
            // 3.
            scrollUntil(list, () -> screen.hasNoMoreQuotes);
            // The list reads null, 101, 102, 103, null, 104, 105: seven entries, with the slots at
            // 0 and 4 and frame 102 at position 2.
            assertEquals(7, count(list, QuotesAdapter.class));
            assertEquals("3", ServerStandIn.lastRequest().get("page"));
            // Scrolled back to the top so row 2 is bound before its view count is read.
            list.scrollToPosition(0);
            shadowOf(getMainLooper()).idle();
            assertNull(screen.quotes.get(0));
            assertNull(screen.quotes.get(4));
            assertEquals("105", screen.quotes.get(6).getId());
            assertEquals("2", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_img_views)).getText().toString());

            // Row 1 is frame 101. Its download lands as 101.png under the app's Files folder on
            // external storage and is counted once, and its view is counted after.
            Intent crop = pickAfterTapping(screen, 1);
            assertEquals(1, crop.getIntExtra("position", -1));
            assertEquals("online", crop.getStringExtra("type"));
            assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + screen.getPackageName() + "/Files/101.png").length() > 0);
            assertEquals(1, ServerStandIn.downloads("101"));
            assertEquals("101", app.net.AppConfig.version);
            waitFor(() -> ServerStandIn.views("101") == 1);
        }
    }

    @Test
    public void aDownloadBrokenOffMidwayLeavesNoFileToBeTakenAsSaved() throws Exception {
        AdCounter.frameMode = 101;
        AdCounter.frameType = "Other";
        try (ActivityController<MANLHDP_FM_Frame_Activity> controller = frames("1")) {
            MANLHDP_FM_Frame_Activity screen = controller.get();
            waitFor(() -> count(list(screen), QuotesAdapter.class) >= 6);
            // The stored file is named after the last path segment of the frame's image URL, so
            // that name is what gets deleted and what dropDownload breaks off.
            String name = Uri.parse(screen.quotes.get(1).getImageUrl()).getLastPathSegment();
            File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + screen.getPackageName() + "/Files/" + name);
            file.delete();
            ServerStandIn.dropDownload(name);
            list(screen).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_by_cat).performClick();
            // A broken download ends with the please_try_again toast followed by four dots, and
            // leaves no partial file to be reused later as a finished download.
            waitFor(() -> (screen.getString(R.string.please_try_again) + "....").equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertTrue(!file.exists());
        } finally {
            ServerStandIn.start();
        }
    }

    @Test
    public void withNoServerTheBundledFramesShowAndLeadToTheCrop() throws Exception {
        AdCounter.frameMode = 101;
        AdCounter.frameType = "Other";
        ServerStandIn.stop();
        try (ActivityController<MANLHDP_FM_Frame_Activity> controller = frames("1")) {
            MANLHDP_FM_Frame_Activity screen = controller.get();
            // Server down, so after the failed load the Other frame type falls back to 12 bundled
            // frames.
            waitFor(() -> count(list(screen), ResourceAdapter.class) == 12);
            tap(list(screen), 3);
            Intent crop = answerPick(screen, shadowOf(screen).getNextStartedActivityForResult());
            // A bundled frame leads to the crop with its own position and type "offline".
            assertEquals(3, crop.getIntExtra("position", -1));
            assertEquals("offline", crop.getStringExtra("type"));
        }
        // No network at all: the same bundled frames, without asking again on every scroll.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the bundled frames are set during setup, so the count is checked
        // without waiting, and scrolling must send no request.
        shadowOf(network).setActiveNetworkInfo(null);
        try (ActivityController<MANLHDP_FM_Frame_Activity> controller = frames("1")) {
            assertEquals(12, count(list(controller.get()), ResourceAdapter.class));
            scrollThenTapOpensOnePick(controller.get(), "get_image_quotes_cat_id2", 0);
        }
        try (ActivityController<MANLHDP_FM_Frame_Festi_Activity> controller = festi("other", "Other")) {
            assertEquals(12, count(list(controller.get()), ResourceAdapter.class));
            scrollThenTapOpensOnePick(controller.get(), "get_image_quotes_cat_id3", 0);
        }
    }

    private static ActivityController<MANLHDP_FM_Frame_Festi_Activity> festi(String list, String frameType) {
        // Mode 103 is set whenever a Festi screen is built; catid_f names which list to show.
        AdCounter.frameMode = 103;
        AdCounter.frameType = frameType;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MANLHDP_FM_Frame_Festi_Activity.class).putExtra("catid_f", list);
        return Robolectric.buildActivity(MANLHDP_FM_Frame_Festi_Activity.class, intent).setup();
    }

    @Test
    public void festiOtherAndDualListsLoadPageCountViewsAndLeadOn() throws Exception {
        try (ActivityController<MANLHDP_FM_Frame_Festi_Activity> controller = festi("other", "Other")) {
            MANLHDP_FM_Frame_Festi_Activity screen = controller.get();
            assertEquals("NEW RELEASE", ((TextView) screen.findViewById(R.id.titl)).getText().toString());
            // The newest category of get_cat_list__3 (19: 1901, 1902), an ad slot before every 10th.
            waitFor(() -> count(list(screen), QuotesAdapter.class) == 3);
            // Page 2 of category 19 is empty, which sets exhausted.
            scrollUntil(list(screen), () -> screen.exhausted);
            assertEquals("19", ServerStandIn.lastRequest().get("cat_id"));
            assertEquals("2", ServerStandIn.lastRequest().get("page"));
            Intent crop = pickAfterTapping(screen, 1);
            assertEquals(1, crop.getIntExtra("position", -1));
            assertEquals("online", crop.getStringExtra("type"));
            // Picking from a Festi list records the list's category in AdCounter.categoryId, 19
            // here and 29 for the dual list.
            assertEquals("19", AdCounter.categoryId);
            waitFor(() -> ServerStandIn.views("1901") == 1);
        }
        try (ActivityController<MANLHDP_FM_Frame_Festi_Activity> controller = festi("dual", "Book")) {
            MANLHDP_FM_Frame_Festi_Activity screen = controller.get();
            assertEquals("Love Heart Dual Photo Frame", ((TextView) screen.findViewById(R.id.titl)).getText().toString());
            waitFor(() -> count(list(screen), QuotesAdapter.class) == 3);
            // The dual list's use button downloads frame 2902 and opens the landscape editor
            // directly, with no gallery pick in between.
            list(screen).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txuse).performClick();
            Intent[] editor = new Intent[1];
            waitFor(() -> (editor[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(MANLHDP_FM_LAND_ImageEdit_act.class.getName(), editor[0].getComponent().getClassName());
            assertEquals(2, editor[0].getIntExtra("position", -1));
            assertEquals("online", editor[0].getStringExtra("type"));
            assertEquals("29", AdCounter.categoryId);
            assertEquals(1, ServerStandIn.downloads("2902"));
            waitFor(() -> ServerStandIn.views("2902") == 1);
        }
    }

    @Test
    public void aPickWithNoFilePathIsReadFromItsContent() throws Exception {
        ServerStandIn.stop();
        // The photo is served without a file path, so both screens must read it from its content;
        // pickedBitmap is cleared each round so the blue check is fresh.
        testsupport.OnePhotoMediaStore.withPath = false;
        AdCounter.frameMode = 101;
        AdCounter.frameType = "Other";
        for (int i = 0; i < 2; i++) {
            AdCounter.pickedBitmap = null;
            try (ActivityController<? extends Activity> controller = i == 0 ? frames("1") : festi("other", "Other")) {
                Activity screen = controller.get();
                waitFor(() -> count(list(screen), ResourceAdapter.class) == 12);
                tap(list(screen), 0);
                answerPick(screen, shadowOf(screen).getNextStartedActivityForResult());
            }
        }
    }

    @Test
    public void withAdRowsOffEveryCategoryShows() throws Exception {
        AdCounter.frameMode = 101;
        MANLHDP_Splash_Activity.frameMainCat = 0;
        try (ActivityController<MANLHDP_FM_Frame_main_category> controller = Robolectric.buildActivity(MANLHDP_FM_Frame_main_category.class).setup()) {
            waitFor(() -> count(controller.get().findViewById(R.id.bg_cat_recycler), CategoryAdapter.class) == 2);
        }
    }

    /** Scrolled to its end, the bundled grid asks the server no more, and a tap opens one pick. */
    private static void scrollThenTapOpensOnePick(Activity screen, String method, int requests) throws Exception {
        RecyclerView list = list(screen);
        for (int i = 0; i < 5; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(requests, ServerStandIn.requests(method));
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        tap(list, 0);
        assertEquals(111, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void frameListErrorsShowTheirDialogsAndFallBackToBundledFrames() throws Exception {
        AdCounter.frameMode = 102;
        AdCounter.frameType = "Book";
        try (ActivityController<MANLHDP_FM_Frame_Activity> controller = frames("77")) {
            // The Book frame type has 10 bundled frames, against 12 for Other. An unknown category
            // shows the server's message and falls back to them.
            waitFor(() -> count(list(controller.get()), ResourceAdapter.class) == 10);
            assertEquals("No category 77", message(latestDialog()));
            scrollThenTapOpensOnePick(controller.get(), "get_image_quotes_cat_id3", 1);
        }
        // Reset first so the request count checked below starts again at 0 before the one failing
        // load.
        ServerStandIn.reset();
        ServerStandIn.block("");
        try (ActivityController<MANLHDP_FM_Frame_Festi_Activity> controller = festi("other", "Book")) {
            waitFor(() -> count(list(controller.get()), ResourceAdapter.class) == 10);
            assertEquals("Unauthorised access for this device", message(latestDialog()));
            scrollThenTapOpensOnePick(controller.get(), "get_image_quotes_cat_id3", 1);
        }
    }

    /** An api.php request body as the screens build it. */
    private static RequestBody body(String method, int page, String quoteId, String catId) {
        // Only method, page, quote id and category id vary; every other field the screens send is
        // left empty.
        return new ApiClient(RuntimeEnvironment.getApplication()).buildRequest(method, page, quoteId, "", "", catId, "", "", "", "", "", "", "", "", "", "", "", null);
    }

    /** Runs one of the quotes/ tasks and returns what it handed its callback: result, success, msg, items, num. */
    private static Object[] run(String method, int page, String catId, boolean quotesTask) throws Exception {
        Object[] out = new Object[5];
        QuoteCallback callback = new QuoteCallback() {
            @Override public void onStart() {
            }

            @Override public void onResult(String result, String success, String msg, ArrayList<QuoteItem> items, int num) {
                out[0] = result; out[1] = success; out[2] = msg; out[3] = items; out[4] = num;
            }
        };
        RequestBody body = body(method, page, "", catId);
        if (quotesTask) new QuotesLoadTask(callback, body).execute(); else new FavouriteLoadTask(callback, body).execute();
        waitFor(() -> out[0] != null);
        return out;
    }

    private static void assertResult(Object[] out, String result, String success, String msg, int items, int num) {
        assertEquals(result, out[0]);
        assertEquals(success, out[1]);
        // A null msg skips the message check, for answers whose message is not asserted.
        if (msg != null) assertEquals(msg, out[2]);
        assertEquals(items, ((ArrayList<?>) out[3]).size());
        assertEquals(num, out[4]);
    }

    @Test
    public void quoteTasksReportPagesEmptyPagesAndErrors() throws Exception {
        // Category 1 has 4 frames on page 1 and 1 on page 2, and both pages report num 5. An empty
        // page reports 0 items and num -1.
        assertResult(run("get_image_quotes_cat_id2", 1, "1", false), "1", "0", null, 4, 5);
        assertResult(run("get_image_quotes_cat_id2", 2, "1", true), "1", "0", null, 1, 5);
        assertResult(run("get_image_quotes_cat_id3", 2, "19", true), "1", "0", null, 0, -1);
        // An unknown category gives success "-2" with the server's message, and a blocked device
        // gives "-1".
        assertResult(run("get_image_quotes_cat_id3", 1, "77", true), "1", "-2", "No category 77", 0, -1);
        ServerStandIn.block("");
        assertResult(run("get_image_quotes_cat_id4", 1, "29", false), "1", "-1", "Unauthorised access for this device", 0, -1);
        // An answer that is no JSON (here an HTML page) and no answer at all: result "0".
        MANLHDP_Splash_Activity.baseUrl = ServerStandIn.url() + "privacy.html?";
        assertResult(run("get_image_quotes_cat_id2", 1, "1", true), "0", "0", "0", 0, -1);
        ServerStandIn.stop();
        assertResult(run("get_image_quotes_cat_id2", 1, "1", false), "0", "0", "0", 0, -1);
    }
}
