/*
 * Lists memos with a topic and a yyyy-MM-dd date, and supports a selection mode with a check box
 * on each row. Selection lives in the public tags array, one boolean per memo indexed by position.
 * isOperationMode decides whether the check boxes slide in and show or slide out and hide. Both
 * fields are public, so outside code can switch the mode and read the selection. InitSelectStatus
 * resets both, and it has to run again when the list size changes, because tags is sized once from
 * the list.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.Memo;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.List;

public class MemosAdapter extends BaseAdapter {

	List<Memo> memoList = null;
	LayoutInflater inflater = null;

	/**
	 * tags stays null when the list was null or empty at reset time; otherwise tags[i] holds the
	 * checked state for memo i.
	 */
	public boolean[] tags = null;
	public boolean isOperationMode = false;

	public MemosAdapter(Context context, List<Memo> memoList) {
		this.memoList = memoList;
		inflater = LayoutInflater.from(context);
		// Running the reset in the constructor starts every adapter with nothing selected and
		// operation mode off.
		InitSelectStatus();
	}

	@Override
	public int getCount() {
		return (memoList == null || memoList.size() == 0) ? 0 : memoList
				.size();
	}

	@Override
	public Object getItem(int position) {
		return (memoList == null || memoList.size() == 0) ? null : memoList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (memoList == null || memoList.size() == 0) {
			return view;
		}

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_memo, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tvDate);
			viewHolder.cbIsSelected = (CheckBox) convertView
					.findViewById(R.id.cbIsSelected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TextView tvTitle = viewHolder.tvTitle;
		TextView tvDate = viewHolder.tvDate;
		final CheckBox cbIsSelected = viewHolder.cbIsSelected;

		if (tvTitle != null && tvDate != null) {
			String date = MyAppTools.ConvertWcfDateToDateString("yyyy-MM-dd",
					memoList.get(position).getAddDate());
			tvTitle.setText(memoList.get(position).getTopic());
			tvDate.setText(date);
		}

		// The listener is replaced on every bind, capturing this row's position. This keeps a
		// recycled check box from writing into the slot of the item it showed before.
		cbIsSelected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						tags[position] = isChecked;
					}
				});
		// Outside operation mode the box slides out on every bind and is hidden 450 ms later. The
		// check state is left alone, so the values in tags survive leaving the mode.
		if (isOperationMode == false) {
			cbIsSelected.startAnimation(MyAppHelper.MyAnimationHelper
					.RightHideTranslateAnimation());
			// hide the check box once the slide-out animation has finished, unless operation mode
			// has shown it meanwhile
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isOperationMode == false)
						cbIsSelected.setVisibility(View.GONE);
				}
			}, 450);
		} else {
			cbIsSelected.startAnimation(MyAppHelper.MyAnimationHelper
					.RightShowTranslateAnimation());
			cbIsSelected.setVisibility(View.VISIBLE);
			// Restoring the checked state happens after the new listener is attached. If the value
			// changes, the listener writes the same value back into tags[position].
			cbIsSelected.setChecked(tags[position]);
		}

		return convertView;
	}

	/**
	 * Turns operation mode off and reallocates tags to the list size with every entry false; for a
	 * list of 3 memos, tags becomes {false, false, false}. A null or empty list leaves the old
	 * tags array in place.
	 */
	public void InitSelectStatus() {
		isOperationMode = false;
		if (memoList != null && memoList.size() > 0) {
			tags = new boolean[memoList.size()];
			for (int i = 0; i < memoList.size(); i++) {
				tags[i] = false;
			}
		}
	}

	private final class ViewHolder {
		public TextView tvTitle = null;
		public TextView tvDate = null;
		public CheckBox cbIsSelected = null;
	}
}
