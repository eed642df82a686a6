/*
 * Lists the receivers of a memo: each row gives the receiver's name, the read date formatted as
 * yyyy-MM-dd HH:mm, and the IsRevert and IsForward flags shown as 是 or 否. The list view sizes
 * itself with getCount and binds rows through getView. Recycled rows keep their four text views in
 * a ViewHolder tag, so item_memo_receiver is inflated only for new rows.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.MemoReceiver;
import com.lorberio.szsports.utils.common.MyAppTools;

import java.util.List;

public class MemoReceiverAdapter extends BaseAdapter {

	List<MemoReceiver> receiverList = null;
	LayoutInflater inflater = null;

	public MemoReceiverAdapter(Context context, List<MemoReceiver> receiverList) {
		this.receiverList = receiverList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives 0, so no rows are requested.
		return (receiverList == null || receiverList.size() == 0) ? 0
				: receiverList.size();
	}

	@Override
	public Object getItem(int position) {
		// This guard returns null for a null or empty list instead of throwing.
		return (receiverList == null || receiverList.size() == 0) ? null
				: receiverList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is nothing to bind when the list is null or empty; getCount is 0 then, so this
		// return should not be reached from the list view.
		if (receiverList == null || receiverList.size() == 0) {
			return null;
		}

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_memo_receiver, null);
			viewHolder.tvReceiverName = (TextView) convertView
					.findViewById(R.id.tvReceiverName);
			viewHolder.tvReadDate = (TextView) convertView
					.findViewById(R.id.tvReadDate);
			viewHolder.tvIsRevert = (TextView) convertView
					.findViewById(R.id.tvIsRevert);
			viewHolder.tvIsForward = (TextView) convertView
					.findViewById(R.id.tvIsForward);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TextView tvReceiverName = viewHolder.tvReceiverName;
		TextView tvReadDate = viewHolder.tvReadDate;
		TextView tvIsRevert = viewHolder.tvIsRevert;
		TextView tvIsForward = viewHolder.tvIsForward;

		if (tvReceiverName != null && tvReadDate != null && tvIsRevert != null
				&& tvIsForward != null) {
			// The read date is formatted down to the minute, unlike the day-only dates in the
			// other lists.
			String date = MyAppTools.ConvertWcfDateToDateString(
					"yyyy-MM-dd HH:mm", receiverList.get(position)
							.getReadDate());
			tvReceiverName.setText(receiverList.get(position)
					.getReceiverName());
			tvReadDate.setText(date);
			// Each boolean flag becomes one of two fixed Chinese words, 是 for true and 否 for
			// false, so every row shows one of those two words per column.
			tvIsRevert.setText(receiverList.get(position).isIsRevert() ? "是"
					: "否");
			tvIsForward.setText(receiverList.get(position).isIsForward() ? "是"
					: "否");
		}

		return convertView;
	}

	private final class ViewHolder {
		public TextView tvReceiverName = null;
		public TextView tvReadDate = null;
		public TextView tvIsRevert = null;
		public TextView tvIsForward = null;
	}
}
