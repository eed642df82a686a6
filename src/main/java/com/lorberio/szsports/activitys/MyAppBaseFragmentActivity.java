/*
 * Offers the same loading-dialog pair as MyAppBaseActivity, for FragmentActivity subclasses and
 * without the caption overload. StartLoading creates or reshows a back-cancelable ProgressDialog
 * with an animated image. StopLoading dismisses it and clears pDialog so the next start builds a
 * fresh one.
 */
package com.lorberio.szsports.activitys;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.lorberio.szsports.R;

/*
*
* 自定义继承自FragmentActivity的超类
*
* */

public class MyAppBaseFragmentActivity extends FragmentActivity {

    // 加载框
    private ProgressDialog pDialog = null;

    /**
     * 开始加载，显示进度条
     */
    void StartLoading() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
            pDialog.setContentView(R.layout.view_loading_process_dialog_anim);
            ImageView ivLoading = (ImageView) pDialog.findViewById(R.id.ivLoading);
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
     * 停止进度条
     */
    void StopLoading() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
