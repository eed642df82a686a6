/*
 * Edits the settings kept in the "AppSetting" preferences: the two server addresses, push on or
 * off, and schedule reminders on or off. onCreateView loads the stored values into the fields and
 * checkboxes and records both switch states in oldPushSetting and oldScheduleWarningSetting. Each
 * checkbox listener compares against these fields, and they change only after a switch change
 * succeeds. The push switch is applied through SetPushServiceAsyncTask, while the reminder switch
 * is applied at once by SettingScheduleWarning. On failure, either path puts its checkbox back to
 * the recorded state.
 */
package com.lorberio.szsports.framents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.push.PNDevice;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

public class SettingFragment extends MyAppBaseFragment {
	/**
	 * Last push state that was stored or confirmed; the push listener and the task compare the
	 * checkbox against it.
	 */
	boolean oldPushSetting = false;
	
	/**
	 * Last reminder state that was stored or confirmed; it is updated only when
	 * SettingScheduleWarning succeeds.
	 */
	boolean oldScheduleWarningSetting = false;

	ImageView ivMenu = null;

	EditText etServiceAddress = null;

	ImageView ivSave = null;
	
	EditText etServicePushAddress = null;
	
	CheckBox cbIsOpenPush = null;
	
	CheckBox cbIsOpenScheduleWarning = null;

	SharedPreferenceHelper sp = null;

	SetPushServiceAsyncTask setPushServiceAsyncTask = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sp = new SharedPreferenceHelper(getActivity(), "AppSetting");
		View returnView = inflater.inflate(R.layout.fragment_setting, null);
		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		etServiceAddress = (EditText) returnView
				.findViewById(R.id.etServiceAddress);
		etServicePushAddress = (EditText) returnView
				.findViewById(R.id.etServicePushAddress);
		ivSave = (ImageView) returnView.findViewById(R.id.ivSave);
		
		cbIsOpenPush = (CheckBox)returnView.findViewById(R.id.cbIsOpenPush);
		cbIsOpenScheduleWarning = (CheckBox)returnView.findViewById(R.id.cbIsOpenScheduleWarning);

		String serviceAddress = sp.getValue("serviceAddress");

		if (serviceAddress != null) {
			etServiceAddress.setText(serviceAddress);
		}
		
		String servicePushAddress = sp.getValue("servicePushAddress");

		if (servicePushAddress != null) {
			etServicePushAddress.setText(servicePushAddress);
		}
		
		String isOpenPush = sp.getValue("IsOpenPush");
		// Any stored value other than exactly "true", including a missing one, counts as off.
		if (isOpenPush != null && isOpenPush.equals("true")) {
			cbIsOpenPush.setChecked(true);
			oldPushSetting = true;
		}else{
			cbIsOpenPush.setChecked(false);
			oldPushSetting = false;
		}
				
