/*
 * Full-screen, swipeable viewer for in-memory bitmaps taken from the application-wide list. It
 * opens at the "CurrentItem" extra and can hide the last bitmap when "IsNeedRemoveDefault" is set.
 * Each page is a zoomable PhotoView filled by AQuery, with a circle indicator bound to the pager.
 * Tapping a photo or pressing back closes the screen with a fade.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.widgets.LuhlViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagesViewerActivity extends Activity 
{
	private LuhlViewPager pager;
	private CirclePageIndicator indicator;
	/**
	 * Read when the activity object is constructed, before onCreate; the adapter keeps this same
	 * list reference.
	 */
	private List<Bitmap> photos = MyApplication.getInstance().getBitmapList();
	int currentItem=0;
	/**
	 * When true, the page count leaves out the list's last bitmap.
	 */
	boolean isNeedRemoveDefault=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_viewer);
		
		currentItem=getIntent().getIntExtra("CurrentItem", 0);
		isNeedRemoveDefault=getIntent().getBooleanExtra("IsNeedRemoveDefault", false);
		
		pager = (LuhlViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		pager.setAdapter(new PhotosPagerAdapter(photos));
		indicator.setViewPager(pager);
		
		pager.setCurrentItem(currentItem);
	}

	@Override
	public void onBackPressed() 
	{
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	class PhotosPagerAdapter extends PagerAdapter 
	{
		private List<Bitmap> photos;
		public PhotosPagerAdapter(List<Bitmap> photos) 
		{
			this.photos = photos;
		}
		
		@Override
		public int getCount() 
		{
			// Example: with 4 bitmaps and the flag set, there are 3 pages (positions 0 to 2), so
			// the bitmap at index 3 is never shown. A single bitmap with the flag set yields 0
			// pages.
			return (photos!=null&&photos.size()>0)?(isNeedRemoveDefault?photos.size()-1:photos.size()):0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) 
		{
			PhotoView photoView = new PhotoView(container.getContext());
			if (photos!=null&&photos.size()>0) 
			{
				AQuery aq=new AQuery(photoView);
				// The position indexes straight into the bitmap list, so pages follow list order.
				aq.image(photos.get(position));
				container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() 
				{
					@Override
					public void onPhotoTap(View arg0, float arg1, float arg2) {
						finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});
			}
			
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}
	}

}
