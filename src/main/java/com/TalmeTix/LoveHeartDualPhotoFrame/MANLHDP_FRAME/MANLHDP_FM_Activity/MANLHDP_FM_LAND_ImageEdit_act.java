/*
 * Runs a photo-frame editing screen: the user picks photos from the gallery, crops each one and
 * places it in a photo sorter view laid over a frame image shown in mainImage. Frames come from
 * local drawables through FrameAdapter or, in online mode, from pages that loadQuotes fetches from
 * the API. Each page is appended to the shared static quoteItems list as the frame list scrolls.
 * Tapping an online frame downloads its image with DownloadTask, shows its like count and reports
 * a view, and the like button toggles a like through sendLike. A picked image travels from the
 * gallery result (code 2) through openCropper and the crop result (code 4) into the sorter, with
 * bitmaps handed between screens through static fields. Saving with exactly two photos captures
 * the frame area and opens the sticker and text screen.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Activity_CropImage;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_photo.MANLHDP_FM_PhotoSortrView;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.bumptech.glide.Glide;

import callback.LikeCallback;
import callback.QuoteCallback;
import editor.EditorState;
import editor.EditedImageStore;
import events.LikeEventBus;
import events.LikeEvent;
import app.frame.adapters.FrameAdapter;
import utils.DeviceInfo;
import model.QuoteItem;
import app.frame.adapters.StickerAdapter;
import utils.AdCounter;
import quotes.FavouriteLoadTask;
import quotes.LikeLoadTask;
import app.net.ApiClient;
import app.core.AppConfig;
import app.core.EndlessScrollListener;
import app.core.ListStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.RequestBody;

/**
 * Implements View.OnClickListener only for the theme and remove tabs, which initViews registers
 * with this activity. The gallery and save tabs get their own listeners in setupTabListeners.
 */
public class MANLHDP_FM_LAND_ImageEdit_act extends AppCompatActivity implements View.OnClickListener {

    /**
     * Either "online" or "offline". It starts as the intent's "type" extra and becomes "offline"
     * when no category source is set or once setupFrameAdapter runs. The click handlers check it
     * again on every tap, so a switch takes effect at once.
     */
    private String type;
    /**
     * Taken from the intent's "position" extra, default 1, and overwritten by each online frame
     * tap. openStickerEditor passes it on as "positionsave".
     */
    int position;
    ImageView mainImage;
    LinearLayout pickImageLayout;
    LinearLayout themeLayout;
    LinearLayout saveImageLayout;
    LinearLayout removeLayout;
    RecyclerView frameRecycler;
    private Bitmap frameBitmap;
    private String pickedImagePath;
    /**
     * Index into quoteItems of the frame last tapped in online mode. The like button handler and
     * updateLikeCount both read it, so it must stay within quoteItems for those to work.
     */
    private int selectedIndex;
    Activity activity = MANLHDP_FM_LAND_ImageEdit_act.this;
    ImageView galleryIcon, frameIcon, deleteIcon, saveIcon;
    TextView galleryText, frameText, deleteText, saveText;
    LinearLayout favLayout;
    public TextView likeCountText;
    ImageView likeIcon;

    // ----------------- Photo Sort
    RelativeLayout photoSortrContainer;
     /**
      * The view that holds the chosen photos. initViews builds it and adds it to
      * photoSortrContainer at runtime, so it exists only after initViews has run.
      */
     MANLHDP_FM_PhotoSortrView photoSorter;
    RelativeLayout captureLayout;
    File tempFile;
    /**
     * Static, so it outlives this instance and is reachable from other classes. openStickerEditor
     * sets it to the drawn capture area just before starting the sticker screen.
     */
    public static Bitmap editedBitmap;
    /**
     * Static as well. The gallery result sets it, and openCropper falls back to it when no file
     * path is known.
     */
    public static Bitmap pickedBitmap;


    /**
     * Starts at 101, and initViews turns it into 1 before building the photo sorter, so the sorter
     * is always constructed with 1.
     */
    int photoCount = Integer.parseInt("101");
    RelativeLayout border1Layout, border2Layout,border3Layout;


