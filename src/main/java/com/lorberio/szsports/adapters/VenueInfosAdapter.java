/*
 * Binds a list of venue bundles to rows that show a two-colour name line, a presale-days line and
 * a logo loaded through AQuery, and wires each row's details and booking buttons. Details opens
 * the venue details screen with the row's venue info. Booking reads the login user and
 * single-person record from MyApplication and goes one of three ways: to login through the static
 * VenueBookingFragment.self, to a registration prompt, or to the site-booking screen with the
 * whole bundle. Rows are recycled through a ViewHolder kept in each view's tag. ShowMakeSureDialog
 * and ToggleDialog share the dialog field.
 */
package com.lorberio.szsports.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.LoginActivity;
import com.lorberio.szsports.activitys.VenueInfoDetailsActivity;
import com.lorberio.szsports.activitys.VenueSiteBookingActivity;
import com.lorberio.szsports.datas.VenueInfoBundle;
import com.lorberio.szsports.framents.VenueBookingFragment;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.List;

public class VenueInfosAdapter extends BaseAdapter {
	List<VenueInfoBundle> venueInfoBundleList=null;	
	LayoutInflater inflater=null;	
	Activity activity=null;
	AQuery aq=null;	
	/**
	 * Holds the most recent registration prompt; each ShowMakeSureDialog call replaces it, and
	 * ToggleDialog acts on whichever dialog is stored here.
	 */
	AlertDialog dialog=null;	
	public VenueInfosAdapter(Activity activity,List<VenueInfoBundle> venueInfoBundleList)
	{	
		this.venueInfoBundleList=venueInfoBundleList;		
		this.inflater=LayoutInflater.from(activity);			
		this.activity=activity;
		this.aq=new AQuery(activity);		
	}
	@Override
	public int getCount() {
		// A null or empty list both give zero rows, so getView and getItem are not asked for any
		// position then.
		if(venueInfoBundleList==null||venueInfoBundleList.size()==0)
			return 0;
		else 
		return venueInfoBundleList.size();
	}

