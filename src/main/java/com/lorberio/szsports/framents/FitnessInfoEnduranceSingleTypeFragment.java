/*
 * Lists the endurance fitness entries of one category, taken from the EnduranceBundle passed in
 * the fragment arguments under "EnduranceBundle". The list supports pull-down refresh only, and a
 * refresh asks the host activity to reload through IDataOperation.RefreshData. Choosing a row
 * starts FitnessInfoEnduranceDetailsActivity with the chosen Endurance as the "Data" extra. The
 * public static self field points to the newest instance, so outside code can reach its lvList.
 */
package com.lorberio.szsports.framents;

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
import com.lorberio.szsports.activitys.FitnessInfoEnduranceDetailsActivity;
import com.lorberio.szsports.adapters.FitnessInfoEnduranceAdapter;
import com.lorberio.szsports.datas.EnduranceBundle;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.jsonEntitys.Endurance;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.Date;
import java.util.List;

/**
 * 耐力类健身信息单一分类Fragment
 */
public class FitnessInfoEnduranceSingleTypeFragment extends Fragment {

	/**
	 * Each onCreate replaces this with the new instance, so older instances are no longer
	 * reachable through it.
	 */
	public static FitnessInfoEnduranceSingleTypeFragment self = null;

	IDataOperation iData = null;

	public XListView lvList = null;
	TextView tvEmptyView = null;

	EnduranceBundle data = null;

	@Override
	public void onAttach(Activity activity) {
		// Casting here requires the host activity to implement IDataOperation; otherwise attaching
		// fails with ClassCastException.
		iData = (IDataOperation) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;

		// getArguments must not be null here. Without an "EnduranceBundle" entry data stays null,
		// and BindData attaches no adapter.
		data = getArguments().getSerializable("EnduranceBundle") != null ? (EnduranceBundle) getArguments().getSerializable("EnduranceBundle") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_fitness_info_endurance_single_type, null);

		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);

		lvList = (XListView) returnView.findViewById(R.id.lvList);
		// Paging is turned off, so onLoadMore below is never needed and stays empty.
		lvList.setPullLoadEnable(false);
		lvList.setPullRefreshEnable(true);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Endurance endurance = (Endurance) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), FitnessInfoEnduranceDetailsActivity.class);
				intent.putExtra("Data", endurance);
				startActivity(intent);
				// Called right after startActivity so the slide animation applies to the
				// transition just started.
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		lvList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				iData.RefreshData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		BindData();
		// The refresh label starts at the view's creation time, formatted as year-month-day
		// hour:minute.
		lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));

		return returnView;
	}

	void BindData() {
		if (data != null) {
			List<Endurance> enduranceList = data.getEnduranceList();
			lvList.setAdapter(new FitnessInfoEnduranceAdapter(getActivity(), enduranceList));
		}
		// Set even when an adapter exists, so the text appears automatically whenever the
		// endurance list holds no items.
		lvList.setEmptyView(tvEmptyView);
	}
}
