/*
 * Shows a list of images from a fixed array of drawable resource ids, one image per id. The array
 * index is the row position, so the array's order is the display order and its length is the item
 * count.
 */
package app.frame.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.util.ArrayList;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> {

    Context context;
    int[] resourceIds;
    ArrayList<String> names;

    public ResourceAdapter(Context context, int[] resourceIds) {
        this.context = context;
        this.resourceIds = resourceIds;
    }

    @Override
    public int getItemCount() {
        return resourceIds.length;
    }

    @Override
    public void onBindViewHolder(ResourceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each int must be a drawable resource id.
        holder.image.setImageResource(resourceIds[position]);
    }

    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_fm_listadater, parent, false);
        return new ResourceViewHolder(view);
    }

    public class ResourceViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item);
        }
    }
}
