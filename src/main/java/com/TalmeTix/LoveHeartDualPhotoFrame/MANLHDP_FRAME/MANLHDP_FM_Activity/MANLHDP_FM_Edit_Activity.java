package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity;

import utils.DeviceInfo;
import utils.AdCounter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.frame.adapters.EndlessScrollListener;
import app.frame.adapters.FrameAdapter;

import app.net.ApiClient;
import app.net.AppConfig;
import app.core.ListStore;

import editor.EditedImageStore;

import touch.ImageTouchListener;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Simplecropimage.MANLHDP_FM_CropImage;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Start_Activity;
import com.bumptech.glide.Glide;

import events.LikeEvent;
import events.LikeEventBus;

import callback.LikeCallback;
import callback.QuoteCallback;

import model.QuoteItem;

import quotes.FavouriteLoadTask;
import quotes.LikeLoadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.RequestBody;

/**
 * Screen state lives in instance fields, except the frame list and the captured and picked
 * bitmaps, which are static and so outlive one instance of the screen.
 */
public class MANLHDP_FM_Edit_Activity extends Activity {

    private Display display;
    /**
     * Screen width in pixels, read once in onCreate; it sizes the square frame area.
     */
    private int screenWidth;
    public FrameLayout mainFrameLayout;
    /**
     * Set by Save to the pixels of mainFrameLayout cut from the window's drawing cache; being
     * static, it is still set after this screen has opened the sticker screen.
     */
    public static Bitmap capturedFrame;
    /**
     * Items of the most recent page only; loadQuotes makes a new list before each request, and
     * onBackPressed clears it.
     */
    ArrayList<QuoteItem> loadedItems;
    public ImageView effectView;
    ImageView mainFrame;
    ImageView galleryIcon, frameIcon, colorIcon, flipIcon, opacityIcon;
    ImageView backButton, saveButton, likeButton;
    private Context context;
    private Resources resources;
    /**
     * Static list of server items that list-tap indices, selectedPosition and sendLike's pos all
     * point into. loadQuotes appends each page to it. It is cleared when online mode starts with a
     * category source and by both ways back to the start screen, while Save leaves it as it is.
     */
    public static ArrayList<QuoteItem> frameItems = new ArrayList<>();
    private FrameAdapter listAdapter;
    /**
     * Index from the "position" extra, later the last tapped online index; Save forwards it to the
     * sticker screen as "positionsave".
     */
    private int position;
    /**
     * Either the "type" extra or "offline" after a fallback; online item taps and the like button
     * branch on it, and it is also handed to each FrameAdapter.
     */
    private String type;
    /**
     * endOfList stops the scroll listener from asking for pages; it is set for offline mode, after
     * an empty page and after a failed load. adapterCreated tells showQuotes whether to build a
     * new adapter or only notify the existing one.
     */
    Boolean endOfList = false, adapterCreated = false;
    public TextView likeCount;
    LinearLayout favLayout;
    private ApiClient apiHelper;
    /**
     * Next page to request, starting at 1 for each new screen; loadQuotes raises it only after a
     * page that had items, so an empty or failed page does not move it.
     */
    private int pageIndex = 1;
    public static Bitmap galleryBitmap;
    /**
     * Request code of the gallery pick; 121 is the request code of the crop screen, and both are
     * handled in onActivityResult.
     */
    public int pickRequestCode = 1;
    int retryCount =0, loadCount =0;
    ProgressDialog progressDialog;
    TextView galleryText, frameText, colorText, flipText, opacityText;
    /**
     * Index of the online item that the like view and the like button act on, set by each online
     * tap; in the offline branch of onCreate it indexes frameDrawables instead.
     */
    private int selectedPosition ;
    RelativeLayout galleryTab, frameTab, colorTab, flipTab, opacityTab;
    public Context appContext;
    Animation inAnimation, outAnimation;
    RelativeLayout effectMainLayout ;
    LinearLayout framesList ;
    LinearLayout colorPanel, opacityPanel;
    ImageView effectImageView;
    RecyclerView frameRecycler;
    SeekBar opacitySeekBar, colorSeekBar;
    /**
     * Opacity last applied to the photo: progress divided by the seek bar's max, from 0 to 1.
     */
    float alpha;
    ImageView frameThumb1,frameThumb2,frameThumb3,frameThumb4,frameThumb5,frameThumb6,frameThumb7,frameThumb8,frameThumb9,frameThumb10,frameThumb11,frameThumb12;
    /**
     * True while the photo is shown unmirrored, so the next flip tap mirrors it.
     */
    boolean isMirrored = true;
    private LinearLayoutManager layoutManager;
    private Bitmap previewBitmap = null;
    private Bitmap backupBitmap = null;
    /**
     * Decoded bitmap of the bundled frame picked in offline mode; the twelve frame thumbnails set
     * a resource on mainFrame directly and leave this field unchanged.
     */
    private Bitmap selectedFrameBitmap;
    /**
     * Called by loadQuotes when the server answers with a failure status or an error code, and
     * when there is no connection, so the list falls back to the bundled drawables instead of
     * staying empty.
     */
    private void setupFrameAdapter() {
        // From here on the screen works offline: taps pick drawables and no more pages load.
        type = "offline";
        endOfList = true;
        Log.e("#33offfllffll", type);
        FrameAdapter frameRecyclerAdapter = new FrameAdapter(
                getApplicationContext(), MANLHDP_FM_Frame_Activity.frameDrawables, type);

        // The new adapter replaces the page adapter, so server items already listed disappear from
        // the list.
        frameRecycler.setAdapter(frameRecyclerAdapter);
        frameRecyclerAdapter.notifyDataSetChanged();
    }
    /**
     * Greys all five tab icons and labels; each tab handler calls this first and then highlights
     * only its own tab, so just one tab looks selected.
     */
    private void resetTabs() {
        galleryIcon.setImageResource(R.drawable.manlhdp_gallery_unselct);
        frameIcon.setImageResource(R.drawable.manlhdp_frame_unselect);
        colorIcon.setImageResource(R.drawable.manlhdp_color_unslect);
        flipIcon.setImageResource(R.drawable.manlhdp_flip_unselect);
        opacityIcon.setImageResource(R.drawable.manlhdp_opacity_unselect);

        galleryText.setTextColor(getResources().getColor(R.color.grey));
        frameText.setTextColor(getResources().getColor(R.color.grey));
        colorText.setTextColor(getResources().getColor(R.color.grey));
        flipText.setTextColor(getResources().getColor(R.color.grey));
        opacityText.setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * Linear search of ListStore's pending items for one whose id equals item's id, skipping null
     * entries. A miss and any exception both return 0, the same as a match at index 0; sendLike
     * uses the result only in a log line.
     */
    private int findQuotePosition(QuoteItem item) {
        try {
            for (int i = 0; i < ListStore.getInstance().getPendingItems().size(); i++) {

                if (ListStore.getInstance().getPendingItems().get(i) != null &&
                        ListStore.getInstance().getPendingItems().get(i).getId().equals(item.getId())) {
                    return i;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Sends a like toggle for item qid at index pos of frameItems and updates the count, icon and
     * shared lists from the answer. frameMode 101 uses "get_image_like2", and 102 and 103 both use
     * "get_image_like3". Any other mode sends nothing, and without a connection only a toast
     * appears.
     */
    private void sendLike(String qid, int pos, Boolean isLikeYes) {
        try {

            if (AdCounter.frameMode == 101) {
                if (apiHelper.isConnected()) {
                    RequestBody requestBody = apiHelper.buildRequest(
                            "get_image_like2", 0, qid, "", "0", "", "", "", "", "",
                            "", "", "", "", "", DeviceInfo.getDeviceId(getApplicationContext()), "", null);

                    // onStart does nothing, so the progress dialog that the like button showed is
                    // the only feedback until onResult runs.
                    new LikeLoadTask(new LikeCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResult(String status, String registerFlag, String msg) {
                            // Logs where this item sits in ListStore's pending items; the value is
                            // not used otherwise.
                            Log.e("#LikePostemp1",String.valueOf(findQuotePosition(frameItems.get(pos))));
                            // Only status "1" changes anything. registerFlag "1" means the like
                            // was registered: the stored count goes up by one, e.g. "7" to "8",
                            // and the item is marked liked; any other flag counts down, "7" to
                            // "6", and marks it unliked. If the stored count does not parse as an
                            // integer, the catch leaves likeCount as the empty string, and that is
                            // what gets stored and shown.
                            if (status.equals("1")) {
                                String likeCount = "";
                                Log.e("#LikePostemp11",status);
                                Log.e("#LikePostemp111", likeCount);
                                if (registerFlag.equals("1")) {
                                    try {
                                        Log.e("#LikeRegisterSuccess1", (registerFlag));

                                        likeCount = String.valueOf(Integer.parseInt(frameItems.get(pos).getLikeCount()) + 1);
                                        Log.e("#Likeno1", likeCount);
                                        frameItems.get(pos).setLiked(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Log.e("#LikeRegisterelse1", ("LikeRegisterelse"));
                                        likeCount = String.valueOf(Integer.parseInt(frameItems.get(pos).getLikeCount()) - 1);
                                        Log.e("#Likeno_else1", String.valueOf(likeCount));
                                        frameItems.get(pos).setLiked(false);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The new count is written back, the like view redrawn,
                                // ListStore's recent items replaced by everything in frameItems,
                                // and a LikeEvent posted on LikeEventBus with the liked state,
                                // index, count, id and the kind "image".
                                try {
                                    frameItems.get(pos).setLikeCount(likeCount);
                                    // refreshLikeView reads the liked state at selectedPosition,
                                    // not at pos; the two match when the like button started this
                                    // call.
                                    refreshLikeView(likeCount);
                                    ListStore.getInstance().getRecentItems().clear();
                                    ListStore.getInstance().getRecentItems().addAll(frameItems);
                                    LikeEventBus.getInstance().post(new LikeEvent(
                                            frameItems.get(pos).isLiked(), ((pos)), String.valueOf(likeCount), frameItems.get(pos).getId(), "image"));
                                    Log.e("#LikeMySingleton1", String.valueOf(ListStore.getInstance().getRecentItems().size()));
                                    apiHelper.showToast(msg);
                                    // Closes the dialog the like button opened; a status other
                                    // than "1" closes it in the else branch instead.
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                progressDialog.dismiss();
                            }
                        }
                    }, requestBody).execute();
                } else {
                    apiHelper.showToast(getString(R.string.err_internet_not_conn));
                }
            }  else if (AdCounter.frameMode == 102) {
                // Same request and answer handling as mode 101, with the "get_image_like3" action.
                if (apiHelper.isConnected()) {
                    RequestBody requestBody = apiHelper.buildRequest(
                            "get_image_like3", 0, qid, "", "0", "", "", "", "", "",
                            "", "", "", "", "", DeviceInfo.getDeviceId(getApplicationContext()), "", null);

                    new LikeLoadTask(new LikeCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResult(String status, String registerFlag, String msg) {
                          Log.e("#LikePostemp2",String.valueOf(findQuotePosition(frameItems.get(pos))));

                            if (status.equals("1")) {
                                String likeCount = "";
                                if (registerFlag.equals("1")) {
                                    try {
                                        Log.e("#LikeRegisterSuccess2", (registerFlag));
                                        likeCount = String.valueOf(Integer.parseInt(frameItems.get(pos).getLikeCount()) + 1);
                                        Log.e("#Likeno2", likeCount);
                                        frameItems.get(pos).setLiked(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Log.e("#LikeRegisterelse2", ("LikeRegisterelse"));
                                        likeCount = String.valueOf(Integer.parseInt(frameItems.get(pos).getLikeCount()) - 1);
                                        Log.e("#Likeno_else2", String.valueOf(likeCount));
                                        frameItems.get(pos).setLiked(false);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                try {
                                    frameItems.get(pos).setLikeCount(likeCount);
                                    refreshLikeView(likeCount);
                                    ListStore.getInstance().getRecentItems().clear();
                                    ListStore.getInstance().getRecentItems().addAll(frameItems);
                                    LikeEventBus.getInstance().post(new LikeEvent(
                                            frameItems.get(pos).isLiked(), ((pos)), String.valueOf(likeCount), frameItems.get(pos).getId(), "image"));

                                    Log.e("#LikeMySingleton2", String.valueOf(ListStore.getInstance().getRecentItems().size()));
                                    apiHelper.showToast(msg);
                                    progressDialog.dismiss();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                progressDialog.dismiss();
                            }
                        }
                    }, requestBody).execute();
                } else {
                    apiHelper.showToast(getString(R.string.err_internet_not_conn));
                }
            } else if (AdCounter.frameMode == 103) {
                // Identical to the mode 102 branch, action included; only the log tags differ.
                if (apiHelper.isConnected()) {
                    RequestBody requestBody = apiHelper.buildRequest(
                            "get_image_like3", 0, qid, "", "0", "", "", "", "", "",
                            "", "", "", "", "", DeviceInfo.getDeviceId(getApplicationContext()), "", null);

                    new LikeLoadTask(new LikeCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResult(String status, String registerFlag, String msg) {
                            Log.e("#LikePostemp3",String.valueOf(findQuotePosition(frameItems.get(pos))));
                            if (status.equals("1")) {
                                String likeCount = "";
                                if (registerFlag.equals("1")) {
                                    try {
                                        Log.e("#LikeRegisterSuccess3", (registerFlag));
                                        likeCount = String.valueOf(Integer.parseInt(frameItems.get(pos).getLikeCount()) + 1);
                                        Log.e("#Likeno3", likeCount);
                                        frameItems.get(pos).setLiked(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Log.e("#LikeRegisterelse3", ("LikeRegisterelse"));
                                        likeCount = String.valueOf(Integer.parseInt(frameItems.get(pos).getLikeCount()) - 1);
                                        Log.e("#Likeno_else3", String.valueOf(likeCount));
                                        frameItems.get(pos).setLiked(false);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                try {
                                    frameItems.get(pos).setLikeCount(likeCount);
                                    refreshLikeView(likeCount);
                                    ListStore.getInstance().getRecentItems().clear();
                                    ListStore.getInstance().getRecentItems().addAll(frameItems);
                                    LikeEventBus.getInstance().post(new LikeEvent(
                                            frameItems.get(pos).isLiked(), ((pos)), String.valueOf(likeCount), frameItems.get(pos).getId(), "image"));

                                    Log.e("#LikeMySingleton3", String.valueOf(ListStore.getInstance().getRecentItems().size()));
                                    apiHelper.showToast(msg);
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                progressDialog.dismiss();
                            }
                        }
                    }, requestBody).execute();
                } else {
                    apiHelper.showToast(getString(R.string.err_internet_not_conn));
                }
            }
        } catch (Exception e) {
            // An exception while building or starting a request is only logged here; no toast or
            // dialog reports it.
            Log.e("#catach_like", String.valueOf(e));
            e.printStackTrace();

        }

    }


    /**
     * Fetches page pageIndex, starting at 1, of items for catId and appends it to the static
     * frameItems. frameMode 101 uses the "...id2" action and every other value the "...id3"
     * action. loadedItems is recreated on each call, so it holds only the latest page.
     */
    private void loadQuotes(String catId) {
        try {
            loadedItems =new ArrayList<>();
            if (apiHelper.isConnected()) {
                Log.e("#33catid", catId);
                RequestBody requestBody;
                if (AdCounter.frameMode == 101) {
                    Log.e("#33mmss", String.valueOf(AdCounter.frameMode));
                     requestBody = apiHelper.buildRequest(
                            "get_image_quotes_cat_id2", pageIndex, "", "", "", catId, "", "", "", "",
                            "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                } else{
                    Log.e("#33c3atidmm1",catId);
                    Log.e("#33mmsddsdss", String.valueOf(AdCounter.frameMode));
                     requestBody = apiHelper.buildRequest(
                            "get_image_quotes_cat_id3", pageIndex, "", "", "", catId+"","", "", "", "",
                            "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);
                }
                Log.e("#33pagems", String.valueOf(pageIndex));

                // FavouriteLoadTask hands the answer to this callback; onResult chooses between
                // appending a page, ending the list and falling back to offline frames.
                new FavouriteLoadTask(new QuoteCallback() {
                    @Override
                    public void onStart() {
                        if (frameItems.size() == 0) {
                            frameItems.clear();
                        }
                    }
                    @Override
                    public void onResult(String status, String code, String msg, ArrayList<QuoteItem> items, int maxRec) {
                        // Status "1" with code "-2" shows msg as a message, and "-1" shows an
                        // unauthorized-access dialog; neither returns, so both reach
                        // setupFrameAdapter below and switch to offline frames.
                        if (status.equals("1")) {
                            if (code.equals("-1") || code.equals("-2")) {
                                if (code.equals("-2")) {
                                    apiHelper.showMessage(msg);
                                } else {
                                    apiHelper.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                }
                            } else {
                                // An empty page ends paging without the offline fallback;
                                // setRecyclerVisible only makes the list visible, so the message
                                // passed here is not shown.
                                if (items.size() == 0) {
                                    endOfList = true;
                                    setRecyclerVisible(endOfList, getString(R.string.err_no_quotes_found));
                                    return;
                                } else {
                                    // Items go into both loadedItems and frameItems, then
                                    // pageIndex moves on: after page 1 with ten items, frameItems
                                    // has grown by ten and the next scroll asks for page 2.
                                    // showQuotes then builds or refreshes the adapter.
                                    loadedItems.addAll(items);
                                    for (int i=0;i<items.size();i++){
                                        frameItems.add(items.get(i));
                                    }
                                    pageIndex++;
                                    showQuotes();
                                    return;
                                }

                            }
                        } else {
                                // Any status other than "1" ends paging and, through
                                // setupFrameAdapter below, switches to the bundled frames.
                                endOfList = true;
                                setRecyclerVisible(false, getString(R.string.err_server));
                        }
                        setupFrameAdapter();

                    }
                }, requestBody).execute();
            } else {

                    // Without a connection no request is sent and the screen goes straight to the
                    // offline frames.
                    setRecyclerVisible(false, getString(R.string.err_internet_not_conn));

                setupFrameAdapter();
            }
        } catch (Exception e) {
            Log.e("#33exr",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports a view of frameItems[pos] and, on a success answer, raises its local view count by
     * one, e.g. "12" to "13". frameMode 101 uses "...id2" and any other value "...id3".
     * Nothing is sent for an empty list, a null id or no connection.
     */
    private void updateViewCount(final int pos) {
        try {
            if (AdCounter.frameMode == 101) {
                if (frameItems.size() != 0) {
                    // pos must be a valid index into frameItems; an index out of range throws, and
                    // the outer catch drops the report without any message.
                    if (frameItems.get(pos).getId() != null) {
                        Log.e("#loadview", frameItems.get(pos).getId());
                        if (apiHelper.isConnected()) {
                            RequestBody requestBody = apiHelper.buildRequest(
                                    "get_image_single_quotes_id2", 0, frameItems.get(pos).getId(), "", "", "", "", "",
                                    "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);

                            new FavouriteLoadTask(new QuoteCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onResult(String status, String code, String msg, ArrayList<QuoteItem> items, int maxRec) {
                                    if (status.equals("1")) {
                                        if (code.equals("-1") || code.equals("-2")) {
                                            if (code.equals("-2")) {
                                                apiHelper.showMessage(msg);
                                            } else {
                                                apiHelper.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                            }
                                        } else {
                                            frameItems.get(pos).setViewCount(String.valueOf(Integer.parseInt(frameItems.get(pos).getViewCount()) + 1));
                                            Log.e("#loadview1", frameItems.get(pos).getViewCount());
                                            Log.e("#loadview14", frameItems.get(pos).getId());

                                            Log.e("#loadview3", frameItems.get(pos).getText());
                                            // Logs the stored count plus one, so this line shows
                                            // one more than the value just set; it changes
                                            // nothing.
                                            Log.e("#loadview2", String.valueOf(Integer.parseInt(frameItems.get(pos).getViewCount()) + 1));
                                        }
                                    }
                                }
                            }, requestBody).execute();
                        }
                    }
                }
            }else {

                // Same checks and answer handling as the mode 101 branch, with the
                // "get_image_single_quotes_id3" action.
                if (frameItems.size() != 0) {
                    if (frameItems.get(pos).getId() != null) {
                        Log.e("#llloadview", frameItems.get(pos).getId());
                        if (apiHelper.isConnected()) {
                            RequestBody requestBody = apiHelper.buildRequest(
                                    "get_image_single_quotes_id3", 0, frameItems.get(pos).getId(), "", "", "", "", "",
                                    "", "", "", "", "", "", "", AppConfig.defaultItem.getId(), "", null);

                            new FavouriteLoadTask(new QuoteCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onResult(String status, String code, String msg, ArrayList<QuoteItem> items, int maxRec) {
                                    if (status.equals("1")) {
                                        if (code.equals("-1") || code.equals("-2")) {
                                            if (code.equals("-2")) {
                                                apiHelper.showMessage(msg);
                                            } else {
                                                apiHelper.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                            }
                                        } else {
                                            frameItems.get(pos).setViewCount(String.valueOf(Integer.parseInt(frameItems.get(pos).getViewCount()) + 1));
                                            Log.e("#llloadview1", frameItems.get(pos).getViewCount());
                                            Log.e("#llloadview14", frameItems.get(pos).getId());

                                            Log.e("#llloadview3", frameItems.get(pos).getText());
                                            Log.e("#llloadview2", String.valueOf(Integer.parseInt(frameItems.get(pos).getViewCount()) + 1));
                                        }
                                    }
                                }
                            }, requestBody).execute();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first page creates the FrameAdapter over frameItems, and later pages only notify it.
     * adapterCreated is set by the scroll listener before it loads, so it is still false for the
     * page requested from onCreate.
     */
    @SuppressWarnings("ConstantConditions")
    private void showQuotes() {
        Log.e("#33catarrayList", frameItems.size() + "");
        // The first page builds a new adapter and replaces whatever adapter the list had; it is
        // given the drawables array and type, which is still "online" on this path.
        if (!adapterCreated || listAdapter == null) {
            listAdapter = new FrameAdapter(this, MANLHDP_FM_Frame_Activity.frameDrawables, type);
            frameRecycler.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
        // Called with true; the list becomes visible and the message text plays no part.
        setRecyclerVisible(true, getString(R.string.err_no_quotes_found));
    }
    /**
     * Whatever status and msg are passed, the result is the same: the recycler is made visible,
     * and neither argument is shown to the user.
     */
    private void setRecyclerVisible(Boolean status, String msg) {
        if (status) {
            if (frameItems.size() == 0) {
            }else{

            }
        }
            frameRecycler.setVisibility(View.VISIBLE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick: the chosen image's content URI is read as a full-size bitmap through the
        // content resolver.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            try {
                // With no data or a failed read, galleryBitmap keeps what the static field held
                // before, possibly null, and the crop screen is still started with it.
                if (null != data) {
                    try {
                        galleryBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The crop screen gets the image through these static fields, not the intent.
                // photoType 101 makes the crop screen hand its result back here.
                AdCounter.pickedBitmap = galleryBitmap;

                AdCounter.photoType = 101;
                startActivityForResult(new Intent(this,MANLHDP_FM_CropImage.class),121);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Crop result: the cropped bitmap becomes the base that later hue changes start from and
        // is shown in the photo view at once, replacing any hue-shifted copy shown before.
        if (requestCode == 121 && resultCode == RESULT_OK){
            try {
                EditedImageStore.currentBitmap = AdCounter.croppedBitmap;
                effectImageView.setImageBitmap(EditedImageStore.currentBitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        // The ad callback does the navigation: the static lists are emptied, the start screen
        // opened and this one finished. Exceptions and OutOfMemoryError from the ad call are
        // swallowed, and the back press then leaves the user on this screen.
        try{
            AdManager.showInterstitial(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    frameItems.clear();
                    if (loadedItems != null) {
                        loadedItems.clear();
                    }
                    Intent intentPlay = new Intent(getApplicationContext(),
                            MANLHDP_Start_Activity.class);
                    startActivity(intentPlay);
                    finish();
                }
            });
        }catch (Exception | OutOfMemoryError e){}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Remove the notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_fm_edit_frame_activity);

        // The native ad goes into relAd_smallnativetemp only when AdAvailability allows it;
        // otherwise that container stays as the layout defines it.
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        // One try wraps all of the setup; an exception at any step skips every view lookup and
        // listener after it, leaving the screen partly wired.
        try {
            galleryIcon = findViewById(R.id.i_gallery);
            frameIcon = findViewById(R.id.i_frame);
            colorIcon = findViewById(R.id.i_color);
            flipIcon = findViewById(R.id.i_flip);
            opacityIcon = findViewById(R.id.i_opacity);

            galleryText = findViewById(R.id.i_text);
            frameText = findViewById(R.id.t_frame);
            colorText = findViewById(R.id.t_color);
            flipText = findViewById(R.id.t_flip);
            opacityText = findViewById(R.id.t_opacity);

            galleryTab = findViewById(R.id.rlgallery);
            frameTab = findViewById(R.id.rlframe);
            colorTab = findViewById(R.id.rlcolor);
            flipTab = findViewById(R.id.rlflip);
            opacityTab = findViewById(R.id.rlopacity);

            saveButton = findViewById(R.id.rlsave1);
            favLayout = findViewById(R.id.layfav);
            // ApiClient is bound to this activity and used here for connectivity checks, request
            // bodies, toasts and dialogs.
            apiHelper = new ApiClient(this);
            frameRecycler = findViewById(R.id.recycler_frame);
            likeButton = findViewById(R.id.blike);
            likeCount = findViewById(R.id.blike_tx);
            appContext =this;
            context = this;
            resources = getResources();

            display = getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            mainFrameLayout = findViewById(R.id.mainframelayout);
            // effectView and effectImageView both look up R.id.imageeffect, so touch, flip,
            // opacity, hue and crop results all act on one view.
            effectView = findViewById(R.id.imageeffect);
            mainFrame = findViewById(R.id.mainfram);
            effectImageView = findViewById(R.id.imageeffect);
            inAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.manlhdp_in);
            outAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.manlhdp_out);
            effectMainLayout = findViewById(R.id.rleffectmain);
            framesList = findViewById(R.id.listFrames);
            colorPanel = findViewById(R.id.llcolor);
            opacityPanel = findViewById(R.id.llopacity);
            opacitySeekBar = findViewById(R.id.seekBar1);
            colorSeekBar = findViewById(R.id.sbcolor);
            backButton = findViewById(R.id.btnback);

            // EditedImageStore is static, so the index is reset here for each new screen instead
            // of carrying a previous visit's value.
            EditedImageStore.currentIndex = 0;

            // Make the frame layout a square as wide as the screen
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainFrameLayout.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth;
            mainFrameLayout.setLayoutParams(layoutParams);


            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_frame1);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.width = (int) (bitmap.getWidth() * 0.8);
            layoutParams1.height = (int) (bitmap.getHeight() * 0.8);
            mainFrame.setImageResource(R.drawable.manlhdp_frame1);
            Log.e("#mainfram","hj");


            // The launching intent must supply "type": without it type is null, type.equals below
            // throws, and the outer catch leaves the screen with none of the later listeners
            // wired.
            type = getIntent().getStringExtra("type");
            // position defaults to 1. The offline branch below opens with the drawable at
            // position.
            position = getIntent().getIntExtra("position", 1);
            Log.e("#typpe",type+"="+selectedPosition);

            // The crop screen leaves its result in AdCounter.croppedBitmap, which becomes
            // EditedImageStore.currentBitmap, the base for hue changes. When it is null the picked
            // bitmap is shown instead but currentBitmap stays null, so the hue seek bar has
            // nothing to filter.
            Bitmap croppedBitmap = AdCounter.croppedBitmap;
            EditedImageStore.currentBitmap = croppedBitmap;

            try {
                if (croppedBitmap != null) {
                    effectView.setImageBitmap(croppedBitmap);
                    Log.println(Log.ASSERT,"#1Editsetbitmap",EditedImageStore.currentBitmap.getWidth()+"="+EditedImageStore.currentBitmap.getHeight());
                }
                else
                    effectView.setImageBitmap(AdCounter.pickedBitmap);

                effectView.setOnTouchListener(new ImageTouchListener());
            }catch (OutOfMemoryError | Exception error){
                error.printStackTrace();
            }
            frameIcon.setImageResource(R.drawable.manlhdp_frame_select);
            frameText.setTextColor(getResources().getColor(R.color.select));


            if(type.equals("online")){
                FrameAdapter frameRecyclerAdapter ;
                // Server mode needs AdCounter.categorySource; selectedPosition starts at the
                // passed position, and page 1 of AdCounter.categoryId is requested.
                if (AdCounter.categorySource != null){
                    selectedPosition = position;
                    // A visit left through Save or the preview's home keeps the static list; page 1
                    // starts it afresh.
                    frameItems.clear();
                    Log.e("#33catertrt", AdCounter.categoryId);
                    loadQuotes(AdCounter.categoryId);
                    layoutManager = new LinearLayoutManager(this,
                            LinearLayoutManager.HORIZONTAL, false);
                    frameRecycler.setLayoutManager(layoutManager);
                    // Until a frame is tapped, mainFrame shows the image at AppConfig.logoUri,
                    // with frame1 as the placeholder while it loads.
                    Glide.with(this)
                            .load(AppConfig.logoUri)
                            .placeholder(R.drawable.manlhdp_frame1)
                            .into(mainFrame);
                }else {
                    // Online without a category source falls back to offline. selectedPosition is
                    // not assigned on this path, so it keeps the field default 0 and the first
                    // bundled frame is shown.
                    type = "offline";
                    endOfList = true;
                    Log.println(Log.ERROR,"#33poss_offline",selectedPosition+"new");
                    selectedFrameBitmap = BitmapFactory.decodeResource(getResources(), MANLHDP_FM_Frame_Activity.frameDrawables[selectedPosition]);
                    mainFrame.setImageBitmap(selectedFrameBitmap);
                    layoutManager = new LinearLayoutManager(this,
                            LinearLayoutManager.HORIZONTAL, false);
                    frameRecycler.setLayoutManager(layoutManager);
                    frameRecyclerAdapter = new FrameAdapter(
                            getApplicationContext(), MANLHDP_FM_Frame_Activity.frameDrawables,type);
                    frameRecycler.setAdapter(frameRecyclerAdapter);
                }

            }else{
                // Offline from the start: position indexes frameDrawables directly, so a position
                // past the end of the array throws, and the outer catch stops the setup.
                selectedPosition = position;
                endOfList = true;
                Log.println(Log.ERROR,"#33poss_offline",selectedPosition+"new");
                selectedFrameBitmap = BitmapFactory.decodeResource(getResources(), MANLHDP_FM_Frame_Activity.frameDrawables[selectedPosition]);
                mainFrame.setImageBitmap(selectedFrameBitmap);
                layoutManager = new LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL, false);
                frameRecycler.setLayoutManager(layoutManager);
                FrameAdapter frameRecyclerAdapter = new FrameAdapter(
                        getApplicationContext(), MANLHDP_FM_Frame_Activity.frameDrawables,type);
                frameRecycler.setAdapter(frameRecyclerAdapter);
            }

            // Every branch above sets layoutManager, so the scroll listener is built on the
            // manager the list really uses.
            frameRecycler.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                try {

                    Log.e("#33load_scroll11",page+"-"+totalItemsCount);

                    // Nothing loads once endOfList is set. The Handler posts the load to run
                    // afterwards on the main thread, outside the scroll callback; adapterCreated
                    // is set first so that showQuotes only notifies the existing adapter for these
                    // pages.
                    if (!endOfList) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapterCreated = true;
                                Log.e("#33cateonscroll", AdCounter.categoryId);
                                loadQuotes(AdCounter.categoryId);
                            }
                        }, 0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            });



            opacityPanel.setVisibility(LinearLayout.GONE);




            // Color tab: shows the hue panel with a slide-up animation and hides the frame list
            // and the opacity panel; unlike the other tabs it leaves effectMainLayout as it is.
            colorTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetTabs();
                    colorIcon.setImageResource(R.drawable.manlhdp_color_select);
                    colorText.setTextColor(getResources().getColor(R.color.select ));
                    Animation inanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);
                    colorPanel.setVisibility(View.VISIBLE);
                    colorPanel.startAnimation(inanimation);
                    framesList.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);


                }
            });

            // Frame tab: shows the frame list with the same slide-up animation and hides the
            // effect layout and the other two panels.
            frameTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetTabs();
                    frameIcon.setImageResource(R.drawable.manlhdp_frame_select);

                    frameText.setTextColor(getResources().getColor(R.color.select ));
                    Animation inanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);
                    framesList.setVisibility(View.VISIBLE);
                    framesList.startAnimation(inanimation);
                    effectMainLayout.setVisibility(View.GONE);

                    opacityPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);

                }
            });

            opacityTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetTabs();
                    opacityIcon.setImageResource(R.drawable.manlhdp_opacity_selct);
                    opacityText.setTextColor(getResources().getColor(R.color.select ));
                    Animation inanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);
                    opacityPanel.setVisibility(View.VISIBLE);
                    opacityPanel.startAnimation(inanimation);
                    framesList.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    effectMainLayout.setVisibility(View.GONE);

                }
            });

            flipTab.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View view) {
                    resetTabs();
                    flipIcon.setImageResource(R.drawable.manlhdp_flip_select);
                    flipText.setTextColor(getResources().getColor(R.color.select ));
                    opacityPanel.setVisibility(View.GONE);
                    framesList.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    effectMainLayout.setVisibility(View.GONE);

                    // rotationY 180 mirrors the photo view about its vertical axis; 360 is a full
                    // turn and looks the same as 0, so the next tap restores it. The frame image
                    // is not flipped.
                    if(isMirrored){
                        effectView.setRotationY(180);
                        isMirrored = false;
                    }
                    else{
                        effectView.setRotationY(360);
                        isMirrored =true;
                    }


                }
            });

            /** Save Image **/
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                   // Save: the open panels are hidden, the whole window is drawn into the decor
                   // view's drawing cache, and the square frame area is cut out of that bitmap.
                   Log.e("#id_size", String.valueOf(frameItems.size()));
                             Log.e("#idedd", AppConfig.version + "-" +position);
                            framesList.setVisibility(View.GONE);
                            effectMainLayout.setVisibility(View.GONE);
                            opacityPanel.setVisibility(View.GONE);
                            colorPanel.setVisibility(View.GONE);
                            View rootView = getWindow().getDecorView().getRootView();
                            rootView.setDrawingCacheEnabled(true);
                            rootView.buildDrawingCache();
                            Bitmap bitmap = rootView.getDrawingCache();

                            // getLocationInWindow gives the frame area's top-left corner in window
                            // coordinates, which match the decor view bitmap; a 1080-pixel square
                            // at y 210 gives the rectangle x 0 to 1080, y 210 to 1290. A rectangle
                            // that reaches past the cached bitmap throws and is caught below.
                            int[] viewLocation = new int[2];
                            mainFrameLayout.getLocationInWindow(viewLocation);

                            capturedFrame = Bitmap.createBitmap(
                                    bitmap,
                                    viewLocation[0],
                                    viewLocation[1],
                                    mainFrameLayout.getWidth(),
                                    mainFrameLayout.getHeight(),
                                    null,
                                    false
                            );
                      // The sticker screen opens only from the ad callback, with position as
                      // "positionsave"; this screen is not finished and frameItems is kept.
                      AdManager.showInterstitial(MANLHDP_FM_Edit_Activity.this, new AdManager.AdCallback() {
                          @Override
                          public void onComplete() {
                              Intent i = new Intent(getApplicationContext(), MANLHDP_FM_Sticker_text_activity.class);
                              i.putExtra("positionsave", position);
                              startActivity(i);
                          }
                      });
                            // Runs right after the interstitial is requested, not after it closes;
                            // capturedFrame was cut out before this.
                            rootView.setDrawingCacheEnabled(false);
                        }
                     catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            // RecyclerTouchListener from MANLHDP_FM_CatStickerActivity turns touches on list rows
            // into taps carrying the adapter position.
            frameRecycler.addOnItemTouchListener(new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener(this, frameRecycler, new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    try{
                    // The listener's parameter position hides the field, so the field is written
                    // through MANLHDP_FM_Edit_Activity.this.position. An online tap makes the item
                    // current for the like button, stores its id in AppConfig.version, downloads
                    // its image with action "save", shows its like state and reports a view.
                    if(type.equals("online")){
                      favLayout.setVisibility(View.VISIBLE);
                        selectedPosition = position;
                        MANLHDP_FM_Edit_Activity.this.position = position;
                        AppConfig.version = frameItems.get(position).getId();
                        // The task's position and realPos both receive the tapped index; the image
                        // URL is the task's only argument.
                        new DownloadFrameTask("save",frameItems.get(position).getId(),MANLHDP_FM_Edit_Activity.this.position,position).execute(frameItems.get(position).getImageUrl());
                        Log.e("#33id_frm",frameItems.get(position).getId()+"--"+position);
                        Log.e("#33id_frmname",frameItems.get(position).getImageUrl());
                        refreshLikeViewAt(frameItems.get(position).getLikeCount(), position);
                        updateViewCount(position);
                    }else {
                        // Offline taps index frameDrawables with the tapped position and hide the
                        // like area.
                        favLayout.setVisibility(View.GONE);
                        selectedFrameBitmap = BitmapFactory.decodeResource(getResources(), MANLHDP_FM_Frame_Activity.frameDrawables[position]);
                        mainFrame.setImageBitmap(selectedFrameBitmap);
                    }
                  }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            // Liking needs online mode, a connection, a non-empty list and an id at
            // selectedPosition. The dialog shown here is closed by sendLike's callback.
            favLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
               try{
                   Log.e("#ssetlik","arrayList.get(realpo");
                    if (type.equals("online")) {
                        Log.e("#ssetlik1","arrayList.get(realpo");
                        if (apiHelper.isConnected()) {
                            Log.e("#ssetlik2","arrayList.get(realpo");
                            if (frameItems.size() != 0) {
                                Log.e("#setlik3",frameItems.get(selectedPosition).getLikeCount()+"-" +selectedPosition);
                                    if (frameItems.get(selectedPosition).getId() != null) {

                                        progressDialog = new ProgressDialog(MANLHDP_FM_Edit_Activity.this, ProgressDialog.THEME_HOLO_DARK);
                                        progressDialog.setMessage(getResources().getString(R.string.please_wait));
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.show();
                                        Log.e("#arrayList10",
                                                frameItems.get(selectedPosition).getId());
                                        Log.e("#realpos",String.valueOf(selectedPosition));
                                        Log.e("#realpos1",String.valueOf(frameItems.get(selectedPosition).isLiked()));

                                        // The item's current liked state goes as the third
                                        // argument; the new state comes from the server's
                                        // registerFlag in sendLike's callback.
                                        sendLike(frameItems.get(selectedPosition).getId(),
                                                selectedPosition
                                                , frameItems.get(selectedPosition).isLiked());
                                    }
                            }
                        }
                    }
               }catch (Exception e) {
                   e.printStackTrace();
               }

                }
            });

            // Same navigation as onBackPressed, which also clears frameItems.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdManager.showInterstitial(MANLHDP_FM_Edit_Activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            try{
                                frameItems.clear();
                                Intent intentPlay = new Intent(getApplicationContext(),
                                        MANLHDP_Start_Activity.class);
                                startActivity(intentPlay);
                                finish();
                            }catch (Exception e){}
                        }
                    });
                }
            });

            /** Gallery **/
            galleryTab.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ShowToast")
                @SuppressWarnings("ConstantConditions")
                @Override
                public void onClick(View view) {
                    resetTabs();
                    galleryIcon.setImageResource(R.drawable.manlhdp_gallery_select);
                    galleryText.setTextColor(getResources().getColor(R.color.select));
                    framesList.setVisibility(View.GONE);
                    effectMainLayout.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);

                    // A pick intent that no app can handle throws here and is ignored, leaving the
                    // gallery tab highlighted with nothing opened.
                    try {
                        // Launch built-in gallery browser/selector
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, pickRequestCode);
                    } catch (Exception e) {

                    }
                }
            });

            /** Opacity of Layout **/

            opacitySeekBar.setProgress(opacitySeekBar.getMax());

            // This second call wins, so the bar starts at 50. Both calls run before the listener
            // is attached, so the photo keeps its layout alpha until the user moves the bar.
            opacitySeekBar.setProgress(50);

            opacitySeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        private ProgressDialog loadingDialog;

                        @Override
                        @SuppressLint("NewApi")
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // A dialog is shown and dismissed within each progress change, so it
                            // is up only while this call runs.
                            loadingDialog = ProgressDialog.show(
                                    MANLHDP_FM_Edit_Activity.this,"Loding",
                                    "Please wait...", true);
                            try {
                                // Progress over max gives 0 to 1; with a max of 100, progress 25
                                // makes the photo a quarter opaque.
                                alpha = (float) progress / seekBar.getMax();
                                effectImageView.setAlpha(alpha);
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                                loadingDialog.dismiss();
                            }

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

            /** Color of layout **/

            colorSeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        private ProgressDialog loadingDialog;

                        @Override
                        @SuppressLint("NewApi")
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Same brief dialog as the opacity bar, opened and closed within each
                            // change.
                            loadingDialog = ProgressDialog.show(
                                    MANLHDP_FM_Edit_Activity.this, "Loding",
                                    "Please wait...", true);
                            try {
                                // progress / 100 is passed as radians, so with max 100 the range
                                // is 0 to 1 rad, about 57 degrees of hue. The filter always starts
                                // from EditedImageStore.currentBitmap, so successive moves do not
                                // build on each other. A null current bitmap throws, which only
                                // closes the dialog.
                                float hueShift = progress / 100.0f;

                                // Generate color filter to rotate hue
                               Bitmap bitmap = applyHueRotation(EditedImageStore.currentBitmap, hueShift);


                                // Set the rotated bitmap to the ImageView
                                effectImageView.setImageBitmap(bitmap);

                                loadingDialog.dismiss();
                            } catch (Exception e) {
                                loadingDialog.dismiss();
                            }

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });


            frameThumb1 = findViewById(R.id.frame1);
            frameThumb2 = findViewById(R.id.frame2);
            frameThumb3 = findViewById(R.id.frame3);
            frameThumb4 = findViewById(R.id.frame4);
            frameThumb5= findViewById(R.id.frame5);
            frameThumb6 = findViewById(R.id.frame6);
            frameThumb7 = findViewById(R.id.frame7);
            frameThumb8 = findViewById(R.id.frame8);
            frameThumb9 = findViewById(R.id.frame9);
            frameThumb10 = findViewById(R.id.frame10);
            frameThumb11 = findViewById(R.id.frame11);
            frameThumb12 = findViewById(R.id.frame12);

            // Each of the twelve thumbnails sets its matching bundled frame on mainFrame directly,
            // without going through the list, type or selectedFrameBitmap.
            frameThumb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame1);
                }
            });
            frameThumb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame2);
                }
            });
            frameThumb3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame3);
                }
            });
            frameThumb4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame4);
                }
            });
            frameThumb5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame5);
                }
            });
            frameThumb6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame6);
                }
            });
            frameThumb7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame7);
                }
            });
            frameThumb8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame8);
                }
            });
            frameThumb9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame9);
                }
            });
            frameThumb10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame10);
                }
            });
            frameThumb11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame11);
                }
            });
            frameThumb12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainFrame.setImageResource(R.drawable.manlhdp_frame12);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows like in likeCount and picks the filled or empty heart from the item at
     * selectedPosition; ""+like turns a null count into the text "null". A bad index is caught and
     * only logged.
     */
    public void refreshLikeView(String like) {
        try{
            likeCount.setText(""+like);
            Log.e("#setlkli", String.valueOf(frameItems.get(selectedPosition).isLiked()));
            if (frameItems.get(selectedPosition).isLiked()) {
                likeButton.setImageResource(R.drawable.manlhdp_likefill);
            } else {
                likeButton.setImageResource(R.drawable.manlhdp_like);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as refreshLikeView but for index i; it is used on a list tap, where selectedPosition
     * has just been set to i as well.
     */
    public void refreshLikeViewAt(String like, int i) {
        try{
            likeCount.setText(""+like);
            Log.e("#setlkli_clc",""+ frameItems.get(i).getLikeCount());
            if (frameItems.get(i).isLiked()) {
                likeButton.setImageResource(R.drawable.manlhdp_likefill);
            } else {
                likeButton.setImageResource(R.drawable.manlhdp_like);
            }
        }catch (Exception e){
            Log.e("#setlkli_exp", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns a new bitmap of the source's size and config with its hue rotated by angle, leaving
     * the source untouched. A null source throws, which the color seek bar's catch absorbs.
     */
    public Bitmap applyHueRotation(Bitmap source, float angle) {
        // The angle is used as radians
        float cosA = (float) Math.cos(angle);
        float sinA = (float) Math.sin(angle);

        // Generate color rotation matrix
        float[] mat = new float[25];
        // Values are read row by row, five per row: red 0 to 4, green 5 to 9, blue 10 to 14, alpha
        // 15 to 19, with the fifth column of each row an offset, here 0. At angle 0, cos 1 and sin
        // 0 give mat[0] = 0.213 + 0.787 = 1 and mat[1] = 0.715 - 0.715 = 0, and likewise mat[6] =
        // mat[12] = 1, the identity. Each color row sums to 1 for any angle, so grey pixels keep
        // their value.
        mat[0] = 0.213f + cosA * 0.787f + sinA * -0.213f;
        mat[1] = 0.715f + cosA * -0.715f + sinA * -0.715f;
        mat[2] = 0.072f + cosA * -0.072f + sinA * 0.928f;
        mat[3] = mat[4] = 0;
        mat[5] = 0.213f + cosA * -0.213f + sinA * 0.143f;
        mat[6] = 0.715f + cosA * 0.28500003f + sinA * 0.140f;
        mat[7] = 0.072f + cosA * -0.072f + sinA * -0.283f;
        mat[8] = mat[9] = 0;
        mat[10] = 0.213f + cosA * -0.213f + sinA * -0.787f;
        mat[11] = 0.715f + cosA * -0.715f + sinA * 0.715f;
        mat[12] = 0.072f + cosA * 0.928f + sinA * 0.072f;
        mat[13] = mat[14] = mat[15] = 0;
        mat[16] = mat[17] = mat[19] = 0;
        // mat[18] = 1 copies the source alpha unchanged; ColorMatrixColorFilter uses only the
        // first 20 values, so mat[24] has no effect.
        mat[18] = 1;
        mat[20] = mat[21] = mat[22] = mat[23] = 0;
        mat[24] = 1;

        // Apply the color rotation matrix to the source bitmap
        Bitmap rotatedBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        // drawBitmap with a null source rectangle and a destination the size of the new bitmap
        // sends every source pixel once through the color filter.
        Canvas canvas = new Canvas(rotatedBitmap);
        RectF rectF = new RectF();
        rectF.set(0, 0, source.getWidth(), source.getHeight());
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(mat));
        canvas.drawBitmap(source, null, rectF, paint);

        return rotatedBitmap;
    }

    /**
     * Downloads a frame image into the app's folder on external storage and shows it as the frame.
     * doInBackground answers "1" for a fresh download, "2" when the file was already there and "0"
     * on any error, and onPostExecute turns that into a toast and, for action "save", loads the
     * file into mainFrame.
     */
    public class DownloadFrameTask extends AsyncTask<String, String, String> {

        private ProgressDialog downloadDialog;

        URL imageUrl;
        File outputFile;
        String action;
        String qId;
        int position,realPos;

        DownloadFrameTask(String action, String qId, int position, int realPos) {
            this.action = action;
            this.qId = qId;
            this.position = position;
            this.realPos = realPos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadDialog = new ProgressDialog(MANLHDP_FM_Edit_Activity.this, ProgressDialog.THEME_HOLO_DARK);
            // Action "save" shows the downloading text, any other action the please-wait text.
            if (action.equals("save")) downloadDialog.setMessage(getResources().getString(R.string.downloading));
            else downloadDialog.setMessage(getResources().getString(R.string.please_wait));
            downloadDialog.setIndeterminate(false);

            downloadDialog.show();
        }

        @Override
        protected String doInBackground(String... fileUrl) {

            try {
                String imageFileUrl = fileUrl[0];
                InputStream in;
                Log.e("#33arggg000",imageFileUrl);
                // A malformed URL throws here and ends in the "0" answer.
                imageUrl = new URL(imageFileUrl);

                //Create Downloads Directory in SD card
                String filePath = imageUrl.getPath();
                // The file is named after the last segment of the URL path, e.g.
                // ".../frames/heart_7.png" gives "heart_7.png", and a query string is not part of
                // getPath. Two URLs ending in the same name share one cached file.
                String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);

                File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                        + getPackageName() + "/Files");
                // If the folder still does not exist afterwards, opening the output stream below
                // throws and the task answers "0".
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                //Create New File if not present
                outputFile = new File(dir.getPath() + File.separator + fileName);

                // An existing file is reused as it is: no request is made and the answer is "2".
                if (!outputFile.exists()) {
                    URLConnection urlConnection;
                    // The casts follow the URL's scheme; openConnection returns an HTTPS
                    // connection for https URLs, and both paths read the body the same way.
                    if (imageFileUrl.contains("https://")) {
                        //Create a new HTTPS connection
                        urlConnection = (HttpsURLConnection) imageUrl.openConnection();
                        urlConnection.setDoInput(true);
                        urlConnection.connect();
                        //Get Input Stream of the Connection
                        in = urlConnection.getInputStream();
                    }else{
                        //Create a new normal HTTP connection
                        urlConnection = (HttpURLConnection) imageUrl.openConnection();
                        urlConnection.setDoInput(true);
                        urlConnection.connect();
                        //Get Input Stream of the Connection
                        in = urlConnection.getInputStream();
                    }
                    //Create File OutputStream to save the file
                    try (in; FileOutputStream out = new FileOutputStream(outputFile)) {

                        // The try-with-resources closes both the connection's stream and the file,
                        // also when a read or write throws; data is copied 4 KB at a time.
                        byte[] buffer = new byte[4 * 1024]; //4 KB buffer
                        int bytesRead;
                        while ((bytesRead = in.read(buffer)) != -1) {
                            // Cancellation is checked between reads: a cancelled task deletes the
                            // partial file and returns null, and AsyncTask then calls onCancelled
                            // instead of onPostExecute, so null never reaches it.
                            if (isCancelled()) {
                                in.close();
                                out.close();
                                outputFile.delete();
                                return null;
                            } else {
                                out.write(buffer, 0, bytesRead);
                            }
                        }

                        out.flush();
                    }

                    // For "save" the new file is handed to the media scanner; the completion
                    // listener does nothing.
                    if (action.equals("save")){
                        MediaScannerConnection.scanFile(MANLHDP_FM_Edit_Activity.this,
                                new String[] { outputFile.getAbsolutePath() },null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    }
                    return "1";
                }else{

                    return "2";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A download that broke off leaves no partial file to be reused later.
                if (outputFile != null) outputFile.delete();
            }
            return "0";
        }

       @Override
        protected void onPostExecute(String result) {
            // Only "0" gets here: a retry toast, with the frame left as it was.
            if (!result.equals("1") && !result.equals("2")) {
                Toast.makeText(MANLHDP_FM_Edit_Activity.this,
                        getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            } else {
                    // Only the "save" action acts here; "1" and "2" differ just in the toast, and
                    // both load the file's URI into mainFrame through Glide with frame1 as the
                    // placeholder.
                    switch (action) {
                        case "save":
                            Uri savedFile =null;
                            if (result.equals("2")) {
                                Toast.makeText(MANLHDP_FM_Edit_Activity.this, getResources().getString(R.string.quote_already_saved), Toast.LENGTH_SHORT).show();
                                Log.e("#file", outputFile+"");
                                savedFile= Uri.fromFile(outputFile);
                                Log.e("#fileuri_saveframe", savedFile+"");
                            } else {
                                Toast.makeText(MANLHDP_FM_Edit_Activity.this, getResources().getString(R.string.quote_saved), Toast.LENGTH_SHORT).show();
                                savedFile= Uri.fromFile(outputFile);
                            }
                            Glide.with(MANLHDP_FM_Edit_Activity.this)
                                    .load(savedFile)
                                    .placeholder(R.drawable.manlhdp_frame1)
                                    .into(mainFrame);
                            break;
                    }

            }
            // Reached for every result passed in, so the dialog from onPreExecute is closed after
            // success and error alike.
            downloadDialog.dismiss();
        }
    }
}
