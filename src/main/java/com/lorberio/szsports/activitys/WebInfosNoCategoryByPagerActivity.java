/*
 * Pages through the web info of a WebInfoBundle passed in the intent, with the same title bar,
 * bottom info panel, three-second autoplay and tap-through to WebInfoDetailsByPagerActivity as the
 * category pager. onCreate reads the bundle, wires the listeners and calls Init, which binds that
 * bundle at once through BindData. BindData sets the adapter, fills the panel for the current page
 * and applies AutoPlay. GetWebInfosAsyncTask, when executed, fetches a list through the service
 * DAO, wraps it in a new bundle and runs the same BindData. ViewPagerTask and handler share
 * currentItem with the page-change listener, so autoplay and swipes move one position.
 */
package com.lorberio.szsports.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.WebInfosByPagerAdapter;
import com.lorberio.szsports.datas.WebInfoBundle;
import com.lorberio.szsports.interfaces.IAdapter;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WebInfosNoCategoryByPagerActivity extends MyAppBaseActivity implements IAdapter {

	TextView tvTitle = null;
	ImageView ivGoBack = null;
	ViewPager pager = null;
	LinearLayout llContent = null;
	RelativeLayout rlTitle = null;
	TextView tvWebInfoTitle = null;
	TextView tvPageIndex = null;
	TextView tvSummary = null;
	ImageView ivPlay = null;

	WebInfoBundle bundle = null;
	List<WebInfo> webInfoList = null;
	int dataSum = 0;
	WebInfo currentWebInfo = null;
	GetWebInfosAsyncTask getWebInfosAsyncTask = null;

	ScheduledExecutorService scheduledExecutorService = null;

	/**
	 * Written by the page-change listener on the main thread and by ViewPagerTask on the executor
	 * thread.
	 */
	int currentItem;
	boolean isAutoPlay = false;
	/**
	 * Bars start visible; ContentToggle flips this before it acts.
	 */
	boolean isShow = true;
	// Runs the delayed hide of the bars; showing them again drops it if still pending.
	Handler hideHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_infos_by_pager);
		// Null when the extra is missing; BindData then binds nothing and the pager stays empty.
		bundle = getIntent().getSerializableExtra("WebInfoBundle") != null ? (WebInfoBundle) getIntent()
				.getSerializableExtra("WebInfoBundle") : null;

		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		ivGoBack = (ImageView) this.findViewById(R.id.ivGoBack);
		pager = (ViewPager) this.findViewById(R.id.pager);
		llContent = (LinearLayout) this.findViewById(R.id.llContent);
		rlTitle = (RelativeLayout) this.findViewById(R.id.rlTitle);
		tvWebInfoTitle = (TextView) this.findViewById(R.id.tvWebInfoTitle);
		tvPageIndex = (TextView) this.findViewById(R.id.tvPageIndex);
		tvSummary = (TextView) this.findViewById(R.id.tvSummary);
		ivPlay = (ImageView) this.findViewById(R.id.ivPlay);

		ivGoBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebInfosNoCategoryByPagerActivity.this.finish();
				WebInfosNoCategoryByPagerActivity.this.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		ivPlay.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (isAutoPlay) {
					MyAppHelper.ToastHelper.AlertToastShort(WebInfosNoCategoryByPagerActivity.this, "停止自动播放");
				} else {
					MyAppHelper.ToastHelper.AlertToastShort(WebInfosNoCategoryByPagerActivity.this, "自动播放");
				}
				return true;
			}
		});
		ivPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only flips the flag; AutoPlay switches the icon and starts or stops the
				// scheduler to match it.
				isAutoPlay = !isAutoPlay;
				AutoPlay();
			}
		});
		llContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentWebInfo != null) {
					Intent intent = new Intent(WebInfosNoCategoryByPagerActivity.this,
							WebInfoDetailsByPagerActivity.class);
					intent.putExtra("WebInfoBundle", bundle);
					// The details pager gets the current page index so it opens on the same item.
					intent.putExtra("SelectedItem", pager.getCurrentItem());
					WebInfosNoCategoryByPagerActivity.this.startActivity(intent);
					WebInfosNoCategoryByPagerActivity.this.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeping currentItem in step with manual swipes makes the next autoplay tick
				// continue from the swiped page.
				currentItem = position;
				ShowInfo(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		Init();

	}

	@Override
	protected void onStop() {
		// Stops the scheduler while the activity is out of view; onRestart does not resume it, so
		// the play button must be tapped again.
		isAutoPlay = false;
		AutoPlay();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onPostExecute from touching views after the activity is gone.
		if (getWebInfosAsyncTask != null) {
			getWebInfosAsyncTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void Toggle() {
		ContentToggle();
	}

	void Init() {
		BindData();
	}

	void BindData() {
		if (bundle != null) {
			tvTitle.setText(bundle.getInfoType());
			webInfoList = bundle.getWebInfoList();
			// For a null or empty list dataSum keeps 0, and the adapter is still set with that
			// list.
			if (webInfoList != null && webInfoList.size() > 0) {
				dataSum = webInfoList.size();
			}
			pager.setAdapter(new WebInfosByPagerAdapter(WebInfosNoCategoryByPagerActivity.this, webInfoList));
			// The page-change listener fires only on later changes, so the first page's panel is
			// filled here.
			ShowInfo(pager.getCurrentItem());
			AutoPlay();
		}
	}

	void ShowInfo(int position) {
		if (webInfoList != null && webInfoList.size() > 0) {
			currentWebInfo = webInfoList.get(position);
			tvWebInfoTitle.setText(currentWebInfo.getTitle());
			tvSummary.setText(currentWebInfo.getInfoIntroduce());
			// Positions are zero-based, so page 2 of 7 reads "2/7".
			String currentPage = String.valueOf((position + 1));
			tvPageIndex.setText(currentPage + "/" + dataSum);
		}
	}

	void ContentToggle() {
		isShow = !isShow;
		if (isShow) {
			// Drops a pending hide, so a quick hide then show does not end with the bars gone once
			// the 500 ms runnable fires.
			hideHandler.removeCallbacksAndMessages(null);
			rlTitle.setVisibility(View.VISIBLE);
			rlTitle.startAnimation(MyAppHelper.MyAnimationHelper.TopShowTranslateAnimation());
			llContent.setVisibility(View.VISIBLE);
			llContent.startAnimation(MyAppHelper.MyAnimationHelper.BottomShowTranslateAnimation());
		} else {
			rlTitle.startAnimation(MyAppHelper.MyAnimationHelper.TopHideTranslateAnimation());
			llContent.startAnimation(MyAppHelper.MyAnimationHelper.BottomHideTranslateAnimation());
			// Visibility turns GONE only after 500 ms so the hide animations can play on views
			// that are still visible.
			hideHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					rlTitle.setVisibility(View.GONE);
					llContent.setVisibility(View.GONE);
				}
			}, 500);
		}
	}

	void AutoPlay() {
		if (isAutoPlay) {
			ivPlay.setImageResource(R.drawable.selector_pause);
			// Makes a single-thread scheduler whose first tick comes after 3 seconds, then 3
			// seconds between runs.
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
		} else {
			ivPlay.setImageResource(R.drawable.selector_play);
			if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
				scheduledExecutorService.shutdown();
				// Clearing the field lets the next enable build a fresh scheduler, since a
				// shut-down executor cannot accept new tasks.
				scheduledExecutorService = null;
			}
		}
	}

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// Guards the modulo below against a division by zero when there is nothing to page.
			if (webInfoList == null || webInfoList.size() == 0)
				return;
			// Wraps around: with 5 items and currentItem 4 the next page is (4+1)%5 = 0.
			currentItem = (currentItem + 1) % webInfoList.size();
			// Views may only be touched on the main thread, so the executor thread just posts an
			// empty message to handler.
			handler.obtainMessage().sendToTarget();

		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The smooth scroll fires onPageSelected, which refreshes the info panel for the new
			// page.
			pager.setCurrentItem(currentItem, true);
		}
	};

	class GetWebInfosAsyncTask extends AsyncTask<String, Integer, List<WebInfo>> {

		@Override
		protected void onPreExecute() {
			WebInfosNoCategoryByPagerActivity.this.StartLoading();
			super.onPreExecute();
		}

		@Override
		protected List<WebInfo> doInBackground(String... params) {
			// Runs off the main thread; the list it returns goes to onPostExecute.
			return ServiceDAOFactory.getServiceDAO().ListWebInfo("0");
		}

		@Override
		protected void onPostExecute(List<WebInfo> result) {
			// Only a non-empty result replaces the bundle; otherwise BindData rebinds the existing
			// one, if any.
			if (result != null && result.size() > 0) {
				bundle = new WebInfoBundle();
				// A fetched list has no category name here, so the title is set to empty text.
				bundle.setInfoType("");
				bundle.setWebInfoList(result);
			}
			BindData();
			WebInfosNoCategoryByPagerActivity.this.StopLoading();
			super.onPostExecute(result);
		}
	}
}
