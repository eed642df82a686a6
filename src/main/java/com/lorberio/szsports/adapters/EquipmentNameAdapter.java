/*
 * Feeds a spinner of equipment names straight from a string list, using the platform's spinner and
 * drop-down row layouts.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 器材名称下拉框：每项是一个名称字符串，选中项即该字符串。
 */
public class EquipmentNameAdapter extends ArrayAdapter<String> {

	public EquipmentNameAdapter(Context context, List<String> nameList) {
		super(context, android.R.layout.simple_spinner_item, nameList);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
