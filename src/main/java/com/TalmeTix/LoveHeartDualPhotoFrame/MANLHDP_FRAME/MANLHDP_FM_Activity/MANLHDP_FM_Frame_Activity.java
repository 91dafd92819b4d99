/*
 * Lets the user pick a photo frame for a category and passes the choice on to an editor or crop
 * screen. The frames come either from quote items fetched page by page or from bundled drawables.
 * onCreate picks the bundled set and grid from AdCounter.frameType, reads the category extras and
 * calls loadQuotes. The endless scroll listener calls loadQuotes again for later pages until
 * hasNoMoreQuotes is set. An error status, an error code or no connection switches the list to the
 * bundled frames through setupFrameAdapter. A tap either opens the landscape editor at once
 * (frameMode 103) or starts an image pick that onActivityResult decodes into
 * AdCounter.pickedBitmap, with choices carried in clickSource, clickedPosition and static fields
 * of AdCounter and AppConfig.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import utils.AdCounter;

import app.net.EndlessScrollListener;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Simplecropimage.MANLHDP_FM_CropImage;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import app.frame.adapters.QuotesAdapter;
import app.frame.adapters.ResourceAdapter;

import quotes.FavouriteLoadTask;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import callback.QuoteCallback;

import model.QuoteItem;

import app.net.ApiClient;
import app.net.AppConfig;

import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.RequestBody;

public class MANLHDP_FM_Frame_Activity extends Activity
{
    /**
     * The twelve bundled frames used when AdCounter.frameType is "Other". A tapped bundled frame's
     * position indexes whichever array frameImages refers to, and that position is sent on as the
     * "position" extra.
     */
    public static int[] frameDrawables = {R.drawable.manlhdp_frame1, R.drawable.manlhdp_frame2, R.drawable.manlhdp_frame3, R.drawable.manlhdp_frame4, R.drawable.manlhdp_frame5, R.drawable.manlhdp_frame6, R.drawable.manlhdp_frame7, R.drawable.manlhdp_frame8, R.drawable.manlhdp_frame9, R.drawable.manlhdp_frame10, R.drawable.manlhdp_frame11, R.drawable.manlhdp_frame12};
    /**
     * Refers to frameDrawables or bookFrameDrawables once onCreate has run. Being static, it keeps
     * the last choice across instances of this activity and can be read from other classes.
     */
    public static int[] frameImages;
    /**
     * The ten bundled book frames, shown one per row when AdCounter.frameType is "Book".
     */
    public static int[] bookFrameDrawables = {R.drawable.manlhdp_pb_frame1, R.drawable.manlhdp_pb_frame2, R.drawable.manlhdp_pb_frame3, R.drawable.manlhdp_pb_frame4,R.drawable.manlhdp_pb_frame5, R.drawable.manlhdp_pb_frame6, R.drawable.manlhdp_pb_frame7, R.drawable.manlhdp_pb_frame8, R.drawable.manlhdp_pb_frame9, R.drawable.manlhdp_pb_frame10};

    ResourceAdapter frameListAdapter;
    RecyclerView recyclerView;

    /**
     * Set to "online" for a quote tap or "offline" for a bundled frame tap. It is sent with
     * clickedPosition as the "type" and "position" extras to the editor or crop screen.
     */
    public String clickSource;
    /**
     * For online taps this indexes quotes, which also holds the null placeholders that loadQuotes
     * inserts.
     */
    public int clickedPosition;
    /**
     * Holds a GridLayoutManager only for the "Other" and "Book" frame types; onCreate casts it for
     * the scroll listener.
     */
    RecyclerView.LayoutManager gridLayoutManager;
    QuotesAdapter quoteAdapter;
    CircularProgressBar progressBar;

    LinearLayout emptyLayout;
    /**
     * The list the QuotesAdapter shows: every fetched item plus interleaved null placeholders.
     * Adapter positions index into this list.
     */
    ArrayList<QuoteItem> quotes;
    /**
     * The fetched items only, without placeholders; both lists are handed to QuotesAdapter.
     */
    ArrayList<QuoteItem> loadedQuotes;

    /**
     * Created in initViews and used for the connectivity check, request building and the error
     * message and dialog.
     */
    ApiClient apiClient;

    /**
     * Zero selects an image request chosen by AdCounter.frameMode; any other value selects the
     * text request with a fixed category argument.
     */
    int quoteCategoryType;
    /**
     * Once true, onLoadMore stops asking for pages. It is set by an empty page, an error reply or
     * a missing connection, and nothing here resets it.
     */
    Boolean hasNoMoreQuotes = false;

    /**
     * Static copies of the intent extras. catId is the category argument of image requests and is
     * copied into AdCounter.categoryId on online taps.
     */
    public static String catName;
    public static String catId;

    String catType;
    String categoryName;

    /**
     * Set true by the first scroll-triggered load and never cleared here, so from then on
     * showQuoteAdapter only notifies the existing adapter.
     */
    Boolean isLoadingMore = false;
    /**
     * Starts at 1 and advances only after a page that returned at least one item.
     */
    int pageNumber = 1;

    /**
     * Counts the non-null items added across all pages, so placeholder spacing carries on from one
     * page to the next.
     */
    int itemCount = 0;

    /**
     * Turns a content Uri into a file path by reading the MediaStore DATA column of the first row.
     * Returns null when the cursor is null (a toast is shown), when there are no rows, or when the
     * stored value is null. When no bitmap can be decoded from this path, the caller reads the
     * content stream instead.
     */
    private String getImagePath(Uri uri) {
        String path = null;
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            int columnIndex = 0;
            try {
                if (cursor.moveToFirst()) {
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
            } finally {
                // Closing in finally releases the cursor even when getColumnIndexOrThrow throws
                // for a missing column. That exception then reaches the catch in onActivityResult.
                cursor.close();
            }
        } else {
            Toast.makeText(this, "Cursor null", Toast.LENGTH_SHORT).show();
        }

        return path;
    }

    /**
     * Requests the page at pageNumber and routes the reply. Items are appended to quotes, and an
     * empty page ends paging. An error code, a non-success status or no connection also ends
     * paging and swaps the list to the bundled frames. The request runs in FavouriteLoadTask, and
     * its callbacks update this activity's views, lists and counters.
     */
    private void loadQuotes()
    {
        try
        {
            if (apiClient.isConnected())
            {
                RequestBody requestBody = null;
                // The action name follows frameMode: 101 gives _id2, 102 gives _id3, 103 gives
                // _id4. Any other mode leaves requestBody null, and it is still passed to the
                // task. Only 101 and 102 record lastFrameMode.
                if (quoteCategoryType == 0)
                {
                    if (AdCounter.frameMode == 101)
                    {
                        Log.e("#pass101", String.valueOf(AdCounter.frameMode));
                        AdCounter.lastFrameMode = AdCounter.frameMode;
                        requestBody = apiClient.buildRequest("get_image_quotes_cat_id2", pageNumber, "", "", "", catId, "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                    } else if (AdCounter.frameMode == 102) {
                        Log.e("#pass102", String.valueOf(AdCounter.frameMode));
                        AdCounter.lastFrameMode = AdCounter.frameMode;
                        requestBody = apiClient.buildRequest("get_image_quotes_cat_id3", pageNumber, "", "", "", catId, "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                    } else if (AdCounter.frameMode == 103) {
                        requestBody = apiClient.buildRequest("get_image_quotes_cat_id4", pageNumber, "", "", "", catId, "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                    }
                }
                else
                {
                    requestBody = apiClient.buildRequest("get_text_quotes_cat_id", pageNumber, "", "", "", "17", "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                }
                new FavouriteLoadTask(new QuoteCallback()
                {
                    @Override
                    public void onStart()
                    {
                        // Only the first page (quotes still empty) hides the list and shows the
                        // spinner; later pages keep the current list visible while they load.
                        if (quotes.size() == 0)
                        {
                            quotes.clear();
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResult(String status, String code, String msg,ArrayList<QuoteItem> quoteItems, int totalCount) {
                        if (status.equals("1"))
                        {
                            // Code "-2" shows msg as a plain message and "-1" shows the
                            // unauthorised-access dialog. Either way paging stops and the bundled
                            // frames replace the list.
                            if (code.equals("-1") || code.equals("-2"))
                            {
                                if (code.equals("-2"))
                                {
                                    apiClient.showMessage(msg);
                                }
                                else
                                {
                                    apiClient.showErrorDialog(getString(R.string.error_unauth_access),msg);
                                }
                                hasNoMoreQuotes = true;
                                showEmptyState(false,msg);
                                setupFrameAdapter();
                            }
                            else
                            {
                                // An empty page stops paging but keeps whatever adapter is already
                                // attached. showEmptyState still leaves the list visible.
                                if (quoteItems.size() == 0)
                                {
                                    hasNoMoreQuotes = true;
                                    showEmptyState(hasNoMoreQuotes,getString(R.string.err_no_quotes_found));
                                }
                                else
                                {
                                    loadedQuotes.addAll(quoteItems);
                                    // a null entry is inserted before every frameRecyclerInt-th item (every 10th when unset)
                                    for (int i = 0; i < quoteItems.size(); i++)
                                    {
                                        // Example with frameRecyclerInt 4 and itemCount 0 on
                                        // entry: a page a,b,c,d,e,f becomes null,a,b,c,d,null,e,f
                                        // and itemCount ends at 6. The next page then gets its
                                        // first null before its third item. Null items from the
                                        // server are copied without being counted and without a
                                        // placeholder.
                                        if (quoteItems.get(i) != null) {
                                            if (MANLHDP_Splash_Activity.frameRecyclerInt != 0) {
                                                if (itemCount % MANLHDP_Splash_Activity.frameRecyclerInt == 0) {
                                                    quotes.add(null);
                                                }
                                            } else {
                                                if (itemCount % 10 == 0) {
                                                    quotes.add(null);
                                                }
                                            }
                                            itemCount++;
                                        }
                                        quotes.add(quoteItems.get(i));
                                    }
                                    // The page number moves on only after a page with items, just
                                    // before the list is shown or refreshed.
                                    pageNumber++;
                                    showQuoteAdapter();
                                }
                            }
                        }
                        else
                        {
                            hasNoMoreQuotes = true;
                            showEmptyState(false,getString(R.string.err_server));
                            setupFrameAdapter();
                        }
                        // The spinner is hidden after every reply, whether it succeeded or failed.
                        progressBar.setVisibility(View.GONE);
                    }
                },requestBody).execute();
            }
            else
            {
                // Without a connection, no task is created; the outcome matches a server error,
                // including the switch to bundled frames.
                hasNoMoreQuotes = true;
                showEmptyState(false,getString(R.string.err_internet_not_conn));
                progressBar.setVisibility(View.GONE);
                setupFrameAdapter();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports a view of the quote at position, using the _id2 action when frameMode is 101 and
     * _id3 otherwise. On a successful reply it raises that item's local view count by one. Nothing
     * is sent when quotes is empty, when the item's id is null, or when there is no connection.
     * Exceptions thrown in this method are printed and dropped.
     */
    private void sendViewCount(int position) {
        try {
            if (AdCounter.frameMode == 101) {
                if (quotes.size() != 0) {
                    if (quotes.get(position).getId() == null) {
                    } else {
                        Log.e("#loadview", quotes.get(position).getId());

                        if (apiClient.isConnected()) {
                            RequestBody requestBody = apiClient.buildRequest("get_image_single_quotes_id2", 0, quotes.get(position).getId(), "", "", "", "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                            new FavouriteLoadTask(new QuoteCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onResult(String status, String code, String msg, ArrayList<QuoteItem> quoteItems, int totalCount) {
                                    if (status.equals("1")) {
                                        if (code.equals("-1") || code.equals("-2")) {
                                            if (code.equals("-2")) {
                                                apiClient.showMessage(msg);
                                            } else {
                                                apiClient.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                            }
                                        } else {

                                            // The count is held as a string: "41" is parsed,
                                            // increased to 42 and stored as "42".
                                            quotes.get(position).setViewCount(String.valueOf(Integer.parseInt(quotes.get(position).getViewCount()) + 1));
                                            Log.e("#loadview1", quotes.get(position).getViewCount());
                                            Log.e("#loadview14", quotes.get(position).getId());
                                            Log.e("#loadview3", quotes.get(position).getText());
                                            Log.e("#loadview2", String.valueOf(Integer.parseInt(quotes.get(position).getViewCount()) + 1));


                                        }
                                    }
                                }
                            }, requestBody).execute();
                        }

                    }

                }
            }
            else {

                // Every mode other than 101, including 102 and 103, takes this branch and the _id3
                // action.
                if (quotes.size() != 0) {
                    if (quotes.get(position).getId() == null) {
                    } else {
                        Log.e("#llloadview", quotes.get(position).getId());

                        if (apiClient.isConnected()) {
                            RequestBody requestBody = apiClient.buildRequest("get_image_single_quotes_id3", 0, quotes.get(position).getId(), "", "", "", "", "", "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                            new FavouriteLoadTask(new QuoteCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onResult(String status, String code, String msg, ArrayList<QuoteItem> quoteItems, int totalCount) {
                                    if (status.equals("1")) {
                                        if (code.equals("-1") || code.equals("-2")) {
                                            if (code.equals("-2")) {
                                                apiClient.showMessage(msg);
                                            } else {
                                                apiClient.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                            }
                                        } else {

                                            quotes.get(position).setViewCount(String.valueOf(Integer.parseInt(quotes.get(position).getViewCount()) + 1));
                                            Log.e("#llloadview1", quotes.get(position).getViewCount());
                                            Log.e("#llloadview14", quotes.get(position).getId());
                                            Log.e("#llloadview3", quotes.get(position).getText());
                                            Log.e("#llloadview2", String.valueOf(Integer.parseInt(quotes.get(position).getViewCount()) + 1));


                                        }
                                    }
                                }
                            }, requestBody).execute();
                        }

                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * On the first page, or when no adapter exists, builds a fresh QuotesAdapter over quotes and
     * loadedQuotes and attaches its tap listener. When a scroll load is under way and an adapter
     * exists, it only notifies that adapter, because the new items were already appended to the
     * same lists.
     */
    private void showQuoteAdapter()
    {
        if (isLoadingMore== false || quoteAdapter == null)
        {
            quoteAdapter = new QuotesAdapter(this, false,quotes,loadedQuotes);
            recyclerView.setAdapter(quoteAdapter);
            quoteAdapter.setListener(new QuotesAdapter.ItemSaveListener()
            {
                @Override
                public void onItemSaved(int position)
                {

                    Log.e("#clickonframe", String.valueOf(position));
                    // With frameMode 103 an online tap opens the landscape editor at once, with no
                    // photo pick. Other modes store the item id in AppConfig.version and start a
                    // chooser under request 111, which continues in onActivityResult.
                    if (AdCounter.frameMode == 103)
                    {
                            try
                            {
                            clickSource = "online";
                            clickedPosition = position;
                            AdCounter.categoryId = catId;
                            AdCounter.categorySource = "maincat";

                            Intent iSelection = new Intent(MANLHDP_FM_Frame_Activity.this, MANLHDP_FM_LAND_ImageEdit_act.class);
                            iSelection.putExtra("position", clickedPosition);
                            iSelection.putExtra("type", clickSource);
                            startActivity(iSelection);

                            // The view report is sent after the editor starts; its request and
                            // callback still run while the editor is in front.
                            sendViewCount(position);
                        }
                            catch (Exception e)
                            {
                                Log.e("#Excep_frame", String.valueOf(e));
                            }

                        }
                        else
                        {
                            try
                            {
                                clickSource="online";
                                clickedPosition=position;
                                AdCounter.categoryId = catId;

                                AppConfig.version=quotes.get(position).getId();
                                Intent pickIntent = new Intent();
                                pickIntent.setType("image/*");
                                pickIntent.setAction(Intent.ACTION_PICK);
                                startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), 111);
                                sendViewCount(position);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
            });
        }
        else
        {
            quoteAdapter.notifyDataSetChanged();
        }
        // Always called with true, which leaves the list visible.
        showEmptyState(true,getString(R.string.err_no_quotes_found));
    }
    /**
     * Whatever the arguments, it ends with the empty layout hidden and the list visible.
     */
    private void showEmptyState(Boolean isEmpty, String errorLabel)
    {
        if (isEmpty)
        {
            quotes.size();
        }
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before loadQuotes, which reads the lists, apiClient, progressBar and emptyLayout.
     * recyclerView is assigned afterwards in onCreate.
     */
    private void initViews()
    {
        progressBar = findViewById(R.id.pb_quote_by_cat);
        emptyLayout = findViewById(R.id.ll_empty);

        apiClient = new ApiClient(this);
        apiClient.setupWindow(getWindow());
        apiClient.applyWindowStyle(getWindow());

        quotes = new ArrayList<>();
        loadedQuotes = new ArrayList<>();
    }

    /**
     * This shows the bundled frames of the current frameType, and adds another item touch
     * listener on every call.
     */
    private void setupFrameAdapter()
    {
            // Uses the application context and whatever frameImages holds, and replaces any
            // QuotesAdapter on the list. The layout manager set in onCreate stays in place.
            frameListAdapter = new ResourceAdapter(getApplicationContext(), frameImages);
            recyclerView.setAdapter(frameListAdapter);
            frameListAdapter.notifyDataSetChanged();

        recyclerView.addOnItemTouchListener(new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener(this, recyclerView, new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener.ItemClickListener()
        {

            @Override
            public void onItemClick(View view, int position)
            {
           // A tap here picks a bundled frame, so the next screens show it offline.
           clickSource = "offline";
           clickedPosition = position;
           // With frameMode 103 the bundled frame goes straight to the editor, with photoType 100
           // and categorySource "festicat". Otherwise the gallery picker starts under request 111,
           // with no chooser, and the result reaches onActivityResult carrying clickSource
           // "offline".
           if (AdCounter.frameMode == 103)
           {
               AdCounter.photoType = 100;
               AdCounter.categorySource = "festicat";

               Intent iSelection = new Intent(MANLHDP_FM_Frame_Activity.this, MANLHDP_FM_LAND_ImageEdit_act.class);
               iSelection.putExtra("position", clickedPosition);
               iSelection.putExtra("type", clickSource);
               startActivity(iSelection);
           }
           else
            {
                Intent imageIntent = new Intent(
                Intent.ACTION_PICK);
                imageIntent.setType("image/*");
                startActivityForResult(imageIntent, 111);
            }

            }


            @Override
            public void onItemLongClick(View view, int position)
            {
            }
        }));
    }

    /**
     * Request 111 decodes the picked image and opens the crop screen; request 122 starts the
     * picker again under 111. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK)
        {
            if (requestCode == 111)
            {

                Log.e("#actt", String.valueOf(requestCode));
                try
                {
                    if (intent.getData() != null)
                    {
                        Uri selectedImage = intent.getData();
                        if (selectedImage != null) {
                            // Decoding from the resolved file path is tried first; the
                            // content-stream read in the block below is the fallback.
                            Bitmap bitmap = BitmapFactory.decodeFile(getImagePath(selectedImage));
                            if (bitmap == null) {
                                // No readable file path for this pick, so its content is read instead.
                                try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                }
                            }

                            // The bitmap reaches the crop screen through the static
                            // AdCounter.pickedBitmap, not the intent. If both decodes yield
                            // nothing, it is null and the crop screen still opens.
                            AdCounter.pickedBitmap = bitmap;
                            AdCounter.photoType = 100;
                            AdCounter.categorySource = "maincat";
                            Intent cropIntent = new Intent(this, MANLHDP_FM_CropImage.class);
                            cropIntent.putExtra("position", clickedPosition);
                            cropIntent.putExtra("type", clickSource);
                            startActivity(cropIntent);
                            // Finishing removes this list from the back stack once the crop screen
                            // has started.
                            finish();
                        }
                    }
                } catch (Exception | OutOfMemoryError e)
                {
                    Log.e("#exx", e.getMessage());
                }
            } else if (requestCode == 122) {
                Intent imageIntent = new Intent(Intent.ACTION_PICK);
                imageIntent.setType("image/*");
                startActivityForResult(imageIntent, 111);
            }
        }
    }

    /**
     * Back does not close the activity directly. It shows an interstitial through AdManager and,
     * when that completes, opens the start screen and finishes. If showInterstitial throws, the
     * error is swallowed and the activity stays open.
     */
    @Override
    public void onBackPressed()
    {
        try {
            AdManager.showInterstitial(
                    MANLHDP_FM_Frame_Activity.this,
                    new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(
                                    MANLHDP_FM_Frame_Activity.this,
                                    MANLHDP_Start_Activity.class
                            );
                            startActivity(intent);
                            finish();
                        }
                    }
            );
        }

        catch (Exception | OutOfMemoryError unused) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android enforces by
        // throwing if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_fm_activity_frame);

        try
        {
            initViews();
            recyclerView = findViewById(R.id.recycleview);

            // "Other" shows the 12 frame drawables in 2 columns, and "Book" shows the 10 book
            // frames in 1 column. For any other value gridLayoutManager stays unset.
            if (AdCounter.frameType.equals("Other")) {
                frameImages = frameDrawables;
                frameListAdapter = new ResourceAdapter(this, frameImages);
                gridLayoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else if (AdCounter.frameType.equals("Book")) {
                frameImages = bookFrameDrawables;
                frameListAdapter = new ResourceAdapter(this, frameImages);
                gridLayoutManager = new GridLayoutManager(this, 1);
                recyclerView.setLayoutManager(gridLayoutManager);
            }


            // The launching intent must carry extras. Without them getExtras returns null, the
            // NullPointerException is caught below, and no request is made and no scroll listener
            // is added.
            catName = getIntent().getExtras().getString("cat");
            catId = getIntent().getExtras().getString("catid");
            catType = getIntent().getExtras().getString("cattype");
            categoryName = getIntent().getExtras().getString("catName");

            // The first page is requested before the scroll listener is attached; later pages come
            // only from onLoadMore.
            loadQuotes();

            recyclerView.addOnScrollListener(new EndlessScrollListener((GridLayoutManager)
            gridLayoutManager)
        {
            @Override
            public void onLoadMore(int page, int totalItemCount)
            {
            Log.e("#load_scroll", page+"-"+totalItemCount);
            // Pages are requested only while hasNoMoreQuotes is false. The load is posted to a
            // Handler with no delay, so it runs in a later pass of the main loop rather than
            // inside the scroll callback.
            if (!hasNoMoreQuotes)
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // isLoadingMore is set before loadQuotes so that showQuoteAdapter
                        // refreshes the existing adapter instead of rebuilding it.
                        isLoadingMore = true;
                        loadQuotes();
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }, 0);
            }
            else
            {
                progressBar.setVisibility(View.GONE);
            }

            }
        });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
