/*
 * Lists the chosen booking slots under sticky headers, one header per site type. Each row is a
 * one-line summary ending in a red price, with a remove icon. Removing slides the row out for 300
 * ms, then drops that slot from the shared list, refreshes the list and asks the hosting
 * VenueSiteBookingSubmitActivity to recompute the total. The context passed in must therefore be
 * that activity. Header grouping comes from getHeaderId, and the header text comes from
 * getSiteType.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.VenueSiteBookingSubmitActivity;
import com.lorberio.szsports.datas.VenueSiteBookingInfo;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.List;

public class VenueSiteBookingInfoAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	LayoutInflater inflater=null;
	List<VenueSiteBookingInfo> venueSiteBookingInfoList=null;	
	Context context=null;
	public VenueSiteBookingInfoAdapter(Context context,List<VenueSiteBookingInfo> venueSiteBookingInfoList)
	{
		this.venueSiteBookingInfoList=venueSiteBookingInfoList;
		this.inflater=LayoutInflater.from(context);	
		this.context=context;
	}	
	@Override
	public int getCount() {
		if(venueSiteBookingInfoList!=null&&venueSiteBookingInfoList.size()>0)			
			return venueSiteBookingInfoList.size();
		else return 0;
	}

	@Override
	public Object getItem(int position) {
		return venueSiteBookingInfoList.get(position);	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null)
		{
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_venue_site_booking_info, null);
			viewHolder.tvBookingInfo=(TextView)convertView.findViewById(R.id.tvBookingInfo);
			viewHolder.ivRemove=(ImageView)convertView.findViewById(R.id.ivRemove);
			convertView.setTag(viewHolder);
			
		}
		else viewHolder=(ViewHolder)convertView.getTag();
		TextView tvBookingInfo=viewHolder.tvBookingInfo;
		ImageView ivRemove=viewHolder.ivRemove;
		if(tvBookingInfo!=null&&ivRemove!=null)
		{
			String str_date=venueSiteBookingInfoList.get(position).getScheduledDate();
			String str_ConfigHour=venueSiteBookingInfoList.get(position).getTimeConfigHour();
			String str_SiteName=venueSiteBookingInfoList.get(position).getSiteName();
			// The amount is appended after a ¥ sign in red, so an amount of 50 shows as the date,
			// hour and site name separated by spaces, then a red "¥50".
			String str_StrCoast="<span><font color=\"#FF0000\">¥"+venueSiteBookingInfoList.get(position).getAmountsReceivable()+"</span>";
			tvBookingInfo.setText(Html.fromHtml(str_date+" "+str_ConfigHour+" "+str_SiteName+" "+str_StrCoast));
			// Final copies let the delayed runnable reach this row's view.
			final View view=convertView;
			// The slot itself, not its index, is removed: a removal still pending shifts the indexes.
			final VenueSiteBookingInfo bookingInfo=venueSiteBookingInfoList.get(position);
			ivRemove.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					view.startAnimation(MyAppHelper.MyAnimationHelper.RightHideTranslateAnimation(300L));					
					// The Handler is created on the thread handling the click and posts after 300
					// ms, matching the animation length, so the list changes only after the row
					// has slid away.
					Handler handler=new Handler();
					handler.postDelayed(new Runnable() {						
						@Override
						public void run() {
							// The recycled view is set visible before the refresh reuses it for
							// whichever slot it shows next.
							view.setVisibility(View.VISIBLE);
							venueSiteBookingInfoList.remove(bookingInfo);
							// The total is recomputed after the removal, so it no longer counts
							// the removed slot; a context of any other type makes this cast throw
							// ClassCastException.
							notifyDataSetChanged();							
							((VenueSiteBookingSubmitActivity)context).BindSumCost();
						}
					}, 300);
				}
			});
		}
		return convertView;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;		
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_header2, null);
			holder.tvHeaderText= (TextView) convertView.findViewById(R.id.tvListViewHeaderText);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}		
		TextView tvHeaderText=holder.tvHeaderText;
		if(tvHeaderText!=null)
		{
			// The header shows the site type of the slot at this position.
			String headerStr=venueSiteBookingInfoList.get(position).getSiteType();
			tvHeaderText.setText(headerStr);			
		}
		return convertView;
	}	
	
	@Override
	public long getHeaderId(int position) {
		// The header id comes from the slot data, not from the site-type text, so slots sharing an
		// id share one header.
		return venueSiteBookingInfoList.get(position).getHeaderId();		
	}

	private final class ViewHolder {		
		public TextView tvBookingInfo=null;
		public ImageView ivRemove=null;
	}	
	private final class HeaderViewHolder {		
		public TextView tvHeaderText=null;
	}	
}
