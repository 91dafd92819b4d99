/*
 * Supplies brush thumbnail cells from a second item layout to an AdapterView. Each cell is a sixth
 * of the screen wide and shows the drawable at its position through Glide. Only the selected
 * position gets an outlined container.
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

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BrushThumbAdapter extends BaseAdapter {

	Context context;
	/**
	 * Drawable resource ids; getItem returns the boxed id and getItemId just the position.
	 */
	ArrayList<Integer> thumbIds;

	private LayoutInflater inflater;

	private int selectedPosition;
	private LinearLayout container;
	ImageView thumb;
	private int width;

	public BrushThumbAdapter(Context context,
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
					R.layout.manlhdp_dc_list_item_brushstyle_1, null);
		}
		// Computed per bind from the current screen width, so a 1440 px screen yields 240 px
		// cells.
		width = context.getResources().getDisplayMetrics().widthPixels;
		convertView.setLayoutParams(new AbsListView.LayoutParams(width / 6,
				AbsListView.LayoutParams.MATCH_PARENT));

		container = convertView.findViewById(R.id.ll_main);
		thumb = convertView
				.findViewById(R.id.img_editing);
		int thumbId = thumbIds.get(position);
		Glide.with(context).load(thumbId).into(thumb);

		// Cell state comes only from selectedPosition; with its default of 0 the first cell is
		// outlined, and the else branch clears the background a recycled view carried over.
		if (position == selectedPosition) {

			container
					.setBackgroundResource(R.drawable.manlhdp_rect_shape);

		} else {

			container
					.setBackgroundResource(0);

		}

		System.gc();

		return convertView;
	}
}
