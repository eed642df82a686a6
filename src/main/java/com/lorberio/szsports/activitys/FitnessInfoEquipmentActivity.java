/*
 * Shows a list of equipment split into one swipeable page per category. The initial list comes
 * from the "Data" intent extra. RefreshData replaces it with a list fetched in the background from
 * the service layer. Each time, DealWithData groups the list into per-category bundles and a
 * parallel title list, and BindFragment rebuilds one page fragment per bundle and resets the pager
 * adapter. The selected page index is kept across recreation, and page changes and the menu key
 * are passed to the shared menu held by FitnessInfoFragment.self.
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
import com.lorberio.szsports.datas.EquipmentBundle;
import com.lorberio.szsports.framents.FitnessInfoEquipmentSingleTypeFragment;
import com.lorberio.szsports.framents.FitnessInfoFragment;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Equipment;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitnessInfoEquipmentActivity extends MyAppBaseFragmentActivity implements IDataOperation {

	/**
	 * Full, ungrouped equipment list that DealWithData reads; a refresh replaces it only when the
	 * fetch returns at least one item.
	 */
	EquipmentBundle data = null;
	/**
	 * Index i of this list and of typeList describe the same category, and fragmentList is built
	 * in the same order, so each tab title matches its page.
	 */
	List<EquipmentBundle> equipmentBundleList = null;
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	TextView tvEmptyView = null;
	LinearLayout llCover = null;

	List<String> typeList = null;
	List<Fragment> fragmentList = null;
	MyViewPagerAdapter adapter = null;
	/**
	 * Page to reselect after a rebind or a recreation; BindFragment applies it only while it is
	 * within range of typeList.
	 */
	int currentIndex = 0;

	GetDataAsyncTask getDataAsyncTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fitness_info_equipment);

		// Stays null when the extra is absent, and DealWithData then shows the empty view.
		data = getIntent().getSerializableExtra("Data") != null ? (EquipmentBundle) getIntent().getSerializableExtra("Data") : null;

		pager = (ViewPager) findViewById(R.id.pager);
		pagerTab = (PagerTabStrip) findViewById(R.id.pagerTab);
		this.tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
		llCover = (LinearLayout) findViewById(R.id.llCover);

		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		pagerTab.getBackground().setAlpha(125);

		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				currentIndex = position;

				// Keeps the shared menu's selection in step with the page that was swiped to.
				FitnessInfoFragment.self.iMenu.SetMenu(position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		Init(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onPostExecute from later touching the views and fragments of a
		// destroyed activity.
		if (getDataAsyncTask != null)
			getDataAsyncTask.cancel(true);
		super.onDestroy();
	}

	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		// The first press, or any press more than 2000 ms after the last one, only shows a toast
		// and records the time. A second press within 2000 ms finishes the activity and ends the
		// whole process.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoEquipmentActivity.this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The menu key toggles the shared menu and is reported as handled; every other key goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			FitnessInfoFragment.self.iMenu.Toggle();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Rebuilds typeList and equipmentBundleList from data, then sets tab and empty-view
	 * visibility. Both lists are left null when there is no data.
	 */
	void DealWithData() {

		if (equipmentBundleList != null && equipmentBundleList.size() > 0) {
			equipmentBundleList.clear();
			equipmentBundleList = null;
		}

		if (typeList != null && typeList.size() > 0) {
			typeList.clear();
			typeList = null;
		}

		if (data != null && data.getEquipmentList() != null) {

			typeList = new ArrayList<String>();
			equipmentBundleList = new ArrayList<EquipmentBundle>();

			for (Equipment equipment : data.getEquipmentList()) {
				// Any item with no category is given a fixed default category, so that it still
				// gets a tab.
				if (equipment.getCategory() == null || equipment.getCategory().equals(""))
					equipment.setCategory("器材相关");
				// Categories are collected in first-seen order without duplicates. For example,
				// items with categories A, empty, B, A give the types [A, default, B].
				if (equipment.getCategory() != null && !equipment.getCategory().equals("") && !typeList.contains(equipment.getCategory())) {
					typeList.add(equipment.getCategory());
				}
			}

			if (typeList != null && typeList.size() > 0) {
				// Each pass over the whole list fills one bundle. With the example above, the
				// bundles hold {A, A}, {the item with the default}, and {B}.
				for (String type : typeList) {
					EquipmentBundle equipmentBundle = new EquipmentBundle();
					List<Equipment> equipmentList = new ArrayList<Equipment>();
					equipmentBundle.setEquipmentList(equipmentList);
					equipmentBundleList.add(equipmentBundle);
					for (Equipment equipment : data.getEquipmentList()) {
						if (equipment.getCategory() == null || equipment.getCategory().equals(""))
							equipment.setCategory("柔韧相关");
						if (equipment.getCategory().equals(type)) {
							equipmentList.add(equipment);
						}
					}
				}
			}

		}

		// The tab strip and cover only appear when there are at least two categories; a single
		// page needs no tabs.
		if (typeList != null && typeList.size() > 1) {
			pagerTab.setVisibility(View.VISIBLE);
			llCover.setVisibility(View.VISIBLE);
		} else {
			pagerTab.setVisibility(View.GONE);
			llCover.setVisibility(View.GONE);
		}

		if (typeList != null && typeList.size() > 0) {
			tvEmptyView.setVisibility(View.GONE);
		} else {
			tvEmptyView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Must run after DealWithData, because it reads equipmentBundleList and typeList.
	 */
	void BindFragment() {

		if (fragmentList != null && fragmentList.size() > 0) {
			for (Fragment f : fragmentList) {
				// The old pages are removed from the fragment manager before new ones are added.
				// commitAllowingStateLoss lets this happen even after state has been saved, as
				// when a refresh finishes late.
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			}
			fragmentList.clear();
			fragmentList = null;
		}

		if (equipmentBundleList != null && equipmentBundleList.size() > 0) {
			fragmentList = new ArrayList<Fragment>();
			for (EquipmentBundle equipmentBundle : equipmentBundleList) {
				FitnessInfoEquipmentSingleTypeFragment fragment = new FitnessInfoEquipmentSingleTypeFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("EquipmentBundle", equipmentBundle);
				fragment.setArguments(bundle);
				fragmentList.add(fragment);
			}
		}

		// When there is no data, fragmentList and typeList are both null here.
		adapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList, typeList);

		pager.setAdapter(adapter);

		if (typeList != null && typeList.size() > currentIndex)
			pager.setCurrentItem(currentIndex);

	}

	@Override
	public void RefreshData() {
		getDataAsyncTask = new GetDataAsyncTask();
		getDataAsyncTask.execute("");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Init reads this back to reopen the same tab after recreation.
		outState.putInt("CurrentIndex", currentIndex);
		super.onSaveInstanceState(outState);
	}

	void Init(Bundle savedInstanceState) {

		// Restored before the first bind so that the previously open tab is selected.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}

		DealWithData();

		BindFragment();
	}

	class GetDataAsyncTask extends AsyncTask<String, Integer, List<Equipment>> {

		@Override
		protected List<Equipment> doInBackground(String... params) {
			return ServiceDAOFactory.getServiceDAO().ListEquipment();
		}

		@Override
		protected void onPostExecute(List<Equipment> result) {

			// A refresh that returns nothing clears the old list, so the screen then shows the
			// empty view.
			if (data != null && data.getEquipmentList() != null) {
				data = null;
			}

			if (result != null && result.size() > 0) {
				data = new EquipmentBundle();
				data.setEquipmentList(result);
			}

			DealWithData();

			BindFragment();

			// Ends the pull-to-refresh state through the fragment's static self reference and
			// stamps the current time as the refresh time.
			FitnessInfoEquipmentSingleTypeFragment.self.lvList.stopRefresh();
			FitnessInfoEquipmentSingleTypeFragment.self.lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));

			super.onPostExecute(result);
		}

	}
}
