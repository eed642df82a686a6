package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 器材名称下拉框：每项是一个名称字符串，选中项即该字符串。
 */
public class EquipmentNameAdapter extends BaseAdapter {

	List<String> nameList = null;
	LayoutInflater inflater = null;

	public EquipmentNameAdapter(Context context, List<String> nameList) {
		this.nameList = nameList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (nameList == null || nameList.size() == 0) return 0;
		return nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return BindView(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return BindView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	View BindView(int position, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		((TextView) convertView).setText(nameList.get(position));
		return convertView;
	}
}