	@Override
	public Object getItem(int position) {
		return venueInfoBundleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		ViewHolder viewHolder = null;		
		if (convertView == null) 		
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_venue_info,null);
			viewHolder.ivHeader=(ImageView)convertView.findViewById(R.id.ivHeader);
			viewHolder.tvVenueName=(TextView)convertView.findViewById(R.id.tvVenueName);
			viewHolder.tvScheduleDays=(TextView)convertView.findViewById(R.id.tvScheduleDays);			
			viewHolder.tvDetails=(TextView)convertView.findViewById(R.id.tvDetails);
			viewHolder.tvBooking=(TextView)convertView.findViewById(R.id.tvBooking);		
			// The holder is built once per inflated row, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} 
		else 
		{						
			viewHolder = (ViewHolder) convertView.getTag();			
		}				
		TextView tvVenueName=viewHolder.tvVenueName;
		TextView tvScheduleDays=viewHolder.tvScheduleDays;
		TextView tvDetails=viewHolder.tvDetails;
		TextView tvBooking=viewHolder.tvBooking;
		ImageView ivHeader=viewHolder.ivHeader;
		// If the layout lacks any of these five views, the row is returned unbound and without
		// click listeners.
		if(tvVenueName!=null&&tvScheduleDays!=null&&tvDetails!=null&&tvBooking!=null&&ivHeader!=null)
		{		    
		    // Without venue info, the name and days are cleared and the logo shows the placeholder,
		    // so a reused row keeps nothing of the venue it showed before.
		    if(this.venueInfoBundleList.get(position).getVenueInfo()!=null)
		    {
		    	// The label and the value get separate font colours, and Html.fromHtml turns the
		    	// markup into styled text; the day count goes through String.valueOf first.
		    	String str_VenueName="<span><font color=\"#F88378\">场馆名称：</span>"+
		    			"<span><font color=\"#ADADAD\">"+venueInfoBundleList.get(position).getVenueInfo().getVenueName()+"</span>";
		    	String str_ScheduleDays="<span><font color=\"#F88378\">预售天数：</span>"+
		    			"<span><font color=\"#ADADAD\">"+String.valueOf(venueInfoBundleList.get(position).getVenueInfo().getScheduleDays())+"</span>";		    
		    	tvVenueName.setText(Html.fromHtml(str_VenueName));		    
		    	tvScheduleDays.setText(Html.fromHtml(str_ScheduleDays));	
		    	
		    	// recycle points the shared AQuery at this row's view, so the image call below
		    	// targets views inside the current row.
		    	AQuery aq2=aq.recycle(convertView);	
		    	// A non-empty URL loads with memory and file caching, target width 80, and
		    	// ic_small_image_empty both as fallback and as the decoded preset shown while
		    	// loading, then fades in; a null or empty URL shows the placeholder directly.
		    	if(venueInfoBundleList.get(position).getVenueInfo().getLOGOUrl()!=null&&!venueInfoBundleList.get(position).getVenueInfo().getLOGOUrl().equals(""))
		    		aq2.id(viewHolder.ivHeader).image(venueInfoBundleList.get(position).getVenueInfo().getLOGOUrl(),true, true,80, R.drawable.ic_small_image_empty, BitmapFactory.decodeResource(activity.getResources(),R.drawable.ic_small_image_empty), AQuery.FADE_IN);
		    	else aq2.id(viewHolder.ivHeader).image(R.drawable.ic_small_image_empty);
		    }		   
		    else
		    {
		    	tvVenueName.setText("");
		    	tvScheduleDays.setText("");
		    	aq.recycle(convertView).id(viewHolder.ivHeader).image(R.drawable.ic_small_image_empty);
		    }
		    // Listeners are set again on every bind, so a recycled row's clicks use the position
		    // captured in this call, not the one it was first built for.
		    tvDetails.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Venue info is checked when the click happens, not when the row was bound.
					if(venueInfoBundleList.get(position).getVenueInfo()!=null)
					{
						Intent intent=new Intent(activity,VenueInfoDetailsActivity.class);
						// The venue info goes in the "data" extra, so its type has to be one that
						// putExtra accepts, such as Serializable or Parcelable.
						intent.putExtra("data", venueInfoBundleList.get(position).getVenueInfo());
						activity.startActivity(intent);
						activity.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					}
					else MyAppHelper.ToastHelper.AlertToastShort(activity, "无场馆信息");
				}
			});
		    // Booking depends on two values: user (getLoginUser) and single-person record. No user
		    // starts login, a user without the record gets the register dialog, and both together
		    // allow booking.
		    tvBooking.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(MyApplication.getInstance().getLoginUser()==null)//用户未登录系统,跳登录				    
					{						
						// The selected position is stored on the fragment before login starts,
						// because the login result returns to the fragment and not to this
						// adapter.
						VenueBookingFragment.self.setCurrentDataPosition(position);//保存当前选中场馆
						Intent intent=new Intent(activity,LoginActivity.class);	
						// Started through the fragment, so the result with
						// request_code_login_venue_booking arrives in the fragment's
						// onActivityResult.
						VenueBookingFragment.self.startActivityForResult(intent, VenueBookingFragment.request_code_login_venue_booking);
						activity.overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
					}					
					else if(MyApplication.getInstance().getLoginUser()!=null&&MyApplication.getInstance().getSinglePerson()==null)//用户登陆系统,未注册为外部用户,不允许预约
					{
						ShowMakeSureDialog();						
					}
					else if(MyApplication.getInstance().getLoginUser()!=null&&MyApplication.getInstance().getSinglePerson()!=null)//用户登陆系统,注册为外部用户,可以预约
					{
						// Booking needs a non-null bundle with at least one site and at least one
						// time config; a bundle with sites but an empty time-config list still
						// ends in the toast.
						if(venueInfoBundleList.get(position)!=null&&venueInfoBundleList.get(position).getVenueSiteInfoList()!=null&&venueInfoBundleList.get(position).getVenueSiteInfoList().size()>0&&venueInfoBundleList.get(position).getVenueTimeConfigList()!=null&&venueInfoBundleList.get(position).getVenueTimeConfigList().size()>0)
						{
							Intent intent=new Intent(activity,VenueSiteBookingActivity.class);		
							// The whole bundle is passed, site and time-config lists included, not
							// just the venue info.
							intent.putExtra("data", venueInfoBundleList.get(position)); 			
							activity.startActivity(intent);
							activity.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
						}
						else
						{
							MyAppHelper.ToastHelper.AlertToastShort(activity, "无场地信息，无法预约");
						}
					}					
				}
			});
		}		
		return convertView;
	}		
	private final class ViewHolder {		
		public ImageView ivHeader=null;	
		public TextView tvVenueName=null;
		public TextView tvScheduleDays=null;		
		public TextView tvDetails=null;
		public TextView tvBooking=null;								
	}	
	/**
	 * Flips the stored dialog between shown and dismissed, and does nothing before the first
	 * ShowMakeSureDialog call.
	 */
	void ToggleDialog()
	{
		if(dialog!=null)
		{
			if(dialog.isShowing())
				dialog.dismiss();
			else
				dialog.show();
		}
	}
	void ShowMakeSureDialog()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		dialog=builder.create();
		// The dialog is shown before setContentView, so the custom layout replaces the content set
		// up when the dialog is first shown, and the findViewById calls below search that layout.
		ToggleDialog();	
		dialog.setContentView(R.layout.view_dialog);
		TextView tvDialogTitle=(TextView)dialog.findViewById(R.id.tvDialogTitle);
		if(tvDialogTitle!=null)
			tvDialogTitle.setText("提示");
		TextView tvDialogMsg=(TextView)dialog.findViewById(R.id.tvDialogMsg);
		if(tvDialogMsg!=null)
			tvDialogMsg.setText("当前用户未注册成为外部用户,是否注册？");
		TextView tvSure=(TextView)dialog.findViewById(R.id.tvSure);
		if(tvSure!=null)
			tvSure.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The prompt is dismissed first, then the registration page opens in whichever
					// app handles ACTION_VIEW for this URI.
					ToggleDialog();
					Uri uri = Uri.parse("http://www.venue-portal.example/Venue/SinglePerson/SinglePersonRegister/?type=1");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(intent);
				}
			});
		TextView tvCancel=(TextView)dialog.findViewById(R.id.tvCancel);
		if(tvCancel!=null)
			tvCancel.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Cancel only dismisses; the user stays logged in without a single-person
					// record, so the next booking tap shows the prompt again.
					ToggleDialog();	
				}
			});
	}
}
