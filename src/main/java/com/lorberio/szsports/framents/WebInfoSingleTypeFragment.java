/*
 * Shows the items of one information category, taken from the "WebInfoCategory" argument, in an
 * XListView with pull-to-refresh and load-more. Each load runs a GetWebInfosAsyncTask. Its
 * onPostExecute either replaces webInfoList and the adapter (refresh) or appends to the list (load
 * more), and pageIndex counts the pages that returned items. Tapping a row hands the whole list,
 * the category name and the row id to WebInfoDetailsByPagerActivity.
 */
package com.lorberio.szsports.framents;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.WebInfoDetailsByPagerActivity;
import com.lorberio.szsports.adapters.WebInfosAdapter;
import com.lorberio.szsports.datas.WebInfoBundle;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
import com.lorberio.szsports.model.jsonEntitys.WebInfoCategory;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.Date;
import java.util.List;

/**
 * 单一分类的体育资讯列表
 */
public class WebInfoSingleTypeFragment extends MyAppBaseFragment {

	WebInfoCategory webInfoCategory = null;
	List<WebInfo> webInfoList = null;
	XListView lvList = null;
	TextView tvEmptyView = null;

	GetWebInfosAsyncTask getWebInfosAsyncTask = null;
	WebInfosAdapter adapter = null;

	/**
	 * Reset to 0 by pull-to-refresh and raised only after a load that returned at least one item.
	 */
	int pageIndex = 0;
	int pageSize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment must be created with an arguments Bundle, or getArguments() is null here; a
		// missing category leaves webInfoCategory null, which the row click reads.
		webInfoCategory = (getArguments().getSerializable("WebInfoCategory") != null ? (WebInfoCategory) getArguments()
				.getSerializable("WebInfoCategory") : null);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(
				R.layout.fragment_web_info_single_type, null);
		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList);
		lvList.setPullLoadEnable(true);
		lvList.setPullRefreshEnable(true);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 进行页面跳转
				Intent intent = new Intent(getActivity(),
						WebInfoDetailsByPagerActivity.class);
				WebInfoBundle bundle = new WebInfoBundle();
				bundle.setInfoType(webInfoCategory.getInfoCategoryName());
				bundle.setWebInfoList(webInfoList);
				intent.putExtra("WebInfoBundle", bundle);
				intent.putExtra("SelectedItem", (int) id);
				WebInfoSingleTypeFragment.this.startActivity(intent);
				getActivity().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		lvList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting pageIndex before the refresh task makes the next count start again
				// from the first page.
				pageIndex = 0;
				BindData(false, true);
			}

			@Override
			public void onLoadMore() {
				BindData(false, false);
			}
		});
		// webInfoList outlives the view, so a recreated view rebinds the loaded items instead of
		// fetching them again.
		if (webInfoList == null) {
			BindData(true, true);
		} else {
			adapter = new WebInfosAdapter(getActivity(), webInfoList);
			lvList.setAdapter(adapter);
			lvList.setEmptyView(tvEmptyView);
		}
		return returnView;
	}

	@Override
	public void onDestroy() {
		if (getWebInfosAsyncTask != null) {
			getWebInfosAsyncTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * 绑定资讯项
	 */
	void BindData(boolean isNeedShowProgress, boolean isRefresh) {
		// Each call needs a new task, since an AsyncTask runs only once; the field keeps only the
		// newest, which is the one onDestroy cancels.
		getWebInfosAsyncTask = new GetWebInfosAsyncTask(isNeedShowProgress,
				isRefresh);
		getWebInfosAsyncTask.execute("");
	}

	/**
	 * 后台获取资讯数据
	 */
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
			return null;
		}

		@Override
		protected void onPostExecute(List<WebInfo> result) {
			// A null or empty result leaves the list and pageIndex unchanged. For example, a
			// load-more returning 10 items after 20 grows the list to 30 and pageIndex from 2 to
			// 3.
			if (result != null && result.size() > 0) {
				if (isRefresh) {
					webInfoList = result;
					adapter = new WebInfosAdapter(getActivity(),
							webInfoList);
					lvList.setAdapter(adapter);
					lvList.setEmptyView(tvEmptyView);
				} else {
					// Appending needs a list from an earlier refresh; if there is none, the items
					// are dropped.
					if (webInfoList != null) {
						webInfoList.addAll(result);
						adapter.notifyDataSetChanged();
					}
				}
				pageIndex++;
				lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",
						new Date()));
			}
			// Both header and footer indicators are closed whichever gesture started the task, so
			// neither stays spinning after an empty result.
			lvList.stopRefresh();
			lvList.stopLoadMore();
			if (isNeedShowProgress) {
				StopLoading();
			}
			super.onPostExecute(result);
		}

	}

}
