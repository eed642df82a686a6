/*
 * Shows a memo from the "Memo" extra as plain text and lets the user delete it. A tap on the
 * delete icon opens a confirmation dialog through ShowDeleteMemoDialog. Confirming starts
 * DeleteMemoAsyncTask, which sends the memo ID to the service DAO off the UI thread. On the result
 * "1" it sets RESULT_OK and finishes. The running task is kept in a field so that onDestroy can
 * cancel it. The dialog is also kept in a field, because ToggleDialog flips the one most recently
 * built.
 */
package com.lorberio.szsports.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Memo;
import com.lorberio.szsports.model.jsonEntitys.MemoReceiver;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

public class MemoDetailsNewActivity extends MyAppBaseActivity {

	TextView tvTopic = null;
	TextView tvAdderName = null;
	TextView tvAddDate = null;
	TextView tvReceiver = null;
	TextView tvMemoContent = null;

	ImageView ivGoBack = null;
	ImageView ivDelete = null;

	Memo memo = null;
	/**
	 * Holds the latest delete task so onDestroy can cancel it; null until the first confirmation.
	 */
	public DeleteMemoAsyncTask deleteMemoAsyncTask = null;

	AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo_details_new);

		memo = getIntent().getSerializableExtra("Memo") != null ? (Memo) getIntent().getSerializableExtra("Memo")
				: null;

		tvTopic = (TextView) findViewById(R.id.tvTopic);
		tvAdderName = (TextView) findViewById(R.id.tvAdderName);
		tvAddDate = (TextView) findViewById(R.id.tvAddDate);
		tvReceiver = (TextView) findViewById(R.id.tvReceiver);
		tvMemoContent = (TextView) findViewById(R.id.tvMemoContent);

		ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);

		ivGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MemoDetailsNewActivity.this.finish();
				MemoDetailsNewActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		// Returning true consumes the long press, so a long press shows only this hint and does
		// not also open the delete dialog.
		ivDelete.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(MemoDetailsNewActivity.this, "删除当前便笺信息");
				return true;
			}
		});

		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDeleteMemoDialog();
			}
		});

		// 接收人及其阅读情况
		tvReceiver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memo != null && memo.getMemoReceivers() != null && memo.getMemoReceivers().size() > 0) {
					Intent intent = new Intent(MemoDetailsNewActivity.this, MemoReceiversActivity.class);
					intent.putExtra("Memo", memo);
					MemoDetailsNewActivity.this.startActivity(intent);
					MemoDetailsNewActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(MemoDetailsNewActivity.this, "无接收人信息");
				}
			}
		});

		BindData();
	}

	@Override
	protected void onDestroy() {
		// cancel(true) interrupts a delete still in flight. A cancelled AsyncTask skips
		// onPostExecute, so no toast or finish reaches an activity that is being torn down.
		if (deleteMemoAsyncTask != null)
			deleteMemoAsyncTask.cancel(true);
		super.onDestroy();
	}

	class DeleteMemoAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			StartLoading();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Runs on a background thread; the numeric memo ID is sent as its decimal string.
			return ServiceDAOFactory.getServiceDAO().DeleteMemo(String.valueOf(memo.getMemoID()));
		}

		@Override
		protected void onPostExecute(String result) {
			StopLoading();
			// Only the exact string "1" counts as success. Anything else, including null, is
			// appended to the failure toast; a null result, for example, shows the text "null"
			// after the prefix.
			if (result != null && result.equals("1")) {
				MyAppHelper.ToastHelper.AlertToastShort(MemoDetailsNewActivity.this, "删除成功");
				// A caller that started this screen for a result receives RESULT_OK only after a
				// successful delete.
				setResult(RESULT_OK);
				MemoDetailsNewActivity.this.finish();
				MemoDetailsNewActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				MyAppHelper.ToastHelper.AlertToastShort(MemoDetailsNewActivity.this, "删除失败：" + result);
			}
			super.onPostExecute(result);
		}
	}

	void BindData() {
		if (memo != null) {
			String addDate = MyAppTools.ConvertWcfDateToDateString("yyyy-MM-dd HH:mm", memo.getAddDate());

			tvTopic.setText(memo.getTopic());
			tvAdderName.setText(memo.getAdderName());
			tvAddDate.setText(addDate);
			tvMemoContent.setText(memo.getMemoContent());

			if (memo.getMemoReceivers() != null && memo.getMemoReceivers().size() > 0) {
				String receivers = "";
				// Every receiver name is joined with ';', and the trailing separator is cut off,
				// so receivers A and B display as "A;B".
				for (MemoReceiver rec : memo.getMemoReceivers()) {
					receivers += rec.getReceiverName() + ";";
				}
				if (receivers.length() > 0) {
					receivers = receivers.substring(0, receivers.length() - 1);
				}
				tvReceiver.setText(receivers);
			}

		}
	}

	// 删除
	void ShowDeleteMemoDialog() {
		// A fresh dialog is built on each tap. ToggleDialog then shows it, since it is not yet
		// showing. The custom layout is set after that, and its views are looked up from the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		ToggleDialog();
		dialog.setContentView(R.layout.view_dialog);

		TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
		// Each lookup is null-checked, so a layout without one of these views simply skips that
		// text or handler.
		if (tvDialogTitle != null)
			tvDialogTitle.setText("提示");

		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
		if (tvDialogMsg != null)
			tvDialogMsg.setText("确定要删除吗？");

		TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
		if (tvSure != null)
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// An AsyncTask can execute only once, so each confirmation creates a new task.
					// Storing it in the field lets onDestroy cancel the latest one.
					deleteMemoAsyncTask = new DeleteMemoAsyncTask();
					deleteMemoAsyncTask.execute("");

					// The dialog is showing at this point, so the toggle dismisses it while the
					// delete runs.
					ToggleDialog();
				}
			});
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		if (tvCancel != null)
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ToggleDialog();
				}
			});
	}

	/**
	 * Flips the current dialog between shown and dismissed; it does nothing before any dialog has
	 * been built.
	 */
	void ToggleDialog() {
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			else
				dialog.show();
		}
	}
}
