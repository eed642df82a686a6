/*
 * Shows the flexibility items as a swipeable pager with one page per category, and reloads them on
 * request. Items come from the "Data" intent extra at start, or from the service in
 * GetDataAsyncTask after RefreshData. DealWithData splits them into typeList and
 * flexibilityBundleList, and it must run before BindFragment, which builds one fragment per bundle
 * and a new adapter. currentIndex follows the selected page, is saved in onSaveInstanceState and
 * is restored by Init, so a rebuild or recreation reopens the same tab.
 */
package com.lorberio.szsports.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.datas.FlexibilityBundle;
import com.lorberio.szsports.framents.FitnessInfoFlexibilitySingleTypeFragment;
import com.lorberio.szsports.framents.FitnessInfoFragment;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Flexibility;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 体能信息-柔韧界面
 * 
 */
public class FitnessInfoFlexibilityActivity extends MyAppBaseFragmentActivity implements IDataOperation {

	/**
	 * Source items. Null, or a bundle with a null list, makes DealWithData show the empty view.
	 */
	FlexibilityBundle data = null;
	/**
	 * One bundle per category, at the same index as its name in typeList, so page i shows category
	 * typeList.get(i).
	 */
	List<FlexibilityBundle> flexibilityBundleList = null;
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	TextView tvEmptyView = null;
	LinearLayout llCover = null;

	/**
	 * Distinct category names in the order they are first seen. These are the page titles.
	 */
	List<String> typeList = null;
	List<Fragment> fragmentList = null;
	MyViewPagerAdapter adapter = null;
	int currentIndex = 0;

	GetDataAsyncTask getDataAsyncTask = null;

