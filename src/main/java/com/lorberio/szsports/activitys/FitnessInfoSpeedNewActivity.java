/*
 * Shows speed test results grouped by category in a swipeable pager, with one fragment per
 * category. Data comes either from a serialized SpeedBundle extra at creation or from a background
 * reload started by RefreshData. Either way, DealWithData splits the speed list into typeList and
 * speedBundleList, and BindFragment then rebuilds the fragments and the adapter from those two
 * lists, so the grouping must run first. currentIndex tracks the visible page, survives recreation
 * through the saved state, and is passed to the menu holder reached through
 * FitnessInfoNewFragment.self on each page change.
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
import com.lorberio.szsports.datas.SpeedBundle;
import com.lorberio.szsports.framents.FitnessInfoNewFragment;
import com.lorberio.szsports.framents.FitnessInfoSpeedSingleTypeFragment;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Speed;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitnessInfoSpeedNewActivity extends MyAppBaseFragmentActivity implements IDataOperation {

	SpeedBundle data=null;//总体速度检测数据
	/**
	 * Kept index-aligned with typeList: entry i holds every speed whose category is typeList entry
	 * i.
	 */
	List<SpeedBundle> speedBundleList=null;//分组数据
	ViewPager pager=null;//滑动切换窗口
	PagerTabStrip pagerTab=null;//头部分类文字
	TextView tvEmptyView=null;//没有数据显示
	LinearLayout llCover=null;//Tab头部边缘
	List<String> typeList=null;//分类集合
	List<Fragment> fragmentList=null;//分类Fragment集合
	MyViewPagerAdapter adapter=null;//适配器
	/**
	 * Read back in Init and reapplied by BindFragment only while it is below the category count.
	 */
	int currentIndex=0;//当前显示页面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_speed);
		// Without the extra, data stays null and DealWithData shows the empty view.
		data=(getIntent().getSerializableExtra("Data")!=null)?(SpeedBundle)getIntent().getSerializableExtra("Data"):null;
		
		pager=(ViewPager)findViewById(R.id.pager);
		pagerTab=(PagerTabStrip)findViewById(R.id.pagerTab);
		tvEmptyView=(TextView)findViewById(R.id.tvEmptyView);
		llCover=(LinearLayout)findViewById(R.id.llCover);
		
		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		// setAlpha takes 0 to 255, so 125 leaves the tab strip background about half opaque.
		pagerTab.getBackground().setAlpha(125);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Stored so a later rebuild can reselect this page and onSaveInstanceState can
				// persist it.
				currentIndex=position;
				FitnessInfoNewFragment.self.iMenu.SetMenu(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Runs last because DealWithData and BindFragment change the views and pager looked up
		// above.
		Init(savedInstanceState);
	}
	
	/**
	 * Holds only the most recent load, since RefreshData replaces it each time; onDestroy cancels
	 * that one.
	 */
	GetDataAsyncTask getDataAsyncTask=null;
	
	@Override
	protected void onDestroy() {
		if(getDataAsyncTask!=null)
		{
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its result never
			// reaches the views of a destroyed activity.
			getDataAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	private long exitTime = 0;
	@Override
	public void onBackPressed() {
		// Two-step exit: exitTime starts at 0, so the first press always shows the toast; a second
		// press within 2000 ms finishes and ends the process. For example, presses at 0 ms and
		// 1500 ms exit, while a second press at 2500 ms only shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) 
		{
			MyAppHelper.ToastHelper.AlertToastShort(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} 
		else 
		{
			finish();
			System.exit(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The menu key toggles the side menu and returns true, so the event goes no further.
        if (keyCode == KeyEvent.KEYCODE_MENU) {  
            FitnessInfoNewFragment.self.iMenu.Toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    } 
	
	//处理速度检测数据
	void DealWithData()
	{
		// Old lists are dropped first, so a reload with no speed data leaves both null and the
		// empty view shows.
		if (speedBundleList!=null&&speedBundleList.size()>0) {
			speedBundleList.clear();
			speedBundleList=null;
		}
		if (typeList!=null&&typeList.size()>0) {
			typeList.clear();
			typeList=null;
		}
		// Categories are collected in first-seen order. For example, speeds with categories A,
		// empty, A, B become typeList [A, default, B] and bundles [[1st, 3rd], [2nd], [4th]]. A
		// missing or empty category is overwritten on the Speed object itself with a fixed default
		// label.
		if (data!=null&&data.getSpeedList()!=null) {
			//获取分类集合
			typeList=new ArrayList<String>();
			speedBundleList=new ArrayList<SpeedBundle>();
			for (Speed speed : data.getSpeedList()) {
				if (speed.getCategory()==null||speed.getCategory().equals("")) {
					speed.setCategory("速度相关");
				}
				// Only the first occurrence of a category adds it, so typeList holds no
				// duplicates.
				if (speed.getCategory()!=null&&!speed.getCategory().equals("")&&!typeList.contains(speed.getCategory())) {
					typeList.add(speed.getCategory());
				}
			}
			// Builds one bundle per category in typeList order, scanning the whole speed list for
			// each category.
			if (typeList!=null&&typeList.size()>0) {
				for (String type : typeList) {
					SpeedBundle bundle=new SpeedBundle();
					List<Speed> speedList=new ArrayList<Speed>();
					bundle.setSpeedList(speedList);
					speedBundleList.add(bundle);
					for (Speed speed : data.getSpeedList()) {
						if (speed.getCategory()==null||speed.getCategory().equals("")) {
							speed.setCategory("速度相关");
						}
						// Each speed matches exactly one typeList entry, so it lands in exactly
						// one bundle.
						if (speed.getCategory().equals(type)) {
							speedList.add(speed);
						}
					}
				}
			}
		}
		
		// The tabs and their edge cover appear only with two or more categories; a single category
		// shows its page without a tab header.
		if (typeList!=null&&typeList.size()>1) {
			pagerTab.setVisibility(View.VISIBLE);
			llCover.setVisibility(View.VISIBLE);
		}
		else {
			pagerTab.setVisibility(View.GONE);
			llCover.setVisibility(View.GONE);
		}
		
		// The empty view shows when data, its list, or the list's contents are missing.
		if (typeList!=null&&typeList.size()>0) {
			tvEmptyView.setVisibility(View.GONE);
		}
		else {
			tvEmptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Replaces every page: each bundle in speedBundleList becomes an argument of a new single-type
	 * fragment, and the adapter pairs fragment i with title i of typeList.
	 */
	void BindFragment()
	{
		// Previous fragments are removed from the fragment manager before new ones are made;
		// commitAllowingStateLoss lets this run even when a background load finishes after state
		// has been saved.
		if (fragmentList!=null&&fragmentList.size()>0) {
			for (Fragment f : fragmentList) {
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			}
			fragmentList.clear();
			fragmentList=null;
		}
		
		if (speedBundleList!=null&&speedBundleList.size()>0) {
			fragmentList=new ArrayList<Fragment>();
			for (SpeedBundle speedBundle : speedBundleList) {
				FitnessInfoSpeedSingleTypeFragment singleTypeFragment=new FitnessInfoSpeedSingleTypeFragment();
				Bundle bundle=new Bundle();
				bundle.putSerializable("SpeedBundle", speedBundle);
				singleTypeFragment.setArguments(bundle);
				fragmentList.add(singleTypeFragment);
			}
		}
		
		adapter=new MyViewPagerAdapter(getSupportFragmentManager(),fragmentList,typeList);
		pager.setAdapter(adapter);
		// Reselects the saved page only if it still exists; for example, currentIndex 2 with only
		// two categories leaves the pager on its default page.
		if (typeList!=null&&typeList.size()>currentIndex) {
			pager.setCurrentItem(currentIndex);
		}
	}
	
	/**
	 * Implements IDataOperation by starting a fresh load; doInBackground ignores the empty-string
	 * parameter.
	 */
	@Override
	public void RefreshData() {
		getDataAsyncTask=new GetDataAsyncTask();
		getDataAsyncTask.execute("");
	}
	
	/**
	 * 获取数据
	 * 
	 * */
	class GetDataAsyncTask extends AsyncTask<String, Integer, List<Speed>>
	{
		/**
		 * Runs on a worker thread and returns the speed list fetched through the service DAO.
		 */
		@Override
		protected List<Speed> doInBackground(String... params) {
			//获取数据
			return ServiceDAOFactory.getServiceDAO().ListSpeed();
		}
		
		/**
		 * Runs on the UI thread: it replaces data with the fetched list, regroups it, and rebuilds
		 * the pages. A null or empty result leaves no usable list, so the empty view shows.
		 */
		@Override
		protected void onPostExecute(List<Speed> result) {
			//清除之前数据
			if (data!=null&&data.getSpeedList()!=null) {
				data=null;
			}
			if (result!=null&&result.size()>0) {
				data=new SpeedBundle();
				data.setSpeedList(result);
			}
			//处理数据
			DealWithData();
			//绑定Fragment
			BindFragment();
			//下拉刷新
			FitnessInfoSpeedSingleTypeFragment.self.lvList.stopRefresh();
			// Ends the pull-to-refresh on the fragment reached through
			// FitnessInfoSpeedSingleTypeFragment.self and stamps its refresh label with the
			// current time as yyyy-MM-dd HH:mm.
			FitnessInfoSpeedSingleTypeFragment.self.lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));
			super.onPostExecute(result);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Init reads this back to reopen the same tab after recreation.
		outState.putInt("CurrentIndex", currentIndex);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restores the saved page index when recreated, then groups the data and builds the pages; on
	 * a fresh start the index stays 0.
	 */
	void Init(Bundle savedInstanceState)
	{
		if (savedInstanceState!=null) {
			// Bundle.getInt returns 0 when the key is absent.
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}
		DealWithData();
		BindFragment();
	}

}
