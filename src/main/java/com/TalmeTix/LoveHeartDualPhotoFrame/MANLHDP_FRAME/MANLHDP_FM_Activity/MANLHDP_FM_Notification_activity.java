/*
 * Shows a permission screen for notifications on API 33 and up, or for storage below that. On
 * creation it loads a small native ad when AdAvailability allows, then asks for the missing
 * permissions right away. The allow and deny buttons run the same logic. While
 * hasRequiredPermissions is false they ask again and, on some brands, open system settings. Once
 * access is granted, an interstitial is shown and MANLHDP_Start_Activity starts from its
 * completion callback. The check and the request both split on the TIRAMISU level, so the set
 * checked always matches the set requested.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

public class MANLHDP_FM_Notification_activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_fm_activity_notification);
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }
        // This runs before any listener is attached, so the system dialog can appear as soon as
        // the screen opens, without a tap.
        checkPermissions();
        findViewById(R.id.allow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While access is missing, a tap never advances: it asks again and, on
                // the listed brands, also opens this app's details page in system settings.
                if (!hasRequiredPermissions()) {
                    try {
                        // Asked again on every API level: requestRequiredPermissions picks the set.
                        requestRequiredPermissions();
                        // Only these brands are sent to the app's system settings page
                        if ((Build.MANUFACTURER.equals("TECNO MOBILE LIMITED") && Build.BRAND.equals("TECNO")) || Build.BRAND.equals("samsung") || Build.BRAND.equals("OPPO") || Build.BRAND.equals("vivo")) {
                            Log.e("#brand", Build.BRAND);
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException unused) {
                        Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                        startActivity(intent);
                    }

                }
                else {
                    // The next screen is started only from onComplete, so moving on waits for the
                    // ad flow to finish. This activity is never finished, so it stays on the back
                    // stack under the Start screen.
                    AdManager.showInterstitial(MANLHDP_FM_Notification_activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent i = new Intent(getApplicationContext(), MANLHDP_Start_Activity.class);
                            startActivity(i);
                        }
                    });
                }

            }
        });
        // Same branches as the allow button. Tapping deny while access is missing still asks for
        // it again, and tapping deny once access is granted still moves on to the Start screen.
        findViewById(R.id.deny_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasRequiredPermissions()) {
                    try {
                        requestRequiredPermissions();
                        if ((Build.MANUFACTURER.equals("TECNO MOBILE LIMITED") && Build.BRAND.equals("TECNO")) || Build.BRAND.equals("samsung") || Build.BRAND.equals("OPPO") || Build.BRAND.equals("vivo")) {
                            Log.e("#brand", Build.BRAND);
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException unused) {
                        Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                        startActivity(intent);
                    }
                } else {
                    AdManager.showInterstitial(MANLHDP_FM_Notification_activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent i = new Intent(getApplicationContext(), MANLHDP_Start_Activity.class);
                            startActivity(i);
                        }
                    });
                }

            }
        });
    }

    private void checkPermissions() {
        if (!hasRequiredPermissions()) {
            requestRequiredPermissions();
        }
    }

    /**
     * On API 33 and up, only POST_NOTIFICATIONS is checked. Below that, both storage permissions
     * must be granted: with write granted and read denied, the result is false.
     */
    private boolean hasRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int notificationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            if (notificationPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses request code 1, and this class does not override onRequestPermissionsResult. The answer
     * is never handled here; the next button tap checks again through hasRequiredPermissions.
     */
    private void requestRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }
}
