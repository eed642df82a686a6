/*
 * Feeds a plain list with one row per schedule entry, showing its topic, its time span and its
 * address. Rows reuse recycled views through a holder stored in each view's tag, so the three
 * TextViews are looked up only once per inflated view.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.model.entitys.ScheduleEntity;

import java.util.List;

public class SchedulesAdapter extends BaseAdapter {

	List<ScheduleEntity> entList = null;
	private LayoutInflater inflater;
	
	public SchedulesAdapter(List<ScheduleEntity> entList,Context context){
		this.entList = entList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give a count of zero, so getItem and getView are
		// never asked for a row.
		if(entList == null || entList.size() == 0) return 0;
		return entList.size();
	}

	@Override
	public Object getItem(int position) {
		if(entList == null || entList.size() == 0) return null;
		return entList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(entList == null || entList.size() == 0) return null;
		
		ScheduleViewHolder holder = null;
		
		// Inflation and the findViewById lookups happen only when no recycled view is supplied.
		if(convertView == null){
			holder = new ScheduleViewHolder();
			
			convertView = inflater.inflate(R.layout.item_schedule, null);
			holder.tvSubject =(TextView)convertView.findViewById(R.id.tvSubject);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			holder.tvAddress = (TextView)convertView.findViewById(R.id.tvAddress);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ScheduleViewHolder)convertView.getTag();
		}
		
		holder.tvSubject.setText(entList.get(position).getTopic());
		// Joins the start and end times with a fixed separator and uses each value's string form
		// as it is, so a null time shows up in the text as "null".
		String time = entList.get(position).getScheduleStartTime() + " 至 " + entList.get(position).getScheduleEndTime();
		holder.tvTime.setText(time);
		holder.tvAddress.setText(entList.get(position).getAddress());
		
		return convertView;
	}
	
	private final class ScheduleViewHolder{
		public TextView tvSubject = null;
		public TextView tvTime = null;
		public TextView tvAddress = null;
	}

}
