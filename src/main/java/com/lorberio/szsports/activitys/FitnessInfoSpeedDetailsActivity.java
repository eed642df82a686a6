/*
 * Shows one Speed entry's text and its GIF. BindData fills the labels through AQuery, works out
 * the download URL, folder and file name, and calls PlayGif, which shows an already saved file. A
 * click on the play button downloads through DownloadLoadingDialog, at once on Wi-Fi or after a
 * confirmation prompt on other networks. Closing that download dialog calls PlayGif again so the
 * saved file appears. Both prompts share the dialog field, which ToggleDialog opens and closes.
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
import com.lorberio.szsports.model.jsonEntitys.Speed;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.common.MyAppUtils;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.io.File;
import java.io.FileInputStream;

import net.frakbot.imageviewex.ImageViewNext;

/**
 * 健身信息-速度-详情
 *
 */
public class FitnessInfoSpeedDetailsActivity extends Activity {

	/**
	 * Null when the extra is missing. BindData then does nothing and gifUrl stays empty, so a
	 * click on play only shows the missing-image toast.
	 */
	Speed data=null;
	
	AQuery aq=null;
	
	ImageViewNext exivGif=null;
	
	ImageView ivGoBack=null;
	ImageView ivPlayVedio=null;
	TextView tvMessage=null;
	
	/**
	 * path and fileName go to the download separately, and filePath joins them for PlayGif. Both
	 * must point at the same file.
	 */
	String path="";
	String fileName="";
	String filePath="";
	String gifUrl="";
	String fileSuffix="";
	
