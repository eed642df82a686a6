/*
 * Lists one type of schedule from the local database and refreshes it from the service on
 * pull-down, or at once when the local list is empty. A refresh runs GetScheduleAsyncTask. Its
 * background step fetches the type's schedules and, when a list comes back, SaveSchedules swaps
 * the local rows of that type, with their receivers and attachments, for the new ones and re-arms
 * reminders. onPostExecute then rebinds the list through RefreshSchedule. isNeedShowProgress is
 * shared by the pull gesture and the task: a pull turns the loading indicator off for one run and
 * the task turns it back on.
 */
package com.lorberio.szsports.framents;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.ScheduleDetailsActivity;
import com.lorberio.szsports.adapters.SchedulesAdapter;
import com.lorberio.szsports.model.base.DAOFactory;
import com.lorberio.szsports.model.dao.ScheduleAttachmentDAO;
import com.lorberio.szsports.model.dao.ScheduleDAO;
import com.lorberio.szsports.model.dao.ScheduleReceiverDAO;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.entitys.ScheduleAttachmentEntity;
import com.lorberio.szsports.model.entitys.ScheduleEntity;
import com.lorberio.szsports.model.entitys.ScheduleReceiverEntity;
import com.lorberio.szsports.model.jsonEntitys.Attachment;
import com.lorberio.szsports.model.jsonEntitys.Schedule;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.values.ConstValue;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/*
* 单种类型的日程：显示本地数据库中的日程，下拉时从服务器获取本类型日程并存入本地数据库
* */
public class ScheduleSingleTypeFragment extends MyAppBaseFragment {

	/**
	 * Read from the "Type" argument in onCreateView; a missing or zero value falls back to
	 * schedule_self.
	 */
	int scheduleType = ConstValue.ScheduleType.schedule_self;//1：自己的日程，2：别人的日程

	/**
	 * Cleared by a pull, which already shows the list's own header, so the task skips StartLoading
	 * for that run.
	 */
	boolean isNeedShowProgress = true;
	public SchedulesAdapter adapter = null;
	/**
	 * Kept so onDestroy can cancel the latest refresh.
	 */
	public GetScheduleAsyncTask getScheduleAsyncTask = null;

