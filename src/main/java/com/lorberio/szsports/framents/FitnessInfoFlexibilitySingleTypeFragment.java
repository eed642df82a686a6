/*
 * Shows the flexibility movements of one category in an XListView with pull-to-refresh, reading
 * them from a FlexibilityBundle argument. Unlike the equipment page, a refresh goes to the host
 * activity, which onAttach casts to IDataOperation, rather than to a static parent reference.
 * Tapping an item opens the flexibility details activity with that item as the "Data" extra. The
 * static self records the most recently created instance.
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
import com.lorberio.szsports.activitys.FitnessInfoFlexibilityDetailsActivity;
import com.lorberio.szsports.adapters.FitnessInfoFlexibilityAdapter;
import com.lorberio.szsports.datas.FlexibilityBundle;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.jsonEntitys.Flexibility;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.Date;
import java.util.List;

/**
 * 柔韧动作--单个具体的Fragment
 */
public class FitnessInfoFlexibilitySingleTypeFragment extends Fragment {

	/**
	 * Set in each onCreate and never cleared here, so it refers to the most recently created page.
	 */
	public static FitnessInfoFlexibilitySingleTypeFragment self;

	/**
	 * The host activity, used only to start a refresh.
	 */
	IDataOperation iData = null;

	public XListView lvList = null;
	TextView tvEmptyView = null;

	FlexibilityBundle data = null;

	@Override
	public void onAttach(Activity activity) {

		// The host activity must implement IDataOperation; otherwise this cast throws
		// ClassCastException when the fragment is attached.
		iData = (IDataOperation) activity;

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		self = this;

		// Arguments must be present; a missing "FlexibilityBundle" entry leaves data null and only
		// the empty view shows.
		data = getArguments().getSerializable("FlexibilityBundle") != null ? (FlexibilityBundle) getArguments()
				.getSerializable("FlexibilityBundle") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(
				R.layout.fragment_fitness_info_flexibility_single_type, null);

		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList);

		// Only pull-to-refresh is enabled, so onLoadMore is never needed.
		lvList.setPullLoadEnable(false);
		lvList.setPullRefreshEnable(true);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Flexibility e = (Flexibility) parent
						.getItemAtPosition(position);

				Intent it = new Intent(getActivity(),
						FitnessInfoFlexibilityDetailsActivity.class);
				it.putExtra("Data", e);
				startActivity(it);
				getActivity().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
		});

		lvList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The refetch and the stopping of this list's header are left to the activity.
				iData.RefreshData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		// The header gets the current time after binding, as in the equipment page.
		BindData();

		lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",
				new Date()));

		return returnView;
	}

	void BindData() {

		if (data != null) {
			List<Flexibility> flexibilityList = data.getFlexibilityList();
			lvList.setAdapter(new FitnessInfoFlexibilityAdapter(getActivity(),
					flexibilityList));
		}

		// Set whether or not an adapter was attached, so no data or an empty list shows
		// tvEmptyView.
		lvList.setEmptyView(tvEmptyView);
	}
}
