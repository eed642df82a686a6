/*
 * A ViewPager whose touch interception fails quietly on IllegalArgumentException instead of
 * crashing.
 */
package com.lorberio.szsports.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放PhotoView的ViewPager：多指缩放时父类拦截会抛pointerIndex越界，吞掉该异常
 */
public class LuhlViewPager extends ViewPager {

	public LuhlViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves that event with the child instead of letting the pager start
			// a drag.
			return false;
		}
	}
}
