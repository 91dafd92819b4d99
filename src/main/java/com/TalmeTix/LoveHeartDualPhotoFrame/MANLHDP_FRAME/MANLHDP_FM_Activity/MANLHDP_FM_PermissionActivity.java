/*
 * Full-screen step between the privacy screen and the language screen. On creation it preloads an
 * interstitial when AdAvailability allows. Each of the three buttons asks for media access if it
 * is missing, then shows the interstitial, and on completion opens MANLHDP_FM_Language_activity
 * and finishes. The permission request returns at once and the ad is shown right after it, so
 * moving on neither waits for nor depends on the user's answer. Back presses go through an exit
 * ad.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

public class MANLHDP_FM_PermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws. Both the title removal and the fullscreen flag come first for this reason.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_fm_activity_permission);

        if (AdAvailability.isAvailable(this)) {
            // Only loaded here. The button handlers below call showInterstitial later, once the
            // user taps.
            AdManager.loadInterstitialAd(this);
        }
        findViewById(R.id.allowgalllet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasMediaPermissions()) {
                    requestMediaPermissions();
                }

                // finish() in the callback takes this screen off the back stack, so pressing back
                // on the language screen does not return here.
                AdManager.showInterstitial(MANLHDP_FM_PermissionActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MANLHDP_FM_PermissionActivity.this, MANLHDP_FM_Language_activity.class));
                        finish();
                    }
                });
            }
        });

        // Same behavior as the first button: request if needed, then the ad, then the language
        // screen.
        findViewById(R.id.allowgalllet2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasMediaPermissions()) {
                    requestMediaPermissions();
                }


                AdManager.showInterstitial(MANLHDP_FM_PermissionActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MANLHDP_FM_PermissionActivity.this, MANLHDP_FM_Language_activity.class));
                        finish();
                    }
                });
            }
        });

        // A third entry point with the same request, ad and navigation steps as the other two.
        findViewById(R.id.allowgalllet3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasMediaPermissions()) {
                    requestMediaPermissions();
                }


                AdManager.showInterstitial(MANLHDP_FM_PermissionActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MANLHDP_FM_PermissionActivity.this, MANLHDP_FM_Language_activity.class));
                        finish();
                    }
                });
            }
        });


    }

    /**
     * On API 33 and up, all three media permissions are required. With images and video granted
     * but audio denied, the result is false. Below that level, both storage permissions must be
     * granted.
     */
    private boolean hasMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int audio = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
            int image = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int video = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return audio == PackageManager.PERMISSION_GRANTED
                    && image == PackageManager.PERMISSION_GRANTED
                    && video == PackageManager.PERMISSION_GRANTED;
        } else {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            return writePermission == PackageManager.PERMISSION_GRANTED
                    && readPermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * The permission set matches the one hasMediaPermissions checks on each side of the TIRAMISU
     * split. Both branches use request code 1, which is the code onRequestPermissionsResult
     * switches on.
     */
    private void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            }, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        }
    }

    @Override
    public void onBackPressed() {
        try {

           // super.onBackPressed is never called, so the screen closes only through finish() in
           // the callback. Anything thrown by showExitAd, including OutOfMemoryError, is swallowed
           // and leaves the screen open.
           AdManager.showExitAd(MANLHDP_FM_PermissionActivity.this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {

                    finish();
                }
            });

        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int write = grantResults[1];
                }
                break;
        }
    }
}
