/*
 * Shows a list of image URLs as picture rows loaded through AQuery. Tapping any picture opens a
 * full-screen viewer with every URL and the tapped index. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.lorberio.szsports.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.ImagesViewer2Activity;

import java.util.List;

public class VenuePicturesAdapter extends BaseAdapter {
	LayoutInflater inflater=null;		
	AQuery aq=null;
	Activity activity=null;
	List<String> imageUrlList;
	public VenuePicturesAdapter(Activity activity,List<String> imageUrlList)
	{
		this.imageUrlList=imageUrlList;		
		this.activity=activity;
		inflater=LayoutInflater.from(activity);		
		aq=new AQuery(activity);
	}
	@Override
	public int getCount() {
		if(imageUrlList==null||imageUrlList.size()<=0)
			return 0;
		else return imageUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the URL; code that needs the URL has to read
		// imageUrlList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_venue_picture, null);
			viewHolder=new ViewHolder();
			viewHolder.ivVenuePicture=(ImageView)convertView.findViewById(R.id.ivVenuePicture);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder)convertView.getTag();	
		}	
		ImageView ivVenuePicture=viewHolder.ivVenuePicture;
		if(ivVenuePicture!=null)
		{
			AQuery aq2=aq.recycle(convertView);
			// Non-empty URLs load with memory and file caching, target width 100 and
			// ic_big_image_empty as fallback; a null or empty URL shows that placeholder at once.
			if(imageUrlList.get(position)!=null&&!imageUrlList.get(position).equals(""))
				aq2.id(ivVenuePicture).image(imageUrlList.get(position),true,true,100, R.drawable.ic_big_image_empty);
			else aq2.id(ivVenuePicture).image(R.drawable.ic_big_image_empty);
			ivVenuePicture.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if(imageUrlList!=null&&imageUrlList.size()>0)
					{
						// The list is copied into an array when the click happens, because the
						// viewer receives a String array. With three URLs and row 1 tapped, the
						// viewer gets all three under "PhotoUrls" and 1 under "CurrentPhoto".
						String[] ImageUrlStrings=new String[imageUrlList.size()];
						for(int i=0;i<imageUrlList.size();i++)
						{
							ImageUrlStrings[i]=imageUrlList.get(i);
						}
						Intent intent=new Intent(activity,ImagesViewer2Activity.class);				
						intent.putExtra("PhotoUrls", ImageUrlStrings);	
						intent.putExtra("CurrentPhoto", position);
						activity.startActivity(intent);
						activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);								       			        
					}
				}
			});
		}
		return convertView;
	}
	public final class ViewHolder {
		ImageView ivVenuePicture=null;		
	}
}
