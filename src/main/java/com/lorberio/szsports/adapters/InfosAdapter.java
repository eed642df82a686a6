/*
 * Lists info items with a title and a yyyy-MM-dd date, marking each title with a read or unread
 * icon. Read status lives in a SharedPreferenceHelper opened on the "InfoReadStatus" store, keyed
 * by the item's info ID as a string, and this adapter only reads it. getView reuses recycled rows
 * through a ViewHolder tag and inflates item_info only for new rows.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.Info;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import java.util.List;

public class InfosAdapter extends BaseAdapter {

	SharedPreferenceHelper sp = null;

	List<Info> infoList = null;
	LayoutInflater inflater = null;
	Context context = null;

	public InfosAdapter(Context context, List<Info> infoList) {
		// A status is found here only if it was saved under this same store name and the info ID
		// as key.
		sp = new SharedPreferenceHelper(context, "InfoReadStatus");
		this.infoList = infoList;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return (infoList == null || infoList.size() == 0) ? 0 : infoList
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of failing when the list is null or empty; a non-empty list still
		// throws for an out-of-range position.
		return (infoList == null || infoList.size() == 0) ? null : infoList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no items, getView returns null. getCount reports 0 in that case, so the list view
		// has no rows to ask for.
		if (infoList == null || infoList.size() == 0) {
			return null;
		}

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_info, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tvDate);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TextView tvTitle = viewHolder.tvTitle;
		TextView tvDate = viewHolder.tvDate;
		TextView tvContent = viewHolder.tvContent;

		if (tvTitle != null && tvDate != null && tvContent != null) {
			// The add date goes through ConvertWcfDateToDateString with a day-only pattern, so no
			// time of day is shown.
			String date = MyAppTools.ConvertWcfDateToDateString("yyyy-MM-dd",
					infoList.get(position).getAddDate());
			tvTitle.setText(infoList.get(position).getTitle());
			tvDate.setText(date);
		}

		// read status is stored per info id
		String status = sp
				.getValue(String.valueOf(infoList.get(position).getInfoID()));
		// Only the exact, case-sensitive string "true" counts as read. A missing key, which gives
		// null, or any other value such as "True" shows the unread icon.
		if (status != null && status.equals("true")) {
			Drawable drReaded = context.getResources().getDrawable(
					R.drawable.ic_msg_readed);
			// setCompoundDrawables draws with the bounds already on the drawable, so the bounds
			// are set first to the icon's intrinsic size.
			drReaded.setBounds(0, 0, drReaded.getIntrinsicWidth(),
					drReaded.getIntrinsicHeight()); // 设置边界
			tvTitle.setCompoundDrawables(drReaded, null, null, null);
		} else {
			Drawable drUnRead = context.getResources().getDrawable(
					R.drawable.ic_msg_unread);
			drUnRead.setBounds(0, 0, drUnRead.getIntrinsicWidth(),
					drUnRead.getIntrinsicHeight()); // 设置边界
			tvTitle.setCompoundDrawables(drUnRead, null, null, null);
		}

		return convertView;
	}

	private final class ViewHolder {
		public TextView tvTitle = null;
		public TextView tvDate = null;
		public TextView tvContent = null;
	}
}
