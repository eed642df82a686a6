/*
 * Shows fitness guidance in five tabs (power, agile, endurance, flexibility and speed), each an
 * activity started from an intent that may carry that category's list. BindData runs a
 * GetFitnessInfoAsyncTask whose doInBackground fetches all five lists from the service DAO into
 * fields. onPreExecute calls StartLoading; onPostExecute calls CreateTabs to rebuild the tab host
 * from those fields and then calls StopLoading. The refresh icon reruns the same load, cancelling
 * any load still pending, and the selected tab index survives the rebuild. onDestroy cancels the
 * current load and destroys the hosted tab activities.
 */
package com.lorberio.szsports.framents;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.FitnessInfoAgileNewActivity;
import com.lorberio.szsports.activitys.FitnessInfoEnduranceNewActivity;
import com.lorberio.szsports.activitys.FitnessInfoFlexibilityNewActivity;
import com.lorberio.szsports.activitys.FitnessInfoPowerNewActivity;
import com.lorberio.szsports.activitys.FitnessInfoSpeedNewActivity;
import com.lorberio.szsports.datas.AgileBundle;
import com.lorberio.szsports.datas.EnduranceBundle;
import com.lorberio.szsports.datas.FlexibilityBundle;
import com.lorberio.szsports.datas.PowerBundle;
import com.lorberio.szsports.datas.SpeedBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Agile;
import com.lorberio.szsports.model.jsonEntitys.Endurance;
import com.lorberio.szsports.model.jsonEntitys.Flexibility;
import com.lorberio.szsports.model.jsonEntitys.Power;
import com.lorberio.szsports.model.jsonEntitys.Speed;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.List;

/**
 * 体质指导
 */
public class FitnessInfoNewFragment extends MyAppBaseFragment {

	/**
	 * 当前Fragment
	 */
	public static FitnessInfoNewFragment self = null;

	TabHost tabHost = null;
	ImageView ivMenu = null;
	ImageView ivRefresh = null;

	/**
	 * Filled by the task's doInBackground and read by CreateTabs; a list that is still null, or
	 * that came back empty, makes its tab start without the Data extra.
	 */
	List<Agile> agileList = null ;
	List<Power> powerList = null ;
	List<Endurance> enduranceList = null ;
	List<Flexibility> flexibilityList = null ;
	List<Speed> speedList = null ;
	/**
	 * Holds only the latest load; each refresh cancels it and replaces it with a new task.
	 */
	GetFitnessInfoAsyncTask getFitnessInfoAsyncTask = null;
	/**
	 * Hosts the tabs' activities; each rebuild destroys the last one before making a new one.
	 */
	LocalActivityManager mLocalActivityManager = null;
	
	/**
	 * Holds the selected tab index between reading it before clearAllTabs and applying it after
	 * the tabs are added again, so a refresh does not jump back to another tab.
	 */
	int currentTab=0;

