/*
 * Shows news categories as pages of a ViewPager, with one WebInfoSingleTypeFragment per
 * WebInfoCategory and a styled tab strip for the titles. Loading starts in onCreateView through
 * Init, which restores the saved page index and runs GetWebInfoCategoryAsyncTask. That task's
 * onPostExecute hides the tab strip on an empty result, or else calls DealWithWebInfos and then
 * BindFragment, both reading the shared webInfoCategoryList. currentIndex follows page changes and
 * is saved across recreation, so the pager reopens on the same page. The toolbar icons toggle the
 * side menu, reload, or open the current category in a full-screen pager activity.
 */
package com.lorberio.szsports.framents;

import android.content.Intent;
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

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.WebInfosByPagerActivity;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.model.jsonEntitys.WebInfoCategory;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.List;

public class WebInfosFragment extends MyAppBaseFragment {
	ImageView ivMenu = null;
	ImageView ivShowByPager = null;
	ImageView ivRefresh = null;
	ViewPager pager =null;
	PagerTabStrip pagerTab = null;

	/**
	 * Shared by title building, fragment building and the full-screen button; while it is null or
	 * empty nothing is bound and that button does nothing.
	 */
	List<WebInfoCategory> webInfoCategoryList = null;

	List<String> typeList = null;
	List<Fragment> fragmentList = null;

	GetWebInfoCategoryAsyncTask getWebInfoCategoryAsyncTask = null;
	
	MyViewPagerAdapter adapter = null;
	
	/**
	 * Page to select after the adapter is set; it is restored from the CurrentIndex key and
	 * updated by each page selection.
	 */
	int currentIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_web_infos, null);
		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		ivShowByPager = (ImageView) returnView
				.findViewById(R.id.ivShowByPager);
		ivRefresh = (ImageView) returnView.findViewById(R.id.ivRefresh);
		pager = (ViewPager) returnView.findViewById(R.id.pager);
		pagerTab = (PagerTabStrip) returnView.findViewById(R.id.pagerTab);
		pagerTab.setBackgroundColor(getResources().getColor(R.color.green));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.red);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		pagerTab.setTextColor(getResources().getColor(R.color.red));
		pagerTab.setTextSpacing(10);

		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});

		ivRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new task and replaces the field, so onDestroy cancels only the
				// latest one.
				BindData();
			}
		});

		ivRefresh.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper
						.AlertToastShort(getActivity(), "\u5237\u65b0\u65b0\u95fb\u7c7b\u578b");
				return true;
			}
		});

		ivShowByPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webInfoCategoryList != null
						&& webInfoCategoryList.size() > 0) {
					// The pager position is used as a list index, which matches because
					// BindFragment makes one page per category in list order.
					WebInfoCategory currentWebInfoCategory = webInfoCategoryList
							.get(pager.getCurrentItem());
					Intent intent = new Intent(getActivity(),
							WebInfosByPagerActivity.class);
					intent.putExtra("WebInfoCategory",
							currentWebInfoCategory);
					startActivity(intent);
					getActivity().overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}

			}
		});

		ivShowByPager.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(),
						"\u4ee5\u5927\u56fe\u5f62\u5f0f\u5c55\u73b0\u65b0\u95fb");
				return true;
			}
		});
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Kept in step so that a rebuild in BindFragment returns to this page.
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
		if(getWebInfoCategoryAsyncTask!= null){
			// A cancelled AsyncTask does not run onPostExecute, so the task will not touch views
			// after the fragment is gone.
			getWebInfoCategoryAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read from the pager rather than currentIndex, so the value is right even before any
		// page-change callback has fired.
		outState.putInt("CurrentIndex", pager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}
	
	void DealWithWebInfos() {
		// With no categories, typeList keeps whatever titles it held before.
		if (webInfoCategoryList == null || webInfoCategoryList.size() <= 0){
			return;
		}
		else {
			// Titles are added in category order, so tab i names page i.
			typeList = new ArrayList<String>();
			for (WebInfoCategory category : webInfoCategoryList) {
				typeList.add(category.getInfoCategoryName());
			}
		}
	}

	void BindFragment() {
		// Pages from an earlier bind are removed from the FragmentManager, each in its own
		// transaction, before new ones are made, so a reload does not leave them attached.
		if(fragmentList != null && fragmentList.size() >0){
			for(Fragment f: fragmentList){
				getFragmentManager().beginTransaction().remove(f).commit();  
			}
		}
		
		if (webInfoCategoryList == null || webInfoCategoryList.size() <= 0)
			return;
		else {
			fragmentList = new ArrayList<Fragment>();
			for (WebInfoCategory category : webInfoCategoryList) {
				WebInfoSingleTypeFragment fragment = new WebInfoSingleTypeFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("WebInfoCategory", category);
				fragment.setArguments(bundle);
				fragmentList.add(fragment);
			}
			// typeList must already hold the titles, which is why onPostExecute calls
			// DealWithWebInfos before this method.
			adapter =  new MyViewPagerAdapter(getFragmentManager(), fragmentList, typeList);
			pager.setAdapter(adapter);
			// Applied after setAdapter because a pager without an adapter has no pages to select;
			// a saved index of 2 reopens the third category.
			pager.setCurrentItem(currentIndex);
		}
	}

	void BindData() {
		getWebInfoCategoryAsyncTask = new GetWebInfoCategoryAsyncTask();
		getWebInfoCategoryAsyncTask.execute("");
	}
	
	void Init(Bundle savedInstanceState) {
		// A null bundle means a fresh start, so currentIndex stays at 0.
		if(savedInstanceState != null){
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}
		BindData();
	}

	class GetWebInfoCategoryAsyncTask extends
			AsyncTask<String, Integer, List<WebInfoCategory>> {

		@Override
		protected void onPreExecute() {
			StartLoading();
			super.onPreExecute();
		}

		@Override
		protected List<WebInfoCategory> doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(List<WebInfoCategory> result) {
			// Only the result's size decides the branch; the pages themselves are built from
			// webInfoCategoryList.
			if(result != null && result.size() >0){
				pagerTab.setVisibility(View.VISIBLE);
				DealWithWebInfos();
				BindFragment();
			}
			else{
				pagerTab.setVisibility(View.GONE);
			}
			// Runs on both branches, pairing the StartLoading call in onPreExecute.
			StopLoading();
			super.onPostExecute(result);
		}
	}
}
