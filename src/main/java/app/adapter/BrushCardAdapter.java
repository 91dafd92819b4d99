/*
 * Supplies brush thumbnail cells to an AdapterView. Each cell is a sixth of the screen wide and
 * shows the drawable at its position through Glide. A cell gets a distinct card background when
 * its position equals the stored selection, which setSelectedPosition only records for the next
 * bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BrushCardAdapter extends BaseAdapter {

	Context context;
	/**
	 * Drawable resource ids; their count is the cell count.
	 */
	ArrayList<Integer> thumbIds;

	private LayoutInflater inflater;

	/**
	 * Defaults to 0, so the first cell is highlighted until another index is set.
	 */
	private int selectedPosition;
	private LinearLayout container;
	RelativeLayout card;
	ImageView thumb;
	private int width;

	public BrushCardAdapter(Context context,
			ArrayList<Integer> thumbIds) {
		super();
		this.context = context;
		this.thumbIds = thumbIds;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
	}

	@Override
	public int getCount() {
		return thumbIds.size();
	}

	@Override
	public Object getItem(int position) {

		return thumbIds.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.manlhdp_dc_list_item_brushstyle, null);
		}
		// Reread on every bind; a 1080 px wide screen gives 180 px cells that fill the parent's
		// height.
		width = context.getResources().getDisplayMetrics().widthPixels;
		convertView.setLayoutParams(new AbsListView.LayoutParams(width / 6,
				AbsListView.LayoutParams.MATCH_PARENT));
		convertView.setPadding(15, 15, 15, 15);

		container = convertView.findViewById(R.id.ll_main);
		thumb = convertView
				.findViewById(R.id.img_editing);
		card = convertView
				.findViewById(R.id.card_color);

		int thumbId = thumbIds.get(position);

		Glide.with(context).load(thumbId).into(thumb);

		// Both branches set a background, so a recycled view never keeps another row's highlight.
		if (position == selectedPosition) {
			card.setBackgroundResource(R.drawable.manlhdp_rect_shape_2);
		} else {
			card.setBackgroundResource(R.drawable.manlhdp_styerl_bg);
		}
		System.gc();
		return convertView;
	}
}
