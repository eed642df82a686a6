/*
 * Same download-then-close dialog without a file name, whose task is built in the constructor with
 * the given context and only started in onCreate.
 */
package com.lorberio.szsports.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.lorberio.szsports.R;
import com.lorberio.szsports.asynctasks.DownloadFileAsyncTask;

/**
 * 下载时显示的小加载框：显示时开始下载url到downloadPath+downloadFileName，下载结束（成功或失败）后自行关闭。
 * 下载中不能取消，关闭时文件已写完，OnDismissListener可以直接使用该文件。
 */
public class DownloadLoadingDialog extends Dialog {

	/**
	 * Built once per dialog; an AsyncTask can be executed only once, so one dialog object serves a
	 * single download.
	 */
	DownloadFileAsyncTask downloadFileAsyncTask = null;

	public DownloadLoadingDialog(Context context, String url, String downloadPath, String downloadFileName) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);

		downloadFileAsyncTask = new DownloadFileAsyncTask(context, downloadPath, downloadFileName, url) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Runs on the UI thread after the task's own completion handling, so dismiss
				// listeners see the finished file.
				dismiss();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download_loading);

		// onCreate只在第一次show时调用，所以只下载一次
		downloadFileAsyncTask.execute("");
	}
}
