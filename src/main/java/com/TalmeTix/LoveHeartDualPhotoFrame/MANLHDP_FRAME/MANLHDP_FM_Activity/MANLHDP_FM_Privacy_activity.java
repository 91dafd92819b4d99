/*
 * Privacy-policy screen. It loads the policy URL from AppConfig into a WebView with JavaScript
 * turned on. When a page finishes loading, injected script passes the body text to
 * ContentInterface, which writes it into a TextView. Ticking the checkbox shows an interstitial,
 * then opens MANLHDP_FM_PermissionActivity and finishes. An unticked box shows a toast instead.
 * The next button opens the same screen after an interstitial, but checks nothing and does not
 * finish. Back presses go through an exit ad.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

public class MANLHDP_FM_Privacy_activity extends AppCompatActivity {
    /**
     * Read in the checkbox listener to decide between moving on and showing the toast.
     */
    CheckBox privacyCheckBox;
    TextView nextButton;

    @Override
    public void onBackPressed() {
        try {
            // The screen closes only from the callback. Errors from showExitAd are swallowed and
            // leave it open.
            AdManager.showExitAd(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError ignore) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_fm_activity_privacy);
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }
        WebView webView = findViewById(R.id.webView);
        TextView textView = findViewById(R.id.contentView);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The name "INTERFACE" must match window.INTERFACE in the script that onPageFinished
        // injects below. If the two differ, the script call fails and the TextView stays empty.
        webView.addJavascriptInterface(new ContentInterface(textView), "INTERFACE");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TAG", " ==> " + url);
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Sends the innerText of the first body element to processContent. It runs after
                // every finished page load, so each newly loaded page overwrites the text shown.
                view.loadUrl("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);");
            }
        });

        webView.loadUrl(AppConfig.getPrivacyPolicyUrl());

        privacyCheckBox = findViewById(R.id.check_privcy);
        nextButton = findViewById(R.id.next_btn);

        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects this click's toggle. The tap that ticks the box moves
                // on, and the tap that unticks it shows the toast.
                if (privacyCheckBox.isChecked()) {

                    AdManager.showInterstitial(MANLHDP_FM_Privacy_activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(MANLHDP_FM_Privacy_activity.this, MANLHDP_FM_PermissionActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });


                } else {

                    Toast.makeText(MANLHDP_FM_Privacy_activity.this, "Please check Privacy policy...", Toast.LENGTH_SHORT).show();

                }


            }
        });
        // The checkbox is not read and the screen is not finished here. The privacy screen stays
        // on the back stack under the permission screen.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitial(MANLHDP_FM_Privacy_activity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MANLHDP_FM_Privacy_activity.this, MANLHDP_FM_PermissionActivity.class));
                    }
                });
            }
        });


    }

    // Object registered with the page's script as window.INTERFACE
    class ContentInterface {
        /**
         * The view passed in at construction. It is only changed through post, never set directly
         * from the script's thread.
         */
        private TextView contentView;

        public ContentInterface(TextView textView) {
            this.contentView = textView;
        }

        // Called by the page's script off the main thread, so the text is set from a post.
        @JavascriptInterface
        public void processContent(String content) {
            // post queues the update on the view's UI thread, where widget changes must happen.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setText(content);
                }
            });
        }
    }
}
