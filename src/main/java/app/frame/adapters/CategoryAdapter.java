/*
 * Shows a grid of frame categories from a list in which null entries stand for ad slots.
 * getItemViewType looks at each entry to choose between a category row and an ad row, and
 * onCreateViewHolder and onBindViewHolder act on that choice. Tapping a category first runs an
 * interstitial through AdManager. Only when AdManager reports completion does the adapter open the
 * frame screen for that category and close the current screen. Ad rows are filled with a native ad
 * in the "grid" style each time they are bound.
 */
package app.frame.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Frame_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.squareup.picasso.Picasso;

import app.net.ApiClient;
import model.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    public Activity activity;
    View view;
    String source;
    /**
     * Both fields are set from the same constructor argument, so they refer to one list object,
     * not two copies.
     */
    private ArrayList<CategoryItem> categories, allCategories;
    private ApiClient helper;
    /**
     * View type codes: 0 for a category row and 2 for an ad slot; getItemViewType returns only
     * these two, and onCreateViewHolder inflates a layout for each.
     */
    private final int typeAd = 2;
    private final int typeCategory = 0;

    public CategoryAdapter(Activity activity, ArrayList<CategoryItem> categories, String source) {
        this.categories = categories;
        this.activity = activity;
        this.source = source;
        this.allCategories = categories;
        helper = new ApiClient(activity);
    }

    @Override
    public int getItemCount() {
        // The count includes the null ad entries, so every position in the list gets a row, ads
        // included.
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // A null entry marks an ad slot.
    @Override
    public int getItemViewType(int position) {
        if (this.categories.get(position) == null) {
            return typeAd;
        } else {
            return typeCategory;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // The type is worked out again from the entry rather than from the holder, so a null entry
        // is never cast to CategoryViewHolder.
        int type = getItemViewType(position);
        if (type == typeCategory) {
            final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The frame screen is started only inside onComplete, so whether and when the
                    // user moves on depends on AdManager calling it.
                    AdManager.showInterstitial(activity, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(activity, MANLHDP_FM_Frame_Activity.class);
                            intent.putExtra("cat", "online");
                            // The name and id are read with the position captured when the row was
                            // bound, not the row's position at the moment of the tap.
                            intent.putExtra("catName", categories.get(position).getName());
                            intent.putExtra("catid", categories.get(position).getId());
                            intent.putExtra("cattype", "start");
                            activity.startActivity(intent);
                            // Finishing this activity removes it from the back stack, so pressing
                            // Back on the frame screen does not return to this list.
                            activity.finish();

                        }
                    });

                }
            });
            // The name is set first, so a failure loading the image (such as an empty URL) still
            // names the row; the failure is logged and the row shows the placeholder instead of
            // what the recycled view showed before.
            try {
                holder.title.setText(categories.get(position).getName());
                Picasso.get().load(categories.get(position).getImageUrl()).placeholder(R.drawable.manlhdp_banner1).into(holder.thumbnail);
            } catch (Exception e) {
                Picasso.get().cancelRequest(holder.thumbnail);
                holder.thumbnail.setImageResource(R.drawable.manlhdp_banner1);
                Log.e("#exxx", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        } else if (type == typeAd) {
            // The same ad container is handed to AdManager on every bind, including when a
            // recycled ad row is bound again.
            AdManager.showNativeAd(activity, ((AdViewHolder) viewHolder).adContainer, "grid");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 0 or 2, which getItemViewType never returns.
        RecyclerView.ViewHolder mainHolder = null;
        if (viewType == typeCategory) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_fm_layout_portraitfull, parent, false);
            mainHolder = new CategoryViewHolder(view);
        } else if (viewType == typeAd) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_ad_item_ad, parent, false);
            mainHolder = new AdViewHolder(view);
        }
        return mainHolder;
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * content.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        RelativeLayout background;
        View indicator;
        CardView card;

        CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textView);
            thumbnail = itemView.findViewById(R.id.imageView_cat);
            indicator = itemView.findViewById(R.id.view_cat);
            background = itemView.findViewById(R.id.linebg_changer);
            card = itemView.findViewById(R.id.card_main);
        }
    }

    /**
     * The container is the place where AdManager draws a native ad for a null entry.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.relAd_bignative);
        }
    }
}