	/***********************************************************
	 * 创建
	 ***********************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set to the instance whose onCreate ran most recently.
		self = this;
	}

	/**
	 * 创建布局
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {

		// Inflated with no parent, so layout parameters from a container are not applied, which
		// the InflateParams suppression acknowledges.
		View returnView = inflater
				.inflate(R.layout.fragment_fitness_info_new, null);
		tabHost = (TabHost) returnView.findViewById(R.id.tabhost);
		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		ivRefresh = (ImageView) returnView.findViewById(R.id.ivRefresh);

		iMenu.SetMenu(0);

		/*
		 * 点击菜单按钮
		 */
		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});
		/*
		 * 刷新
		 */
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the savedInstanceState captured when the view was created, so every refresh
				// passes the same bundle on to dispatchCreate.
				BindData(savedInstanceState);
			}
		});
		/*
		 * 刷新
		 */
		ivRefresh.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "更新所有类型的健身指导信息");
				// Returning true consumes the long press, so only the hint toast appears and the
				// click that refreshes is not triggered as well.
				return true;
			}
		});

		// Starts the first load right away; the tabs appear only once its onPostExecute runs
		// CreateTabs.
		BindData(savedInstanceState);
		return returnView;
	}
	/***********************************************************
	 * 销毁
	 ***********************************************************/
	@Override
	public void onDestroy() {
		// Cancels the task still referenced; BindData cancelled the ones before it.
		if(getFitnessInfoAsyncTask!=null)
			getFitnessInfoAsyncTask.cancel(true);
		// Finishes and destroys the activities hosted by the tabs together with the fragment.
		if(mLocalActivityManager!=null)
			mLocalActivityManager.dispatchDestroy(true);
		super.onDestroy();
	}
	/***********************************************************
	 * 数据操作
	 ***********************************************************/
	void BindData(Bundle savedInstanceState){
		// A cancelled task skips onPostExecute, so an older load cannot rebuild the tabs after a
		// newer one has started.
		if(getFitnessInfoAsyncTask!=null)
			getFitnessInfoAsyncTask.cancel(true);
		// An AsyncTask runs only once, so each load needs a new instance; doInBackground ignores
		// the empty-string parameter.
		getFitnessInfoAsyncTask = new GetFitnessInfoAsyncTask(savedInstanceState);
		getFitnessInfoAsyncTask.execute("");
	}
	/***********************************************************
	 * 界面创建
	 ***********************************************************/
	View createTabView(String tabName, int drawableID) {
		// Inflates a tab indicator and puts the drawable above the label; without a tvTab in the
		// layout, the view comes back with no label or icon.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.view_tab, null);
		TextView tv = (TextView) view.findViewById(R.id.tvTab);
		if (tv != null) {
			tv.setText(tabName);
			// Bounds must be set before setCompoundDrawables, which does not size the drawable
			// itself; the intrinsic width and height are used.
			Drawable drawable = this.getResources().getDrawable(drawableID);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			tv.setCompoundDrawables(null, drawable, null, null);

		}
		return view;
	}
	/**
	 * 创建所有的体质类型的tab
	 * @param savedInstanceState
	 */
	@SuppressWarnings("deprecation")
	void CreateTabs(Bundle savedInstanceState) {
		if (tabHost != null) {
			// A fresh manager on each rebuild, after the last one's activities are destroyed; setup
			// must receive it before intent-based tabs can be added.
			if(mLocalActivityManager!=null)
				mLocalActivityManager.dispatchDestroy(true);
			mLocalActivityManager = new LocalActivityManager(
					getActivity(), false);
			mLocalActivityManager.dispatchCreate(savedInstanceState);
			tabHost.setup(mLocalActivityManager);
			// Captured before clearAllTabs and reapplied by setCurrentTab at the end: if Speed
			// (index 4) is showing, the rebuilt host selects index 4, which is Speed again.
			currentTab = tabHost.getCurrentTab();
			tabHost.clearAllTabs();
			// Each tab's content is an intent for a New activity; its extras are added further
			// down, before addTab is called.
			TabHost.TabSpec tabPower = tabHost.newTabSpec("Power");
			tabPower.setIndicator(createTabView("力量",
					R.drawable.selector_fitness_info_tab_power));
			Intent intentPower = new Intent(getActivity(),
					FitnessInfoPowerNewActivity.class);
			tabPower.setContent(intentPower);

			TabHost.TabSpec tabAgile = tabHost.newTabSpec("Agile");
			tabAgile.setIndicator(createTabView("灵敏",
					R.drawable.selector_fitness_info_tab_agile));
			Intent intentAgile = new Intent(getActivity(),FitnessInfoAgileNewActivity.class);
			tabAgile.setContent(intentAgile);

			TabHost.TabSpec tabEndurance = tabHost.newTabSpec("Endurance");
			tabEndurance.setIndicator(createTabView("耐力",
					R.drawable.selector_fitness_info_tab_endurance));
			Intent intentEndurance = new Intent(getActivity(),FitnessInfoEnduranceNewActivity.class);
			tabEndurance.setContent(intentEndurance);

			TabHost.TabSpec tabFlexibility = tabHost.newTabSpec("Flexibility");
			tabFlexibility.setIndicator(createTabView("柔韧",
					R.drawable.selector_fitness_info_tab_flexibility));
			Intent intentFlexibility = new Intent(getActivity(),FitnessInfoFlexibilityNewActivity.class);
			tabFlexibility.setContent(intentFlexibility);

			TabHost.TabSpec tabSpeed = tabHost.newTabSpec("Speed");
			tabSpeed.setIndicator(createTabView("速度",
					R.drawable.selector_fitness_info_tab_speed));
			Intent intentSpeed = new Intent(getActivity(),FitnessInfoSpeedNewActivity.class);
			tabSpeed.setContent(intentSpeed);
			// The Data extra is added only for a non-null, non-empty list, so a category with no
			// entries opens its activity without data.
			if(agileList!=null && agileList.size()>0) {
				AgileBundle agiles = new AgileBundle();
				agiles.setAgileList(agileList);
				intentAgile.putExtra("Data", agiles);
			}
			if(enduranceList!=null && enduranceList.size()>0) {
				EnduranceBundle endurances = new EnduranceBundle();
				endurances.setEnduranceList(enduranceList);
				intentEndurance.putExtra("Data", endurances);
			}
			if(flexibilityList!=null && flexibilityList.size()>0) {
				FlexibilityBundle flexibilitys = new FlexibilityBundle();
				flexibilitys.setFlexibilityList(flexibilityList);
				intentFlexibility.putExtra("Data", flexibilitys);
			}
			if(powerList!=null && powerList.size()>0) {
				PowerBundle powers = new PowerBundle();
				powers.setPowerList(powerList);
				intentPower.putExtra("Data", powers);
			}
			if(speedList!=null && speedList.size()>0) {
				SpeedBundle speeds = new SpeedBundle();
				speeds.setSpeedList(speedList);
				intentSpeed.putExtra("Data", speeds);
			}
			
			// 加入tab选项卡里
			tabHost.addTab(tabPower);
			// Tabs are added in a fixed order: Power, Agile, Endurance, Flexibility, Speed. The
			// saved currentTab index relies on this order.
			tabHost.addTab(tabAgile);
			tabHost.addTab(tabEndurance);
			tabHost.addTab(tabFlexibility);
			tabHost.addTab(tabSpeed);
			tabHost.setCurrentTab(currentTab);
		}
	}	
	
	/***********************************************************
	 * Class操作
	 ***********************************************************/
	/**
	 * 异步操作，获取健身指导信息
	 *
	 */
	class GetFitnessInfoAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Passed from BindData so onPostExecute can hand it to CreateTabs and then to
		 * dispatchCreate.
		 */
		private Bundle savedInstanceState;

		public GetFitnessInfoAsyncTask(Bundle savedInstanceState) {
			this.savedInstanceState = savedInstanceState;
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs on a worker thread; the five service calls run in turn and overwrite the list
			// fields that CreateTabs reads.
			agileList = ServiceDAOFactory.getServiceDAO().ListAgile();
			enduranceList = ServiceDAOFactory.getServiceDAO().ListEndurance();
			flexibilityList = ServiceDAOFactory.getServiceDAO().ListFlexibility();
			powerList = ServiceDAOFactory.getServiceDAO().ListPower();
			speedList = ServiceDAOFactory.getServiceDAO().ListSpeed();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the fetch: the tabs are rebuilt first, then the loading
			// indicator started in onPreExecute is stopped.
			CreateTabs(savedInstanceState);
			StopLoading();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			// Starts the loading indicator on the UI thread before doInBackground runs.
			StartLoading();
			super.onPreExecute();
		}
	}

}
