/*
 * Shows agility exercises as swipeable tabs, one tab per category. Data comes either as a
 * serialized bundle in the launching intent or, on refresh, from the service DAO on a background
 * task. Both paths go through DealWithData, which groups the items by category into typeList and
 * agileBundleList, and then BindFragment, which builds one fragment per group and a new pager
 * adapter. currentIndex is shared by the page listener, saved state and BindFragment, so the
 * chosen tab survives rebuilds and recreation. Page changes and the menu key are passed on to the
 * menu held by FitnessInfoFragment.self.
 */
package com.lorberio.szsports.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.datas.AgileBundle;
import com.lorberio.szsports.framents.FitnessInfoAgileSingleTypeFragment;
import com.lorberio.szsports.framents.FitnessInfoFragment;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Agile;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitnessInfoAgileActivity extends MyAppBaseFragmentActivity implements IDataOperation {
	
	/**
	 * Source for the grouping; null when the intent carried no bundle or a refresh returned
	 * nothing.
	 */
	AgileBundle data = null;
	/**
	 * Entry i holds exactly the items whose category equals typeList entry i, so BindFragment
	 * pairs fragments and tab titles by position.
	 */
	List<AgileBundle> agileBundleList = null;
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	TextView tvEmptyView = null;
	LinearLayout llCover = null;
	List<String> typeList = null;
	List<Fragment> fragmentList = null;
	MyViewPagerAdapter adapter = null;
	/**
	 * Selected tab, restored in Init and reapplied in BindFragment only while it is still within
	 * typeList.
	 */
	int currentIndex = 0;
	GetDataAsyncTask getDataAsyncTask = null;
	
	/**
	 * Time in ms of the last back press that showed the toast; starting at 0 makes the first press
	 * always take the toast branch.
	 */
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_agile);
		
		// A missing extra leaves data null, and DealWithData then shows the empty view.
		data = getIntent().getSerializableExtra("Data") != null ? (AgileBundle)getIntent().getSerializableExtra("Data") : null;
		
		pager = (ViewPager)findViewById(R.id.pager);
		pagerTab = (PagerTabStrip)findViewById(R.id.pagerTab);
		tvEmptyView = (TextView)findViewById(R.id.tvEmptyView);
		llCover = (LinearLayout)findViewById(R.id.llCover);
		
		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		// Alpha is on a 0–255 scale, so 125 makes the strip background roughly half transparent.
		pagerTab.getBackground().setAlpha(125);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// Keeps the menu's selection in step with the visible tab.
				FitnessInfoFragment.self.iMenu.SetMenu(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Runs last because DealWithData and BindFragment change the views found above.
		Init(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if(getDataAsyncTask != null)
		{
			// cancel(true) keeps onPostExecute from running after the activity is gone; AsyncTask
			// calls onCancelled instead.
			getDataAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Example: exitTime 0, press at 10000 gives 10000 > 2000, so the toast shows and exitTime
		// becomes 10000; a press at 11500 gives 1500, so the app finishes and exits; a press at
		// 12500 instead would show the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			MyAppHelper.ToastHelper
					.AlertToastShort(FitnessInfoAgileActivity.this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			// 销毁后退出程序
			this.finish();
			System.exit(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key by returning true, so the default handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			FitnessInfoFragment.self.iMenu.Toggle();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	// 处理数据
	void DealWithData()
	{
		// Drops the previous grouping so a refresh starts from scratch.
		if(agileBundleList != null && agileBundleList.size() > 0)
		{
			agileBundleList.clear();
			agileBundleList = null;
			typeList = null;
		}
		
		if(data != null && data.getAgileList()!= null)
		{
			typeList = new ArrayList<String>() ;
			agileBundleList = new ArrayList<AgileBundle>();
			for (Agile agile : data.getAgileList()) {
				// Blank categories are rewritten in place on the Agile objects to one default
				// label, so they all fall into a single group.
				if(agile.getCategory() == null || agile.getCategory().equals(""))
				{
					agile.setCategory("敏捷相关");
				}
				// Collects distinct categories in first-seen order; categories A, "", B, A give
				// typeList [A, default, B].
				if(agile.getCategory() != null && !agile.getCategory().equals("") && !typeList.contains(agile.getCategory()))
					typeList.add(agile.getCategory());
			}
			
			if(typeList != null && typeList.size() > 0)
			{
				// One pass over all items per category, and each item lands in exactly one bundle.
				for (String type : typeList) {
					AgileBundle bundle  = new AgileBundle();
					List<Agile> agileList = new ArrayList<Agile>(); 
					bundle.setAgileList(agileList);
					agileBundleList.add(bundle);
					for(Agile agile :data.getAgileList())
					{
						if(agile.getCategory() == null || agile.getCategory().equals(""))
						{
							agile.setCategory("敏捷相关");
						}
						if(agile.getCategory().equals(type))
							agileList.add(agile);
					}
				}
			}
		}
		
		// Tabs and cover show only when there are two or more categories; a single group becomes
		// one page with no tab strip.
		if(typeList != null && typeList.size() > 1)
		{
			pagerTab.setVisibility(View.VISIBLE);
			llCover.setVisibility(View.VISIBLE);
		}else
		{
			pagerTab.setVisibility(View.GONE);
			llCover.setVisibility(View.GONE);
		}
		
		// The empty view shows whenever no category was found, including when data is null.
		if(typeList != null && typeList.size() > 0)
		{
			tvEmptyView.setVisibility(View.GONE);
		}else
		{
			tvEmptyView.setVisibility(View.VISIBLE);
		}
	}
	
	//为Fragment绑定信息
	void BindFragment()
	{
		// Old fragments are removed from the manager before new ones are built;
		// commitAllowingStateLoss lets this run even after state was saved, as when a refresh
		// finishes in the background.
		if(fragmentList != null && fragmentList.size() > 0)
		{
			for(Fragment f : fragmentList)
			{
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			}
			fragmentList.clear();
			fragmentList = null;
		}
		
		if(agileBundleList != null && agileBundleList.size() > 0)
		{
			fragmentList = new ArrayList<Fragment>();
			for(AgileBundle agileBundle : agileBundleList)
			{
				FitnessInfoAgileSingleTypeFragment fragment = new FitnessInfoAgileSingleTypeFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("AgileBundle", agileBundle);
				fragment.setArguments(bundle);
				fragmentList.add(fragment);
			}
		}
		
		// fragmentList and typeList are both null here when there is no data.
		adapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList, typeList);
		pager.setAdapter(adapter);
		
		// A saved index of 3 with only 2 categories skips this, leaving the pager on its default
		// page.
		if(typeList != null && typeList.size() > currentIndex)
			pager.setCurrentItem(currentIndex);
	}

	@Override
	public void RefreshData() {
		// 异步请求新数据
		getDataAsyncTask = new GetDataAsyncTask();
		// The string argument is not read by doInBackground.
		getDataAsyncTask.execute("");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Init reads this back to reopen the same tab after recreation.
		outState.putInt("CurrentIndex", currentIndex);
		super.onSaveInstanceState(outState);
	}

	void Init(Bundle savedInstanceState) {
		if (savedInstanceState != null){
			// getInt returns 0 when the key is absent.
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}
		
		//第一次进入，用Activity传过来的数据
		DealWithData();
		// Binding must follow grouping, since it reads the lists DealWithData builds.
		BindFragment();
	}
	
	class GetDataAsyncTask extends AsyncTask<String, Integer, List<Agile>>
	{
		@Override
		protected List<Agile> doInBackground(String... params) {
			// Runs off the main thread; the result may be null or empty.
			return ServiceDAOFactory.getServiceDAO().ListAgile();
		}

		@Override
		protected void onPostExecute(List<Agile> result) {
			// 将旧的数据清空
			if(data != null && data.getAgileList() != null)
			{
				data = null;
			}
			
			// A null or empty result leaves data null, so the empty view appears.
			if(result != null && result.size() > 0)
			{
				data = new AgileBundle();
				data.setAgileList(result);
			}
			
			DealWithData();
			BindFragment();
			// Ends the pull-to-refresh on FitnessInfoAgileSingleTypeFragment.self's list and
			// stamps the time formatted as yyyy-MM-dd HH:mm.
			FitnessInfoAgileSingleTypeFragment.self.lvList.stopRefresh();
			FitnessInfoAgileSingleTypeFragment.self.lvList.setRefreshTime(DateHelper
					.GetDate("yyyy-MM-dd HH:mm", new Date()));
			super.onPostExecute(result);
		}
	}
}
