/*
 * Shows the details of one flexibility item passed in the "Data" extra, and plays its animated GIF
 * from a local copy on external storage. BindData fills and hides the text sections, works out
 * gifUrl, path, fileName and filePath, and then calls PlayGif. Tapping play downloads the GIF:
 * directly on Wi-Fi, after a confirm dialog on other networks, and not at all when offline, where
 * a notice is shown. When a download dialog is dismissed, PlayGif checks the file again. Both
 * prompts share the dialog field that ToggleDialog opens and closes.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.dialogs.DownloadLoadingDialog;
import com.lorberio.szsports.model.jsonEntitys.Flexibility;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.common.MyAppUtils;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.io.File;
import java.io.FileInputStream;

import net.frakbot.imageviewex.ImageViewNext;

/**
 * 
 * 体能信息-柔韧-明细界面
 * 
 */
public class FitnessInfoFlexibilityDetailsActivity extends Activity {

	/**
	 * The item shown. If it is null, BindData fills nothing and gifUrl stays empty, so tapping
	 * play only shows a toast.
	 */
	Flexibility data = null;
	AQuery aq = null;
	ImageViewNext exivGif = null;
	ImageView ivGoBack = null;
	ImageView ivPlayVedio = null;
	TextView tvMessage = null;

	/**
	 * path, fileName, filePath and gifUrl are set in BindData. PlayGif looks for filePath, which
	 * is path plus fileName.
	 */
	String path = "";
	String fileName = "";
	String filePath = "";
	String gifUrl = "";
	String fileSuffix = "";

