/*
 * Shows speed entries grouped by category, one ViewPager tab per category. Entries come from the
 * "Data" intent extra, or from the service DAO when RefreshData runs GetDataAsyncTask.
 * DealWithData splits them into typeList and speedBundleList, and BindFragment then turns those
 * lists into fragments and tab titles. That order matters because BindFragment only reads what
 * DealWithData built. currentIndex follows the selected page and survives recreation through the
 * saved instance state.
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
import com.lorberio.szsports.framents.FitnessInfoFragment;
import com.lorberio.szsports.framents.FitnessInfoSpeedSingleTypeFragment;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Speed;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 健身信息-速度
 *
 */
public class FitnessInfoSpeedActivity extends MyAppBaseFragmentActivity implements IDataOperation {

	/**
	 * Source entries. When the extra is missing this is null and the empty view is shown. A
	 * refresh replaces it.
	 */
	SpeedBundle data=null;
	/**
	 * One bundle per category, in the same order as typeList, so index i of both lists describes
	 * the same tab.
	 */
	List<SpeedBundle> speedBundleList=null;
	
	ViewPager pager=null;
	PagerTabStrip pagerTab=null;
	TextView tvEmptyView=null;
	LinearLayout llCover=null;
	
	/**
	 * Distinct categories in first-seen order, which also serve as the tab titles.
	 */
	List<String> typeList=null;
	List<Fragment> fragmentList=null;
	MyViewPagerAdapter adapter=null;
	
	int currentIndex=0;
	
