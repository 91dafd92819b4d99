/*
 * Drives the intro screens and the Setting screen under Robolectric, one activity at a time, and
 * checks which screen each button starts, which permissions each screen asks for, and which toasts
 * appear. The config method runs before every test and stores the values the splash would leave,
 * so the privacy page and the Setting rows have a URL to use and the ad steps are skipped. Each
 * activity lives in a try-with-resources ActivityController, so it is torn down after the test.
 * The helpers click, assertStarted and assertAskedAndDecline read the next started intent from the
 * activity's shadow, which removes it from the queue, so each check sees only what the action
 * before it started.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenDriver.idle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The intro screens after the splash (Privacy, Permission, Language, Notification) and Setting. */
@RunWith(RobolectricTestRunner.class)
public class IntroScreensTest {

    /**
     * Used both to store the "privacy" value and in the checks that expect it, so the stored URL
     * and the expected URL cannot drift apart.
     */
    private static final String PRIVACY = "http://127.0.0.1:18089/privacy.html";

    @Before
    public void config() {
        // The stored config the splash would leave; no ads due, so each ad step goes straight on.
        AppConfig.putInt("IsAdShow", 0);
        // The privacy test expects the WebView to load this value first, and the Setting test
        // expects the privacy row to open it.
        AppConfig.putString("privacy", PRIVACY);
        // The URL the Setting test expects from the more-apps row carries this same value.
        AppConfig.putString("publication", "TalmeTix");
    }

