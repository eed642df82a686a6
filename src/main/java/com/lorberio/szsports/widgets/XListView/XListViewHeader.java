/*
 * Holds the pull-down header whose container height XListView changes while the user drags and
 * while its Scroller animates. SetState switches the progress bar and the hint text between the
 * pull, release and refreshing states. GetContentHeight gives the threshold that XListView
 * compares with GetVisibleHeight.
 */
package com.lorberio.szsports.widgets.XListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorberio.szsports.R;

/**
 * XListView的下拉头部，可见高度随手指拉动而变化
 */
public class XListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private View mContent;
	private TextView mHintTextView;
	private TextView mTimeTextView;
	private ProgressBar mProgressBar;

	public XListViewHeader(Context context) {
		super(context);
		// 容器初始高度为0，内容贴底显示，拉出多少显示多少
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mContent = mContainer.findViewById(R.id.xlistview_header_content);
		mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
		mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
	}

	public void SetState(int state) {
		// Only STATE_REFRESHING shows the progress bar; STATE_READY and any other value only
		// change the hint.
		if (state == STATE_REFRESHING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintTextView.setText("正在刷新...");
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintTextView.setText(state == STATE_READY ? "松开刷新数据" : "下拉刷新");
		}
	}

	public void SetVisibleHeight(int height) {
		// A negative height, which can come from an upward drag or a Scroller step, is clamped so
		// the header closes at 0.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int GetVisibleHeight() {
		// This is the value last set by SetVisibleHeight, read back from the layout params rather
		// than measured.
		return mContainer.getLayoutParams().height;
	}

	/**
	 * 内容的完整高度，拉过这个高度松手即刷新
	 */
	public int GetContentHeight() {
		// The value comes from the layout params, so it is a pixel count only when the layout
		// gives the content a fixed height.
		return mContent.getLayoutParams().height;
	}

	public void SetContentVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the content's space, so pulling still opens an empty
		// header of the same size.
		mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void SetTime(String time) {
		mTimeTextView.setText(time);
	}
}