	XListView lvList = null;
	TextView tvEmptyView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_schedule_single_type, null);

		// getInt returns 0 for a missing key, so 0 means not set; getArguments must not be null,
		// so the fragment needs an arguments Bundle.
		scheduleType = getArguments().getInt("Type") != 0 ? getArguments().getInt("Type") : ConstValue.ScheduleType.schedule_self;

		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList);
		// Load-more stays off because each refresh fetches the whole type at once, which is why
		// onLoadMore is empty.
		lvList.setPullLoadEnable(false);
		lvList.setPullRefreshEnable(true);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because RefreshSchedule binds a SchedulesAdapter over
				// ScheduleEntity rows.
				ScheduleEntity entSchedule = (ScheduleEntity) parent.getItemAtPosition(position);

				// ScheduleDetailsActivity读取的键是"data"
				Intent intent = new Intent(getActivity(), ScheduleDetailsActivity.class);
				intent.putExtra("data", entSchedule);
				startActivity(intent);
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		lvList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isNeedShowProgress = false;
				RefreshData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		// 先显示本地日程，本地没有时才从服务器获取
		if (RefreshSchedule() == 0) {
			// With an empty local list, fetch at once, showing the loading indicator.
			RefreshData();
		}

		return returnView;
	}

	@Override
	public void onDestroy() {
		if (getScheduleAsyncTask != null) {
			// With cancel, onPostExecute does not run, so a destroyed view is not touched, though
			// a save already under way may still finish.
			getScheduleAsyncTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * 从服务器获取本类型的日程，存入本地数据库后刷新列表
	 */
	public void RefreshData() {
		// A new task object per refresh, since an AsyncTask can run only once.
		getScheduleAsyncTask = new GetScheduleAsyncTask();
		getScheduleAsyncTask.execute("");
	}

	/**
	 * 从本地数据库读取本类型的日程并绑定列表，返回日程条数
	 */
	public int RefreshSchedule() {
		ScheduleDAO scheduleDAO = DAOFactory.getInstance(getActivity()).getScheduleDAO();
		// Any value other than schedule_self reads the other query.
		List<ScheduleEntity> entList = scheduleType == ConstValue.ScheduleType.schedule_self ? scheduleDAO.GetSelfSchedule() : scheduleDAO.GetOtherSchedule();

		adapter = new SchedulesAdapter(entList, getActivity());
		lvList.setAdapter(adapter);
		lvList.setEmptyView(tvEmptyView);

		// The count lets onCreateView decide whether a first server fetch is needed.
		return adapter.getCount();
	}

	/**
	 * 用服务器返回的日程替换本地数据库中本类型的日程（连同接收人和附件），再按设置重新设置提醒
	 */
	void SaveSchedules(Context context, List<Schedule> scheduleList) {
		// 先按旧数据取消全部提醒
		MyAppCommonMethods.SetScheduleWarning(false, context);

		ScheduleDAO scheduleDAO = DAOFactory.getInstance(context).getScheduleDAO();
		ScheduleReceiverDAO receiverDAO = DAOFactory.getInstance(context).getScheduleReceiverDAO();
		ScheduleAttachmentDAO attachmentDAO = DAOFactory.getInstance(context).getScheduleAttachmentDAO();

		// Deletes exactly the rows the same query in RefreshSchedule shows, so rows outside it
		// stay.
		List<ScheduleEntity> oldList = scheduleType == ConstValue.ScheduleType.schedule_self ? scheduleDAO.GetSelfSchedule() : scheduleDAO.GetOtherSchedule();
		if (oldList != null) {
			for (ScheduleEntity ent : oldList) {
				// Receivers and attachments are linked by schedule id, so they go before the
				// schedule row, leaving none behind.
				List<ScheduleReceiverEntity> receivers = receiverDAO.GetScheduleReceiverByScheduleId(ent.getScheduleID());
				List<ScheduleAttachmentEntity> attachments = attachmentDAO.GetScheduleAttachmentByScheduleId(ent.getScheduleID());
				try {
					if (receivers != null && receivers.size() > 0) {
						receiverDAO.scheduleReceiverDao.delete(receivers);
					}
					if (attachments != null && attachments.size() > 0) {
						attachmentDAO.scheduleAttachmentDao.delete(attachments);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				scheduleDAO.DeleteSchedule(ent);
			}
		}

		ScheduleEntity entSchedule = null;
		ScheduleReceiverEntity entReceiver = null;
		ScheduleAttachmentEntity entAttachment = null;

		// The list is never null here because the task calls this only with a fetched list; an
		// empty list leaves the type with no rows.
		for (Schedule schedule : scheduleList) {
			entSchedule = new ScheduleEntity();
			// Fields are copied one by one from the JSON Schedule; a field added on either side
			// must be added here too.
			entSchedule.setAdder(schedule.getAdder());
			entSchedule.setAdderName(schedule.getAdderName());
			entSchedule.setAddress(schedule.getAddress());
			entSchedule.setImportance(schedule.getImportance());
			entSchedule.setIsEmailReminder(schedule.isIsEmailReminder());
			entSchedule.setIsPublic(schedule.isIsPublic());
			entSchedule.setIsSMSReminder(schedule.isIsSMSReminder());
			entSchedule.setReminderTime(schedule.getReminderTime());
			entSchedule.setScheduleContent(schedule.getScheduleContent());
			entSchedule.setScheduleDate(schedule.getScheduleDate());
			entSchedule.setScheduleEndTime(schedule.getScheduleEndTime());
			// The service's id is stored as is, and the receiver and attachment rows below refer
			// to it.
			entSchedule.setScheduleID(schedule.getScheduleID());
			entSchedule.setScheduleStartTime(schedule.getScheduleStartTime());
			entSchedule.setScheduleType(schedule.getScheduleType());
			entSchedule.setTopic(schedule.getTopic());
			scheduleDAO.AddSchedule(entSchedule);

			if (schedule.getReceivers() != null) {
				for (String name : schedule.getReceivers()) {
					// One row per receiver name; only the name is kept.
					entReceiver = new ScheduleReceiverEntity();
					entReceiver.setScheduleID(schedule.getScheduleID());
					entReceiver.setReceiverName(name);
					receiverDAO.AddScheduleReceiver(entReceiver);
				}
			}

			if (schedule.getAttachments() != null) {
				for (Attachment att : schedule.getAttachments()) {
					entAttachment = new ScheduleAttachmentEntity();
					entAttachment.setScheduleID(schedule.getScheduleID());
					entAttachment.setContentType(att.getContentType());
					entAttachment.setShowName(att.getShowName());
					entAttachment.setSourceFileName(att.getSourceFileName());
					entAttachment.setUrl(att.getUrl());
					attachmentDAO.AddScheduleAttachment(entAttachment);
				}
			}
		}

		// Re-arms reminders from the saved setting only after every row is written, so they follow
		// the new data.
		MyAppCommonMethods.SetScheduleWarningBySharedPreference(context);
	}

	//获取日程数据的AsyncTask
	class GetScheduleAsyncTask extends AsyncTask<String, Integer, List<Schedule>> {

		/**
		 * Set in onPreExecute on the UI thread and read in doInBackground, where getActivity could
		 * already be null.
		 */
		Context context = null;

		@Override
		protected void onPreExecute() {
			// 后台线程用ApplicationContext，Fragment离开Activity后也不会为空
			context = getActivity().getApplicationContext();

			if (isNeedShowProgress)
				StartLoading();

			super.onPreExecute();
		}

		@Override
		protected List<Schedule> doInBackground(String... params) {
			// Runs off the UI thread; ServiceDAO returns null on a non-2xx status or a failed
			// connection.
			List<Schedule> scheduleList = ServiceDAOFactory.getServiceDAO().ListSchedule(scheduleType);

			// 获取失败（null）时保留本地数据
			if (scheduleList != null) {
				// The database swap also runs on the background thread.
				SaveSchedules(context, scheduleList);
			}

			return scheduleList;
		}

		@Override
		protected void onPostExecute(List<Schedule> result) {
			// Rebinds only while attached, since RefreshSchedule needs the Activity for the DAO
			// and adapter.
			if (getActivity() != null) {
				RefreshSchedule();
			}

			// Closes the pull header whether or not the fetch worked; the time shown is when the
			// task ended, even when nothing was saved.
			lvList.stopRefresh();
			lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm", new Date()));

			if (isNeedShowProgress)
				StopLoading();
			// Reset so the next refresh not started by a pull shows the indicator again.
			isNeedShowProgress = true;

			super.onPostExecute(result);
		}
	}

}
