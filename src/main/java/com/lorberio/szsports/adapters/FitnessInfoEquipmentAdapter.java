/*
 * Binds a list of Equipment entries to item_fitness_info_equipment rows, showing each title and a
 * picture loaded through AQuery from the entry's GIF URL. getView reuses rows through a ViewHolder
 * kept in the row's tag. Before each image request it rebinds the shared AQuery to the reused row,
 * so the request lands in that row's image view.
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
import com.lorberio.szsports.model.jsonEntitys.Equipment;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;

import java.util.List;

public class FitnessInfoEquipmentAdapter extends BaseAdapter
{
    List<Equipment> equipmentList = null;
    LayoutInflater inflater = null;
    Context context = null;
    AQuery aq = null;
    
    public FitnessInfoEquipmentAdapter(Context context, List<Equipment> equipmentList)
    {
        this.equipmentList = equipmentList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // A single AQuery for the context; getView derives a per-row instance from it with
        // recycle.
        aq = new AQuery(context);
    }
    
    @Override
    public int getCount()
    {
        int ret = 0;
        // A null list and an empty list both report zero rows.
        if(equipmentList != null && equipmentList.size() != 0)
        {
            ret = equipmentList.size();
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
        return this.equipmentList.get(position);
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
            convertView = inflater.inflate(R.layout.item_fitness_info_equipment, null);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.ivHeader = (ImageView)convertView.findViewById(R.id.ivHeader);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        TextView tvTitle = holder.tvTitle;
        ImageView ivHeader = holder.ivHeader;
        
        // Both views must be present, otherwise the reused row is returned unchanged.
        if(tvTitle != null && ivHeader != null)
        {
            tvTitle.setText(equipmentList.get(position).getTitle());
            // recycle points AQuery at the reused row, and id selects its image view as the target
            // of the image calls below.
            AQuery aq2 = aq.recycle(convertView);
            aq2.id(holder.ivHeader);
            
            if(equipmentList.get(position).getGIFURL() != null && !equipmentList.get(position).getGIFURL().equals(""))
            {
                String url = equipmentList.get(position).getGIFURL();
                url = MyAppCommonMethods.UrlEncode(url);
                // Cached in memory and on file and downsampled to a target width of 80;
                // ic_small_image_empty serves as the fallback resource and, decoded on each bind,
                // as the bitmap shown while loading, and the result fades in.
                aq2.image(url, true, true, 80, R.drawable.ic_small_image_empty, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_small_image_empty), AQuery.FADE_IN);
            }
            else
            {
                // With no URL the placeholder is set directly, replacing any picture left from a
                // recycled row.
                aq2.image(R.drawable.ic_small_image_empty);
            }
        }
        
        return convertView;
    }
    
    private final class ViewHolder
    {
        public TextView tvTitle = null;
        public ImageView ivHeader = null;
    }
}
