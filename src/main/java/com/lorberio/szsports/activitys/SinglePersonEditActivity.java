/*
 * Lets the user edit their own contact details and send them to the service. Init copies the
 * app-wide SinglePerson from MyApplication into the local data object and fills the form. On
 * submit, CheckData requires name, email and mobile phone, and a confirmation dialog asks to
 * proceed. GetData then writes email, mobile and home phone back into data, and Gson turns it into
 * JSON for SubmitSinglePersonAsyncTask. A reply of "1" makes data the app-wide SinglePerson and
 * closes the screen; any other reply only shows a failure toast.
 */
package com.lorberio.szsports.activitys;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.SinglePerson;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

/*

编辑个人个人信息Activity

* */
public class SinglePersonEditActivity extends MyAppBaseActivity {
    /**
     * Held so onDestroy can cancel a submit still running.
     */
    SubmitSinglePersonAsyncTask submitSinglePersonAsyncTask = null;
    /**
     * A field-by-field copy built in Init, so edits reach the app-wide person only after a
     * successful submit.
     */
    SinglePerson data = null;
    EditText etPersonName = null;
    EditText etCredits = null;
    EditText etEmail = null;
    EditText etMobilePhone = null;
    EditText etHomePhone = null;
    ImageView ivGoBack = null;
    ImageView ivSubmit = null;
    AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_person_edit);
        etPersonName = (EditText) findViewById(R.id.etPersonName);
        etCredits = (EditText) findViewById(R.id.etCredits);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etMobilePhone = (EditText) findViewById(R.id.etMobilePhone);
        etHomePhone = (EditText) findViewById(R.id.etHomePhone);
        ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
        ivSubmit = (ImageView) findViewById(R.id.ivSubmit);

        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (CheckData()) {
                    ShowSubmitSinglePersonDialog();
                }
            }
        });

        Init();
    }

    @Override
    public void onDestroy() {
        if (this.submitSinglePersonAsyncTask != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the task then
            // neither stops the loading dialog nor finishes the activity.
            this.submitSinglePersonAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    void Init() {
        data = new SinglePerson();
        // Without an app-wide person, data stays a blank SinglePerson and the form shows its
        // defaults.
        if (MyApplication.getInstance().getSinglePerson() != null) {
            data.setBirthdayYear(MyApplication.getInstance().getSinglePerson().getBirthdayYear());
            data.setCredits(MyApplication.getInstance().getSinglePerson().getCredits());
            data.setEmail(MyApplication.getInstance().getSinglePerson().getEmail());
            data.setHomePhone(MyApplication.getInstance().getSinglePerson().getHomePhone());
            data.setIdentification(MyApplication.getInstance().getSinglePerson().getIdentification());
            data.setMobilePhone(MyApplication.getInstance().getSinglePerson().getMobilePhone());
            data.setPersonName(MyApplication.getInstance().getSinglePerson().getPersonName());
            data.setSex(MyApplication.getInstance().getSinglePerson().getSex());
            data.setSinglePersonID(MyApplication.getInstance().getSinglePerson().getSinglePersonID());
            data.setUserID(MyApplication.getInstance().getSinglePerson().getUserID());
        }

        BindData();

        if (etEmail != null) {
            etEmail.requestFocus();
            // The keyboard request is posted with a 300 ms delay rather than made at once, while
            // the window is still being created.
            etEmail.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etEmail, 0);
                }
            }, 300);
        }
    }

    boolean CheckData() {
        // All three checks run even after one fails, so every empty required field gets its own
        // error mark at once. Values are compared untrimmed, so a field of spaces passes.
        boolean msg = true;
        if (etPersonName.getText().toString().equals("")) {
            etPersonName.setError("姓名不能为空");
            msg = false;
        }
        if (etEmail.getText().toString().equals("")) {
            etEmail.setError("电子邮件不能为空");
            msg = false;
        }
        if (etMobilePhone.getText().toString().equals("")) {
            etMobilePhone.setError("手机号码不能为空");
            msg = false;
        }
        return msg;
    }

    SinglePerson GetData() {
        if (data != null) {
            // Only these three fields come from the form, trimmed. Name and credits keep the
            // values copied in Init.
            data.setEmail(etEmail.getText().toString().trim());
            data.setMobilePhone(etMobilePhone.getText().toString().trim());
            data.setHomePhone(etHomePhone.getText().toString().trim());
        }
        return data;
    }

    void BindData() {
        if (data != null) {
            etEmail.setText(data.getEmail());
            etHomePhone.setText(data.getHomePhone());
            etMobilePhone.setText(data.getMobilePhone());
            etPersonName.setText(data.getPersonName());
            etCredits.setText(String.valueOf(data.getCredits()));
        }
    }

    void ShowSubmitSinglePersonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each submit tap builds a new dialog into the field. It is shown before setContentView so
        // the custom view_dialog layout replaces the one AlertDialog installs when first shown.
        dialog = builder.create();
        ToggleDialog();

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
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SinglePerson newData = GetData();
                    if (newData != null) {
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(newData);
                        submitSinglePersonAsyncTask = new SubmitSinglePersonAsyncTask();
                        submitSinglePersonAsyncTask.execute(jsonStr);
                    }
                    else
                    {
                        // Reached only if data is null, which Init rules out by creating it in
                        // onCreate.
                        MyAppHelper.ToastHelper.AlertToastShort(SinglePersonEditActivity.this, "提交失败");
                    }
                    // Closes the confirmation whether or not the task started.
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
     * Shows a hidden dialog and hides a shown one. The first call in ShowSubmitSinglePersonDialog
     * opens it, and the sure and cancel handlers close it.
     */
    void ToggleDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        }
    }

    /*
    提交个人信息异步任务
     */
    class SubmitSinglePersonAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Uses the base-class loading dialog with a caption, paired with StopLoading in
            // onPostExecute.
            StartLoading("提交中...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonStr = params[0];
            // Runs off the UI thread; the service's reply string is passed to onPostExecute.
            return ServiceDAOFactory.getServiceDAO().PostSinglePerson(jsonStr);
        }

        @Override
        protected void onPostExecute(String result) {
            // 取成功标识 1
            if (result != null && result.equals("1")) {
                // data already holds the submitted edits from GetData, so the app-wide person now
                // matches what was sent.
                MyApplication.getInstance().setSinglePerson(data);
                MyAppHelper.ToastHelper.AlertToastShort(SinglePersonEditActivity.this, "提交成功！");
                SinglePersonEditActivity.this.finish();
                SinglePersonEditActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                MyAppHelper.ToastHelper.AlertToastShort(SinglePersonEditActivity.this, "提交失败！");
            }
            // Runs after finish() too, so the loading dialog is dismissed in both outcomes.
            StopLoading();
            super.onPostExecute(result);
        }
    }
}
