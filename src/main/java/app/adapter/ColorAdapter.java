/*
 * Shows a row of colour swatches. Each entry of the colors array is a colour resource id; it is
 * resolved through the context and painted as the background of one inflated swatch view.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Colour swatch list; each item is a colour resource id, shown as a swatch at its own position.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    Context context;
    int[] colors;

    public ColorAdapter(int[] colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One item per array entry: an empty array shows nothing, and a null array fails here.
        return colors.length;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // getColor turns the resource id into an ARGB value. An id that names no colour resource
        // throws when this item binds.
        holder.swatch.setBackgroundColor(ContextCompat.getColor(context, colors[position]));
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_dc_list_item_brushcolor, parent, false);
        return new ColorViewHolder(view);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView swatch;

        public ColorViewHolder(View itemView) {
            super(itemView);
            // Found once per holder and kept, so recycled views skip the lookup when rebound to
            // other positions.
            swatch = itemView.findViewById(R.id.img_editing);
        }
    }
}
