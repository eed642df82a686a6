/*
 * Shows the current user's scheduled records in a paged pull-to-refresh list and lets them cancel
 * records whose status is 0. A first load or refresh runs GetMyOrderAsyncTask, which replaces the
 * shared scheduledRecordList, resets count and builds a new adapter over that same list. A
 * load-more runs the same task, which appends the next page to that list. The adapter reports a
 * cancel tap through the UnbookingDelegate, and this activity answers by showing a confirm dialog.
 * On confirmation, UnbookingAsyncTask posts the cancel and removes the record from the shared
 * list.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.ScheduledRecord;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.Date;
import java.util.List;

/**
 * 单个场馆我的订单
 * 
 */
public class VenueMyOrder extends MyAppBaseActivity implements
		UnbookingDelegate {

	/**
	 * Shared by both tasks and the adapter, which holds this same list object, so appends and
	 * removals show after notifyDataSetChanged.
	 */
	private List<ScheduledRecord> scheduledRecordList = null;
	private ScheduledRecordAdapter adapter = null;
	private ImageView ivGoBack = null, ivCall = null;
	private XListView lvList = null;
	private TextView tvEmptyView = null;
	/**
	 * One-based page number sent to the service: reset to 1 on refresh and incremented before each
	 * load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Number of records fetched so far, compared with the total carried by the first record to
	 * decide whether more pages exist.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 显示布局文件
		setContentView(R.layout.activity_venue_my_order);

		// 初始化
		tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
		ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		ivCall = (ImageView) findViewById(R.id.ivCall);
		lvList = (XListView) findViewById(R.id.lvList);
		lvList.setPullLoadEnable(true);
		lvList.setPullRefreshEnable(true);
		lvList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新
				pageIndex = 1;
				// A pull refresh shows no progress overlay, so onPostExecute stops the list's
				// refresh header instead.
				RefreshData(false, false);
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				pageIndex++;
				// pageIndex is already advanced when doInBackground reads it, so the task fetches
				// the next page.
				RefreshData(false, true);
			}
		});

		// 返回监听事件
		ivGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VenueMyOrder.this.finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		// The first load shows the progress overlay and builds the adapter.
		RefreshData(true, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// The adapter exists only after the first fetch completes, and that task attaches the
			// delegate itself.
			adapter.setUnbookingDelegate(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			// With the delegate cleared, a cancel tap while paused does nothing.
			adapter.setUnbookingDelegate(null);
		}
	}

	/**
	 * 刷新
	 */
	void RefreshData(boolean isNeedShowProgress, boolean isLoadMore) {
		GetMyOrderAsyncTask asyncTask = new GetMyOrderAsyncTask(
				isNeedShowProgress, isLoadMore);
		// The string argument is unused; the two flags travel through the constructor.
		asyncTask.execute("");
	}

	/**
	 * 退订
	 */
	@Override
	public void unbooking(final String scheduledRecordID) {
		ShowUnbookingDialog(scheduledRecordID);
	}

	/**
	 * Reused field: each ShowUnbookingDialog call replaces it with a newly created dialog.
	 */
	AlertDialog dialog = null;

	/**
	 * 退订对话框
	 * 
	 * @param scheduledRecordID
	 */
	void ShowUnbookingDialog(final String scheduledRecordID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(VenueMyOrder.this);
		dialog = builder.create();
		// A newly created dialog is not showing, so this toggle shows it.
		ToggleDialog();

		// 注意：该方法一定要放在 dialog.show()后面
		dialog.setContentView(R.layout.view_dialog);

		// 标题
		TextView tvDialogTitle = (TextView) dialog
				.findViewById(R.id.tvDialogTitle);
		if (tvDialogTitle != null)
			tvDialogTitle.setText("提示");

		// 内容
		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
		if (tvDialogMsg != null)
			tvDialogMsg.setText("确定要退订吗？");

		// 确定
		TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
		if (tvSure != null)
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UnbookingAsyncTask asyncTask = new UnbookingAsyncTask();
					// The ID travels as text and is later matched against String.valueOf of each
					// record's ID.
					asyncTask.execute(scheduledRecordID);
					// The dialog is showing at this point, so the toggle dismisses it.
					ToggleDialog();
				}
			});

		// 取消
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		if (tvCancel != null)
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
	}

	/**
	 * 开关对话框
	 */
	void ToggleDialog() {
		// Shows a hidden dialog and dismisses a visible one, so each caller must know the current
		// state to get the intended effect.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			else
				dialog.show();
		}
	}

	/**
	 * 我的订单
	 */
	class GetMyOrderAsyncTask extends AsyncTask<String, Integer, Boolean> {

		private boolean isNeedShowProgress = false;
		private boolean isLoadMore = false;
		/**
		 * Holds only the newly fetched page so that it can be merged on the UI thread.
		 */
		private List<ScheduledRecord> moreScheduledRecordList = null;

		public GetMyOrderAsyncTask(boolean isNeedShowProgress,
				boolean isLoadMore) {
			this.isNeedShowProgress = isNeedShowProgress;
			this.isLoadMore = isLoadMore;
		}

		@Override
		protected void onPreExecute() {
			if (isNeedShowProgress)
				StartLoading();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			if (isLoadMore) {
				moreScheduledRecordList = ServiceDAOFactory.getServiceDAO()
						.ListSinglePersonScheduledRecord(pageIndex);
			} else {
				// A refresh replaces the shared list and sets count from its size, so a page of 10
				// gives count 10.
				scheduledRecordList = ServiceDAOFactory.getServiceDAO()
						.ListSinglePersonScheduledRecord(pageIndex);
				count = scheduledRecordList != null ? scheduledRecordList
						.size() : 0;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (isLoadMore) {
				// The page is appended only to an existing, non-empty list; otherwise it is
				// dropped, but the empty-page check below still runs.
				if (moreScheduledRecordList != null
						&& scheduledRecordList != null
						&& scheduledRecordList.size() > 0) {
					for (int i = 0; i < moreScheduledRecordList.size(); i++) {
						scheduledRecordList.add(moreScheduledRecordList.get(i));
					}
					count += moreScheduledRecordList.size();
				}
				adapter.notifyDataSetChanged();
				lvList.stopLoadMore();
				if (moreScheduledRecordList == null
						|| moreScheduledRecordList.size() == 0) {
					// The same page is asked for again by the next load.
					pageIndex--;
					lvList.setPullLoadEnable(false);
				}
			} else {
				// A new adapter is built on every refresh and bound to the newly fetched list, and
				// the delegate is attached at once.
				adapter = new ScheduledRecordAdapter(VenueMyOrder.this,
						scheduledRecordList);
				adapter.setUnbookingDelegate(VenueMyOrder.this);
				lvList.setAdapter(adapter);
				lvList.setEmptyView(tvEmptyView);
				lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",
						new Date()));
				if (isNeedShowProgress)
					StopLoading();
				else
					lvList.stopRefresh();
			}

			if (scheduledRecordList != null && scheduledRecordList.size() > 0) {
				// The total comes from the first record. With a total of 25, a count of 20 keeps
				// load-more on, while a count of 25 turns it off.
				if (scheduledRecordList.get(0).getTotal() <= count) {
					lvList.setPullLoadEnable(false);
				} else {
					lvList.setPullLoadEnable(true);
				}
			} else {
				// A null or empty list turns load-more off.
				lvList.setPullLoadEnable(false);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 预订记录列表适配器
	 * 
	 */
	class ScheduledRecordAdapter extends BaseAdapter {

		private List<ScheduledRecord> scheduledRecordList = null;
		private LayoutInflater inflater = null;
		private Activity activity = null;
		private AQuery aq = null;
		private UnbookingDelegate unbookingDelegate = null;

		public ScheduledRecordAdapter(Activity activity,
				List<ScheduledRecord> scheduledRecordList) {
			this.scheduledRecordList = scheduledRecordList;
			this.inflater = LayoutInflater.from(activity);
			this.activity = activity;
			this.aq = new AQuery(activity);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, which lets the empty view appear.
			if (scheduledRecordList == null || scheduledRecordList.size() == 0)
				return 0;
			else
				return scheduledRecordList.size();
		}

		@Override
		public Object getItem(int i) {
			return this.scheduledRecordList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;

			if (view == null) {

				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_venue_my_order, null);

				holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				holder.tvContent = (TextView) view
						.findViewById(R.id.tvContent);
				holder.tvUnBooking = (TextView) view
						.findViewById(R.id.tvUnBooking);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final TextView tvTitle = holder.tvTitle;
			final TextView tvContent = holder.tvContent;
			final TextView tvUnBooking = holder.tvUnBooking;
			// The record is final so that the click listener below cancels the record bound to
			// this row.
			final ScheduledRecord record = scheduledRecordList.get(position);

			// 标题
			tvTitle.setText(record.getVenueName() + "，" + record.getSiteName());

			// 内容
			tvContent.setText(MyAppTools.ConvertWcfDateToDateString(
					"yyyy-MM-dd", record.getScheduledDate())
					+ " "
					+ record.getTimeConfigHour()
					+ "，￥ "
					+ record.getAmountsReceivable());

			// 退订
			if (record.getStatus() != 0) {
				// Only records with status 0 offer a cancel; any other status hides the button.
				tvUnBooking.setVisibility(View.GONE);
			} else {
				tvUnBooking.setVisibility(View.VISIBLE);
			}
			// The listener is replaced on every bind because recycled rows show other records. It
			// reads the delegate at click time, so a tap does nothing while the delegate is null.
			tvUnBooking.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (unbookingDelegate != null) {
						unbookingDelegate.unbooking(String.valueOf(record
								.getScheduledRecordID()));
					}
				}
			});
			return view;
		}

		/**
		 * 优化ListView
		 * 
		 */
		private final class ViewHolder {
			public TextView tvTitle = null;
			public TextView tvContent = null;
			public TextView tvUnBooking = null;
		}

		public UnbookingDelegate getUnbookingDelegate() {
			return unbookingDelegate;
		}

		public void setUnbookingDelegate(UnbookingDelegate unbookingDelegate) {
			this.unbookingDelegate = unbookingDelegate;
		}
	}

	/**
	 * 退订
	 * 
	 */
	class UnbookingAsyncTask extends AsyncTask<String, Integer, String> {
		private String id = null;

		@Override
		protected void onPreExecute() {
			StartLoading();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The ID is stored so that onPostExecute can find the matching record.
			id = params[0];
			return ServiceDAOFactory.getServiceDAO()
					.PostCancelScheduledRecord(id);
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact reply "1" counts as success; null or any other text shows the failure
			// toast.
			if (result != null && result.equals("1")) {
				MyAppHelper.ToastHelper.AlertToastShort(VenueMyOrder.this,
						"退订成功！");
				ScheduledRecord tempRecord = null;
				// The loop scans the whole list, so if several records share the ID, the last one
				// is kept.
				for (int i = 0; i < scheduledRecordList.size(); i++) {
					if (String.valueOf(
							scheduledRecordList.get(i).getScheduledRecordID())
							.equals(id)) {
						tempRecord = scheduledRecordList.get(i);
					}
				}
				// Removing the record from the shared list also removes it from the adapter, which
				// draws that same list.
				scheduledRecordList.remove(tempRecord);
				adapter.notifyDataSetChanged();
			} else {
				MyAppHelper.ToastHelper.AlertToastShort(VenueMyOrder.this,
						"退订失败，请稍后再试！");
			}
			// The overlay is stopped on both the success and the failure branch.
			StopLoading();
			super.onPostExecute(result);
		}
	}
}
