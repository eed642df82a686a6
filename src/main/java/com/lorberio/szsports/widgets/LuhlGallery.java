/*
 * Turns each fling into a single step, so a swipe moves the gallery by one item whatever the
 * swipe's speed or length.
 */
package com.lorberio.szsports.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 一次滑动只翻一项的Gallery
 */
@SuppressWarnings("deprecation")
public class LuhlGallery extends Gallery {

	public LuhlGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑看上一项，向左滑看下一项
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		// A direction key moves the Gallery by exactly one item. For example, velocityX 1200
		// (finger moving right) sends DPAD_LEFT and shows the previous item.
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Returning true without calling super means the Gallery's own fling scroll never runs.
		return true;
	}
}
