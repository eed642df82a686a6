/*
 * Shows the side menu: a login icon, a user-name label and a two-column grid of menu entries whose
 * set depends on whether MyApplication reports a login user. BindMenus refreshes the icon, label
 * and grid from that state; it runs once the views are found in onCreateView, after a login
 * result, and after a confirmed logout. Tapping the icon either starts LoginActivity for a result
 * or opens a logout dialog. A successful login or a confirmed logout ends in
 * NavigationDefaultMenu, which clears other fragments through ClearFragments before replacing
 * content_frame.
 */
package com.lorberio.szsports.framents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.LoginActivity;
import com.lorberio.szsports.adapters.SlidingMenuAdapter;

import java.util.List;

public class SlidingMenuContentFragment extends MyAppBaseFragment {

	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult; the two
	 * must stay equal.
	 */
	int request_code_login = 0;
	GridView gvSlidingMenuContent = null;
	ImageView ivLogin = null;
	TextView tvUserName = null;
	RelativeLayout rlUserInfo = null;
	SlidingMenuAdapter adapter = null;

	// 未登录
	private String[] menuNamesUnLogin = new String[] { "新闻信息", "器材报修", "健身指导",
			"健身器材", "场馆预订" };
	private int[] menuIconsUnLogin = new int[] { R.drawable.home_news,
			R.drawable.home_equipment_repair, R.drawable.home_fitness_info,
			R.drawable.home_equipment, R.drawable.home_venue_booking };

	// 已登录
	private String[] menuNamesLogined = new String[] { "新闻信息", "器材报修", "健身指导",
			"健身器材", "场馆预订", "信息发布", "便笺管理", "日程管理", "公文提醒", "内部通知", "通讯录", "设置" };
	private int[] menuIconsLogined = new int[] { R.drawable.home_news,
			R.drawable.home_equipment_repair, R.drawable.home_fitness_info,
			R.drawable.home_equipment, R.drawable.home_venue_booking,
			R.drawable.home_info_publish, R.drawable.home_memo,
			R.drawable.home_schedule, R.drawable.home_office_notice,
			R.drawable.home_public_info, R.drawable.home_addressbook,
			R.drawable.home_setting };

	// 未登录
	private String[] menuNamesUnLogin_Out = new String[] { "新闻信息", "器材报修",
			"健身指导", "健身器材", "场馆预订", "设置" };
	/**
	 * Parallel to menuNamesUnLogin_Out by index, so both arrays must keep the same length and
	 * order.
	 */
	private int[] menuIconsUnLogin_Out = new int[] { R.drawable.home_news,
			R.drawable.home_equipment_repair, R.drawable.home_fitness_info,
			R.drawable.home_equipment, R.drawable.home_venue_booking,
			R.drawable.home_setting };

	// 已登录
	private String[] menuNamesLogined_Out = new String[] { "新闻信息", "器材报修",
			"健身指导", "健身器材", "场馆预订" };
	private int[] menuIconsLogined_Out = new int[] { R.drawable.home_news,
			R.drawable.home_equipment_repair, R.drawable.home_fitness_info,
			R.drawable.home_equipment, R.drawable.home_venue_booking };