    private void initViews() {
        // Uses the public Pictures folder when external storage is mounted, otherwise the app's
        // private files folder. Only the path is chosen here and no file is created.
        tempFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp_photo.jpg") : new File(getFilesDir(), "temp_photo.jpg");
        type = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", 1);
        galleryIcon = findViewById(R.id.i_gallery);
        frameIcon = findViewById(R.id.i_frame);
        deleteIcon = findViewById(R.id.i_delete);
        saveIcon = findViewById(R.id.i_save);
        galleryText = findViewById(R.id.t_gallery);
        frameText = findViewById(R.id.t_frame);
        deleteText = findViewById(R.id.t_delete);
        saveText = findViewById(R.id.t_save);
        photoSortrContainer = findViewById(R.id.photoSortr);

        border1Layout = findViewById(R.id.border1);
        border2Layout = findViewById(R.id.border2);
        border3Layout = findViewById(R.id.border3);

        likeCountText = findViewById(R.id.blike_tx);
        likeIcon = findViewById(R.id.blike);

        if (photoCount == 101) {
            photoCount = 1;
        }
        // The sorter's constructor receives the three border layouts and the photo count.
        // openStickerEditor later hides the same three layouts before it captures the screen.
        photoSorter = new  MANLHDP_FM_PhotoSortrView(this,null,border1Layout,border2Layout,border3Layout, photoCount);

        photoSortrContainer.addView(photoSorter);

        mainImage = findViewById(R.id.imageView);
        captureLayout = findViewById(R.id.layCapture);
        pickImageLayout = findViewById(R.id.layPickImage);
        themeLayout = findViewById(R.id.layTheme);
        saveImageLayout = findViewById(R.id.laySaveImage);
        removeLayout = findViewById(R.id.layRemove);
        favLayout = findViewById(R.id.layfav);
        frameRecycler = findViewById(R.id.recyclerViewFrame);
        apiHelper = new ApiClient(this);
        themeLayout.setOnClickListener(MANLHDP_FM_LAND_ImageEdit_act.this);
        removeLayout.setOnClickListener(MANLHDP_FM_LAND_ImageEdit_act.this);

        // Mode decision. Online with a category source loads pages from the API. Online without
        // one, or offline, shows the local drawables through FrameAdapter.
        if (type.equals("online")) {
            if (AdCounter.categorySource == null) {
                type = "offline";
                // endOfList keeps the scroll listener from requesting API pages in this fallback.
                endOfList = Boolean.TRUE;
                Log.println(Log.ERROR, "#poss_offline", selectedIndex + "new");
                // selectedIndex has not been assigned yet and is 0 here, so the first drawable of
                // bookFrameDrawables is shown. The offline branch below behaves the same way.
                frameBitmap = BitmapFactory.decodeResource(getResources(), MANLHDP_FM_Frame_Activity.bookFrameDrawables[selectedIndex]);
                mainImage.setImageBitmap(frameBitmap);
                layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                frameRecycler.setLayoutManager(layoutManager);
                FrameAdapter adapter = new FrameAdapter(this, MANLHDP_FM_Frame_Activity.bookFrameDrawables, type);
                frameRecycler.setAdapter(adapter);
            } else {
                selectedIndex = position;
                // pageIndex starts at 1 again, so the shared list starts empty too.
                quoteItems.clear();
                Log.e("#catertrt", AdCounter.categoryId);
                frameBitmap = BitmapFactory.decodeResource(getResources(), selectedIndex);
                mainImage.setImageBitmap(frameBitmap);


                // loadQuotes fetches page 1 asynchronously and the adapter is attached later from
                // its callback, so only the layout manager is set here.
                loadQuotes(AdCounter.categoryId);
                layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                frameRecycler.setLayoutManager(layoutManager);
                // Glide fills mainImage asynchronously, replacing the bitmap set above once the
                // logo has loaded. The placeholder shows until then.
                Glide.with(this).load(app.net.AppConfig.logoUri).placeholder(R.drawable.manlhdp_pb_frame6).into(mainImage);

            }

        } else {


            Log.println(Log.ASSERT, "poss_offline", selectedIndex + "new");

            frameBitmap = BitmapFactory.decodeResource(getResources(), MANLHDP_FM_Frame_Activity.bookFrameDrawables[selectedIndex]);
            mainImage.setImageBitmap(frameBitmap);
            layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            frameRecycler.setLayoutManager(layoutManager);
            FrameAdapter adapter = new FrameAdapter(this, MANLHDP_FM_Frame_Activity.bookFrameDrawables, type);


            frameRecycler.setAdapter(adapter);

        }

        // ----------scroll page load
        frameRecycler.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                try {
                    Log.e("#load_scroll11", page + "-" + totalItemsCount);

                    // Pages load only while endOfList is false. Posting with zero delay runs
                    // loadQuotes on a later turn of the main thread rather than inside the scroll
                    // callback.
                    if (!endOfList) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Setting adapterCreated makes showQuoteAdapter notify the
                                // existing adapter instead of building a new one for each further
                                // page.
                                adapterCreated = Boolean.TRUE;
                                loadQuotes(AdCounter.categoryId);

                            }
                        }, 0);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        // --------------------------------------------------------------click on frame listener

        frameRecycler.addOnItemTouchListener(new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener(MANLHDP_FM_LAND_ImageEdit_act.this, frameRecycler, new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    // In online mode the click position indexes quoteItems, and offline it indexes
                    // bookFrameDrawables. The outer position field is updated too, because the
                    // save screen receives it as "positionsave".
                    if (type.equals("online")) {
                    favLayout.setVisibility(View.VISIBLE);
                    selectedIndex = position;
                        MANLHDP_FM_LAND_ImageEdit_act.this.position =  position;


                    // The tapped item's id is also stored in the static AppConfig.apiKey, where
                    // other code can read it.
                    AppConfig.apiKey = quoteItems.get(position).getId();
                    Log.e("#id_frm", quoteItems.get(position).getId() + "--" + position);
                    Log.e("#id_frmname", quoteItems.get(position).getImageUrl());
                    // DownloadTask stores the frame image in app storage, or reuses an earlier
                    // copy, and then shows it in mainImage. The like view and the view count are
                    // updated right away without waiting for the download.
                    new DownloadTask("save", quoteItems.get(position).getId(), MANLHDP_FM_LAND_ImageEdit_act.this.position,position).execute(quoteItems.get(position).getImageUrl());


                    updateLikeView(quoteItems.get(position).getLikeCount(),position);
                    sendViewCount(position);} else {
                        favLayout.setVisibility(View.GONE);
                        // Offline, the tapped index picks a drawable directly. An index past the
                        // end of bookFrameDrawables throws and is caught below, leaving the
                        // previous frame on screen.
                        frameBitmap = BitmapFactory.decodeResource(getResources(), MANLHDP_FM_Frame_Activity.bookFrameDrawables[position]);
                        mainImage.setImageBitmap(frameBitmap);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // ---------------------------------------------------------------like frame click
        favLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (type.equals("online")) {
                        // A like is sent only when the device is online, the list is not empty and
                        // the selected item has an id. The dialog shown here is dismissed in
                        // sendLike's result handler.
                        if (apiHelper.isConnected() && quoteItems.size() != 0) {

                        Log.e("#setlik", quoteItems.get(selectedIndex).getLikeCount() + "-" + selectedIndex);
                            if (quoteItems.get(selectedIndex).getId() != null){
                        progressDialog = new ProgressDialog(MANLHDP_FM_LAND_ImageEdit_act.this, AlertDialog.THEME_HOLO_DARK);
                        progressDialog.setMessage(getResources().getString(R.string.please_wait));
                        progressDialog.setIndeterminate(false);
                        progressDialog.show();
                        sendLike(quoteItems.get(selectedIndex).getId(), selectedIndex, quoteItems.get(selectedIndex).isLiked());
                    }}
                    }
                } catch (Exception e) {
                    Log.e("#ExceptionAS", String.valueOf(e));
                    e.printStackTrace();
                }
            }
        });

    }

    private ProgressDialog progressDialog;
    ArrayList<QuoteItem> loadedItems;

    /**
     * Searches ListStore's pending items in order, comparing ids. It returns the first match's
     * index, or 0 when nothing matches or the lookup throws, so a 0 result cannot tell a match at
     * the start from a miss. Null entries are skipped.
     */
    private int findQuotePosition(QuoteItem item) {

        try {
            for (int index = 0; index < ListStore.getInstance().getPendingItems().size(); index++) {
                if (ListStore.getInstance().getPendingItems().get(index) != null &&
                        ListStore.getInstance().getPendingItems().get(index).getId().equals(item.getId())) {
                    return index;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Continues only when the photo sorter holds exactly two images, and only for type 3, which
     * the save tab passes. With any other image count it shows a toast and stays on this screen.
     */
    private void openStickerEditor(int type) {
        if(MANLHDP_FM_PhotoSortrView.imageList.size() == 2) {


            if (type == 3) {
                // Hiding the like button and the three borders first keeps them out of both
                // captures below.
                favLayout.setVisibility(View.GONE);
                border1Layout.setVisibility(View.GONE);
                border2Layout.setVisibility(View.GONE);
                border3Layout.setVisibility(View.GONE);
                EditedImageStore.requestCode = 101;

                // location is captureLayout's place in the window, so the crop below takes
                // exactly its region of the window's drawing cache.
                int[] location = new int[2];
                captureLayout.getLocationInWindow(location);
                View rootView = activity.getWindow().getDecorView().getRootView();
                // The drawing cache holds the whole window. createBitmap below cuts
                // captureLayout's rectangle out of it and throws if that rectangle runs past the
                // cache's edges.
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();
                Bitmap bitmap = rootView.getDrawingCache();

                // editedBitmap holds the layout as drawn, while capturedFrame holds the same area
                // taken from the window cache.
                editedBitmap = captureView(captureLayout);
                MANLHDP_FM_Edit_Activity.capturedFrame = Bitmap
                        .createBitmap(bitmap, location[0], location[1], captureLayout.getWidth(), captureLayout.getHeight(), null, false);

                Log.e("#bitmapsaveq", String.valueOf(editedBitmap));

                // The extra carries the intent's position, or the one from the last online tap.
                Intent intent = new Intent(MANLHDP_FM_LAND_ImageEdit_act.this, MANLHDP_FM_LAND_Sticker_text_act.class);
                intent.putExtra("positionsave", position);
                startActivity(intent);
            }
        }
        else {
            Toast.makeText(activity, "Choose at least 2 images.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so it needs a view that has
     * been laid out. A view with zero width or height makes createBitmap throw.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Must run after initViews, which assigns pickImageLayout and saveImageLayout. Each tab first
     * resets all four tabs through resetTabs and then marks itself selected.
     */
    private void setupTabListeners() {
        pickImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                galleryIcon.setImageResource(R.drawable.manlhdp_gallery_se1);
                galleryText.setTextColor(getResources().getColor(R.color.select));

                MANLHDP_FM_LAND_ImageEdit_act.this.showSourceDialog();
            }
        });

        saveImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                saveIcon.setImageResource(R.drawable.manlhdp_fill_save);
                saveText.setTextColor(getResources().getColor(R.color.select));
                MANLHDP_FM_LAND_ImageEdit_act.this.openStickerEditor(3);

            }
        });

    }

    /**
     * Reads the DATA column for the picked uri. It returns null when the cursor is null, empty, or
     * the column holds no path, and onActivityResult then reads the uri's stream instead.
     */
    private String getImagePath(Uri selectedImage) {

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, projection, null, null, null);

        String imagePath = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                imagePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            Toast.makeText(MANLHDP_FM_LAND_ImageEdit_act.this, "Cursor null" + projection, Toast.LENGTH_SHORT).show();
        }
        return imagePath;
    }

    /**
     * Shows the given count and sets the heart icon from quoteItems at selectedIndex. If that
     * index is out of range, the exception is caught and only the text is updated.
     */
    public void updateLikeCount(String likeCount) {
        try {
            likeCountText.setText("" + likeCount);
            Log.e("#setlkli", "" + quoteItems.get(selectedIndex).isLiked());
            if (quoteItems.get(selectedIndex).isLiked()) {
                likeIcon.setImageResource(R.drawable.manlhdp_likefill);
            } else {
                likeIcon.setImageResource(R.drawable.manlhdp_like);

            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Works like updateLikeCount, but the liked state comes from quoteItems at the given position
     * instead of selectedIndex.
     */
    public void updateLikeView(String likeCount, int position) {
        try {
            likeCountText.setText("" + likeCount);
            Log.e("#setlkli_clc", "" + quoteItems.get(position).getLikeCount());
            if (quoteItems.get(position).isLiked()) {
                likeIcon.setImageResource(R.drawable.manlhdp_likefill);
            } else {
                likeIcon.setImageResource(R.drawable.manlhdp_like);

            }
        } catch (Exception ex) {
            Log.e("#setlkli_exp", ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 2 comes from openGallery. The path and the bitmap are stored in fields
                // before openCropper reads them. Any exception, such as a stream that will not
                // open, skips cropping without a message.
                case 2:
                    try {
                        if (data.getData() != null) {
                            Uri selectedImage = data.getData();
                            if (selectedImage != null) {
                                pickedBitmap =BitmapFactory.decodeFile(pickedImagePath = getImagePath(selectedImage));
                                if (pickedBitmap == null) {
                                    // No readable file path for this pick, so its content is read instead.
                                    try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                                        pickedBitmap = BitmapFactory.decodeStream(in);
                                    }
                                }
                                openCropper();
                            }
                        }
                    } catch (Exception ignored) {

                    }

                    break;
                // Code 3 goes straight to the cropper with whatever pickedImagePath or
                // pickedBitmap already hold.
                case 3:
                    openCropper();
                    break;

                // Code 4 comes from openCropper. The cropped image is read from the static
                // AdCounter.croppedBitmap rather than from the intent. If it is null, nothing is
                // added to the sorter.
                case 4:
                     Bitmap croppedBmp = AdCounter.croppedBitmap;
                    if (croppedBmp != null) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), croppedBmp);
                        photoSorter.addImage(MANLHDP_FM_LAND_ImageEdit_act.this,drawable);

                    }
                    break;


            }

        }

    }

    /**
     * Hands the source image over through the static EditorState.sourceBitmap. A known path is
     * decoded again from its file, otherwise the bitmap already decoded from the stream is used.
     */
    private void openCropper() {

        EditorState.sourceBitmap = pickedImagePath != null ? BitmapFactory.decodeFile(pickedImagePath) : pickedBitmap;
        // 101: the crop screen hands its result back here instead of opening the DSLR editor.
        AdCounter.photoType = 101;
        Intent cropIntent = new Intent(activity, MANLHDP_DC_Activity_CropImage.class);
        startActivityForResult(cropIntent, 4);
    }






    //for all api
    private ApiClient apiHelper;
    /**
     * Created by showQuoteAdapter over quoteItems. setupFrameAdapter replaces it in the recycler
     * with a FrameAdapter.
     */
    private StickerAdapter quoteAdapter;
    /**
     * Static, so every instance of this screen shares the list. It is cleared when the screen
     * starts paging from page 1, and each loaded page is appended to it.
     */
    public static ArrayList<QuoteItem> quoteItems = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Page number sent with the next request. It starts at 1 and grows by one only after a
     * non-empty page arrives.
     */
    private int pageIndex = 1;

    /**
     * Once true, scroll loading stops for the rest of this screen. The empty-page, error and
     * fallback paths all set it.
     */
    Boolean endOfList = Boolean.FALSE;
    Boolean adapterCreated = Boolean.FALSE;

    /**
     * Sends a like toggle for quoteId. On success it updates item pos in quoteItems, the like
     * view, ListStore's recent list and LikeEventBus subscribers. The server's likedStatus, not
     * the liked argument, decides the new state.
     */
    private void sendLike(String quoteId, final int pos, Boolean liked) {
        try {
            if (apiHelper.isConnected()) {
                // The request names the action and carries the quote id and the device id. The
                // remaining slots are left empty.
                RequestBody params = apiHelper.buildRequest("get_image_like4", 0, quoteId, "", "0", "", "", "", "", "", "", "", "", "", "", DeviceInfo.getDeviceId(this), "", null);
                // a missing like state stops the request here
                liked.booleanValue();
                LikeLoadTask likeTask = new LikeLoadTask(new LikeCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(String code, String likedStatus, String message) {
                        Log.e("#LikePostemp", String.valueOf(findQuotePosition(quoteItems.get(pos))));
                        // Only code "1" changes state. likedStatus "1" means the item is now
                        // liked and the count goes up by one, otherwise it goes down by one. For
                        // example, "5" becomes "6" or "4".
                        if (code.equals("1")) {
                            String noOfLikes = "";
                            boolean likeStatus = likedStatus.equals("1");
                            try {
                                if (likeStatus) {
                                    Log.e("#LikeRegisterSuccess", likedStatus);
                                    noOfLikes = String.valueOf(Integer.parseInt(quoteItems.get(pos).getLikeCount()) + 1);
                                    Log.e("#Likeno", noOfLikes);
                                    quoteItems.get(pos).setLiked(Boolean.TRUE);
                                } else {
                                    Log.e("#LikeRegisterelse", "LikeRegisterelse");
                                    noOfLikes = String.valueOf(Integer.parseInt(quoteItems.get(pos).getLikeCount()) - 1);
                                    Log.e("#Likeno_else", noOfLikes);
                                    quoteItems.get(pos).setLiked(Boolean.FALSE);

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                quoteItems.get(pos).setLikeCount(noOfLikes);
                                MANLHDP_FM_LAND_ImageEdit_act.this.updateLikeCount(noOfLikes);
                                // The recent list is replaced with a full copy of quoteItems, so
                                // it carries the new count and liked state.
                                ListStore.getInstance().getRecentItems().clear();
                                ListStore.getInstance().getRecentItems().addAll(quoteItems);

                                // Subscribers receive the liked state, the position, the new
                                // count, the id and the "image" kind.
                                LikeEventBus.getInstance().post(new LikeEvent(quoteItems.get(pos).isLiked(), pos, noOfLikes, quoteItems.get(pos).getId(), "image"));
                                Log.e("#LikeMySingleton", String.valueOf(ListStore.getInstance().getRecentItems().size()));

                                apiHelper.showToast(message);
                                // This dismisses the dialog that the like button handler opened
                                // before calling sendLike. The other result paths dismiss it too.
                                progressDialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }, params);
                likeTask.execute();
            } else {
                apiHelper.showToast(getString(R.string.err_internet_not_conn));
            }

        } catch (Exception ex) {
           ex.printStackTrace();
        }
    }

    /**
     * Requests page pageIndex of frames for catId. For example, with pageIndex 1 and a page of 10
     * items, quoteItems grows by 10 and pageIndex becomes 2, so the next scroll asks for page 2.
     * An empty page sets endOfList and keeps the online list. Error codes, a failed status and no
     * connection all end in setupFrameAdapter, which switches to local frames.
     */
    private void loadQuotes(String catId) {
        try {
            // Reset on every call, so it holds only the latest page.
            loadedItems = new ArrayList<>();
            if (apiHelper.isConnected()) {
                Log.e("#catid", catId);
                RequestBody params = apiHelper.buildRequest("get_image_quotes_cat_id4", pageIndex, "", "", "", "" + catId, "", "", "", "", "", "", "", "", "", AppConfig.adConfig.getId(), "", null);
                FavouriteLoadTask quotesTask = new FavouriteLoadTask(new QuoteCallback() {
                    @Override
                    public void onStart() {
                        if (quoteItems.size() == 0) {
                            quoteItems.clear();
                        }
                    }

                    @Override
                    public void onResult(String status, String code, String message, ArrayList<QuoteItem> items, int totalPages) {
                        if (status.equals("1")) {

                            // Codes -1 and -2 show an error dialog or a message, then fall through
                            // to setupFrameAdapter below.
                            if (code.equals("-1") || code.equals("-2")) {
                                if (code.equals("-2")) {
                                    apiHelper.showMessage(message);
                                } else {
                                    apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                                }
                            } else {
                                if (items.size() == 0) {
                                    // The assignment inside the argument sets endOfList to true
                                    // before the call, so scrolling stops.
                                    MANLHDP_FM_LAND_ImageEdit_act.this.setRecyclerVisible(endOfList = Boolean.TRUE, getString(R.string.err_no_quotes_found));
                                    return;
                                } else {

                                    loadedItems.addAll(items);

                                    for (int i = 0; i < items.size(); i++) {
                                        quoteItems.add(items.get(i));
                                    }
                                    // Both returns in this branch skip setupFrameAdapter, so the
                                    // screen stays in online mode.
                                    MANLHDP_FM_LAND_ImageEdit_act.this.pageIndex += 1;
                                    MANLHDP_FM_LAND_ImageEdit_act.this.showQuoteAdapter();
                                    return;
                                }

                            }


                        } else {
                            MANLHDP_FM_LAND_ImageEdit_act.this.endOfList = Boolean.TRUE;
                            MANLHDP_FM_LAND_ImageEdit_act.this.setRecyclerVisible(Boolean.FALSE, getString(R.string.err_server));
                        }
                        setupFrameAdapter();
                    }
                }, params);
                quotesTask.execute();
            } else {
                MANLHDP_FM_LAND_ImageEdit_act.this.setRecyclerVisible(Boolean.FALSE, getString(R.string.err_internet_not_conn));

                setupFrameAdapter();

            }

        } catch (Exception ex) {
            Log.e("#exr", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Reports a view of item pos. When the server answers with status 1 and a normal code, one is
     * added to the local view count, for example "12" becomes "13". Nothing is sent for an empty
     * list, a null id or no connection.
     */
    private void sendViewCount(final int pos) {
        try {

            if (quoteItems.size() != 0) {
                if (quoteItems.get(pos).getId() != null) {
                Log.e("#loadview", quoteItems.get(pos).getId());
                if (apiHelper.isConnected()) {
                    RequestBody params = apiHelper.buildRequest("get_image_single_quotes_id4",0, quoteItems.get(pos).getId(), "", "", "", "", "", "", "", "", "",
                            "", "", "", AppConfig.adConfig.getId(),
                            "", null);
                    FavouriteLoadTask quotesTask = new FavouriteLoadTask(new QuoteCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResult(String status, String code, String message, ArrayList<QuoteItem> items, int totalPages) {
                            if (status.equals("1")) {

                                if (code.equals("-1") || code.equals("-2")) {
                                    if (code.equals("-2")) {
                                        apiHelper.showMessage(message);
                                    } else {
                                        apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                                    }
                                } else {

                                    quoteItems.get(pos).setViewCount(String.valueOf(Integer.parseInt(quoteItems.get(pos).getViewCount()) + 1));

                                }


                            }
                        }
                    }, params);
                    quotesTask.execute();
                    }
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts all four tab icons and labels in their unselected state. Each tab handler calls this
     * before highlighting itself.
     */
    private void resetTabs() {
        galleryIcon.setImageResource(R.drawable.manlhdp_gallary_un1);
        frameIcon.setImageResource(R.drawable.manlhdp_frame_un1);
        deleteIcon.setImageResource(R.drawable.manlhdp_delete_un);
        saveIcon.setImageResource(R.drawable.manlhdp_save_un);
        galleryText.setTextColor(getResources().getColor(R.color.grey));
        frameText.setTextColor(getResources().getColor(R.color.grey));
        deleteText.setTextColor(getResources().getColor(R.color.grey));
        saveText.setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * ACTION_PICK for any image type. The result comes back to onActivityResult with request code
     * 2.
     */
    private void openGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, 2);
    }

    /**
     * Items are matched by their label text, so a label changed in the array must also change in
     * the comparisons in onClick.
     */
    private void showSourceDialog() {

        final CharSequence[] items = {

                "Choose From Gallery","Cancel"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Choose From Gallery")) {
                    dialog.dismiss();

                    openGallery();


                } else if (items[item].equals("Cancel")) {

                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }


    /**
     * The first page creates the StickerAdapter over quoteItems. Once the scroll listener has set
     * adapterCreated, later pages only notify it, since quoteItems is the same list.
     */
    private void showQuoteAdapter() {
        Log.e("#catarrayList", quoteItems.size() + "");
        // A null quoteAdapter forces a new adapter even when adapterCreated is already set.
        if (!this.adapterCreated || quoteAdapter == null) {
            quoteAdapter = new StickerAdapter(MANLHDP_FM_LAND_ImageEdit_act.this, false, this.quoteItems, this.quoteItems);
            frameRecycler.setAdapter(quoteAdapter);
        } else {
            quoteAdapter.notifyDataSetChanged();
        }

        this.setRecyclerVisible(Boolean.TRUE, getString(R.string.err_no_quotes_found));
    }

    private void setRecyclerVisible(Boolean visible, String message) {
        frameRecycler.setVisibility(View.VISIBLE);
    }
    private void setupFrameAdapter() {
        // From here on the screen works offline: taps pick drawables and no more pages load.
        type = "offline";
        endOfList = Boolean.TRUE;
        // A new FrameAdapter over the local drawables replaces any StickerAdapter, so online items
        // leave the list while quoteItems still holds them.
        FrameAdapter adapter = new FrameAdapter(this, MANLHDP_FM_Frame_Activity.bookFrameDrawables,type);

        frameRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Downloads one frame image on a background thread into the app's Files folder and shows it in
     * mainImage. doInBackground returns "1" for a new download, "2" when a file of that name
     * already exists and "0" on failure. onPostExecute chooses its toast from that code.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {

        File file;
        URL url;
        String quoteId;
        int position,index;
        String action;
        private ProgressDialog progressDialog;

        /**
         * The online click handler passes the tapped index for both pos and currPosition.
         */
        DownloadTask(String action, String quoteId, int pos,int currPosition) {
            this.action = action;
            this.quoteId = quoteId;
            position = pos;
            index = currPosition;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String downloadUrl = strings[0];
                url = new URL(downloadUrl);
                String filename = url.getPath();
                // The file is named after the last path segment, so a url path ending in
                // /frames/f7.png is stored as f7.png. Two urls with the same last segment
                // therefore share one file.
                filename = filename.substring(filename.lastIndexOf('/') + 1);
                File rootDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Files");

                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                file = new File(rootDir.getPath() + File.separator + filename);
                if (!file.exists()) {
                    URLConnection urlConnection;
                    InputStream is;
                    // Both branches open, connect and read the stream in the same way. Only the
                    // cast differs with the scheme.
                    if (downloadUrl.contains("https://")) {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                        urlConnection.setDoInput(true);
                        urlConnection.connect();
                        is = urlConnection.getInputStream();
                    } else {
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setDoInput(true);
                        urlConnection.connect();
                        is = urlConnection.getInputStream();
                    }
                    // Closes the stream and the file on every exit, including the cancellation
                    // return.
                    try (is; FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096];
                        int bytesRead;

                        while ((bytesRead = is.read(buffer)) != -1) {
                            // Cancelling deletes the partial file. AsyncTask then calls
                            // onCancelled instead of onPostExecute, so the null result never
                            // reaches the checks there.
                            if (isCancelled()) {
                                is.close();
                                fos.close();
                                file.delete();
                                return null;
                            }

                            fos.write(buffer, 0, bytesRead);

                        }
                        fos.flush();
                    }
                    // For "save", the media scanner is told about the new file, and the completion
                    // listener does nothing. A reused file, result "2", is not scanned again.
                    switch (action) {
                        case "save":
                            MediaScannerConnection.scanFile(MANLHDP_FM_LAND_ImageEdit_act.this, new String[]{file.getAbsolutePath()},
                                    null, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });
                            break;

                    }
                    return "1";


                } else {
                    return "2";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A download that broke off leaves no partial file to be reused later.
                if (file != null) file.delete();
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String s) {
            // For "save", both the new and the reused file are loaded into mainImage through
            // Glide. The dialog from onPreExecute is dismissed at the end for every result.
            if (s.equals("1") || s.equals("2")) {
                switch (action) {
                    case "save":
                       Uri fileUri = null;
                        if (s.equals("2")) {
                            Toast.makeText(MANLHDP_FM_LAND_ImageEdit_act.this,
                                    MANLHDP_FM_LAND_ImageEdit_act.this.getResources().getString(R.string.quote_already_saved), Toast.LENGTH_SHORT).show();
                            Log.e("#file", file + "");
                            fileUri = Uri.fromFile(file);
                            Log.e("#fileuri_saveframe", fileUri + "");
                        } else {
                            Toast.makeText(MANLHDP_FM_LAND_ImageEdit_act.this,
                                    MANLHDP_FM_LAND_ImageEdit_act.this.getResources().getString(R.string.quote_saved), Toast.LENGTH_SHORT).show();

                            fileUri = Uri.fromFile(file);
                        }



                        Glide.with(MANLHDP_FM_LAND_ImageEdit_act.this).load(fileUri).placeholder(R.drawable.manlhdp_pb_frame3).into(mainImage);

                        break;

                    default:
                        progressDialog.dismiss();
                        break;

                }

            } else {
                Toast.makeText(MANLHDP_FM_LAND_ImageEdit_act.this,
                        MANLHDP_FM_LAND_ImageEdit_act.this.getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download starts. The downloading text is used for
            // "save", the please-wait text for any other action.
            progressDialog = new ProgressDialog(MANLHDP_FM_LAND_ImageEdit_act.this, AlertDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(action.equals("save") ? MANLHDP_FM_LAND_ImageEdit_act.this.getResources().getString(R.string.downloading) : getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    /**
     * Handles only the two views registered with this activity. The theme tab slides the frame
     * list up into view, and the remove tab asks the photo sorter to drop its selected photo.
     */
    private void handleClick(View view) {


        int id = view.getId();
        if (id == R.id.layTheme) {
            resetTabs();
            frameIcon.setImageResource(R.drawable.manlhdp_frame_se1);
            frameText.setTextColor(getResources().getColor(R.color.select));
            Animation upAnimation = AnimationUtils.loadAnimation(this, R.anim.manlhdp_slide_up);
            frameRecycler.setVisibility(View.VISIBLE);
            frameRecycler.startAnimation(upAnimation);
        } else if (id == R.id.layRemove) {
            resetTabs();
            deleteIcon.setImageResource(R.drawable.manlhdp_fill_delete);
            deleteText.setTextColor(getResources().getColor(R.color.select));

                photoSorter.removeSelected();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content view must exist before initViews looks up views, and setupTabListeners needs
        // the layouts that initViews assigns.
        setContentView(R.layout.manlhdp_fm_activty_land_image_edit);
        initViews();
        setupTabListeners();

        // Installs a VM policy built with no detections, replacing any VM policy set earlier in
        // the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

    }

    /**
     * Only forwards to the superclass. No permission result is acted on here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
