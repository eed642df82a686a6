package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in: the old package name of the sticky-headers list. The library is no longer served
 * under this name, so this hands on to se.emilsjolander.stickylistheaders, which does the work.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
