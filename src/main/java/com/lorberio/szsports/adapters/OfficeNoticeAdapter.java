/*
 * Lists paper records, showing each record's title and number in an item_office_notice row.
 * getView inflates a row only when no recycled view is passed in. It keeps the two text views in a
 * ViewHolder tag, so rebinding a reused row skips findViewById.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.Pager;

import java.util.List;

public class OfficeNoticeAdapter extends BaseAdapter {

	List<Pager> pagerList = null;
	LayoutInflater inflater = null;

	public OfficeNoticeAdapter(Context context, List<Pager> pagerList) {
		this.pagerList = pagerList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		return (pagerList == null || pagerList.size() == 0) ? 0 : pagerList
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not check the list, so it relies on callers passing only
		// positions below getCount.
		return pagerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The layout is inflated once per new row; recycled rows read their cached views from the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_office_notice, null);
			viewHolder.tvPagerTitle = (TextView) convertView
					.findViewById(R.id.tvPaperTitle);
			viewHolder.tvPaperNumber = (TextView) convertView
					.findViewById(R.id.tvPaperNumber);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TextView tvPagerTitle = viewHolder.tvPagerTitle;
		TextView tvPaperNumber = viewHolder.tvPaperNumber;

		// Binding is skipped when either view is missing from the layout, and the row is returned
		// unchanged.
		if (tvPagerTitle != null && tvPaperNumber != null) {
			tvPagerTitle.setText(pagerList.get(position).getPaperTitle());
			tvPaperNumber.setText(pagerList.get(position).getPaperNumber());
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView tvPagerTitle = null;
		public TextView tvPaperNumber = null;
	}
}
