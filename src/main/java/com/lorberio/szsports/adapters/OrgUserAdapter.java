/*
 * Backs a sticky-header list of users in which each row shows a user name and a checkbox, and the
 * header over each group shows the user's organization unit name. The constructor works out once,
 * by row position, which users already appear in the given selection bundle. It stores that in
 * checkStatusList, which getView reads each time it binds a row. Header ids come from the unit id,
 * so adjacent rows with equal ids share one header.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.lorberio.szsports.R;
import com.lorberio.szsports.datas.SUser;
import com.lorberio.szsports.datas.UserBundle;
import com.lorberio.szsports.model.jsonEntitys.User;

import java.util.List;

public class OrgUserAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	LayoutInflater inflater = null;
	
	List<User> userList = null;
	UserBundle selectedUsers = null;
	/**
	 * Maps each row position to its checked state. It is built only when userList has entries, and
	 * it is public so callers can read or change the marks that the next bind will show.
	 */
	public SparseBooleanArray checkStatusList;
	
	
    public OrgUserAdapter(Context context, List<User> userList,UserBundle selectedUsers){
    	this.userList = userList;
    	this.selectedUsers = selectedUsers;
    	inflater = LayoutInflater.from(context);
    	
    	// With an empty or null list the map stays null, but getView returns before reading it.
    	if(this.userList != null && this.userList.size() > 0){
    		checkStatusList = new SparseBooleanArray();
        	for(int i=0;i<userList.size();i++){
        		// With no selected users at all, every row starts unchecked.
        		if(selectedUsers == null || selectedUsers.getUserList() == null || selectedUsers.getUserList().size() <= 0){
        			checkStatusList.put(i, false);
        			continue;
        		}
        		boolean msg = false;
        		// Compares ids as strings, so a User whose numeric id is 42 matches an SUser whose
        		// id is "42". The inner loop keeps scanning after a match, so duplicate entries in
        		// the bundle give the same result.
        		for(SUser user : selectedUsers.getUserList()){
        			if(user.getUserId().equals(String.valueOf(userList.get(i).getUserID()))){
        				msg = true;
        			}
        		}
        		if(msg) checkStatusList.put(i, true);
        		else checkStatusList.put(i, false);
        	}
    	}
    }
	@Override
	public int getCount() {
		if(userList == null || userList.size() <= 0) return 0;
		
		return userList.size();
	}
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if(userList == null || userList.size() == 0) return null ;
		
		HeaderViewHolder holder = null;
		
		// Inflates and caches the header views only for a fresh view; a recycled view brings its
		// holder back through its tag.
		if(convertView == null){
			holder = new HeaderViewHolder();
			
			convertView = inflater.inflate(R.layout.item_listview_header, null);
			holder.tvHeaderText = (TextView)convertView.findViewById(R.id.tvListViewHeaderText);
			
			convertView.setTag(holder);
		}
		else{
			holder = (HeaderViewHolder)convertView.getTag();
		}
		
		if(holder.tvHeaderText != null){
			String headerStr = userList.get(position).getOUName();
			holder.tvHeaderText.setText(headerStr);
		}
		
		return convertView;
	}
	@Override
	public long getHeaderId(int position) {
		// Returns -1 for an empty list; otherwise every row in the same unit gets the same id and
		// so the same header.
		if(userList == null || userList.size() == 0) return -1;
		return userList.get(position).getOUID();
	}
	@Override
	public Object getItem(int position) {
		if(userList == null || userList.size() <= 0) return null;
		
		return userList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(userList == null || userList.size() <= 0) return null;
		
		ViewHolder holder = null;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_user_selector, null);
			
			holder.tvUserName = (TextView)convertView.findViewById(R.id.tvUserName);
			holder.cbIsCheck = (CheckBox)convertView.findViewById(R.id.cbIsCheck);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.tvUserName.setText(userList.get(position).getUserName());
		
		// Takes the state from checkStatusList rather than from selectedUsers, so changes made
		// through the map appear here.
		holder.cbIsCheck.setChecked(checkStatusList.get(position));
		

		return convertView;
	}
	
	private final class ViewHolder{
		public TextView tvUserName = null;
		public CheckBox cbIsCheck = null;
	}
	
	private final class HeaderViewHolder{
		public TextView tvHeaderText = null;
	}

}
