/*
 * Loads five lists of fitness guidance (agile, endurance, flexibility, power and speed) from the
 * service DAO on a background task and shows them as five tabs, each hosting an activity started
 * from an intent. BindData starts a GetFitnessInfoAsyncTask. Its onPreExecute calls StartLoading,
 * doInBackground fills the list fields, and onPostExecute rebuilds the tabs through CreateTabs and
 * then calls StopLoading. The list fields are the state shared between the task and CreateTabs;
 * the refresh icon repeats the same path and keeps the selected tab across the rebuild. onDestroy
 * cancels the pending load and destroys the tab activities.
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
import com.lorberio.szsports.activitys.FitnessInfoAgileActivity;
import com.lorberio.szsports.activitys.FitnessInfoEnduranceActivity;
import com.lorberio.szsports.activitys.FitnessInfoFlexibilityActivity;
import com.lorberio.szsports.activitys.FitnessInfoPowerActivity;
import com.lorberio.szsports.activitys.FitnessInfoSpeedActivity;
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

public class FitnessInfoFragment extends MyAppBaseFragment {
	/**
	 * Set in onCreate to whichever instance of this fragment was created most recently.
	 */
	public static FitnessInfoFragment self = null;

	TabHost tabHost = null;
	ImageView ivMenu = null;
	ImageView ivRefresh = null;

	/**
	 * Written by the task's doInBackground and read by CreateTabs; each stays null until the first
	 * load completes, and a null or empty list leaves its tab's intent without the Data extra.
	 */
	List<Agile> agileList = null ;
	List<Power> powerList = null ;
	List<Endurance> enduranceList = null ;
	List<Flexibility> flexibilityList = null ;
	List<Speed> speedList = null ;
	/**
	 * Holds only the latest load; every BindData call cancels it and replaces it with a new task.
	 */
	GetFitnessInfoAsyncTask getFitnessInfoAsyncTask = null;
	/**
	 * Hosts the tabs' activities; each rebuild destroys the last one before making a new one.
	 */
	LocalActivityManager mLocalActivityManager = null;
	
	/**
	 * Index of the selected tab, read just before the tabs are cleared and applied again after
	 * they are re-added, so a refresh keeps the user on the same tab.
	 */
	int currentTab=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {

		// Inflated without a parent, so the root's layout parameters are not applied; this is why
		// the InflateParams warning is suppressed.
		View returnView = inflater
				.inflate(R.layout.fragment_fitness_info, null);
		tabHost = (TabHost) returnView.findViewById(R.id.tabhost);
		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		ivRefresh = (ImageView) returnView.findViewById(R.id.ivRefresh);

		iMenu.SetMenu(0);

		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});
		
		// Refresh reuses the savedInstanceState captured from this onCreateView call, because the
		// task later hands it to the new LocalActivityManager.
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindData(savedInstanceState);
			}
		});
		// Returning true consumes the long press, so it only shows the hint toast and does not
		// also fire the refresh click.
		ivRefresh.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "更新所有类型的健身指导信息");
				return true;
			}
		});

		// The first load starts as soon as the view exists; the tab host has no tabs until that
		// task's onPostExecute calls CreateTabs.
		BindData(savedInstanceState);
		return returnView;
	}
	@Override
	public void onDestroy() {
		// Only the task still held in the field can be running; BindData cancelled the ones before.
		if(getFitnessInfoAsyncTask!=null)
			getFitnessInfoAsyncTask.cancel(true);
		// Destroys the activities the tab host started, with finishing set to true because the
		// fragment itself is going away.
		if(mLocalActivityManager!=null)
			mLocalActivityManager.dispatchDestroy(true);
		super.onDestroy();
	}
	void BindData(Bundle savedInstanceState){
		// A cancelled AsyncTask does not run onPostExecute, so only the newest task rebuilds the
		// tabs and stops the loading indicator.
		if(getFitnessInfoAsyncTask!=null)
			getFitnessInfoAsyncTask.cancel(true);
		// A new instance is needed each time because an AsyncTask can execute only once; the
		// empty-string argument is ignored by doInBackground.
		getFitnessInfoAsyncTask = new GetFitnessInfoAsyncTask(savedInstanceState);
		getFitnessInfoAsyncTask.execute("");
	}

	/**
	 * Builds one tab indicator with the label and the drawable placed above it; if the layout has
	 * no tvTab, the inflated view is returned bare.
	 */
	View createTabView(String tabName, int drawableID) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.view_tab, null);
		TextView tv = (TextView) view.findViewById(R.id.tvTab);
		if (tv != null) {
			tv.setText(tabName);
			Drawable drawable = this.getResources().getDrawable(drawableID);
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// set to its intrinsic size first.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			tv.setCompoundDrawables(null, drawable, null, null);

		}
		return view;
	}
	@SuppressWarnings("deprecation")
	void CreateTabs(Bundle savedInstanceState) {
		if (tabHost != null) {
			// A new manager is made on every rebuild, after the last one's activities are
			// destroyed; tabHost.setup with it is needed before tabs can host activities from
			// intents.
			if(mLocalActivityManager!=null)
				mLocalActivityManager.dispatchDestroy(true);
			mLocalActivityManager = new LocalActivityManager(
					getActivity(), false);
			mLocalActivityManager.dispatchCreate(savedInstanceState);
			tabHost.setup(mLocalActivityManager);
			// Read before clearAllTabs so the index can be restored at the end: with Endurance
			// (index 2) selected, a refresh re-adds the five tabs and selects index 2 again.
			currentTab = tabHost.getCurrentTab();
			tabHost.clearAllTabs();
			TabHost.TabSpec tabPower = tabHost.newTabSpec("Power");
			tabPower.setIndicator(createTabView("力量",
					R.drawable.selector_fitness_info_tab_power));
			Intent intentPower = new Intent(getActivity(),
					FitnessInfoPowerActivity.class);
			tabPower.setContent(intentPower);

			TabHost.TabSpec tabAgile = tabHost.newTabSpec("Agile");
			tabAgile.setIndicator(createTabView("灵敏",
					R.drawable.selector_fitness_info_tab_agile));
			Intent intentAgile = new Intent(getActivity(),FitnessInfoAgileActivity.class);
			tabAgile.setContent(intentAgile);

			TabHost.TabSpec tabEndurance = tabHost.newTabSpec("Endurance");
			tabEndurance.setIndicator(createTabView("耐力",
					R.drawable.selector_fitness_info_tab_endurance));
			Intent intentEndurance = new Intent(getActivity(),FitnessInfoEnduranceActivity.class);
			tabEndurance.setContent(intentEndurance);

			TabHost.TabSpec tabFlexibility = tabHost.newTabSpec("Flexibility");
			tabFlexibility.setIndicator(createTabView("柔韧",
					R.drawable.selector_fitness_info_tab_flexibility));
			Intent intentFlexibility = new Intent(getActivity(),FitnessInfoFlexibilityActivity.class);
			tabFlexibility.setContent(intentFlexibility);

			TabHost.TabSpec tabSpeed = tabHost.newTabSpec("Speed");
			tabSpeed.setIndicator(createTabView("速度",
					R.drawable.selector_fitness_info_tab_speed));
			Intent intentSpeed = new Intent(getActivity(),FitnessInfoSpeedActivity.class);
			tabSpeed.setContent(intentSpeed);
			// Each intent gets the Data extra only when its list is non-null and non-empty;
			// otherwise that tab's activity starts with no extra.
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
			
			// The tabs are added in a fixed order (Power, Agile, Endurance, Flexibility, Speed),
			// which sets the indexes that currentTab refers to.
			tabHost.addTab(tabPower);
			tabHost.addTab(tabAgile);
			tabHost.addTab(tabEndurance);
			tabHost.addTab(tabFlexibility);
			tabHost.addTab(tabSpeed);
			tabHost.setCurrentTab(currentTab);
		}
	}

	/**
	 * Keeps the savedInstanceState given to BindData so onPostExecute can pass it to CreateTabs;
	 * its String result is always null and unused.
	 */
	class GetFitnessInfoAsyncTask extends AsyncTask<String, Integer, String> {
		private Bundle savedInstanceState;

		public GetFitnessInfoAsyncTask(Bundle savedInstanceState) {
			this.savedInstanceState = savedInstanceState;
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the UI thread; the five service calls run one after another, and their
			// results replace the fragment's list fields.
			agileList = ServiceDAOFactory.getServiceDAO().ListAgile();
			enduranceList = ServiceDAOFactory.getServiceDAO().ListEndurance();
			flexibilityList = ServiceDAOFactory.getServiceDAO().ListFlexibility();
			powerList = ServiceDAOFactory.getServiceDAO().ListPower();
			speedList = ServiceDAOFactory.getServiceDAO().ListSpeed();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread: the tabs are rebuilt from the lists just fetched, and only
			// then is the loading indicator stopped.
			CreateTabs(savedInstanceState);
			StopLoading();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			// Starts the loading indicator on the UI thread before the fetch begins; StopLoading
			// in onPostExecute is its counterpart.
			StartLoading();
			super.onPreExecute();
		}
	}

}
