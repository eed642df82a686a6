/*
 * Gives its subclasses one shared loading dialog. StartLoading creates or reshows a ProgressDialog
 * whose content is replaced by an animated layout, and StopLoading dismisses it and drops the
 * reference. The pDialog field is the only state, so a StartLoading after StopLoading builds a
 * fresh dialog. SinglePersonEditActivity pairs the calls in its task's onPreExecute and
 * onPostExecute, which run on the UI thread.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;

/*
*
* 自定义继承自Activity的父类类
*
* */

public class MyAppBaseActivity extends Activity {

    // 加载框
    private ProgressDialog pDialog = null;

    /**
     * 开始加载，显示进度条
     */
    void StartLoading() {
        // A dialog that exists and is already showing matches neither branch, so a repeated call
        // leaves it untouched rather than stacking a second one.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            // The back key can cancel the dialog but outside touches cannot. A cancelled dialog
            // stays referenced by pDialog, hidden.
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            // setContentView has to follow show(): the dialog installs its own progress layout
            // when first shown, which would otherwise replace this one.
            pDialog.show();
            pDialog.setContentView(R.layout.view_loading_process_dialog_anim);
            ImageView ivLoading = (ImageView) pDialog.findViewById(R.id.ivLoading);
            // The ivLoading background must be an AnimationDrawable or this cast fails. start()
            // begins its frame animation.
            AnimationDrawable anim = (AnimationDrawable) ivLoading.getBackground();
            anim.start();
        }
        else if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
            pDialog.setContentView(R.layout.view_loading_process_dialog_anim);
            ImageView ivLoading = (ImageView) pDialog.findViewById(R.id.ivLoading);
            AnimationDrawable anim = (AnimationDrawable) ivLoading.getBackground();
            anim.start();
        }
    }

    /**
     * 开始加载，显示进度条，允许设置加载提示的文字
     */
    void StartLoading(String loadingText) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
            pDialog.setContentView(R.layout.view_loading_process_dialog_anim);
            ImageView ivLoading = (ImageView) pDialog.findViewById(R.id.ivLoading);
            AnimationDrawable anim = (AnimationDrawable) ivLoading.getBackground();
            anim.start();
            TextView tvLoading = (TextView) pDialog.findViewById(R.id.tvLoading);
            // Set after setContentView, since tvLoading exists only once the custom layout is in
            // place.
            tvLoading.setText(loadingText);
        }
        else if(pDialog != null && !pDialog.isShowing()){
            pDialog.show();
            pDialog.setContentView(R.layout.view_loading_process_dialog_anim);
            ImageView ivLoading = (ImageView) pDialog.findViewById(R.id.ivLoading);
            AnimationDrawable anim = (AnimationDrawable) ivLoading.getBackground();
            anim.start();
            TextView tvLoading = (TextView) pDialog.findViewById(R.id.tvLoading);
            tvLoading.setText(loadingText);
        }
    }

    /**
     * 停止进度条
     */
    void StopLoading() {
        // Nulling the field makes the next StartLoading build a new dialog. A call with no dialog
        // does nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
