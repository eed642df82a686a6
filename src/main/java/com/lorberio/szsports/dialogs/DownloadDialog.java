/*
 * Ties one DownloadFileAsyncTask to the dialog's lifetime. The constructor only stores url, path
 * and name, and onCreate builds and starts the task from them. The task's completion then
 * dismisses the dialog.
 */
package com.lorberio.szsports.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.asynctasks.DownloadFileAsyncTask;

/**
 * 附件下载对话框：显示时开始下载url到path+fileName，显示文件名和进度，下载结束（成功或失败）后自行关闭。
 * 下载中不能取消，关闭时文件已写完。
 */
public class DownloadDialog extends Dialog {

	String url = null;
	String path = null;
	String fileName = null;

	public DownloadDialog(Context context, String url, String path, String fileName) {
		super(context);
		this.url = url;
		this.path = path;
		this.fileName = fileName;
		// requestWindowFeature must come before setContentView, so it is called here rather than
		// in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download);

		((TextView) findViewById(R.id.tvFileName)).setText(fileName);

		// onCreate只在第一次show时调用，所以只下载一次
		new DownloadFileAsyncTask(getContext(), path, fileName, url) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Dismisses whatever the result, after the task's own completion handling has run.
				dismiss();
			}
		}.execute("");
	}
}
