/*
 * Builds a form for publishing an uncategorised news item: three text fields plus a grid of up to
 * five photos, then posts the item and uploads its photos one at a time. Two parallel lists, one
 * of bitmaps and one of file names, back the grid; while fewer than five photos are picked, a
 * placeholder entry is kept at their end, and tapping it opens a photo source chooser. Submitting
 * validates the fields, asks for confirmation, checks the network and Wi-Fi state, and posts the
 * item as JSON. The returned id then drives a chain of upload tasks, each started from the
 * previous task's completion callback and tracked by a progress dialog. If an upload fails, the
 * photos already sent are dropped and the submit button switches to upload mode, so the remaining
 * photos can be sent again under the same id.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.ImagesViewerActivity;
import com.lorberio.szsports.adapters.WebInfoPhotosAdapter;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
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

/**
 * Fragment holding the publish form. Its state is shared between UI callbacks and task callbacks.
 * A maintainer must keep photoList and photoNameList the same length and in the same order,
 * because every add and remove touches both at the same index.
 */
public class PublishWebInfoNoCategoryFragment extends MyAppBaseFragment {
    /**
     * Chooses what the submit button does: validate and publish the item, or only resend pending
     * photos. The value is set to 1 after a failed upload and back to 0 in ClearData.
     */
    int submitStatus = 0;//0:提交；1:上传照片
    /**
     * Holds the most recent single-upload request built by UploadImage.
     */
    UploadImageParam param = null;
    /**
     * Id string returned by the server for the published item. It is stored as-is and sent as the
     * info id of every photo upload, including retries in upload mode.
     */
    String Id = null;
    /**
     * Temporary folder for the compressed upload file. It is recreated before each upload and
     * deleted when that upload completes.
     */
    File tempDir = null;
    PublishWebInfoAsyncTask publishWebInfoAsyncTask = null;
    UploadImageAsyncTask uploadImageAsyncTask = null;
    FinishAsyncTask finishAsyncTask = null;
    /**
     * Upload progress dialog. While it is non-null, its progress value doubles as the count of
     * uploads attempted in the current batch.
     */
    ProgressDialog pDialog = null;
    int request_code_select_type = 1;//标记
    int request_code_take_photo = 2;//拍照
    int request_code_photo_album = 3;//从相册选取

    EditText etTitle = null;
    EditText etSummary = null;
    EditText etContent = null;

    LuhlGridView gvPhotos = null;

    ImageView ivMenu = null;
    ImageView ivSubmit = null;

    /**
     * Cap on grid entries counting the placeholder. Up to five real photos can be held, and at
     * five the placeholder is dropped.
     */
    int maxNum = 5;
    /**
     * Bitmap list obtained from the application object rather than created here; it is emptied in
     * onCreateView and onDestroyView.
     */
    List<Bitmap> photoList = MyApplication.getInstance().getBitmapList();
    List<String> photoNameList = new ArrayList<String>();
    Bitmap defaultPic = null;
    /**
     * Sentinel name that marks the placeholder entry. Grid taps, counts and saves all compare
     * against it to tell the placeholder from real photos.
     */
    String defaultPicName = "defaultPicName";
    WebInfoPhotosAdapter adapter = null;
    /**
     * Target size passed to ImageCacheUtil.getResizedBitmap for both camera and album images.
     */
    private static final int target = 800;

    AlertDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View returnView = inflater.inflate(
                R.layout.fragment_publish_web_info_no_category, null);

