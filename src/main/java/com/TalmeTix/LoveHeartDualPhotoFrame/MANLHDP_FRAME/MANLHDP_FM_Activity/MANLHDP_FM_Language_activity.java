package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

/**
 * Language choice between the permission and notification screens. Each option carries its
 * language code as its tag (only "en": the app's strings exist in English only); Next stores the
 * chosen code under "language" in the "prefs" preferences and opens the notification screen.
 */
public class MANLHDP_FM_Language_activity extends AppCompatActivity {

    RadioGroup languageGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_fm_activity_language);
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        final SharedPreferences sp = getSharedPreferences("prefs", MODE_PRIVATE);
        languageGroup = findViewById(R.id.languageGroup);
        // The stored choice is checked again when the screen reopens.
        RadioButton stored = languageGroup.findViewWithTag(sp.getString("language", "en"));
        if (stored != null) {
            stored.setChecked(true);
        }

        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton checked = findViewById(languageGroup.getCheckedRadioButtonId());
                if (checked != null) {
                    sp.edit().putString("language", (String) checked.getTag()).apply();
                }
                AdManager.showInterstitial(MANLHDP_FM_Language_activity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MANLHDP_FM_Language_activity.this, MANLHDP_FM_Notification_activity.class));
                        finish();
                    }
                });
            }
        });
    }
}
