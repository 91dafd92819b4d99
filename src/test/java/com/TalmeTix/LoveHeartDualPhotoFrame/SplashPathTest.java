/*
 * Drives the splash screen against ServerStandIn through its user paths and config rules. Covered
 * paths are the card pager, the first and later Start taps, retry after a failed load, the update
 * dialog and house-ad loading. Each test starts the server fresh and then overrides single config
 * keys before launching. Waiting is done by polling helpers that sleep real time while running or
 * advancing Robolectric's main looper, because the config arrives from a background request. A few
 * tests clear static state in finally blocks so that later tests start clean.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Privacy_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import testsupport.ServerStandIn;

/** The splash against the server stand-in: card slider, Start path, load-fail retry, update dialog, house ads. */
@RunWith(RobolectricTestRunner.class)
public class SplashPathTest {

    /**
     * Runs before every test, so each one launches against a running server with default config.
     */
    @Before
    public void serverUp() {
        ServerStandIn.start();
        ServerStandIn.reset();
    }

    // --- Jobs ---

    @Test
    public void cardSliderShowsCard2Card3Card1AndCycles() {
        try (ActivityController<MANLHDP_Splash_Activity> c = Robolectric.buildActivity(MANLHDP_Splash_Activity.class).setup()) {
            ViewPager pager = c.get().findViewById(R.id.hicvp);
            // Runs pending main-looper tasks so the pager has set its first page before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            int first = pager.getCurrentItem();
            // The pages either side of the first card: the last card (the cycle wraps), then the second.
            List<View> pages = new ArrayList<>();
            for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
            // Sorting by left edge puts the three pages in screen order, whatever their child
            // order.
            pages.sort(Comparator.comparingInt(View::getLeft));
            assertEquals(3, pages.size());
            assertEquals(colour(R.drawable.manlhdp_card1), colour(pages.get(0)));
            assertEquals(colour(R.drawable.manlhdp_card2), colour(pages.get(1)));
            assertEquals(colour(R.drawable.manlhdp_card3), colour(pages.get(2)));
            // The scroll offset equals the middle page's left edge, so the page in view shows
            // card2's colour.
            assertEquals(pager.getScrollX(), pages.get(1).getLeft());
            // Advancing the clock 9.1 s must move the pager exactly three items on; the index
            // keeps rising rather than wrapping back to 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9100));
            assertEquals(first + 3, pager.getCurrentItem());
        }
    }

    @Test
    public void startOpensPrivacyTheFirstTimeAndHomeAfter() throws Exception {
        // The first launch must open the privacy screen and a second launch the start screen, so
        // whatever the first tap records outlives that activity.
        assertEquals(MANLHDP_FM_Privacy_activity.class.getName(), tapStart());
        assertEquals(MANLHDP_Start_Activity.class.getName(), tapStart());
    }

