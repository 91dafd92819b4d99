/*
 * Checks that launching the splash screen fetches its config from ServerStandIn and applies it.
 * The test stores the privacy and custom links, the intro flag and the frame recycler count, then
 * reveals Start and hides the loader. Before launch it resets the server and overwrites the stored
 * values, so each assertion can only pass on freshly written data.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testsupport.ServerStandIn;

/** The splash loads the config from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {

    @Test
    public void splashStoresTheServersConfigAndShowsStart() throws Exception {
        ServerStandIn.start();
        ServerStandIn.reset();
        ServerStandIn.setConfig("Framerecyclerint", "7");
        // Blanking the stored privacy URL makes the wait loop's isEmpty check mean that the config
        // has not arrived yet; an old value would end the wait at once.
        AppConfig.putString("privacy", "");
        // Setting 0 means the later expected 1 can only come from the splash writing the server's
        // value.
        AppConfig.putInt("IsIntroShow", 0);
        try (ActivityController<MANLHDP_Splash_Activity> controller = Robolectric.buildActivity(MANLHDP_Splash_Activity.class).setup()) {
            // The loader shows its placeholder while the config loads.
            assertNotNull(((ImageView) controller.get().findViewById(R.id.lotloader)).getDrawable());
            // Polls up to 200 times at 50 ms, about 10 s of real time. The sleep lets the
            // background fetch progress, and idle runs whatever it posted to the main looper.
            for (int i = 0; i < 200 && AppConfig.getPrivacyPolicyUrl().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(ServerStandIn.url() + "privacy.html", AppConfig.getPrivacyPolicyUrl());
            assertEquals(ServerStandIn.url() + "custom/", AppConfig.getCustomLink());
            assertEquals(1, AppConfig.getIntroShow());
            assertEquals(7, MANLHDP_Splash_Activity.frameRecyclerInt);
            // Advances the paused main-looper clock 5 s, so delayed steps run without waiting in
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.Start_bt).getVisibility());
            assertTrue(controller.get().findViewById(R.id.lotloader).getVisibility() != View.VISIBLE);
        }
    }
}
