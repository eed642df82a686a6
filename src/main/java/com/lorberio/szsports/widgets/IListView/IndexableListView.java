package com.lorberio.szsports.widgets.IListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 右侧带字母索引条的ListView，Adapter需实现SectionIndexer
 */
public class IndexableListView extends ListView {

	// 不写初始值：父类构造时可能已调用setFastScrollEnabled
	private IndexScroller mScroller;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 用自己的索引条代替系统的快速滚动条
	 */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		if (enabled) {
			if (mScroller == null) {
				mScroller = new IndexScroller(this);
			}
		} else {
			mScroller = null;
		}
		invalidate();
	}

	public void ShowMyScroller() {
		if (mScroller != null) {
			mScroller.Show();
		}
	}

	public void HideMyScroller() {
		if (mScroller != null) {
			mScroller.Hide();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (mScroller != null) {
			mScroller.SetAdapter(adapter);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mScroller != null) {
			mScroller.Draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按在索引条上的事件不交给子项
		if (mScroller != null && mScroller.Contains(ev.getX(), ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mScroller != null && mScroller.OnTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