		String isOpenScheduleWarning = sp.getValue("IsOpenScheduleWarning");
		if (isOpenScheduleWarning != null && isOpenScheduleWarning.equals("true")) {
			cbIsOpenScheduleWarning.setChecked(true);
			oldScheduleWarningSetting = true;
		}else{
			cbIsOpenScheduleWarning.setChecked(false);
			oldScheduleWarningSetting = false;
		}
		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});

		ivSave.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "保存设置");
				return true;
			}
		});
		ivSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// CheckData checks both fields before returning, so every empty field shows
					// its error at once. Values are trimmed before saving. If an exception occurs,
					// a failure toast is shown, but any writes already made stay in place.
					if (CheckData()) {
						sp.putValue("serviceAddress", etServiceAddress
								.getText().toString().trim());
						MyApplication.getInstance().setServiceAddress(etServiceAddress
								.getText().toString().trim());
						
						sp.putValue("servicePushAddress", etServicePushAddress
								.getText().toString().trim());
						MyApplication.getInstance().setServicePushAddress(etServicePushAddress
								.getText().toString().trim());
						MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "设置成功");
					}
				} catch (Exception e) {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "设置失败");
				}

			}
		});
		
		cbIsOpenPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				// Reverting the checkbox after a failure fires this listener again with the state
				// equal to oldPushSetting; that run has nothing to change and starts no task.
				if (isChecked == oldPushSetting) {
					return;
				}
				// Each change starts a new task, and the field keeps only the latest one, which is
				// the task onDestroy cancels.
				setPushServiceAsyncTask = new SetPushServiceAsyncTask();

				setPushServiceAsyncTask.execute("");
			}
		});
		
		cbIsOpenScheduleWarning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				// Reverting the checkbox after a failure fires this listener again with the
				// stored state; that run has nothing to change and shows no message.
				if (isChecked == oldScheduleWarningSetting) {
					return;
				}
				SettingScheduleWarning(isChecked);
			}
		});
		
		iMenu.SetMenu(0);

		return returnView;
	}

	@Override
	public void onDestroy() {
		if (setPushServiceAsyncTask != null) {
			setPushServiceAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	/**
	 * Applies a reminder-switch change at once on the UI thread. Example: stored off and checkbox
	 * checked, so SetScheduleWarning(true) is called. If it returns true, "true" is saved and
	 * oldScheduleWarningSetting becomes true. If it returns false or throws, the checkbox goes
	 * back to off and a failure toast is shown.
	 */
	void SettingScheduleWarning(boolean isChecked){
		// Starts as true, so a call that matches the stored state needs no change and counts as
		// success. The listener makes no such call for the revert after a failure.
		boolean msg = true;
		try {

			if (isChecked && !oldScheduleWarningSetting) {// 现在是开启，以前是关闭的，要开启

				msg = MyAppCommonMethods.SetScheduleWarning(true,
						getActivity());

			}
			// 没有选中，以前是开的，要关闭
			else if (!isChecked && oldScheduleWarningSetting) {

				msg = MyAppCommonMethods.SetScheduleWarning(false,
						getActivity());

			}
			
			if(msg){// 设置成功
				// The saved value is taken from the checkbox, which matches isChecked because this
				// runs from its change listener.
				sp.putValue("IsOpenScheduleWarning",
						cbIsOpenScheduleWarning.isChecked() ? "true" : "false");

				oldScheduleWarningSetting = isChecked;
				if (oldScheduleWarningSetting) {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "已成功开启日程提醒");
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "已成功关闭日程提醒");
				}
			}else{
				// Reverting fires the listener with isChecked equal to the stored state, which
				// does not call this method again.
				cbIsOpenScheduleWarning.setChecked(oldScheduleWarningSetting);
				if (oldScheduleWarningSetting) {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "关闭日程提醒失败");
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "开启日程提醒失败");
				}
			}
			
		} catch (Exception e) {
			cbIsOpenScheduleWarning.setChecked(oldScheduleWarningSetting);
			if (oldScheduleWarningSetting) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "关闭日程提醒失败");
			} else {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "开启日程提醒失败");
			}
		}
	}
	
	boolean CheckData(){
		boolean msg = true;
		
		// Because of trim, a field holding only whitespace counts as empty.
		if(etServiceAddress.getText().toString().trim().equals("")){
			etServiceAddress.setError(Html.fromHtml("不能为空"));
			msg = false;
		}
		
		if(etServicePushAddress.getText().toString().trim().equals("")){
			etServicePushAddress.setError(Html.fromHtml("不能为空"));
			msg = false;
		}
		
		return msg;
	}

	class SetPushServiceAsyncTask extends AsyncTask<String, Integer, String> {

		// Read once on the UI thread when the task is made, so the service call and the stored
		// setting follow the same state.
		boolean isChecked = cbIsOpenPush.isChecked();

		@Override
		protected String doInBackground(String... params) {
			// If the checkbox state matches oldPushSetting, the task makes no service call and
			// returns "1". Otherwise it returns the register or unregister result, and
			// onPostExecute treats only "1" as success.
			String msg = null;
			// The device token from MyApplication is wrapped in a PNDevice and turned into JSON
			// with Gson. The same string is passed to both RegistPush and UnregistPush.
			PNDevice pn = new PNDevice();
			pn.setDeviceToken(MyApplication.getInstance().getDeviceToken());
			Gson gson = new Gson();
			String jsonStr = gson.toJson(pn);
			
			// 选中了，以前没有选中，要开启服务
			if (isChecked && !oldPushSetting) {
				msg = ServiceDAOFactory.getServicePushDAO().RegistPush(jsonStr);
			}
			// 没有选中，以前是开的，要关闭
			else if (!isChecked && oldPushSetting) {
				msg = ServiceDAOFactory.getServicePushDAO().UnregistPush(jsonStr);
			}else{
				msg = "1";
			}
			
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			
			if(result != null && result.equals("1")){// 注册成功
				sp.putValue("IsOpenPush",
						isChecked ? "true" : "false");

				oldPushSetting = isChecked;
				if (oldPushSetting) {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "已成功开启推送服务");
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "已成功关闭推送服务");
				}
			}else{
				// A null result or any value other than "1" counts as failure. For example, with
				// push stored off, if the user checks the box and RegistPush returns null, the
				// checkbox returns to unchecked and nothing is stored.
				cbIsOpenPush.setChecked(oldPushSetting);
				if (oldPushSetting) {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "关闭推送服务失败");
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "开启推送服务失败");
				}
			}
			
			
			super.onPostExecute(result);
		}
	}

}
