/*
 * Single callback a paging adapter uses to make its host toggle.
 */
package com.lorberio.szsports.interfaces;

/**
 * 分页适配器的宿主：点击图片时WebInfosByPagerAdapter调用Toggle，显示或隐藏标题栏和说明栏
 */
public interface IAdapter {
	public void Toggle();
}
