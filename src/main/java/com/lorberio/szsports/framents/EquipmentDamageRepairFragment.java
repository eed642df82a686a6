/*
 * Shows a form for reporting damaged equipment. When the view is created it loads equipment brand
 * and name lists in the background and fills two spinners with them. Tapping submit runs
 * CheckData, and if every check passes it opens a confirm dialog. The dialog's confirm button
 * turns GetData's entity into JSON with Gson and posts it in a second background task. A reply of
 * exactly "1" clears the form; any other reply shows a failure toast. Both tasks are kept in
 * fields so onDestroy can cancel them.
 */
package com.lorberio.szsports.framents;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.EquipmentBrandAdapter;
import com.lorberio.szsports.adapters.EquipmentNameAdapter;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.EquipmentDamageInfo;
import com.lorberio.szsports.model.jsonEntitys.EquipmentDamageRepair;
import com.lorberio.szsports.model.jsonEntitys.base.KeyValue;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.List;

/**
 * Uses iMenu and StartLoading/StopLoading from the base fragment. Both tasks pair StartLoading in
 * onPreExecute with StopLoading in onPostExecute.
 */
public class EquipmentDamageRepairFragment extends MyAppBaseFragment {

	/**
	 * Kept so onDestroy can cancel a running load or submit. A new instance is made for every run,
	 * because an AsyncTask can execute only once.
	 */
	GetEquipmentInfoAsyncTask getEquipmentInfoAsyncTask = null;
	SubmitRepairInfoAsyncTask submitRepairInfoAsyncTask = null;

	EditText etRepairPerson = null;
	EditText etTelephone = null;
	EditText etEquipmentAddress = null;
	EditText etDamageDescription = null;
	EditText etEquipmentUniqueCode = null;

	Spinner spEquipmentName = null;
	Spinner spEquipmentBrand = null;

	ImageView ivMenu = null;
	ImageView ivSubmit = null;

