package com.lorberio.szsports.utils.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowUtil {

	View view;

	public PopupWindowUtil(Context context, int layoutId) {
		this.view = LayoutInflater.from(context).inflate(layoutId, null);
	}

	public View getView() {
		return view;
	}

	/**
	 * 在anchor下方弹出，宽度为屏幕的一半，点击外部或返回键关闭。
	 */
	public PopupWindow ShowPopupWindow(View anchor, Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		PopupWindow popupWindow = new PopupWindow(view, dm.widthPixels / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is needed for outside touches to dismiss the window.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
		return popupWindow;
	}
}
