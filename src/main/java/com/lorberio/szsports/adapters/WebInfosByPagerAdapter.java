/*
 * Pages through a list of WebInfo items as zoomable images, one PhotoView per page. The
 * constructor casts the context to IAdapter, and tapping a photo calls its Toggle. instantiateItem
 * adds the new view to the container and returns that same view as the page key. isViewFromObject
 * matches the key by identity, and destroyItem removes it.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.interfaces.IAdapter;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;

import java.util.List;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class WebInfosByPagerAdapter extends PagerAdapter {
	Context context = null;
	IAdapter iAdapter;
	List<WebInfo> webInfoList;

	public WebInfosByPagerAdapter(Context context, List<WebInfo> webInfoList) {
		this.context = context;
		// Throws ClassCastException unless the context implements IAdapter.
		iAdapter = (IAdapter) context;
		this.webInfoList = webInfoList;
	}

	@Override
	public int getCount() {

		if (webInfoList != null && webInfoList.size() > 0) {
			return webInfoList.size();
		} else {
			return 0;
		}

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());

		if (webInfoList.get(position).getHeaderImageUrl() == null
				|| webInfoList.get(position).getHeaderImageUrl().equals("")) {

			// The random string is written into the shared WebInfo, so the check below always
			// passes, the view is always added to the container, and the item keeps this value
			// afterwards.
			webInfoList.get(position).setHeaderImageUrl(
					UUID.randomUUID().toString());

		}

		if (webInfoList.get(position).getHeaderImageUrl() != null
				&& !webInfoList.get(position).getHeaderImageUrl().equals("")) {

			// 异步加载图片
			AQuery aq = new AQuery(photoView);

			// A target width of 0 keeps the full size; the big empty drawable serves as both
			// fallback and preset image.
			aq.id(photoView)
					.image(webInfoList.get(position).getHeaderImageUrl(), true,
							true, 0, R.drawable.ic_big_image_empty,
							BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.ic_big_image_empty),
							AQuery.FADE_IN);

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {

				iAdapter.Toggle();

			}
		});
		return photoView;
	}

}
