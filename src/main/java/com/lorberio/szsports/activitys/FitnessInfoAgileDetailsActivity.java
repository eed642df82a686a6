/*
 * Shows one agility exercise from the intent and plays its GIF from a local copy on external
 * storage, downloading it on demand. BindData fills the text fields, hides empty sections, and
 * derives gifUrl, path, fileName and filePath from the item. PlayGif then shows the GIF when
 * filePath exists, or the play button when it does not. Tapping play checks connectivity: on Wi-Fi
 * it downloads at once, on another network it asks first, and with no network it shows a notice.
 * Each download dialog calls PlayGif when dismissed. Both notice dialogs share one dialog field,
 * which ToggleDialog opens and closes.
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
import com.lorberio.szsports.model.jsonEntitys.Agile;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.common.MyAppUtils;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.io.File;
import java.io.FileInputStream;

import net.frakbot.imageviewex.ImageViewNext;

public class FitnessInfoAgileDetailsActivity extends Activity {

	Agile data = null;
	AQuery aq = null;
	ImageViewNext exivGif = null;
	ImageView ivGoBack = null;
	ImageView ivPlayVedio = null;
	TextView tvMessage = null;
	/**
	 * path, fileName and filePath are set together in BindData; the download writes to path plus
	 * fileName, and PlayGif reads filePath, so the two point at the same file.
	 */
	String path = "";
	String fileName = "";
	String filePath = "";
	/**
	 * URL-encoded video address; when empty, tapping play only shows a toast.
	 */
	String gifUrl = "";
	/**
	 * Extension including the dot, taken from the raw URL: ".../run.gif" gives ".gif". Stays ""
	 * when the URL is blank.
	 */
	String fileSuffix = "";
	/**
	 * Each notice dialog replaces this reference, so ToggleDialog always acts on the latest one.
	 */
	AlertDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_agile_details);
		
		// When the extra is missing, BindData does nothing and gifUrl stays "".
		data = getIntent().getSerializableExtra("Data") != null ? (Agile)getIntent().getSerializableExtra("Data") : null;
		
		aq = new AQuery(this);
		
		ivGoBack = (ImageView)findViewById(R.id.ivGoBack);
		exivGif = (ImageViewNext)findViewById(R.id.exivGif);
		ivPlayVedio = (ImageView)findViewById(R.id.ivPlayVedio);
		tvMessage = (TextView)findViewById(R.id.tvMessage);
		
		// Runs before the listeners are attached because it sets gifUrl, path and fileName, which
		// the play handler reads.
		BindData();
		
		ivGoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FitnessInfoAgileDetailsActivity.this.finish();
				FitnessInfoAgileDetailsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		// Returning true consumes the long press, so it does not also count as a click.
		ivPlayVedio.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoAgileDetailsActivity.this, "下载GIF图片");
				return true;
			}
		});
		
		ivPlayVedio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gifUrl != null && !gifUrl.equals(""))
				{
					// Checks for any active network first, then checks Wi-Fi separately to decide
					// whether to ask before downloading.
					ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					if(networkInfo != null && networkInfo.isAvailable())
					{
						//检查Wi-Fi是否可用
						NetworkInfo wiFiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		                if (wiFiNetworkInfo != null && wiFiNetworkInfo.isConnected()) 
		                {   
		                    //确认Wi-Fi可用后下载GIF文件
		                	DownloadLoadingDialog downloadDialog = MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(exivGif,FitnessInfoAgileDetailsActivity.this,gifUrl,path,fileName,null);
		                	downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    					
		    					@Override
		    					public void onDismiss(DialogInterface dialog) {
		    						PlayGif();
		    					}
		    				});
		    				// Switches to the GIF view while the download runs.
		    				tvMessage.setVisibility(View.GONE);
				        	ivPlayVedio.setVisibility(View.GONE);
				        	exivGif.setVisibility(View.VISIBLE);
		                }
						else
						{
							ShowWifiInvalidDialog(gifUrl,path,fileName);
						}
					}else
					{
						//网络不可用
						ShowNewtworkInvalidDialog();	
					}		
				}else
				{
					MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoAgileDetailsActivity.this, "图片不存在");
				}
			}
		});
	}
	
	//绑定数据
	void BindData()
	{
		if(data != null)
		{
			aq.id(R.id.tvFitnessInfoTitle).text(data.getTitle());
			aq.id(R.id.tvAttention).text(data.getAttention());
			aq.id(R.id.tvGoal).text(data.getGoal());
			aq.id(R.id.tvMethods).text(data.getMethods());
			aq.id(R.id.tvKeyWords).text(data.getKeyWords());
			
			// Each section is hidden when its text is empty after binding.
			if(aq.id(R.id.tvAttention).getText().equals(""))
			{
				aq.id(R.id.llAttention).visibility(View.GONE);
			}
			if(aq.id(R.id.tvGoal).getText().equals(""))
			{
				aq.id(R.id.llGoal).visibility(View.GONE);
			}
			if(aq.id(R.id.tvMethods).getText().equals(""))
			{
				aq.id(R.id.llMethods).visibility(View.GONE);
			}
			if(aq.id(R.id.tvKeyWords).getText().equals(""))
			{
				aq.id(R.id.llKeyWords).visibility(View.GONE);
			}
			
			if(data.getVideoURL() != null && !data.getVideoURL().equals(""))
			{
				// lastIndexOf keeps only the text after the final dot, so "a.b/clip.gif" gives
				// ".gif".
				fileSuffix =data.getVideoURL().substring(data.getVideoURL().lastIndexOf("."));
			}
			
			gifUrl = data.getVideoURL();
			// Only the download address is encoded; the suffix above comes from the raw URL.
			gifUrl = MyAppCommonMethods.UrlEncode(gifUrl);
			// Downloads go to a fixed folder under the external storage root.
			path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SzSports/Files/FitnessInfo/";
			// A fixed prefix, then the title, then the suffix: title "Ladder" with ".gif" ends in
			// "Ladder.gif".
			fileName = "灵敏_"+data.getTitle()+fileSuffix;
			filePath = path+fileName;
			// Shows a copy that was downloaded earlier straight away; otherwise the play button
			// appears.
			PlayGif();
		}
	}
	
	//播放Gif图片
	void PlayGif()
	{
		File file = new File(filePath);
		if(file.exists())
		{
			tvMessage.setVisibility(View.GONE);
        	ivPlayVedio.setVisibility(View.GONE);
        	exivGif.setVisibility(View.VISIBLE);
        	
        	try {
        		FileInputStream fin = new FileInputStream(filePath);
    			// The buffer is sized by available() and filled with a single read, then passed to
    			// the view as raw bytes.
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
		}else
		{
			tvMessage.setVisibility(View.VISIBLE);
			ivPlayVedio.setVisibility(View.VISIBLE);
			exivGif.setVisibility(View.GONE);
		}
	}
	
	//显示/隐藏对话框
	void ToggleDialog()
	{
		// Does nothing before any dialog exists; otherwise flips between shown and hidden.
		if(dialog != null)
		{
			if(dialog.isShowing())
				dialog.dismiss();
			else
				dialog.show();
		}
	}
	
	//Wi-Fi网络不可用时的提示对话框
	void ShowWifiInvalidDialog(final String url,final String downloadPath,final String downloadFileName)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = null;
		dialog = builder.create();
		// The dialog is shown before setContentView because AlertDialog installs its default
		// content when first shown, which would replace a layout set earlier.
		ToggleDialog();
		dialog.setContentView(R.layout.view_dialog);
		
		// Each view is looked up with a null check, so a layout without it just skips that step.
		TextView tvDialogTitle = (TextView)dialog.findViewById(R.id.tvDialogTitle);
		if(tvDialogTitle != null)
		{
			tvDialogTitle.setText("提示");
		}
		
		TextView tvDialogMsg = (TextView)dialog.findViewById(R.id.tvDialogMsg);
		if(tvDialogMsg != null)
		{
			tvDialogMsg.setText("无线网(WIFI)不可用，可能造成流量浪费，是否继续？");
		}
		
		TextView tvSure = (TextView)dialog.findViewById(R.id.tvSure);
		if(tvSure != null)
		{
			tvSure.setText("继续");
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty url shows the same toast as the play button instead of downloading.
					if(url != null && !url.equals(""))
					{
						DownloadLoadingDialog downloadDialog = MyAppUtils.DialogUtil.ShowDownloadLoadingDialog(exivGif,FitnessInfoAgileDetailsActivity.this,url,downloadPath,downloadFileName,null);
	                	downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    					
	    					@Override
	    					public void onDismiss(DialogInterface dialog) {
	    						PlayGif();
	    					}
	    				});
	    				tvMessage.setVisibility(View.GONE);
			        	ivPlayVedio.setVisibility(View.GONE);
			        	exivGif.setVisibility(View.VISIBLE);
					}else
					{
						MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoAgileDetailsActivity.this, "图片不存在");
					}
					// Closes this confirm dialog whether or not a download started.
					ToggleDialog();
				}
			});
		}
		
		TextView tvCancel = (TextView)dialog.findViewById(R.id.tvCancel);
		if(tvCancel != null)
		{
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
		}
	}
	
	//网络不可用时的提示对话框
	void ShowNewtworkInvalidDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = null;
		dialog = builder.create();
		ToggleDialog();
		dialog.setContentView(R.layout.view_dialog);
		
		TextView tvDialogTitle = (TextView)dialog.findViewById(R.id.tvDialogTitle);
		if(tvDialogTitle != null)
		{
			tvDialogTitle.setText("提示");
		}
		
		TextView tvDialogMsg = (TextView)dialog.findViewById(R.id.tvDialogMsg);
		if(tvDialogMsg != null)
		{
			tvDialogMsg.setText("当前网络不可用，无法下载文件");
		}
		
		TextView tvSure = (TextView)dialog.findViewById(R.id.tvSure);
		if(tvSure != null)
		{
			// Only the cancel button stays, relabelled as a close button, since nothing can
			// proceed without a network.
			tvSure.setVisibility(View.GONE);
		}
		
		TextView tvCancel = (TextView)dialog.findViewById(R.id.tvCancel);
		if(tvCancel != null)
		{
			tvCancel.setText("关闭");
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
		}
	}
}
