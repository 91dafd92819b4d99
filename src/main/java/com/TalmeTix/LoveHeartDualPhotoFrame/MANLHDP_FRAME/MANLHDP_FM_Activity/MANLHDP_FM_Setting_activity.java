/*
 * Runs the settings screen, with four rows: privacy policy, share app, more apps and rate app.
 * Each row first calls AdAvailability.isOnline and shows a "No Internet Connection.." toast when
 * offline. When online, it launches an ACTION_VIEW or ACTION_SEND intent built from AppConfig
 * values, a fixed package id or the runtime package name. The system back press goes through an
 * interstitial before returning to the start screen.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

public class MANLHDP_FM_Setting_activity extends AppCompatActivity {
    LinearLayout moreAppsButton;
    LinearLayout privacyButton;
    LinearLayout rateAppButton;
    LinearLayout shareAppButton;

    /**
     * The ad callback goes back to the start screen this one was opened from (or starts one) and
     * finishes this one, so neither piles up on the back stack. Exceptions and OutOfMemoryError
     * from the ad are swallowed.
     */
    public void onBackPressed() {
        try {
            AdManager.showInterstitial(MANLHDP_FM_Setting_activity.this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(MANLHDP_FM_Setting_activity.this, MANLHDP_Start_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            });

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_fm_activity_setting);
        // The banner is loaded only when online, which is the same gate every row below applies
        // before acting.
        if (AdAvailability.isOnline(MANLHDP_FM_Setting_activity.this)) {
            AdManager.loadBannerAd(MANLHDP_FM_Setting_activity.this, R.id.relAd_smallnativetemp, 1);
        }

        this.privacyButton = findViewById(R.id.privacy_btn);
        this.shareAppButton = findViewById(R.id.share_app);
        this.moreAppsButton = findViewById(R.id.more_app);
        this.rateAppButton = findViewById(R.id.rate_app);
        // When the configured policy URL is null, nothing happens at all. The null test calls
        // getPrivacyPolicyUrl a second time when it builds the Uri. Any exception, including a
        // missing browser, is caught and logged under the "#eeee" tag instead of being shown to
        // the user.
        this.privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (AdAvailability.isOnline(MANLHDP_FM_Setting_activity.this)) {
                        if (AppConfig.getPrivacyPolicyUrl() != null) {
                            Intent i = new Intent("android.intent.action.VIEW");
                            i.setData(Uri.parse(AppConfig.getPrivacyPolicyUrl()));
                            startActivity(i);
                        }
                    } else {
                        Toast.makeText(MANLHDP_FM_Setting_activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("#eeee", e.getMessage());
                }
            }
        });
        // The share text is plain text sent through a chooser titled "choose one". The store id in
        // the message is a fixed literal, while the rate row below reads the package name at
        // runtime.
        this.shareAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AdAvailability.isOnline(MANLHDP_FM_Setting_activity.this)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("\nLet me recommend you this application\n\n");
                    stringBuilder.append("https://play.google.com/store/apps/details?id=");
                    stringBuilder.append("com.TalmeTix.LoveHeartDualPhotoFrame");
                    stringBuilder.append("\n\n");
                    sendIntent.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } else {
                    Toast.makeText(MANLHDP_FM_Setting_activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The locals context, text and duration are set on both failure paths so that one Toast
        // call at the end serves both cases. A successful launch returns before reaching that
        // call. For example, online with no handler for the URL gives ActivityNotFoundException
        // and a LENGTH_LONG install message. Offline gives the LENGTH_SHORT connection message.
        this.moreAppsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context context;
                int duration;
                String text;
                if (AdAvailability.isOnline(MANLHDP_FM_Setting_activity.this)) {
                    // The developer listing URL is built by string concatenation around
                    // AppConfig.getDeveloperId(), so that value is inserted into the query without
                    // encoding.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + AppConfig.getDeveloperId() + "&hl=en");
                    Intent rateIntent = new Intent("android.intent.action.VIEW", uri);
                    try {
                        MANLHDP_FM_Setting_activity.this.startActivity(rateIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        context = MANLHDP_FM_Setting_activity.this.getApplicationContext();
                        text = "You don't have Google Play installed";
                        duration = Toast.LENGTH_LONG;
                    }
                } else {
                    context = MANLHDP_FM_Setting_activity.this.getApplicationContext();
                    text = "No Internet Connection..";
                    duration = Toast.LENGTH_SHORT;
                }
                Toast.makeText(context, text, duration).show();
            }
        });
        // The listing URL ends with getApplicationContext().getPackageName(), so it follows
        // whatever package id the installed build carries. Unlike the more-apps row, this launch
        // has no catch of its own.
        this.rateAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AdAvailability.isOnline(MANLHDP_FM_Setting_activity.this)) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("https://play.google.com/store/apps/details?id=");
                    stringBuilder.append(MANLHDP_FM_Setting_activity.this.getApplicationContext().getPackageName());
                    i.setData(Uri.parse(stringBuilder.toString()));
                    MANLHDP_FM_Setting_activity.this.startActivity(i);
                } else {
                    Toast.makeText(MANLHDP_FM_Setting_activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
