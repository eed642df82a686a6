/*
 * Loads all infos once through ListInfo, groups them by getInfoTypeName into one InfoBundle for
 * each distinct type in first-seen order, and shows one PublicInfoSingleTypeFragment tab per
 * bundle. onCreateView wires the views and then calls Init, which restores the saved page index
 * and starts RefreshData. GetInfosAsyncTask shows loading, fetches, and then either rebuilds the
 * tabs (DealWithInfos followed by BindFragment) or hides them and shows tvEmptyView. currentIndex
 * is shared state: page selection updates it, and BindFragment moves the rebuilt pager back to it.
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
import com.lorberio.szsports.datas.InfoBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Info;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.List;

public class PublicInfosFragment extends MyAppBaseFragment {

	ImageView ivMenu = null;
	ImageView ivRefresh = null;
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	TextView tvEmptyView = null;
	LinearLayout llCover = null;

	List<Info> infoList = null;
	List<InfoBundle> infoBundleList = null;
	List<String> typeList = null;
	List<Fragment> fragmentList = null;
	GetInfosAsyncTask getInfosAsyncTask = null;
	MyViewPagerAdapter adapter = null;

	/**
	 * Survives each rebuild of the pager, so a refresh returns to the tab the user was on.
	 */
	int currentIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_public_infos, null);

		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		ivRefresh = (ImageView) returnView.findViewById(R.id.ivRefresh);
		pager = (ViewPager) returnView.findViewById(R.id.pager);
		pagerTab = (PagerTabStrip) returnView.findViewById(R.id.pagerTab);
		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		llCover = (LinearLayout) returnView.findViewById(R.id.llCover);

		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		pagerTab.getBackground().setAlpha(125);

		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});
		ivRefresh.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "刷新内部通知信息");
				return true;
			}
		});
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RefreshData();
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				iMenu.SetMenu(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		Init(savedInstanceState);
		return returnView;
	}

	@Override
	public void onDestroy() {
		if (getInfosAsyncTask != null) {
			getInfosAsyncTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("CurrentIndex", pager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	class GetInfosAsyncTask extends AsyncTask<String, Integer, List<Info>> {
		@Override
		protected void onPreExecute() {
			StartLoading();
			super.onPreExecute();
		}

		@Override
		protected List<Info> doInBackground(String... params) {
			infoList = ServiceDAOFactory.getServiceDAO().ListInfo();
			return infoList;
		}

		@Override
		protected void onPostExecute(List<Info> result) {
			// A null or empty result hides the tab strip and the page cover and shows only the
			// empty text. Any pages bound earlier are left as they were.
			if (result != null && result.size() > 0) {
				infoList = result;
				pagerTab.setVisibility(View.VISIBLE);
				llCover.setVisibility(View.VISIBLE);

				tvEmptyView.setVisibility(View.GONE);

				DealWithInfos();
				BindFragment();
			} else {
				pagerTab.setVisibility(View.GONE);
				llCover.setVisibility(View.GONE);

				tvEmptyView.setVisibility(View.VISIBLE);
			}

			// Runs in both branches so that it always pairs with the StartLoading call in
			// onPreExecute.
			StopLoading();

			super.onPostExecute(result);
		}
	}

	/**
	 * The old type and bundle lists are dropped first, so each load builds a fresh set. For
	 * example, infos typed A, B, A, C give the typeList [A, B, C] and bundles holding 2, 1 and 1
	 * infos. Because typeList and infoBundleList share the same index order, the tab titles line
	 * up with the pages.
	 */
	void DealWithInfos() {
		if (infoBundleList != null && infoBundleList.size() > 0) {
			infoBundleList.clear();
			infoBundleList = null;
		}
		if (typeList != null && typeList.size() > 0) {
			typeList.clear();
			typeList = null;
		}

		if (infoList != null) {
			typeList = new ArrayList<String>();
			infoBundleList = new ArrayList<InfoBundle>();
			for (Info info : infoList) {
				if (!typeList.contains(info.getInfoTypeName())) {
					typeList.add(info.getInfoTypeName());
				}
			}

			if (typeList != null && typeList.size() > 0) {
				for (String type : typeList) {
					InfoBundle bundle = new InfoBundle();
					List<Info> bundleInfoList = new ArrayList<Info>();
					bundle.setInfoType(type);
					bundle.setInfoList(bundleInfoList);
					infoBundleList.add(bundle);

					for (Info info : infoList) {
						if (info.getInfoTypeName().equals(type)) {
							bundleInfoList.add(info);
						}
					}
				}
			}
		}
	}

	void BindFragment() {
		// Fragments from the previous load are removed from the fragment manager, each in its own
		// commit, before the replacements are created.
		if (fragmentList != null && fragmentList.size() > 0) {
			for (Fragment f : fragmentList) {
				getFragmentManager().beginTransaction().remove(f).commit();
			}
		}

		// Pages are rebuilt only when there is at least one type. onPostExecute calls this only
		// after a non-empty result, so typeList is also non-empty.
		if (infoBundleList != null && infoBundleList.size() > 0) {
			fragmentList = new ArrayList<Fragment>();
			for (InfoBundle infoBundle : infoBundleList) {
				PublicInfoSingleTypeFragment fragment = new PublicInfoSingleTypeFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("InfoBundle", infoBundle);
				fragment.setArguments(bundle);
				fragmentList.add(fragment);
			}
			adapter = new MyViewPagerAdapter(getFragmentManager(), fragmentList, typeList);
			pager.setAdapter(adapter);

			// ViewPager clamps an index that is out of range. If a refresh leaves fewer types, for
			// example currentIndex 3 with only 2 pages, the last page (index 1) is shown.
			pager.setCurrentItem(currentIndex);
		}
	}

	void RefreshData() {
		// An earlier load still running is cancelled, so only the latest one binds the pages.
		if (getInfosAsyncTask != null) {
			getInfosAsyncTask.cancel(true);
		}
		getInfosAsyncTask = new GetInfosAsyncTask();
		getInfosAsyncTask.execute("");
	}

	/**
	 * Runs from onCreateView, so the saved index is applied and sent to iMenu before any data
	 * arrives. BindFragment later moves the pager to that index.
	 */
	void Init(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}

		iMenu.SetMenu(currentIndex);
		// A full reload starts every time the view is created.
		RefreshData();
	}
}
