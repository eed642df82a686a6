/*
 * Shows a list of bitmaps as image cells stretched to fill their cell. The row count follows
 * photoList, but getItem reads photoNameList, so the two lists must line up by index.
 * setItemHeight swaps in fixed-height layout params and refreshes the cells.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class WebInfoPhotosAdapter extends BaseAdapter {
	int itemHeight=0;
	LayoutInflater inflater=null;
	List<Bitmap> photoList=null;
	List<String> photoNameList=null;
	int maxNum=0;
	Context context;
	AbsListView.LayoutParams imageViewLayoutParams;
	public WebInfoPhotosAdapter(Context context,List<Bitmap> photoList,List<String> photoNameList,int maxNum) {
		this.context=context;	
		inflater=LayoutInflater.from(context);
		this.photoList=photoList;
		this.photoNameList=photoNameList;
		this.maxNum=maxNum;
		// Cells fill their parent in both directions until setItemHeight gives them a fixed
		// height.
		imageViewLayoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public int getCount() {
		if(photoList!=null&&photoList.size()>0)
			return photoList.size();
		else return 0;	
	}

	@Override
	public Object getItem(int position) {
		return photoNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and each call builds a new ImageView that uses the current
		// shared layout params.
		ImageView imageView=new ImageView(context);
		imageView.setImageBitmap(photoList.get(position));
		imageView.setLayoutParams(imageViewLayoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;	
	}
	
	public void setItemHeight(int itemHeight) {
		// Only a changed height rebuilds the params and refreshes, so calling setItemHeight(120)
		// twice refreshes once.
		if (itemHeight != this.itemHeight) {
			this.itemHeight = itemHeight;
			imageViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.itemHeight);
			notifyDataSetChanged();
		}
	}
}
