package com.TalmeTix.LoveHeartDualPhotoFrame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import testsupport.ServerStandIn;

/**
 * The start command (README): starts the server stand-in, launches the splash under Robolectric, lets
 * the config load, prints the screen that shows and writes a PNG of it to BUILD_DIR/start-screen.png.
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (not one of the tests: the pom's surefire configuration excludes it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + ServerStandIn.start().baseUrl());
        // setup() takes the splash through create, start and resume and makes its views visible,
        // so the decor view has a size by the time it is drawn.
        try (ActivityController<MANLHDP_Splash_Activity> controller = Robolectric.buildActivity(MANLHDP_Splash_Activity.class).setup()) {
            Activity activity = controller.get();
            // Up to 300 rounds of a 50 ms sleep (about 15 s of wall time), each followed by idling
            // the main looper so work posted there can run; a null privacy URL serves as the sign
            // that the config has not loaded yet.
            for (int i = 0; i < 300 && AppConfig.getPrivacyPolicyUrl() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println(AppConfig.getPrivacyPolicyUrl() == null ? "The config did not load."
                    : "Config loaded: IsIntroShow " + AppConfig.getIntroShow() + ", privacy " + AppConfig.getPrivacyPolicyUrl());
            // The Start button shows 5 s after the config.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            System.out.println("Screen: " + activity.getClass().getName());
            // Holds the most recently created dialog, or null when none was made; the isShowing
            // check skips one that has already been dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) System.out.println("Dialog showing: " + dialog.getClass().getSimpleName());
            View decor = activity.getWindow().getDecorView();
            list(decor);

            // The size comes from the layout pass that setup() ran; createBitmap rejects a width
            // or height of zero.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(buildDir(), "start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen image (" + bitmap.getWidth() + "x" + bitmap.getHeight() + "): " + png);
        } finally {
            ServerStandIn.stop();
        }
    }

    /** Prints the visible buttons, texts and clickable images. */
    private static void list(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id print with an empty id.
        String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Button is a TextView, so the cast on the next line holds; a TextView with empty text
        // falls through to the other branches.
        if (view instanceof Button || (view instanceof TextView && ((TextView) view).getText().length() > 0)) {
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && (view.hasOnClickListeners() || view.getContentDescription() != null)) {
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + " (button \"" + view.getContentDescription() + "\")");
        } else if (!id.isEmpty() && !(view instanceof ViewGroup && id.equals("content"))) {
            System.out.println("  " + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) list(((ViewGroup) view).getChildAt(i));
        }
    }

    private static File buildDir() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = StartApp.class.getResourceAsStream("/testsupport/server.properties")) {
            properties.load(in);
        }
        // When build.dir is absent, the file lands in "target", relative to the working directory.
        return new File(properties.getProperty("build.dir", "target"));
    }
}
