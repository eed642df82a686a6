/*
 * Creates a new memo or edits an existing one, then submits it to the service DAO. The
 * "OperationMode" extra picks the mode. In edit or view mode, the memo from the "Memo" extra is
 * loaded and its receivers are converted into a UserBundle for the selector. Tapping the receiver
 * field starts UserSelectorActivity for a result, and onActivityResult replaces selectedUsers and
 * redraws the field. On submit, the order is CheckData, then GetData, then SubmitMemoAsycnTask;
 * GetData must run first because it builds the memo that the task posts.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.datas.SUser;
import com.lorberio.szsports.datas.UserBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Attachment;
import com.lorberio.szsports.model.jsonEntitys.Memo;
import com.lorberio.szsports.model.jsonEntitys.MemoReceiver;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.utils.values.ConstValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MemoEditActivity extends Activity {

	// 用于SelectUser的请求码
	int request_code_select_user = 1;
	// 操作模式
	// 1新增，2编辑
	int operationType = ConstValue.OperationMode.operation_Add;

	EditText etTopic = null;
	EditText etMemoContent = null;
	EditText etReceivers = null;

	ImageView ivGoBack = null;
	ImageView ivSubmit = null;

	TextView tvTitle = null;

	// 新增的情况下为空，编辑的情况要获取数据
	Memo memo = null;

	// 已选中的接收人
	UserBundle selectedUsers = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo_edit);

		// Falls back to add mode when the extra is missing.
		operationType = getIntent().getIntExtra("OperationMode", ConstValue.OperationMode.operation_Add);

		etTopic = (EditText) findViewById(R.id.etTopic);
		etMemoContent = (EditText) findViewById(R.id.etMemoContent);
		etReceivers = (EditText) findViewById(R.id.etReceivers);

		ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		ivSubmit = (ImageView) findViewById(R.id.ivSubmit);

		tvTitle = (TextView) findViewById(R.id.tvTitle);

		// update
		if (operationType == ConstValue.OperationMode.operation_Edit || operationType == ConstValue.OperationMode.operation_View) {
			memo = getIntent().getSerializableExtra("Memo") != null ? (Memo) getIntent().getSerializableExtra("Memo")
					: null;

			if (memo != null && memo.getMemoReceivers() != null) {
				selectedUsers = ConvertReceiverToUserBundle(memo.getMemoReceivers());
			}

			tvTitle.setText("编辑便笺");

			BindData();
		}

		ivGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MemoEditActivity.this.finish();
				MemoEditActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		ivSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing is built or sent unless all three fields pass the check.
				if (CheckData()) {
					GetData();
					new SubmitMemoAsycnTask().execute("");
				}
			}
		});

		etReceivers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MemoEditActivity.this, UserSelectorActivity.class);
				// In add mode selectedUsers may still be null the first time the selector opens.
				intent.putExtra("SelectedUsers", selectedUsers);
				MemoEditActivity.this.startActivityForResult(intent, request_code_select_user);
				MemoEditActivity.this.overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}

		});

		etTopic.requestFocus();
		etTopic.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(etTopic, 0);
			}
		}, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or non-OK reply leaves the previous selection untouched; data is read only
		// on RESULT_OK.
		if (requestCode == request_code_select_user && resultCode == Activity.RESULT_OK) {
			selectedUsers = (UserBundle) data.getSerializableExtra("SelectedUsers");
			BindUsers();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	void BindData() {
		if (memo != null) {
			etTopic.setText(memo.getTopic());
			etMemoContent.setText(memo.getMemoContent());
			BindUsers();
		}
	}

	/**
	 * Joins the selected user names with ';' and drops the trailing separator. A null or empty
	 * selection writes "" into the field, which CheckData then rejects.
	 */
	void BindUsers() {
		String receivers = "";
		if (selectedUsers != null && selectedUsers.getUserList() != null && selectedUsers.getUserList().size() > 0) {
			for (SUser user : selectedUsers.getUserList()) {
				receivers += user.getUserName() + ";";
			}
			if (receivers.length() > 0)
				receivers = receivers.substring(0, receivers.length() - 1);
		}
		etReceivers.setText(receivers);
	}

	/**
	 * Builds one unread, unforwarded receiver entry per selected user. Each entry has ID 0, the
	 * memo's ID and the current time as its read date. memo must already be set, which GetData
	 * ensures in add mode before calling this. A null or empty bundle yields an empty list.
	 */
	List<MemoReceiver> ConvertUserBundleToReceiver(UserBundle userBundle) {
		List<MemoReceiver> receiverList = new ArrayList<MemoReceiver>();
		if (userBundle != null && userBundle.getUserList() != null && userBundle.getUserList().size() > 0) {
			MemoReceiver rec = null;
			for (SUser user : userBundle.getUserList()) {
				rec = new MemoReceiver();
				rec.setIsForward(false);
				rec.setIsRead(false);

				rec.setIsRevert(false);
				rec.setMemoID(memo.getMemoID());
				rec.setMemoReceiverID(0L);
				rec.setReadDate(MyAppTools.ConvertDateToWcfDateString(new Date()));
				// The user ID string is parsed as an int, so a non-numeric ID throws
				// NumberFormatException here.
				rec.setReceiverID(Integer.valueOf(user.getUserId()).intValue());
				rec.setReceiverName(user.getUserName());
				receiverList.add(rec);
			}
		} else
			return receiverList;
		
		return receiverList;
	}

	/**
	 * Reverse of ConvertUserBundleToReceiver: each receiver becomes an SUser with its ID as a
	 * string. The list is attached before it is filled, so a null or empty input still gives a
	 * bundle with an empty, non-null list.
	 */
	UserBundle ConvertReceiverToUserBundle(List<MemoReceiver> receiverList) {
		UserBundle userBundle = new UserBundle();
		List<SUser> userList = new ArrayList<SUser>();
		userBundle.setUserList(userList);
		if (receiverList != null && receiverList.size() > 0) {
			SUser user = null;
			for (MemoReceiver rec : receiverList) {
				user = new SUser();
				user.setUserId(String.valueOf(rec.getReceiverID()));
				user.setUserName(rec.getReceiverName());
				userList.add(user);
			}
		} else
			return userBundle;

		return userBundle;
	}

	// 上传参数
	void GetData() {
		// In add mode a fresh memo gets ID -1, type 1, the current time as its add date and the
		// logged-in user as its adder. Edit and view modes keep the loaded memo's ID, type and
		// adder, and overwrite only the fields below.
		if (operationType == ConstValue.OperationMode.operation_Add) {
			memo = new Memo();
			memo.setMemoID(-1L);

			memo.setMemoType(1);
			memo.setAddDate(MyAppTools.ConvertDateToWcfDateString(new Date()));
			memo.setAdder(MyApplication.getInstance().getLoginUserId());//当前用户
			memo.setAdderName(MyApplication.getInstance().getUserName());//当前用户
		}

		memo.setTopic(etTopic.getText().toString().trim());
		memo.setMemoContent(etMemoContent.getText().toString().trim());

		// The attachment list is replaced with an empty list on every submit.
		List<Attachment> attList = new ArrayList<Attachment>();

		memo.setAttachments(attList);
		// Receivers are rebuilt from the current selection each time. This must come after the
		// memo ID is set, because each receiver copies it.
		memo.setMemoReceivers(ConvertUserBundleToReceiver(selectedUsers));
	}

	// 便笺主题、便笺内容、接收人不能为空
	boolean CheckData() {
		// All three checks run, even after a failure, so every empty field shows its error in the
		// same pass.
		boolean msg = true;
		if (etTopic.getText().toString().trim().equals("")) {
			msg = false;
			etTopic.setError("便笺主题不能为空");
		}

		if (etMemoContent.getText().toString().trim().equals("")) {
			msg = false;
			etMemoContent.setError("便笺内容不能为空");
		}

		// This field is only ever filled by BindUsers, so an empty field means no receivers are
		// selected.
		if (etReceivers.getText().toString().trim().equals("")) {
			msg = false;
			etReceivers.setError("接收人不能为空");
			MyAppHelper.ToastHelper.AlertToastShort(this, "请选择接收人");
		}

		return msg;
	}

	// 提交数据
	class SubmitMemoAsycnTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// Posts the memo that GetData prepared on the UI thread before execute was called.
			return ServiceDAOFactory.getServiceDAO().PostMemo(memo);
		}

		@Override
		protected void onPostExecute(String result) {
			// Only "1" counts as success. On failure the screen stays open with its data, so the
			// user can submit again.
			if (result != null && result.equals("1")) {
				MyAppHelper.ToastHelper.AlertToastShort(MemoEditActivity.this, "操作成功!");
				setResult(RESULT_OK);
				MemoEditActivity.this.finish();
				MemoEditActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				MyAppHelper.ToastHelper.AlertToastShort(MemoEditActivity.this, "操作失败!");
			}
			super.onPostExecute(result);
		}
	}
}
