/*
 * Shows the details of one equipment item passed in the "Data" intent extra, and plays its video
 * from a fixed folder on external storage. BindData fills the text sections, hides the ones that
 * are empty, and derives the local file path from the item's title and the extension of its video
 * URL, then calls PlayVideo. PlayVideo plays the file if it exists, or else shows the message and
 * play button. The play button checks the network first. On Wi-Fi it starts the download straight
 * away. On another network it asks for confirmation, and with no network it shows a notice. When
 * the download dialog is dismissed, PlayVideo checks for the file again. The two notice dialogs
 * share the dialog field, which ToggleDialog shows or hides.
 */
package com.lorberio.szsports.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.dialogs.DownloadLoadingDialog;
import com.lorberio.szsports.model.jsonEntitys.Equipment;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.common.MyAppUtils;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.io.File;

public class FitnessInfoEquipmentDetailsActivity extends MyAppBaseActivity {

	Equipment data = null;
	AQuery aq = null;

	ImageView ivGoBack = null;
	VideoView videoView = null;
	TextView tvMessage = null;
	ImageView ivPlayVedio = null;

	/**
	 * Folder that downloads are saved into; set by BindData.
	 */
	String path = "";
	String fileName = "";
	/**
	 * Always path plus fileName; PlayVideo checks for this file.
	 */
	String filePath = "";
	/**
	 * Holds the encoded URL that is handed to the downloader.
	 */
	String videoUrl = "";
	/**
	 * Extension taken from the raw URL, starting at its last dot; it stays empty when there is no
	 * URL.
	 */
	String fileSuffix = "";

	AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fitness_info_equipment_details);

		// Stays null when the extra is absent, and BindData then fills nothing.
		data = getIntent().getSerializableExtra("Data") != null ? (Equipment) getIntent().getSerializableExtra("Data") : null;

		aq = new AQuery(this);

		this.ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		this.videoView = (VideoView) findViewById(R.id.videoView);
		this.tvMessage = (TextView) findViewById(R.id.tvMessage);
		this.ivPlayVedio = (ImageView) findViewById(R.id.ivPlayVedio);

		BindData();

		ivGoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FitnessInfoEquipmentDetailsActivity.this.finish();
				FitnessInfoEquipmentDetailsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		ivPlayVedio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A missing URL shows a toast and never checks the network.
				if (videoUrl != null && !videoUrl.equals("")) {
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
					if (netWorkInfo != null && netWorkInfo.isAvailable()) {
						NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						// Wi-Fi is connected, so the download starts without asking; any other
						// connection goes through the confirmation dialog.
						if (wifiInfo != null && wifiInfo.isConnected()) {
							if (videoUrl != null && !videoUrl.equals("")) {
								final DownloadLoadingDialog downloadDialog = MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(videoView, FitnessInfoEquipmentDetailsActivity.this, videoUrl, path, fileName, null);
								// Dismissing the download dialog, after either success or failure,
								// calls PlayVideo again. That plays the file if it now exists, or
								// else puts back the message and play button.
								downloadDialog.setOnDismissListener(new OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialogInterface) {
										PlayVideo();
									}
								});
								tvMessage.setVisibility(View.GONE);
								ivPlayVedio.setVisibility(View.GONE);
								videoView.setVisibility(View.VISIBLE);
							} else {
								MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoEquipmentDetailsActivity.this, "视频不存在");
							}
						} else {
							ShowWifiInvalidDialog(videoUrl, path, fileName);
						}
					} else {
						ShowNewtworkInvalidDialog();
					}
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoEquipmentDetailsActivity.this, "视频不存在");
				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	void BindData() {
		if (data != null) {

			aq.id(R.id.tvFitnessInfoTitle).text(data.getTitle());

			aq.id(R.id.tvAttention).text(data.getAttention());

			aq.id(R.id.tvGoal).text(data.getGoal());

			aq.id(R.id.tvMethods).text(data.getMethods());

			aq.id(R.id.tvKeyWords).text(data.getKeyWords());

			// Each section is hidden when its text is empty once set.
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

			if (data.getVideoURL() != null && !data.getVideoURL().equals("")) {
				// For example, a URL ending in "clip.mp4" gives ".mp4", which is then used as the
				// extension of the local file name.
				fileSuffix = data.getVideoURL().substring(data.getVideoURL().lastIndexOf("."));
			}

			videoUrl = data.getVideoURL();
			videoUrl = MyAppCommonMethods.UrlEncode(videoUrl);

			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SzSports/Files/FitnessInfo/";
			// The name is a fixed prefix, then the item's title, then the extension. A title of
			// "Bench" with ".mp4" gives that prefix followed by "Bench.mp4".
			fileName = "健身器材_" + data.getTitle() + fileSuffix;
			filePath = path + fileName;

			// A video downloaded on an earlier visit plays at once, without needing the play
			// button.
			PlayVideo();

		}
	}

	/**
	 * Goes only by whether the file exists at filePath, so a download that was left incomplete
	 * would still be handed to the player.
	 */
	void PlayVideo() {
		File videoFile = new File(filePath);
		if (videoFile.exists()) {
			this.tvMessage.setVisibility(View.GONE);
			this.ivPlayVedio.setVisibility(View.GONE);
			this.videoView.setVisibility(View.VISIBLE);

			// 使用MediaController作为videoView的控制器
			MediaController mController = new MediaController(FitnessInfoEquipmentDetailsActivity.this);
			String newPath = videoFile.getAbsolutePath();

			videoView.setVideoPath(newPath);
			videoView.setMediaController(mController);
			videoView.requestFocus();

			videoView.start();
		} else {
			this.tvMessage.setVisibility(View.VISIBLE);
			this.ivPlayVedio.setVisibility(View.VISIBLE);
			this.videoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing while no dialog has been built yet.
	 */
	void ToggleDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
		}
	}

	void ShowWifiInvalidDialog(final String url, final String downloadPath, final String downloadFileName) {

		dialog = new AlertDialog.Builder(FitnessInfoEquipmentDetailsActivity.this).create();

		// Showing the dialog before setContentView matters, because an AlertDialog installs its
		// own content when it is first shown, which would replace a layout set earlier. The new
		// dialog is not showing yet, so this toggle opens it.
		ToggleDialog();

		dialog.setContentView(R.layout.view_dialog);

		TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);

		// Each view is checked because findViewById returns null when the layout lacks that id.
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

					// The URL, folder and name are the ones captured when the dialog was built.
					if (url != null && !url.equals("")) {
						// The ToggleDialog below closes the confirmation, not the download
						// dialog.
						final DownloadLoadingDialog downloadDialog = MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(videoView, FitnessInfoEquipmentDetailsActivity.this, url, downloadPath, downloadFileName, null);
						downloadDialog.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								PlayVideo();
							}
						});
						tvMessage.setVisibility(View.GONE);
						ivPlayVedio.setVisibility(View.GONE);
						videoView.setVisibility(View.VISIBLE);
					} else {
						MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoEquipmentDetailsActivity.this, "视频不存在");
					}

					// Runs on both branches, so the confirmation closes whether or not a download
					// started.
					ToggleDialog();
				}
			});

		}

		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);

		if (tvCancel != null) {
			tvCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
		}

	}

	void ShowNewtworkInvalidDialog() {

		dialog = new AlertDialog.Builder(FitnessInfoEquipmentDetailsActivity.this).create();

		ToggleDialog();

		dialog.setContentView(R.layout.view_dialog);

		TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);

		if (tvDialogTitle != null) {
			tvDialogTitle.setText("提示");
		}

		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);

		if (tvDialogMsg != null) {
			tvDialogMsg.setText("当前网络不可用，无法下载文件");
		}

		TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);

		if (tvSure != null) {
			// With no network there is nothing to confirm, so only the close button is left.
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
