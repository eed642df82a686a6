/*
 * Feeds a StickyListHeaders list with WebInfoCategory entries: getView draws each category name as
 * a row, and getHeaderView and getHeaderId group those rows under their parent category. Both
 * kinds of view are recycled through small holder objects stored in the view tag. The public
 * selectedType string is compared with each row's name every time a row is drawn, so the matching
 * category shows green and all others show black.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.WebInfoCategory;

import java.util.List;

public class WebInfoTypeAdapter  extends BaseAdapter implements StickyListHeadersAdapter {

	List<WebInfoCategory> typeList=null;
    LayoutInflater inflater=null;
    /**
     * Compared with equals against each category name while rows are drawn, so a new value affects
     * only rows drawn after it is set.
     */
    public String selectedType="";
    Context context=null;
    public WebInfoTypeAdapter(Context context, List<WebInfoCategory> typeList){
        this.typeList=typeList;
        this.inflater=LayoutInflater.from(context);
        this.context=context;
    }
    
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing on size().
		if(typeList!=null && typeList.size()!=0){
            return typeList.size();
		}
		else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
	        if(convertView==null)
	        {
	            holder=new ViewHolder();
	            // Inflated without a parent; the child views found here are cached in the tag so
	            // recycled rows skip findViewById.
	            convertView=inflater.inflate(R.layout.item_web_info_type, null);
	            holder.tvData=(TextView) convertView.findViewById(R.id.tvData);
	            holder.llContent=(LinearLayout)convertView.findViewById(R.id.llContent);
	            convertView.setTag(holder);
	        }
	        else
	        {
	            holder=(ViewHolder) convertView.getTag();
	        }
	        TextView tvData=holder.tvData;
	        LinearLayout llConLayout=holder.llContent;
	        // Rows are filled only when both views exist in the layout; otherwise the recycled
	        // view comes back with whatever text it had.
	        if(tvData!=null&&llConLayout!=null)
	        {
	        	tvData.setText(typeList.get(position).getInfoCategoryName());
	        	// Color is set in both branches because a recycled row may still carry green from
	        	// an earlier selected item.
	        	if(typeList.get(position).getInfoCategoryName().equals(selectedType)){
					tvData.setTextColor(context.getResources().getColor(R.color.green));
					
				}else{
					tvData.setTextColor(context.getResources().getColor(R.color.black));
					
				}
	        }
	        return convertView;
	}

	// 这里在listview里做个分组显示.注意这个是StickyListHeadersAdapter中的索引值.
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_header, null);
			holder.tvHeaderText = (TextView) convertView
					.findViewById(R.id.tvListViewHeaderText);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		TextView tvHeaderText = holder.tvHeaderText;
		if (tvHeaderText != null) {
			// set header text as the parent category name
			String headerStr = typeList.get(position)
					.getParentInfoCategoryName();
			tvHeaderText.setText(headerStr);
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The library treats consecutive rows with the same id as one section, so categories of
		// one parent must sit together: ids 3, 3, 5 give two headers, while 3, 5, 3 give three.
		return  typeList.get(position).getParentInfoCategoryID();
	}
	
	// 录入数据用的ViewHolder
    private final class ViewHolder
    {
        public TextView tvData=null;
        LinearLayout llContent=null;
    }
    // 分组的ViewHolder
    private final class HeaderViewHolder {
		public TextView tvHeaderText = null;
	}

}
