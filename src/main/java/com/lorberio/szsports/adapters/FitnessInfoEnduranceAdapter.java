/*
 * Binds a list of Endurance entries to item_fitness_info rows, showing each entry's title and an
 * image loaded from its GIF URL into an ImageViewNext. Its constructor sets the same class-wide
 * ImageViewNext options as other users of that view, so these settings are shared across the whole
 * app. getView reuses rows through a ViewHolder kept in the row's tag.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.Endurance;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;

import java.util.List;

import net.frakbot.imageviewex.ImageViewNext;

public class FitnessInfoEnduranceAdapter extends BaseAdapter
{
    List<Endurance> enduranceList = null;
    LayoutInflater inflater = null;
    Context context = null;
    AQuery aq = null;
    
    public FitnessInfoEnduranceAdapter(Context context, List<Endurance> enduranceList)
    {
        this.enduranceList = enduranceList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        aq = new AQuery(context);
        
        // Static settings for every ImageViewNext view, repeated on each construction: a limit of
        // 100 loading threads and ic_small_image_empty as the image shown on load failure.
        ImageViewNext.setMaximumNumberOfThreads(100);
        ImageViewNext.setClassErrorDrawable(R.drawable.ic_small_image_empty);
    }
    
    @Override
    public int getCount()
    {
        int ret = 0;
        // Both a null and an empty list give zero rows.
        if(enduranceList != null && enduranceList.size() != 0)
        {
            ret = enduranceList.size();
        }
        else
        {
            ret = 0;
        }
        return ret;
    }

    @Override
    public Object getItem(int position)
    {
        return this.enduranceList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fitness_info, null);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.ivHeader = (ImageView)convertView.findViewById(R.id.ivHeader);
            // ivHeader is fetched only for the null check below; the picture is loaded into
            // exivHeader.
            holder.exivHeader = (ImageViewNext)convertView.findViewById(R.id.exivHeader);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        TextView tvTitle = holder.tvTitle;
        ImageView ivHeader = holder.ivHeader;
        ImageViewNext exivHeader = holder.exivHeader;
        
        // When any of the three views is absent, the reused row keeps whatever it showed before.
        if(tvTitle != null && ivHeader != null && exivHeader != null)
        {
            tvTitle.setText(enduranceList.get(position).getTitle());
            
            // A null or empty GIF URL sets the placeholder resource, which also clears a picture
            // from a recycled row; otherwise the URL is passed through
            // MyAppCommonMethods.UrlEncode and then loaded.
            if(enduranceList.get(position).getGIFURL() != null && !enduranceList.get(position).getGIFURL().equals(""))
            {
                String url = enduranceList.get(position).getGIFURL();
                url = MyAppCommonMethods.UrlEncode(url);
                exivHeader.setUrl(url);
            }
            else
            {
                exivHeader.setImageResource(R.drawable.ic_small_image_empty);
            }
        }
        
        return convertView;
    }
    
    private final class ViewHolder
    {
        public TextView tvTitle = null;
        public ImageView ivHeader = null;
        public ImageViewNext exivHeader = null;
    }
}
