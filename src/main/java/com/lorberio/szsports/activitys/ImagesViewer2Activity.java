/*
 * Full-screen, swipeable viewer for images given as URL strings in the "PhotoUrls" extra, opening
 * at the "CurrentPhoto" index. Each page is a zoomable PhotoView filled by AQuery, with a circle
 * indicator bound to the pager. Tapping a photo or pressing back closes the screen with a fade.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.widgets.LuhlViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagesViewer2Activity extends Activity {

	private LuhlViewPager pager;
	private CirclePageIndicator indicator;
	private String[] photoUrls = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_viewer);
		photoUrls = getIntent().getStringArrayExtra("PhotoUrls");
		// Defaults to the first photo when the extra is absent.
		int currentIndex=getIntent().getIntExtra("CurrentPhoto", 0);
		pager = (LuhlViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		pager.setAdapter(new SamplePagerAdapter(photoUrls));
		indicator.setViewPager(pager);
		
		// ViewPager clamps an out-of-range index into the valid page range.
		pager.setCurrentItem(currentIndex);
	}

	@Override
	public void onBackPressed() {
		finish();
		// Fade animations replace the default close transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	class SamplePagerAdapter extends PagerAdapter {

		private String[] photoUrls;

		public SamplePagerAdapter(String[] photoUrls) {
			this.photoUrls = photoUrls;
		}
		
		@Override
		public int getCount() {
			// A null or empty array yields zero pages.
			return (photoUrls!=null&&photoUrls.length>0)?photoUrls.length:0;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			if (photoUrls!=null&&photoUrls.length>0) 
			{
				AQuery aq=new AQuery(photoView);
				// A null or empty URL shows the placeholder drawable without any network load.
				if (photoUrls[position]==null||photoUrls[position].equals("")) 
				{
					aq.image(R.drawable.ic_big_image_empty);
				}
				else {
					// Loads with memory and file caching and a target width of 0, meaning no
					// downsampling. The placeholder bitmap shows while loading and the same
					// drawable is the fallback on failure; the image fades in when it arrives.
					aq.id(photoView).image(photoUrls[position], true, true, 0, R.drawable.ic_big_image_empty, BitmapFactory.decodeResource(getResources(), R.drawable.ic_big_image_empty), AQuery.FADE_IN);
				}
				// The page view must be added to the container here, and the returned view is the
				// key that isViewFromObject and destroyItem receive.
				container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					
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
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem returned as this page's key.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
