/*
 * Supplies round color swatches to an AdapterView. Each row tints its image with a fixed color
 * resource chosen by position and draws a border whose color marks the stored selection. The list
 * passed in sets the row count and what getItem returns, but getView never reads its values; the
 * tint comes from the position alone. setSelectedPosition only records the index for the next
 * bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ColorSwatchAdapter extends BaseAdapter {

    Context context;
    /**
     * Only its size and getItem use these values; the colors shown come from the b_color resources
     * matched to position.
     */
    ArrayList<Integer> colors;

    private LayoutInflater inflater;

    /**
     * Defaults to 0, so the first swatch carries the selected border until another index is set.
     */
    private int selectedPosition;
    private LinearLayout container;
    RoundedImageView swatch;

    public ColorSwatchAdapter(Context context,
            ArrayList<Integer> colors) {
        super();
        this.context = context;
        this.colors = colors;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {

        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.manlhdp_dc_list_item_brushcolor, null);
        }
        container = convertView.findViewById(R.id.ll_main);
        swatch = convertView.findViewById(R.id.img_editing);
        // Selected and unselected rows differ only in border color, select versus trans; the
        // border color is set on every bind, so a recycled swatch drops its earlier state.
        swatch.setBorderColor(position == selectedPosition ?
                context.getResources().getColor(R.color.select) : context.getResources().getColor(R.color.trans));

        // Positions 0 to 14 map to b_color_1 through b_color_15, for example position 4 uses
        // b_color_5; a position of 15 or more sets no filter here.
        if (position == 0) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_1));
        } else if (position == 1) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_2));
        } else if (position == 2) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_3));
        } else if (position == 3) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_4));
        } else if (position == 4) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_5));
        } else if (position == 5) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_6));
        } else if (position == 6) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_7));
        } else if (position == 7) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_8));
        } else if (position == 8) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_9));
        } else if (position == 9) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_10));
        } else if (position == 10) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_11));
        } else if (position == 11) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_12));
        } else if (position == 12) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_13));
        } else if (position == 13) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_14));
        } else if (position == 14) {
            swatch.setColorFilter(context.getResources().getColor(R.color.b_color_15));
        }

        System.gc();
        return convertView;
    }
}
