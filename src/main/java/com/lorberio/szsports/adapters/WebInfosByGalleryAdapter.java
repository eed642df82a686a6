/*
 * Feeds a Gallery with one full-size ImageView per WebInfo and loads each header image through
 * AQuery without blocking the UI thread. Views the Gallery hands back are reused: only a new view
 * gets its crop scaling and layout. The image is then set again for every position, so a reused
 * view never keeps another item's picture. A null or empty url shows the placeholder without a
 * request.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;

import java.util.List;

/**
 * 画廊中每项是一张铺满的资讯头图；标题和简介由Activity在选中时显示。
 */
@SuppressWarnings("deprecation")
public class WebInfosByGalleryAdapter extends BaseAdapter {

	Context context = null;
	List<WebInfo> webInfoList = null;
	/**
	 * One AQuery serves every row; id(...) points it at the current row's view before each load.
	 */
	AQuery aq = null;

	public WebInfosByGalleryAdapter(Context context, List<WebInfo> webInfoList) {
		this.context = context;
		this.webInfoList = webInfoList;
		aq = new AQuery(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty gallery.
		if (webInfoList != null && webInfoList.size() > 0) {
			return webInfoList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return webInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not any id of the info.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever returns ImageViews.
		ImageView ivHeader = (ImageView) convertView;
		if (ivHeader == null) {
			ivHeader = new ImageView(context);
			ivHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ivHeader.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		String url = webInfoList.get(position).getHeaderImageUrl();
		if (url != null && !url.equals("")) {
			// 异步加载图片，原尺寸（宽度0）缓存在内存和文件中
			aq.id(ivHeader).image(url, true, true, 0, R.drawable.ic_big_image_empty,
					BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_big_image_empty), AQuery.FADE_IN);
		} else {
			// Setting the placeholder also replaces any image left on a reused view.
			aq.id(ivHeader).image(R.drawable.ic_big_image_empty);
		}

		return ivHeader;
	}
}
