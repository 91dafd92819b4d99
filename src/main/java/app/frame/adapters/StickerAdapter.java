/*
 * Shows sticker thumbnails loaded with Picasso, one per entry in the sticker list. Each position
 * gets its own view type, and the same layout is inflated for every type. The tap handler and the
 * Picasso callbacks are present but empty, so binding only loads the image.
 */
package app.frame.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.net.ApiClient;
import model.QuoteItem;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {


    public Activity activity;
    View view;
    private ArrayList<QuoteItem> stickers;
    private ArrayList<QuoteItem> backupList;
    private final int typeNone = -1;
    private ApiClient helper;
    private Boolean premium;

    public StickerAdapter(Activity activity, Boolean premium, ArrayList<QuoteItem> stickers, ArrayList<QuoteItem> backupList) {
        this.stickers = stickers;
        this.backupList = backupList;
        this.activity = activity;
        this.premium = premium;
        helper = new ApiClient(activity);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because the view type equals the position, RecyclerView pools holders by position, so a
     * holder is never reused for a different row. Each position gets a newly inflated holder,
     * which costs more inflation on long lists.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final StickerViewHolder holder = (StickerViewHolder) viewHolder;

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // fit() waits until the ImageView is measured and resizes the image to its size, and
        // centerCrop fills the view by cropping the overflow. The view shows black while the image
        // loads.
        Picasso.get()
                .load(stickers.get(position).getThumbUrl())
                .fit()
                .centerCrop()
                .placeholder(R.color.black)
                .into(holder.thumbnail, new Callback() {

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every position inflates the same sticker layout.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_fm_item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        StickerViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView_cat);
        }
    }

}