	AlertDialog dialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_speed_details);
		data=((getIntent().getSerializableExtra("Data") != null)?((Speed)getIntent().getSerializableExtra("Data")):(null));
		
		aq=new AQuery(this);
		
		ivGoBack=(ImageView)findViewById(R.id.ivGoBack);
		exivGif=(ImageViewNext)findViewById(R.id.exivGif);
		ivPlayVedio=(ImageView)findViewById(R.id.ivPlayVedio);
		tvMessage=(TextView)findViewById(R.id.tvMessage);
		
		BindData();
		
		ivGoBack.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FitnessInfoSpeedDetailsActivity.this.finish();
					FitnessInfoSpeedDetailsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		);
		// A long press only shows a hint toast and downloads nothing.
		ivPlayVedio.setOnLongClickListener(
			new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoSpeedDetailsActivity.this,"下载GIF图片");
					return true;
				}
			}
		);
		ivPlayVedio.setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(gifUrl==null||gifUrl.equals("")){
						MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoSpeedDetailsActivity.this,"图片不存在");
						return;
					}
					
					ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
					
					// Downloads start at once only on connected Wi-Fi. Other networks need
					// confirmation first, and no network shows the close-only dialog.
					if((activeNetworkInfo!=null)&&(activeNetworkInfo.isAvailable())){
						NetworkInfo wifiInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if((wifiInfo!=null)&&(wifiInfo.isConnected())){//WIFI有效
							// The GIF view is shown at once. PlayGif then switches back to the
							// play button if no file exists once the download dialog closes.
							DownloadLoadingDialog mydialog=MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(exivGif,FitnessInfoSpeedDetailsActivity.this,gifUrl,path,fileName,null);
							mydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface arg0) {
									PlayGif();
								}
							});
							
							tvMessage.setVisibility(View.GONE);
							ivPlayVedio.setVisibility(View.GONE);
							exivGif.setVisibility(View.VISIBLE);
						}else{//WIFI无效
							ShowWifiInvalidDialog(gifUrl,path,fileName);
						}
					}else{//网络连接无效
						ShowNewtworkInvalidDialog();
					}
				}
			}
		);
	}
	
	void BindData(){
		if(data!=null){
			aq.id(R.id.tvFitnessInfoTitle).text(data.getTitle());
			aq.id(R.id.tvAttention).text(data.getAttention());
			aq.id(R.id.tvGoal).text(data.getGoal());
			aq.id(R.id.tvMethods).text(data.getMethods());
			aq.id(R.id.tvKeyWords).text(data.getKeyWords());
			
			// A section whose text is empty has its whole container hidden.
			if(aq.id(R.id.tvAttention).getText().equals(""))
				aq.id(R.id.llAttention).visibility(View.GONE);
			if(aq.id(R.id.tvGoal).getText().equals(""))
				aq.id(R.id.llGoal).visibility(View.GONE);
			if(aq.id(R.id.tvMethods).getText().equals(""))
				aq.id(R.id.llMethods).visibility(View.GONE);
			if(aq.id(R.id.tvKeyWords).getText().equals(""))
				aq.id(R.id.llKeyWords).visibility(View.GONE);
			
			// Takes the suffix from the last dot, so ".../run.gif" gives ".gif". An empty URL
			// leaves the suffix empty.
			if(data.getVideoURL()!=null&&!data.getVideoURL().equals(""))
				fileSuffix=data.getVideoURL().substring(data.getVideoURL().lastIndexOf("."));
			
			gifUrl=data.getVideoURL();
			// The encoded URL is what gets downloaded. The suffix comes from the raw URL.
			gifUrl=MyAppCommonMethods.UrlEncode(gifUrl);
			path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/SzSports/Files/FitnessInfo/";
			// The file name is the fixed prefix, the title and the suffix. A title of "Sprint"
			// with ".gif" gives the prefix followed by "Sprint.gif".
			fileName="速度_"+data.getTitle()+fileSuffix;
			filePath=path+fileName;
			
			// Called right away, so a file downloaded earlier shows without a click.
			PlayGif();
		}
	}
	
	/**
	 * An existing file is read whole into memory and given to exivGif. Otherwise the message and
	 * play button are shown, as they are when the file cannot be read.
	 */
	void PlayGif(){
		File gifFile=new File(filePath);
		if(gifFile.exists()){
			tvMessage.setVisibility(View.GONE);
			ivPlayVedio.setVisibility(View.GONE);
			exivGif.setVisibility(View.VISIBLE);
			try {
				FileInputStream fin=new FileInputStream(filePath);
				// The buffer is sized from available() and filled with one read, so the whole file
				// is in memory before setSource.
				int length=fin.available();
				byte[] buffer=new byte[length];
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
		}else{
			tvMessage.setVisibility(View.VISIBLE);
			ivPlayVedio.setVisibility(View.VISIBLE);
			exivGif.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 切换 提示对话框
	 */
	void ToggleDialog(){
		// Shows the dialog if it is hidden and hides it if it is shown. Does nothing while no
		// dialog has been built.
		if(dialog!=null){
			if(dialog.isShowing())
				dialog.dismiss();
			else
				dialog.show();
		}
	}
	
	/**
	 * 显示 提示对话框-WIFI不可用
	 */
	void ShowWifiInvalidDialog(final String url,final String downloadPath,final String downloadFileName){
		// Each call builds a new dialog and replaces the shared field, so ToggleDialog always
		// shows this one first.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		dialog=null;
		dialog=builder.create();
		ToggleDialog();
		// AlertDialog installs its own layout when first shown, so the custom layout is set only
		// after the show.
		dialog.setContentView(R.layout.view_dialog);
		TextView tvDialogTitle=(TextView)dialog.findViewById(R.id.tvDialogTitle);
		// Each view is looked up and checked for null, and a missing one is skipped.
		if(tvDialogTitle!=null)
			tvDialogTitle.setText("提示");
		TextView tvDialogMsg=(TextView)dialog.findViewById(R.id.tvDialogMsg);
		if(tvDialogMsg != null)
			tvDialogMsg.setText("无线网(WIFI)不可用，可能造成流量浪费，是否继续？");
		
		TextView tvSure=(TextView)dialog.findViewById(R.id.tvSure);
		if(tvSure != null){
			tvSure.setText("继续");
			tvSure.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks the URL that was passed in, the same check the play button makes.
						if(url==null||url.equals("")){
							MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoSpeedDetailsActivity.this,"图片不存在");
						}else{
							DownloadLoadingDialog mydialog=MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(exivGif,FitnessInfoSpeedDetailsActivity.this,url,downloadPath,downloadFileName,null);
							mydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface arg0) {
									PlayGif();
								}
							});
							
							tvMessage.setVisibility(View.GONE);
							ivPlayVedio.setVisibility(View.GONE);
							exivGif.setVisibility(View.VISIBLE);
						}
						
						// The prompt closes whichever branch ran above.
						ToggleDialog();
					}
				}
			);
		}
		
		TextView tvCancel=(TextView)dialog.findViewById(R.id.tvCancel);
		if(tvCancel != null)
			tvCancel.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToggleDialog();
					}
				}
			);
	}
	
	/**
	 * 显示 提示对话框-网络不可用
	 */
	void ShowNewtworkInvalidDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		dialog=null;
		dialog=builder.create();
		ToggleDialog();
		dialog.setContentView(R.layout.view_dialog);
		TextView tvDialogTitle=(TextView)dialog.findViewById(R.id.tvDialogTitle);
		if(tvDialogTitle!=null)
			tvDialogTitle.setText("提示");
		TextView tvDialogMsg=(TextView)dialog.findViewById(R.id.tvDialogMsg);
		if(tvDialogMsg != null)
			tvDialogMsg.setText("当前网络不可用，无法下载文件");
		TextView tvSure=(TextView)dialog.findViewById(R.id.tvSure);
		// With no network there is nothing to confirm, so only the close button is left.
		if(tvSure != null)
			tvSure.setVisibility(View.GONE);
		
		TextView tvCancel=(TextView)dialog.findViewById(R.id.tvCancel);
		if(tvCancel != null){
			tvCancel.setText("关闭");
			tvCancel.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToggleDialog();
					}
				}
			);
		}
	}
}
