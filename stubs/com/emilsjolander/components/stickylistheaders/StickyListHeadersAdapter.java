package com.emilsjolander.components.stickylistheaders;

/**
 * Stand-in: the old package name of the sticky-headers adapter. The library is no longer served
 * under this name, so this hands on to se.emilsjolander.stickylistheaders, which does the work.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
