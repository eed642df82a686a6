/*
 * Shows a paged list of news items in an XListView with pull-to-refresh and pull-to-load-more.
 * onCreateView starts GetWebInfosAsyncTaskFirstTime for page 1, and if that returns nothing it
 * falls back to BindData(true, true), which shows progress. Later loads go through BindData, whose
 * GetWebInfosAsyncTask either replaces the list on refresh or appends a page. It then advances
 * pageIndex and lets ChangeListViewFootViewStatus turn load-more off once the list reaches the
 * total reported by the first item. All tasks share webInfoList, adapter and pageIndex, and
 * onDestroy cancels both tasks.
 */
package com.lorberio.szsports.framents;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.WebInfoDetailsByPagerActivity;
import com.lorberio.szsports.activitys.WebInfosNoCategoryByPagerActivity;
import com.lorberio.szsports.adapters.WebInfosAdapter;
import com.lorberio.szsports.datas.WebInfoBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.Date;
import java.util.List;

public class WebInfosNoCategoryFragment extends MyAppBaseFragment {
	/**
	 * Every loaded item across pages, in load order; the item and pager activities receive this
	 * whole list.
	 */
	List<WebInfo> webInfoList = null;
	XListView lvList = null;
	TextView tvEmptyView = null;
	ImageView ivShowByPager = null;
	ImageView ivMenu = null;
	ImageView ivRefresh = null;