	/** 退出时的时间 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_flexibility);

		// A missing extra leaves data null instead of failing the cast.
		this.data = getIntent().getSerializableExtra("Data") == null ? null
				: (FlexibilityBundle) getIntent().getSerializableExtra("Data");

		this.pager = (ViewPager) findViewById(R.id.pager);

		this.pagerTab = (PagerTabStrip) findViewById(R.id.pagerTab);

		this.tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
		this.llCover = (LinearLayout) findViewById(R.id.llCover);

		// 设置PagerTabStrip样式
		this.pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		this.pagerTab.setNonPrimaryAlpha(0.5f);
		this.pagerTab.setPadding(10, 10, 10, 10);
		this.pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		this.pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		this.pagerTab.setTextColor(getResources().getColor(
				R.color.Tab_Text_Color));
		this.pagerTab.setTextSpacing(10);

		// An alpha of 125 out of 255 makes the strip background about half transparent.
		this.pagerTab.getBackground().setAlpha(125);

		// 设置页卡切换事件
		this.pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Stored so that BindFragment can return to this page after the pager is rebuilt.
				FitnessInfoFlexibilityActivity.this.currentIndex = position;

				// 设置侧拉栏菜单
				FitnessInfoFragment.self.iMenu.SetMenu(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 初始化
		Init(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask skips onPostExecute, so no views are touched after the activity is
		// gone.
		if (this.getDataAsyncTask != null) {
			this.getDataAsyncTask.cancel(true);
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The first press shows a toast and records the time, and a second press within 2000 ms
		// exits. Example: a press at t=10000 stores exitTime, then a press at 11500 differs by
		// 1500 and exits, but a press at 12500 only shows the toast again.
		if ((System.currentTimeMillis() - FitnessInfoFlexibilityActivity.this.exitTime) > 2000) {
			MyAppHelper.ToastHelper.AlertToastShort(
					FitnessInfoFlexibilityActivity.this, "再按一次退出程序");

			FitnessInfoFlexibilityActivity.this.exitTime = System
					.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕获手机按键操作
		boolean flage = false;
		// The menu key opens or closes the side menu and reports the key as handled. Other keys
		// keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			FitnessInfoFragment.self.iMenu.Toggle();
			flage = true;
		} else {
			flage = super.onKeyDown(keyCode, event);
		}

		return flage;
	}

	/**
	 * 按类别分割数据，并设置各控件的显示状态
	 */
	void DealWithData() {
		// 清除已有数据
		if (this.flexibilityBundleList != null
				&& this.flexibilityBundleList.size() > 0) {
			// Both lists are dropped and rebuilt on every call, so a refresh keeps no stale
			// categories.
			this.flexibilityBundleList.clear();
			this.flexibilityBundleList = null;
		}
		if (this.typeList != null && this.typeList.size() > 0) {
			this.typeList.clear();
			this.typeList = null;
		}

		// 按类别分割数据
		if (this.data != null && this.data.getFlexibilityList() != null) {
			this.typeList = new ArrayList<String>();
			this.flexibilityBundleList = new ArrayList<FlexibilityBundle>();
			for (Flexibility flexibility : this.data.getFlexibilityList()) {
				if (flexibility.getCategory() == null
						|| flexibility.getCategory().equals("")) {
					flexibility.setCategory("柔韧相关");
				}
				// The contains check keeps typeList free of duplicates and in first-seen order.
				if (flexibility.getCategory() != null
						&& !flexibility.getCategory().equals("")
						&& !this.typeList.contains(flexibility.getCategory())) {
					this.typeList.add(flexibility.getCategory());
				}
			}

			if (this.typeList != null && this.typeList.size() > 0) {
				// For each category the whole item list is scanned, so the cost is categories
				// times items.
				for (String type : this.typeList) {
					FlexibilityBundle flexibilityBundle = new FlexibilityBundle();
					List<Flexibility> flexibilityList = new ArrayList<Flexibility>();
					flexibilityBundle.setFlexibilityList(flexibilityList);
					this.flexibilityBundleList.add(flexibilityBundle);
					for (Flexibility flexibility : this.data
							.getFlexibilityList()) {
						if (flexibility.getCategory() == null
								|| flexibility.getCategory().equals("")) {
							flexibility.setCategory("柔韧相关");
						}
						if (flexibility.getCategory().equals(type)) {
							flexibilityList.add(flexibility);
						}
					}
				}
			}
		}

		// With a single category, the tab strip and cover are hidden because one page needs no
		// tabs.
		if (this.typeList != null && this.typeList.size() > 1) {
			this.pagerTab.setVisibility(View.VISIBLE);
			this.llCover.setVisibility(View.VISIBLE);
		} else {
			this.pagerTab.setVisibility(View.GONE);
			this.llCover.setVisibility(View.GONE);
		}

		// No categories at all (null data, null list or no items) shows the empty view instead of
		// the pager.
		if (this.typeList != null && this.typeList.size() > 0) {
			this.tvEmptyView.setVisibility(View.GONE);
		} else {
			this.tvEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按数据绑定Fragment
	 */
	void BindFragment() {
		// 清除Fragment
		if (this.fragmentList != null && this.fragmentList.size() > 0) {
			// Old fragments are removed from the manager before new ones are made.
			// commitAllowingStateLoss lets this run after state has been saved, for example from
			// onPostExecute.
			for (Fragment f : this.fragmentList) {
				getSupportFragmentManager().beginTransaction().remove(f)
						.commitAllowingStateLoss();
			}

			this.fragmentList.clear();
			this.fragmentList = null;
		}

		// 创建并填充Fragment列表
		if (this.flexibilityBundleList != null
				&& this.flexibilityBundleList.size() > 0) {
			// Each fragment receives its bundle as the serializable argument "FlexibilityBundle".
			this.fragmentList = new ArrayList<Fragment>();

			for (FlexibilityBundle flexibilityBundle : this.flexibilityBundleList) {
				FitnessInfoFlexibilitySingleTypeFragment fragment = new FitnessInfoFlexibilitySingleTypeFragment();

				Bundle args = new Bundle();
				args.putSerializable("FlexibilityBundle", flexibilityBundle);
				fragment.setArguments(args);

				this.fragmentList.add(fragment);
			}
		}

		// 创建Adapter并填充至View
		this.adapter = new MyViewPagerAdapter(getSupportFragmentManager(),
				this.fragmentList, this.typeList);
		this.pager.setAdapter(adapter);
		// The index is restored only while it is still in range. Example: currentIndex 3 with two
		// categories leaves the pager on its default page.
		if (this.typeList != null && this.typeList.size() > this.currentIndex) {
			this.pager.setCurrentItem(this.currentIndex);
		}
	}

	@Override
	public void RefreshData() {
		// An AsyncTask runs only once, so each refresh creates a new one. The field keeps the
		// latest task so that onDestroy can cancel it.
		this.getDataAsyncTask = new GetDataAsyncTask();
		this.getDataAsyncTask.execute("");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Init reads this back to reopen the same tab after recreation.
		outState.putInt("CurrentIndex", currentIndex);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The saved index is read before BindFragment so that setCurrentItem can use it.
	 */
	void Init(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.currentIndex = savedInstanceState.getInt("CurrentIndex");
		}

		DealWithData();
		BindFragment();
	}

	class GetDataAsyncTask extends AsyncTask<String, Integer, List<Flexibility>> {

		@Override
		protected List<Flexibility> doInBackground(String... params) {
			// Runs off the UI thread because it calls the service.
			return ServiceDAOFactory.getServiceDAO().ListFlexibility();
		}

		@Override
		protected void onPostExecute(List<Flexibility> result) {
			// The old items are dropped, so a null or empty result ends in the empty view rather
			// than the previous list.
			if (FitnessInfoFlexibilityActivity.this.data != null
					&& FitnessInfoFlexibilityActivity.this.data
							.getFlexibilityList() != null) {
				FitnessInfoFlexibilityActivity.this.data = null;
			}

			if (result != null && result.size() > 0) {
				FitnessInfoFlexibilityActivity.this.data = new FlexibilityBundle();
				FitnessInfoFlexibilityActivity.this.data
						.setFlexibilityList(result);
			}

			DealWithData();
			BindFragment();

			// 告诉ListView数据已经刷新完毕
			FitnessInfoFlexibilitySingleTypeFragment.self.lvList
					.stopRefresh();
			FitnessInfoFlexibilitySingleTypeFragment.self.lvList
					.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",
							new Date()));
			super.onPostExecute(result);
		}
	}

}
