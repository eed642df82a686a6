/*
 * Shows the infos of a single type. They come first from the InfoBundle argument, which holds a
 * type name and its list. BindData builds an adapter from the current bundle. A pull refresh
 * fetches every info through ListInfo in the background, GetInfoListByType keeps only those whose
 * type name matches the bundle's and replaces the bundle, and BindData then rebinds the list.
 * Tapping a row opens PublicInfoDetailsActivity with the Info extra, and an OK result for that
 * request code makes the adapter redraw.
 */
package com.lorberio.szsports.framents;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.PublicInfoDetailsActivity;
import com.lorberio.szsports.adapters.InfosAdapter;
import com.lorberio.szsports.datas.InfoBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Info;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublicInfoSingleTypeFragment extends Fragment {

	/**
	 * This request code is matched in onActivityResult so that only results from the details
	 * screen trigger a redraw.
	 */
	int request_code_info_details = 1;

	InfoBundle data = null;
	XListView lvList = null;
	TextView tvEmptyView = null;
	GetInfosAsyncTask getInfosAsyncTask = null;
	InfosAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A missing "InfoBundle" leaves data null, and BindData then binds a null list.
		// getArguments() itself must be non-null here.
		data = getArguments().getSerializable("InfoBundle") != null ? (InfoBundle) getArguments().getSerializable("InfoBundle") : null;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_public_info_single_type, null);

		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList);

		lvList.setPullLoadEnable(false);
		lvList.setPullRefreshEnable(true);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Info info = (Info) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), PublicInfoDetailsActivity.class);
				intent.putExtra("Info", info);
				startActivityForResult(intent, request_code_info_details);
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		lvList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				RefreshData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		BindData();

		// Sets a refresh time in the header before any pull has happened.
		lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));
		return returnView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == request_code_info_details) {
				// The adapter is not null at this point because BindData has already run in
				// onCreateView.
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		if (getInfosAsyncTask != null) {
			getInfosAsyncTask.cancel(true);
		}
		super.onDestroy();
	}

	void RefreshData() {
		getInfosAsyncTask = new GetInfosAsyncTask();
		getInfosAsyncTask.execute("");

	}

	void BindData() {
		List<Info> infoList = null;
		if (data != null) {
			infoList = data.getInfoList();
		}

		adapter = new InfosAdapter(getActivity(), infoList);
		lvList.setAdapter(adapter);
		lvList.setEmptyView(tvEmptyView);
	}

	/**
	 * Filters by exact, case-sensitive type name. For example, with the current type "A" and a
	 * fetched list typed A, B, A, the new bundle holds the two A items. A null or empty fetch
	 * gives an empty list, so the empty view shows. If data is null, nothing changes.
	 */
	void GetInfoListByType(List<Info> infoList) {
		if (data != null) {
			String currentType = data.getInfoType();
			List<Info> newInfoList = new ArrayList<Info>();

			if (infoList != null && infoList.size() > 0) {
				for (Info info : infoList) {
					if (info.getInfoTypeName().equals(currentType)) {
						newInfoList.add(info);
					}
				}
			}

			// A new bundle replaces the old one rather than changing the list that came in through
			// the arguments.
			data = new InfoBundle();
			data.setInfoType(currentType);
			data.setInfoList(newInfoList);
		}
	}

	class GetInfosAsyncTask extends AsyncTask<String, Integer, List<Info>> {
		@Override
		protected List<Info> doInBackground(String... params) {
			return ServiceDAOFactory.getServiceDAO().ListInfo();
		}

		@Override
		protected void onPostExecute(List<Info> result) {
			GetInfoListByType(result);
			BindData();
			
			lvList.stopRefresh();
			lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));
			
			super.onPostExecute(result);
		}
	}
}
