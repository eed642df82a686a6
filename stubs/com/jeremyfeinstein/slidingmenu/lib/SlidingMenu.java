package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves: the members MainActivity and
 * IMenu use. A menu view lies behind the activity's content; showing the menu slides the content
 * to the right, leaving the behind offset of it in view. A horizontal swipe opens or closes it
 * (anywhere in full-screen touch mode, from the left edge in margin mode), a tap on the content
 * closes it; the content casts the shadow on the menu, which fades as the content covers it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth = 0;
	private Drawable shadowDrawable = null;
	private int behindOffset = 0;
	private float fadeDegree = 0f;
	private boolean menuShowing = false;
	private final int touchSlop;
	private final int marginWidth;
	private float downX;
	private boolean downAllowed;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		above = new FrameLayout(activity);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
		updatePosition();
	}

	/** Moves the activity's content into the sliding part and puts the menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		if (slideStyle == SLIDING_WINDOW) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
		}
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			above.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		updatePosition();
	}

	public void showMenu() {
		menuShowing = true;
		updatePosition();
	}

	public void showContent() {
		menuShowing = false;
		updatePosition();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	private void updatePosition() {
		int open = Math.max(getWidth() - behindOffset, 0);
		above.setTranslationX(menuShowing ? open : 0);
		behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		behind.setAlpha(menuShowing ? 1f : 1f - fadeDegree);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int menuWidth = Math.max(right - left - behindOffset, 0);
		behind.layout(0, 0, menuWidth, bottom - top);
		updatePosition();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadowDrawable != null && shadowWidth > 0) {
			int edge = (int) above.getTranslationX();
			shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downAllowed = menuShowing ? x >= above.getTranslationX()
					: touchModeAbove == TOUCHMODE_FULLSCREEN
							|| (touchModeAbove == TOUCHMODE_MARGIN && x <= marginWidth);
			// A tap on the content while the menu shows goes to the menu, not to the content.
			return menuShowing && downAllowed;
		case MotionEvent.ACTION_MOVE:
			return downAllowed && Math.abs(x - downX) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!downAllowed) {
			return false;
		}
		float dx = ev.getX() - downX;
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (!menuShowing && dx > touchSlop) {
				showMenu();
			} else if (menuShowing && (dx < -touchSlop || Math.abs(dx) <= touchSlop)) {
				showContent();
			}
		}
		return true;
	}
}
