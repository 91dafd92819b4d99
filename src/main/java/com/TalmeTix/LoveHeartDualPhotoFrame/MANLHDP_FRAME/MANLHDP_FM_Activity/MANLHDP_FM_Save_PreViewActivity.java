/*
 * Shows the finished image read from EditedImageStore.path and offers ways to share it or leave.
 * onCreate decodes that file into the preview and wires every button. The share handlers wrap the
 * same file in a FileProvider content URI under the app's provider authority and send an
 * ACTION_SEND image intent, either pinned to one package or open to any handler. Leaving by system
 * back, home or the creations entry first runs AdManager.showInterstitial, and navigation happens
 * only inside its onComplete callback. The static EditedImageStore.path and EditorState.mode are
 * shared state, and they must be filled before this screen opens.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Activity_Edit;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.io.File;

import editor.EditedImageStore;
import editor.EditorState;

public class MANLHDP_FM_Save_PreViewActivity extends AppCompatActivity {
    Uri imageUri;
    ImageView facebookButton;
    ImageView previewImage;
    ImageView shareMoreButton;
    ImageView whatsappButton;

    /**
     * Looks the package up through PackageManager. NameNotFoundException means the package is
     * absent, so this returns false instead of throwing.
     */
    public boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * super.onBackPressed is not called, so back never closes the screen directly; only the ad
     * callback does. Mode 101 opens the edit activity and then finishes, mode 102 only finishes,
     * and any other mode leaves this screen in place. Any Exception or OutOfMemoryError thrown
     * while showing the ad is swallowed, which also leaves the screen open.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showInterstitial(MANLHDP_FM_Save_PreViewActivity.this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    if (EditorState.mode == 101) {
                        startActivity(new Intent(MANLHDP_FM_Save_PreViewActivity.this, MANLHDP_DC_Activity_Edit.class));
                        finish();
                    } else if (EditorState.mode == 102) {
                        finish();
                    }
                }
            });


        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_fm_save_image_preview);
        // The banner is requested only when online, so offline the ad container is left unfilled.
        if (AdAvailability.isOnline(MANLHDP_FM_Save_PreViewActivity.this)) {
            AdManager.loadBannerAd(MANLHDP_FM_Save_PreViewActivity.this, R.id.relAd_smallnativetemp, 1);
        }
        // The on-screen back button finishes immediately with no interstitial, unlike the system
        // back press.
        findViewById(R.id.back).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        // After the ad, the start screen is launched as a new activity and this one is finished.
        findViewById(R.id.home).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        AdManager.showInterstitial(MANLHDP_FM_Save_PreViewActivity.this, new AdManager.AdCallback() {
                            @Override
                            public void onComplete() {
                                startActivity(new Intent(getApplicationContext(), MANLHDP_Start_Activity.class));
                                finish();
                            }
                        });


                    }
                }
        );
        // The creations list opens only after the interstitial completes, and this screen then
        // finishes.
        findViewById(R.id.rel_1).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        AdManager.showInterstitial(MANLHDP_FM_Save_PreViewActivity.this, new AdManager.AdCallback() {
                            @Override
                            public void onComplete() {
                                startActivity(new Intent(getApplicationContext(), MANLHDP_FM_CreationActivity.class));
                                finish();
                            }
                        });

                    }
                }
        );
        this.previewImage = findViewById(R.id.PreviewImagView);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap(null) leaves the preview empty instead of throwing.
        this.previewImage.setImageBitmap(BitmapFactory.decodeFile(EditedImageStore.path));
        this.whatsappButton = findViewById(R.id.iv_whatsapp);
        this.facebookButton = findViewById(R.id.iv_instagram);
        this.shareMoreButton = findViewById(R.id.iv_Share_More);
        // This handler does not check whether the package is installed. When no activity matches
        // the pinned package, startActivity throws ActivityNotFoundException, and the catch turns
        // that into the toast. Any other exception, for example getUriForFile rejecting a path
        // outside the provider's configured roots, produces the same toast.
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent whatsappIntent = new Intent("android.intent.action.SEND");
                    whatsappIntent.setType("image/*");
                    // Every share sends the same caption: the app name, then " Create By : ", then
                    // the runtime package name.
                    whatsappIntent.putExtra("android.intent.extra.TEXT", MANLHDP_FM_Save_PreViewActivity.this.getString(R.string.app_name) + " Create By : " + MANLHDP_FM_Save_PreViewActivity.this.getPackageName());
                    // A content URI from FileProvider is passed instead of a raw file path, so the
                    // receiving app reads the image through this app's provider.
                    whatsappIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(MANLHDP_FM_Save_PreViewActivity.this, "com.TalmeTix.LoveHeartDualPhotoFrame.provider", new File(EditedImageStore.path)));
                    whatsappIntent.setPackage("com.whatsapp");
                    MANLHDP_FM_Save_PreViewActivity.this.startActivity(whatsappIntent);
                } catch (Exception e) {
                    Toast.makeText(MANLHDP_FM_Save_PreViewActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Unlike the handler above, this one checks the package with isPackageInstalled before
        // building the intent. The return after startActivity is what skips the install toast on
        // the success path.
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MANLHDP_FM_Save_PreViewActivity activity = MANLHDP_FM_Save_PreViewActivity.this;
                if (activity.isPackageInstalled("com.facebook.katana", activity)) {
                    File imgPath = new File(EditedImageStore.path);
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("image/*");
                    share.putExtra("android.intent.extra.TEXT", MANLHDP_FM_Save_PreViewActivity.this.getString(R.string.app_name) + " Create By : " + MANLHDP_FM_Save_PreViewActivity.this.getPackageName());
                    share.setPackage("com.facebook.katana");
                    share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(MANLHDP_FM_Save_PreViewActivity.this, "com.TalmeTix.LoveHeartDualPhotoFrame.provider", imgPath));
                    MANLHDP_FM_Save_PreViewActivity.this.startActivity(share);
                    return;
                }
                Toast.makeText(MANLHDP_FM_Save_PreViewActivity.this.getApplicationContext(), "Please Install Facebook", Toast.LENGTH_LONG).show();
            }
        });
        // This uses the same check-then-send pattern as the previous handler, pinned to a
        // different package, and shows its own install prompt when the lookup fails.
        findViewById(R.id.iv_twit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MANLHDP_FM_Save_PreViewActivity activity = MANLHDP_FM_Save_PreViewActivity.this;
                if (activity.isPackageInstalled("com.twitter.android", activity)) {
                    File imgPath = new File(EditedImageStore.path);
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("image/*");
                    share.putExtra("android.intent.extra.TEXT", MANLHDP_FM_Save_PreViewActivity.this.getString(R.string.app_name) + " Create By : " + MANLHDP_FM_Save_PreViewActivity.this.getPackageName());
                    share.setPackage("com.twitter.android");
                    share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(MANLHDP_FM_Save_PreViewActivity.this, "com.TalmeTix.LoveHeartDualPhotoFrame.provider", imgPath));
                    MANLHDP_FM_Save_PreViewActivity.this.startActivity(share);
                    return;
                }
                Toast.makeText(MANLHDP_FM_Save_PreViewActivity.this.getApplicationContext(), "Please Install Twitter", Toast.LENGTH_LONG).show();
            }
        });
        this.shareMoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File imgPath = new File(EditedImageStore.path);
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("image/*");
                share.putExtra("android.intent.extra.TEXT", MANLHDP_FM_Save_PreViewActivity.this.getString(R.string.app_name) + " Create By : " + MANLHDP_FM_Save_PreViewActivity.this.getPackageName());
                share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(MANLHDP_FM_Save_PreViewActivity.this, "com.TalmeTix.LoveHeartDualPhotoFrame.provider", imgPath));
                MANLHDP_FM_Save_PreViewActivity.this.startActivity(share);
            }
        });
    }
}
