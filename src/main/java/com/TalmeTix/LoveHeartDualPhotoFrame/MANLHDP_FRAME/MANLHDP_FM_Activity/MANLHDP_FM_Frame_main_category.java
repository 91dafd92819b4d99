/*
 * Shows a one-column list of frame categories fetched from a server, with null entries spliced in
 * as ad slots. onCreate asks for image-storage permission on API 33 and above, wires the back
 * image to open the start screen, then calls initViews. initViews creates the list state, picks a
 * request method name from AdCounter.frameMode and records the choice in
 * AdCounter.categoryListMode. loadCategories sends the request only while the ApiClient reports a
 * connection. Its callback clears the lists on start and, on a successful result, fills them and
 * calls showCategories, which inserts the placeholders and installs a new CategoryAdapter.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager.AdCallback;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import utils.AdCounter;

import app.frame.adapters.CategoryAdapter;

import quotes.CategoryLoadTask;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import callback.CategoryCallback;

import model.CategoryItem;

import app.net.ApiClient;

import java.util.ArrayList;

public class MANLHDP_FM_Frame_main_category extends AppCompatActivity {
    private RecyclerView categoryRecycler;
    private ApiClient apiClient;
    private ArrayList<CategoryItem> categories;
    private String source;
    private ImageView backButton;
    private ArrayList<CategoryItem> extraCategories;
    private ArrayList<CategoryItem> pendingCategories;

    CircularProgressBar progressBar;
    /**
     * Rebuilds categories with a null before every frameMainCat-th item, counting from the first
     * item, so the adapter must treat null as an ad slot. With frameMainCat 3 and items A to E,
     * count runs 0 to 4 and nulls go in where count is 0 and 3, giving null, A, B, C, null, D, E.
     * When frameMainCat is 0 no nulls are added and the list is only copied.
     */
    private void insertAdPlaceholders() {
        ArrayList<CategoryItem> tempList = new ArrayList<>();
        tempList.clear();
        int count = 0;

        for (int i = 0; i < categories.size(); i++) {
            if (MANLHDP_Splash_Activity.frameMainCat != 0) {
                if (count % MANLHDP_Splash_Activity.frameMainCat == 0) {
                    tempList.add(null); // Ad placeholder
                }
                count++;
            }
            tempList.add(categories.get(i));
        }

        categories = tempList;
    }

    /**
     * A request is made only on API 33 and above; below that nothing is requested here, even when
     * hasStoragePermission would return false.
     */
    private void requestStoragePermissionIfNeeded() {
        if (!hasStoragePermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestStoragePermission();
        }
    }

    /**
     * From API 33 only READ_MEDIA_IMAGES is checked. Below that, both legacy storage permissions
     * must be granted.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int mediaPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            if (mediaPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing at all when the ApiClient reports no connection, so the list stays empty.
     * methodName is the only varying request argument; the others are a 0, empty strings and a
     * null.
     */
    private void loadCategories(String methodName) {
        if (apiClient.isConnected()) {
            Log.e("#methodCat", methodName);
            new CategoryLoadTask(new CategoryCallback() {
                @Override
                public void onStart() {
                    // onStart hides the list and empties both lists, so the lists must already
                    // exist, which initViews ensures before calling this.
                    categoryRecycler.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    categories.clear();
                    extraCategories.clear();
                }

                @Override
                public void onResult(String status, String errorCode, String message,
                               ArrayList<CategoryItem> itemlist,
                               ArrayList<CategoryItem> itemExtralist) {
                    if (getApplicationContext() != null) {
                        // Status "1" with errorCode "-1" shows the unauthorized-access dialog with
                        // the server's message. Any other status hides the list and shows the
                        // server error text.
                        if (status.equals("1")) {
                            if (!errorCode.equals("-1")) {
                                categories.addAll(itemlist);
                                extraCategories.addAll(itemExtralist);
                                progressBar.setVisibility(View.INVISIBLE);
                                showCategories(true);
                            } else {
                                apiClient.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            showCategories(false);
                            apiClient.showMessage(getString(R.string.err_server));
                        }
                        // Runs in every branch, so the bar ends hidden whatever the result.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, apiClient.buildRequest(methodName, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        }
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
    }

    /**
     * Each call builds a new adapter over the list after placeholders are inserted. With show
     * false the list is only hidden.
     */
    private void showCategories(Boolean show) {
        if (show) {
            categoryRecycler.setVisibility(View.VISIBLE);
            insertAdPlaceholders();
            RecyclerView.Adapter adapter = new CategoryAdapter(this, categories, source);
            Log.e("#arraylistss",String.valueOf(categories));

            // A span count of 1 makes the grid a single column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);

            categoryRecycler.setLayoutManager(gridLayoutManager);
            categoryRecycler.smoothScrollToPosition(categoryRecycler.getBottom());
            categoryRecycler.setItemAnimator(new DefaultItemAnimator());
            categoryRecycler.setHasFixedSize(true);
            // Stable ids must be set before setAdapter, because RecyclerView rejects this change
            // once the adapter has observers.
            adapter.setHasStableIds(true);
            categoryRecycler.setAdapter(adapter);
        } else {
            categoryRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * The lists must be created before loadCategories runs, because its onStart clears them.
     * frameMode 101 uses get_cat_list2 and stores 101; any other value uses get_cat_list3 and
     * stores 102.
     */
    void initViews() {
        categoryRecycler = findViewById(R.id.bg_cat_recycler);
        progressBar = findViewById(R.id.pb_quote_by_cat);

        apiClient = new ApiClient(this);
        categories = new ArrayList<>();
        extraCategories = new ArrayList<>();
        pendingCategories = new ArrayList<>();

        if (AdCounter.frameMode == 101) {
            loadCategories("get_cat_list2");
            AdCounter.categoryListMode = 101;
        } else {
            loadCategories("get_cat_list3");
            AdCounter.categoryListMode = 102;

        }

    }


    /**
     * The start screen opens and this activity finishes only when the exit ad reports completion.
     * Exceptions and OutOfMemoryError from showExitAd are swallowed, which leaves the user on this
     * screen.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showExitAd(MANLHDP_FM_Frame_main_category.this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(MANLHDP_FM_Frame_main_category.this, MANLHDP_Start_Activity.class));
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_fm_activity_frame_main_category);
        requestStoragePermissionIfNeeded();

        backButton = findViewById(R.id.imgback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back press, this opens the start screen without finishing this
                // activity and without an ad.
                Intent intent = new Intent(MANLHDP_FM_Frame_main_category.this, MANLHDP_Start_Activity.class);
                startActivity(intent);
            }
        });
        // Only ArrayIndexOutOfBoundsException is caught here; other failures in initViews
        // propagate.
        try {
            initViews();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
