/*
 * Fills a list with speed exercises, with each row showing the item's title and an image loaded
 * from its GIF URL. The list view calls getCount for the total and getView per visible position.
 * New rows inflate item_fitness_info and store their views in a ViewHolder tag, while recycled
 * rows reuse that tag. The speed list is the caller's own list, kept by reference and read on
 * every bind.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.Speed;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;

import java.util.List;

import net.frakbot.imageviewex.ImageViewNext;

public class FitnessInfoSpeedAdapter extends BaseAdapter {

	List<Speed> speedList = null;
	LayoutInflater inflater = null;
	Context context = null;
	AQuery aq = null;

	public FitnessInfoSpeedAdapter(Context context, List<Speed> speedList) {
		this.speedList = speedList;
		inflater = LayoutInflater.from(context);
		this.context = context;
		aq = new AQuery(context);
		// Static settings on ImageViewNext, applied to the whole class, not just to this adapter's
		// rows. They are reapplied each time an adapter is created.
		ImageViewNext.setMaximumNumberOfThreads(100);
		ImageViewNext.setClassErrorDrawable(R.drawable.ic_small_image_empty);
	}

	@Override
	public int getCount() {
		// Null is treated like an empty list and gives a count of 0.
		return (speedList == null || speedList.size() == 0) ? 0 : speedList
				.size();
	}

	@Override
	public Object getItem(int position) {
		return speedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The view holder avoids repeated findViewById calls: lookups run once per inflated row
		// and later binds read them from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fitness_info, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.ivHeader = (ImageView) convertView
					.findViewById(R.id.ivHeader);
			viewHolder.exivHeader = (ImageViewNext) convertView
					.findViewById(R.id.exivHeader);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TextView tvTitle = viewHolder.tvTitle;
		ImageView ivHeader = viewHolder.ivHeader;
		ImageViewNext exivHeader = viewHolder.exivHeader;

		if (tvTitle != null && ivHeader != null && exivHeader != null) {
			tvTitle.setText(speedList.get(position).getTitle());

			// When the item has no GIF URL, either null or "", the placeholder is set explicitly
			// so a recycled row does not keep the old image.
			if (speedList.get(position).getGIFURL() != null
					&& !speedList.get(position).getGIFURL().equals("")) {
				String encodeUrl = speedList.get(position).getGIFURL();
				encodeUrl = MyAppCommonMethods.UrlEncode(encodeUrl);
				exivHeader.setUrl(encodeUrl);
			} else {
				exivHeader
						.setImageResource(R.drawable.ic_small_image_empty);
			}
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView tvTitle = null;
		public ImageView ivHeader = null;
		public ImageViewNext exivHeader = null;
	}
}
