/*
 * Binds a list of WebInfo items to rows showing title, summary and a thumbnail. Row views are
 * recycled with a ViewHolder kept in the tag. One AQuery created from the context is rebound to
 * each row through recycle before the row's thumbnail is loaded asynchronously. Items without an
 * image address get the small empty-image drawable instead.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;

import java.util.List;

public class WebInfosAdapter  extends BaseAdapter{

	List<WebInfo> webInfoList=null;
	LayoutInflater inflater=null;
	Context context=null;
	 /**
	  * Shared by all rows; getView points it at the row being filled through recycle.
	  */
	 AQuery aq = null; 
	public WebInfosAdapter(Context context,List<WebInfo> webInfoList){
		this.webInfoList=webInfoList;
		this.inflater=LayoutInflater.from(context);
		this.context=context;
		aq= new AQuery(context);
	}
	@Override
	public int getCount() {
		if(webInfoList!=null&&webInfoList.size()!=0){
			return webInfoList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		
		// A null or empty list gives null instead of an index error.
		if(webInfoList==null||webInfoList.size()==0){
			return null;
					}
		else{
			return webInfoList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount is 0 in this case, so a list view has no positions to request here.
		if(webInfoList==null||webInfoList.size()==0)
		{
			return null;
		}
		ViewHolder holder=null;
        if(convertView==null)
        {
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_web_info, null);
            holder.tvTitle=(TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvSummary=(TextView) convertView.findViewById(R.id.tvSummary);
            holder.ivHeader=(ImageView) convertView.findViewById(R.id.ivHeader);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder) convertView.getTag();
        }
        TextView tvTitle=holder.tvTitle;
        TextView tvSummary=holder.tvSummary;
        ImageView ivHeader=holder.ivHeader;
        if(tvTitle!=null&&tvSummary!=null&&ivHeader!=null)
        {
        	tvTitle.setText(webInfoList.get(position).getTitle());
        	tvSummary.setText(webInfoList.get(position).getInfoIntroduce());
        	 // recycle rebinds the shared AQuery to this row, so the id lookup below finds this
        	 // row's ImageView.
        	 AQuery ag= aq.recycle(convertView);
			// Null and empty addresses both take the static image; otherwise the image loads
			// asynchronously with memory and file caching, scaled to width 80, using the empty
			// drawable as fallback and preset bitmap, with a fade-in.
			if (webInfoList.get(position).getHeaderImageUrl() != null
					&& !webInfoList.get(position).getHeaderImageUrl()
							.equals("")) {
			
				// 异步加载图片
			
				ag.id(holder.ivHeader)
				.image(webInfoList.get(position).getHeaderImageUrl(),true, true, 
						80,
						R.drawable.ic_small_image_empty,
						BitmapFactory.decodeResource(context.getResources(),
								R.drawable.ic_small_image_empty), AQuery.FADE_IN);
			} else {
				// Set explicitly so a recycled row does not keep the thumbnail of the item it
				// showed before.
				ag.id(holder.ivHeader).image(
						R.drawable.ic_small_image_empty);
			}
        }
        return convertView;
	}
	
	 private final class ViewHolder
	    {
	        public TextView tvTitle=null;
	        public TextView tvSummary=null;
	        public ImageView ivHeader=null;
	    }
}
