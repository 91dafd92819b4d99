/*
 * Shows a scrollable grid of photo frames and hands the frame the user taps, together with a
 * gallery photo, to the next editing screen. onCreate chooses a bundled frame set and grid width
 * from AdCounter.frameType and reads the "catid_f" extra. It then calls loadCategories, whose
 * result always leads to loadQuotes. loadQuotes fetches pages of server items into displayQuotes,
 * with null placeholders between them; when the request fails or there is no connection,
 * setupFrameGrid shows the bundled drawables instead. Taps record sourceType and selectedPosition,
 * and the picked image travels to the crop screen through static fields on AdCounter and
 * AppConfig.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Simplecropimage.MANLHDP_FM_CropImage;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import utils.AdCounter;
import app.net.EndlessScrollListener;

import app.frame.adapters.QuotesAdapter;
import app.frame.adapters.ResourceAdapter;

import app.net.ApiClient;
import app.net.AppConfig;

import callback.CategoryCallback;
import callback.QuoteCallback;

import model.CategoryItem;
import model.QuoteItem;

import quotes.CategoryLoadTask;
import quotes.FavouriteLoadTask;
import quotes.QuotesLoadTask;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.RequestBody;

public class MANLHDP_FM_Frame_Festi_Activity extends Activity {

    LinearLayout emptyLayout;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Twelve bundled frames, used when frameType is "Other" and shown in a two-column grid.
     */
    public static int[] frameDrawables = {R.drawable.manlhdp_frame1, R.drawable.manlhdp_frame2, R.drawable.manlhdp_frame3, R.drawable.manlhdp_frame4,
        R.drawable.manlhdp_frame5, R.drawable.manlhdp_frame6, R.drawable.manlhdp_frame7, R.drawable.manlhdp_frame8, R.drawable.manlhdp_frame9,
        R.drawable.manlhdp_frame10, R.drawable.manlhdp_frame11, R.drawable.manlhdp_frame12};
    /**
     * Ten bundled frames, used when frameType is "Book" and shown in a single-column grid.
     */
    public static int[] bookFrameDrawables = {R.drawable.manlhdp_pb_frame1, R.drawable.manlhdp_pb_frame2, R.drawable.manlhdp_pb_frame3, R.drawable.manlhdp_pb_frame4,
        R.drawable.manlhdp_pb_frame5, R.drawable.manlhdp_pb_frame6, R.drawable.manlhdp_pb_frame7, R.drawable.manlhdp_pb_frame8, R.drawable.manlhdp_pb_frame9,
        R.drawable.manlhdp_pb_frame10};
    /**
     * Set in onCreate to one of the two arrays above. The offline selectedPosition is an index
     * into whichever array it holds.
     */
    public static int[] activeFrames;
    ResourceAdapter frameAdapter;
    QuotesAdapter quoteAdapter;
    ApiClient networkHelper;
    /**
     * pageNumber starts at 1 and advances only after a non-empty page is appended. adCounter
     * counts non-null fetched items across all pages, so placeholder spacing carries over page
     * boundaries.
     */
    int pageNumber = 1, adCounter = 0;
    /**
     * Set to "online" or "offline" on each tap and forwarded as the "type" extra. selectedPosition
     * is forwarded as "position".
     */
    public String sourceType;
    public int selectedPosition;
    /**
     * quoteBuffer holds only the fetched items, while displayQuotes holds the same items with null
     * placeholders interleaved, so an index in one list does not match the other. Tap positions
     * index displayQuotes.
     */
    ArrayList<QuoteItem> quoteBuffer, displayQuotes;
    /**
     * Set by loadQuotes to the category id that was requested, and copied into
     * AdCounter.categoryId when an item is tapped.
     */
    private String selectedCategoryId;
    private ArrayList<CategoryItem> extras;
    CircularProgressBar progressBar;
    /**
     * A value of 0 sends an image request chosen by catId; any other value sends the text-quote
     * request.
     */
    int quoteMode;
    /**
     * loadingMore is false for the first page, so setupAdapter builds a fresh adapter; scroll
     * loads set it to true. Once exhausted is true, onLoadMore requests no more pages.
     */
    Boolean loadingMore = false, exhausted=false;
    TextView titleView;

    /**
     * Queries the DATA column of the content URI and returns the first row's value. It returns
     * null when the cursor is null (a toast is shown), has no rows, or holds a null value. The
     * finally block closes the cursor even when getColumnIndexOrThrow throws because the column is
     * absent.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String path = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    path = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        } else {
            Toast.makeText(this, "Cursor null", Toast.LENGTH_SHORT).show();
        }
        return path;
    }


    private String catId;
    private ArrayList<CategoryItem> categories;

    /**
     * Fetches the category lists with the given method name, then chains to loadQuotes once the
     * result arrives, whether or not it succeeded.
     */
    private void loadCategories(String methodName) {
        // With no connection, no request is sent and loadQuotes shows the bundled frames.
        if (this.networkHelper.isConnected()) {
            Log.e("#methodCat", methodName);
            new CategoryLoadTask(new CategoryCallback() {
                @Override
                public void onStart() {
                    MANLHDP_FM_Frame_Festi_Activity.this.categories.clear();
                    MANLHDP_FM_Frame_Festi_Activity.this.extras.clear();
                }

                @Override
                public void onResult(String status, String code, String msg, ArrayList<CategoryItem> items, ArrayList<CategoryItem> extraItems) {
                    if (MANLHDP_FM_Frame_Festi_Activity.this.getApplicationContext() != null) {
                        // Status "1" with any code other than "-1" stores both lists. Code "-1"
                        // shows the unauthorized-access dialog, and any other status shows a
                        // server-error toast.
                        if (status.equals("1")) {
                            if (!code.equals("-1")) {
                                MANLHDP_FM_Frame_Festi_Activity.this.categories.addAll(items);
                                MANLHDP_FM_Frame_Festi_Activity.this.extras.addAll(extraItems);
                            } else {
                                MANLHDP_FM_Frame_Festi_Activity.this.networkHelper.showErrorDialog(MANLHDP_FM_Frame_Festi_Activity.this.getString(R.string.error_unauth_access), msg);
                            }
                        } else {
                            MANLHDP_FM_Frame_Festi_Activity.this.networkHelper.showToast(MANLHDP_FM_Frame_Festi_Activity.this.getString(R.string.err_server));
                        }
                        // Called in every branch, so the frames load even when the categories did
                        // not.
                        MANLHDP_FM_Frame_Festi_Activity.this.loadQuotes();
                    }
                }
            }, this.networkHelper.buildRequest(methodName, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            loadQuotes();
        }
    }


    /**
     * Builds a request from quoteMode and catId, sends it, and merges the response into
     * displayQuotes. On failure, and with no connection, it marks the list exhausted and shows the
     * bundled frames instead. Any exception thrown while building the request is printed and
     * otherwise ignored.
     */
    private void loadQuotes() {
        RequestBody requestBody;
        try {
            if (this.networkHelper.isConnected()) {

                if (this.quoteMode == 0) {
                    // "other" and "dual" use different method names and category ids. Both pass
                    // the current pageNumber and AppConfig.defaultItem's id in the same slots.
                    if (catId.equals("other")) {
                        // The category id saved by CategoryLoadTask takes priority over the fixed
                        // id.
                        if (CategoryLoadTask.lastCategoryId == null) {
                            this.selectedCategoryId = "19";
                            requestBody = this.networkHelper.buildRequest("get_image_quotes_cat_id3", this.pageNumber, "", "", "", "19", "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                        } else {

                            String categoryId = CategoryLoadTask.lastCategoryId;
                            this.selectedCategoryId = categoryId;
                            requestBody = this.networkHelper.buildRequest("get_image_quotes_cat_id3", this.pageNumber, "", "", "", categoryId, "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);

                        }


                    } else if (catId.equals("dual")) {

                        String categoryId = "29";
                        this.selectedCategoryId = categoryId;
                        requestBody = this.networkHelper.buildRequest("get_image_quotes_cat_id4", this.pageNumber, "", "", "", categoryId, "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                    } else {
                        // For any other catId, the null body is passed to QuotesLoadTask as is.
                        requestBody = null;
                    }

                } else {
                    requestBody = this.networkHelper.buildRequest("get_text_quotes_cat_id", this.pageNumber, "", "", "", "17", "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                }
                new QuotesLoadTask(new QuoteCallback() {
                    @Override
                    public void onStart() {
                        // The full-screen spinner appears only before the first page. Later pages
                        // keep the list visible while loading.
                        if (MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.size() == 0) {
                            MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.clear();
                            MANLHDP_FM_Frame_Festi_Activity.this.recyclerView.setVisibility(View.GONE);
                            MANLHDP_FM_Frame_Festi_Activity.this.emptyLayout.setVisibility(View.GONE);
                            MANLHDP_FM_Frame_Festi_Activity.this.progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResult(String status, String code, String msg, ArrayList<QuoteItem> items, int maxRec) {
                        if (status.equals("1")) {
                            if (!code.equals("-1") && !code.equals("-2")) {
                                // The assignment inside the argument marks the list exhausted, so
                                // scrolling asks for nothing more.
                                if (items.size() == 0) {
                                    updateEmptyView(exhausted = true, getString(R.string.err_no_quotes_found));
                                } else {
                                    MANLHDP_FM_Frame_Festi_Activity.this.quoteBuffer.addAll(items);
                                    // a null placeholder goes before every Nth item (N from the splash screen, 10 if unset)
                                    for (int i = 0; i < items.size(); i++) {
                                        // A null item from the server is appended without a
                                        // placeholder and does not advance adCounter.
                                        if (items.get(i) != null) {
                                            if (MANLHDP_Splash_Activity.releaseMainCat != 0) {
                                                if (MANLHDP_FM_Frame_Festi_Activity.this.adCounter % MANLHDP_Splash_Activity.releaseMainCat == 0) {
                                                    MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.add(null);
                                                }
                                            } else if (MANLHDP_FM_Frame_Festi_Activity.this.adCounter % 10 == 0) {
                                                MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.add(null);
                                            }
                                            MANLHDP_FM_Frame_Festi_Activity.this.adCounter++;
                                        }
                                        MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.add(items.get(i));
                                    }
                                    // The next scroll load requests the following page only after
                                    // this page was appended.
                                    MANLHDP_FM_Frame_Festi_Activity.this.pageNumber++;
                                    MANLHDP_FM_Frame_Festi_Activity.this.setupAdapter();
                                }
                            } else {
                                // Code "-2" shows the server message and code "-1" shows the
                                // unauthorized dialog. Both then stop paging and replace the list
                                // with the bundled frame grid.
                                if (code.equals("-2")) {
                                    MANLHDP_FM_Frame_Festi_Activity.this.networkHelper.showMessage(msg);
                                } else {
                                    networkHelper.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                }
                                MANLHDP_FM_Frame_Festi_Activity.this.exhausted = true;
                                MANLHDP_FM_Frame_Festi_Activity.this.updateEmptyView(false, msg);
                                MANLHDP_FM_Frame_Festi_Activity.this.setupFrameGrid();
                            }
                        } else {
                            // Any status other than "1" is treated as a server failure and falls
                            // back the same way.
                            exhausted = true;
                            updateEmptyView(false, getString(R.string.err_server));
                            MANLHDP_FM_Frame_Festi_Activity.this.setupFrameGrid();
                        }
                        // Runs after every result, so the spinner shown in onStart is always
                        // hidden again.
                        MANLHDP_FM_Frame_Festi_Activity.this.progressBar.setVisibility(View.GONE);
                    }
                }, requestBody).execute();
                // Returning here skips the offline fallback below, which runs only when there is
                // no connection.
                return;
            }

            this.exhausted = true;
            updateEmptyView(false, getString(R.string.err_internet_not_conn));
            progressBar.setVisibility(View.GONE);
            setupFrameGrid();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports one view of the tapped item to the server and, on success, increments its local
     * viewCount string; for example, "41" becomes "42". The callback reads
     * displayQuotes.get(position) again when the response arrives. A null placeholder at position
     * makes getId throw, and the catch absorbs it.
     */
    private void updateViewCount(final int position) {
        try {
            Log.e("#1111loadview1", String.valueOf(position));
            if (this.displayQuotes.size() != 0 && this.displayQuotes.get(position).getId() != null) {
                Log.e("#1dview1", String.valueOf(position));
                if (this.networkHelper.isConnected()) {
                    new FavouriteLoadTask(new QuoteCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResult(String status, String code, String msg, ArrayList<QuoteItem> items, int maxRec) {
                            Log.e("#success", status);
                            Log.e("#verifyStatus", code);

                            if (status.equals("1")) {
                                if (!code.equals("-1") && !code.equals("-2")) {
                                    MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.get(position).setViewCount(String.valueOf(Integer.parseInt(MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.get(position).getViewCount()) + 1));
                                    Log.e("#1loadview1", MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.get(position).getViewCount());
                                    Log.e("#1loadview4", MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.get(position).getId());
                                    Log.e("#1loadview3", MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.get(position).getText());
                                    Log.e("#1loadview2", String.valueOf(Integer.parseInt(MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.get(position).getViewCount()) + 1));

                                } else if (code.equals("-2")) {
                                    MANLHDP_FM_Frame_Festi_Activity.this.networkHelper.showMessage(msg);
                                } else {
                                    networkHelper.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                }
                            }
                        }
                    }, this.networkHelper.buildRequest("get_image_single_quotes_id3", 0, this.displayQuotes.get(position).getId(), "", "", "", "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null)).execute();

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The first page, or a missing adapter, builds a new QuotesAdapter over both lists and
     * attaches the tap listener. Later pages only call notifyDataSetChanged on the existing
     * adapter, which was built over these same list objects.
     */
    private void setupAdapter() {
        if (!this.loadingMore || this.quoteAdapter == null) {
            this.quoteAdapter = new QuotesAdapter(this, false, this.displayQuotes, this.quoteBuffer);
            this.recyclerView.setAdapter(this.quoteAdapter);
            this.quoteAdapter.setListener(new QuotesAdapter.ItemSaveListener() {
                @Override
                public void onItemSaved(final int i) {
                    Log.e("#clickonframe", String.valueOf(i));
                    try {
                        if (catId.equals("other")) {
                            try {
                                MANLHDP_FM_Frame_Festi_Activity.this.sourceType = "online";
                                MANLHDP_FM_Frame_Festi_Activity.this.selectedPosition = i;
                                AdCounter.categoryId = selectedCategoryId;
                                AppConfig.version = MANLHDP_FM_Frame_Festi_Activity.this.displayQuotes.get(i).getId();
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction("android.intent.action.PICK");
                                // The chooser's result comes back to onActivityResult as request
                                // 111, like an offline tap.
                                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 111);
                                // Called after launching, so the view-count request runs while the
                                // picker is open.
                                updateViewCount(i);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sourceType = "online";
                                selectedPosition = i;
                                AdCounter.categoryId = selectedCategoryId;
                                AdCounter.categorySource = "festicat";
                                AppConfig.version = displayQuotes.get(i).getId();
                                Intent intent = new Intent(MANLHDP_FM_Frame_Festi_Activity.this, MANLHDP_FM_LAND_ImageEdit_act.class);
                                intent.putExtra("position", selectedPosition);
                                intent.putExtra("type", sourceType);
                                startActivity(intent);
                                updateViewCount(i);

                            } catch (Exception e) {
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            this.quoteAdapter.notifyDataSetChanged();
        }
        updateEmptyView(true, getString(R.string.err_no_quotes_found));
    }

    /**
     * Whatever the arguments, this hides the empty layout and makes the list visible.
     */
    private void updateEmptyView(Boolean shown, String msg) {
        if (shown) {
            this.displayQuotes.size();
        }
        this.emptyLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Must run before loadCategories, because it creates networkHelper and the two quote lists.
     * recyclerView itself is bound afterwards in onCreate.
     */
    private void bindViews() {
        this.progressBar = findViewById(R.id.pb_quote_by_cat);
        this.emptyLayout = findViewById(R.id.ll_empty);
        this.networkHelper = new ApiClient(this);
        this.networkHelper.setupWindow(getWindow());
        this.networkHelper.applyWindowStyle(getWindow());
        this.displayQuotes = new ArrayList<>();
        this.quoteBuffer = new ArrayList<>();
    }


    /**
     * This shows activeFrames, the bundled frames of the current frameType. Offline taps store
     * their position and the type "offline", which onActivityResult forwards to the crop screen.
     */
    private void setupFrameGrid() {
        // Replaces any server adapter with one over activeFrames, built with the application
        // context.
        this.frameAdapter = new ResourceAdapter(getApplicationContext(), activeFrames);
        this.recyclerView.setAdapter(this.frameAdapter);
        this.frameAdapter.notifyDataSetChanged();
        RecyclerView recyclerView2 = this.recyclerView;
        recyclerView2.addOnItemTouchListener(new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener(this, recyclerView2, new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Offline taps open the picker without a chooser under the same request 111.
                // selectedPosition here is an index into activeFrames.
                MANLHDP_FM_Frame_Festi_Activity.this.sourceType = "offline";
                MANLHDP_FM_Frame_Festi_Activity.this.selectedPosition = i;
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                MANLHDP_FM_Frame_Festi_Activity.this.startActivityForResult(intent, 111);
            }

            @Override
            public void onItemLongClick(View view, int i) {
            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 122 reopens the picker under 111, so its result ends up in the branch below.
        if (resultCode == RESULT_OK) {
            // Results other than RESULT_OK, and request codes other than 111 and 122, are ignored.
            if (requestCode != 111) {
                if (requestCode == 122) {
                    Intent pickIntent = new Intent("android.intent.action.PICK");
                    pickIntent.setType("image/*");
                    startActivityForResult(pickIntent, 111);
                }
            } else {
                Log.e("#actt", String.valueOf(requestCode));
                try {
                    // A picked image is decoded before the crop screen starts. Decode failures and
                    // a missing path are logged by the catch below.
                    if (intent.getData() != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            // The bitmap reaches the crop screen through the static
                            // AdCounter.pickedBitmap rather than an Intent extra. OutOfMemoryError
                            // is caught along with exceptions when decoding large files.
                            AdCounter.pickedBitmap = BitmapFactory.decodeFile(getRealPathFromURI(data));
                            if (AdCounter.pickedBitmap == null) {
                                // No readable file path for this pick, so its content is read instead.
                                try (InputStream in = getContentResolver().openInputStream(data)) {
                                    AdCounter.pickedBitmap = BitmapFactory.decodeStream(in);
                                }
                            }
                            // These static values are set before the crop screen starts. finish()
                            // then removes this screen from the back stack.
                            AdCounter.photoType = 100;
                            AdCounter.categorySource = "festicat";
                            Intent cropIntent = new Intent(this, MANLHDP_FM_CropImage.class);
                            cropIntent.putExtra("position", selectedPosition);
                            cropIntent.putExtra("type", sourceType);
                            startActivity(cropIntent);
                            finish();
                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    Log.e("#exx", e.getMessage());
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        try {
            AdManager.showInterstitial(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    MANLHDP_FM_Frame_Festi_Activity.this.startActivity(new Intent(MANLHDP_FM_Frame_Festi_Activity.this, MANLHDP_Start_Activity.class));
                    MANLHDP_FM_Frame_Festi_Activity.this.finish();
                }
            });
        } catch (Exception | OutOfMemoryError unused) {
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_fm_activity_frame_festi);

        try {
            bindViews();
            this.recyclerView = findViewById(R.id.recycleview);
            titleView = findViewById(R.id.titl);
            // The layout manager and frame set are assigned only for "Other" (two columns) or
            // "Book" (one column).
            if (AdCounter.frameType.equals("Other")) {
                activeFrames = frameDrawables;
                this.frameAdapter = new ResourceAdapter(this, activeFrames);
                layoutManager = new GridLayoutManager(this, 2);
                this.recyclerView.setLayoutManager(this.layoutManager);
            } else if (AdCounter.frameType.equals("Book")) {
                activeFrames = bookFrameDrawables;
                this.frameAdapter = new ResourceAdapter(this, activeFrames);
                layoutManager = new GridLayoutManager(this, 1);
                this.recyclerView.setLayoutManager(this.layoutManager);
            }

            // catId is read from the "catid_f" extra. It is compared again in loadQuotes and in
            // the tap listener to choose the request and the tap behavior.
            catId = getIntent().getStringExtra("catid_f");
            if (catId.equals("other")) {
                titleView.setText("NEW RELEASE");
            } else {
                if (catId.equals("dual")) {
                    titleView.setText("Love Heart Dual Photo Frame");
                }
            }
            // Created before loadCategories, because its onStart callback clears these lists.
            this.categories = new ArrayList<>();
            this.extras = new ArrayList<>();
            // loadQuotes runs after this task's result, or at once when there is no connection.
            loadCategories("get_cat_list__3");
            // The scroll listener is given the same GridLayoutManager that was set on the list
            // above.
            recyclerView.addOnScrollListener(new EndlessScrollListener((GridLayoutManager) layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemCount) {
                    Log.e("#load_scroll", page + "-" + totalItemCount);
                    // exhausted is set by an empty page, a server failure or no connection, and
                    // after that no more pages are requested. postDelayed with 0 runs the load on
                    // a later pass of the main loop, not inside the scroll callback.
                    if (!MANLHDP_FM_Frame_Festi_Activity.this.exhausted) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Set before loading, so setupAdapter notifies the existing
                                // adapter instead of replacing it and losing the scroll position.
                                MANLHDP_FM_Frame_Festi_Activity.this.loadingMore = true;
                                MANLHDP_FM_Frame_Festi_Activity.this.loadQuotes();
                            }
                        }, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
