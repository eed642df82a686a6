/*
 * Builds a new WebView for each pager page and loads that page's WebInfo HTML content into it,
 * with JavaScript on and a single-column layout. The page view itself is the key returned from
 * instantiateItem, and it is removed from the container when the pager destroys the page. No page
 * views are reused.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorberio.szsports.model.jsonEntitys.WebInfo;

import java.util.List;

	public class WebInfoDetailsByPagerAdapter extends PagerAdapter {
		Context context;
		List<WebInfo> webInfoList;
		public WebInfoDetailsByPagerAdapter(Context context,
				List<WebInfo> webInfoList) {
			this.context=context;
			this.webInfoList=webInfoList;
		}
		@Override
		public int getCount() {
			if (webInfoList != null && webInfoList.size() > 0)
				return webInfoList.size();
			else
				return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the same view it adds to
			// the container.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		} 

		@Override
		public Object instantiateItem(ViewGroup container, int position) {			
			WebView wvWebInfo = new WebView(context);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			wvWebInfo.setBackgroundColor(Color.TRANSPARENT);
			wvWebInfo.setLayoutParams(lp);
			wvWebInfo.getSettings().setLoadsImagesAutomatically(true);
			wvWebInfo.getSettings().setJavaScriptEnabled(true);
			wvWebInfo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wvWebInfo.getSettings().setDefaultTextEncodingName("utf-8");
			// The HTML is loaded as data with a null base URL, so relative references in the
			// content have no site to resolve against.
			wvWebInfo.loadDataWithBaseURL(null, webInfoList.get(position).getInfoContent(), "text/html",
					"utf-8", null);
			container.addView(wvWebInfo);
			
			return wvWebInfo;
		}
	}
