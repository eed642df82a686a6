/*
 * Wraps one private SharedPreferences file, named at construction, for storing string values;
 * getValue returns null for a missing key.
 */
package com.lorberio.szsports.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
	
	Context context;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	
	public SharedPreferenceHelper(Context context, String sp_name){
		this.context = context;
		this.sp = this.context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		this.editor = this.sp.edit();
	}
	
	public void putValue(String key, String value){
		this.editor = this.sp.edit();
		this.editor.putString(key, value);
		// Each write takes a fresh editor and commits synchronously, so the change is saved before
		// the method returns.
		this.editor.commit();
	}
	
	public void removeKey(String key){
		this.editor = this.sp.edit();
		this.editor.remove(key);
		this.editor.commit();
	}
	
	public String getValue(String key){
		return this.sp.getString(key, null);
	}
	
	public void clear(){
		this.editor = this.sp.edit();
		this.editor.clear();
		this.editor.commit();
	}
}
