/*
 * Fetches sticker categories from the server and shows them in a horizontal strip, then loads the
 * chosen category's stickers page by page into a three-column grid and hands the tapped sticker's
 * image URL back to the caller. onCreate sets up the window and runs initViews, which starts the
 * category request, and then setListeners, which wires the retry button, the category and sticker
 * taps and the endless scroll. When categories arrive, the first category's stickers load at once.
 * A category tap clears the sticker lists and reloads from page 1, and scrolling near the end
 * requests further pages. The sticker lists are shared with StickerAdapter, and the fields page
 * and categoryId decide what each request asks for.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.squareup.picasso.Picasso;

import quotes.FavouriteLoadTask;
import quotes.CategoryLoadTask;

import callback.CategoryCallback;
import callback.QuoteCallback;

import model.CategoryItem;
import model.QuoteItem;

import app.frame.adapters.StickerAdapter;

import app.net.ApiClient;
import app.net.AppConfig;
import app.net.EndlessScrollListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class MANLHDP_FM_CatStickerActivity extends AppCompatActivity {

    /**
     * Created in setListeners and shared with the scroll listener, which reads the grid's item
     * positions from it.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * The only place the chosen image URL is kept: the result Intent carries no extras, so a
     * caller must read this static field after RESULT_OK.
     */
    public static String selectedSticker;
    /**
     * Id of the category whose stickers are shown; loadQuotes compares the id it was called with
     * against this to drop pages for a category the user has left.
     */
    public String categoryId = "";
    /**
     * Next page to request: set to 1 on each category change, incremented after each non-empty
     * page and overwritten by the scroll listener's own page count.
     */
    int page = 1;
    ProgressBar progressBar;
    StickerAdapter stickerAdapter;
    /**
     * Gets the same items as quotes and is cleared with it; both lists are passed to
     * StickerAdapter.
     */
    ArrayList<QuoteItem> backupQuotes;
    /**
     * The stickers shown in the grid, in load order; position in this list is the grid position
     * used when a sticker is tapped.
     */
    ArrayList<QuoteItem> quotes;
    /**
     * isScroll becomes true once refreshQuotes has installed the StickerAdapter, after which later
     * loads only notify it.
     */
    Boolean noQuotesFlag = false, isScroll = false;
    int selected = 0;
    private RecyclerView categoryRecyclerView,imageRecyclerView;
    private LinearLayout emptyLayout;
    private ApiClient apiClient;

    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryItem> categories, categoryBackup;
    private TextView emptyText;
    private CircularProgressBar circularProgressBar;
    private AppCompatButton retryButton;
    /**
     * Written by the category adapter's row click listener; -1 until a category row has been
     * clicked.
     */
    private int clickedPosition = -1;
    /**
     * Text that setupCategories(false) puts in the empty layout; onResult sets it before each
     * call.
     */
    private String emptyMessage;
    /**
     * Kept as a field so a category switch can reset its page count and paging starts again for
     * the new category.
     */
    private EndlessScrollListener scrollListener;

    /**
     * The activity closes only from the interstitial callback's onComplete, so finish waits until
     * AdManager reports the ad flow done.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showInterstitial(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so both window changes happen
        // ahead of inflating the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_fm_activity_cat_sticker);

        // The small native ad is requested only when AdAvailability allows it; the rest of the
        // screen does not depend on it.
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }
        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller sees no selection.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // initViews must run first: it creates the lists and finds the views that the listeners in
        // setListeners use.
        try {
            initViews();
            setListeners();

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * show=true hides the empty layout and shows the grid only when quotes has items. Every other
     * case shows the empty layout with the message and hides the grid.
     */
    private void showEmptyState(Boolean show, String message) {
        // Every call in this activity passes show=true, so in practice the message appears only
        // while quotes is empty; e.g. a failed page 3 leaves the first pages visible.
        if (show && quotes.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            imageRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setText(message);
            emptyLayout.setVisibility(View.VISIBLE);
            imageRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The lists are created here before any request, so the load callbacks never see a null list.
     */
    private void initViews() {
        quotes = new ArrayList<>();
        backupQuotes = new ArrayList<>();
        circularProgressBar = findViewById(R.id.pb_cat);
        emptyLayout = findViewById(R.id.ll_empty);
        emptyText = findViewById(R.id.tv_empty);
        retryButton = findViewById(R.id.btn_empty_try);
        categoryRecyclerView = findViewById(R.id.rv_category);
        progressBar = findViewById(R.id.progressBar1);
        apiClient = new ApiClient(this);
        categories = new ArrayList<>();
        categoryBackup = new ArrayList<>();

        imageRecyclerView = findViewById(R.id.recyclerView_img);
        imageRecyclerView.setHasFixedSize(true);
        // Starts the first category load; setListeners runs after this in onCreate and attaches
        // the grid's layout manager and scroll listener.
        loadCategories("get_cat_list9");
    }

    /**
     * Does nothing, with no message, when there is no connection. The request carries the method
     * name, page 0 and empty values for every other field.
     */
    private void loadCategories(String methodName) {
        if (apiClient.isConnected()) {
            Log.e("#methodCat", methodName);
            new CategoryLoadTask(new CategoryCallback() {
                @Override
                public void onStart() {
                    // Both category lists are cleared before the new result arrives, so a retry
                    // never appends to the old categories.
                    emptyLayout.setVisibility(View.GONE);
                    categoryRecyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.VISIBLE);
                    categories.clear();
                    categoryBackup.clear();
                }

                @Override
                public void onResult(String success, String verifyStatus, String message,
                                     ArrayList<CategoryItem> items, ArrayList<CategoryItem> extraItems) {
                    if (getApplicationContext() != null) {
                        // success "1" with any verifyStatus but "-1" fills the strip; "-1" shows
                        // the unauthorized dialog and leaves categories empty; any other success
                        // value shows the server error in the empty layout and as a message.
                        if (success.equals("1")) {
                            if (!verifyStatus.equals("-1")) {
                                emptyMessage = getString(R.string.err_no_cat_found);
                                categories.addAll(items);
                                categoryBackup.addAll(extraItems);
                                circularProgressBar.setVisibility(View.INVISIBLE);
                                setupCategories(true);
                            } else {
                                apiClient.showErrorDialog(getString(R.string.error_unauth_access),
                                        message);
                            }
                        } else {
                            emptyMessage = getString(R.string.err_server);
                            setupCategories(false);
                            apiClient.showMessage(getString(R.string.err_server));
                        }
                        // Runs in every branch, including the unauthorized one where the spinner
                        // was not hidden above.
                        circularProgressBar.setVisibility(View.GONE);
                        // Open the first category's stickers right away
                        if (!categories.isEmpty()) {
                            categoryId = categories.get(0).getId();
                            Log.e("#catt",categoryId);
                            page = 1;
                            loadQuotes("get_image_quotes_cat_id9", "" + categoryId);
                        }
                    }
                }
            }, apiClient.buildRequest(methodName, 0, "", "", "", "",
                    "", "", "", "", "", "", "", "",
                    "", "", "", null)).execute();
        }
    }

    /**
     * Sends one page request for the given category, using the current page and the id of
     * AppConfig.defaultItem. Without a connection it only shows the offline message.
     */
    private void loadQuotes(String method, String categoryId) {
        if (apiClient.isConnected()) {
            Log.e("#load", method + "-" + categoryId);
            Log.println(Log.ERROR, "#page", "" + page);
            RequestBody requestBody = apiClient.buildRequest(method, page, "",
                    "", "", categoryId, "", "",
                    "", "", "", "", "",
                    "", "", AppConfig.defaultItem.getId(), "", null);
            Log.e("#methodQuotesMethod", method);
            Log.e("#methodQuotesPage", page + "");
            Log.e("#methodQuotesCategoryID", categoryId + "");
            Log.e("#methodQuotesImageID", AppConfig.defaultItem.getId());
            new FavouriteLoadTask(new QuoteCallback() {
                @Override
                public void onStart() {
                    Log.e("#LoadQuotes", "LoadQuotes");
                    // Only the first page of a category, with quotes still empty, hides the grid
                    // and shows the progress bar; later pages load while the grid stays visible.
                    if (quotes.size() == 0) {
                        Log.e("#arrayList.size", String.valueOf(quotes.size()));
                        backupQuotes.clear();
                        quotes.clear();
                        imageRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResult(String success, String verifyStatus, String message,
                                     ArrayList<QuoteItem> items, int count) {
                    Log.e("#onEnd", "onEnd");
                    // A page of a category the user has left since is dropped, so it never mixes
                    // into the list of the category now shown.
                    if (!categoryId.equals(MANLHDP_FM_CatStickerActivity.this.categoryId)) {
                        return;
                    }
                    if (success.equals("1")) {
                        Log.e("#success", success);
                        // "-2" shows the server's message as a plain message and "-1" as an
                        // unauthorized dialog; neither changes the lists.
                        if (verifyStatus.equals("-1") || verifyStatus.equals("-2")) {
                            if (verifyStatus.equals("-2")) {
                                apiClient.showMessage(message);
                            } else {
                                apiClient.showErrorDialog(getString(R.string.error_unauth_access),
                                        message);
                            }
                        } else {
                            Log.e("#verifyStatus", verifyStatus);
                            // Example: page 1 of a category returns 20 items, so quotes grows from
                            // 0 to 20, page becomes 2 and refreshQuotes installs or notifies the
                            // adapter.
                            if (items.size() != 0) {
                                Log.println(Log.ASSERT, "arrayListTemp11", String.valueOf(quotes.size()));

                                // Both lists get the same items in the same order, so the adapter
                                // sees them stay in step.
                                backupQuotes.addAll(items);
                                for (int index = 0; index < items.size(); index++) {
                                    Log.println(Log.ASSERT, "getdata", String.valueOf(items.get(index).getText()));
                                    quotes.add(items.get(index));
                                }
                                Log.e("#walllll","" + quotes.size());
                                page++;
                                refreshQuotes();
                            } else {
                                Log.e("#arrayListQuotes", String.valueOf(items));
                                noQuotesFlag = true;
                                showEmptyState(true, getString(R.string.err_no_quotes_found));
                            }
                        }
                    } else {
                        // Stickers already shown stay; the message shows only when there are none.
                        showEmptyState(true, getString(R.string.err_server));
                    }
                    // Hidden after every result that passed the category check, whatever its
                    // outcome.
                    progressBar.setVisibility(View.GONE);
                }
            }, requestBody).execute();
        } else {
            // Without a connection no request is sent. The message shows unless stickers are
            // already shown.
            showEmptyState(true, getString(R.string.err_internet_not_conn));
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        // Retry loads the categories again, as the screen does on open.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories("get_cat_list9");
            }
        });
        // Category taps reach this listener through the touch listener, not the adapter's own
        // click handler, which only records the position.
        categoryRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, categoryRecyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Clearing both lists and notifying the adapter empties the grid at once;
                    // resetting the scroll listener makes its page count start again for the new
                    // category.
                    if (quotes.size() != 0) {
                        quotes.clear();
                        backupQuotes.clear();
                        stickerAdapter.notifyDataSetChanged();
                        scrollListener.resetState();
                    }

                    // categoryId changes before the new request, so any page still arriving for
                    // the old category fails the check in onResult and is dropped.
                    categoryId = categories.get(position).getId();
                    page = 1;
                    loadQuotes("get_image_quotes_cat_id9", "" + categoryId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // Three stickers per row; the scroll listener below is built on this same manager.
        gridLayoutManager = new GridLayoutManager(MANLHDP_FM_CatStickerActivity.this, 3);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        // Loads the next page when the grid scrolls near its end
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                try {
                    MANLHDP_FM_CatStickerActivity.this.page = page;
                    Log.e("#pager", MANLHDP_FM_CatStickerActivity.this.page + "");
                    loadQuotes("get_image_quotes_cat_id9", "" + categoryId);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };

        imageRecyclerView.addOnScrollListener(scrollListener);
        // A tap returns RESULT_OK with an empty Intent and closes the screen; the URL travels
        // through selectedSticker.
        imageRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, imageRecyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row being removed, or one left from a list just cleared, has no sticker.
                if (position < 0 || position >= quotes.size()) {
                    return;
                }
                selectedSticker =  quotes.get(position).getImageUrl();
                Log.e("#sticker12", selectedSticker);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }




    private void refreshQuotes() {
        // The first non-empty page installs the StickerAdapter over the two lists. Later pages and
        // category switches only notify it, so the grid keeps its scroll position.
        if (!isScroll) {
            // quotes.get(0) is safe here because refreshQuotes runs only after a non-empty page
            // was appended.
            Log.println(Log.ASSERT, "!isScroll", "!isScroll" + quotes.get(0).getImageUrl() + "   " + backupQuotes.size());
            Log.e("#walllll111212",quotes.size() + "");

            stickerAdapter = new StickerAdapter(this, false, quotes, backupQuotes);
            imageRecyclerView.setAdapter(stickerAdapter);
            isScroll = true;
        }else if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
        }
        // quotes holds at least one item at this point, so this hides the empty layout and shows
        // the grid; the message is not shown.
        showEmptyState(true, getString(R.string.err_no_quotes_found));
    }

    /**
     * true builds a new horizontal adapter over the shared categories list on each successful
     * load; false shows emptyMessage and hides the strip.
     */
    private void setupCategories(Boolean success) {
        if (success) {
            emptyLayout.setVisibility(View.GONE);
            categoryRecyclerView.setVisibility(View.VISIBLE);
            categoryAdapter = new CategoryAdapter(this, categories);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false);
            categoryRecyclerView.setLayoutManager(layoutManager);
            categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
            categoryRecyclerView.setHasFixedSize(true);
            // Ids come from getItemId, which returns the position, so they stay stable only while
            // the list order does not change.
            categoryAdapter.setHasStableIds(true);
            categoryRecyclerView.setAdapter(categoryAdapter);
        } else {
            Log.e("#setEmpty", "set");
            emptyText.setText(emptyMessage);
            emptyLayout.setVisibility(View.VISIBLE);
            categoryRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns raw touches on a RecyclerView into item taps and long presses through a
     * GestureDetector, without consuming the touches.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        public interface ItemClickListener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }

        private ItemClickListener listener;

        private GestureDetector detector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
            this.listener = listener;

            // onSingleTapUp returning true makes the detector report the lifting touch of a tap as
            // handled, which is what triggers the item click below.
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press over empty space finds no child and reports nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // Returning false keeps the RecyclerView's own scrolling and the children's click
            // handling working; the click is only observed here.
            View child = view.findChildViewUnder(e.getX(), e.getY());

            if (child != null && listener != null && detector.onTouchEvent(e)) {
                // The adapter position can be RecyclerView.NO_POSITION (-1) for a row being
                // removed, which is why the sticker tap checks the range.
                listener.onItemClick(child, view.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

    }

    /**
     * Inner, not static, so a row click can write the activity's clickedPosition.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public Activity activity;
        public ArrayList<CategoryItem> categories;
        private ApiClient client;
        private ArrayList<CategoryItem> backup;
        View itemView;

        public CategoryAdapter(Activity activity, ArrayList<CategoryItem> categories) {
            this.categories = categories;
            this.activity = activity;
            // backup refers to the same list object as categories, so it changes whenever the
            // activity refills that list.
            this.backup = categories;
            client = new ApiClient(activity);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Picasso fits the image to the row's view and center-crops it, showing the
            // placeholder until it loads; any bind error is logged and the row is left as bound so
            // far.
            try {
                Picasso.get().load(categories.get(position).getImageUrl()).fit().centerCrop()
                        .placeholder(R.drawable.manlhdp_placeholder).into(holder.image);
                holder.title.setText(categories.get(position).getName());
                // The position is captured when the row is bound; notifyDataSetChanged rebinds
                // every row, so each listener gets its current position again.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                Log.e("#exxx",e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // itemView holds only the most recently inflated row; each holder keeps its own view.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.manlhdp_fm_item_stickercat, parent, false);
            return new CategoryViewHolder(itemView);
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView image;
            View divider;
            LinearLayout lineBackground;
            RelativeLayout root;

            /**
             * Each row's views are looked up once here, so binding doesn't search the view tree
             * again.
             */
            CategoryViewHolder(View itemView) {
                super(itemView);
                title =  itemView.findViewById(R.id.cat_text);
                image =  itemView.findViewById(R.id.stcatim);
                divider =  itemView.findViewById(R.id.view_cat);
                lineBackground =  itemView.findViewById(R.id.linebg_changer);
                root =  itemView.findViewById(R.id.rel_main);
            }
        }
    }

}
