/*
 * Shows one strength exercise received as the serializable "Data" extra and plays its GIF from
 * local storage. BindData fills the text sections, hides empty ones, and works out the encoded GIF
 * URL and the local path, then calls PlayGif. PlayGif shows the file if it exists and otherwise
 * shows the play prompt. Tapping the play icon downloads directly on Wi-Fi, asks first through
 * ShowWifiInvalidDialog on another network, and shows ShowNewtworkInvalidDialog when no network is
 * active. Each download calls PlayGif when its loading dialog is dismissed, and both prompt
 * methods share the dialog field that ToggleDialog shows or hides.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.dialogs.DownloadLoadingDialog;
import com.lorberio.szsports.model.jsonEntitys.Power;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.common.MyAppUtils;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.io.File;
import java.io.FileInputStream;

import net.frakbot.imageviewex.ImageViewNext;

public class FitnessInfoPowerDetailsActivity extends Activity {
	Power data = null; // 数据
	AQuery aq = null; // AQuery

	ImageViewNext exivGif = null; // Gif控件
	ImageView ivGoBack = null; // 返回箭头
	ImageView ivPlayVedio = null; // 视频播放标志
	TextView tvMessage = null; // 提示

	String path = ""; // 路径
	String fileName = ""; // 文件名
	/**
	 * filePath is path plus fileName, and PlayGif looks only there, so it must match the path and
	 * fileName handed to the download.
	 */
	String filePath = ""; // 路径

	/**
	 * Holds the URL-encoded address; it stays empty when no Power was passed, so a tap on the play
	 * icon then shows a toast instead of downloading.
	 */
	String gifUrl = ""; // Gif地址
	String fileSuffix = ""; // 文件后缀
	AlertDialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_power_details);
		// A missing extra leaves data null, so BindData sets nothing and every path field keeps
		// its empty value.
		data=(getIntent().getSerializableExtra("Data")!=null?(Power)getIntent().getSerializableExtra("Data"):null);
		aq=new AQuery(this);
		ivGoBack=(ImageView) findViewById(R.id.ivGoBack);
		exivGif=(ImageViewNext) findViewById(R.id.exivGif);
		ivPlayVedio=(ImageView) findViewById(R.id.ivPlayVedio);
		tvMessage=(TextView) findViewById(R.id.tvMessage);
		
		// BindData runs after the views are found because PlayGif switches their visibility, and
		// before any click because the click handler reads gifUrl, path and fileName.
		BindData();
		ivGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		ivPlayVedio.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoPowerDetailsActivity.this, "下载GIF图片");
				return true;
			}
		});
		ivPlayVedio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gifUrl!=null&&!gifUrl.equals("")){
			        ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);      
			        NetworkInfo active=manager.getActiveNetworkInfo();
			        // A download needs an active network; Wi-Fi is then checked separately so that
			        // other connections ask before using mobile data.
			        if(active!=null&&active.isAvailable()){ // 如果网络可用的话
			        	NetworkInfo wifi=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			        	if(wifi!=null&&wifi.isConnected()){
			        		/*直接下载*/
			        		DownloadLoadingDialog downloadLoadingDialog=MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(exivGif, FitnessInfoPowerDetailsActivity.this, gifUrl, path, fileName,null);
							// The dismiss listener calls PlayGif whether or not the download
							// succeeded; PlayGif checks the file again, so a failed download
							// brings the play prompt back.
							downloadLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									PlayGif(); // 播放Gif图片
								}
							});
			        		tvMessage.setVisibility(View.GONE);
			        		ivPlayVedio.setVisibility(View.GONE);
			        		exivGif.setVisibility(View.VISIBLE);
			        	}else{
			        		/*询问是否用移动网络下载*/
			        		ShowWifiInvalidDialog(gifUrl,path,fileName);
			        	}
			        }
			        else {
			        	ShowNewtworkInvalidDialog();
					}
				}else {
					MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoPowerDetailsActivity.this, "图片不存在");
				}
			}
		});
	}
	
	
	void BindData(){
		if(data!=null){
			aq.id(R.id.tvFitnessInfoTitle).text(data.getTitle()); // 标题
			// Line breaks written as CR LF pairs are removed before display.
			aq.id(R.id.tvAttention).text(data.getAttention().replace("\r\n", "")); // 注意事项
			aq.id(R.id.tvStartAction).text(data.getStartAction()); // 起始动作
			aq.id(R.id.tvAction).text(data.getAction()); // 运动过程
			aq.id(R.id.tvKeyWords).text(data.getKeyWords()); // 操作关键词
			aq.id(R.id.tvMainMuscle).text(data.getMainMuscle()); // 主要肌群
			
			// Each section is hidden when the text just set is empty, so only filled sections stay
			// visible.
			if(aq.id(R.id.tvAttention).getText().equals("")){
				aq.id(R.id.llAttention).visibility(View.GONE);
			}
			if(aq.id(R.id.tvStartAction).getText().equals("")){
				aq.id(R.id.llStartAction).visibility(View.GONE);
			}
			if(aq.id(R.id.tvAction).getText().equals("")){
				aq.id(R.id.llAction).visibility(View.GONE);
			}
			if(aq.id(R.id.tvKeyWords).getText().equals("")){
				aq.id(R.id.llKeyWords).visibility(View.GONE);
			}
			if(aq.id(R.id.tvMainMuscle).getText().equals("")){
				aq.id(R.id.llMainMuscle).visibility(View.GONE);
			}
			
			// 获取Gif后缀、Gif地址、下载路径、下载文件名、文件地址
			if(data.getVideoURL()!=null&&!data.getVideoURL().equals("")){
				// The suffix runs from the last dot, so a URL ending in a/b.gif gives ".gif"; an
				// empty URL leaves the suffix empty.
				fileSuffix=data.getVideoURL().substring(data.getVideoURL().lastIndexOf("."));
			}
			gifUrl=data.getVideoURL();
			gifUrl=MyAppCommonMethods.UrlEncode(gifUrl);
			path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/SzSports/Files/FitnessInfo/";
			// The title names the local file, so a title X with suffix .gif is stored as 力量_X.gif
			// under path, and two exercises with the same title share one file.
			fileName="力量_"+data.getTitle()+fileSuffix;
			filePath=path+fileName;
			PlayGif(); // 播放Gif图片
		}
	}
	
	
	/**
	 * 播放已下载的Gif图片，未下载时显示下载提示
	 */
	void PlayGif(){
		// Whether the file exists is all that decides between playing and showing the prompt.
		File file=new File(filePath);
		if(file.exists()){
			tvMessage.setVisibility(View.GONE);
			ivPlayVedio.setVisibility(View.GONE);
			exivGif.setVisibility(View.VISIBLE);
			try {
				FileInputStream fin = new FileInputStream(filePath); 
				// The whole file is read into one byte array sized by available() and handed to
				// the GIF view as its source.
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
		}else {
			tvMessage.setVisibility(View.VISIBLE);
			ivPlayVedio.setVisibility(View.VISIBLE);
			exivGif.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示或隐藏对话框
	 */
	void ToggleDialog(){
		// Flips the shared dialog between shown and hidden; does nothing while dialog is null.
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}else
			{
				dialog.show();
			}
		}
	}
	
	
	void ShowWifiInvalidDialog(final String url,final String path,final String filename){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		dialog=null;
		// A new dialog replaces the field each time, so the toggle below always shows it; it is
		// shown before setContentView puts in view_dialog, whose views are looked up next.
		dialog=builder.create();
		ToggleDialog(); // 显示对话框
		dialog.setContentView(R.layout.view_dialog);
	
		TextView tvDialogTitle=(TextView) dialog.findViewById(R.id.tvDialogTitle);
		// Each view is null-checked, so a layout without one of these ids just skips that step.
		if(tvDialogTitle!=null){
			tvDialogTitle.setText("提示");
		}
		TextView tvDialogMsg=(TextView) dialog.findViewById(R.id.tvDialogMsg);
		if(tvDialogMsg!=null){
			tvDialogMsg.setText("无线网(WIFI)不可用，可能造成流量浪费，是否继续？");
		}
		
		
		TextView tvSure=(TextView) dialog.findViewById(R.id.tvSure);
		if(tvSure!=null){
			tvSure.setText("继续");
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same download flow as the direct Wi-Fi path, using the values passed in
					// rather than the fields.
					if(url!=null&&!url.equals("")){
						DownloadLoadingDialog downloadLoadingDialog=MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(exivGif, FitnessInfoPowerDetailsActivity.this, url, path, filename,null);
						downloadLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								PlayGif(); // 播放Gif图片
							}
						});
						tvMessage.setVisibility(View.GONE);
						ivPlayVedio.setVisibility(View.GONE);
						exivGif.setVisibility(View.VISIBLE);
					}
					else {
						MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoPowerDetailsActivity.this, "图片不存在");
					}
					// The confirmation closes after either outcome, leaving the loading dialog or
					// the toast.
					ToggleDialog(); // 隐藏对话框
				}
			});
		}
	
		TextView tvCancel=(TextView) dialog.findViewById(R.id.tvCancel);
		if(tvCancel!=null){
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleDialog(); // 隐藏对话框
				}
			});
		}
	}
	
	
	void ShowNewtworkInvalidDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		dialog=null;
		dialog=builder.create();
		ToggleDialog(); // 显示对话框
		dialog.setContentView(R.layout.view_dialog);
	
		TextView tvDialogTitle=(TextView) dialog.findViewById(R.id.tvDialogTitle);
		if(tvDialogTitle!=null){
			tvDialogTitle.setText("提示");
		}
		TextView tvDialogMsg=(TextView) dialog.findViewById(R.id.tvDialogMsg);
		if(tvDialogMsg!=null){
			tvDialogMsg.setText("当前网络不可用，无法下载文件");
		}
		
		TextView tvSure=(TextView) dialog.findViewById(R.id.tvSure);
		if(tvSure!=null){
			// With no network there is nothing to confirm, so only the close button remains.
			tvSure.setVisibility(View.GONE);
		}
	
		TextView tvCancel=(TextView) dialog.findViewById(R.id.tvCancel);
		if(tvCancel!=null){
			tvCancel.setText("关闭");
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleDialog(); // 隐藏对话框
				}
			});
		}
	}
	
}
