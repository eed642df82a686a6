/*
 * Lists file attachments and gives each row a button that either opens the file already saved
 * under a per-folder directory on external storage or starts downloading it. The download click
 * checks connectivity first. On Wi-Fi it opens a DownloadDialog directly, on another network it
 * asks for confirmation through ShowWifiInvalidDialog, and with no network it shows
 * ShowNewtworkInvalidDialog. Both prompt methods keep their dialog in the shared dialog field,
 * which ToggleDialog shows or dismisses. Closing a DownloadDialog by cancel or dismiss calls
 * notifyDataSetChanged, so the row is rebuilt and its button switches to open once the file
 * exists.
 */
package com.lorberio.szsports.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.dialogs.DownloadDialog;
import com.lorberio.szsports.model.jsonEntitys.Attachment;
import com.lorberio.szsports.utils.common.ImageTools;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.io.File;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private Activity activity = null;
	private List<Attachment> attList = null;	
	/**
	 * Subdirectory under SzSports/Files on external storage where this adapter's attachments are
	 * looked for and saved.
	 */
	String folder = null;
	/**
	 * The most recent prompt dialog; each prompt method replaces it, and ToggleDialog acts on
	 * whichever one is stored.
	 */
	AlertDialog dialog = null;
	
	public AttachmentAdapter(Activity activity, List<Attachment> attList, String folder)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.attList = attList;		
		this.folder = folder;
	}
	
	@Override
	public int getCount()
	{
		if(attList == null || attList.size() <= 0) return 0;
	    return attList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Unlike getCount, this does not guard against a null list.
		return attList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
        return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
        // index is a final copy of position; both name the same row in the code below.
        final int index = position;
        if (convertView == null)
        {
        	convertView = inflater.inflate(R.layout.item_attachment, null); 
        	
        	vh = new ViewHolder();        	
        	vh.ivAttachment = (ImageView) convertView.findViewById(R.id.ivAttachment);
        	vh.tvShowName = (TextView) convertView.findViewById(R.id.tvShowName);
        	vh.tvSourceFileName = (TextView) convertView.findViewById(R.id.tvSourceFileName);
        	vh.tvOperation = (TextView) convertView.findViewById(R.id.tvOperation);
        	
            convertView.setTag(vh);
        }
        else
            vh = (ViewHolder) convertView.getTag();
        
        ImageView ivAttachment = vh.ivAttachment;
        TextView tvShowName = vh.tvShowName;
        TextView tvSourceFileName = vh.tvSourceFileName;
        TextView tvOperation = vh.tvOperation;
        
        // The row is filled only when all four views were found in the layout.
        if(ivAttachment != null && tvShowName != null && tvSourceFileName != null && tvOperation != null)
        {
        	tvShowName.setText(attList.get(index).getShowName());
        	tvSourceFileName.setText(attList.get(index).getSourceFileName());
        	
        	MyAppTools.SetBackGround(activity, attList.get(index).getSourceFileName(), vh.ivAttachment);
        	
        	// Without external storage both the file check and the button handler are skipped for
        	// this row.
        	if(ImageTools.checkSDCardAvailable())
        	{
        		final String url = attList.get(position).getUrl();
        		// Example: folder "docs" and source name "a.pdf" give <external
        		// storage>/SzSports/Files/docs/a.pdf as the file checked below.
        		final String path = Environment.getExternalStorageDirectory().getAbsolutePath()
        				+ "/SzSports/Files/" + folder + "/"; 
        		final String fileName = attList.get(position).getSourceFileName();
        		
        		String filePath = path + fileName;
        		final File file = new File(filePath);
        		
        		// The existence check runs each time the row is bound, which is why refreshing the
        		// adapter after a download changes the button from download to open.
        		if(file.exists())
        		{
        			// Open state: the click hands the local file to MyAppTools.OpenFile.
        			vh.tvOperation.setText("打开");
        			vh.tvOperation.setBackgroundResource(R.drawable.selector_venue_info_tv_bg_details);
        			vh.tvOperation.setOnClickListener(new View.OnClickListener()
        			{
						@Override
						public void onClick(View v)
						{
							MyAppTools.OpenFile(activity, file);
						}
					});
        		}
        		else
        		{
        			vh.tvOperation.setText("下载");  	
        			vh.tvOperation.setBackgroundResource(R.drawable.selector_venue_info_tv_bg_booking);
        			vh.tvOperation.setOnClickListener(new View.OnClickListener()
        			{
						@Override
						public void onClick(View v)
						{
							// getActiveNetworkInfo can return null when nothing is connected, and
							// that is handled like an unavailable network.
							ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
							NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
							
							if (netInfo != null && netInfo.isAvailable()) 
							{
								// 首先判断当前网络是wifi还是gprs，如果是wifi，直接下载，否则提示
								NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
								
								if (wifiNetInfo != null && wifiNetInfo.isConnected())
								{
									// A missing or empty URL shows a toast and stops before any
									// dialog is created.
									if(url == null || url.equals(""))
									{
										MyAppHelper.ToastHelper.AlertToastShort(activity, "文件路径获取失败!");
										return;
									}
									
									// The dialog gets the directory and file name separately, the
									// same pair that makes up the file checked when the row was
									// bound.
									DownloadDialog dd = new DownloadDialog(activity, url, path, fileName);
									 	
									dd.show();
									// Both listeners refresh the adapter so the row checks again
									// whether the file now exists.
									dd.setOnCancelListener(new DialogInterface.OnCancelListener() 
								    {
								        public void onCancel(DialogInterface cdialog) 
								        {
								        	notifyDataSetChanged();
								        }
								    });
									dd.setOnDismissListener(new DialogInterface.OnDismissListener()
									{
										@Override
										public void onDismiss(DialogInterface ddialog)
										{
											notifyDataSetChanged();
										}
									});
								}
								else
								{
									ShowWifiInvalidDialog(url, path, fileName);
								}
							}
							else
							{
								ShowNewtworkInvalidDialog();
							}
						}
					});
        		}
        	}
        }
		return convertView;
	}

	// 无线网络不可用的提示框
    void ToggleDialog()
    {
        if(dialog != null)
        {
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            else
            {
                dialog.show();
            }
        }
    }
    
    void ShowWifiInvalidDialog(final String url, final String downloadPath, final String downloadFileName)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A fresh dialog replaces any earlier one, and ToggleDialog shows it because a new dialog
        // is not yet showing; only after that is its content replaced with view_dialog and its
        // views looked up.
        dialog = null;
        dialog = builder.create();
        ToggleDialog();
        
        dialog.setContentView(R.layout.view_dialog);
        
        TextView tvDialogTitle = (TextView)dialog.findViewById(R.id.tvDialogTitle);
        if(tvDialogTitle != null) tvDialogTitle.setText("提示");
        
        TextView tvDialogMsg = (TextView)dialog.findViewById(R.id.tvDialogMsg);
        if(tvDialogMsg != null) tvDialogMsg.setText("无线网(WIFI)不可用，可能造成流量浪费，是否继续？");
        
        TextView tvSure = (TextView)dialog.findViewById(R.id.tvSure);
        if(tvSure != null)
        {
            tvSure.setText("继续");
            tvSure.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With an empty URL this button only closes the prompt, without the toast that
                    // the Wi-Fi path shows.
                    if(url != null && !url.equals(""))
                    {
        			DownloadDialog dd = new DownloadDialog(activity, url, downloadPath, downloadFileName);
        			 	
        			dd.show();
        			dd.setOnCancelListener(new DialogInterface.OnCancelListener() 
        		    {
        		        public void onCancel(DialogInterface cdialog) 
        		        {
        		        	notifyDataSetChanged();
        		        }
        		    });
        			dd.setOnDismissListener(new DialogInterface.OnDismissListener()
        			{
        				@Override
        				public void onDismiss(DialogInterface ddialog)
        				{
        					notifyDataSetChanged();
        				}
        			});
                    }
        			
                    // Closes the prompt after the download starts, since the prompt is showing at
                    // this point.
                    ToggleDialog();
                }
            });
        }
        
        TextView tvCancel = (TextView)dialog.findViewById(R.id.tvCancel);
        if(tvCancel != null)
        {
            tvCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Closes the prompt; this button keeps the text given by the layout.
                    ToggleDialog();
                }
            });
        }
    }
    
    void ShowNewtworkInvalidDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialog = null;
        dialog = builder.create();
        ToggleDialog();
        
        dialog.setContentView(R.layout.view_dialog);
        
        TextView tvDialogTitle = (TextView)dialog.findViewById(R.id.tvDialogTitle);
        if(tvDialogTitle != null) tvDialogTitle.setText("提示");
        
        TextView tvDialogMsg = (TextView)dialog.findViewById(R.id.tvDialogMsg);
        if(tvDialogMsg != null) tvDialogMsg.setText("当前网络不可用，无法下载文件");
        
        TextView tvSure = (TextView)dialog.findViewById(R.id.tvSure);
        if(tvSure != null)
        {
            // The confirm button is hidden so the only action left is closing the prompt.
            tvSure.setVisibility(View.GONE);
        }
        
        TextView tvCancel = (TextView)dialog.findViewById(R.id.tvCancel);
        if(tvCancel != null)
        {
        	tvCancel.setText("关闭");
            tvCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ToggleDialog();
                }
            });
        }
        
    }
	
	/**
	 * Kept in each row's tag so recycled rows skip the view lookups.
	 */
	public final class ViewHolder
	{
		ImageView ivAttachment = null;
		TextView tvShowName = null;
		TextView tvSourceFileName = null;
		TextView tvOperation = null;
	}
	
}
