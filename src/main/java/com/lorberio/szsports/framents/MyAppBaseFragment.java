/*
 * Serves as the base for the app's fragments: it keeps the host activity as an IMenu for menu
 * calls and owns one loading ProgressDialog. StartLoading builds or re-shows that dialog with an
 * animated layout, and StopLoading dismisses it and drops the reference, so the next StartLoading
 * builds a new one.
 */
package com.lorberio.szsports.framents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.interfaces.IMenu;

/*
* 自定义app基本Fragment
* */
public class MyAppBaseFragment extends Fragment {

    //加载框
    private  ProgressDialog pDialog= null;
    /**
     * Set in onAttach, so the host activity must implement IMenu or the cast there throws
     * ClassCastException.
     */
    public IMenu iMenu =null;

    @Override
    public void onAttach(Activity activity) {

        iMenu=(IMenu)activity;
        super.onAttach(activity);
    }

    void StartLoading()
    {
        AnimationDrawable anim = null;
        ImageView ivLoading = null;

        // A new dialog is built when none exists and a hidden one is shown again; while one is
        // already showing nothing happens, so overlapping loads share one dialog.
        if(pDialog==null)
        {
            pDialog=new ProgressDialog(this.getActivity());
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            // Shown before setContentView so the custom layout replaces the default progress
            // content.
            pDialog.show();

            pDialog.setContentView(R.layout.view_loading_process_dialog_anim);
            ivLoading=(ImageView)pDialog.findViewById(R.id.ivLoading);
            // The ivLoading view's background must be an AnimationDrawable, or the cast fails.
            anim= (AnimationDrawable)ivLoading.getBackground();
            anim.start();

        }
        else if(pDialog!=null&&!pDialog.isShowing())
        {
            pDialog.show();
            pDialog.setContentView(R.layout.view_loading_process_dialog_anim);
            ivLoading=(ImageView)pDialog.findViewById(R.id.ivLoading);
            anim= (AnimationDrawable)ivLoading.getBackground();
            anim.start();

        }
    }

    void StartLoading(String loadingText)
    {
        AnimationDrawable anim = null;
        ImageView ivLoading = null;

        if(pDialog==null)
        {
            pDialog=new ProgressDialog(this.getActivity());
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

            pDialog.setContentView(R.layout.view_loading_process_dialog_anim);

            ivLoading=(ImageView)pDialog.findViewById(R.id.ivLoading);
            anim= (AnimationDrawable)ivLoading.getBackground();
            anim.start();

            TextView tvLoading=(TextView)pDialog.findViewById(R.id.tvLoading);
            // The text is set only when a new dialog is built, while re-showing an existing dialog
            // keeps the layout's own text.
            tvLoading.setText(loadingText);
        }
        else if(pDialog!=null&&!pDialog.isShowing())
        {
            pDialog.show();
            pDialog.setContentView(R.layout.view_loading_process_dialog_anim);
            ivLoading=(ImageView)pDialog.findViewById(R.id.ivLoading);
            anim= (AnimationDrawable)ivLoading.getBackground();
            anim.start();
        }
    }

    void StopLoading()
    {
        if(pDialog!=null)
        {
            pDialog.dismiss();
            // A single StopLoading closes the dialog for every caller, and clearing the field
            // makes the next StartLoading build a fresh one.
            pDialog=null;
        }
    }
}