	/**
	 * Built again on each submit attempt by ShowSubmitRepairDialog, and ToggleDialog acts on
	 * whichever dialog is current.
	 */
	AlertDialog dialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_equipment_damage_repair, null);

		etRepairPerson = (EditText) returnView.findViewById(R.id.etRepairPerson);
		etTelephone = (EditText) returnView.findViewById(R.id.etTelephone);
		etEquipmentAddress = (EditText) returnView.findViewById(R.id.etEquipmentAddress);
		etDamageDescription = (EditText) returnView.findViewById(R.id.etDamageDescription);
		etEquipmentUniqueCode = (EditText) returnView.findViewById(R.id.etEquipmentUniqueCode);

		spEquipmentName = (Spinner) returnView.findViewById(R.id.spEquipmentName);
		spEquipmentBrand = (Spinner) returnView.findViewById(R.id.spEquipmentBrand);

		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		ivSubmit = (ImageView) returnView.findViewById(R.id.ivSubmit);

		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});
		ivSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs before any dialog is built, so the confirm dialog appears only
				// for a form that passed CheckData.
				if (CheckData()) {
					ShowSubmitRepairDialog();
				}
			}
		});

		// The load starts only after every view field is bound, because onPostExecute writes
		// straight into the spinners and etRepairPerson.
		Init();

		return returnView;
	}

	@Override
	public void onDestroy() {
		// cancel(true) also interrupts the worker thread, and a cancelled AsyncTask calls
		// onCancelled instead of onPostExecute, so neither task updates views after destruction.
		if (getEquipmentInfoAsyncTask != null) {
			getEquipmentInfoAsyncTask.cancel(true);
		}
		if (submitRepairInfoAsyncTask != null) {
			submitRepairInfoAsyncTask.cancel(true);
		}
		super.onDestroy();
	}

	/******************************* 控件数据获取与恢复 *******************************/
	EquipmentDamageRepair GetData() {
		EquipmentDamageRepair ent = new EquipmentDamageRepair();

		// Text values are trimmed before they go into the entity.
		ent.setDamageDescription(etDamageDescription.getText().toString().trim());
		ent.setEquipmentAddress(etEquipmentAddress.getText().toString().trim());

		// Brand items are KeyValue pairs whose key is parsed to an integer, so a selected key "3"
		// is sent as brand 3. The guard leaves the brand unset when no list was loaded.
		if (spEquipmentBrand.getAdapter() != null && spEquipmentBrand.getCount() > 0) {
			ent.setEquipmentBrand(Integer.valueOf(((KeyValue) spEquipmentBrand.getSelectedItem()).getKey()));
		}

		if (spEquipmentName.getAdapter() != null && spEquipmentName.getCount() > 0) {
			// Name items are plain strings, so the selected text is sent as it is.
			ent.setEquipmentName(spEquipmentName.getSelectedItem().toString());
		}

		ent.setEquipmentUniqueCode(etEquipmentUniqueCode.getText().toString().trim());
		ent.setRepairMan(etRepairPerson.getText().toString().trim());
		ent.setTelephone(etTelephone.getText().toString().trim());

		ent.setSources("YOUR_SOURCES_ID");

		return ent;
	}

	/**
	 * 清除控件内容
	 */
	void ClearControlValue() {
		etRepairPerson.setText("");
		etTelephone.setText("");
		etEquipmentAddress.setText("");
		etDamageDescription.setText("");
		etEquipmentUniqueCode.setText("");

		// The spinners go back to their first entry rather than being emptied, so the loaded lists
		// stay for the next report.
		if (spEquipmentBrand.getAdapter() != null && spEquipmentBrand.getCount() > 0) {
			spEquipmentBrand.setSelection(0);
		}
		if (spEquipmentName.getAdapter() != null && spEquipmentName.getCount() > 0) {
			spEquipmentName.setSelection(0);
		}
	}

	/**
	 * 验证数据
	 */
	boolean CheckData() {
		// Every check runs even after one fails, so all empty fields get their error marks at
		// once.
		boolean msg = true;

		if (etRepairPerson.getText().toString().equals("")) {
			etRepairPerson.setError("报修人不能为空");
			msg = false;
		}

		if (etTelephone.getText().toString().equals("")) {
			etTelephone.setError("手机号码不能为空");
			msg = false;
		}

		if (etEquipmentAddress.getText().toString().equals("")) {
			etEquipmentAddress.setError("器材地址不能为空");
			msg = false;
		}

		if (etDamageDescription.getText().toString().equals("")) {
			etDamageDescription.setError("损坏描述不能为空");
			msg = false;
		}

		// Spinner problems have no text field to mark, so their messages are gathered into one
		// toast. With both lists empty, the toast shows two lines.
		String toastMsg = "";

		if (spEquipmentBrand.getAdapter() == null || spEquipmentBrand.getAdapter().getCount() == 0) {
			toastMsg += "器材品牌无信息,无法提交\n";
			msg = false;
		}

		if (spEquipmentName.getAdapter() == null || spEquipmentName.getAdapter().getCount() == 0) {
			toastMsg += "器材名称无信息,无法提交";
			msg = false;
		}

		if (toastMsg != null && !toastMsg.equals("")) {
			MyAppHelper.ToastHelper.AlertToastShort(getActivity(), toastMsg);
		}

		return msg;
	}

	void Init() {
		iMenu.SetMenu(0);

		// The empty-string argument is never read by doInBackground.
		getEquipmentInfoAsyncTask = new GetEquipmentInfoAsyncTask();
		getEquipmentInfoAsyncTask.execute("");
	}

	/**
	 * 显示提交报修信息对话框
	 */
	void ShowSubmitRepairDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		dialog = builder.create();
		// The dialog is shown first and only then given the custom layout. The views below are
		// looked up in that layout.
		ToggleDialog();

		dialog.setContentView(R.layout.view_dialog);

		TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
		// Each view is null-checked, so a layout that lacks one of these ids still opens a dialog
		// without that part.
		if (tvDialogTitle != null) {
			tvDialogTitle.setText("提示");
		}

		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
		if (tvDialogMsg != null) {
			tvDialogMsg.setText("确定要提交吗？");
		}

		TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
		if (tvSure != null) {
			tvSure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The entity is turned into one JSON string, which the submit task reads as
					// params[0].
					EquipmentDamageRepair data = GetData();

					Gson gson = new Gson();
					String jsonStr = gson.toJson(data);

					submitRepairInfoAsyncTask = new SubmitRepairInfoAsyncTask();
					submitRepairInfoAsyncTask.execute(jsonStr);

					// The dialog is showing at this point, so ToggleDialog dismisses it.
					ToggleDialog();
				}
			});

		}

		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		if (tvCancel != null) {
			tvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
		}
	}

	/**
	 * 切换dialog的显示状态
	 */
	void ToggleDialog() {
		// One method both opens and closes the dialog, so callers rely on its state.
		// ShowSubmitRepairDialog passes a new hidden dialog, which gets shown, and both buttons
		// act on a showing dialog, which gets dismissed.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
		}
	}


	class GetEquipmentInfoAsyncTask extends AsyncTask<String, Integer, EquipmentDamageInfo> {
		@Override
		protected void onPreExecute() {
			StartLoading();
			super.onPreExecute();
		}

		@Override
		protected EquipmentDamageInfo doInBackground(String... params) {
			// Runs off the main thread; the lists reach the spinners only in onPostExecute.
			return ServiceDAOFactory.getServiceDAO().GetEquipmentDamageInfo();
		}

		@Override
		protected void onPostExecute(EquipmentDamageInfo result) {
			// On a null result the spinners stay without adapters, so CheckData later blocks
			// submission with its toast.
			if (result != null) {
				List<String> nameList = result.getEquipmentNames();
				List<KeyValue> brandList = result.getEquipmentBrands();
				
				spEquipmentBrand.setAdapter(new EquipmentBrandAdapter(getActivity(), brandList));
				spEquipmentName.setAdapter(new EquipmentNameAdapter(getActivity(), nameList));
			}
			
			if (etRepairPerson != null) {
				etRepairPerson.requestFocus();
				// The keyboard is requested 300 ms after focus is set. The field's own context is
				// used, so the runnable still works when the fragment has left its activity by then.
				etRepairPerson.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) etRepairPerson.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(etRepairPerson, 0);
					}
				}, 300);
			}
			
			// Loading stops whether or not data arrived.
			StopLoading();
			super.onPostExecute(result);
		}
	}

	/**
	 * 提交线程
	 */
	class SubmitRepairInfoAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			StartLoading();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Expects exactly one argument: the JSON built in the confirm handler.
			String jsonStr = params[0];

			return ServiceDAOFactory.getServiceDAO().PostEquipmentDamageRepair(jsonStr);
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the string "1" counts as success; null or any other text takes the failure
			// branch. The form is cleared only on success, so a failed report can be sent again
			// unchanged.
			if (result != null && result.equals("1")) {
				ClearControlValue();
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "感谢您提供宝贵的意见，我们会尽快核实并进行处理！");
			} else {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "提交失败！");
			}
			StopLoading();
			super.onPostExecute(result);
		}
	}

}
