/*
 * Shows either a progress bar or a hint inside XListView's footer, and hides or shows its content.
 * XListView's load-more flag decides which state and visibility are used.
 */
package com.lorberio.szsports.widgets.XListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorberio.szsports.R;

/**
 * XListView的底部“查看更多”
 */
public class XListViewFooter extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_LOADING = 1;

	private View mContent;
	private View mProgressBar;
	private View mHintView;

	public XListViewFooter(Context context) {
		super(context);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mContent = layout.findViewById(R.id.xlistview_footer_content);
		mProgressBar = layout.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = layout.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void SetState(int state) {
		// Only STATE_LOADING shows progress; any other value shows the hint. INVISIBLE keeps each
		// view's space, so the footer's height does not change.
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHintView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 关闭加载更多时隐藏，高度为0
	 */
	public void Hide() {
		// Only the inner content is removed. The outer layout stays in the list as the footer row.
		mContent.setVisibility(View.GONE);
	}

	public void Show() {
		mContent.setVisibility(View.VISIBLE);
	}
}
