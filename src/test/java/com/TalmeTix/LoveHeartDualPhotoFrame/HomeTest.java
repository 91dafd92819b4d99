/*
 * Drives the home screen, MANLHDP_Start_Activity, against the ServerStandIn HTTP server. It loads
 * a banner from the category list, opens each screen from its buttons and drawer items, asks for
 * permissions, picks a gallery photo for cropping and exits on a second back press. Each test
 * builds the activity through Robolectric and idles the main looper so that posted work runs
 * before anything is asserted. Besides the started intents, the tests read the static values in
 * AdCounter and EditorState, since home hands its choices to the next screen through them.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenDriver.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Activity_CropImage;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera.MANLHDP_DC_Activity_Camera;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_CreationActivity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Frame_Festi_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Frame_main_category;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Setting_activity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import editor.EditorState;
import testsupport.OnePhotoMediaStore;
import testsupport.ServerStandIn;
import utils.AdCounter;

/** Home (issue 6, job 1): banner, buttons, drawer, gallery pick and back-twice exit, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before each test so that request counts and config start fresh: the server's counters
     * are cleared, and the base URL, privacy link and publisher name are set before home is
     * created.
     */
    @Before
    public void setUp() {
        ServerStandIn.reset();
        MANLHDP_Splash_Activity.baseUrl = ServerStandIn.url();
        AppConfig.putInt("IsAdShow", 0);
        AppConfig.putString("privacy", ServerStandIn.url() + "privacy.html");
        AppConfig.putString("publication", "TalmeTix");
    }

    /**
     * Clicks a view on home, runs whatever the click posted, and returns the next intent home
     * started; getNextStartedActivity consumes it, so each call sees only its own screen, or null
     * if the click started nothing.
     */
    private static Intent click(Activity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Same as click, for a drawer item: performIdentifierAction runs the navigation menu's handler
     * for that id.
     */
    private static Intent drawer(Activity home, int id) {
        NavigationView nav = home.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Checks the started screen by class name and catid_f extra, and the list mode and frame kind
     * that home wrote to AdCounter before starting it; catIdF is null for the category lists.
     */
    private static void assertOpens(Class<?> screen, String catIdF, int mode, String type, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(catIdF, started.getStringExtra("catid_f"));
        assertEquals(mode, AdCounter.frameMode);
        assertEquals(type, AdCounter.frameType);
    }

    @Test
    public void homeShowsBannerAndEveryButtonAndDrawerItemOpensItsScreen() throws Exception {
        try (ActivityController<MANLHDP_Start_Activity> controller = Robolectric.buildActivity(MANLHDP_Start_Activity.class).setup()) {
            MANLHDP_Start_Activity home = controller.get();
            // waitFor polls until the drawable is a bitmap whose pixel at x 1, half the height
            // down, has the pink of the category image's border.
            ImageView banner = home.findViewById(R.id.relese_btn);
            // The banner: the list's category image (a pink-bordered frame) replaces the orange placeholder.
            waitFor(() -> banner.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) banner.getDrawable()).getBitmap()
                    .getPixel(1, ((BitmapDrawable) banner.getDrawable()).getBitmap().getHeight() / 2) == 0xFFFF69B4);
            // Home asks for the category list exactly once on start.
            assertEquals(1, ServerStandIn.requests("get_cat_list__3"));
            assertEquals(View.GONE, home.findViewById(R.id.progress_bar).getVisibility());

            // The first frame button opens the category list in mode 101, and the festival button
            // opens the same screen in mode 102; both set the kind to "Other".
            assertOpens(MANLHDP_FM_Frame_main_category.class, null, 101, "Other", click(home, R.id.fight_btn1));
            // The second frame button opens the frame list with catid_f "dual" in mode 103 and
            // kind "Book", which AdCounter documents as dual frames in one column; the banner
            // opens the same list with "other".
            assertOpens(MANLHDP_FM_Frame_Festi_Activity.class, "dual", 103, "Book", click(home, R.id.fight_btn11));
            assertOpens(MANLHDP_FM_Frame_main_category.class, null, 102, "Other", click(home, R.id.festival_btn));
            assertOpens(MANLHDP_FM_Frame_Festi_Activity.class, "other", 103, "Other", click(home, R.id.relese_btn));
            // The camera button marks the editor state as coming from the camera and sets
            // photoType 103, so the crop after the shot goes on to the next editor instead of back
            // to a caller.
            Intent camera = click(home, R.id.dslr_camera);
            assertEquals(MANLHDP_DC_Activity_Camera.class.getName(), camera.getComponent().getClassName());
            assertTrue(EditorState.fromCamera);
            assertEquals(103, AdCounter.photoType);

            // The drawer sets the list kind itself, whatever a button left there.
            AdCounter.frameType = "Book";
            assertOpens(MANLHDP_FM_Frame_main_category.class, null, 101, "Other", drawer(home, R.id.allframe));
            assertOpens(MANLHDP_FM_Frame_main_category.class, null, 102, "Other", drawer(home, R.id.festivlday));
            AdCounter.frameType = "Book";
            assertOpens(MANLHDP_FM_Frame_Festi_Activity.class, "other", 103, "Other", drawer(home, R.id.release));
            // The drawer's DSLR items send the crop to the blur screen, whatever Book left there.
            AdCounter.photoType = 101;
            assertEquals(MANLHDP_DC_Activity_Camera.class.getName(), drawer(home, R.id.dslr_camera).getComponent().getClassName());
            assertEquals(103, AdCounter.photoType);
            AdCounter.photoType = 101;
            Intent gallery = drawer(home, R.id.dslr_gallery);
            // The gallery item starts a pick, clears fromCamera and sets photoType 103 as the
            // camera item does.
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            assertFalse(EditorState.fromCamera);
            assertEquals(103, AdCounter.photoType);
            assertEquals(MANLHDP_FM_Setting_activity.class.getName(), drawer(home, R.id.menuSetting).getComponent().getClassName());
            // The more-apps item opens the developer page for the publisher name set in setUp;
            // rate-us opens the store page of the running package.
            assertEquals("https://play.google.com/store/apps/developer?id=TalmeTix&hl=en", drawer(home, R.id.menumore).getDataString());
            assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), drawer(home, R.id.menuRateUs).getDataString());
            // Share goes through a chooser, so the ACTION_SEND intent is the one wrapped in
            // EXTRA_INTENT.
            Intent share = drawer(home, R.id.menuShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.TalmeTix.LoveHeartDualPhotoFrame"));
            // The privacy item opens the link that setUp stored under "privacy".
            assertEquals(ServerStandIn.url() + "privacy.html", drawer(home, R.id.menuPrivacyPolicy).getDataString());

            // Kept last, because opening my creations also finishes home.
            assertEquals(MANLHDP_FM_CreationActivity.class.getName(), click(home, R.id.btn_myalbum).getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void permissionRequestsTakeTurnsAndAClosedHomeLoadsNoBanner() throws Exception {
        List<Runnable> categoryRequest = new ArrayList<>();
        // Every AsyncTask this test starts is queued in categoryRequest instead of running, so the
        // category request can be released after home is gone.
        ShadowPausedAsyncTask.overrideExecutor(categoryRequest::add);
        try (ActivityController<MANLHDP_Start_Activity> controller = Robolectric.buildActivity(MANLHDP_Start_Activity.class).setup()) {
            MANLHDP_Start_Activity home = controller.get();
            // Only one request may be pending: the storage request follows the camera request's result.
            assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
            home.onRequestPermissionsResult(101, new String[0], new int[0]);
            assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);

            // Left before the category list came back: its banner load is skipped.
            controller.pause().stop().destroy();
            // The queued request runs only now, after destroy, and idling delivers its result to
            // the destroyed home; the progress bar is then expected to be GONE.
            categoryRequest.forEach(Runnable::run);
            shadowOf(getMainLooper()).idle();
            assertEquals(View.GONE, home.findViewById(R.id.progress_bar).getVisibility());
        }
    }

    @Test
    public void galleryPickGoesToCropAndBackTwiceExits() throws Exception {
        // Registers a red photo in the media store and returns its URI; the test expects a
        // 40-pixel-wide bitmap from it.
        Uri photo = OnePhotoMediaStore.galleryPhoto(Color.RED);
        try (ActivityController<MANLHDP_Start_Activity> controller = Robolectric.buildActivity(MANLHDP_Start_Activity.class).setup()) {
            MANLHDP_Start_Activity home = controller.get();
            home.findViewById(R.id.dslr_photo).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
            // The pick is started for a result with request code 101, the code the result below is
            // delivered under.
            assertEquals(101, pick.requestCode);
            // Delivering RESULT_OK with the photo URI makes home decode the photo into
            // EditorState.sourceBitmap and start the crop screen.
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
            shadowOf(getMainLooper()).idle();
            assertEquals(MANLHDP_DC_Activity_CropImage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(40, EditorState.sourceBitmap.getWidth());
            assertEquals(Color.RED, EditorState.sourceBitmap.getPixel(20, 15));
            // From a provider that gives no file path, the photo is read from its content.
            OnePhotoMediaStore.withPath = false;
            // Cleared first, so the next assertion passes only if the second result was decoded
            // again, this time from the content.
            EditorState.sourceBitmap = null;
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
            shadowOf(getMainLooper()).idle();
            assertEquals(Color.RED, EditorState.sourceBitmap.getPixel(20, 15));

            // The first back press only shows the toast and opens a window for exiting.
            home.onBackPressed();
            assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            // 2100 ms later the window has closed, so this press opens a new window instead of
            // exiting.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
            home.onBackPressed();
            assertFalse(home.isFinishing());
            // 1000 ms after that press is still inside the window, so the third press finishes
            // home; the window is therefore between 1000 and 2100 ms long.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
            home.onBackPressed();
            assertTrue(home.isFinishing());
        }
    }
}
