/*
 * Static helpers in two nested classes. One copies text to the system clipboard and reads text
 * from it. The other creates a download-progress dialog and places it beside a given view before
 * showing it.
 */
package com.lorberio.szsports.utils.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorberio.szsports.dialogs.DownloadLoadingDialog;

/**
 * @Description 一些自己定义的控件或工具类
 */
public class MyAppUtils {

	public static final class ContentUtil {

		/**
		 * @Description 将指定的内容复制到剪切板
		 * @param content：要复制的内容
		 * @param context：作用域上下文
		 */
		public static void CopyContentToClipboard(String content,
				Context context) {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
		}

		/**
		 * @Description 从剪切板上获取内容
		 * @param context：作用域上下文
		 * @return
		 */
		@SuppressWarnings("deprecation")
		public static String GetContentFromClipboard(Context context) {
			String content = "";
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// An empty clipboard gives "" rather than null.
			if(cmb.getText() != null){
				content = cmb.getText().toString();
			}
			return content;
		}

	}
	
	public static final class DialogUtil{
		
		/**
		 * 显示下载进度对话框
		 * @param anchorView：用于定位对话框的控件
		 * @param context：上下文
		 * @param url
		 * @param downloadPath
		 * @param downloadFileName
		 * @param onDismissListener
		 * @return
		 */
		public static DownloadLoadingDialog ShowDownloadLoadingDialog(
				View anchorView, Context context, String url,
			String downloadPath, String downloadFileName,
			DialogInterface.OnDismissListener onDismissListener) {
		DownloadLoadingDialog downloadDialog = new DownloadLoadingDialog(
				context, url, downloadPath, downloadFileName);
		
		// Holds the anchor's x and y in window coordinates.
		int location[]=new int[2];
		anchorView.getLocationInWindow(location);//获得控件在窗口中的位置
		
		Window window = downloadDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With LEFT|TOP gravity, lp.x and lp.y are offsets from the window's top-left corner. The
		// dialog's corner therefore lands 30 px right of and below the anchor's corner, so an
		// anchor at (100, 200) puts it at (130, 230).
		window.setGravity(Gravity.LEFT | Gravity.TOP); // 此处可以设置dialog显示的位置
		lp.x = location[0] + 30; // 新位置X坐标
		lp.y = location[1] + 30; // 新位置Y坐标
		window.setAttributes(lp);
		downloadDialog.show();
		// 设置对话框关闭时的回调
		if (onDismissListener != null) {
			downloadDialog.setOnDismissListener(onDismissListener);
		}
		return downloadDialog;
	}
		
	}
	
}
