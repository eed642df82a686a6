/*
 * Splits a list of endurance exercises by category and shows one fragment page per category in a
 * ViewPager, with the category names as tab titles. Data comes first from the intent's "Data"
 * extra, and later from RefreshData, which loads a fresh list in the background and rebuilds the
 * pages. DealWithData builds the parallel lists typeList and enduranceBundleList, and BindFragment
 * turns them into fragments; they must run in that order. currentIndex tracks the selected page
 * across rebuilds and is saved and restored when the activity is recreated.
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
import com.lorberio.szsports.framents.FitnessInfoNewFragment;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Endurance;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitnessInfoEnduranceNewActivity extends MyAppBaseFragmentActivity implements IDataOperation{
	EnduranceBundle data=null;
	List<EnduranceBundle> enduranceBundleList=null;

	ViewPager pager=null;
	PagerTabStrip pagerTab=null;
	TextView tvEmptyView=null;
	LinearLayout llCover=null;
	
	List<String> typeList=null;
	List<Fragment> fragmentList=null;
	MyViewPagerAdapter adapter=null;
	int currentIndex=0;
	
	GetDataAsyncTask getDataAsyncTask=null;
	private long exitTime=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_endurance);
		
		data=getIntent().getSerializableExtra("Data")!=null?(EnduranceBundle)getIntent().getSerializableExtra("Data"):null;
		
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
		pagerTab.getBackground().setAlpha(125);
		
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex=position;
				// Keeps the menu of the shared FitnessInfoNewFragment instance in step with the
				// selected page.
				FitnessInfoNewFragment.self.iMenu.SetMenu(position);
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
	public void onBackPressed() {
		// exitTime starts at 0, so the first press always shows the toast; a second press within
		// 2000 ms, for example at 11500 after 10000, exits the whole process.
		if(System.currentTimeMillis()-exitTime>2000){
			MyAppHelper.ToastHelper.AlertToastShort(this, "再按一次退出程序");
			exitTime=System.currentTimeMillis();
		}else{
			finish();
			System.exit(0);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(getDataAsyncTask!=null){
			// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so no rebinding
			// happens on a destroyed activity.
			getDataAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		if (keyCode == KeyEvent.KEYCODE_MENU){
			// The menu key is consumed here and toggles the shared menu; other keys go to the
			// default handling.
			FitnessInfoNewFragment.self.iMenu.Toggle();
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	void DealWithData(){
		if(enduranceBundleList!=null&&enduranceBundleList.size()>0){
			enduranceBundleList.clear();
			enduranceBundleList=null;
		}
		if(typeList!=null&&typeList.size()>0){
			typeList.clear();
			typeList=null;
		}
		if(data!=null&&data.getEnduranceList()!=null){
			typeList=new ArrayList<String>();
			enduranceBundleList=new ArrayList<EnduranceBundle>();
			for(Endurance e:data.getEnduranceList()){
				// Items with no category are rewritten in place to a default category, so every
				// item belongs to some tab.
				if(e.getCategory()==null||e.getCategory().equals("")){
					e.setCategory("耐力相关");
				}
				// typeList keeps categories in first-seen order with no duplicates; categories A,
				// empty, B, A give A, the default, then B.
				if(e.getCategory()!=null&&!e.getCategory().equals("")&&!typeList.contains(e.getCategory())){
					typeList.add(e.getCategory());
				}
			}
			
			if(typeList!=null&&typeList.size()>0){
				for(String s:typeList){
					EnduranceBundle eb=new EnduranceBundle();
					List<Endurance> enduranceList=new ArrayList<Endurance>();
					eb.setEnduranceList(enduranceList);
					enduranceBundleList.add(eb);
					
					// Builds one bundle per category in typeList order, so bundle i matches tab
					// title i; items keep their original order within a category.
					for(Endurance e:data.getEnduranceList()){
						if(e.getCategory()==null||e.getCategory().equals("")){
							e.setCategory("耐力相关");
						}
						if(e.getCategory().equals(s)){
							enduranceList.add(e);
						}
					}
				}
			}
		}
		
		// The tab strip and its cover show only when there are at least two categories; one
		// category shows a page without tabs.
		if(typeList!=null&&typeList.size()>1){
			pagerTab.setVisibility(View.VISIBLE);
			llCover.setVisibility(View.VISIBLE);
		}else{
			pagerTab.setVisibility(View.GONE);
			llCover.setVisibility(View.GONE);
		}
		if(typeList!=null&&typeList.size()>0){
			tvEmptyView.setVisibility(View.GONE);
		}else{
			tvEmptyView.setVisibility(View.VISIBLE);
		}
	}
	
	void BindFragment(){
		if(fragmentList!=null&&fragmentList.size()>0){
			for(Fragment f:fragmentList){
				// Old fragments are removed before new ones are made; commitAllowingStateLoss lets
				// this run even after the state has been saved.
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();;
			}
			fragmentList.clear();
			fragmentList=null;
		}
		if(enduranceBundleList!=null&&enduranceBundleList.size()>0){
			fragmentList=new ArrayList<Fragment>();
			for(EnduranceBundle e:enduranceBundleList){
				FitnessInfoEnduranceSingleTypeFragment fragment=new FitnessInfoEnduranceSingleTypeFragment();
				Bundle bundle=new Bundle();
				bundle.putSerializable("EnduranceBundle", e);
				fragment.setArguments(bundle);
				fragmentList.add(fragment);
			}
		}
		
		// Both lists may be null when there are no categories, in which case the adapter gets
		// nulls.
		adapter=new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList, typeList);
		pager.setAdapter(adapter);
		// The previous page is kept only if it still exists; if the list shrinks below it, the
		// pager stays on its default page.
		if(typeList!=null&&typeList.size()>currentIndex){
			pager.setCurrentItem(currentIndex);
		}
	}
	
	@Override
	public void RefreshData() {
		// Each refresh starts a new task, and the field keeps only the latest one for onDestroy to
		// cancel.
		getDataAsyncTask=new GetDataAsyncTask();
		getDataAsyncTask.execute("");
	}
	
	class GetDataAsyncTask extends AsyncTask<String,Integer,List<Endurance>>{
		@Override
		protected List<Endurance> doInBackground(String... params) {
			return ServiceDAOFactory.getServiceDAO().ListEndurance();
		}
		@Override
		protected void onPostExecute(List<Endurance> result) {
			if(data!=null&&data.getEnduranceList()!=null){
				data=null;
			}
			// A null or empty result leaves data without a list, so the rebuild shows the empty
			// view.
			if(result!=null&&result.size()>0){
				data=new EnduranceBundle();
				data.setEnduranceList(result);
			}
			DealWithData();
			BindFragment();
			// Ends the pull-to-refresh on the fragment instance held in the static self field and
			// stamps the current time.
			FitnessInfoEnduranceSingleTypeFragment.self.lvList.stopRefresh();
			FitnessInfoEnduranceSingleTypeFragment.self.lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));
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
			// Restored before the first bind so that BindFragment can reopen the saved tab.
			currentIndex=savedInstanceState.getInt("CurrentIndex");
		}
		DealWithData();
		BindFragment();
	}
}
