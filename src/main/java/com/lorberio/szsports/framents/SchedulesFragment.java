/*
 * Shows a two-page pager of schedules and lets the user replace the locally stored schedules with
 * the server's list. onCreateView builds the page titles and type codes, styles the tab strip and
 * wires the buttons. onActivityCreated then calls Init, which builds one
 * ScheduleSingleTypeFragment per type code through BindFragment and restores the page index saved
 * by onSaveInstanceState. The sync button runs SynchScheduleAsyncTask, which rewrites the
 * schedule, receiver and attachment tables on a background thread and then asks both pages to
 * reload.
 */
package com.lorberio.szsports.framents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.model.base.DAOFactory;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.entitys.ScheduleAttachmentEntity;
import com.lorberio.szsports.model.entitys.ScheduleEntity;
import com.lorberio.szsports.model.entitys.ScheduleReceiverEntity;
import com.lorberio.szsports.model.jsonEntitys.Attachment;
import com.lorberio.szsports.model.jsonEntitys.Schedule;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SchedulesFragment extends MyAppBaseFragment {
	ImageView ivMenu = null;
	
	ImageView ivSynch = null;
	
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	

	/**
	 * typeStrList and typeIntList are index-aligned: entry i of each describes page i, giving that
	 * page's tab title and its "Type" argument.
	 */
	List<String> typeStrList = null;
	List<Integer> typeIntList = null;
	List<Fragment> fragmentList = null;
	MyViewPagerAdapter adapter = null;

	/**
	 * Only the most recent sync task is kept here, so that a new sync or onDestroy can cancel it.
	 */
	SynchScheduleAsyncTask synchScheduleAsyncTask = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_schedules, null);
		
		typeStrList = new ArrayList<String>();
		typeIntList = new ArrayList<Integer>();
		
		// Titles and codes are added in the same order, so page 0 gets code 1 and page 1 gets code
		// 2. onPostExecute casts adapter items 0 and 1, so it relies on exactly these two entries.
		typeStrList.add("自己的日程");
		typeStrList.add("别人的日程");
		
		typeIntList.add(1);
		typeIntList.add(2);
		
		
		
		ivMenu = (ImageView)returnView.findViewById(R.id.ivMenu);
		ivSynch = (ImageView)returnView.findViewById(R.id.ivSynch);
		pager = (ViewPager)returnView.findViewById(R.id.pager);
		pagerTab = (PagerTabStrip)returnView.findViewById(R.id.pagerTab);
		
		// 自定义标题导航栏
		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		// Titles of the pages that are not selected are drawn at half opacity.
		pagerTab.setNonPrimaryAlpha(.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		// 设置用于导航栏的绘制指示器的颜色

		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		// 设置背景透明度
		pagerTab.getBackground().setAlpha(125);
		
		
		
		
		ivMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});
		
		// A long press only shows a hint. Returning true consumes the press, so no click and no
		// sync follow it.
		ivSynch.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "与服务器同步日程数据");
				return true;
			}
		});
		ivSynch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An earlier task still running is cancelled first, so onDestroy, which cancels the
				// task held here, leaves none running.
				if (synchScheduleAsyncTask != null) {
					synchScheduleAsyncTask.cancel(true);
				}
				synchScheduleAsyncTask = new SynchScheduleAsyncTask();
        		// The empty-string argument reaches doInBackground, which does not read its
        		// params.
        		synchScheduleAsyncTask.execute("");
			}
		});
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Passes the newly selected page index to iMenu.SetMenu, which is the same call
				// Init makes with the restored index.
				iMenu.SetMenu(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
		
		return returnView;

	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Init runs before super. It needs pager, which onCreateView has already assigned because
		// that callback runs earlier in the lifecycle.
		Init(savedInstanceState);

		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		if (synchScheduleAsyncTask != null) {
			synchScheduleAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Init reads this back under the same key and applies the index to both iMenu and the
		// pager.
		outState.putInt("CurrentIndex", pager.getCurrentItem());

		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Removes the pages of any earlier binding, each in its own committed transaction. It then
	 * builds a fresh ScheduleSingleTypeFragment for each code in typeIntList, with that code as
	 * its "Type" argument, and installs a new adapter. Calling it again replaces the pages instead
	 * of adding to them.
	 */
	void BindFragment(){

		if (fragmentList != null && fragmentList.size() > 0) {
			for (Fragment f : fragmentList) {
				getFragmentManager().beginTransaction().remove(f).commit();
			}
		}
		
		fragmentList = new ArrayList<Fragment>();
		
		Fragment fragment = null;
		
		for (int type : typeIntList) {
		

			fragment = new ScheduleSingleTypeFragment();
			
			Bundle bundle = new Bundle();
			
			bundle.putInt("Type", type);
		
			fragment.setArguments(bundle);

			fragmentList.add(fragment);
		}
		
		adapter = new MyViewPagerAdapter(getFragmentManager(), fragmentList, typeStrList);
		pager.setAdapter(adapter);
	
	}

	void Init(Bundle savedInstanceState) {
		
		BindFragment();
		
		int currentIndex = 0;
		
		// With no saved state the first page, index 0, is shown. Bundle.getInt also returns 0 if
		// the key is absent.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}
		
		iMenu.SetMenu(currentIndex);
		pager.setCurrentItem(currentIndex);

	}
	
	/**
	 * onPreExecute calls StartLoading on the UI thread. doInBackground fetches the schedules and
	 * rewrites the local tables. onPostExecute refreshes both pages and calls StopLoading.
	 * onPostExecute runs even when doInBackground returns null, so the pages reload from whatever
	 * local data remains.
	 */
	class SynchScheduleAsyncTask extends AsyncTask<String, Integer, List<Schedule>> {

		@Override
		protected List<Schedule> doInBackground(String... params) {
			List<Schedule> scheduleList = ServiceDAOFactory.getServiceDAO().ListSchedule(0);
			
			// A failed call (null) keeps the local schedules and their reminders.
			if (scheduleList == null) {
				return null;
			}
			
			// Reminders are switched off and local schedules, with their receivers and
			// attachments, are wiped before the new rows are written. An empty result still
			// clears local data and leaves reminders off, because they are re-applied only below.
			MyAppCommonMethods.SetScheduleWarning(false, getActivity());
			
			DAOFactory.getInstance(getActivity()).getScheduleDAO().DeleteAllSchedule();
			try {
				// Receivers and attachments are deleted in full through deleteBuilder. A
				// SQLException is only printed, and the sync carries on with the inserts below.
				DAOFactory.getInstance(getActivity()).getScheduleReceiverDAO().scheduleReceiverDao.deleteBuilder().delete();
				DAOFactory.getInstance(getActivity()).getScheduleAttachmentDAO().scheduleAttachmentDao.deleteBuilder().delete();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (scheduleList != null && scheduleList.size() > 0) {
				ScheduleEntity entScheduel = null;
				ScheduleReceiverEntity entReceiver = null;
				ScheduleAttachmentEntity entAttachment = null;

				// Each server schedule becomes one ScheduleEntity. Its receivers and attachments
				// are stored as separate rows that share the same ScheduleID. For example, a
				// schedule with 2 receivers and 1 attachment adds 1 + 2 + 1 = 4 rows.
				for (Schedule schedule : scheduleList) {

					entScheduel = new ScheduleEntity();

					entScheduel.setAdder(schedule.getAdder());// 创建人员的ID
					entScheduel.setAdderName(schedule.getAdderName());// 创建人员名字
					entScheduel.setAddress(schedule.getAddress());// 地址
					entScheduel.setImportance(schedule.getImportance());
					entScheduel.setIsEmailReminder(schedule.isIsEmailReminder());
					entScheduel.setIsPublic(schedule.isIsPublic());
					entScheduel.setIsSMSReminder(schedule.isIsSMSReminder());
					entScheduel.setReminderTime(schedule.getReminderTime()); // 提前提醒时间
					entScheduel.setScheduleContent(schedule.getScheduleContent());// 日程内容
					entScheduel.setScheduleDate(schedule.getScheduleDate());// 指定日期
					entScheduel.setScheduleEndTime(schedule.getScheduleEndTime());// 结束时间
					entScheduel.setScheduleID(schedule.getScheduleID());// 日程ID
					entScheduel.setScheduleStartTime(schedule.getScheduleStartTime());// 开始时间
					entScheduel.setScheduleType(schedule.getScheduleType());// 日程类型
					entScheduel.setTopic(schedule.getTopic()); // 主题
					DAOFactory.getInstance(getActivity()).getScheduleDAO().AddSchedule(entScheduel);
					
					// A null or empty receiver list adds no rows, and the same holds for
					// attachments below.
					if (schedule.getReceivers() != null && schedule.getReceivers().size() > 0) {

						for (String name : schedule.getReceivers()) {
							
							entReceiver = new ScheduleReceiverEntity();
							entReceiver.setScheduleID(schedule.getScheduleID());
							entReceiver.setReceiverName(name);
							DAOFactory.getInstance(getActivity()).getScheduleReceiverDAO().AddScheduleReceiver(entReceiver);
							
						}

					}
					
					if (schedule.getAttachments() != null && schedule.getAttachments().size() > 0) {
						for (Attachment att : schedule.getAttachments()) {
							entAttachment = new ScheduleAttachmentEntity();
							entAttachment.setContentType(att.getContentType());
							entAttachment.setScheduleID(schedule.getScheduleID());
							entAttachment.setShowName(att.getShowName());
							entAttachment.setSourceFileName(att.getSourceFileName());
							entAttachment.setUrl(att.getUrl());
							DAOFactory.getInstance(getActivity()).getScheduleAttachmentDAO().AddScheduleAttachment(entAttachment);
						}
					}
					

				}
				MyAppCommonMethods.SetScheduleWarningBySharedPreference(getActivity());
			}

			return scheduleList;
		}

		@Override
		protected void onPostExecute(List<Schedule> result) {
			// Runs on the UI thread. The casts depend on the adapter holding the two
			// ScheduleSingleTypeFragment pages built by BindFragment, in that order.
			ScheduleSingleTypeFragment fragmenet1 = (ScheduleSingleTypeFragment)adapter.getItem(0);
			
			fragmenet1.RefreshSchedule();
			
			ScheduleSingleTypeFragment fragmenet2 = (ScheduleSingleTypeFragment)adapter.getItem(1);
			
			fragmenet2.RefreshSchedule();
			
			StopLoading();
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			StartLoading();
			super.onPreExecute();
		}

	}


}