    @Test
    public void privacyShowsThePolicyAndAcceptOrNextOpenPermission() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the WebView has already
        // been asked to load the policy URL when the next assertion runs.
        try (ActivityController<MANLHDP_FM_Privacy_activity> c = Robolectric.buildActivity(MANLHDP_FM_Privacy_activity.class).setup()) {
            Activity privacy = c.get();
            WebView web = privacy.findViewById(R.id.webView);
            assertEquals(PRIVACY, shadowOf(web).getLastLoadedUrl());
            // The page script hands the text to INTERFACE.processContent, which fills contentView.
            shadowOf(web).getWebViewClient().onPageFinished(web, PRIVACY);
            // Once the page has finished, the screen loads a javascript: URL that calls the
            // bridge, so the last loaded URL is no longer the policy page.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.INTERFACE.processContent("));
            // The test cannot run the page script, so it looks up the bridge by name and calls its
            // method through reflection; the annotation check confirms that page JavaScript could
            // reach the method.
            Object bridge = shadowOf(web).getJavascriptInterface("INTERFACE");
            Method processContent = bridge.getClass().getMethod("processContent", String.class);
            assertNotNull(processContent.getAnnotation(JavascriptInterface.class));
            processContent.invoke(bridge, "We keep no data.");
            // The looper is drained before contentView is read, so any work the bridge posted to
            // the main thread has already run.
            idle();
            assertEquals("We keep no data.", ((TextView) privacy.findViewById(R.id.contentView)).getText().toString());

            CheckBox accept = privacy.findViewById(R.id.check_privcy);
            // The box is set to checked before the click, so the click turns it off again; the
            // screen then shows the please-check toast and starts nothing.
            accept.setChecked(true);
            accept.performClick();
            idle();
            assertEquals("Please check Privacy policy...", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(privacy).getNextStartedActivity());

            // Next with the box unchecked still opens the permission screen, but the privacy
            // screen stays open.
            privacy.findViewById(R.id.next_btn).performClick();
            idle();
            assertStarted(privacy, MANLHDP_FM_PermissionActivity.class);
            assertFalse(privacy.isFinishing());

            // This click checks the box again, which opens the permission screen and this time
            // also finishes the privacy screen.
            accept.performClick();
            idle();
            assertStarted(privacy, MANLHDP_FM_PermissionActivity.class);
            assertTrue(privacy.isFinishing());
        }
    }

    @Test
    public void permissionButtonsAskForMediaAndLanguageLeadsToNotification() {
        // Each button gets a fresh permission screen, because the first click finishes the
        // activity it was pressed on.
        for (int button : new int[]{R.id.allowgalllet, R.id.allowgalllet2, R.id.allowgalllet3}) {
            try (ActivityController<MANLHDP_FM_PermissionActivity> c = Robolectric.buildActivity(MANLHDP_FM_PermissionActivity.class).setup()) {
                c.get().findViewById(button).performClick();
                idle();
                ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
                // The request names the three media permissions in this order, and the screen goes
                // on to Language at once without waiting for a grant or a refusal.
                assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO), Arrays.asList(asked.requestedPermissions));
                assertStarted(c.get(), MANLHDP_FM_Language_activity.class);
                assertTrue(c.get().isFinishing());
            }
        }
        try (ActivityController<MANLHDP_FM_Language_activity> c = Robolectric.buildActivity(MANLHDP_FM_Language_activity.class).setup()) {
            c.get().findViewById(R.id.next_btn).performClick();
            idle();
            assertStarted(c.get(), MANLHDP_FM_Notification_activity.class);
            // Next is pressed without touching the list, and "en" ends up under "language" in the
            // "prefs" preferences.
            assertEquals("en", c.get().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("language", null));
        }
    }

    @Test
    public void notificationAsksAgainUntilGrantedThenAllowAndDenyGoHome() {
        try (ActivityController<MANLHDP_FM_Notification_activity> c = Robolectric.buildActivity(MANLHDP_FM_Notification_activity.class).setup()) {
            Activity notification = c.get();
            // The notification screen asks for the permission as soon as it is created; declining
            // delivers a result, so the screen is ready for the next request.
            assertAskedAndDecline(notification, Manifest.permission.POST_NOTIFICATIONS);
            // While the permission is not granted, Allow and Deny both just ask again, each time
            // for the same single permission.
            for (int button : new int[]{R.id.allow_btn, R.id.deny_btn}) {
                notification.findViewById(button).performClick();
                idle();
                assertAskedAndDecline(notification, Manifest.permission.POST_NOTIFICATIONS);
            }
            // Once the permission is granted on the application, the screen's check passes, so the
            // same two buttons now open the start screen.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            for (int button : new int[]{R.id.allow_btn, R.id.deny_btn}) {
                notification.findViewById(button).performClick();
                idle();
                assertStarted(notification, MANLHDP_Start_Activity.class);
            }
        }
    }

    @Test
    public void notificationBelowApi33AsksForStorageAgain() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is changed through reflection; the finally block
        // puts the saved value back so other tests do not run at API 32.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try (ActivityController<MANLHDP_FM_Notification_activity> c = Robolectric.buildActivity(MANLHDP_FM_Notification_activity.class).setup()) {
            // At API 32 the screen asks for write and then read external storage instead of
            // notifications, both on create and again on Allow.
            assertAskedAndDecline(c.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            c.get().findViewById(R.id.allow_btn).performClick();
            idle();
            assertAskedAndDecline(c.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void settingRowsOpenTheirPagesOnlineAndToastOffline() {
        try (ActivityController<MANLHDP_FM_Setting_activity> c = Robolectric.buildActivity(MANLHDP_FM_Setting_activity.class).setup()) {
            Activity setting = c.get();
            // The test environment reports an active network by default, so each row's click
            // starts an intent, and click returns that intent.
            assertEquals(PRIVACY, click(setting, R.id.privacy_btn).getDataString());
            Intent chooser = click(setting, R.id.share_app);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The share row wraps its text intent in a chooser, so the inner intent is read from
            // EXTRA_INTENT.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", share.getType());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.TalmeTix.LoveHeartDualPhotoFrame"));
            assertEquals("https://play.google.com/store/apps/developer?id=TalmeTix&hl=en", click(setting, R.id.more_app).getDataString());
            assertEquals("https://play.google.com/store/apps/details?id=com.TalmeTix.LoveHeartDualPhotoFrame", click(setting, R.id.rate_app).getDataString());

            ConnectivityManager manager = (ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network every row refuses: each click starts nothing and shows the
            // no-connection toast.
            shadowOf(manager).setActiveNetworkInfo(null);
            for (int row : new int[]{R.id.privacy_btn, R.id.share_app, R.id.more_app, R.id.rate_app}) {
                assertNull(click(setting, row));
                assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            }
            // shownToastCount counts every toast in this test, so a count of four also proves the
            // online clicks above showed no toast.
            assertEquals(4, ShadowToast.shownToastCount());
            // Back returns to the start screen below (opened from its drawer) and finishes.
            setting.onBackPressed();
            Intent start = shadowOf(setting).getNextStartedActivity();
            assertEquals(MANLHDP_Start_Activity.class.getName(), start.getComponent().getClassName());
            // Masking with the flag checks only CLEAR_TOP, so any other flags on the intent do not
            // affect the result.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            assertTrue(setting.isFinishing());
        }
    }

    /**
     * Clicks the view, drains the main looper, then removes and returns the next started intent,
     * or null if the click started nothing.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // The intent is removed from the queue when it is read, so checking a second start needs a
        // second start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** The screen asked for exactly these permissions and started nothing else; the user declines. */
    private static void assertAskedAndDecline(Activity activity, String... permissions) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        // requestPermissions starts an activity whose intent carries this action and the
        // permission names in this extra, so the request appears in the started-intent queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(Arrays.asList(permissions), Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // A second read must come back empty, which shows the screen started nothing besides the
        // request.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The result is matched to the screen's request through the request intent, with no data,
        // just as when the user declines.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
    }
}
