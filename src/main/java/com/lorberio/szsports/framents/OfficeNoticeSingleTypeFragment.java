/*
 * Shows one kind of office notice in a pull-to-refresh list: the "Type" argument picks
 * ListSendPaper for type 1 and ListGetPaper for any other value. RefreshData starts a
 * GetOfficeNoticesAsyncTask that fetches on a background thread, then builds a fresh adapter on
 * the UI thread and stamps the refresh time. The isNeedShowProgress flag is shared between the
 * pull listener and the task, so a pull refresh skips StartLoading/StopLoading while other
 * refreshes use them. onDestroy cancels the most recently started task.
 */
package com.lorberio.szsports.framents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.OfficeNoticeAdapter;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Pager;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.Date;
import java.util.List;

public class OfficeNoticeSingleTypeFragment extends MyAppBaseFragment {

	boolean isNeedShowProgress = true;
	int officeNoticeType = 1;
	public OfficeNoticeAdapter adapter = null;
	/**
	 * Only the latest task is kept here, so onDestroy can cancel just that one.
	 */
	public GetOfficeNoticesAsyncTask getOfficeNoticesAsyncTask = null;
	XListView lvList = null;
	TextView tvEmptyView = null;

	List<Pager> pagerList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_office_notice_single_type, null);
		// getInt returns 0 when the key is missing, so a missing or zero "Type" falls back to 1;
		// for example, Type 2 stays 2. Arguments must have been set before the view is created.
		officeNoticeType = getArguments().getInt("Type") != 0 ? getArguments().getInt("Type") : 1;
		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList);
		lvList.setPullLoadEnable(false);
		lvList.setPullRefreshEnable(true);
		lvList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull already shows the list's own refresh header, so the loading overlay is
				// turned off for this one run.
				isNeedShowProgress = false;
				RefreshData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		RefreshData();
		return returnView;
	}

	@Override
	public void onDestroy() {
		if (getOfficeNoticesAsyncTask != null) {
			getOfficeNoticesAsyncTask.cancel(true);
		}

		super.onDestroy();
	}

	public void RefreshData() {
		getOfficeNoticesAsyncTask = new GetOfficeNoticesAsyncTask();
		getOfficeNoticesAsyncTask.execute("");
	}

	class GetOfficeNoticesAsyncTask extends AsyncTask<String, Integer, List<Pager>> {
		@Override
		protected void onPreExecute() {
			if (isNeedShowProgress) {
				StartLoading();
			}
			super.onPreExecute();
		}

		@Override
		protected List<Pager> doInBackground(String... params) {
			return officeNoticeType == 1 ? ServiceDAOFactory.getServiceDAO().ListSendPaper() : ServiceDAOFactory.getServiceDAO().ListGetPaper();
		}

		@Override
		protected void onPostExecute(List<Pager> result) {
			// getActivity() is null once the fragment is detached, and then binding is skipped
			// because no adapter can be built without a context.
			if (getActivity() != null) {
				pagerList = result;

				adapter = new OfficeNoticeAdapter(getActivity(), pagerList);
				lvList.setAdapter(adapter);
				lvList.setEmptyView(tvEmptyView);
			}

			lvList.stopRefresh();
			lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));

			if (isNeedShowProgress) {
				StopLoading();
			}
			// The flag is reset after every run so that the next refresh not started by a pull,
			// such as the header refresh button, shows the loading overlay again.
			isNeedShowProgress = true;
			super.onPostExecute(result);
		}
	}

}
