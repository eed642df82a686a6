/*
 * Shows the equipment of one category in an XListView with pull-to-refresh, taking its items from
 * an EquipmentBundle argument that the parent pager fragment sets. Pulling calls RefreshData on
 * the parent through its static self, and the parent then refetches and rebuilds every page.
 * Tapping an item opens a details activity with that item as an extra. The static self records the
 * most recently created instance so the parent can stop its refresh header when the fetch ends.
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
import com.lorberio.szsports.activitys.FitnessInfoEquipmentDetailsActivity;
import com.lorberio.szsports.adapters.FitnessInfoEquipmentAdapter;
import com.lorberio.szsports.datas.EquipmentBundle;
import com.lorberio.szsports.model.jsonEntitys.Equipment;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.Date;
import java.util.List;

/**
 * 器材简介--单个具体的Fragment
 */
public class FitnessInfoEquipmentSingleTypeFragment extends Fragment {

	/**
	 * Set in each onCreate and never cleared here; the parent uses it to stop the header after a
	 * pull refresh.
	 */
	public static FitnessInfoEquipmentSingleTypeFragment self;

	public XListView lvList = null;
	TextView tvEmptyView = null;

	EquipmentBundle data = null;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		self = this;

		// getArguments() must be set before creation, as the parent's BindFragment does; without
		// the bundle entry, data stays null and only the empty view shows.
		data = getArguments().getSerializable("EquipmentBundle") != null ? (EquipmentBundle) getArguments()
				.getSerializable("EquipmentBundle") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(
				R.layout.fragment_fitness_info_endurance_single_type, null);

		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList);

		// Load-more is off, so onLoadMore below stays empty and only pull-to-refresh triggers a
		// fetch.
		lvList.setPullLoadEnable(false);
		lvList.setPullRefreshEnable(true);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Equipment e = (Equipment) parent.getItemAtPosition(position);

				Intent it = new Intent(getActivity(),
						FitnessInfoEquipmentDetailsActivity.class);
				it.putExtra("Data", e);
				startActivity(it);
				// Slide animations for the switch to the details screen.
				getActivity().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		lvList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Relies on the parent's self, which the parent clears in its onDestroy.
				FitnessInfoEquipmentFragment.self.RefreshData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		// Binds after the listeners are set, then stamps the header with the current time.
		BindData();

		lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",
				new Date()));

		return returnView;
	}

	void BindData() {

		if (data != null) {
			List<Equipment> equipmentList = data.getEquipmentList();
			lvList.setAdapter(new FitnessInfoEquipmentAdapter(getActivity(),
					equipmentList));
		}

		// Set even when data is null, so a list with no adapter or no items shows tvEmptyView.
		lvList.setEmptyView(tvEmptyView);
	}
}