    @Test
    public void loadFailDialogRetriesOnceTheServerIsBack() throws Exception {
        // The server down, then a server that answers the config request with an error status.
        StandInServer noData = new StandInServer(Files.createTempDirectory("no-data").toFile());
        for (boolean errorStatus : new boolean[] {false, true}) {
            ServerStandIn.stop();
            // noData listens at ServerStandIn's own address, so the splash reaches it without any
            // change of URL.
            if (errorStatus) noData.start(ServerStandIn.url());
            try (ActivityController<MANLHDP_Splash_Activity> c = Robolectric.buildActivity(MANLHDP_Splash_Activity.class).setup()) {
                // Waits for a dialog holding btappOk, which tells the fail dialog apart from any
                // other dialog shown.
                waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btappOk) != null);
                Dialog fail = ShadowDialog.getLatestDialog();
                assertTrue(fail.isShowing());
                // The working server must be back before the retry click, or the retry would fail
                // again.
                noData.stop();
                ServerStandIn.start();
                fail.findViewById(R.id.btappOk).performClick();
                waitForStart(c.get());
                assertFalse(fail.isShowing());
                assertEquals(View.VISIBLE, c.get().findViewById(R.id.Start_bt).getVisibility());
            } finally {
                noData.stop();
                ServerStandIn.start();
            }
            // Clears the dialog record so the second pass cannot match the first pass's dialog.
            ShadowDialog.reset();
        }
    }

    @Test
    public void updateDialogOpensTheStorePage() throws Exception {
        ServerStandIn.setConfig("Updatedialog", "1");
        // With the list "3,5" and an installed versionCode of 5, the entry 5 matches, so the
        // dialog appears.
        ServerStandIn.setConfig("Updateappversion", "3,5");
        try (ActivityController<MANLHDP_Splash_Activity> c = Robolectric.buildActivity(MANLHDP_Splash_Activity.class).setup()) {
            waitForStart(c.get());
            // The installed version is the one the splash checks against the list.
            assertEquals(5, c.get().getPackageManager().getPackageInfo(c.get().getPackageName(), 0).versionCode);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            update.findViewById(R.id.update).performClick();
            // Robolectric records the started intent instead of launching the store.
            Intent store = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.TalmeTix.LoveHeartDualPhotoFrame", store.getDataString());
            assertFalse(update.isShowing());
        }
    }

    @Test
    public void customListFillsTheHouseAds() throws Exception {
        ServerStandIn.setConfig("IsCustomAdShow", "1");
        // Emptied first, so the wait ends only when the splash fills the list again.
        AdAvailability.customApps.clear();
        try (ActivityController<MANLHDP_Splash_Activity> c = Robolectric.buildActivity(MANLHDP_Splash_Activity.class).setup()) {
            waitFor(() -> !AdAvailability.customApps.isEmpty());
            assertEquals(1, AdAvailability.customApps.size());
            assertEquals("Heart Collage Maker", AdAvailability.customApps.get(0).name);
            assertEquals(ServerStandIn.url() + "custom/banner.png", AdAvailability.customApps.get(0).bannerUrl);
        } finally {
            // House ads picked here would stand in for the interstitials of later tests.
            AdAvailability.customApps.clear();
            // The Activity is only created, never set up; these loaders then run against the
            // emptied customApps list.
            Activity none = Robolectric.buildActivity(Activity.class).get();
            AdManager.loadCustomAds(none);
            AdManager.loadCustomNativeAds(none);
            AdManager.loadCustomBannerAds(none);
        }
    }

    // --- Config rules ---

    @Test
    public void badIntegerLosesOnlyItsGroupAndUpdateMatchesWholeEntries() throws Exception {
        // "3.0" is not an integer, so AdCount fails to parse; the other keys show how far that
        // failure spreads.
        ServerStandIn.setConfig("AdCount", "3.0");
        ServerStandIn.setConfig("Updatedialog", "1");
        ServerStandIn.setConfig("Updateappversion", "15,50");
        // -7 marks a key as unwritten: any key still at -7 afterwards was skipped by the splash.
        AppConfig.putInt("FirstInterstitialad", -7);
        AppConfig.putInt("AdCountBack", -7);
        AppConfig.putInt("IsIntroShow", -7);
        try (ActivityController<MANLHDP_Splash_Activity> c = Robolectric.buildActivity(MANLHDP_Splash_Activity.class).setup()) {
            waitForStart(c.get());
            // Group C: stored up to the bad AdCount, nothing after it; group D after it is whole.
            assertEquals(1, AppConfig.getInt("FirstInterstitialad"));
            assertEquals(-7, AppConfig.getInt("AdCountBack"));
            assertEquals(1, AppConfig.getIntroShow());
            // "15" and "50" hold a 5 but are not the entry "5".
            assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.update) == null);
        }
    }

    // --- Helpers ---

    /** Launches the splash, waits for Start (the loading dialog closed), taps it; returns the screen it opened. */
    private static String tapStart() throws Exception {
        try (ActivityController<MANLHDP_Splash_Activity> c = Robolectric.buildActivity(MANLHDP_Splash_Activity.class).setup()) {
            waitForStart(c.get());
            // Every dialog shown so far must be closed, so a loading dialog still open fails the
            // test.
            for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
            c.get().findViewById(R.id.Start_bt).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The splash finishes itself when it moves on to the next screen.
            assertTrue(c.get().isFinishing());
            return shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName();
        }
    }

    /**
     * Each of up to 200 rounds sleeps 50 ms and advances the looper 100 ms, so waits are at most
     * about 10 s real and 20 s looper time. Advancing the clock matters here because showing Start
     * goes through delayed posts.
     */
    private static void waitForStart(Activity splash) throws InterruptedException {
        View start = splash.findViewById(R.id.Start_bt);
        for (int i = 0; i < 200 && start.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails clearly if Start never appeared within the time allowed.
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    /**
     * Unlike waitForStart, idle runs only tasks already due and never moves the looper clock
     * forward.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int colour(int drawable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off density scaling keeps pixel coordinates in the image's own pixels; (150,
        // 200) needs an image of at least 151 by 201.
        options.inScaled = false;
        return BitmapFactory.decodeResource(org.robolectric.RuntimeEnvironment.getApplication().getResources(), drawable, options).getPixel(150, 200);
    }

    /**
     * Samples the centre of the page's bitmap; the page must be an ImageView holding a
     * BitmapDrawable or the cast throws. The comparison with the resource pixel holds only where
     * both points share one colour.
     */
    private static int colour(View page) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
