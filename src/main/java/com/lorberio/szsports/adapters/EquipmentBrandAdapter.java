/*
 * Feeds a spinner of equipment brands from KeyValue pairs. The closed view and each drop-down row
 * show the pair's Value in place of the item's toString, which ArrayAdapter would otherwise
 * display.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorberio.szsports.model.jsonEntitys.base.KeyValue;

import java.util.List;

/**
 * 器材品牌下拉框：显示KeyValue的Value，选中项即KeyValue本身（提交时取其Key）。
 */
public class EquipmentBrandAdapter extends ArrayAdapter<KeyValue> {

	public EquipmentBrandAdapter(Context context, List<KeyValue> brandList) {
		super(context, android.R.layout.simple_spinner_item, brandList);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because both platform spinner layouts used here are plain TextViews; the
		// text set by super is then replaced.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getValue());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).getValue());
		return view;
	}
}
