/*
 * Sign-in screen that checks both fields are filled, then runs the service login on a background
 * task. On success it fetches the matching person record into the application object, saves or
 * clears the remembered credentials in the "AppSetting" preferences, and returns RESULT_OK with
 * "Result" set to true. On failure it shows a toast and stays open. Saved credentials prefill the
 * fields at startup when the remember flag is "true".
 */
package com.lorberio.szsports.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.SinglePerson;
import com.lorberio.szsports.model.jsonEntitys.User;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

public class LoginActivity extends MyAppBaseActivity
{

	Button btnLogin=null;
	EditText etAccount=null;
	EditText etpassword=null;
	CheckBox cbRememberPsw=null;
	TextView tvRegister=null;
	ImageView ivGoBack=null;
	SharedPreferenceHelper sp=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		btnLogin=(Button)findViewById(R.id.btnLogin);
		etAccount=(EditText)findViewById(R.id.etAccount);
		etpassword=(EditText)findViewById(R.id.etPassword);
		cbRememberPsw=(CheckBox)findViewById(R.id.cbRememberPassword);
		ivGoBack=(ImageView)findViewById(R.id.ivGoBack);
		tvRegister=(TextView)findViewById(R.id.tvRegister);
		tvRegister.setVisibility(View.GONE);
		
		sp=new SharedPreferenceHelper(this, "AppSetting");
		
		// Prefills only when the flag is exactly "true" and both saved values are non-empty.
		if (sp.getValue("IsRememberPsw")!=null&&sp.getValue("IsRememberPsw").equals("true")) {
			cbRememberPsw.setChecked(true);
			String account=sp.getValue("Account");
			String psw=sp.getValue("Psw");
			if (account!=null&&psw!=null&&!account.equals("")&&!psw.equals("")) {
				etAccount.setText(account);
				etpassword.setText(psw);
			}
		}
		
		ivGoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		tvRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.sports-portal.example/Venue/SinglePerson/SinglePersonRegister/?type=1");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		
		if (btnLogin!=null) 
		{
			btnLogin.setOnClickListener(new btnLoginOnClickListener());
		}

	}
	
	class LoginAsyncTask extends AsyncTask<String, Integer, User>
	{

		@Override
		protected void onPreExecute() {
			// 显示正在加载提示
			StartLoading("登录中...");
			super.onPreExecute();
		}

		@Override
		protected User doInBackground(String... params) {
			// Login() takes no arguments; the trimmed credentials are placed on the application
			// object just before it runs.
			MyApplication.getInstance().setAccount(etAccount.getText().toString().trim());
			MyApplication.getInstance().setPassword(etpassword.getText().toString().trim());
			User user = ServiceDAOFactory.getServiceDAO().Login();
			// A person record is fetched only for a user with a non-empty name, and it is kept
			// only if its user ID matches. Any other response leaves the stored person unchanged.
			if (user != null && !user.getUserName().equals("")) 
			{
				SinglePerson singlePerson = ServiceDAOFactory.getServiceDAO().GetSinglePerson(String.valueOf(user.getUserID()));
				if (singlePerson != null && singlePerson.getUserID() == user.getUserID()) 
				{
					MyApplication.getInstance().setSinglePerson(singlePerson);
				}
			}

			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			// Uses the same success test as doInBackground.
			if(result!=null&&!result.getUserName().equals(""))
			{
				// Checked: saves the flag and the trimmed values. Unchecked: sets the flag to
				// "false" and removes both keys, so the next start does not prefill.
				if (cbRememberPsw.isChecked()) {
					sp.putValue("IsRememberPsw", "true");
					sp.putValue("Account", etAccount.getText().toString().trim());
					sp.putValue("Psw",  etpassword.getText().toString().trim());
				}
				else
				{
					sp.putValue("IsRememberPsw", "false");
					sp.removeKey("Account");
					sp.removeKey("Psw");
				}
				//登录成功
				Intent data=new Intent();
				data.putExtra("Result", true);
				// The caller receives RESULT_OK with a "Result" extra of true.
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else
			{
				MyAppHelper.ToastHelper.AlertToastShort(LoginActivity.this, "登录失败：用户名或密码错误!");
			}
			//取消登录提示
			StopLoading();
			super.onPostExecute(result);
		}
		
	}
	
	private class btnLoginOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// A login task starts only when CheckData passes.
			if (CheckData()) {
				LoginAsyncTask task=new LoginAsyncTask();
				task.execute(new String[]{""});
			}
		}
	}

	/**
	 * Checks both fields before returning, so both errors can show at once; with both fields
	 * empty, each is flagged and the result is false.
	 */
	boolean CheckData() {
		boolean result=true;
		if (etAccount.getText().toString().trim().equals(""))
		{
			etAccount.setError("帐号不能为空!");
			result=false;
		}
		if (etpassword.getText().toString().trim().equals("")) {
			etpassword.setError("密码不能为空!");
			result=false;
		}
		return result;
	}
}