        // Decodes the placeholder image once and reuses the same bitmap whenever the placeholder
        // is appended again.
        this.defaultPic = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_publish_image_empty);
        // Clears any leftover entries, then seeds both lists with just the placeholder, so a fresh
        // form shows one "add photo" cell.
        this.photoList.clear();
        this.photoNameList.clear();
        this.photoList.add(this.defaultPic);
        this.photoNameList.add(this.defaultPicName);

        etTitle = (EditText) returnView.findViewById(R.id.etTitle);
        etSummary = (EditText) returnView.findViewById(R.id.etSummary);
        etContent = (EditText) returnView.findViewById(R.id.etContent);
        gvPhotos = (LuhlGridView) returnView.findViewById(R.id.gvPhotos);

        ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
        ivSubmit = (ImageView) returnView.findViewById(R.id.ivSubmit);
        ivSubmit.setImageResource(R.drawable.selector_bottom_submit_button);

        // 弹出Menu菜单
        ivMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                iMenu.Toggle();
            }
        });
        ivSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In mode 0, the form must pass CheckData before the confirm dialog appears. In
                // mode 1 the item already exists, so only the upload confirmation is shown.
                if (submitStatus == 0) {
                    if (CheckData()) {
                        ShowSubmitDialog();
                    }
                } else if (submitStatus == 1) {
                    ShowSendDialog();
                }
            }
        });

        // 动态加载GridView样式
        gvPhotos.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Fixed at five columns and five pixels of spacing, so each cell's height
                        // equals its width share. For example, a 500 px wide grid gives 500 / 5 -
                        // 5 = 95 px cells. This depends on adapter being assigned further down in
                        // onCreateView before the first layout pass.
                        int columns = 5;
                        int space = 5;
                        int itemWidth = gvPhotos.getWidth() / columns - space;
                        adapter.setItemHeight(itemWidth);
                    }
                });
        gvPhotos.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The item's string form is compared with the placeholder name. A tap on the
                // placeholder starts adding a photo; a tap on a real photo opens the viewer at
                // that position.
                if (arg0.getItemAtPosition(position).toString()
                        .equals(defaultPicName)) {
                    ShowPhotoSourceDialog();
                } else {
                    Intent intent = new Intent(getActivity(),
                            ImagesViewerActivity.class);
                    intent.putExtra("CurrentItem", position);
                    // Tells the viewer whether the list still holds the placeholder, so it can
                    // leave that entry out.
                    intent.putExtra("IsNeedRemoveDefault",
                            photoNameList.contains(defaultPicName));
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        gvPhotos.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {
                // Long-pressing a real photo deletes it from both lists at the same index. The
                // placeholder itself cannot be deleted.
                if (!arg0.getItemAtPosition(position).toString()
                        .equals(defaultPicName)) {
                    // 删除指定位置的图片
                    photoList.remove(position);
                    photoNameList.remove(position);
                    // 判断是否需要添加默认图片
                    if (photoList.size() < maxNum
                            && !photoNameList.contains(defaultPicName)) {
                        // Re-adds the placeholder at the end when a removal takes the list below
                        // the cap without one. For example, with five photos and no placeholder,
                        // deleting one leaves four, and the placeholder comes back as the fifth
                        // entry.
                        photoList.add(defaultPic);
                        photoNameList.add(defaultPicName);
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        adapter = new WebInfoPhotosAdapter(getActivity(), photoList,
                photoNameList, maxNum);
        gvPhotos.setAdapter(adapter);
        // Selects menu entry 0 in the menu provided by the base fragment.
        iMenu.SetMenu(0);
        // 设置标题焦点
        if (etTitle != null) {
            etTitle.requestFocus();
            // Opens the soft keyboard on the title field after a 300 ms delay rather than right
            // away in onCreateView.
            etTitle.postDelayed(new Runnable() {
                public void run() {
                    // 显示软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etTitle, 0);
                }
            }, 300);
        }
        return returnView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the photo is read back from the fixed file that ShowPhotoSourceDialog
        // passed as EXTRA_OUTPUT, not from the returned intent.
        if (requestCode == request_code_take_photo) {// 拍照
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // 判断是否有内存卡
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // This path must match the file name used when the camera was launched, or
                        // the resize step finds no image.
                        String dir = Environment.getExternalStorageDirectory()
                                + "/szsportsImage.jpg";
                        // 获取Bitmap
                        Bitmap bitmap = ImageCacheUtil.getResizedBitmap(dir,
                                null, getActivity(), null, target, false);
                        if (bitmap != null) {
                            // Names each photo by the current time in milliseconds. The name
                            // becomes both the saved file name and the upload file name.
                            String currentPicName = System
                                    .currentTimeMillis() + ".jpg";

                            // Inserts at size - 1, which puts the new photo just before the
                            // trailing placeholder. For example, with four photos plus the
                            // placeholder, the list grows to six, the size check below drops the
                            // placeholder, and five photos remain.
                            photoList.add(photoList.size() - 1, bitmap);
                            photoNameList.add(photoNameList.size() - 1,
                                    currentPicName);

                            // 超出数量时移除默认图片
                            if (photoList.size() > maxNum) {
                                photoList.remove(photoList.size() - 1);
                                photoNameList.remove(photoNameList.size() - 1);
                            }
                            adapter.notifyDataSetChanged();

                            // 保存到sd卡
                            SavePhotoSingle(bitmap, currentPicName);

                            // 删除源文件
                            File file = new File(dir);
                            // Deletes the camera's temporary file once a resized copy has been
                            // kept in memory and saved to the photo folder.
                            FileHelper.deleteDir(file);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == request_code_photo_album) {// 相册
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Album result: the bitmap is loaded from the returned content URI. Unlike the
                    // camera path, it is not also saved to the SD card.
                    Bitmap bitmap = ImageCacheUtil.getResizedBitmap(null, null,
                            getActivity(), data.getData(), target, false);
                    if (bitmap != null) {
                        String currentPicName = System.currentTimeMillis()
                                + ".jpg";
                        // Uses the same insert-before-placeholder and trim-over-cap steps as the
                        // camera branch, which keeps both lists aligned.
                        photoList.add(photoList.size() - 1, bitmap);
                        photoNameList
                                .add(photoNameList.size() - 1, currentPicName);
                        // 超出数量时移除默认图片
                        if (photoList.size() > maxNum) {
                            photoList.remove(photoList.size() - 1);
                            photoNameList.remove(photoNameList.size() - 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Empties the photo lists when the view goes away, so the application-level bitmap list
        // does not keep this form's images.
        photoList.clear();
        photoNameList.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels every task still pending so that their callbacks do not run against a destroyed
        // fragment.
        if (publishWebInfoAsyncTask != null) {
            publishWebInfoAsyncTask.cancel(true);
        }
        if (uploadImageAsyncTask != null) {
            uploadImageAsyncTask.cancel(true);
        }
        if (finishAsyncTask != null) {
            finishAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Validates again, then requires an active network. Wi-Fi is a soft requirement: without it, a
     * dialog lets the user continue on another network or just save the photos locally.
     */
    void PublishWenInfo(Context context) {
        if (CheckData()) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // If there is no active network at all, publishing is blocked; the dialog can only
            // offer to save the photos.
            if (networkInfo != null && networkInfo.isAvailable()) {
                NetworkInfo wiFiNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wiFiNetworkInfo == null || !wiFiNetworkInfo.isConnected()) {
                    ShowWifiInvalidDialog();
                } else {
                    // Builds the item from the form, serialises it with Gson, and posts it on a
                    // background task. The photo uploads are started later, from that task's
                    // result.
                    WebInfo webInfo = GetData();
                    // 转Json
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(webInfo);
                    publishWebInfoAsyncTask = new PublishWebInfoAsyncTask();
                    publishWebInfoAsyncTask.execute(jsonStr);
                }
            } else {
                ShowNewtworkInvalidDialog();
            }
        }
    }

    /**
     * Upload-mode counterpart of PublishWenInfo. It applies the same network and Wi-Fi checks,
     * then resends the pending photos from index 0 under the stored Id.
     */
    void SubmitPhotos(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            NetworkInfo wiFiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wiFiNetworkInfo == null || !wiFiNetworkInfo.isConnected()) {
                ShowWifiInvalidDialog();
            } else {
                UploadImage(0);
            }
        } else {
            ShowNewtworkInvalidDialog();
        }
    }

    /**
     * Checks all three fields without stopping at the first empty one, so every empty field shows
     * its own error at once. Text made only of whitespace counts as empty.
     */
    boolean CheckData() {
        boolean msg = true;

        if (etTitle.getText().toString().trim().equals("")) {
            msg = false;
            etTitle.setError("新闻标题不能为空");
        }
        if (etSummary.getText().toString().trim().equals("")) {
            msg = false;
            etSummary.setError("内容概述不能为空");
        }
        if (etContent.getText().toString().trim().equals("")) {
            msg = false;
            etContent.setError("新闻正文不能为空");
        }
        return msg;
    }

    /**
     * Maps the trimmed form text to a WebInfo with no id or images yet, a fixed category label,
     * and the current time in the service's date format.
     */
    WebInfo GetData() {
        WebInfo webInfo = new WebInfo();
        // 默认无分类新闻
        webInfo.setInfoID(-1L);
        webInfo.setHeaderImageUrl("");
        webInfo.setInfoCategoryName("移动端上传");
        webInfo.setInfoContent(etContent.getText().toString().trim());
        webInfo.setInfoIntroduce(etSummary.getText().toString().trim());
        webInfo.setMiniatureFileName("");
        // The publish date is taken when the item is built, not when the post completes.
        webInfo.setPubDate(MyAppTools.ConvertDateToWcfDateString(new Date()));
        webInfo.setTitle(etTitle.getText().toString().trim());
        return webInfo;
    }

    /**
     * Uploads the photo at the given index. The caller must start at 0, because only that call
     * opens the progress dialog, whose progress later supplies each next index. Nothing happens
     * without an SD card or when no real photos are pending.
     */
    void UploadImage(int index) {

        if (ImageTools.checkSDCardAvailable()) {
            if (GetPreSubmitPhotoCount() > 0) {
                // 初始化进度条
                if (index == 0)
                    StartProgress();

                // Because index is at most the pending count minus one, it never reaches the
                // placeholder, which is always last.
                Bitmap bitmap = photoList.get(index);
                String name = photoNameList.get(index);
                // 保存至已压缩文件夹

                String filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/SzSportsTemple";
                tempDir = new File(filePath);
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                // Every upload reuses one fixed temp file, so uploads must run one after another;
                // starting a second one early would overwrite the file being sent.
                File file = new File(filePath, "temp.jpg");
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Re-encodes the in-memory bitmap as JPEG at quality 80 for upload,
                        // whatever its source format was.
                        boolean isSuccess = bitmap.compress(
                                Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        if (isSuccess) {
                            fileOutputStream.flush();
                        } else {
                            return;
                        }
                        // The parameter object carries the item Id from the publish result
                        // together with this photo's list name and the temp file.
                        param = new UploadImageParam();
                        param.setInfoId(Id);
                        param.setFileName(name);
                        param.setFile(file);
                        // Runs the network call off the main thread. Its completion callback
                        // decides whether to upload the next index.
                        uploadImageAsyncTask = new UploadImageAsyncTask();
                        uploadImageAsyncTask.execute(param);
                    }
                } catch (FileNotFoundException e) {
                    file.delete();
                    e.printStackTrace();
                } catch (IOException e) {
                    file.delete();
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Shared show/hide switch for the current custom dialog: it shows the dialog if hidden and
     * dismisses it if showing. It does nothing while the field is null.
     */
    void ToggleDialog() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            else
                dialog.show();
        }
    }

    // 提交对话框
    void ShowSubmitDialog() {
        // Each call replaces the dialog field with a new AlertDialog. The first toggle therefore
        // always shows it, because a new dialog is not yet showing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = builder.create();
        ToggleDialog();
        // The custom layout is set after the dialog is shown, replacing the AlertDialog's own
        // content; the view lookups below depend on this.
        dialog.setContentView(R.layout.view_dialog);

        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        if (tvDialogTitle != null) {
            tvDialogTitle.setText("提示");
        }
        TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
        if (tvDialogMsg != null) {
            tvDialogMsg.setText("确定要提交吗？");
        }
        TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
        if (tvSure != null) {
            tvSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ToggleDialog();
                    // Dismisses the dialog first, then runs the full publish flow, which validates
                    // the form and checks the network.
                    PublishWenInfo(getActivity());
                }
            });
        }
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ToggleDialog();
                }
            });
        }
    }

    // 发送对话框
    void ShowSendDialog() {
        // Same dialog pattern as ShowSubmitDialog, but confirming resends photos instead of
        // publishing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = builder.create();
        ToggleDialog();
        dialog.setContentView(R.layout.view_dialog);

        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        if (tvDialogTitle != null) {
            tvDialogTitle.setText("提示");
        }
        TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
        if (tvDialogMsg != null) {
            tvDialogMsg.setText("确定要上传照片吗？");
        }
        TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
        if (tvSure != null) {
            tvSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ToggleDialog();
                    // Resends only when real photos remain; otherwise it shows a toast instead of
                    // starting an empty upload.
                    if (GetPreSubmitPhotoCount() > 0) {
                        SubmitPhotos(getActivity());
                    } else {
                        MyAppHelper.ToastHelper
                                .AlertToastShort(getActivity(),"请先选取要上传的照片");
                    }
                }
            });
        }
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ToggleDialog();
                }
            });
        }
    }

    // 检测无线网络可用性对话框
    void ShowWifiInvalidDialog() {

        // Shown when a network exists but Wi-Fi is off. It offers three choices: save the photos
        // locally, continue on the current network, or cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = null;
        dialog = builder.create();
        ToggleDialog();
        dialog.setContentView(R.layout.view_dialog);

        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        if (tvDialogTitle != null) {
            tvDialogTitle.setText("提示");
        }
        TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
        if (tvDialogMsg != null) {
            tvDialogMsg.setText("无线网(WIFI)不可用，可能造成流量浪费，是否继续？");
        }
        TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
        if (tvSure != null) {
            // The confirm button is relabelled here to save photos, and tvCenter becomes the
            // continue button.
            tvSure.setText("保存照片");
            tvSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 保存照片
                    SavePhoto();
                    ToggleDialog();
                }
            });
        }
        TextView tvCenter = (TextView) dialog.findViewById(R.id.tvCenter);
        if (tvCenter != null) {
            tvCenter.setVisibility(View.VISIBLE);
            tvCenter.setText("继续");
            tvCenter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Continue resumes whichever flow was interrupted, chosen by submitStatus. It
                    // does not call CheckData again, because both callers have already passed or
                    // skipped it.
                    if (submitStatus == 0) {
                        WebInfo webInfo = GetData();
                        // 转Json
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(webInfo);
                        publishWebInfoAsyncTask = new PublishWebInfoAsyncTask();
                        publishWebInfoAsyncTask.execute(jsonStr);
                    } else if (submitStatus == 1) {
                        UploadImage(0);
                    }

                    ToggleDialog();

                }
            });
        }
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ToggleDialog();
                }
            });
        }
    }

    // 检测网络可用性对话框
    void ShowNewtworkInvalidDialog() {
        // Shown when no network is available. It can only offer to save the photos locally or to
        // dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = null;
        dialog = builder.create();
        ToggleDialog();
        dialog.setContentView(R.layout.view_dialog);

        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        if (tvDialogTitle != null) {
            tvDialogTitle.setText("提示");
        }
        TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
        if (tvDialogMsg != null) {
            tvDialogMsg.setText("当前网络不可用，无法提交信息，是否保存照片？");
        }
        TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
        if (tvSure != null) {
            tvSure.setText("是");
            tvSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 保存照片
                    SavePhoto();
                    ToggleDialog();
                }
            });
        }
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        if (tvCancel != null) {
            tvCancel.setText("否");
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ToggleDialog();
                }
            });
        }
    }

    // 弹出选择照片来源对话框
    void ShowPhotoSourceDialog() {
        // Uses the list-style builder dialog, not the shared dialog field, so ToggleDialog never
        // affects it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        CharSequence[] items = {"拍照", "从相册选取"};
        builder.setTitle("选择照片来源");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // The camera is used only when external storage is mounted, because the
                        // captured image is written to a file there.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // 创建启动相机的Intent
                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // 指定存放临时相机拍摄的照片路径
                            String fileName = "szsportsImage.jpg";
                            // The fixed file name here must match the path read back in
                            // onActivityResult.
                            Uri imageUri = Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    imageUri);
                            // 启动照相
                            startActivityForResult(openCameraIntent,
                                    request_code_take_photo);
                        } else {
                            MyAppHelper.ToastHelper
                                    .AlertToastShort(getActivity(),"请插入内存卡，再继续操作");
                        }

                        break;
                    case 1:
                        // 启动选择照片Intent
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // Asks for any image from the shared media store. The result comes back
                        // under the album request code.
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent,
                                request_code_photo_album);
                        break;
                }
                // Applies a slide transition whichever option was picked.
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }

        });
        builder.create().show();
    }

    // 保存照片
    void SavePhoto() {
        // Copies every real photo to a fixed photo folder under its list name, skipping the
        // placeholder.
        if (ImageTools.checkSDCardAvailable()) {
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/SzSports/Photos";

            if (GetPreSubmitPhotoCount() > 0) {
                try {
                    // Writes only when the two lists are aligned. If they are not, nothing is
                    // saved and no toast is shown.
                    if (photoList.size() == photoNameList.size()) {
                        for (int i = 0; i < photoNameList.size(); i++) {
                            String name = photoNameList.get(i);
                            if (!name.equals(defaultPicName)) {
                                Bitmap bitmap = photoList.get(i);
                                ImageTools.savePhotoToSDCard(bitmap, filePath,
                                        name);
                            }
                        }
                        MyAppHelper.ToastHelper.AlertToastLong(getActivity(),
                                "照片已成功保存到" + filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyAppHelper.ToastHelper
                            .AlertToastShort(getActivity(),"保存照片失败");
                }
            } else {
                MyAppHelper.ToastHelper
                        .AlertToastShort(getActivity(),"没有需要保存的照片");
            }
        }
    }

    // 保存照片
    void SavePhotoSingle(Bitmap bitmap, String name) {
        // Saves one photo to the same folder that SavePhoto uses. It is called for camera shots as
        // soon as they are taken.
        if (ImageTools.checkSDCardAvailable()) {
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/SzSports/Photos";

            try {
                ImageTools.savePhotoToSDCard(bitmap, filePath,
                        name);
            } catch (Exception e) {
                e.printStackTrace();
                MyAppHelper.ToastHelper
                        .AlertToastShort(getActivity(),"保存照片失败!");
            }
        }
    }

    /**
     * Creates the dialog only when none exists, so UploadImage(0) opens one dialog per batch. Its
     * maximum is the pending count when the batch starts.
     */
    void StartProgress() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle("正在上传图片请稍等...");
            // The back key may close it, but a touch outside may not.
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setMax(GetPreSubmitPhotoCount());
            pDialog.show();
        }
    }

    /**
     * Nulls the field after dismissing, so the next batch builds a new dialog with a fresh maximum
     * and progress.
     */
    void StopProgress() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    // 获取待提交照片数量
    int GetPreSubmitPhotoCount() {
        // Pending photos are all entries except the placeholder. For example, three photos plus
        // the placeholder give 4 - 1 = 3, and five photos with no placeholder give 5.
        int count = 0;
        if (photoNameList != null && photoNameList.size() > 0) {
            if (photoNameList.contains(defaultPicName)) {
                count = photoNameList.size() - 1;
            } else {
                count = photoNameList.size();
            }
        }
        return count;
    }

    /**
     * Removes every real photo by taking index 0 repeatedly. This works because the placeholder,
     * when present, sits last.
     */
    void ClearPhotos() {
        int count = GetPreSubmitPhotoCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                photoList.remove(0);
                photoNameList.remove(0);
            }
            System.gc();
            // 判断是否需要添加默认图片
            if (photoNameList.size() < maxNum
                    && !photoNameList.contains(defaultPicName)) {
                // Restores the placeholder if the cap had pushed it out. After clearing five
                // photos the list is empty, so the placeholder is added back.
                photoList.add(defaultPic);
                photoNameList.add(defaultPicName);
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 清除指定数量的照片
    void ClearPhotos(int number) {
        // Drops the first number photos, which are those already uploaded in order. A number of 0
        // passes the check but removes nothing, and the grid is still refreshed.
        if (GetPreSubmitPhotoCount() > 0
                && GetPreSubmitPhotoCount() >= number) {
            for (int i = 0; i < number; i++) {
                photoList.remove(0);
                photoNameList.remove(0);
            }
            System.gc();
            // 判断是否需要添加默认图片
            if (photoNameList.size() < maxNum
                    && !photoNameList.contains(defaultPicName)) {
                photoList.add(defaultPic);
                photoNameList.add(defaultPicName);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the form to a fresh, submit-mode state after a full success or when the publish
     * result is handled.
     */
    void ClearData() {
        etTitle.setText("");
        etContent.setText("");
        etSummary.setText("");
        submitStatus = 0;
        ClearPhotos();
    }

    /**
     * Value holder that bundles one upload's item id, file name and file for passing into the
     * background task.
     */
    class UploadImageParam {
        private String infoId;
        private String fileName;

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

        private File file;

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }
    }

    // 发布新闻AsyncTask
    class PublishWebInfoAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Publishes the item JSON in the background and shows the base fragment's loading
         * indicator while it runs.
         */
        @Override
        protected void onPreExecute() {
            StartLoading("提交中...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used; it is the serialised WebInfo.
            String jsonStr = params[0];

            return ServiceDAOFactory.getServiceDAO()
                    .PostWebInfo(jsonStr);
        }

        @Override
        protected void onPostExecute(String msg) {
            // Any non-null result other than "-1" is treated as the new item's id and kept in Id
            // for the photo uploads.
            if (msg != null && !msg.equals("-1")) {
                Id = msg;
                // With photos pending, the upload chain starts from index 0. Without any, the form
                // is cleared and success is reported straight away.
                if (GetPreSubmitPhotoCount() > 0) {
                    UploadImage(0);
                } else {
                    MyAppHelper.ToastHelper
                            .AlertToastShort(getActivity(),"发送成功");
                    ClearData();
                }
            } else {
                MyAppHelper.ToastHelper
                        .AlertToastShort(getActivity(),"提交失败： " + msg);
                // When publishing fails, all pending photos are discarded along with the attempt.
                ClearPhotos();
            }
            StopLoading();
            super.onPostExecute(msg);
        }
    }

    // 上传照片AsyncTask
    class UploadImageAsyncTask extends
            AsyncTask<UploadImageParam, Integer, String> {

        /**
         * Posts one attachment; the service reply "1" is read as success.
         */
        @Override
        protected String doInBackground(UploadImageParam... params) {
            return ServiceDAOFactory.getServiceDAO()
                    .PostWebInfoAttachement(params[0].getInfoId(),
                            params[0].getFileName(), params[0].getFile());
        }

        /**
         * Runs on the main thread after each upload. It deletes the temp folder, then bumps the
         * progress by one, so the progress equals the number of uploads attempted in this batch.
         */
        @Override
        protected void onPostExecute(String msg) {
            // 删除原文件夹
            FileHelper.deleteDir(tempDir);
            // 更新进度条
            pDialog.incrementProgressBy(1);
            // Success branch: the progress value is reused as the next index. For example, with
            // three photos, the progress goes 1, 2, 3 and starts uploads at indexes 1 and 2; at 3
            // it matches the count and the finish task runs.
            if (msg != null && msg.equals("1")) {
                int index = pDialog.getProgress();
                if (index < GetPreSubmitPhotoCount()) {
                    UploadImage(index);
                }
                if (index == GetPreSubmitPhotoCount()) {
                    new FinishAsyncTask().execute("");
                }
            } else if (msg != null && !msg.equals("1")) {
                Log.e("UploadImage", "第" + pDialog.getProgress() + "张图片上传失败："
                        + msg);
                MyAppHelper.ToastHelper
                        .AlertToastShort(getActivity(),"第" + pDialog.getProgress()
                                + "张图片上传失败：" + msg);
                // On failure, progress - 1 photos were sent successfully and are removed from the
                // front. For example, if the third of four fails, the first two are dropped and
                // the failed one plus the fourth remain.
                ClearPhotos(pDialog.getProgress() - 1);
                // Switches to upload mode with the upload button icon, so the next press resends
                // the remaining photos under the same Id.
                submitStatus = 1;
                ivSubmit.setImageResource(R.drawable.selector_bottom_upload_button);
                StopProgress();
            } else {
                Log.e("UploadImage", "第" + pDialog.getProgress() + "张图片上传失败");
                MyAppHelper.ToastHelper
                        .AlertToastShort(getActivity(),"第" + pDialog.getProgress()
                                + "张图片上传失败");
                ClearPhotos(pDialog.getProgress() - 1);
                submitStatus = 1;
                ivSubmit.setImageResource(R.drawable.selector_bottom_upload_button);
                StopProgress();
            }
            super.onPostExecute(msg);
        }
    }

    /**
     * Does no background work; it only pushes the final completion step into a later main-thread
     * callback.
     */
    class FinishAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the progress dialog only if every pending photo was counted. ClearData then
            // removes the photos and resets the form.
            if (pDialog.getProgress() == GetPreSubmitPhotoCount()) {
                StopProgress();
            }
            ClearData();
            MyAppHelper.ToastHelper
                    .AlertToastShort(getActivity(),"发送成功");
            super.onPostExecute(result);
        }
    }
}
