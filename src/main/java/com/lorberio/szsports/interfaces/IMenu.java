/*
 * Contract for a host that toggles, switches and exposes its sliding menu.
 */
package com.lorberio.szsports.interfaces;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public interface IMenu {
	public void Toggle();
	public void SetMenu(int index);
	public SlidingMenu GetSlidingMenu();
}