	/**
	 * The most recent prompt. Each Show method replaces it, and ToggleDialog acts on it.
	 */
	AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_flexibility_details);

		data = getIntent().getSerializableExtra("Data") == null ? null
				: (Flexibility) getIntent().getSerializableExtra("Data");

		aq = new AQuery(this);

		ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		exivGif = (ImageViewNext) findViewById(R.id.exivGif);
		ivPlayVedio = (ImageView) findViewById(R.id.ivPlayVedio);
		tvMessage = (TextView) findViewById(R.id.tvMessage);

		BindData();

		ivGoBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		// Returning true consumes the long press, so it only shows a hint and does not also start
		// the click download.
		ivPlayVedio.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(
						FitnessInfoFlexibilityDetailsActivity.this, "下载GIF图片");
				return true;
			}
		});
		ivPlayVedio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gifUrl != null && !gifUrl.equals("")) {
					ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

					NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();

					// 是否存在可用网络
					if (networkInfo != null
							&& networkInfo.isAvailable()) {
						NetworkInfo wifiNetInfo = connectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

						// WiFi是否可用
						if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
							DownloadLoadingDialog downloadDialog = MyAppUtils.DialogUtil
									.ShowDownloadLoadingDialog(exivGif,
											FitnessInfoFlexibilityDetailsActivity.this,
											gifUrl, path, fileName, null);
							// When the download dialog is dismissed, PlayGif looks for the file
							// again: it shows the GIF if the file now exists, or else brings back
							// the play button.
							downloadDialog.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									PlayGif();
								}
							});

							// Switches to the GIF view at once while the download runs.
							tvMessage.setVisibility(View.GONE);
							ivPlayVedio.setVisibility(View.GONE);
							exivGif.setVisibility(View.VISIBLE);
						} else {
							ShowWifiInvalidDialog(gifUrl, path, fileName);
						}
					} else {
						ShowNewtworkInvalidDialog();
					}
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(
							FitnessInfoFlexibilityDetailsActivity.this,
							"图片不存在");
				}
			}
		});
	}

	/**
	 * 绑定数据
	 */
	void BindData() {
		if (data != null) {
			aq.id(R.id.tvFitnessInfoTitle).text(data.getTitle());
			aq.id(R.id.tvAttention).text(data.getAttention());
			aq.id(R.id.tvGoal).text(data.getGoal());
			aq.id(R.id.tvMethods).text(data.getMethods());
			aq.id(R.id.tvKeyWords).text(data.getKeyWords());

			// A section's container is hidden when its text is empty.
			if (aq.id(R.id.tvAttention).getText().equals("")) {
				aq.id(R.id.llAttention).visibility(View.GONE);
			}
			if (aq.id(R.id.tvGoal).getText().equals("")) {
				aq.id(R.id.llGoal).visibility(View.GONE);
			}
			if (aq.id(R.id.tvMethods).getText().equals("")) {
				aq.id(R.id.llMethods).visibility(View.GONE);
			}
			if (aq.id(R.id.tvKeyWords).getText().equals("")) {
				aq.id(R.id.llKeyWords).visibility(View.GONE);
			}

			// The suffix is taken from the last "." in the URL. Example: ".../stretch.gif" gives
			// ".gif".
			if (data.getVideoURL() != null && !data.getVideoURL().equals("")) {
				fileSuffix = data.getVideoURL().substring(
						data.getVideoURL().lastIndexOf("."));
			}

			this.gifUrl = data.getVideoURL();
			// The encoded URL is used for the download, while the local name is built from the raw
			// title.
			this.gifUrl = MyAppCommonMethods.UrlEncode(this.gifUrl);
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/SzSports/Files/FitnessInfo/";
			// Example: the title "Hamstring" and suffix ".gif" give "柔韧_Hamstring.gif" under
			// /SzSports/Files/FitnessInfo/ on external storage.
			fileName = "柔韧_" + data.getTitle() + fileSuffix;
			filePath = this.path + this.fileName;

			PlayGif();
		}
	}
	
	void PlayGif(){
		// A local copy is played if it exists; otherwise the user is offered the play button to
		// download it.
		File file = new File(filePath);
		if (file.exists()) {
			tvMessage.setVisibility(View.GONE);
			ivPlayVedio.setVisibility(View.GONE);
			exivGif.setVisibility(View.VISIBLE);
			
			FileInputStream fin;
			try {
				// The whole file is loaded into memory for the GIF view.
				fin = new FileInputStream(filePath);
				// available() is taken as the file length, and a single read fills the buffer that
				// is handed to the GIF view.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				fin.close();
				exivGif.setSource(buffer);
			} catch (Exception e) {
				e.printStackTrace();
				// An unreadable copy brings the play button back, so it can be downloaded again.
				tvMessage.setVisibility(View.VISIBLE);
				ivPlayVedio.setVisibility(View.VISIBLE);
				exivGif.setVisibility(View.GONE);
			}
		} else {
			// With no local copy, the message and the play button are shown instead of the GIF
			// view.
			tvMessage.setVisibility(View.VISIBLE);
			ivPlayVedio.setVisibility(View.VISIBLE);
			exivGif.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换Dialog的显示状态
	 */
	void ToggleDialog() {
		// Does nothing when no dialog has been created, hides a showing dialog and shows a hidden
		// one.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
		}
	}

	/**
	 * 创建WIFI不可用Dialog
	 */
	void ShowWifiInvalidDialog(final String url, final String downloadPath,
			final String downloadFileName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = null;
		// The new dialog replaces the field so that ToggleDialog and the button handlers act on
		// this prompt.
		dialog = builder.create();

		// The dialog is shown first, and the custom layout set next then replaces its default
		// content.
		this.ToggleDialog();

		dialog.setContentView(R.layout.view_dialog);

		TextView tvDialogTitle = (TextView) dialog
				.findViewById(R.id.tvDialogTitle);
		if (tvDialogTitle != null) {
			tvDialogTitle.setText("提示");
		}

		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
		if (tvDialogMsg != null) {
			tvDialogMsg.setText("无线网(WIFI)不可用，可能造成流量浪费，是否继续？");
		}

		TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
		if (tvSure != null) {
			tvSure.setText("继续");

			tvSure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// After the user confirms, this runs the same download-then-PlayGif flow as
					// the Wi-Fi branch.
					if (url != null && !url.equals("")) {
						DownloadLoadingDialog downloadDialog = MyAppUtils.DialogUtil
								.ShowDownloadLoadingDialog(exivGif,
										FitnessInfoFlexibilityDetailsActivity.this,
										url, downloadPath, downloadFileName,
										null);
						downloadDialog.setOnDismissListener(new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								PlayGif();
							}
						});
						
						tvMessage.setVisibility(View.GONE);
						ivPlayVedio.setVisibility(View.GONE);
						exivGif.setVisibility(View.VISIBLE);
					} else {
						MyAppHelper.ToastHelper.AlertToastShort(
								FitnessInfoFlexibilityDetailsActivity.this,
								"图片不存在");
					}
					// Closes the confirm dialog whether or not a download started.
					ToggleDialog();
				}
			});
		}

		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		if (tvCancel != null) {
			tvCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only closes the prompt, and no download starts.
					ToggleDialog();
				}
			});
		}
	}

	/**
	 * 创建网络不可用Dialog
	 */
	void ShowNewtworkInvalidDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = null;
		dialog = builder.create();

		this.ToggleDialog();

		dialog.setContentView(R.layout.view_dialog);

		TextView tvDialogTitle = (TextView) dialog
				.findViewById(R.id.tvDialogTitle);
		if (tvDialogTitle != null) {
			tvDialogTitle.setText("提示");
		}

		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
		if (tvDialogMsg != null) {
			tvDialogMsg.setText("当前网络不可用，无法下载文件");
		}

		TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
		if (tvSure != null) {
			// Only a close button is offered, because nothing can be downloaded without a network.
			tvSure.setVisibility(View.GONE);
		}

		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		if (tvCancel != null) {
			tvCancel.setText("关闭");

			tvCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
		}
	}
}
