/*
 * Shows one endurance exercise passed in the intent as "Data": its text sections, and a GIF the
 * user can download on demand. BindData fills the text and works out the GIF's URL and local file
 * path, then PlayGif shows the GIF if that file is already on external storage, or the play button
 * and message if not. Tapping play checks connectivity and either downloads straight away on
 * Wi-Fi, asks first on other networks, or only reports that no network is available. Each download
 * dialog calls PlayGif when dismissed, so the fields path, fileName and filePath must keep naming
 * the same file.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import com.lorberio.szsports.model.jsonEntitys.Endurance;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.common.MyAppUtils;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.io.File;
import java.io.FileInputStream;

import net.frakbot.imageviewex.ImageViewNext;

public class FitnessInfoEnduranceDetailsActivity extends Activity {
	Endurance data = null;
	AQuery aq = null;
	ImageViewNext exivGif = null;
	ImageView ivGoBack = null;
	ImageView ivPlayVedio = null;
	TextView tvMessage = null;

	String path = "";
	String fileName = "";
	String filePath = "";
	String gifUrl = "";
	String fileSuffix = "";
	AlertDialog dialog = null;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_endurance_details);
		
		// Stays null when the extra is missing; BindData then leaves the layout as inflated and
		// gifUrl stays empty, so play only shows the missing-image toast.
		data=(getIntent().getSerializableExtra("Data")!=null)?(Endurance)getIntent().getSerializableExtra("Data"):null;
		
		aq=new AQuery(this);
		ivGoBack=(ImageView)findViewById(R.id.ivGoBack);
		exivGif=(ImageViewNext)findViewById(R.id.exivGif);
		ivPlayVedio=(ImageView)findViewById(R.id.ivPlayVedio);
		tvMessage=(TextView)findViewById(R.id.tvMessage);
		
		// Must run after the views are looked up, because it ends in PlayGif, which changes their
		// visibility.
		BindData();
		
		ivGoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FitnessInfoEnduranceDetailsActivity.this.finish();
				FitnessInfoEnduranceDetailsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		ivPlayVedio.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoEnduranceDetailsActivity.this,"下载GIF图片");
				return true;
			}
		});
		ivPlayVedio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// gifUrl is the encoded URL set in BindData; it is empty when there is no data or
				// no video URL.
				if(gifUrl!=null&&!gifUrl.equals("")){
					ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
					if(networkInfo!=null&&networkInfo.isAvailable()){
						NetworkInfo wifiInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//wifi
						// Only a connected Wi-Fi network skips the confirmation; any other active
						// network goes through ShowWifiInvalidDialog.
						if(wifiInfo!=null&&wifiInfo.isConnected()){
							// Downloads into path under fileName, the same file PlayGif later
							// opens through filePath.
							DownloadLoadingDialog mdialog=MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(exivGif, FitnessInfoEnduranceDetailsActivity.this, gifUrl, path, fileName,null);
							mdialog.setOnDismissListener(new OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									PlayGif();
								}
							});
							tvMessage.setVisibility(View.GONE);
							ivPlayVedio.setVisibility(View.GONE);
							exivGif.setVisibility(View.VISIBLE);
						}else{
							ShowWifiInvalidDialog(gifUrl, path, fileName);
						}
					}else{
						ShowNewtworkInvalidDialog();
					}
				}else{
					MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoEnduranceDetailsActivity.this, "图片不存在");
				}
			}
		});
	}
	
	void BindData(){
		if(data!=null){
			aq.id(R.id.tvFitnessInfoTitle).text(data.getTitle());
			aq.id(R.id.tvAttention).text(data.getAttention());
			aq.id(R.id.tvMethods).text(data.getMethods());
			aq.id(R.id.tvKeyWords).text(data.getKeyWords());
			
			// Each section's container is hidden when its text came out empty, so no heading shows
			// without content.
			if(aq.id(R.id.tvAttention).getText().equals("")){
				aq.id(R.id.llAttention).visibility(View.GONE);
			}
			if(aq.id(R.id.tvMethods).getText().equals("")){
				aq.id(R.id.llMethods).visibility(View.GONE);
			}
			if(aq.id(R.id.tvKeyWords).getText().equals("")){
				aq.id(R.id.llKeyWords).visibility(View.GONE);
			}
			
			if(data.getVideoURL()!=null&&!data.getVideoURL().equals("")){
				fileSuffix=data.getVideoURL().substring(data.getVideoURL().lastIndexOf("."));
			}
			gifUrl=data.getVideoURL();
			// Encoded only after the suffix is taken, so the suffix comes from the unencoded URL.
			gifUrl=MyAppCommonMethods.UrlEncode(gifUrl);
			path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/SzSports/Files/FitnessInfo/";
			// With title "Run" and suffix ".gif" this gives "耐力_Run.gif"; with no video URL the
			// suffix stays empty.
			fileName="耐力_"+data.getTitle()+fileSuffix;
			filePath=path+fileName;
			
			PlayGif();
		}
	}
	
	void PlayGif(){
		File gifFile=new File(filePath);
		if(gifFile.exists()){
			tvMessage.setVisibility(View.GONE);
			ivPlayVedio.setVisibility(View.GONE);
			exivGif.setVisibility(View.VISIBLE);
			try {
				// Reads the whole file into one array, its size taken from available(), and hands
				// the bytes to the GIF view.
				FileInputStream fin=new FileInputStream(filePath);
				int length=fin.available();
				byte[] buffer=new byte[length];  
				fin.read(buffer);
				fin.close();
				exivGif.setSource(buffer);//显示gif图片需要这样显示  
			} catch (Exception e) {
				e.printStackTrace();
				// An unreadable copy brings the play button back, so it can be downloaded again.
				tvMessage.setVisibility(View.VISIBLE);
				ivPlayVedio.setVisibility(View.VISIBLE);
				exivGif.setVisibility(View.GONE);
			}
		}else{
			tvMessage.setVisibility(View.VISIBLE);
			ivPlayVedio.setVisibility(View.VISIBLE);
			exivGif.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Flips the shared dialog between shown and dismissed; both dialog builders call it once to
	 * show and their buttons call it again to close.
	 */
	void ToggleDialog(){
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}else{
				dialog.show();
			}
		}
	}
	
	void ShowWifiInvalidDialog(final String url,final String downloadPath,final String downloadFileName){
		Builder builder=new Builder(this);
		dialog=null;
		// Replaces any earlier dialog in the shared field, so later toggles act on this one only.
		dialog=builder.create();
		ToggleDialog();
		// The content view is set after the dialog is shown, because AlertDialog installs its own
		// layout when first shown and would replace a view set earlier.
		dialog.setContentView(R.layout.view_dialog);
		TextView tvDialogTitle=(TextView)dialog.findViewById(R.id.tvDialogTitle);
		if(tvDialogTitle!=null){
			tvDialogTitle.setText("提示");
		}
		TextView tvDialogMsg=(TextView)dialog.findViewById(R.id.tvDialogMsg);
		if(tvDialogMsg!=null){
			tvDialogMsg.setText("无线网(WIFI)不可用，可能造成流量浪费，是否继续？");
		}
		TextView tvSure=(TextView)dialog.findViewById(R.id.tvSure);
		if(tvSure!=null){
			tvSure.setText("继续");
			tvSure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(url!=null&&!url.equals("")){
						// Same download-then-play sequence as the Wi-Fi path, started only after
						// the user confirms.
						DownloadLoadingDialog mdialog=MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(exivGif, FitnessInfoEnduranceDetailsActivity.this, url, downloadPath, downloadFileName,null);
						mdialog.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								PlayGif();
							}
						});
						tvMessage.setVisibility(View.GONE);
						ivPlayVedio.setVisibility(View.GONE);
						exivGif.setVisibility(View.VISIBLE);
					}else{
						MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoEnduranceDetailsActivity.this, "视频不存在");
					}
					// Closes the prompt whether or not a download was started.
					ToggleDialog();
				}
			});
		}
		TextView tvCancel=(TextView)dialog.findViewById(R.id.tvCancel);
		if(tvCancel!=null){
			tvCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
		}
	}
	
	void ShowNewtworkInvalidDialog(){
		Builder builder=new Builder(this);
		dialog=null;
		dialog=builder.create();
		ToggleDialog();
		dialog.setContentView(R.layout.view_dialog);
		TextView tvDialogTitle=(TextView)dialog.findViewById(R.id.tvDialogTitle);
		if(tvDialogTitle!=null){
			tvDialogTitle.setText("提示");
		}
		TextView tvDialogMsg=(TextView)dialog.findViewById(R.id.tvDialogMsg);
		if(tvDialogMsg!=null){
			tvDialogMsg.setText("当前网络不可用，无法下载文件");
		}
		TextView tvSure=(TextView)dialog.findViewById(R.id.tvSure);
		if(tvSure!=null){
			// Only one button is left, since nothing can be downloaded without a network.
			tvSure.setVisibility(View.GONE);
		}
		TextView tvCancel=(TextView)dialog.findViewById(R.id.tvCancel);
		if(tvCancel!=null){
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