	GetDataAsyncTask getDataAsyncTask=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_speed);
		data=((getIntent().getSerializableExtra("Data") != null)?((SpeedBundle)getIntent().getSerializableExtra("Data")):(null));
		
		pager=(ViewPager)findViewById(R.id.pager);
		pagerTab=(PagerTabStrip)findViewById(R.id.pagerTab);
		tvEmptyView=(TextView)findViewById(R.id.tvEmptyView);
		llCover=(LinearLayout)findViewById(R.id.llCover);
		
		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		// Alpha 125 out of 255 leaves the tab strip background about half transparent.
		pagerTab.getBackground().setAlpha(125);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the selected index for BindFragment and state saving, and passes the page
				// to the menu held by FitnessInfoFragment.self.
				currentIndex=arg0;
				(FitnessInfoFragment.self.iMenu).SetMenu(arg0);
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
		// A cancelled AsyncTask does not run onPostExecute, so no rebinding happens on a destroyed
		// activity. Only the task stored last is cancelled.
		if(getDataAsyncTask!=null)
			getDataAsyncTask.cancel(true);
		
		super.onDestroy();
	}

	private long exitTime = 0;
	   
	@Override
	public void onBackPressed() {
		// A second back press within two seconds exits the application
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			MyAppHelper.ToastHelper.AlertToastShort(this,"再按一次退出程序");
			exitTime = System.currentTimeMillis();
		}else {
			finish();
			System.exit(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed=true;
		// The menu key toggles that menu and is reported as consumed. Other keys go to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			(FitnessInfoFragment.self.iMenu).Toggle();
		}else{
			isConsumed=super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/**
	 * Entries with a null or empty category are given the fixed default category in place. For
	 * example, categories A, empty, A, B give typeList [A, default, B], and bundles {1st, 3rd},
	 * {2nd} and {4th}.
	 */
	void DealWithData(){
		// Drops the previous grouping before rebuilding, so a refresh does not add to old results.
		if(speedBundleList!=null&&speedBundleList.size()>0){
			speedBundleList.clear();
			speedBundleList=null;
		}
		if(typeList!=null&&typeList.size()>0){
			typeList.clear();
			typeList=null;
		}
		
		if(data!=null&&data.getSpeedList()!=null){
			typeList=new ArrayList<String>();
			speedBundleList=new ArrayList<SpeedBundle>();
			for(Speed s:data.getSpeedList()){
				if(s.getCategory()==null||s.getCategory().equals(""))
					s.setCategory("速度相关");
				if(s.getCategory()!=null&&!s.getCategory().equals("")&&!typeList.contains(s.getCategory()))
					typeList.add(s.getCategory());
			}
			
			// Each category scans the whole list again, so entries inside a bundle keep their
			// source order.
			if(typeList!=null&&typeList.size()>0)
				for(String type:typeList){
					SpeedBundle bundle=new SpeedBundle();
					List<Speed> speedList=new ArrayList<Speed>();
					bundle.setSpeedList(speedList);
					speedBundleList.add(bundle);
					
					for(Speed s:data.getSpeedList()){
						if(s.getCategory()==null||s.getCategory().equals(""))
							s.setCategory("速度相关");
						if(s.getCategory().equals(type))
							speedList.add(s);
					}
				}
		}
		
		// The tab strip and cover show only with two or more categories. A single category shows
		// only its page.
		if(typeList!=null&&typeList.size()>1){
			pagerTab.setVisibility(View.VISIBLE);
			llCover.setVisibility(View.VISIBLE);
		}else{
			pagerTab.setVisibility(View.GONE);
			llCover.setVisibility(View.GONE);
		}

		// No categories means data or its list was null or empty.
		if(typeList!=null&&typeList.size()>0)
			tvEmptyView.setVisibility(View.GONE);
		else
			tvEmptyView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载Fragment到ViewPager
	 */
	void BindFragment(){
		//清空ViewPager里的Fragment
		if(fragmentList!=null&&fragmentList.size()>0){
			// Old fragments are removed from the fragment manager before new ones are made.
			// commitAllowingStateLoss allows this even after the state has been saved.
			for(Fragment f:fragmentList)
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			fragmentList.clear();
			fragmentList=null;
		}
		
		if(speedBundleList!=null&&speedBundleList.size()>0){
			fragmentList=new ArrayList<Fragment>();
			for(SpeedBundle s:speedBundleList){
				FitnessInfoSpeedSingleTypeFragment f=new FitnessInfoSpeedSingleTypeFragment();
				
				Bundle bundle=new Bundle();
				bundle.putSerializable("SpeedBundle", s);
				f.setArguments(bundle);
				
				fragmentList.add(f);
			}
		}
		
		// fragmentList and typeList are null when there is no data. The adapter gets them as they
		// are.
		adapter=new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList, typeList);
		pager.setAdapter(adapter);
		// The saved page is restored only while it is still in range. For example, currentIndex 2
		// with two categories leaves the pager on its first page.
		if(typeList!=null&&typeList.size()>currentIndex)
			pager.setCurrentItem(currentIndex);
	}

	@Override
	public void RefreshData() {
		getDataAsyncTask=new GetDataAsyncTask();
		getDataAsyncTask.execute("");
	}
	
    /**
	 * 异步请求任务
	 *
	 */
	class GetDataAsyncTask extends AsyncTask<String, Integer, List<Speed>>{

		@Override
		protected List<Speed> doInBackground(String... params) {
			// Runs on the background thread. Its result reaches onPostExecute on the UI thread.
			return ServiceDAOFactory.getServiceDAO().ListSpeed();
		}
		
		@Override
		protected void onPostExecute(List<Speed> result) {
	    	// Afterwards data holds the fetched list, or no list when the fetch returned null or
	    	// nothing. In that case DealWithData shows the empty view.
	    	if((data!=null)&&(data.getSpeedList()!=null))
	    		data=null;
			
			if((result!=null)&&(result.size()>0)){
				data=new SpeedBundle();
				data.setSpeedList(result);
			}
			
			DealWithData();
			BindFragment();
			
			// Ends the pull-to-refresh on the list of FitnessInfoSpeedSingleTypeFragment.self and
			// stamps it with the current time in "yyyy-MM-dd HH:mm" form.
			FitnessInfoSpeedSingleTypeFragment.self.lvList.stopRefresh();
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

	void Init(Bundle savedInstanceState){
		if(savedInstanceState!=null){
			// Restored before binding, so BindFragment opens the same tab.
			currentIndex= savedInstanceState.getInt("CurrentIndex");
		}
		DealWithData();
		BindFragment();
	}
}
