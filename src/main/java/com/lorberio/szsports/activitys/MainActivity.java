/*
 * Hosts a side menu built with SlidingMenu and the main content frame, which starts with the web
 * info list. It implements IMenu so other screens can toggle the menu, switch its touch mode per
 * pager page, or fetch it. The menu is shown open at startup, and back uses the same two-press
 * exit window of 2000 ms.
 */
package com.lorberio.szsports.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.lorberio.szsports.R;
import com.lorberio.szsports.framents.SlidingMenuContentFragment;
import com.lorberio.szsports.framents.WebInfosNoCategoryFragment;
import com.lorberio.szsports.interfaces.IMenu;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends FragmentActivity implements IMenu{
	
	public SlidingMenu slidingMenu=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		InitSlidingMenu();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new WebInfosNoCategoryFragment()).commit();
	}
	
	void InitSlidingMenu()
	{
		// The guard ensures the menu and its fragment are created only once.
		if (slidingMenu==null) {
			slidingMenu=new SlidingMenu(this);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
			slidingMenu.setShadowDrawable(R.drawable.shape_shadow);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.35f);
			// SLIDING_CONTENT attaches the menu around the content view rather than the whole
			// window.
			slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			slidingMenu.setMenu(R.layout.activity_slidingmenu_frame);
			slidingMenu.showMenu();
			// The menu fragment is tagged "SlidingMenu" so it can be looked up by tag.
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuContentFragment(),"SlidingMenu").commit();
		}
	}

	private long exitTime = 0;
	@Override
	public void onBackPressed() {
		// The first press, or any press more than 2000 ms after the last toast, only warns; a
		// press inside that window ends the process.
		if ((System.currentTimeMillis() - exitTime) > 2000) 
		{
			MyAppHelper.ToastHelper.AlertToastShort(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} 
		else 
		{
			finish();
			System.exit(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_MENU) {  
            if (slidingMenu!=null) {
            	slidingMenu.toggle();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }  

	@Override
	public void Toggle() {
		if (slidingMenu!=null) {
        	slidingMenu.toggle();
        }
	}

	@Override
	public void SetMenu(int position) {
		if (slidingMenu!=null) {
			// On page 0, a drag from anywhere opens the menu; on other pages only a drag from the
			// screen edge does, leaving swipes elsewhere to the content.
			if (position==0) {
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
			else {
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			}
        }
	}
	
	@Override
	public SlidingMenu GetSlidingMenu() {
		return slidingMenu;
	}
}
