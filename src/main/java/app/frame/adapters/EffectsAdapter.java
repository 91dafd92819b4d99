/*
 * Shows one preview tile for each filter, all built from the same captured frame bitmap. Each tile
 * gets an ImageFilters call and a label chosen by its position, and the tile whose position equals
 * the filter screen's static selectedEffect gets a highlighted background. A tap is passed to the
 * EffectListener with the tile's current position. The tile count comes from the names array,
 * while the filter and the label come from the position alone.
 */
package app.frame.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Edit_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Filter_activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectViewHolder> {

    /**
     * The array's length sets how many tiles there are; its strings are only written to the log,
     * never shown.
     */
    String[] effectNames;
    EffectViewHolder holder;
    View view;
    /**
     * Must be non-null: each tile's click calls it directly.
     */
    EffectListener listener;

    public EffectsAdapter(Activity activity, String[] effectNames, EffectListener listener) {
        this.effectNames = effectNames;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_fm_int_item_effects, parent, false);
        holder = new EffectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {

        // Every tile starts from the static capturedFrame bitmap of the edit screen, so each
        // preview shows the user's own frame under a different filter.
        holder.thumbnail.setImageBitmap(MANLHDP_FM_Edit_Activity.capturedFrame);
        // Positions 0 through 22 each have their own branch with one filter call and one label;
        // position 0 calls noFilter and is labelled "None".
        if (position == 0) {
            Log.e("event", "" + position);
            ImageFilters.noFilter(holder.thumbnail);
            holder.label.setText("None");
        } else if (position == 1) {
            // The labels "f1" to "f22" come from the position, not from effectNames, so reordering
            // the array changes only what is logged, never which filter or label a tile gets.
            Log.e("log", effectNames[position] + "");
            ImageFilters.grayscale(holder.thumbnail);
            holder.label.setText("f1");
        } else if (position == 2) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.desaturate(holder.thumbnail);
            holder.label.setText("f2");
        } else if (position == 3) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.highContrastInvert(holder.thumbnail);
            holder.label.setText("f3");
        } else if (position == 4) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.highContrast(holder.thumbnail);
            holder.label.setText("f4");
        } else if (position == 5) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.brightContrast(holder.thumbnail);
            holder.label.setText("f5");
        } else if (position == 6) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.doubleBright(holder.thumbnail);
            holder.label.setText("f6");
        } else if (position == 7) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.doubleBrightContrast(holder.thumbnail);
            holder.label.setText("f7");
        } else if (position == 8) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.invertShift(holder.thumbnail);
            holder.label.setText("f8");
        } else if (position == 9) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.shiftRedDown(holder.thumbnail);
            holder.label.setText("f9");
        } else if (position == 10) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.shiftRed(holder.thumbnail);
            holder.label.setText("f10");
        } else if (position == 11) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.shiftRedInverted(holder.thumbnail);
            holder.label.setText("f11");
        } else if (position == 12) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.shiftCyan(holder.thumbnail);
            holder.label.setText("f12");
        } else if (position == 13) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.desaturate(holder.thumbnail);
            holder.label.setText("f13");
        } else if (position == 14) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.boostWarm(holder.thumbnail);
            holder.label.setText("f14");
        } else if (position == 15) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.boostRed(holder.thumbnail);
            holder.label.setText("f15");
        } else if (position == 16) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.boostGreen(holder.thumbnail);
            holder.label.setText("f16");
        } else if (position == 17) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.boostMagenta(holder.thumbnail);
            holder.label.setText("f17");
        } else if (position == 18) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.fadeYellow(holder.thumbnail);
            holder.label.setText("f18");
        } else if (position == 19) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.fadeBlue(holder.thumbnail);
            holder.label.setText("f19");
        } else if (position == 20) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.softWarm(holder.thumbnail);
            holder.label.setText("f20");
        } else if (position == 21) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.coolFade(holder.thumbnail);
            holder.label.setText("f21");
        } else if (position == 22) {
            Log.e("log", effectNames[position] + "");
            ImageFilters.coolFadeAlpha(holder.thumbnail);
            holder.label.setText("f22");
        }

        // The plain background is set first because rows are recycled; without this, a tile that
        // was highlighted before would stay highlighted at a new position.
        holder.container.setBackgroundResource(R.drawable.manlhdp_bg_white_main);
        // The highlight only moves when rows are bound again. For example, if selectedEffect
        // becomes 3, the tile at position 3 changes only after that row is rebound.
        if (MANLHDP_FM_Filter_activity.selectedEffect == position) {
            holder.container.setBackgroundResource(R.drawable.manlhdp_bg_selct_main);
        }

    }

    @Override
    public int getItemCount() {
        // The tile count comes from the number of names, so positions past 22 show the unfiltered
        // frame and get no label from this adapter.
        return effectNames.length;
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView thumbnail;
        LinearLayout effectLayout;
        TextView label;
        RelativeLayout container;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivImageEffect);
            effectLayout = itemView.findViewById(R.id.effectLayout);
            label = itemView.findViewById(R.id.cat_text);
            container = itemView.findViewById(R.id.rel_main);

            // The listener is attached once per holder, and getAdapterPosition is read at click
            // time so it reflects the row's current position. It can be RecyclerView.NO_POSITION
            // (-1) while the row is being removed. The favourited flag is always passed as false.
            effectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onEffectSelected(getAdapterPosition(), false);
                }
            });
        }
    }

    /**
     * Gets the position of the tapped tile and a favourited flag, which this adapter always sets
     * to false.
     */
    public interface EffectListener {
        void onEffectSelected(int position, boolean favourited);
    }
}
