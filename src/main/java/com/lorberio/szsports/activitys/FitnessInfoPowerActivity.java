/*
 * Shows strength records split by category as ViewPager pages under a tab strip. onCreate reads a
 * PowerBundle from the "Data" extra, styles the tabs and calls Init. Init restores the saved page
 * index, groups the records in DealWithData and builds one FitnessInfoPowerSingleTypeFragment per
 * category in BindFragment. RefreshData runs GetDataAsyncTask, which loads the records from the
 * service in the background and repeats the same grouping and binding with the result.
 * currentIndex is shared by the page listener, the saved state and BindFragment so that the same
 * tab reopens after a rebuild.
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
import com.lorberio.szsports.datas.PowerBundle;
import com.lorberio.szsports.framents.FitnessInfoFragment;
import com.lorberio.szsports.framents.FitnessInfoPowerSingleTypeFragment;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Power;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//体质数据 -> 力量相关 详细信息界面
public class FitnessInfoPowerActivity extends MyAppBaseFragmentActivity implements IDataOperation{

	//数据
	PowerBundle data = null;	//fragment需要使用的数据
	List<PowerBundle> powerBundleList = null;	//一共有多少个人体体质的类型，以类别存储
	
	//控件
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	TextView tvEmptyView = null;
	LinearLayout llCover = null;
	
	/**
	 * Category names in first-seen order; index i names the bundle in powerBundleList and the
	 * fragment in fragmentList at index i, and the list is handed to MyViewPagerAdapter with them.
	 */
	List<String> typeList = null;
	List<Fragment> fragmentList = null;
	MyViewPagerAdapter adapter = null;
	/**
	 * Selected page index, kept across rebuilds and across recreation through onSaveInstanceState.
	 */
	int currentIndex = 0;
	
	GetDataAsyncTask getDataAsyncTask = null;
	
	private long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fitness_info_power);
		
		data = getIntent().getSerializableExtra("Data") != null ? (PowerBundle)getIntent().getSerializableExtra("Data") : null;
		
		pager = (ViewPager) findViewById(R.id.pager);
		pagerTab = (PagerTabStrip) findViewById(R.id.pagerTab);
		tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
		llCover = (LinearLayout) findViewById(R.id.llCover);
		
		//初始化tab样式
		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(.5f);
		pagerTab.setPadding(10, 10, 10, 10);//内间距的padding
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);//设置选中状态的下划线颜色
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		pagerTab.getBackground().setAlpha(125);//tab的背景透明度
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Each page change stores the index and passes it to SetMenu on the menu held by
				// FitnessInfoFragment.self.
				currentIndex = arg0;
				
				FitnessInfoFragment.self.iMenu.SetMenu(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		Init(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		if (getDataAsyncTask != null)
		{
			// A cancelled AsyncTask skips onPostExecute, so a late result is not bound to this
			// destroyed screen.
			getDataAsyncTask.cancel(true);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// A second press within 2000 ms of the warning ends the process; an earlier press only
		// warns and restarts the window.
		if (System.currentTimeMillis() - exitTime > 2000)
		{
			MyAppHelper.ToastHelper.AlertToastShort(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else
		{
			finish();
			System.exit(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		switch (keyCode) {
		//菜单键
		case KeyEvent.KEYCODE_MENU:
			FitnessInfoFragment.self.iMenu.Toggle();
			bln = true;
			break;
		default:
			bln = super.onKeyDown(keyCode, event);
			break;
		}
		
		return bln;
	}
	
	/**
	 * 把data的数据进行分类处理
	 */
	void DealWithData()
	{
		if (powerBundleList != null && powerBundleList.size() > 0)
		{
			powerBundleList.clear();
			powerBundleList = null;
		}
		
		if (typeList != null && typeList.size() > 0)
		{
			typeList.clear();
			typeList = null;
		}
		
		//data和data里面的list都不为空时才进行分类
		if (data != null && data.getPowerList() != null)
		{
			typeList = new ArrayList<String>();
			powerBundleList = new ArrayList<PowerBundle>();
			
			// Records with no category get "力量相关" in place, then each distinct category is kept
			// once in first-seen order. Example: categories 上肢, empty, 上肢 give typeList [上肢, 力量相关]
			// and bundles of 2 and 1 records.
			for (Power power : data.getPowerList())
			{
				if (power.getCategory() == null || power.getCategory().equals(""))
				{
					power.setCategory("力量相关");
				}
				
				if (power.getCategory() != null && !power.getCategory().equals(""))
				{
					if (!typeList.contains(power.getCategory()))
					{
						typeList.add(power.getCategory());
					}
				}			
			}
			
			if (typeList != null && typeList.size() > 0)
			{
				for (String type : typeList)
				{
					PowerBundle bundle = new PowerBundle();
					List<Power> powerList = new ArrayList<Power>();
					bundle.setPowerList(powerList);
					powerBundleList.add(bundle);
					
					for (Power p : data.getPowerList())
					{
						if (p.getCategory() == null || p.getCategory().equals(""))
						{
							p.setCategory("力量相关");
						}
						
						if (p.getCategory().equals(type))
						{
							powerList.add(p);
						}
					}
				}
			}
		}
		
		// The tab strip and its cover appear only with two or more categories; a single category
		// shows as one page with no tabs.
		if (typeList != null && typeList.size() > 1)
		{
			pagerTab.setVisibility(View.VISIBLE);
			llCover.setVisibility(View.VISIBLE);
		} else
		{
			pagerTab.setVisibility(View.GONE);
			llCover.setVisibility(View.GONE);
		}
		
		// With no categories, whether from missing data or an empty list, only the empty view
		// shows.
		if (typeList !=null && typeList.size() > 0)
		{
			tvEmptyView.setVisibility(View.GONE);
		} else
		{
			tvEmptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 绑定fragment
	 */
	void BindFragment()
	{
		// Old fragments are removed from the manager before new ones are made;
		// commitAllowingStateLoss lets the removal go through even after the state has been saved.
		if (fragmentList != null && fragmentList.size() > 0)
		{
			for (Fragment fragment : fragmentList)
			{
				getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			}
			
			fragmentList.clear();
			fragmentList = null;
		}
		
		if (powerBundleList != null && powerBundleList.size() > 0)
		{
			fragmentList = new ArrayList<Fragment>();
			
			for (PowerBundle powerBundle : powerBundleList)
			{
				FitnessInfoPowerSingleTypeFragment singleTypeFragment = new FitnessInfoPowerSingleTypeFragment();
				
				Bundle fragmentData = new Bundle();
				fragmentData.putSerializable("PowerBundle", powerBundle);
				singleTypeFragment.setArguments(fragmentData);
				
				fragmentList.add(singleTypeFragment);
			}
		}
		
		// A new adapter is set on every rebind, including when fragmentList is null because
		// nothing was grouped.
		adapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList, typeList);
		pager.setAdapter(adapter);
		
		//恢复到上次选中的tab
		if (typeList != null && typeList.size() > currentIndex)
		{
			pager.setCurrentItem(currentIndex);
		}
	}
		
	@Override
	public void RefreshData() {
		// Each call replaces getDataAsyncTask, so onDestroy cancels only the latest task.
		getDataAsyncTask = new GetDataAsyncTask();
		getDataAsyncTask.execute("");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Init reads this back to reopen the same tab after recreation.
		outState.putInt("CurrentIndex", currentIndex);
		super.onSaveInstanceState(outState);
	}

	void Init(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Restored before DealWithData and BindFragment so that BindFragment reopens that
			// page.
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}
		
		DealWithData();
		
		BindFragment();
	}
	
	
	//1、获取数据
	class GetDataAsyncTask extends AsyncTask<String, Integer, List<Power>>
	{

		/**
		 * Runs off the main thread; the empty string passed by RefreshData is never read.
		 */
		@Override
		protected List<Power> doInBackground(String... params) {
			//获取和力量相关信息

			return ServiceDAOFactory.getServiceDAO().ListPower();
		}

		@Override
		protected void onPostExecute(List<Power> result) {
			if (data != null && data.getPowerList() != null)
			{
				data = null;//设置data为空
			}

			//设置新的数据
			if (result != null && result.size() > 0)
			{
				data = new PowerBundle();
				data.setPowerList(result);
			}

			//重新进行处理
			DealWithData();
			BindFragment();

			// Ends the pull-to-refresh on the list reached through
			// FitnessInfoPowerSingleTypeFragment.self and stamps it with the current time as
			// yyyy-MM-dd HH:mm.
			FitnessInfoPowerSingleTypeFragment.self.lvList.stopRefresh();
			FitnessInfoPowerSingleTypeFragment.self.lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));
			
			super.onPostExecute(result);
		}

	}	

}
