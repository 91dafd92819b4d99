/*
 * Feeds frame thumbnails to a RecyclerView from one of two sources. When source is "online" and
 * the static MANLHDP_FM_Edit_Activity.frameItems is set, both the item count and each thumbnail
 * URL come from that list, loaded with Picasso. In every other case the drawable resource ids in
 * images are used. Because count and binding check the same conditions, the shared static list
 * must not change between the two calls.
 */
package app.frame.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Edit_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    ArrayList<String> paths;
    Context context;
    String source;
    int[] images;


    /**
     * source must not be null, because getItemCount and onBindViewHolder call equals on it.
     */
    public FrameAdapter(Context context, int[] images, String source) {
        this.context = context;
        this.images = images;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        // The count follows the same choice as binding: frameItems when online and present, the
        // images array otherwise.
        if (source.equals("online")) {

            if (MANLHDP_FM_Edit_Activity.frameItems != null) {

                return MANLHDP_FM_Edit_Activity.frameItems.size();
            }
            else
                return images.length;

        } else
            return images.length;
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, @SuppressLint("RecyclerView") int position) {
        // Any failure while binding, such as an index past the end of frameItems, is only logged.
        // The recycled holder then keeps whatever image it showed before.
        try {


            if (source.equals("online")) {
                if (MANLHDP_FM_Edit_Activity.frameItems != null) {

                    // fit() with centerCrop() scales the downloaded thumbnail to the view's
                    // measured size, and the placeholder shows until loading completes.
                    Picasso.get()
                            .load(MANLHDP_FM_Edit_Activity.frameItems.get(position).getThumbUrl())
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.manlhdp_placeholder)
                            .into(holder.image);
                    Log.e("#posdfs22", "pos");
                } else {
                    Log.e("#item1", String.valueOf(images[position]));
                    // Online mode without frameItems falls back to the bundled resource ids, just
                    // as offline mode does.
                    holder.image.setImageResource(images[position]);
                }

            } else {

                Log.e("#item", String.valueOf(images[position]));
                holder.image.setImageResource(images[position]);
            }
        } catch (Exception ex) {
            Log.e("#catch", String.valueOf(ex));
        }
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_fm_item_frame, parent, false);
        return new FrameHolder(v);
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;

        public FrameHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item);

        }
    }


}
