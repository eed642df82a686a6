/*
 * Shows endurance items grouped into one tab per category on a ViewPager. onCreate styles the tab
 * strip and links page changes to the menu of FitnessInfoFragment's static self. It then calls
 * Init, which restores the chosen tab and runs DealWithData then BindFragment on the items from
 * the intent. RefreshData fetches the full list in GetDataAsyncTask, whose callback replaces data
 * and repeats those two steps. typeList, enduranceBundleList and fragmentList share one index per
 * category, and currentIndex carries the selected page through rebuilds and recreation.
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
import com.lorberio.szsports.datas.EnduranceBundle;
import com.lorberio.szsports.framents.FitnessInfoEnduranceSingleTypeFragment;
import com.lorberio.szsports.framents.FitnessInfoFragment;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Endurance;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitnessInfoEnduranceActivity extends MyAppBaseFragmentActivity implements IDataOperation {

	/**
	 * Null when the intent carried no items, or after a refresh that returned none.
	 */
	EnduranceBundle data = null;
	List<EnduranceBundle> enduranceBundleList = null;
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	TextView tvEmptyView = null;

	LinearLayout llCover = null;
	/**
	 * Category names in first-seen order; page i shows category i.
	 */
	List<String> typeList = null;

	List<Fragment> fragmentList = null;
	MyViewPagerAdapter adapter = null;
	/**
	 * Updated on each page selection and written to the saved state so the same tab is reopened.
	 */
	int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_endurance);

		// The "Data" extra may be absent, in which case the empty view shows until RefreshData
		// brings items.
		data = getIntent().getSerializableExtra("Data") != null ? (EnduranceBundle) getIntent().getSerializableExtra(
				"Data") : null;

		pager = (ViewPager) this.findViewById(R.id.pager);
		pagerTab = (PagerTabStrip) this.findViewById(R.id.pagerTab);
		tvEmptyView = (TextView) this.findViewById(R.id.tvEmptyView);
		llCover = (LinearLayout) this.findViewById(R.id.llCover);
		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		pagerTab.getBackground().setAlpha(125);
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// Forwards the selected position to the menu held by FitnessInfoFragment's static
				// self, which must be set before any swipe.
				FitnessInfoFragment.self.iMenu.SetMenu(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
		// Must follow the view lookups because DealWithData and BindFragment change their
		// visibility and adapter.
		Init(savedInstanceState);

	}

	private long exitTime = 0;

	@Override
	public void onBackPressed() {

		// Two back presses within 2000 ms exit. Because exitTime starts at 0, the first press
		// always toasts and records the time. A press 1000 ms later then exits.
		if ((System.currentTimeMillis() - exitTime) > 2000) {

			MyAppHelper.ToastHelper.AlertToastShort(this, "再按一次退出程序");

			exitTime = System.currentTimeMillis();

		} else {

			finish();
			System.exit(0);
		}
	}

	GetDataAsyncTask getDataAsyncTask = null;

	/**
	 * Loads every endurance item from the service DAO in the background and rebuilds the pages
	 * from the result on the main thread.
	 */
	class GetDataAsyncTask extends AsyncTask<String, Integer, List<Endurance>> {

		@Override
		protected List<Endurance> doInBackground(String... params) {

			return ServiceDAOFactory.getServiceDAO().ListEndurance();
		}

		@Override
		protected void onPostExecute(List<Endurance> result) {

			// Clearing the old data first means an empty or null result shows the empty view
			// rather than stale items.
			if (data != null && data.getEnduranceList() != null) {
				data = null;
			}

			if (result != null && result.size() > 0) {

				data = new EnduranceBundle();

				data.setEnduranceList(result);

			}

			DealWithData();

			BindFragment();

			// Stops the pull-to-refresh on the static self fragment's list and shows the current
			// time in yyyy-MM-dd HH:mm.
			FitnessInfoEnduranceSingleTypeFragment.self.lvList.stopRefresh();

			FitnessInfoEnduranceSingleTypeFragment.self.lvList.setRefreshTime(DateHelper.GetDate(
					"yyyy-MM-dd HH:mm", new Date()));

			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {

		if (getDataAsyncTask != null) {

			// Cancelling the pending fetch means onCancelled runs instead of onPostExecute, so no
			// fragments are rebuilt after destruction.
			getDataAsyncTask.cancel(true);
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {

			// The menu key toggles the fragment's menu and returns true to consume the event;
			// other keys get the default handling.
			FitnessInfoFragment.self.iMenu.Toggle();

			flag = true;

		} else {

			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Buckets data's items by category, one EnduranceBundle per category. Null or blank categories
	 * are overwritten on the items with a fixed default name. Example: categories X, null, X give
	 * typeList [X, default] and bundles holding items 0 and 2, then item 1.
	 */
	void DealWithData() {

		if (enduranceBundleList != null && enduranceBundleList.size() > 0) {

			enduranceBundleList.clear();
			enduranceBundleList = null;
		}

		// Each list is reset only when non-empty; an empty list left by an earlier empty result
		// stays until replaced below.
		if (typeList != null && typeList.size() > 0) {

			typeList.clear();
			typeList = null;
		}

		if (data != null && data.getEnduranceList() != null) {

			typeList = new ArrayList<String>();

			enduranceBundleList = new ArrayList<EnduranceBundle>();

			for (Endurance endurance : data.getEnduranceList()) {

				if (endurance.getCategory() == null || endurance.getCategory().equals("")) {

					endurance.setCategory("耐力相关");
				}
				if (endurance.getCategory() != null && (!endurance.getCategory().equals(""))) {

					if (!typeList.contains(endurance.getCategory())) {

						typeList.add(endurance.getCategory());
					}
				}
			}

			if (typeList != null && typeList.size() > 0) {
				for (String type : typeList) {

					EnduranceBundle enduranceBundle = new EnduranceBundle();

					List<Endurance> enduranceList = new ArrayList<Endurance>();

					enduranceBundle.setEnduranceList(enduranceList);

					enduranceBundleList.add(enduranceBundle);

					for (Endurance endurance : data.getEnduranceList()) {

						if (endurance.getCategory() == null || endurance.getCategory().equals("")) {

							endurance.setCategory("耐力相关");
						}
						// The default assignment above leaves getCategory non-null here, so equals
						// cannot throw.
						if (endurance.getCategory().equals(type)) {

							enduranceList.add(endurance);
						}
					}
				}
			}
		}

		// Tabs and cover appear only for two or more categories; one category is shown as a single
		// untabbed page.
		if (typeList != null && typeList.size() > 1) {

			pagerTab.setVisibility(View.VISIBLE);
			llCover.setVisibility(View.VISIBLE);
		} else {

			pagerTab.setVisibility(View.GONE);
			llCover.setVisibility(View.GONE);
		}

		// No categories, including null data, means the empty view replaces the pager content.
		if (typeList != null && typeList.size() > 0) {

			tvEmptyView.setVisibility(View.GONE);
		} else {

			tvEmptyView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Removes the previous fragments, creates one FitnessInfoEnduranceSingleTypeFragment per
	 * bundle with the bundle under "EnduranceBundle", and sets a new adapter.
	 */
	void BindFragment() {

		if (fragmentList != null && fragmentList.size() > 0) {

			for (Fragment f : fragmentList) {

				// commitAllowingStateLoss avoids an exception when the async callback runs after
				// the activity state has been saved.
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			}

			fragmentList.clear();
			fragmentList = null;
		}

		if (enduranceBundleList != null && enduranceBundleList.size() > 0) {

			fragmentList = new ArrayList<Fragment>();

			for (EnduranceBundle enduranceBundle : enduranceBundleList) {

				FitnessInfoEnduranceSingleTypeFragment fragment = new FitnessInfoEnduranceSingleTypeFragment();

				Bundle bundle = new Bundle();

				bundle.putSerializable("EnduranceBundle", enduranceBundle);

				fragment.setArguments(bundle);

				fragmentList.add(fragment);
			}
		}

		adapter = new MyViewPagerAdapter(this.getSupportFragmentManager(), fragmentList, typeList);
		pager.setAdapter(adapter);
		// A saved index outside the new page range, such as 3 with two categories, is not applied.
		if (typeList != null && typeList.size() > currentIndex) {
			pager.setCurrentItem(currentIndex);
		}
	}

	@Override
	public void RefreshData() {

		// A fresh task is created per call; only the latest is kept in the field for onDestroy to
		// cancel.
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
		if (savedInstanceState != null) {
			// Read before BindFragment so the rebuilt pager reopens the previously selected tab.
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}
		DealWithData();

		BindFragment();

	}
}
