/*
 * Shows the logged-in user's page: the user name and the getOUName value from MyApplication's
 * login user, plus a logout button. Logout clears the login info on MyApplication. It then finds
 * the fragment tagged "SlidingMenu" to rebind the menus and navigate, the same steps LoginFragment
 * takes after a login. If that fragment is not found, a toast reports it. The side-menu icon
 * toggles the menu through the inherited iMenu.
 */
package com.lorberio.szsports.framents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

/**
 * A simple {@link Fragment} subclass.
 * 用户中心 首页 Fragment
 */
public class LoginedFragment extends MyAppBaseFragment {


	//////////////////////////////一级属性///////////////////////////////////////

	TextView tvUserName = null;  //用户名
	TextView tvOUName = null;  //所属单位

	Button btnOperation = null;  //退出操作

	ImageView ivMenu = null;      //导航图标

	//////////////////////////////系统接口///////////////////////////////////////

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	View returnView = inflater.inflate(R.layout.fragment_logined, null);

	tvUserName = (TextView)returnView.findViewById(R.id.tvUserName);
	tvOUName = (TextView)returnView.findViewById(R.id.tvOUName);

	btnOperation = (Button)returnView.findViewById(R.id.btnOperation);

	ivMenu = (ImageView)returnView.findViewById(R.id.ivMenu);


	//////////////////////////////单击事件集//////////////////////////

	ivMenu.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

				iMenu.Toggle();     //打开左菜单
		}
	});

	btnOperation.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Clearing comes before BindMenus, so the menu is rebound after the logged-out state
			// is set.
			MyApplication.getInstance().ClearLoginInfo();  //清除登录信息


			//更新菜单
			FragmentManager manager = getActivity().getSupportFragmentManager();
			// This is the same tag LoginFragment looks up, and the cast assumes it belongs to a
			// SlidingMenuContentFragment.
			Fragment f =manager.findFragmentByTag("SlidingMenu");
			if(f!=null){
				SlidingMenuContentFragment fSlidingMenu = ((SlidingMenuContentFragment)f);
				fSlidingMenu.BindMenus();    //重新绑定菜单
				fSlidingMenu.NavigationToLogin();	   //导航到登入或注册界面
			}
			else
			{
				MyAppHelper.ToastHelper.AlertToastShort( getActivity(),"导航菜单加载失败");
			}

		}
	});

//////////////////////////////初始化////////////////////////////////////


	iMenu.SetMenu(0);     //设置左导航项

	// BindData must run after tvUserName and tvOUName are looked up.
	BindData();   //绑定数据

	return returnView;
	}

//////////////////////////////自用方法//////////////////////////////////////

	/**
	 * 绑定数据
	 */
	void BindData(){

		/**
		 * 用户信息为空时不绑定
		 */
		if (MyApplication.getInstance().getLoginUser() != null)
		{
			// This runs only when getLoginUser is non-null; otherwise both text views keep their
			// layout defaults. The name comes from getUserName on the application, the unit from
			// the user object.
			tvUserName.setText(MyApplication.getInstance().getUserName());
			tvOUName.setText(MyApplication.getInstance().getLoginUser().getOUName());
		}
	}

}
