/*
 * Displays the venue site bookings passed in through the intent extra "data", grouped under sticky
 * headers by site type and followed by a running total, and posts them as JSON to the service
 * after the user confirms. DealWithData builds two lists that hold the same booking objects:
 * newVenueSiteBookingInfoList is the working list that the adapter shows, the total sums,
 * submission posts and BackForResult returns, while tempVenueSiteBookingInfoList is a snapshot
 * that UndoData copies back into it. BindData needs DealWithData to have run first, because it
 * hands the working list to the adapter. Going back returns the working list to the caller, and a
 * successful submit returns RESULT_OK with no data.
 */
package com.lorberio.szsports.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.VenueSiteBookingInfoAdapter;
import com.lorberio.szsports.datas.VenueSiteBookingInfo;
import com.lorberio.szsports.datas.VenueSiteBookingInfoBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.ScheduledRecord;
import com.lorberio.szsports.utils.common.DateUtil;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VenueSiteBookingSubmitActivity extends MyAppBaseActivity {


	/**
	 * Null when the "data" extra is missing, in which case every list stays null and the adapter
	 * receives a null list.
	 */
	VenueSiteBookingInfoBundle data = null;

	ImageView ivGoBack = null;
	ImageView ivSubmit = null;
	ImageView ivRefresh = null;
	StickyListHeadersListView lvList = null;
	TextView tvEmptyView = null;
	TextView tvSumCost = null;

	/**
	 * The list exactly as it came in the bundle, before grouping.
	 */
	List<VenueSiteBookingInfo> venueSiteBookingInfoList = null;
	/**
	 * Snapshot of the grouped bookings, left unchanged so UndoData can restore the working list
	 * from it.
	 */
	List<VenueSiteBookingInfo> tempVenueSiteBookingInfoList = null;
	List<VenueSiteBookingInfo> newVenueSiteBookingInfoList = null;

	VenueSiteBookingInfoAdapter adapter = null;

	/**
	 * Kept in a field so onDestroy can cancel a submit that is still running.
	 */
	SubmitBookingInfoAsyncTask submitBookingInfoAsyncTask = null;

	AlertDialog dialog = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_site_booking_submit);

		data = getIntent().getSerializableExtra("data") != null ? (VenueSiteBookingInfoBundle) getIntent()
				.getSerializableExtra("data") : null;

		ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		ivSubmit = (ImageView) findViewById(R.id.ivSubmit);
		ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
		lvList = (StickyListHeadersListView) findViewById(R.id.lvList);
		tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
		tvSumCost = (TextView) findViewById(R.id.tvSumCost);

		ivGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set before finish so the caller receives the current working list.
				BackForResult();
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		ivSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting needs at least one booking in the working list; a null or empty list
				// only shows a toast.
				if (newVenueSiteBookingInfoList != null && newVenueSiteBookingInfoList.size() > 0) {
					ShowSubmitBookingInfoDialog();
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(
							VenueSiteBookingSubmitActivity.this, "请先选择需要预订的场地");
				}
			}
		});

		ivRefresh.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(
						VenueSiteBookingSubmitActivity.this, "恢复被删除的预订信息");
				return true;
			}
		});

		ivRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UndoData();
			}
		});

		// The order matters: the lists are built, then bound to the adapter, then totalled.
		DealWithData();
		BindData();
		BindSumCost();
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity.
		BackForResult();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (submitBookingInfoAsyncTask != null) {
			// Cancelling with interruption means onPostExecute no longer runs, so no toast or
			// finish reaches a destroyed activity.
			submitBookingInfoAsyncTask.cancel(true);
		}
		super.onDestroy();
	}

	void BackForResult() {
		// The returned list can be null when no bundle arrived, or empty after entries were
		// removed.
		VenueSiteBookingInfoBundle newData = new VenueSiteBookingInfoBundle();
		newData.setVenueSiteBookingInfoList(newVenueSiteBookingInfoList);

		Intent intent = new Intent();
		intent.putExtra("data", newData);
		setResult(RESULT_OK, intent);
	}

	@SuppressWarnings("serial")
	void DealWithData() {
		if (data != null) {
			venueSiteBookingInfoList = data.getVenueSiteBookingInfoList();
			if (venueSiteBookingInfoList != null
					&& venueSiteBookingInfoList.size() > 0) {

				// Earlier lists are discarded so that calling this method again starts both lists
				// from scratch and does not add bookings twice.
				if (newVenueSiteBookingInfoList != null) {
					newVenueSiteBookingInfoList.clear();
					newVenueSiteBookingInfoList = null;
				}
				if (tempVenueSiteBookingInfoList != null) {
					tempVenueSiteBookingInfoList.clear();
					tempVenueSiteBookingInfoList = null;
				}

				newVenueSiteBookingInfoList = new ArrayList<VenueSiteBookingInfo>();
				tempVenueSiteBookingInfoList = new ArrayList<VenueSiteBookingInfo>();



				// Collects the distinct site types in the order they are first seen. For example,
				// types A, B, A, C give [A, B, C].
				List<String> typeList = new ArrayList<String>();
				for (VenueSiteBookingInfo bookingInfo : venueSiteBookingInfoList) {
					if (!typeList.contains(bookingInfo.getSiteType())) {
						typeList.add(bookingInfo.getSiteType());
					}
				}


				// Group the bookings by site type; the type index is used as the list header id
				if (typeList != null && typeList.size() > 0) {
					// Continuing the example, the two A bookings get header id 0 and come first,
					// then B gets 1 and C gets 2. setHeaderId changes the original objects, and
					// both lists hold those same instances.
					for (int i = 0; i < typeList.size(); i++) {
						for (VenueSiteBookingInfo bookingInfo : venueSiteBookingInfoList) {
							if (bookingInfo.getSiteType()
									.equals(typeList.get(i))) {
								bookingInfo.setHeaderId(i);
								newVenueSiteBookingInfoList.add(bookingInfo);
								tempVenueSiteBookingInfoList.add(bookingInfo);
							}
						}
					}
				}
			}
		}
	}

	void BindData() {
		adapter = new VenueSiteBookingInfoAdapter(
				VenueSiteBookingSubmitActivity.this, newVenueSiteBookingInfoList);
		lvList.setAdapter(adapter);
		lvList.setEmptyView(tvEmptyView);
	}

	/**
	 * Refills the working list in place, so the adapter, which holds that same list, sees the
	 * restored items after notifyDataSetChanged. Nothing happens to the list if DealWithData never
	 * built it.
	 */
	void UndoData() {
		if (newVenueSiteBookingInfoList != null) {
			newVenueSiteBookingInfoList.clear();
			if (tempVenueSiteBookingInfoList != null) {
				newVenueSiteBookingInfoList.addAll(tempVenueSiteBookingInfoList);
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
			BindSumCost();
		}
	}

	@SuppressWarnings("serial")
	String GetPostData() {
		String jsonStr = null;
		if (newVenueSiteBookingInfoList != null && newVenueSiteBookingInfoList.size() > 0) {
			List<ScheduledRecord> recordList = new ArrayList<ScheduledRecord>();
			for (VenueSiteBookingInfo bookingInfo : newVenueSiteBookingInfoList) {
				ScheduledRecord record = new ScheduledRecord();
				record.setSinglePersonID(bookingInfo.getSinglePersonID());
				record.setSiteTimeConfigID(bookingInfo.getSiteTimeConfigID());
				Date date = DateUtil.StringToDate(bookingInfo.getScheduledDate(),
						DateUtil.DateStyle.YYYY_MM_DD);
				String dateStr = MyAppTools.ConvertDateToWcfDateString(date);
				record.setScheduledDate(dateStr);
				recordList.add(record);
			}

			if (recordList != null && recordList.size() > 0) {
				Gson gson = new Gson();
				Type ClassType = new TypeToken<List<ScheduledRecord>>() {
				}.getType();
				jsonStr = gson.toJson(recordList, ClassType);
			}
		}
		return jsonStr;
	}

	public void BindSumCost() {
		// Starts at 0, so an empty or null list shows a total of 0. For example, bookings of 30
		// and 50 show ¥80.
		int sumCost = 0;
		if (newVenueSiteBookingInfoList != null
				&& newVenueSiteBookingInfoList.size() > 0) {
			for (VenueSiteBookingInfo bookingInfo : newVenueSiteBookingInfoList) {
				sumCost += bookingInfo.getAmountsReceivable();
			}
		}
		
		if (tvSumCost != null) {
			tvSumCost.setText("总计消费： ¥" + String.valueOf(sumCost));
		}
	}

	/**
	 * A new dialog is built on each call. ToggleDialog shows it first, and then its content is
	 * replaced with the custom layout and its buttons are wired.
	 */
	void ShowSubmitBookingInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();

		ToggleDialog();

		dialog.setContentView(R.layout.view_dialog);

		TextView tvDialogTitle = (TextView) dialog
				.findViewById(R.id.tvDialogTitle);
		if (tvDialogTitle != null) {
			tvDialogTitle.setText("提示");
		}

		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
		if (tvDialogMsg != null) {
			tvDialogMsg.setText("确定要提交吗？");
		}

		TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
		if (tvSure != null) {
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null or empty JSON string shows a failure toast instead of starting the
					// task. The dialog is hidden in both cases.
					String jsonStr = GetPostData();
					if (jsonStr != null && !jsonStr.equals("")) {
						submitBookingInfoAsyncTask = new SubmitBookingInfoAsyncTask();
						submitBookingInfoAsyncTask.execute(jsonStr);
					} else {
						MyAppHelper.ToastHelper.AlertToastShort(
								VenueSiteBookingSubmitActivity.this, "提交失败");
					}

					ToggleDialog();
				}
			});
		}

		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		if (tvCancel != null) {
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
		}
	}

	/**
	 * Shows the dialog if it is hidden and hides it if it is showing. It does nothing before a
	 * dialog has been created.
	 */
	void ToggleDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
		}
	}

	/**
	 * Posts the JSON string off the UI thread and handles the service's reply string on the UI
	 * thread.
	 */
	class SubmitBookingInfoAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			StartLoading("提交中...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonStr = params[0];
			return ServiceDAOFactory.getServiceDAO().PostScheduledRecords(jsonStr);
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact reply "1" counts as success. A null or any other reply leaves the
			// user on this screen with the list unchanged.
			if (result != null && result.equals("1")) {
				MyAppHelper.ToastHelper.AlertToastShort(
						VenueSiteBookingSubmitActivity.this, "提交成功！");
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} else {
				MyAppHelper.ToastHelper.AlertToastShort(
						VenueSiteBookingSubmitActivity.this, "提交失败！");
			}
			// Runs after both branches so that the loading indicator started in onPreExecute is
			// always stopped.
			StopLoading();
			super.onPostExecute(result);
		}
	}
}
