/*
 * Supplies frame thumbnails to an AdapterView, caching each row's views in a FrameHolder stored as
 * the view's tag so recycled rows skip the lookups. Each bind decodes the frame drawable for its
 * position and picks a selected or unselected background from the stored selection.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import model.FrameItem;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {

    Context context;
    ArrayList<FrameItem> frames;

    private LayoutInflater inflater;

    /**
     * Defaults to 0, so the first frame starts selected; setSelectedPosition only records the
     * index.
     */
    private int selectedPosition;

    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        super();
        this.context = context;
        this.frames = frames;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {

        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FrameHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the layout params from
            // the item layout's root without adding the row to the list itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.manlhdp_dc_list_item_frames, parent, false);
            holder = new FrameHolder();
            holder.container = convertView.findViewById(R.id.ll_Main);
            holder.image = convertView.findViewById(R.id.iv_Frame);

            convertView.setTag(holder);
        } else {
            // A recycled view from this adapter carries the holder set when it was inflated.
            holder = (FrameHolder) convertView.getTag();
        }

        int frameId = frames.get(position).getFrameId();
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), frameId);
        holder.image.setImageBitmap(bmp);

        // Both backgrounds are set explicitly so a reused row never keeps the previous position's
        // selection.
        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.manlhdp_frame_selct_bg);
        } else {
            holder.container.setBackgroundResource(R.drawable.manlhdp_frame_unselct_bg);
        }

        return convertView;
    }

    static class FrameHolder {
        LinearLayout container;
        ImageView image;
    }
}
