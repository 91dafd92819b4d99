/*
 * Supplies effect preview rows to an AdapterView, each showing the image and name from the
 * EffectItem at its position. The selected row gets a highlighted background with white text,
 * while every other row gets a white background with black text. Before the preview bitmap is set,
 * the row's ImageView is handed to the EffectFilters preset matching its position.
 * setSelectedPosition only stores the index, which takes effect when rows are next bound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import model.EffectItem;
import effects.EffectFilters;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter {

    Context context;
    /**
     * Each EffectItem supplies a drawable id and a label; the list order decides which preset a
     * row gets.
     */
    ArrayList<EffectItem> effects;

    private LayoutInflater inflater;

    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int selectedPosition;

    public EffectAdapter(Context context, ArrayList<EffectItem> effects) {
        super();
        this.context = context;
        this.effects = effects;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public Object getItem(int position) {

        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.manlhdp_dc_list_item_effect, null);
        }
        // Views are looked up on every bind because this adapter keeps no holder in the row's tag.
        RelativeLayout container = convertView.findViewById(R.id.ll_main);
        ImageView effectImg = convertView.findViewById(R.id.effect_img);
        TextView effectName = convertView.findViewById(R.id.effect_name);

        int imgId = effects.get(position).getImageId();
        String name = effects.get(position).getName();

        // Background and text color are set in both branches so a recycled row never shows another
        // row's selection state.
        if (position == selectedPosition) {
            container.setBackgroundResource(R.drawable.manlhdp_bg_selct_main);
            effectName.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            container.setBackgroundResource(R.drawable.manlhdp_bg_white_main);
            effectName.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Each list position shows its own effect preset on the preview
        if (position == 0) {
            EffectFilters.applyFirstEffect(effectImg);
        }
        if (position == 1) {
            EffectFilters.applySecondEffect(effectImg);
        }
        if (position == 2) {
            EffectFilters.applyThirdEffect(effectImg);
        }
        if (position == 3) {
            EffectFilters.applyFourthEffect(effectImg);
        }
        if (position == 4) {
            EffectFilters.applyFifthEffect(effectImg);
        }
        if (position == 5) {
            EffectFilters.applySixthEffect(effectImg);
        }
        if (position == 6) {
            EffectFilters.applySeventhEffect(effectImg);
        }
        if (position == 7) {
            EffectFilters.applyEighthEffect(effectImg);
        }
        if (position == 8) {
            EffectFilters.applyNinthEffect(effectImg);
        }
        if (position == 9) {
            EffectFilters.applyTenthEffect(effectImg);
        }
        if (position == 10) {
            EffectFilters.applyEleventhEffect(effectImg);
        }
        if (position == 11) {
            EffectFilters.applyTwelfthEffect(effectImg);
        }
        if (position == 12) {
            EffectFilters.applyThirteenthEffect(effectImg);
        }
        if (position == 13) {
            EffectFilters.applyFourteenthEffect(effectImg);
        }
        if (position == 14) {
            EffectFilters.applyFifteenthEffect(effectImg);
        }
        if (position == 15) {
            EffectFilters.applySixteenthEffect(effectImg);
        }
        if (position == 16) {
            EffectFilters.applySeventeenthEffect(effectImg);
        }
        if (position == 17) {
            EffectFilters.applyEighteenthEffect(effectImg);
        }
        if (position == 18) {
            // Only positions 0 to 18 have a preset; a row at position 19 or later skips them all,
            // and each index matches at most one of these checks.
            EffectFilters.applyNineteenthEffect(effectImg);
        }

        // The resource is decoded into a new full bitmap on every bind, after the preset has been
        // applied to the view.
        effectImg.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), imgId));
        effectName.setText(name);
        return convertView;
    }
}
