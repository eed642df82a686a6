/*
 * Adds a pull-down refresh header and a load-more footer to a ListView. Each ACTION_MOVE resizes
 * the header through UpdateHeaderHeight. On release, a header taller than its full height sets
 * mPullRefreshing and calls onRefresh. ResetHeaderHeight then starts a Scroller, and computeScroll
 * applies each of its steps to the header. A footer tap, or a scroll that settles on the last
 * position, calls StartLoadMore, which calls onLoadMore and then does nothing until stopLoadMore
 * clears mPullLoading. The caller ends each phase with stopRefresh or stopLoadMore; load-more
 * stays off until setPullLoadEnable(true).
 */
package com.lorberio.szsports.widgets.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新、加载更多的ListView
 * 头部拉过一定高度松手触发onRefresh；点击底部或滚动到底部触发onLoadMore
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private final static int SCROLL_DURATION = 400; // 头部回弹时长
	private final static float OFFSET_RADIO = 1.8f; // 下拉阻尼

	/**
	 * Holds the raw Y of the previous touch event; -1 means no gesture is being tracked.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	/**
	 * This is the pull distance the header must pass for a release to start a refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from the release that starts a refresh until stopRefresh. While set, pulling does not
	 * change the header's hint state.
	 */
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad = false;
	/**
	 * Guards StartLoadMore against calling onLoadMore again before stopLoadMore.
	 */
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// The list registers itself as its own scroll listener so that onScrollStateChanged can
		// start load-more.
		super.setOnScrollListener(this);
		setOverScrollMode(OVER_SCROLL_NEVER);

		// 头部、底部不可选，点击不会触发OnItemClick
		mHeaderView = new XListViewHeader(context);
		// This reads the height given in the header's layout, not a measured one, so it is
		// available before the first layout pass.
		mHeaderViewHeight = mHeaderView.GetContentHeight();
		addHeaderView(mHeaderView, null, false);

		mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartLoadMore();
			}
		});
		// The footer starts hidden because mEnablePullLoad starts false.
		mFooterView.Hide();
		addFooterView(mFooterView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.SetContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Re-enabling clears a pending load, so a later scroll to the bottom can call
			// onLoadMore again.
			mPullLoading = false;
			mFooterView.SetState(XListViewFooter.STATE_NORMAL);
			mFooterView.Show();
		} else {
			mFooterView.Hide();
		}
	}

	public void stopRefresh() {
		// The flag is cleared before ResetHeaderHeight, so the header scrolls back to 0 instead of
		// staying at full height.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.SetState(XListViewHeader.STATE_NORMAL);
			ResetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.SetState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderView.SetTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void UpdateHeaderHeight(float delta) {
		// The (int) cast truncates, so pulls of less than one pixel after damping are lost.
		mHeaderView.SetVisibleHeight((int) delta + mHeaderView.GetVisibleHeight());
		if (!mPullRefreshing) {
			mHeaderView.SetState(mHeaderView.GetVisibleHeight() > mHeaderViewHeight
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps position 0, the header, at the top while it grows.
		setSelection(0);
	}

	/**
	 * 松手后头部回弹：刷新中停在完整高度，否则收起
	 */
	private void ResetHeaderHeight() {
		int height = mHeaderView.GetVisibleHeight();
		// Nothing animates when the header is already closed. A refresh also keeps a header that
		// is at or below its full height. For example, with a full height of 60: visible 150 while
		// refreshing scrolls by -90 to 60, and visible 150 while idle scrolls by -150 to 0.
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void StartLoadMore() {
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterView.SetState(XListViewFooter.STATE_LOADING);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose ACTION_DOWN did not reach this method starts measuring from its first
		// event, so its first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows only at the top of the list. It can shrink again once it is open,
			// but a downward drag is needed to open it.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.GetVisibleHeight() > 0 || deltaY > 0)) {
				// Pull is damped by OFFSET_RADIO: a 90 px finger move grows the header by 50 px.
				UpdateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// Release is handled only while the header row can be on screen. Otherwise the header
			// keeps its height.
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.GetVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.SetState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				ResetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame sets the header to the current Y and schedules
		// another frame.
		if (mScroller.computeScrollOffset()) {
			mHeaderView.SetVisibleHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一项（底部）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			StartLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
