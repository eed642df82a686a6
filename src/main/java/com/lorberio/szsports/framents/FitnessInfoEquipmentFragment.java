/*
 * Fetches the equipment list on a background task, groups the items by category and shows one page
 * per category in a ViewPager with a tab strip. RefreshData starts GetDataAsyncTask, whose
 * onPostExecute replaces data and then calls DealWithData and BindFragment in that order, because
 * BindFragment builds its pages from the lists that DealWithData derives. currentIndex follows the
 * selected page and is saved across recreation so the same tab is reselected. The static self
 * field lets the category pages start a refresh from their pull-to-refresh header, and the task
 * later stops that header through the page's own static self.
 */
package com.lorberio.szsports.framents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.datas.EquipmentBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Equipment;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 器材简介
 */
public class FitnessInfoEquipmentFragment extends MyAppBaseFragment {

	/**
	 * Assigned in every onCreate, so it refers to the most recently created instance, and cleared
	 * when that instance is destroyed. The single-type pages call RefreshData through it when the
	 * user pulls to refresh.
	 */
	public static FitnessInfoEquipmentFragment self;

	/**
	 * The whole fetched list, wrapped in one bundle; it stays null when the last fetch returned
	 * null or an empty list.
	 */
	EquipmentBundle data = null;
	/**
	 * One bundle per category, in the same order as typeList, so index i of both lists describes
	 * the same page.
	 */
	List<EquipmentBundle> equipmentBundleList = null;

	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	TextView tvEmptyView = null;
	LinearLayout llCover = null;
	ImageView ivRefresh = null;
	ImageView ivMenu = null;

	/**
	 * Distinct categories in the order they are first seen; these become the tab titles.
	 */
	List<String> typeList = null;
	List<Fragment> fragmentList = null;
	MyViewPagerAdapter adapter = null;

	/**
	 * Index of the selected page, set by the page listener, saved in onSaveInstanceState and
	 * restored in Init.
	 */
	int currentIndex = 0;
	/**
	 * True for the first load and for button refreshes; onPreExecute then shows the loading
	 * overlay, and onPostExecute stops that overlay instead of a page's pull-to-refresh header.
	 */
	boolean isNeedLoading = false;

