package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.frame.adapters.CreationAdapter;

/**
 * "My creations": the images the editors saved into Pictures/<app name>/, newest first.
 * CreationAdapter shows them and handles view, delete, share and set-as itself.
 */
public class MANLHDP_FM_CreationActivity extends AppCompatActivity {

    RecyclerView creationRecycler;
    CreationAdapter creationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_fm_activity_creation);
        if (AdAvailability.isOnline(this)) {
            AdManager.loadBannerAd(this, R.id.relAd_smallnativetemp, 1);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ArrayList<String> viewerPaths = savedImagePaths();
        // The adapter opens its viewer at row - 1, so the list has one ad row (a null entry) in
        // front of the files.
        ArrayList<String> paths = new ArrayList<>();
        if (viewerPaths.isEmpty()) {
            Toast.makeText(this, "No Image Found..", Toast.LENGTH_LONG).show();
        } else {
            paths.add(null);
            paths.addAll(viewerPaths);
        }
        creationRecycler = findViewById(R.id.creationRecycler);
        creationRecycler.setLayoutManager(new LinearLayoutManager(this));
        creationAdapter = new CreationAdapter(this, paths, viewerPaths);
        creationRecycler.setAdapter(creationAdapter);
    }

    /**
     * The PNG files of the folder the editors save into, newest first.
     */
    private ArrayList<String> savedImagePaths() {
        ArrayList<String> result = new ArrayList<>();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name));
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".png")) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }

    /**
     * Both screens that open this one finish themselves, so back leads to the start screen.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showExitAd(MANLHDP_FM_CreationActivity.this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(MANLHDP_FM_CreationActivity.this, MANLHDP_Start_Activity.class));
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }
}
