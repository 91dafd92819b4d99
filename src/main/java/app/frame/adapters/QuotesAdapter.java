/*
 * Lists quote images with their like, download and view counts, and mixes in native-ad rows for
 * null entries. Tapping an image or its use icon copies the current list into the shared ListStore
 * and starts a DownloadTask. That task saves the full image under the app's folder on external
 * storage and reports "1" for a new file, "2" for an existing one, or "0" on failure. On success
 * it shows a toast, stores the file's Uri in AppConfig.logoUri and calls the ItemSaveListener with
 * the row's position. A progress dialog covers the task from onPreExecute until onPostExecute.
 */
package app.frame.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.net.ApiClient;
import app.net.AppConfig;
import app.core.ListStore;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import model.QuoteItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class QuotesAdapter extends RecyclerView.Adapter {
    public ArrayList<QuoteItem> items;
    /**
     * This field is static, so every instance shares it and each constructor call replaces it.
     * findIndexInAll therefore searches the list from the most recently built adapter.
     */
    public static ArrayList<QuoteItem> allItems;
    public Context context;
    ItemSaveListener listener;
    /**
     * View type codes: -1 for the loader row, 2 for an ad slot, 0 for a quote image.
     */
    private final int typeLoader = -1;
    private final int typeAd = 2;
    private final int typeImage = 0;
    /**
     * When true, approved quotes show the status icon.
     */
    private Boolean premium = false;
    private ApiClient formatter;

    public QuotesAdapter(Context context, Boolean premium, ArrayList<QuoteItem> items, ArrayList<QuoteItem> allItems) {
        this.items = items;
        this.allItems = allItems;
        this.context = context;
        this.premium = premium;
        formatter = new ApiClient(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Treats the position equal to the list size, one past the last item, as the loader row.
     */
    public boolean isLoaderPosition(int position) {
        return position == items.size();
    }

    // A null entry marks an ad slot; the position past the last item is the loader.
    @Override
    public int getItemViewType(int position) {
        // The loader check must come first, because items.get(items.size()) would throw
        // IndexOutOfBoundsException.
        if (isLoaderPosition(position)) {
            return typeLoader;
        } else if (this.items.get(position) == null) {
            return typeAd;
        } else {
            return typeImage;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        int type = getItemViewType(position);
        if (type == typeImage) {
            if (viewHolder instanceof QuoteViewHolder) {
                final QuoteViewHolder holder = (QuoteViewHolder) viewHolder;

                // The counts are stored as text and must be numeric. Double.parseDouble throws
                // NumberFormatException for non-numeric text and NullPointerException for null.
                holder.likesText.setText(formatter.formatCount(Double.parseDouble(items.get(position).getLikeCount())));
                holder.downloadsText.setText(formatter.formatCount(Double.parseDouble(items.get(position).getDownloads())));
                holder.viewsText.setText(formatter.formatCount(Double.parseDouble(items.get(position).getViewCount())));

                // The icon is set to GONE in every other case, so a recycled row does not keep the
                // icon from an approved quote.
                if (premium && items.get(position).isApproved()) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.statusIcon.setVisibility(View.GONE);
                }

                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index in allItems is looked up from the holder's current position,
                        // while the id and URL below use the position captured at bind time.
                        int index = findIndexInAll(holder.getAdapterPosition());
                        // The shared pending list is cleared and refilled with the items as they
                        // are now, before the download starts.
                        ListStore.getInstance().getPendingItems().clear();
                        ListStore.getInstance().getPendingItems().addAll(items);
                        // The quote id goes into the task's name field. The task downloads the
                        // full image URL, not the thumbnail.
                        new DownloadTask("save", items.get(position).getId(), index, position).execute(items.get(position).getImageUrl());
                    }
                });

                holder.useIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = findIndexInAll(holder.getAdapterPosition());
                        ListStore.getInstance().getPendingItems().clear();
                        ListStore.getInstance().getPendingItems().addAll(items);
                        new DownloadTask("save", items.get(position).getId(), index, position).execute(items.get(position).getImageUrl());
                    }
                });

                // The bar is hidden in both onSuccess and onError, so it disappears whether the
                // thumbnail loads or fails.
                holder.loadingBar.setVisibility(View.VISIBLE);
                Picasso.get().load(items.get(position).getThumbUrl()).placeholder(R.drawable.manlhdp_placeholder).into(holder.thumbnail, new Callback() {

                    @Override
                    public void onError(Exception e) {
                        holder.loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        holder.loadingBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Reached only when a typeImage position is bound to a holder of another class. If
                // the list has exactly one item, the shared static loader view is hidden.
                if (getItemCount() == 1) {
                    LoaderViewHolder.loader.setVisibility(View.GONE);
                }
            }
        } else if (type == typeAd) {
            // The cast means the context passed to the constructor must be an Activity for ad rows
            // to bind.
            AdManager.showNativeAd((Activity) context, ((AdViewHolder) viewHolder).adContainer, "list");
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customView;
        RecyclerView.ViewHolder mainHolder = null;
        // Each of the three view types inflates its own layout; any other type leaves the holder
        // null.
        if (viewType == typeLoader) {
            customView = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_m_layout_progressbar, parent, false);
            mainHolder = new LoaderViewHolder(customView);
        } else if (viewType == typeImage) {
            customView = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_fm_layout_quotes_image, parent, false);
            mainHolder = new QuoteViewHolder(customView);
        } else if (viewType == typeAd) {
            customView = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_ad_item_ad, parent, false);
            mainHolder = new AdViewHolder(customView);
        }
        return mainHolder;

    }


    class QuoteViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView thumbnail;
        ImageView statusIcon, useIcon;
        TextView likesText, downloadsText, viewsText;
        ProgressBar loadingBar;

        QuoteViewHolder(View itemView) {
            super(itemView);
            useIcon = itemView.findViewById(R.id.txuse);
            thumbnail = itemView.findViewById(R.id.iv_by_cat);
            statusIcon = itemView.findViewById(R.id.iv_img_status);
            likesText = itemView.findViewById(R.id.tv_img_likes);
            viewsText = itemView.findViewById(R.id.tv_img_views);
            downloadsText = itemView.findViewById(R.id.tv_img_downloads);
            loadingBar = itemView.findViewById(R.id.pb_image_by_cat);
            TooltipCompat.setTooltipText(statusIcon, context.getString(R.string.approved));
        }
    }

    /**
     * The loader field is static, so each new LoaderViewHolder overwrites it and it points at the
     * view of the most recently created loader row.
     */
    private static class LoaderViewHolder extends RecyclerView.ViewHolder {
        private static CircularProgressBar loader;

        private LoaderViewHolder(View itemView) {
            super(itemView);
            loader = itemView.findViewById(R.id.pb);
        }

    }

    /**
     * Finds the entry in allItems with the same id as the item at the given position in items. For
     * example, with items [A(id 7)] and allItems [X(id 3), A(id 7)], position 0 gives 1. It
     * returns 0 when nothing matches or when an exception is caught, so that result cannot be told
     * apart from a real match at index 0.
     */
    public int findIndexInAll(int position) {
        int index = 0;
        try {
            for (int i = 0; i < allItems.size(); i++) {
                if (allItems.get(i).getId().equals(items.get(position).getId())) {
                    index = i;
                    return index;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Must be called before any save finishes, because onPostExecute calls the listener directly.
     */
    public void setListener(ItemSaveListener listener) {
        this.listener = listener;
    }

    public interface ItemSaveListener {
        void onItemSaved(int pos);
    }

    public class DownloadTask extends AsyncTask<String, String, String> {

        URL url;
        File file;
        String action, name;
        int quoteIndex, position;
        private ProgressDialog progressDialog;

        DownloadTask(String action, String name, int quoteIndex, int position) {
            this.action = action;
            this.name = name;
            this.quoteIndex = quoteIndex;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e("#1url", args[0]);
                url = new URL(args[0]);

                String urlPath = url.getPath();
                Log.e("#1path", urlPath);

                // The last path segment becomes the file name; for example, the path
                // "/img/q12.png" gives "q12.png". Two URLs that end in the same segment therefore
                // map to one file.
                final String fileName = urlPath.substring(urlPath.lastIndexOf('/') + 1);
                Log.e("#1fileName", fileName);

                // The folder is built from the external storage root, the app's package name and
                // "Files"; mkdirs below creates any missing parent folders.
                File rootFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Files");
                Log.e("#dirrr", rootFile + "");

                File dir = new File(rootFile.getPath());

                if (!dir.exists()) dir.mkdirs();
                file = new File(dir.getPath() + File.separator + fileName);
                Log.e("#file", file + "");

                // "2" means the file was already downloaded, "1" that it was just saved.
                if (!file.exists()) {
                    URLConnection urlConnection;
                    if (args[0].contains("https://")) {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                        urlConnection.setDoInput(true);
                        urlConnection.connect();
                    } else {
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setDoInput(true);
                        urlConnection.connect();
                    }
                    try (InputStream input = urlConnection.getInputStream();
                         FileOutputStream fos = new FileOutputStream(file)) {
                        // Copies the stream in 4 KB chunks and checks for cancellation before each
                        // write. On cancel it deletes the partial file, and AsyncTask then calls
                        // onCancelled instead of onPostExecute, so null never reaches
                        // onPostExecute.
                        byte[] buffer = new byte[1024 * 4];
                        int read;
                        while ((read = input.read(buffer)) != -1) {
                            if (isCancelled()) {
                                input.close();
                                fos.close();
                                file.delete();
                                return null;
                            }
                            fos.write(buffer, 0, read);
                        }
                        fos.flush();
                    }
                    // The media scan runs only after a new download, so a file that was already
                    // present is not scanned again.
                    if (action.equals("save")) {
                        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, (path, uri) -> {
                        });
                    }
                    return "1";
                } else {
                    return "2";
                }
            } catch (Exception e) {
                // A download broken off mid-write leaves no partial file to be taken as saved.
                if (file != null) file.delete();
                // Logs the exception message and returns "0", which onPostExecute turns into a
                // retry toast.
                Log.e("#exct", String.valueOf(e.getMessage()));
                e.printStackTrace();
                return "0";
            }
        }

        /**
         * Runs on the UI thread with the result code. "1" and "2" count as success and pick
         * different toasts; any other code shows the retry message.
         */
        @Override
        protected void onPostExecute(String arg) {
            Log.e("#arg1", arg);
            if (arg.equals("1") || arg.equals("2")) {
                switch (action) {
                    case "save":
                        Toast.makeText(context, arg.equals("2") ? context.getResources().getString(R.string.quote_already_saved) : context.getResources().getString(R.string.quote_saved), Toast.LENGTH_SHORT).show();
                        // The saved file's Uri is stored in the static AppConfig.logoUri before
                        // the listener is called, so the listener can read it.
                        AppConfig.logoUri = Uri.fromFile(file);
                        listener.onItemSaved(position);
                        break;
                    default:
                        progressDialog.dismiss();
                        break;
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.please_try_again) + "....", Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed in every outcome. On the default branch it is dismissed
            // twice.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created and shown on the UI thread before the background work starts,
            // so onPostExecute can always dismiss it.
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(action.equals("save") ? context.getResources().getString(R.string.downloading) : context.getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adContainer;
        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.relAd_bignative);
        }
    }
}