	GetDataAsyncTask getDataAsyncTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		self = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_fitness_info_equipment, null);

		ivRefresh = (ImageView) returnView.findViewById(R.id.ivRefresh);
		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		pager = (ViewPager) returnView.findViewById(R.id.pager);
		pagerTab = (PagerTabStrip) returnView.findViewById(R.id.pagerTab);
		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		llCover = (LinearLayout) returnView.findViewById(R.id.llCover);

		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		// Sets the background alpha to 125 of 255, about half transparent.
		pagerTab.getBackground().setAlpha(125);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		ivRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before RefreshData so that onPreExecute, which reads the flag, shows the
				// loading overlay.
				isNeedLoading = true;
				RefreshData();
			}
		});

		ivRefresh.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(),
						"刷新数据");
				return true;
			}
		});

		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});

		Init(savedInstanceState);

		return returnView;
	}

	@Override
	public void onDestroy() {

		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a fetch that ends
		// after destruction does not touch this fragment's views.
		if (getDataAsyncTask != null)
			getDataAsyncTask.cancel(true);

		// Cleared only when it still points here, so a newer instance created before this one is
		// destroyed keeps its reference.
		if (self == this)
			self = null;

		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Init reads this back to reopen the same tab after recreation.
		outState.putInt("CurrentIndex", currentIndex);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Rebuilds typeList and equipmentBundleList from data and sets which views are visible. For
	 * example, items with categories A, empty, A, B give typeList [A, 器材相关, B] and bundles of 2, 1
	 * and 1 items.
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

			for (Equipment item : data.getEquipmentList()) {
				// The default category is written back into the Equipment object itself, so later
				// passes and the pages see the same value.
				if (item.getCategory() == null || item.getCategory().equals(""))
					item.setCategory("器材相关");
				// After the line above the category is never empty, so this check only keeps
				// duplicates out.
				if (item.getCategory() != null
						&& !item.getCategory().equals("")
						&& !typeList.contains(item.getCategory()))
					typeList.add(item.getCategory());
			}

			if (typeList != null && typeList.size() > 0) {

				EquipmentBundle eb = null;
				List<Equipment> list = null;

				// Scans the full list once per category, so a category's items keep their order
				// from the fetched list.
				for (String item : typeList) {
					eb = new EquipmentBundle();
					list = new ArrayList<Equipment>();
					eb.setEquipmentList(list);
					equipmentBundleList.add(eb);

					for (Equipment it : data.getEquipmentList()) {
						if (it.getCategory() == null
								|| it.getCategory().equals(""))
							it.setCategory("器材相关");
						if (it.getCategory().equals(item))
							list.add(it);
					}
				}

			}
		}

		// With zero or one category there is a single page at most, so the tab strip and cover are
		// hidden.
		if (typeList == null || typeList.size() <= 1) {
			pagerTab.setVisibility(View.GONE);
			llCover.setVisibility(View.GONE);
		} else {
			pagerTab.setVisibility(View.VISIBLE);
			llCover.setVisibility(View.VISIBLE);
		}

		// No category means the fetch gave nothing, so the empty view is shown.
		if (typeList != null && typeList.size() > 0)
			tvEmptyView.setVisibility(View.GONE);
		else
			tvEmptyView.setVisibility(View.VISIBLE);

	}

	/**
	 * Removes the previous page fragments, then creates one FitnessInfoEquipmentSingleTypeFragment
	 * per bundle and puts all of them in a new adapter.
	 */
	void BindFragment() {
		if (fragmentList != null && fragmentList.size() > 0) {
			for (Fragment f : fragmentList) {
				// Each old page is removed in its own transaction before new pages are built, so
				// the previous set does not stay in the fragment manager.
				getFragmentManager().beginTransaction().remove(f).commit();
			}
			fragmentList.clear();
			fragmentList = null;
		}

		// 为每个分类创建一个Fragment，再交给ViewPager的Adapter
		if (equipmentBundleList != null && equipmentBundleList.size() > 0) {
			fragmentList = new ArrayList<Fragment>();

			FitnessInfoEquipmentSingleTypeFragment f = null;
			Bundle bd = null;

			for (EquipmentBundle item : equipmentBundleList) {
				f = new FitnessInfoEquipmentSingleTypeFragment();

				bd = new Bundle();
				// The page reads its items from this argument in its onCreate.
				bd.putSerializable("EquipmentBundle", item);
				f.setArguments(bd);

				fragmentList.add(f);
			}
		}

		adapter = new MyViewPagerAdapter(getFragmentManager(), fragmentList,
				typeList);
		pager.setAdapter(adapter);

		// The saved index is used only while it is within range; with 2 categories and index 3
		// this call is skipped, and currentIndex itself is left unchanged.
		if (typeList != null && typeList.size() > currentIndex)
			pager.setCurrentItem(currentIndex);

	}

	public void RefreshData() {
		// Each call cancels the task before it and starts a new one, which onDestroy cancels.
		if (getDataAsyncTask != null)
			getDataAsyncTask.cancel(true);
		getDataAsyncTask = new GetDataAsyncTask();
		// doInBackground ignores its parameter.
		getDataAsyncTask.execute("");
	}

	class GetDataAsyncTask extends AsyncTask<String, Integer, List<Equipment>> {

		@Override
		protected void onPreExecute() {
			if (isNeedLoading)
				StartLoading();
			super.onPreExecute();
		}

		@Override
		protected List<Equipment> doInBackground(String... params) {
			// Runs off the main thread; the result may be null or empty, and onPostExecute handles
			// both.
			return ServiceDAOFactory.getServiceDAO().ListEquipment();
		}

		@Override
		protected void onPostExecute(List<Equipment> result) {

			// The old data is dropped first, so a null or empty result leaves data null and
			// DealWithData then shows the empty view.
			if (data != null && data.getEquipmentList() != null)
				data = null;

			if (result != null && result.size() > 0) {
				data = new EquipmentBundle();
				data.setEquipmentList(result);
			}

			DealWithData();

			BindFragment();

			// A button or first load stops the overlay and clears the flag. Otherwise the refresh
			// came from a pull, so the header of the most recently created page is stopped and
			// stamped with the current time.
			if (isNeedLoading) {
				StopLoading();
				isNeedLoading = false;
			} else {
				FitnessInfoEquipmentSingleTypeFragment.self.lvList
						.stopRefresh();
				FitnessInfoEquipmentSingleTypeFragment.self.lvList
						.setRefreshTime(DateHelper.GetDate(
								"yyyy-MM-dd HH:mm", new Date()));
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Restores the saved tab index before the first fetch so BindFragment can reselect it.
	 */
	void Init(Bundle savedInstanceState) {

		if (savedInstanceState != null)
			currentIndex = savedInstanceState.getInt("CurrentIndex");

		iMenu.SetMenu(0);

		// The first load shows the overlay, because no list header is pulled at this point.
		isNeedLoading = true;
		RefreshData();

	}

}
