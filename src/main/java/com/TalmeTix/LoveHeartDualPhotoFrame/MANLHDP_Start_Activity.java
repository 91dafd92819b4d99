/*
 * The app's start screen. onCreate makes the window fullscreen, asks for runtime permissions,
 * preloads an interstitial ad, wires the navigation drawer and the home buttons, and finally
 * requests the category list. Most buttons and drawer items first write static fields on AdCounter
 * and EditorState, then call AdManager.showInterstitial; its onComplete callback opens the next
 * screen, which can read those fields. A gallery pick comes back through onActivityResult, which
 * decodes the chosen image into EditorState.sourceBitmap before opening the crop screen. The
 * category result loads a banner image into releaseButton.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame;

import utils.AdCounter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager.AdCallback;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Activity_CropImage;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera.MANLHDP_DC_Activity_Camera;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_CreationActivity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Frame_Festi_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Frame_main_category;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Setting_activity;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.net.ApiClient;
import callback.CategoryCallback;
import model.CategoryItem;
import quotes.CategoryLoadTask;
import editor.EditorState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MANLHDP_Start_Activity extends Activity {
    ImageView framesButton, bookButton, festivalButton, albumButton;
    File tempPhotoFile;
    /**
     * Set by the first back press and reset to false by a delayed task 2000 ms later; a second
     * press while it is true closes the app.
     */
    boolean backPressedOnce = false;
    CircularProgressBar progressBar;
    DrawerLayout drawerLayout;
    /**
     * Created in onCreate. loadCategories and its callback both use it, so it must exist before
     * loadCategories is called.
     */
    ApiClient apiClient;
    private ActionBarDrawerToggle drawerToggle;
    private String tag = "Main Activity";
    private NavigationView navigationView;
    /**
     * Shows the banner loaded by the category callback and, when clicked, opens the "other" frame
     * list.
     */
    public ImageView releaseButton;

    /**
     * Requests the storage set only when at least one of its permissions is missing, so a fully
     * granted user sees no dialog. Results come back with request code 1, which
     * onRequestPermissionsResult ignores.
     */
    private void checkAndRequestPermissions() {
        if (!hasStoragePermissions()) {
            requestStoragePermissions();
        }
    }

    /**
     * Chooses the permission set by API level. From API 33 it checks the three media-read
     * permissions; below that it checks write storage, read storage and camera. Each permission in
     * the set must be granted for this to return true.
     */
    private boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
            int readImages = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int readVideo = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return (readAudio == PackageManager.PERMISSION_GRANTED) && (readImages == PackageManager.PERMISSION_GRANTED) && (readVideo == PackageManager.PERMISSION_GRANTED);
        } else {
            // Below API 33 camera is checked together with storage, so a missing camera grant
            // alone makes this return false and triggers a new request.
            int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            return (writeStorage == PackageManager.PERMISSION_GRANTED) &&
                    (readStorage == PackageManager.PERMISSION_GRANTED) &&
                    (camera == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. It returns null
     * when the query returns no cursor or no rows, and onActivityResult then falls back to reading
     * the stream.
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor is closed on both the found and the empty path. The one case with no cursor
        // shows a short toast instead.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column, and nothing here catches it.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String filePath = cursor.getString(columnIndex);
                cursor.close();
                return filePath;
            }
            cursor.close();
        } else {
            Toast.makeText(this, "Cursor null", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Runs the category request only when apiClient reports a connection. When offline nothing
     * happens: no progress bar and no banner load, so releaseButton keeps the image set by the
     * layout.
     */
    private void loadCategories(String method) {

        if (apiClient.isConnected()) {
            Log.e("#methodCat1", method);

            // CategoryLoadTask drives the two callbacks. onStart shows the spinner and onResult
            // hides it before checking the reply, so the spinner is cleared on every result path.
            new CategoryLoadTask(new CategoryCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String status, String message, String errorMessage, ArrayList<CategoryItem> categoriesItems, ArrayList<CategoryItem> secondaryCategories) {
                    progressBar.setVisibility(View.GONE);
                    // Only the status string "1" counts as success. Any other status shows the
                    // generic server error, and a null status would throw here.
                    if (!status.equals("1")) {

                        apiClient.showMessage(getString(R.string.err_server));

                    } else {
                        // On a successful status, the message "-1" marks a rejected request and
                        // opens the error dialog with the server's errorMessage. Any other message
                        // is treated as success and loads the banner.
                        if (!message.equals("-1")) {
                            // Loads the banner URL held in CategoryLoadTask.lastCategoryImage into
                            // releaseButton, with R.drawable.manlhdp_banner as placeholder; not
                            // once the screen is gone.
                            if (!isDestroyed()) Glide.with(MANLHDP_Start_Activity.this).load(CategoryLoadTask.lastCategoryImage).placeholder(R.drawable.manlhdp_banner).centerCrop().into(releaseButton);
                            Log.e("#dirrr",CategoryLoadTask.lastCategoryImage );

                        } else {
                            apiClient.showErrorDialog(getString(R.string.error_unauth_access), errorMessage);

                        }
                    }
                }
            }, apiClient.buildRequest(method, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        }
    }

    /**
     * Opens the system picker for any image type. The result returns to onActivityResult under
     * request code 101, which is a separate channel from the permission request that also uses
     * 101.
     */
    private void openImagePicker() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 101);

    }

    /**
     * Asks for the same set that hasStoragePermissions checks, using request code 1, so the dialog
     * covers exactly what was found missing.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permission33_min = {
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };

            // From API 33 the legacy storage permissions no longer cover media reads, so only the
            // media permissions are requested here.
            ActivityCompat.requestPermissions(this, permission33_min, 1);
        } else {
            String[] permission32_min = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            ActivityCompat.requestPermissions(this, permission32_min, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 from requestStoragePermissions has no follow-up step, so after that
        // request the result is only passed to super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera request from onCreate has ended: the storage request may follow.
        if (requestCode == 101) checkAndRequestPermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives a result code other than RESULT_OK and is ignored, so no bitmap
        // is decoded and no crop screen opens.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // Only a result that carries a URI proceeds. An Intent whose getData is null
                // leaves EditorState.sourceBitmap as it was.
                if (data.getData() != null) {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        // The decoded bitmap is handed to the crop screen through the static
                        // EditorState.sourceBitmap and not through the Intent. It must be set
                        // before startActivity runs.
                        EditorState.sourceBitmap = BitmapFactory.decodeFile(getPathFromUri(imageUri));
                        if (EditorState.sourceBitmap == null) {
                            // No readable file path for this pick, so its content is read instead.
                            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                                EditorState.sourceBitmap = BitmapFactory.decodeStream(in);
                            } catch (IOException ignored) {
                            }
                        }
                        // The crop screen opens even if both decode attempts fail, in which case
                        // EditorState.sourceBitmap is null.
                        Intent intent = new Intent(MANLHDP_Start_Activity.this, MANLHDP_DC_Activity_CropImage.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Double-press exit. For example, presses at 0 s and 1.5 s close the app, while presses at 0 s
     * and 2.5 s show the toast twice, because the flag was reset at 2 s.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            // finishAffinity closes this activity and every activity below it in the same task,
            // not only this screen.
            finishAffinity();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The reset is posted to the main looper, so it runs on the UI thread where
        // backPressedOnce is read and no synchronization is needed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000); // 2 seconds delay
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws an
        // AndroidRuntimeException. This is why the window setup comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestPermissions on Activity exists only from API 23, hence the guard. Only one request
        // may be pending: when CAMERA is denied, the one from checkAndRequestPermissions waits for
        // this one's result.
        boolean cameraRequested = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permission == PackageManager.PERMISSION_DENIED) {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, 101);
                cameraRequested = true;
            }
        }

        setContentView(R.layout.manlhdp_m_main_start_activity);
        if (!cameraRequested) checkAndRequestPermissions();

        // A permit-all thread policy turns off StrictMode detection on the main thread, so nothing
        // that later runs on it triggers StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The ad is preloaded only when online; showInterstitial is still called later whatever the network
        // state was here.
        if (AdAvailability.isOnline(this)) {
            AdManager.loadInterstitialAd(this);
        }
        navigationView = findViewById(R.id.navigationView);
        drawerLayout = findViewById(R.id.drawer_lay);
        // This Activity has no action bar toolbar. The toggle is only registered as a drawer
        // listener and synced, and the drawer is opened from the setting_icon click below.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Passing null removes the default tint, so menu icons keep their own colours.
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each branch handles one menu id. An id that matches none of them does nothing,
                // and the drawer is not closed by this listener in any branch.
                int id = item.getItemId();

                if (id == R.id.menumore) {
                    if (AdAvailability.isOnline(MANLHDP_Start_Activity.this)) {
                        // Opens the developer page built from AppConfig.getDeveloperId(). The try
                        // block handles only the case where no app can open the view Intent.
                        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + AppConfig.getDeveloperId() + "&hl=en");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "You don't have Google Play installed",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                } else if (id == R.id.menuRateUs) {
                    if (AdAvailability.isOnline(MANLHDP_Start_Activity.this)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Uses the running package name, so the rate link follows whatever
                        // applicationId the build installs.
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                        MANLHDP_Start_Activity.this.startActivity(intent);
                    } else {
                        Toast.makeText(MANLHDP_Start_Activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                } else if (id == R.id.menuShareApp) {
                    if (AdAvailability.isOnline(MANLHDP_Start_Activity.this)) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        String shareMessage = "\nLet me recommend you this application\n\n";
                        // Unlike the rate link, the share text uses a fixed package name and not
                        // getPackageName().
                        shareMessage += "https://play.google.com/store/apps/details?id=" + "com.TalmeTix.LoveHeartDualPhotoFrame" + "\n\n";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        MANLHDP_Start_Activity.this.startActivity(Intent.createChooser(sendIntent, "choose one"));
                    } else {
                        Toast.makeText(MANLHDP_Start_Activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                } else if (id == R.id.menuPrivacyPolicy) {
                    try {
                        if (AdAvailability.isOnline(MANLHDP_Start_Activity.this)) {
                            // A null privacy URL makes the tap do nothing. Any exception in this
                            // branch is caught and only logged.
                            if (AppConfig.getPrivacyPolicyUrl() != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(AppConfig.getPrivacyPolicyUrl()));
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(MANLHDP_Start_Activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("#eeee", e.getMessage());
                    }
                } else if (id == R.id.release) {
                    // The AdCounter values are set before showInterstitial, so they are already in place
                    // when onComplete starts the next screen.
                    AdCounter.frameMode = 103;
                    AdCounter.frameType = "Other";
                    // The menu's release item repeats releaseButton's route except for
                    // festivalType, which only the button sets.
                    AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(getApplicationContext(), MANLHDP_FM_Frame_Festi_Activity.class);
                            intent.putExtra("catid_f", "other");
                            startActivity(intent);
                        }
                    });
                } else if (id == R.id.menuSetting) {
                    // Settings opens at once with no interstitial, unlike the frame and camera
                    // routes.
                    startActivity(new Intent(getApplicationContext(), MANLHDP_FM_Setting_activity.class));
                } else if (id == R.id.dslr_gallery) {
                    AdCounter.photoType = 103;
                    // Gallery entry marks the photo as not from the camera and opens the picker
                    // without an ad. The crop screen is reached later through onActivityResult.
                    EditorState.fromCamera = false;
                    openImagePicker();
                } else if (id == R.id.dslr_camera) {
                    AdCounter.photoType = 103;
                    EditorState.fromCamera = true;
                    AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(getApplicationContext(), MANLHDP_DC_Activity_Camera.class);
                            startActivity(intent);
                        }
                    });
                } else if (id == R.id.allframe) {
                    AdCounter.frameMode = 101;
                    AdCounter.categoryType = 101;
                    AdCounter.frameType = "Other";
                    AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                        @Override
                        public void onComplete() {

                            Intent intent = new Intent(getApplicationContext(), MANLHDP_FM_Frame_main_category.class);
                            startActivity(intent);
                        }
                    });
                } else if (id == R.id.festivlday) {
                    AdCounter.categoryType = 102;
                    AdCounter.frameMode = 102;
                    AdCounter.frameType = "Other";
                    AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(getApplicationContext(), MANLHDP_FM_Frame_main_category.class);
                            startActivity(intent);
                        }
                    });
                }
                // Returning false tells NavigationView not to show the tapped item as selected.
                return false;
            }
        });

        // apiClient is created here, after the drawer listener is registered. The listener does
        // not use it, but loadCategories at the end does.
        apiClient = new ApiClient(this);
        apiClient.setupWindow(getWindow());
        // Both window calls are made on apiClient with the same Window.
        apiClient.applyWindowStyle(this.getWindow());

        // progressBar must be found before loadCategories, because its onStart callback calls
        // setVisibility on it.
        progressBar = findViewById(R.id.progress_bar);
        framesButton = findViewById(R.id.fight_btn1);
        bookButton = findViewById(R.id.fight_btn11);
        festivalButton = findViewById(R.id.festival_btn);
        // releaseButton gets its image in the category callback, so it has to be
        // assigned before loadCategories runs.
        releaseButton = findViewById(R.id.relese_btn);

        // Main frames button. It writes the same AdCounter values as the drawer's allframe item
        // and then opens the main category screen after the ad.
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdCounter.categoryType = 101;
                AdCounter.frameMode = 101;
                AdCounter.frameType = "Other";
                AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(getApplicationContext(), MANLHDP_FM_Frame_main_category.class);
                        startActivity(intent);
                    }
                });
            }
        });

        // The book route is the only one here that sets bookType and frameType "Book", and it
        // opens the festival list with catid_f "dual" instead of "other".
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdCounter.categoryType = 102;
                AdCounter.frameMode = 103;
                AdCounter.festivalType = 102;
                AdCounter.bookType = 101;
                AdCounter.photoType = 101;
                AdCounter.frameType = "Book";
                AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(MANLHDP_Start_Activity.this, MANLHDP_FM_Frame_Festi_Activity.class);
                        intent.putExtra("catid_f", "dual");
                        startActivity(intent);
                    }
                });
            }
        });

        // Uses the same values and the same target screen as the drawer's festivlday item.
        festivalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdCounter.categoryType = 102;
                AdCounter.frameMode = 102;
                AdCounter.frameType = "Other";
                AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(getApplicationContext(), MANLHDP_FM_Frame_main_category.class);
                        startActivity(intent);
                    }
                });
            }
        });

        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdCounter.frameMode = 103;
                AdCounter.festivalType = 101;
                AdCounter.frameType = "Other";
                AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(getApplicationContext(), MANLHDP_FM_Frame_Festi_Activity.class);
                        intent.putExtra("catid_f", "other");
                        startActivity(intent);
                    }
                });
            }
        });

        // Same as the drawer's gallery item: no ad is shown before the picker opens.
        findViewById(R.id.dslr_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdCounter.photoType = 103;
                EditorState.fromCamera = false;
                openImagePicker();
            }
        });

        // Camera route. It sets fromCamera to true so the editing screens can tell a camera shot
        // from a gallery pick, then opens the camera screen after the ad.
        findViewById(R.id.dslr_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdCounter.photoType = 103;
                EditorState.fromCamera = true;
                AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(MANLHDP_Start_Activity.this, MANLHDP_DC_Activity_Camera.class);
                        startActivity(intent);
                    }
                });
            }
        });

        albumButton = findViewById(R.id.btn_myalbum);

        // Album route. It sets no AdCounter values before the ad.
        albumButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                AdManager.showInterstitial(MANLHDP_Start_Activity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(MANLHDP_Start_Activity.this, MANLHDP_FM_CreationActivity.class);
                        startActivity(intent);
                        // finish() removes this start screen after the creations screen starts, so
                        // going back from there does not return to this instance.
                        finish();
                    }
                });
            }
        });

        this.findViewById(R.id.setting_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from its start edge. This is the only drawer opener here other
                // than a swipe, since the toggle has no action bar button.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // When external storage is mounted the path points into the public Pictures folder;
        // otherwise it uses app-private internal storage. The file itself is not created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        // Must stay the last step: it needs apiClient, progressBar and releaseButton, which are
        // all assigned above.
        loadCategories("get_cat_list__3");
    }
}
