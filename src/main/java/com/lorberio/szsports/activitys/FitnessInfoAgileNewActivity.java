/*
 * Shows agile items split into one swipeable tab per category. onCreate styles the pager and its
 * tab strip, then Init restores the selected tab and runs DealWithData followed by BindFragment on
 * the items passed in the intent. RefreshData runs the same pair after a background fetch, whose
 * callback replaces data first. typeList, agileBundleList and fragmentList are index-aligned, so
 * entry i of each belongs to the same category. currentIndex tracks the selected page across
 * rebuilds and recreation.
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
import com.lorberio.szsports.datas.AgileBundle;
import com.lorberio.szsports.framents.FitnessInfoAgileSingleTypeFragment;
import com.lorberio.szsports.framents.FitnessInfoNewFragment;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Agile;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitnessInfoAgileNewActivity extends MyAppBaseFragmentActivity implements IDataOperation {
	/**
	 * Source items; null leaves no categories, so the empty view is shown.
	 */
	AgileBundle data = null;
	List<AgileBundle> agileBundleList = null;
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	TextView tvEmptyView = null;
	LinearLayout llCover = null;
	/**
	 * Distinct category names in first-seen order, handed to the adapter together with the
	 * fragments.
	 */
	List<String> typeList = null;

	List<Fragment> fragmentList = null;
	MyViewPagerAdapter adapter = null;
	/**
	 * Selected page, updated in onPageSelected and saved so BindFragment can reselect it after a
	 * rebuild.
	 */
	int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_agile);

		// The "Data" extra is optional; without it data stays null until a refresh delivers items.
		data = getIntent().getSerializableExtra("Data") != null ? (AgileBundle) getIntent().getSerializableExtra(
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
				// Passes the new position to the menu held by FitnessInfoNewFragment's static
				// self, so that fragment must already exist when pages change.
				FitnessInfoNewFragment.self.iMenu.SetMenu(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
		// Runs last because DealWithData and BindFragment touch the views looked up above.
		Init(savedInstanceState);
	}

	GetDataAsyncTask getDataAsyncTask = null;

	/**
	 * Fetches the full agile list off the main thread, then regroups it and rebuilds the tabs on
	 * the main thread.
	 */
	class GetDataAsyncTask extends AsyncTask<String, Integer, List<Agile>> {

		@Override
		protected List<Agile> doInBackground(String... params) {

			return ServiceDAOFactory.getServiceDAO().ListAgile();
		}

		@Override
		protected void onPostExecute(List<Agile> result) {

			// Old data is dropped first, so an empty or null result leaves no items and shows the
			// empty view instead of the previous list.
			if (data != null && data.getAgileList() != null) {

				data = null;
			}

			if (result != null && result.size() > 0) {

				data = new AgileBundle();

				data.setAgileList(result);

			}
			DealWithData();

			BindFragment();

			// Ends the pull-to-refresh on the list of the fragment's static self and stamps it
			// with the current time to the minute.
			FitnessInfoAgileSingleTypeFragment.self.lvList.stopRefresh();
			FitnessInfoAgileSingleTypeFragment.self.lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",
					new Date()));

			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {

		if (getDataAsyncTask != null) {

			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the views of a
			// destroyed activity are not rebuilt.
			getDataAsyncTask.cancel(true);
		}

		super.onDestroy();
	}

	private long exitTime = 0;

	@Override
	public void onBackPressed() {

		// Exiting takes two presses within 2000 ms. The first press shows a toast and records the
		// time. A second press 1500 ms later exits, while one 2500 ms later only toasts again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {

			MyAppHelper.ToastHelper.AlertToastShort(this, "再按一次退出程序");

			exitTime = System.currentTimeMillis();

		} else {

			finish();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {

			FitnessInfoNewFragment.self.iMenu.Toggle();

			flag = true;

		} else {

			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Groups data's items into one AgileBundle per category, writing a fixed default name onto any
	 * item whose category is null or blank. Example: categories A, "", B, A give typeList [A,
	 * default, B] and bundles holding items 0 and 3, item 1, and item 2.
	 */
	void DealWithData() {

		// typeList is reset here only when the previous bundle list was non-empty; otherwise it is
		// replaced below or keeps its earlier value.
		if (agileBundleList != null && agileBundleList.size() > 0) {

			agileBundleList.clear();
			agileBundleList = null;
			typeList = null;
		}

		if (data != null && data.getAgileList() != null) {

			typeList = new ArrayList<String>();

			agileBundleList = new ArrayList<AgileBundle>();
			for (Agile agile : data.getAgileList()) {

				if (agile.getCategory() == null || agile.getCategory().equals("")) {

					agile.setCategory("敏捷相关");
				}
				if (agile.getCategory() != null && (!agile.getCategory().equals(""))) {

					if (!typeList.contains(agile.getCategory())) {

						typeList.add(agile.getCategory());
					}
				}
			}

			if (typeList != null && typeList.size() > 0) {
				for (String type : typeList) {

					AgileBundle agileBundle = new AgileBundle();

					List<Agile> agileList = new ArrayList<Agile>();

					agileBundle.setAgileList(agileList);

					agileBundleList.add(agileBundle);

					for (Agile agile : data.getAgileList()) {

						if (agile.getCategory() == null || agile.getCategory().equals("")) {

							agile.setCategory("敏捷相关");
						}
						if (agile.getCategory().equals(type)) {

							agileList.add(agile);
						}
					}
				}
			}
		}

		// The tab strip and cover appear only with two or more categories; a single category shows
		// as one page without tabs.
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
	 * Builds one FitnessInfoAgileSingleTypeFragment per bundle, passing the bundle under
	 * "AgileBundle", and installs a fresh adapter.
	 */
	void BindFragment() {

		if (fragmentList != null && fragmentList.size() > 0) {

			for (Fragment f : fragmentList) {

				// commitAllowingStateLoss lets the removal go through even when this runs from the
				// async callback after the state was saved.
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			}

			fragmentList.clear();
			fragmentList = null;
		}

		if (agileBundleList != null && agileBundleList.size() > 0) {

			fragmentList = new ArrayList<Fragment>();

			for (AgileBundle agileBundle : agileBundleList) {

				FitnessInfoAgileSingleTypeFragment fragment = new FitnessInfoAgileSingleTypeFragment();

				Bundle bundle = new Bundle();

				bundle.putSerializable("AgileBundle", agileBundle);

				fragment.setArguments(bundle);

				fragmentList.add(fragment);
			}
		}

		adapter = new MyViewPagerAdapter(this.getSupportFragmentManager(), fragmentList, typeList);
		pager.setAdapter(adapter);
		// An index past the new page count, such as 2 with two categories, is left unapplied.
		if (typeList != null && typeList.size() > currentIndex) {
			pager.setCurrentItem(currentIndex);
		}
	}

	@Override
	public void RefreshData() {

		// Each call starts a new task; the field keeps only the latest, which is the one onDestroy
		// cancels.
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
			// Restored before the pages are built so that BindFragment selects the saved tab.
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}
		DealWithData();

		BindFragment();

	}
}
