/*
 * Feeds a RecyclerView from an integer list: the item count is the list's size, each row is
 * inflated from one layout, and binding writes the integer at the row's position into that row's
 * text view.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.util.ArrayList;

/**
 * Text size list; each item shows its size as a number.
 */
public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeViewHolder> {

    Context context;
    /**
     * Held by reference, so rows show whatever the list holds at the time they bind.
     */
    ArrayList<Integer> sizes;

    public SizeAdapter(ArrayList<Integer> sizes, Context context) {
        this.sizes = sizes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    @Override
    public void onBindViewHolder(SizeViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The conversion is needed because setText with an int would treat it as a string resource
        // id; here 24 shows as "24", and a null element shows as "null".
        holder.text.setText(String.valueOf(sizes.get(position)));
    }

    @Override
    public SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_fm_recycle_layout_text, parent, false);
        return new SizeViewHolder(view);
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        public SizeViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.effect_text);
        }
    }
}