	/**
	 * Shared between ShowLogoutDialog, which replaces it on each call, and ToggleDialog, which
	 * shows or hides whichever one is current.
	 */
	AlertDialog dialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_slidemenu_content,
				null);
		ivLogin = (ImageView) returnView.findViewById(R.id.ivLogin);
		tvUserName = (TextView) returnView.findViewById(R.id.tvUserName);
		gvSlidingMenuContent = (GridView) returnView.findViewById(R.id.gvMain);

		// Must run before the layout listener is added, because that listener calls adapter, which
		// BindMenus creates on first call.
		BindMenus();

		gvSlidingMenuContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Item height is half the grid width minus the spacing, with integer
						// division: a width of 601 gives 601/2 - 10 = 290. The listener is never
						// removed, so this recomputes on every layout pass.
						int columnNum = 2;
						int spacing = 10;
						int mColumnWidth = (gvSlidingMenuContent
								.getWidth() / columnNum)
								- spacing;
						adapter.setItemHeight(mColumnWidth);
					}
				});

		ivLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-null getLoginUser() is treated as logged in, so the click offers logout
				// instead of login.
				if (MyApplication.getInstance().getLoginUser() != null)
					ShowLogoutDialog();
				else {
					// 未登录时跳转到登录界面。
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivityForResult(intent, request_code_login);
					getActivity()
							.overridePendingTransition(R.anim.slide_up_in,
									R.anim.slide_down_out);
				}
			}
		});

		return returnView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果登陸成功了，返回首頁并自動刷新。
		if (resultCode == Activity.RESULT_OK
				&& requestCode == request_code_login) {
			if (data != null) {
				// A missing "Result" extra reads as false, so the menus stay unchanged unless the
				// login screen explicitly reports success.
				boolean isLoginSuccess = data.getBooleanExtra("Result", false);

				if (isLoginSuccess) {
					// 将菜单置为登录后状态.
					BindMenus();

					// 导航至默认菜单界面.
					NavigationDefaultMenu();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void NavigationToLogin() {
		ClearFragments();
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);

		// Picks LoginedFragment when a login user exists and LoginFragment otherwise.
		if (MyApplication.getInstance().getLoginUser() != null)
			fragmentTransaction.replace(R.id.content_frame,
					new LoginedFragment()).commit();
		else
			fragmentTransaction.replace(R.id.content_frame, new LoginFragment())
					.commit();
	}

	public void NavigationDefaultMenu() {
		ClearFragments();
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		fragmentTransaction.replace(R.id.content_frame,
				new WebInfosNoCategoryFragment()).commit();
	}

	void ClearFragments() {
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		List<Fragment> fList = fragmentManager.getFragments();
		// A null list, or one holding at most one fragment (this menu), leaves nothing to clear.
		if (fList == null || fList.size() <= 1)
			return;
		// The screen goes first: removing it saves its ViewPager's state, which needs the tab pages
		// still in the manager.
		Fragment content = fragmentManager.findFragmentById(R.id.content_frame);
		if (content != null)
			fragmentManager.beginTransaction().remove(content).commit();
		for (Fragment f : fList) {
			// Null slots are skipped, and so is the content fragment already removed above. A
			// fragment whose id equals this one's id is kept. Each removal is its own asynchronous
			// commit.
			if (f == null || f == content)
				continue;
			if (f.getId() != this.getId()) {
				// 移除本fragment以外的其他fragment
				fragmentManager.beginTransaction().remove(f).commit();
			}
		}
	}

	public void BindMenus() {
		AQuery aq = new AQuery(getActivity());
		// Logged-in users get twelve entries; everyone else gets six, the five shared entries plus
		// the settings entry.
		if (MyApplication.getInstance().getLoginUser() != null) {
			aq.id(ivLogin).image(R.drawable.selector_home_iv_logined);
			tvUserName.setText(MyApplication.getInstance().getUserName());
			tvUserName.setTextColor(getResources().getColor(
					R.color.Title_Text_Color2));

			// An existing adapter is refilled in place rather than replaced.
			if (gvSlidingMenuContent.getAdapter() != null) {
				// The adapter test reads the grid rather than the field; both point to the same
				// adapter once setAdapter has run.
				adapter.SetMenuNames(menuNamesLogined);
				adapter.SetMenuIcons(menuIconsLogined);
				adapter.notifyDataSetChanged();
			} else {
				// First bind: the adapter takes the activity, the icon and name arrays, and the
				// inherited iMenu.
				adapter = new SlidingMenuAdapter(getActivity(),
						menuIconsLogined, menuNamesLogined, iMenu);
				gvSlidingMenuContent.setAdapter(adapter);
			}
		} else {
			aq.id(ivLogin).image(R.drawable.selector_home_iv_login);
			tvUserName.setText("登录");
			tvUserName.setTextColor(getResources().getColor(
					R.color.Item_Text_Color_Content));

			if (gvSlidingMenuContent.getAdapter() != null) {
				adapter.SetMenuNames(menuNamesUnLogin_Out);
				adapter.SetMenuIcons(menuIconsUnLogin_Out);
				adapter.notifyDataSetChanged();
			} else {
				adapter = new SlidingMenuAdapter(getActivity(),
						menuIconsUnLogin_Out, menuNamesUnLogin_Out,
						SlidingMenuContentFragment.this.iMenu);
				gvSlidingMenuContent.setAdapter(adapter);
			}
		}
	}

	void ShowLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A new dialog is built on each call, so the previous reference in the dialog field is
		// dropped.
		dialog = builder.create();

		// The dialog is shown before setContentView so that the custom layout replaces the content
		// the AlertDialog sets up when it is first shown, rather than being overwritten by it.
		ToggleDialog();

		dialog.setContentView(R.layout.view_dialog);

		TextView tvDialogTitle = (TextView) dialog
				.findViewById(R.id.tvDialogTitle);
		// Each view lookup is null-checked, so a layout missing one of these ids only loses that
		// text or button.
		if (tvDialogTitle != null)
			tvDialogTitle.setText("提示");
		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
		if (tvDialogMsg != null)
			tvDialogMsg.setText("确定要注销登录吗?");
		TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
		if (tvSure != null)
			tvSure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Login info is cleared first so that BindMenus, which follows, sees no login
					// user and switches to the six-entry menu.
					MyApplication.getInstance().ClearLoginInfo();

					// 将菜单置为未登录状态.
					BindMenus();

					// 返回首页并ClearFragment.
					NavigationDefaultMenu();

					// 关闭Dialog
					ToggleDialog();
				}
			});
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		if (tvCancel != null)
			tvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
	}

	/**
	 * Flips the current dialog between shown and hidden and does nothing before a dialog exists;
	 * both buttons rely on it to dismiss the dialog they belong to.
	 */
	void ToggleDialog() {
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			else
				dialog.show();
		}
	}
}
