/*
 * Mirrors this horizontal scroll view's scroll position onto one other view set by the caller.
 */
package com.lorberio.szsports.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动时带动另一个视图同步滚动
 */
public class LuhlHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Null until setScrollView is called; while null, scrolling only moves this view.
	 */
	private View mScrollView;

	public LuhlHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置需同步滚动的视图
	 */
	public void setScrollView(View view) {
		mScrollView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 位置相同时scrollTo不再回调，互相设置不会循环
		if (mScrollView != null) {
			// Both offsets are copied, so the target's vertical scroll is also set to this view's
			// t.
			mScrollView.scrollTo(l, t);
		}
	}
}
