/*
 * Checks that the app's generated resources, the Material library's widgets and the fonts packaged
 * as assets are all reachable under Robolectric: the home layout is inflated with its drawer and
 * navigation menu, and a font is read from assets.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resources, library resources and assets reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void homeLayoutInflatesWithItsDrawerMenu() {
        // The layout is inflated through a theme wrapper so that its themed widgets, such as
        // NavigationView, find the app theme's attributes.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.manlhdp_m_main_start_activity, null);
        assertTrue(root.findViewById(R.id.drawer_lay) instanceof DrawerLayout);
        NavigationView navigation = root.findViewById(R.id.navigationView);
        // The menu title shows that the navigation menu resource was inflated into the view.
        assertEquals("Release", String.valueOf(navigation.getMenu().findItem(R.id.release).getTitle()));
    }

    @Test
    public void textFontsArePackagedAsAssets() {
        Context context = RuntimeEnvironment.getApplication();
        // Loads fonts/font31.ttf from the application's asset manager, the path the text screens
        // read fonts from.
        assertNotNull(Typeface.createFromAsset(context.getAssets(), "fonts/font31.ttf"));
    }
}
