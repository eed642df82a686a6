/*
 * Lists power training entries passed in as a PowerBundle argument and opens a details screen for
 * the tapped entry. The host activity is used as an IDataOperation: pulling to refresh calls its
 * RefreshData, and loading more is disabled.
 */
package com.lorberio.szsports.framents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.FitnessInfoPowerDetailsActivity;
import com.lorberio.szsports.adapters.FitnessInfoPowerAdapter;
import com.lorberio.szsports.datas.PowerBundle;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.jsonEntitys.Power;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.Date;
import java.util.List;

public class FitnessInfoPowerSingleTypeFragment extends Fragment{
	public static FitnessInfoPowerSingleTypeFragment self = null ;
	IDataOperation iData = null;
	
	public XListView lvList = null ;
	TextView tvEmptyView = null ;
	PowerBundle data = null ;
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement IDataOperation, or this cast throws ClassCastException.
		iData = (IDataOperation) activity ;
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this ;
		// Needs arguments to be set; without a PowerBundle entry, data stays null and the list
		// shows only the empty view.
		data = (getArguments().getSerializable("PowerBundle")!=null?(PowerBundle)getArguments().getSerializable("PowerBundle"):null) ;
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_fitness_info_power_single_type, null);
		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList) ;
		
		lvList.setPullLoadEnable(false) ;
		lvList.setPullRefreshEnable(true) ;
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Power power = (Power)parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),FitnessInfoPowerDetailsActivity.class);
				// The tapped Power is passed to the details activity under the key Data, followed
				// by a slide transition.
				intent.putExtra("Data", power);
				startActivity(intent);
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		lvList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Reloading is left to the host activity, which is expected to supply new data.
				iData.RefreshData();
			}
			@Override
			public void onLoadMore() {
			}
		});
		BindData() ;
		
		// Stamps the pull header with the current time, formatted as year-month-day hour:minute.
		lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));
		return returnView;
	}
	void BindData(){
		if (data != null) {
			List<Power> powerList = data.getPowerList() ;
			lvList.setAdapter(new FitnessInfoPowerAdapter(getActivity(), powerList));
		}
		// Set even when no adapter is attached, because the list shows tvEmptyView when its
		// adapter is null or empty.
		lvList.setEmptyView(tvEmptyView);
	}
}