	GetWebInfosAsyncTask getWebInfosAsyncTask = null;
	GetWebInfosAsyncTaskFirstTime getWebInfosAsyncTaskFirstTime = null;
	WebInfosAdapter adapter = null;
	/**
	 * Page numbers start at 1; pageIndex names the next page to fetch and goes back to this value
	 * on every refresh.
	 */
	int defaultPageIndex = 1;
	int pageIndex = defaultPageIndex;
	int pageSize = 10;
	/**
	 * Total item count as reported by the service on the first list item; set in
	 * ChangeListViewFootViewStatus.
	 */
	int total = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(
				R.layout.fragment_web_infos_no_category, null);
		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList);
		lvList.setPullLoadEnable(true);
		lvList.setPullRefreshEnable(true);
		ivShowByPager = (ImageView) returnView
				.findViewById(R.id.ivShowByPager);
		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		ivRefresh = (ImageView) returnView.findViewById(R.id.ivRefresh);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						WebInfoDetailsByPagerActivity.class);
				WebInfoBundle bundle = new WebInfoBundle();
				bundle.setInfoType("");
				bundle.setWebInfoList(webInfoList);
				intent.putExtra("WebInfoBundle", bundle);
				// The row id is sent as the selected index into the full list carried by
				// WebInfoBundle.
				intent.putExtra("SelectedItem", (int) id);
				startActivity(intent);
				getActivity().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		ivShowByPager.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(),
						"\u5927\u56fe\u5f62\u5f0f\u5c55\u73b0\u65b0\u95fb");
				return true;
			}
		});

		ivShowByPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens only when something has loaded; otherwise a toast is shown instead.
				if (webInfoList != null && webInfoList.size() > 0) {
					WebInfoBundle bundle = new WebInfoBundle();
					bundle.setInfoType("");
					bundle.setWebInfoList(webInfoList);
					Intent intent = new Intent(getActivity(),
							WebInfosNoCategoryByPagerActivity.class);
					intent.putExtra("WebInfoBundle", bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
				else{
					MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "\u65e0\u65b0\u95fb\u4fe1\u606f\uff0c\u65e0\u6cd5\u5c55\u793a");
				}
			}
		});

		ivRefresh.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(),
						"\u5237\u65b0\u65b0\u95fb");
				return true;
			}
		});

		ivRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset before BindData so the task fetches page 1 and replaces the list instead
				// of appending.
				pageIndex = defaultPageIndex;
				BindData(true, true);
			}
		});

		lvList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = defaultPageIndex;
				// Pull-to-refresh already shows the list's own header, so the progress overlay is
				// not shown.
				BindData(false, true);
			}

			@Override
			public void onLoadMore() {
				// pageIndex is left as it is, since it already points past the last page loaded,
				// and the result is appended.
				BindData(false, false);
			}
		});

		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});
		// A view made again for the same fragment starts over from page 1.
		pageIndex = defaultPageIndex;
		getWebInfosAsyncTaskFirstTime = new GetWebInfosAsyncTaskFirstTime();
		getWebInfosAsyncTaskFirstTime.execute("");
		iMenu.SetMenu(0);
		return returnView;
	}
	
	@Override
	public void onDestroy() {
		// Both tasks are cancelled so neither onPostExecute runs against this fragment's views
		// after it is destroyed.
		if(getWebInfosAsyncTaskFirstTime!= null){
			getWebInfosAsyncTaskFirstTime.cancel(true);
		}
		if(getWebInfosAsyncTask!= null){
			getWebInfosAsyncTask.cancel(true);
		}
		super.onDestroy();
	}

	void BindData(boolean isNeedShowProgress, boolean isRefresh) {
		// An earlier load still running is cancelled; the new one closes both list indicators.
		if (getWebInfosAsyncTask != null) {
			getWebInfosAsyncTask.cancel(true);
		}
		getWebInfosAsyncTask = new GetWebInfosAsyncTask(isNeedShowProgress,
				isRefresh);
		getWebInfosAsyncTask.execute("");
	}
	
	
	void ChangeListViewFootViewStatus(){
		// For example, with a total of 25 and 20 items loaded, load-more stays on; once 25 or more
		// are loaded it is switched off. An empty list also switches it off.
		if (webInfoList != null && webInfoList.size() > 0) {
			total = webInfoList.get(0).getTotal();
			int currentTotal = webInfoList.size();
			if (currentTotal >= total) {
				lvList.setPullLoadEnable(false);
			} else {
				lvList.setPullLoadEnable(true);
			}
		} else
			lvList.setPullLoadEnable(false);
	}

	class GetWebInfosAsyncTask extends
			AsyncTask<String, Integer, List<WebInfo>> {
		boolean isNeedShowProgress = true;
		boolean isRefresh = true;

		public GetWebInfosAsyncTask(boolean isNeedShowProgress,
				boolean isRefresh) {
			this.isNeedShowProgress = isNeedShowProgress;
			this.isRefresh = isRefresh;
		}

		@Override
		protected void onPreExecute() {
			if (isNeedShowProgress) {
				StartLoading();
			}
			super.onPreExecute();
		}

		@Override
		protected List<WebInfo> doInBackground(String... params) {
			// pageIndex is read on the worker thread when the task runs, so a reset made before
			// execute selects page 1.
			return ServiceDAOFactory.getServiceDAO()
					.ListWebInfo(String.valueOf(pageIndex));
		}

		@Override
		protected void onPostExecute(List<WebInfo> result) {
			if (result != null && result.size() > 0) {
				// A refresh replaces both the list and the adapter rather than adding to them.
				if (isRefresh) {
					webInfoList = result;
					adapter = new WebInfosAdapter(getActivity(), webInfoList);
					lvList.setAdapter(adapter);
				} else if (webInfoList != null) {
					// Appending changes webInfoList in place and then tells the adapter to redraw.
					webInfoList.addAll(result);
					adapter.notifyDataSetChanged();
				} else {
					// If no list exists yet, for example when load-more fires before any page has
					// arrived, the result is handled like a refresh.
					webInfoList = result;
					adapter = new WebInfosAdapter(getActivity(), webInfoList);
					lvList.setAdapter(adapter);
				}
				// Advanced only when a page arrives, so an empty or failed fetch retries the same
				// page next time; after pages 1 and 2 have loaded it is 3.
				pageIndex++;
				lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",
						new Date()));
			}
			// Both indicators are stopped whatever the result, so a failed fetch does not leave
			// the header or footer spinning.
			lvList.setEmptyView(tvEmptyView);
			lvList.stopRefresh();
			lvList.stopLoadMore();
			if (isNeedShowProgress) {
				StopLoading();
			}
			ChangeListViewFootViewStatus();
			super.onPostExecute(result);
		}
	}

	class GetWebInfosAsyncTaskFirstTime extends
			AsyncTask<String, Integer, List<WebInfo>> {

		@Override
		protected void onPreExecute() {
			// Progress is shown only when the sliding menu exists and is closed; a null or open
			// menu skips it.
			if (iMenu.GetSlidingMenu()!= null && !iMenu.GetSlidingMenu().isMenuShowing())
				StartLoading();
			super.onPreExecute();
		}

		@Override
		protected List<WebInfo> doInBackground(String... params) {
			return ServiceDAOFactory.getServiceDAO()
					.ListWebInfo(String.valueOf(pageIndex));
		}

		@Override
		protected void onPostExecute(List<WebInfo> result) {
			if (result != null && result.size() > 0) {
				webInfoList = result;
				adapter = new WebInfosAdapter(getActivity(), webInfoList);
				lvList.setAdapter(adapter);
				pageIndex++;
				lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",
						new Date()));
				// Called even when onPreExecute skipped StartLoading.
				StopLoading();
				ChangeListViewFootViewStatus();
			}
			else
			{
				// An empty first result is tried once more through BindData with progress shown,
				// and that path also sets the empty view and the footer; pageIndex is still 1
				// here.
				BindData(true,true);
			}
			super.onPostExecute(result);
		}
	}
}
