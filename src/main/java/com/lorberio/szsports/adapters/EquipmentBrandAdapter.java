package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberio.szsports.model.jsonEntitys.base.KeyValue;

import java.util.List;

/**
 * 器材品牌下拉框：显示KeyValue的Value，选中项即KeyValue本身（提交时取其Key）。
 */
public class EquipmentBrandAdapter extends BaseAdapter {

	List<KeyValue> brandList = null;
	LayoutInflater inflater = null;

	public EquipmentBrandAdapter(Context context, List<KeyValue> brandList) {
		this.brandList = brandList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (brandList == null || brandList.size() == 0) return 0;
		return brandList.size();
	}

	@Override
	public Object getItem(int position) {
		return brandList.get(position);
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
		((TextView) convertView).setText(brandList.get(position).getValue());
		return convertView;
	}
}
