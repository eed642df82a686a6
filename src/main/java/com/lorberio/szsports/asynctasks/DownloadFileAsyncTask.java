/*
 * Downloads a URL into a file off the main thread through the service DAO, then reports the
 * outcome with a toast.
 */
package com.lorberio.szsports.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

public class DownloadFileAsyncTask extends AsyncTask<String, Integer, String> {

	private String dirPath = null;
	private String fileName = null;
	private String url = null;
	private Context context;
	private String filePath = null;

	public DownloadFileAsyncTask(Context context, String dirPath,
			String fileName, String url) {
		this.dirPath = dirPath;
		this.fileName = fileName;

		this.url = url;
		// Plain concatenation, so dirPath needs a trailing separator: "/sdcard/pics/" + "a.jpg"
		// gives "/sdcard/pics/a.jpg". The value is used only in the message.
		this.filePath = dirPath + fileName;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// 调用service下载
		return ServiceDAOFactory.getServiceDAO().DownloadFile(dirPath,
				fileName, url);
	}

	@Override
	protected void onPostExecute(String result) {

		// An empty result means success; any other string, or null, is shown as the reason for the
		// failure.
		if (result != null && result.equals("")) {
			MyAppHelper.ToastHelper.AlertToastLong(context, "图片已保存在" + filePath);
		} else {
			MyAppHelper.ToastHelper.AlertToastShort(context, "下载失败：" + result);
		}

		super.onPostExecute(result);
	}

}
