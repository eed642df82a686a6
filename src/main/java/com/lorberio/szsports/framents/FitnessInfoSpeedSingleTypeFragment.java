/*
 * Shows a list of speed records passed in through the fragment arguments under the key
 * "SpeedBundle". Pull-to-refresh is handed to the host activity through IDataOperation. onAttach
 * keeps the activity as that interface and onCreate reads the bundle. onCreateView then builds the
 * XListView, makes a tap open FitnessInfoSpeedDetailsActivity with the tapped Speed, and binds the
 * adapter. The static self holds the most recently created instance.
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
import com.lorberio.szsports.activitys.FitnessInfoSpeedDetailsActivity;
import com.lorberio.szsports.adapters.FitnessInfoSpeedAdapter;
import com.lorberio.szsports.datas.SpeedBundle;
import com.lorberio.szsports.interfaces.IDataOperation;
import com.lorberio.szsports.model.jsonEntitys.Speed;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. 以列表形式显示速度数据的 Fragment
 */
public class FitnessInfoSpeedSingleTypeFragment extends Fragment {

	// //////////////////////////////属性定义或取值//////////////////////////////////////////////

	IDataOperation iData = null; // 宿主 Activity 的数据操作接口，用于回调方法

	public XListView lvList = null; // 数据列表

	TextView tvEmptyView = null; // 列表为空时显示的视图

	SpeedBundle data = null; // 通过参数带过来的数据

	/**
	 * Each onCreate overwrites this, so it points at the last created instance, not necessarily
	 * the one on screen.
	 */
	public static FitnessInfoSpeedSingleTypeFragment self; // 当前实例

	// //////////////////////////////系统接口//////////////////////////////////////////////

	@Override
	public void onAttach(Activity activity) {

		// The cast throws ClassCastException if the host activity does not implement
		// IDataOperation; onRefresh later calls through this reference.
		iData = (IDataOperation) activity;
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the "SpeedBundle" argument is absent, data stays null, and BindData then sets no
		// adapter and leaves only the empty view.
		self = this;

		/**
		 * 取得参数中带过来的数据
		 */
		data = getArguments().getSerializable("SpeedBundle") != null ? (SpeedBundle) getArguments()
				.getSerializable("SpeedBundle")
				: null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View returnView = inflater.inflate(
				R.layout.fragment_fitness_info_speed_single_type, null);



		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList);
		lvList.setPullLoadEnable(false);  //关闭 load more 功能
		lvList.setPullRefreshEnable(true); //开启下拉刷新功能

		// /////////////////////////////列表单击监听////////////////////////////////////////////

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Speed speed = (Speed) parent.getItemAtPosition(position);

				Intent intent = new Intent(getActivity(),FitnessInfoSpeedDetailsActivity.class);
				// putExtra only accepts Speed because it is Serializable or Parcelable; the
				// details activity reads it back under the key "Data".
				intent.putExtra("Data", speed);
				startActivity(intent);
				// Called right after startActivity so the slide animation applies to this
				// transition.
				getActivity().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
		});

		// /////////////////////////////////刷新与加载更多的监听////////////////////////////////////////////////
		lvList.setXListViewListener(new XListView.IXListViewListener() {

			// Refresh work is handed to the host activity; nothing in this fragment rebinds the
			// list afterwards.
			@Override
			public void onRefresh() {

				// 调用主活动的刷新方法
				iData.RefreshData();


			}

			// Left empty because load-more is switched off with setPullLoadEnable(false).
			@Override
			public void onLoadMore() {

			}
		});

		// BindData must run after lvList and tvEmptyView are looked up, since it uses both.
		BindData(); //绑定数据



		// The refresh label shows when this view was created, as year-month-day hour:minute.
		lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));

		return returnView;
	}

	// ////////////////////////自定义方法////////////////////////////////////////////////////////

	/**
	 * 绑定列表
	 */
	void BindData() {

		if (data != null) {

			List<Speed> speedList = data.getSpeedList();

			// The adapter is built directly on the bundle's list.
			lvList.setAdapter(new FitnessInfoSpeedAdapter(getActivity(), speedList));
		}

		// This is set even when data is null; with no adapter or an empty one, the list shows
		// tvEmptyView instead of a blank area.
		lvList.setEmptyView(tvEmptyView);

	}

}
