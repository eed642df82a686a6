/*
 * Feeds a sticky-header contact list from address book entries, grouped either by first letter or
 * by category depending on groupType. The constructor walks the list once. It records each new
 * group label in headers and the row where that label first appears in positions, then copies
 * those rows into the sections array. The section-indexer methods and GetPositionByHeader read
 * only these three structures, while getHeaderId and getHeaderView work out a row's group from the
 * entry itself. Grouping assumes entries of one group sit next to each other; a label seen again
 * later adds no new section.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.entitys.AddressBookEntity;
import com.lorberio.szsports.utils.values.ConstValue;

import java.util.ArrayList;
import java.util.List;

public class AddressBookAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer
{
	Context context;
    AQuery aq = null;
    LayoutInflater inflater = null;
    List<AddressBookEntity> entList = null;          	 
    /**
     * Selects the grouping: ConstValue.GroupType.gt_py groups by first letter and gt_fz by
     * category name; any other value leaves headers empty and sections null.
     */
    Integer groupType = 0;
    
    /**
     * Parallel lists: headers.get(i) is a group label and positions.get(i) is the index of its
     * first row; both stay null when the entry list is null or empty.
     */
    List<String> headers = null;
    List<Integer> positions = null;
    Integer[] sections = null;
    
    public AddressBookAdapter(Context context, List<AddressBookEntity> entList, int groupType)
    {
    	this.context = context;
         aq = new AQuery(context);
         this.entList = entList;
         inflater = LayoutInflater.from(context);
         this.groupType = groupType;
         
         // Example for letter grouping: entries with letters A, A, B, C, C give headers [A, B, C]
         // and positions [0, 2, 3].
         if(headers == null && entList != null && entList.size() > 0)
         {
        	 headers = new ArrayList<String>();
        	 positions = new ArrayList<Integer>();
             for(int i = 0; i < entList.size(); ++i)
             {
            	 if(groupType == ConstValue.GroupType.gt_py)
            	 {
	            	if(!headers.contains(entList.get(i).getFirstLetter()))
	            	{
	            		headers.add(entList.get(i).getFirstLetter());
	            		positions.add(i);
	            	}
            	 }
            	 else if(groupType == ConstValue.GroupType.gt_fz)
            	 {
            		 if(! headers.contains(entList.get(i).getAddressBookCategoryName()))
                 	{
                 		headers.add(entList.get(i).getAddressBookCategoryName());
                 		positions.add(i);
                 	}
            	 }
             }
             
             // sections mirrors positions as an array for the SectionIndexer calls, so with the
             // example above it is [0, 2, 3].
             if(positions != null && positions.size() > 0)
             {
            	 sections = new Integer[positions.size()];
            	 for(int i = 0; i < positions.size(); ++i)
            	 {
            		 sections[i] = positions.get(i);
            	 }
             }
         }
    }
    
    @Override
    public int getCount()
    {
        int count = 0;
        
        if(entList != null && entList.size() > 0)
        {
            count = entList.size();
        }
        
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        Object obj = null;
        
        if(entList != null && entList.size() > 0)
        {
            obj = entList.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = null;
        ViewHolder holder = null;
        
        // With no data the method returns null instead of a row; getCount reports 0 in that case,
        // so the list has no rows to request.
        if(entList != null && entList.size() != 0)
        {
            if(convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_address_book, null);
                holder.tvUserName = (TextView)convertView.findViewById(R.id.tvUserName);
                holder.tvOrg = (TextView)convertView.findViewById(R.id.tvOrg);
                holder.ivUser = (ImageView)convertView.findViewById(R.id.ivUser);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            
            holder.tvUserName.setText(entList.get(position).getFullName());
            holder.tvOrg.setText(entList.get(position).getoUName());
            // recycle rebinds AQuery to this reused row so the image request targets it; the image
            // is cached in memory and on file, downsampled to a target width of 45, and falls back
            // to contacts_empty.
            AQuery aq2 = aq.recycle(convertView);
            aq2.id(holder.ivUser)
            .image(entList.get(position).getHeadImageUrl(), true, true, 45, R.drawable.contacts_empty);
            
            v = convertView;
        }
        
        return v;
    }

    
    
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
    	View result = null;

        if(entList != null && entList.size() != 0)
        {
        	HeaderViewHolder holder;
        	if(convertView == null)
        	{
        		holder = new HeaderViewHolder();
        		convertView = inflater.inflate(R.layout.item_listview_header, null);
        		holder.tvHeaderText = (TextView)convertView.findViewById(R.id.tvListViewHeaderText);
        		convertView.setTag(holder);
        	}
        	else
        	{
        		holder = (HeaderViewHolder)convertView.getTag();
        	}
        	
        	TextView tvHeaderText = holder.tvHeaderText;
        	
        	if(tvHeaderText != null)
        	{
        		String headerStr = "";
        		// The label is read from the same entry field that getHeaderId uses for the chosen
        		// grouping, so rows sharing a header id also show the same text.
        		if(groupType == ConstValue.GroupType.gt_fz)
        		{
        			headerStr = entList.get(position).getAddressBookCategoryName();
        		}
        		else if(groupType == ConstValue.GroupType.gt_py)
        		{
        			headerStr = entList.get(position).getFirstLetter();
        		}
        		
        		tvHeaderText.setText(headerStr);
        	}
        	result = convertView;
        }
        return result;
    }

    @Override
    public long getHeaderId(int position)
    {
    	long result = -1;
        if(entList == null || entList.size() == 0)
        {
            return result;
        }
        
        // Category grouping converts the category ID to a long; letter grouping uses the code of
        // the label's first character, so "B" gives 66. Rows with equal ids share one sticky
        // header, and -1 is returned for empty data or an unknown group type.
        if(groupType == ConstValue.GroupType.gt_fz)
        {
        	result = Long.valueOf(entList.get(position).getAddressBookCategoryID());
        }
        else if(groupType == ConstValue.GroupType.gt_py)
        {
        	result = entList.get(position).getFirstLetter().toCharArray()[0];
        }
        
        return result;
    }
    
    
	@Override
	public int getPositionForSection(int section)
	{		
		// Clamps out-of-range indexes: with sections [0, 2, 3], section 5 becomes 2 and returns
		// row 3, and section -1 becomes 0 and returns row 0.
		if(section >= sections.length)
		{
			section = sections.length - 1;
		}
		else if(section < 0)
		{
			section = 0;
		}
		
		return sections[section];
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// The section is the last one that starts at or before the position.
		for(int i = 1; i < sections.length; ++i)
		{
			if(position < sections[i])
			{
				return i - 1;
			}
		}
		
		// Reached for rows at or after the last group's start: with sections [0, 2, 3], row 4
		// gives section 2, while row 2 already returned 1 inside the loop.
		return sections.length - 1;
	}
	
	@Override
	public Object[] getSections()
	{
		// This local array shadows the Integer field of the same name; it returns a copy of the
		// header labels in section order, or null when no groups were found.
		String[] sections = null;
        if(headers != null && headers.size() > 0)
        {
        	sections = new String[headers.size()];
        	for(int i = 0; i < headers.size(); ++i)
        	{
        		sections[i] = headers.get(i);
        	}
        	
        	return sections;
        }
        
        return sections;
	}
	
	public int GetPositionByHeader(String header)
	{
	    // Returns the first row of the group whose label equals header, or 0 when no label
	    // matches, which is the same value as the first row.
	    int result = 0;
	    if(headers != null && headers.size() > 0)
	    {
	        
	        for(int i = 0; i < headers.size(); ++i)
	        {
	            if(header.equals(headers.get(i)))
	            {
	                if(positions != null && positions.size() > i)
	                {
	                    return positions.get(i).intValue();
	                }
	            }
	        }
	    }
	    
	    return result;
	}
	
	/**
	 * Returns the adapter's own list rather than a copy, so changing it changes what getSections
	 * and GetPositionByHeader see.
	 */
	public List<String> GetHeaders()
	{
	    return headers;
	}

    /**
     * Kept in each row's tag so a recycled row skips the findViewById lookups.
     */
    private final class ViewHolder
    {
    	public TextView tvUserName = null;
        public TextView tvOrg = null;
        public ImageView ivUser = null;
    }
    
    private final class HeaderViewHolder
    {
    	public TextView tvHeaderText = null;
    }
}
