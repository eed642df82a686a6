/*
 * Logs the user in. It first restores remembered credentials from the "AppSetting" preferences and
 * rejects empty fields. It then runs the login in an AsyncTask, which puts the account and
 * password on MyApplication and calls the service DAO. On success it saves or clears the
 * remembered credentials as the checkbox says. It then asks the fragment tagged "SlidingMenu" to
 * rebind its menus and navigate. On failure it shows a toast. StartLoading and StopLoading, from
 * the base class, bracket the task.
 */
package com.lorberio.szsports.framents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.User;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

/**
 * A simple {@link Fragment} subclass. 登录 页 Fragment
 */
public class LoginFragment extends MyAppBaseFragment {

	// /////////////////////属性定义或取值//////////////////////////////////////////////////

	Button btnLogin = null; // '登录' 按钮
	EditText etAccount = null; // 账号
	EditText etpassword = null; // 密码

	CheckBox cbRememberPsw = null; // 记住密码

	ImageView ivMenu = null; // 开启框架菜单按钮

	/**
	 * This is created in onCreateView, before any login task can start, and onPostExecute writes
	 * through it.
	 */
	SharedPreferenceHelper sp = null; // 配置文件

	// ///////////////////////系统接口//////////////////////////////////////////////////////

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View returnView = inflater.inflate(R.layout.fragment_login, null);

		sp = new SharedPreferenceHelper(getActivity(), "AppSetting");

		btnLogin = (Button) returnView.findViewById(R.id.btnLogin); // 登录按钮
		etAccount = (EditText) returnView.findViewById(R.id.etAccount); // 帐号输入框

		etpassword = (EditText) returnView.findViewById(R.id.etPassword); // 密码输入框

		cbRememberPsw = (CheckBox) returnView
				.findViewById(R.id.cbRememberPassword); // 记住密码

		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu); // 左上角 展开菜单
																	// 按钮

		// *********************读取缓存中的登录信息****************************************

		if (sp.getValue("IsRememberPsw") != null
				&& sp.getValue("IsRememberPsw").equals("true")) {
			// The fields are filled only when both stored values are present and non-empty; a
			// remembered flag without values only ticks the box.
			cbRememberPsw.setChecked(true);
			String account = sp.getValue("Account");
			String psw = sp.getValue("Psw");
			if (account != null && psw != null) {
				if (!account.equals("") && !psw.equals("")) {
					etAccount.setText(account);
					etpassword.setText(psw);
				}
			}
		}

		// //////////////////////////////单击事件集////////////////////////////////////

		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// iMenu is inherited from MyAppBaseFragment and opens or closes the side menu.
				iMenu.Toggle(); // 侧滑菜单栏
			}
		});

		if (this.btnLogin != null) {
			this.btnLogin.setOnClickListener(new btnLoginOnClickListener());
		}

		iMenu.SetMenu(0); // 设置左导航项

		return returnView;
	}

	// ///////////////////////自定义方法//////////////////////////////////////////////////


	/**
	 * 登录数据验证
	 * 
	 * @return bool：验证结果
	 */
	boolean CheckData() {
		// Both fields are checked even after the first one fails, so each empty field shows its
		// own error at once.
		boolean bool = true;
		// Because of trim, input made only of spaces counts as empty.
		if (this.etAccount.getText().toString().trim().equals("")) {
			bool = false;
			this.etAccount.setError("帐号不能为空!");
		}

		if (this.etpassword.getText().toString().trim().equals("")) {
			bool = false;
			this.etpassword.setError("密码不能为空!");
		}

		return bool;
	}

	// ///////////////////异步操作/////////////////////////////////////////////////////////

	class LoginAsyncTask extends AsyncTask<String, Integer, User> {

		@Override
		protected void onPreExecute() {

			// Shows the loading state before the background work; onPostExecute calls StopLoading.
			StartLoading();

			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {

			// Login() takes no arguments, so the trimmed account and password are put on the
			// application singleton first.
			MyApplication.getInstance().setAccount(
					etAccount.getText().toString().trim()); // 设置账号
			MyApplication.getInstance().setPassword(
					etpassword.getText().toString().trim()); // 设置密码

			// A null result is treated as a failed login in onPostExecute.
			return ServiceDAOFactory.getServiceDAO().Login(); // 登录

		}

		@Override
		protected void onPostExecute(User result) {

			if (result != null) {

				if (cbRememberPsw.isChecked() == true) {
					// 开启则保存帐号和密码到缓存中
					sp.putValue("IsRememberPsw", "true");
					// The stored values are trimmed the same way as the ones sent to Login().
					sp.putValue("Account", etAccount.getText().toString()
							.trim());
					sp.putValue("Psw", etpassword.getText().toString().trim());
				} else {
					// When unticked, the flag is set to "false" and both stored values are
					// removed, so the next visit starts with empty fields.
					sp.putValue("IsRememberPsw", "false");
					sp.removeKey("Account");
					sp.removeKey("Psw");
				}

				// 已离开登录页（Fragment已脱离Activity）时不再更新界面
				if (getActivity() == null) {
					// The credentials are already saved above, so they persist even if the
					// fragment has detached.
					return;
				}

				// **********************更新菜单 *****************************

				FragmentManager manager = getActivity()
						.getSupportFragmentManager();
				Fragment f = manager.findFragmentByTag("SlidingMenu");
				if (f != null) {
					// The cast assumes the "SlidingMenu" tag belongs to a
					// SlidingMenuContentFragment; anything else throws ClassCastException.
					SlidingMenuContentFragment fSlidingMenu = (SlidingMenuContentFragment) f;
					fSlidingMenu.BindMenus(); // 重新绑定菜单
					fSlidingMenu.NavigationToLogin(); // 导航到登入或注册界面
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "导航菜单加载失败");
				}

			} else if (getActivity() != null) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "登录失败：用户名或密码错误!");
			}

			StopLoading();

			super.onPostExecute(result);
		}

	}

	// ///////////////////单击事件集////////////////////////////////////////

	private class btnLoginOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (CheckData() == true) {
				// doInBackground ignores this argument and reads the EditText fields directly.
				new LoginAsyncTask().execute("");
			}

		}

	}

}
