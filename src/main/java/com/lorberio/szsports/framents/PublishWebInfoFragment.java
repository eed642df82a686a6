/*
 * Screen for composing a post (title, summary, content, category) with up to five photos; the post
 * is sent as JSON, then the photos are uploaded one at a time under the ID the server returns.
 * photoList and photoNameList are parallel lists, where index i holds a bitmap and its file name,
 * and a placeholder entry is kept last while free slots remain. The grid adapter, click handlers,
 * activity results and upload code all index into these two lists. Publishing runs validation, a
 * network and Wi-Fi check, PublishWebInfoAsyncTask, then a chain of UploadImage calls driven by
 * UploadImageAsyncTask and ended by FinishAsyncTask. A failed upload drops the photos already sent
 * and relabels the button, so the next tap resumes uploading the rest under the same Id.
 */
package com.lorberio.szsports.framents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.ImagesViewerActivity;
import com.lorberio.szsports.activitys.WebInfoTypeSelectorActivity;
import com.lorberio.szsports.adapters.WebInfoPhotosAdapter;
import com.lorberio.szsports.datas.WebInfoCategoryBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
import com.lorberio.szsports.model.jsonEntitys.WebInfoCategory;
import com.lorberio.szsports.utils.common.ImageCacheUtil;
import com.lorberio.szsports.utils.common.ImageTools;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.FileHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.widgets.LuhlGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishWebInfoFragment extends MyAppBaseFragment {
	
	/**
	 * Last upload request built by UploadImage; a new one is made for every photo.
	 */
	UploadImageParam param = null;
	
	/**
	 * Post ID returned by PublishWebInfoAsyncTask; every photo upload, including uploads resumed
	 * after a failure, is sent under it.
	 */
	String Id = null; //信息ID
	
	/**
	 * Scratch directory holding temp.jpg for the photo being uploaded; UploadImageAsyncTask
	 * deletes it after each upload and UploadImage recreates it.
	 */
	File tempDir = null;
	
	PublishWebInfoAsyncTask pwiat = null; //异步提交信息
	UploadImageAsyncTask uiat = null; //异步上传图片
	FinishAsyncTask finishAT = null; //完成上传后
	GetWebInfoCategoryAsyncTask gwicat = null; //获取信息类别
	
	ProgressDialog pDialog = null;
	
	/**
	 * Request codes that onActivityResult uses to tell the category selector, camera and album
	 * results apart.
	 */
	int request_code_select_type = 1; //选择类别
	int request_code_take_photo = 2; //拍照
	int request_code_photo_album = 3; //相册选取
	
	/**
	 * Size value passed to ImageCacheUtil.getResizedBitmap for both camera and album images.
	 */
	private final static int target = 800;
	
	RelativeLayout rlInfoType;
	
	TextView tvInfoType;
	
	EditText etTitle;
	EditText etSummary;
	EditText etContent;
	
	LuhlGridView gvPhotos;
	
	ImageView ivMenu;
	
	/**
	 * Its label doubles as the mode: "发布" publishes the post, while "上传" uploads the photos left
	 * over after a failed upload for a post that is already published.
	 */
	Button btnOperation;
	
	String selectedType = "";
	
	WebInfoCategoryBundle webInfoCategoryBundle = null;
	
	/**
	 * Total grid slots, counting the placeholder; once five real photos are held, the placeholder
	 * is removed.
	 */
	int maxNum = 5; //最大可选数量
	
	/**
	 * Comes from MyApplication, so the same list object outlives this fragment; it runs parallel
	 * to photoNameList, and both must be changed together at the same index.
	 */
	List<Bitmap> photoList = MyApplication.getInstance().getBitmapList(); //图片Bitmap数组对象
	List<String> photoNameList = new ArrayList<String>(); //图片名称数组对象
	
	Bitmap defaultPic = null; //默认显示的图片
	
	/**
	 * Marker name for the placeholder slot; every placeholder check compares against it, so a real
	 * photo must never carry this name.
	 */
	String defaultPicName = "defaultPicName"; //默认显示的图片名称
	
	WebInfoPhotosAdapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View returnView = inflater.inflate(R.layout.fragment_publish_web_info, null);
		
		defaultPic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_publish_image_empty);
		
		// Drops bitmaps and names left in the lists before the placeholder is added.
		photoList.clear();
		photoNameList.clear();
		// Starts the grid with only the placeholder, so the count of photos to submit is 0.
		photoList.add(defaultPic);
		photoNameList.add(defaultPicName);
		
		
		etTitle = (EditText) returnView.findViewById(R.id.etTitle);
		etSummary = (EditText) returnView.findViewById(R.id.etSummary);
		etContent = (EditText) returnView.findViewById(R.id.etContent);
		
		rlInfoType = (RelativeLayout) returnView.findViewById(R.id.rlInfoType);
		tvInfoType = (TextView) returnView.findViewById(R.id.tvInfoType);
		
		gvPhotos = (LuhlGridView) returnView.findViewById(R.id.gvPhotos);
		
		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		
		btnOperation = (Button) returnView.findViewById(R.id.btnOperation);
		
		ivMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				iMenu.Toggle();
				
			}
		});
		
		rlInfoType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The selector opens only once a non-empty category bundle has been set by
				// GetWebInfoCategoryAsyncTask.
				if(webInfoCategoryBundle != null && webInfoCategoryBundle.getWebInfoCategory() != null && webInfoCategoryBundle.getWebInfoCategory().size() > 0){
				
					Intent intent = new Intent(getActivity(), WebInfoTypeSelectorActivity.class);
					
					intent.putExtra("WebInfoCategoryBundle", webInfoCategoryBundle);
					intent.putExtra("SelectedType", selectedType);
					
					startActivityForResult(intent, request_code_select_type);
					getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					
				}
				
			}
		});
		
		btnOperation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The button label selects the action, so the same click publishes a new post or
				// resumes photo uploads.
				if(btnOperation.getText().toString().equals("发布")){
					
					PublishWenInfo(getActivity());
					
				} else if(btnOperation.getText().toString().equals("上传")){
					
					int count = GetPreSubmitPhotoCount();
					
					if(count > 0){
						SubmitPhotos(getActivity());
					} else {
						MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "请先选取要上传的照片");
					}
					
					
				}
				
			}
		});
		
		gvPhotos.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				
				int TempItemMargin = 10;
				
				int TempColumnNum = 5;
				
				// Item height is a fifth of the grid width less a 10 px margin, e.g. a 1080 px
				// wide grid gives 1080 / 5 - 10 = 206; this runs on every global layout, so it
				// follows width changes.
				int itemHeight = (gvPhotos.getWidth() / TempColumnNum) - TempItemMargin;
				
				adapter.setItemHeight(itemHeight);
				
				
			}
		});
		
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				//点击的是默认图片，就选择照片来源
				if(parent.getItemAtPosition(position).toString().equals(defaultPicName)){
					ShowPhotoSourceDialog();
				} else {
					//预览大图
					Intent intent = new Intent(getActivity(), ImagesViewerActivity.class);
					intent.putExtra("CurrentItem", position);
					// Tells the viewer whether the list ends with the placeholder, i.e. whether
					// fewer than five photos are held.
					intent.putExtra("IsNeedRemoveDefault", photoNameList.contains(defaultPicName));
					
					startActivity(intent);
					getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				
			}
		});
		
		gvPhotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The placeholder cannot be removed; a long press on a photo deletes it from both
				// lists at the same index.
				if(!parent.getItemAtPosition(position).toString().equals(defaultPicName)){
				
					photoList.remove(position);
					photoNameList.remove(position);
					
					// Restores the placeholder when a full list drops below five, e.g. five photos
					// minus one leaves four photos plus the placeholder.
					if(photoNameList.size() < maxNum && !photoNameList.contains(defaultPicName)){
						
						photoList.add(defaultPic);
						photoNameList.add(defaultPicName);
					}
					
					adapter.notifyDataSetChanged();
				
				}
				
				// Returning true consumes the long press, so no item click follows.
				return true;
			}
			
		});
		
		//获取信息类别
		gwicat = new GetWebInfoCategoryAsyncTask();
		// The category row stays disabled until this task finishes.
		gwicat.execute("");
		
		adapter = new WebInfoPhotosAdapter(getActivity(), photoList, photoNameList, maxNum);
		
		gvPhotos.setAdapter(adapter);
		
		iMenu.SetMenu(0);
		
		return returnView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == request_code_select_type){
			if(resultCode == Activity.RESULT_OK){
				
				// A missing extra resets the selection to empty, which CheckData then rejects.
				selectedType = (data.getStringExtra("SelectedType") != null) ? data.getStringExtra("SelectedType") : "";
				tvInfoType.setText(selectedType);
				
			}
		} else if(requestCode == request_code_take_photo){
			try{
				if(resultCode == Activity.RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					
					// Same file the camera intent in ShowPhotoSourceDialog was told to write to.
					String path = Environment.getExternalStorageDirectory() + "/szsportsImage.jpg";
				
					Bitmap photo = ImageCacheUtil.getResizedBitmap(path, null, getActivity(), null, target, false);
					
					if(photo != null){
						
						String photoName = System.currentTimeMillis() + ".jpg";
					
						// Inserts before the last entry, which is the placeholder, because the
						// photo source dialog only opens from it; e.g. [A, B, C, D, placeholder]
						// becomes [A, B, C, D, E, placeholder], size 6 exceeds maxNum, so the
						// placeholder is dropped and the grid is full.
						photoList.add(photoList.size() - 1, photo);
						photoNameList.add(photoNameList.size() - 1, photoName);
						
						if(photoList.size() > maxNum){
							photoList.remove(photoList.size() - 1);
							photoNameList.remove(photoNameList.size() - 1);
						}
						
						adapter.notifyDataSetChanged();
						
						//保存到SD卡
						SavePhotoSingle(photo, photoName);
						
						//删除拍照临时文件
						File file = new File(path);
						FileHelper.deleteDir(file);
						
						
					}
				}
			} catch(Exception ex){
				ex.printStackTrace();
			}
			
		} else if(requestCode == request_code_photo_album){
			if(resultCode == Activity.RESULT_OK){
				
				try{
					// Album photos are read from the returned content Uri and, unlike camera
					// photos, are not copied to SzSportsPhotos.
					Bitmap photo = ImageCacheUtil.getResizedBitmap(null, null, getActivity(), data.getData(), target, false);
					
					if(photo != null){
						
						String photoName = System.currentTimeMillis() + ".jpg";
					
						// Same insertion before the placeholder and trimming to maxNum as for
						// camera photos.
						photoList.add(photoList.size() - 1, photo);
						photoNameList.add(photoNameList.size() - 1, photoName);
						
						if(photoList.size() > maxNum){
							photoList.remove(photoList.size() - 1);
							photoNameList.remove(photoNameList.size() - 1);
						}
						
						adapter.notifyDataSetChanged();
						
					}
					
				} catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
		}
		
	}

	@Override
	public void onDestroy() {

			// Empties the shared bitmap list so its bitmaps are not kept past this fragment, then
			// cancels any publish or upload task referenced by the fields.
			photoList.clear();
			
			if(pwiat != null){
				pwiat.cancel(true);
			}
			
			if(uiat != null){
				uiat.cancel(true);
			}
			
			if(finishAT != null){
				finishAT.cancel(true);
			}
			
			super.onDestroy();
		
	}
	
	/**
	 * Nothing is sent unless CheckData passes. With no active network the save-photos dialog is
	 * shown; on a network without Wi-Fi the confirm dialog's continue button sends the post; with
	 * Wi-Fi the post is serialized with Gson and sent at once.
	 */
	void PublishWenInfo(Context context){
		
		if(CheckData()){
			
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo activeInfo = manager.getActiveNetworkInfo();
			
			if(activeInfo != null && activeInfo.isAvailable()){
				
				// When Wi-Fi is absent or not connected, the user is asked before the post goes over
				// another network.
				NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				
				if(wifi == null || !wifi.isConnected()){						
					
					ShowWifiInvalidDialog();
					
				} else {
					
					WebInfo data = GetData();
					
					Gson gson = new Gson();
					String json = gson.toJson(data);
					
					pwiat = new PublishWebInfoAsyncTask();
					pwiat.execute(json);
				}
				
			} else {
				
				ShowNewtworkInvalidDialog();
				
			}
			
		}
		
	}
	
	/**
	 * Upload-only path used when the button reads "上传": it makes the same network and Wi-Fi checks
	 * as PublishWenInfo but no field validation, and uploads what is left in the list from index 0
	 * under the existing Id.
	 */
	void SubmitPhotos(Context context){
		
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeInfo = manager.getActiveNetworkInfo();
		
		if(activeInfo != null && activeInfo.isAvailable()){
			
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			if(wifi == null || !wifi.isConnected()){						
				
				ShowWifiInvalidDialog();
				
			} else {
				
				UploadImage(0);
				
			}
			
		} else {
			
			ShowNewtworkInvalidDialog();
			
		}
		
	}
	
	//验证输入数据
	boolean CheckData(){
		
		// Every field is checked rather than stopping at the first failure, so all empty fields
		// show their errors together.
		boolean msg = true;
		
		if(etTitle.getText().toString().trim().equals("")){
			msg = false;
			etTitle.setError("标题不能为空");
		}
		
		if(etSummary.getText().toString().trim().equals("")){
			msg = false;
			etSummary.setError("内容概述不能为空");
		}
		
		if(etContent.getText().toString().trim().equals("")){
			msg = false;
			etContent.setError("信息内容不能为空");
		}
		
		if(tvInfoType.getText().toString().trim().equals("")){
			msg = false;
			MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "请选择信息类型");
		}
		
		return msg;
		
	}
	
	WebInfo GetData(){
		
		WebInfo data = new WebInfo();
		
		// A new post goes out with ID -1 and empty image fields; the real ID comes back from the
		// server, and photos are attached afterwards.
		data.setInfoID(-1L);
		data.setHeaderImageUrl("");
		data.setInfoCategoryName(tvInfoType.getText().toString().trim());
		data.setInfoContent(etContent.getText().toString().trim());
		data.setInfoIntroduce(etSummary.getText().toString().trim());
		data.setMiniatureFileName("");
		// Publication time is the moment of submission, formatted by MyAppTools.
		data.setPubDate(MyAppTools.ConvertDateToWcfDateString(new Date()));
		data.setTitle(etTitle.getText().toString().trim());
		
		return data;
		
	}

	/**
	 * 上传图片
	 */
	void UploadImage(int MyProgressValue){
		
		//IO流操作		
		if(!ImageTools.checkSDCardAvailable()){
			return;
		}
		
		// Returns without doing anything when there are no photos, so callers may invoke it
		// unconditionally.
		if(GetPreSubmitPhotoCount() <= 0){
			return;
		}
		
		// Index 0 starts a run, so the progress dialog opens once, with the photo count at that
		// moment as its maximum; later indexes reuse it.
		if(MyProgressValue == 0){
			StartProgress();;
		}
		
		// Upload order follows list order, and the index equals the number of photos already
		// uploaded in this run; because the placeholder is last, indexes below the count are real
		// photos.
		Bitmap photo = photoList.get(MyProgressValue);
		
		String photoName = photoNameList.get(MyProgressValue);
		
		FileOutputStream fos = null;
		
		//设定保存文件的路径
		String urlpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String path = urlpath + "/SzSportsTemple";
		
		tempDir = new File(path);
		if(!tempDir.exists()){
			tempDir.mkdirs();
		}
		
		// Each photo is written to the same temp.jpg, which works because the next photo is only
		// written from the previous upload's onPostExecute.
		File file = new File(path,"temp.jpg");
			
		try {				
			
			fos = new FileOutputStream(file);
			
			if(photo != null && !photo.isRecycled()){
			
				//把位图输出到指定的文件中
				boolean isSuccess = photo.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				
				if(isSuccess){
					fos.flush();
					
					// The upload task is started only after a successful compress and flush.
					param = new UploadImageParam();
					
					param.setInfoId(Id);
					param.setFileName(photoName);
					param.setFile(file);
					
					uiat = new UploadImageAsyncTask();
					uiat.execute(param);
				}
			
			}
			
		} catch (FileNotFoundException e) {
			// A partly written file is removed on failure; no upload task starts, so the chain
			// stops here.
			file.delete();
			e.printStackTrace();
		} catch(IOException ex){
			file.delete();
			ex.printStackTrace();
		} finally{
			try{
				if(fos != null){
					fos.close();
				}
			} catch(IOException exx){
				exx.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Asks before sending over a network other than Wi-Fi. Continue repeats whatever the button
	 * label currently stands for, save photos writes the picked photos to SzSportsPhotos, and
	 * cancel does nothing.
	 */
	void ShowWifiInvalidDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提醒");
		builder.setMessage("无线网(WIFI)不可用，可能造成流量浪费，是否继续？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		
		builder.setNeutralButton("保存照片", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				SavePhoto();
				
			}
		});
		
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Field validation is not repeated here, because PublishWenInfo only shows this
				// dialog after CheckData has passed.
				if(btnOperation.getText().toString().equals("发布")){
					
					WebInfo data = GetData();
					
					Gson gson = new Gson();
					String json = gson.toJson(data);
					
					pwiat = new PublishWebInfoAsyncTask();
					pwiat.execute(json);
					
				} else if(btnOperation.getText().toString().equals("上传")){
					
					UploadImage(0);
					
				}
				
			}
		});
		
		builder.create().show();
		
	}
	
	/**
	 * Shown when no network is active; the only action offered is saving the picked photos
	 * locally.
	 */
	void ShowNewtworkInvalidDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提醒");
		builder.setMessage("当前网络不可用，无法提交申请单，是否保存照片？");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				SavePhoto();
				
			}
		});
		
		builder.create().show();
		
	}
	
	//显示照片来源选择框
	void ShowPhotoSourceDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		final CharSequence[] items ={"拍照", "从相册选取"};
		
		builder.setTitle("选择照片来源");
		
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				switch (which) {
				case 0: //拍照
					
					// The camera needs mounted external storage, because its output goes to a
					// fixed file there.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {

							// 创建intent用于调用相机
							Intent openCameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

							// 设置文件名
							String fileName = "szsportsImage.jpg";

							// 照片保存位置
							Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));

							// With EXTRA_OUTPUT the camera writes the full image to that file,
							// which onActivityResult then reads back and deletes.
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(openCameraIntent, request_code_take_photo);
						}else{
						     MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "请插入内存卡，再继续操作");
						}
					
					break;
				case 1: //从相册选取
					
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(openAlbumIntent, request_code_photo_album);
					
					break;

				default:
					break;
				}
				
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				
			}
			
		});
		
		builder.create().show();
		
	}
	
	/**
	 * Writes every real photo to SzSportsPhotos under its list name, skipping the placeholder. It
	 * does nothing when there are no photos or the two lists differ in length; the first failing
	 * save stops the loop and shows a failure toast instead of the success one.
	 */
	void SavePhoto(){
		
		//IO流操作		
		if(!ImageTools.checkSDCardAvailable()){
			return;
		}
		
		//设定保存文件的路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SzSportsPhotos";
		
		if(GetPreSubmitPhotoCount() > 0){
				
			try{
				
				if(photoList.size() == photoNameList.size()){
					
					for(int i = 0; i < photoNameList.size(); i++){
						
						String photoName = photoNameList.get(i);
						
						if(!photoName.equals(defaultPicName)){
						
							Bitmap photo = photoList.get(i);
							
							ImageTools.savePhotoToSDCard(photo, path, photoName);
						}
						
					}
					
					MyAppHelper.ToastHelper.AlertToastLong(getActivity(), "照片已成功保存进Sd卡中的SzSportsPhotos文件夹!");
					
				}
				
			} catch(Exception ex){
				ex.printStackTrace();
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "保存照片失败!");
			}
			
		}
		
	}
	
	/**
	 * Saves one camera photo right after capture; a failure only shows a toast and leaves the
	 * photo in the list.
	 */
	void SavePhotoSingle(Bitmap photo, String photoName){
		
		//IO流操作		
		if(!ImageTools.checkSDCardAvailable()){
			return;
		}
		
		//设定保存文件的路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SzSportsPhotos";
				
		try{			

			ImageTools.savePhotoToSDCard(photo, path, photoName);
				
		} catch(Exception ex){
			ex.printStackTrace();
			MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "保存照片失败!");
		}
		
	}
	
	//开始等待
	void StartProgress(){
		
		// Only one dialog exists at a time; StopProgress nulls the field, so the next run builds a
		// new dialog with a fresh maximum.
		if(pDialog == null){
			
			pDialog = new ProgressDialog(getActivity());
			pDialog.setTitle("正在上传图片请稍等...");
			// Back can dismiss the dialog, but no cancel listener is set, so the upload chain
			// keeps running.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setMax(GetPreSubmitPhotoCount());
			pDialog.show();
			
		}
		
	}
	
	//结束等待
	void StopProgress(){
		
		if(pDialog != null){
		
			pDialog.dismiss();
			pDialog = null;
		
		}
		
	}
	
	//获取需要提交的照片数量（不含默认图片）
	int GetPreSubmitPhotoCount(){
		
		// Counts real photos only: [A, B, placeholder] gives 2, five photos without the
		// placeholder give 5, and the placeholder alone gives 0.
		if(photoNameList != null && photoNameList.size() > 0){
			if(photoNameList.contains(defaultPicName)){
				return photoNameList.size() - 1;
			} else {
				return photoNameList.size();		
			}	
		}	
		
		return 0;
	}
	
	
	/**
	 * Removes every real photo from the front of both lists, which works because any placeholder
	 * sits last; e.g. [A, B, placeholder] loses A, then B. The placeholder is then put back if
	 * missing, so a full list of five ends as the placeholder alone.
	 */
	void ClearPhotos(){
		
		int count = GetPreSubmitPhotoCount();
		
		if(count > 0){
		
			for(int i = 0; i < count; i++){
				
				photoList.remove(0);
				photoNameList.remove(0);
				
			}
			
			System.gc();
		
			if(photoNameList.size() < maxNum && !photoNameList.contains(defaultPicName)){
				
				photoList.add(defaultPic);
				photoNameList.add(defaultPicName);		
				
			}
			
			adapter.notifyDataSetChanged();
			
		}
	}
	
	/**
	 * Removes the first count photos, which are the ones already uploaded in this run, and leaves
	 * the rest for a later retry. Nothing happens when count exceeds the photos held; with count 0
	 * nothing is removed, but a missing placeholder is still restored.
	 */
	void ClearPhotos(int count){
		
		int total = GetPreSubmitPhotoCount();
		
		if(total > 0 && GetPreSubmitPhotoCount() >= count){
		
			for(int i = 0; i < count; i++){
				
				photoList.remove(0);
				photoNameList.remove(0);
				
			}
			
			System.gc();
		
			if(photoNameList.size() < maxNum && !photoNameList.contains(defaultPicName)){
				
				photoList.add(defaultPic);
				photoNameList.add(defaultPicName);		
				
			}
			
			adapter.notifyDataSetChanged();
			
		}
	}
	
	/**
	 * Resets the form for a new post; the chosen category stays in place, and the button returns
	 * to publish mode.
	 */
	void ClearData(){		
		
		etTitle.setText("");
		etContent.setText("");
		etSummary.setText("");
		
		btnOperation.setText("发布");
		
		ClearPhotos();
			
	}
	
	class PublishWebInfoAsyncTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			
			//param[0] json
			
			return ServiceDAOFactory.getServiceDAO().PostWebInfo(params[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// Any non-null result other than "-1" is taken as the new post ID.
			if(result != null && !result.equals("-1")){
				
				Id = result;
				
				// With photos, the upload chain continues, and its FinishAsyncTask shows success
				// and clears the form; without photos, both happen here.
				if(GetPreSubmitPhotoCount() > 0){
					
					UploadImage(0);
					
				} else {
					
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "发送成功");
					
					ClearData();
				}
				
			} else {
				
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "提交失败： " + result);
				
				// A failed publish also discards all picked photos.
				ClearPhotos();
				
			}
			
			// Runs on both branches; an upload progress dialog, if one was started, is separate
			// and stays open.
			StopLoading();
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			
			StartLoading();
			
			super.onPreExecute();
		}
		
	}
	
	class GetWebInfoCategoryAsyncTask extends AsyncTask<String, Integer, List<WebInfoCategory>>{

		@Override
		protected void onPreExecute() {

			rlInfoType.setEnabled(false);
			
			super.onPreExecute();
		}

		@Override
		protected List<WebInfoCategory> doInBackground(String... params) {
			
			return null;
		}
		
		@Override
		protected void onPostExecute(List<WebInfoCategory> result) {
			
			// A non-empty result becomes the selector's bundle and its first category is
			// preselected; otherwise no bundle is set, so tapping the category row does nothing.
			if(result != null && result.size() > 0){
				
				webInfoCategoryBundle = new WebInfoCategoryBundle();
				webInfoCategoryBundle.setWebInfoCategory(result);
				
				selectedType = result.get(0).getInfoCategoryName();
				tvInfoType.setText(selectedType);
				
			} else {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "信息类别数据不存在");
			}
			
			// Re-enables the category row whatever the result.
			rlInfoType.setEnabled(true);
			
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Bundles the three arguments of one attachment upload, so they can pass through AsyncTask's
	 * single varargs parameter.
	 */
	class UploadImageParam{
		
		private String infoId;
		private String fileName;
		private File file;
		
		public String getInfoId() {
			return infoId;
		}
		public void setInfoId(String infoId) {
			this.infoId = infoId;
		}
		public String getFileName() {
			return fileName;
		}
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
		public File getFile() {
			return file;
		}
		public void setFile(File file) {
			this.file = file;
		}
		
	}
	
	class UploadImageAsyncTask extends AsyncTask<UploadImageParam, Integer, String>{

		@Override
		protected String doInBackground(UploadImageParam... params) {
			
			// Sends the post ID, file name and temp file; onPostExecute treats the result "1" as
			// success.
			return ServiceDAOFactory.getServiceDAO().PostWebInfoAttachement(params[0].getInfoId(), params[0].getFileName(), params[0].getFile());
					
		}

		@Override
		protected void onPostExecute(String result) {
			
			// Deletes the whole scratch directory, including temp.jpg, whatever the outcome.
			FileHelper.deleteDir(tempDir);
			
			// Progress is raised before the result is checked, so after a failure it also counts
			// the failed photo.
			pDialog.incrementProgressBy(1);
			
			if(result != null && result.equals("1")){
				
				int currProgress = pDialog.getProgress();
				
				//判断是否继续循环
				if(currProgress < GetPreSubmitPhotoCount()){
					UploadImage(currProgress);
				} 
				
				if(currProgress == GetPreSubmitPhotoCount()){					
					
					new FinishAsyncTask().execute("");
					
				} 
				
				
			} else if(result != null && !result.equals("1")){
				
				Log.e("UploadImage", "第" + pDialog.getProgress() + "张图片上传失败：" +result);	
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "第" + pDialog.getProgress() + "张图片上传失败：" +result);
				// Progress minus one is the number already uploaded: with 4 photos and the third
				// failing, progress is 3, so the first 2 are removed and 2 stay for a retry under
				// the same Id.
				ClearPhotos(pDialog.getProgress() - 1);
				
				// Switches the button to upload mode, so the next tap calls SubmitPhotos instead
				// of publishing a new post.
				btnOperation.setText("上传");
				
				StopProgress();
				
			} else{
				
				// A null result is handled like a failure response, without the server's message.
				Log.e("UploadImage", "第" + pDialog.getProgress() + "张图片上传失败");		
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "第" + pDialog.getProgress() + "张图片上传失败");
				ClearPhotos(pDialog.getProgress() - 1);
				
				btnOperation.setText("上传");
				
				StopProgress();
				
			}
			
			super.onPostExecute(result);
			
		}
		
	}	
	
	/**
	 * Does no background work; its onPostExecute runs on the UI thread after the last upload's
	 * callback, closing the dialog and resetting the form.
	 */
	class FinishAsyncTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// The list still holds all uploaded photos at this point, so after a full run progress
			// equals the count.
			if(pDialog.getProgress() == GetPreSubmitPhotoCount()){
				StopProgress();
			}
			
			// ClearData removes the uploaded photos and returns the button to publish mode.
			ClearData();
			
			MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "发送成功");
						
			super.onPostExecute(result);
		}
		
	}
	
}
