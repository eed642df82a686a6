/*
 * Pages through the web info of one category in a ViewPager, with a title bar, a bottom info
 * panel, an optional three-second autoplay and a tap-through to the details pager. onCreate reads
 * the WebInfoCategory extra and wires the listeners, then Init starts GetWebInfosAsyncTask, whose
 * onPostExecute builds the bundle, sets the adapter, fills the panel and applies AutoPlay. During
 * autoplay ViewPagerTask runs on an executor thread, advances currentItem and posts to handler,
 * which moves the pager on the main thread. The page-change listener then writes currentItem back
 * and refreshes the panel, so swipes and autoplay share one position. onStop turns autoplay off
 * and onDestroy cancels the load.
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
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
import com.lorberio.szsports.model.jsonEntitys.WebInfoCategory;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WebInfosByPagerActivity extends MyAppBaseActivity implements IAdapter {

	TextView tvTitle = null;
	ImageView ivGoBack = null;
	ViewPager pager = null;
	LinearLayout llContent = null;
	RelativeLayout rlTitle = null;
	TextView tvWebInfoTitle = null;
	TextView tvPageIndex = null;
	TextView tvSummary = null;
	ImageView ivPlay = null;

	WebInfoCategory webInfoCategory = null;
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
		// Null when the extra is missing; onPostExecute reads its name only when a non-empty
		// result arrives.
		webInfoCategory = getIntent().getSerializableExtra("WebInfoCategory") != null ? (WebInfoCategory) getIntent()
				.getSerializableExtra("WebInfoCategory") : null;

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
				WebInfosByPagerActivity.this.finish();
				WebInfosByPagerActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
					Intent intent = new Intent(WebInfosByPagerActivity.this, WebInfoDetailsByPagerActivity.class);
					intent.putExtra("WebInfoBundle", bundle);
					intent.putExtra("SelectedItem", pager.getCurrentItem());
					WebInfosByPagerActivity.this.startActivity(intent);
					WebInfosByPagerActivity.this.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeping currentItem in step with manual swipes makes the next autoplay tick
				// continue from the page the user chose.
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
		// Stops the scheduler while the activity is out of view; onRestart does not turn it back
		// on, so the play button has to be tapped again.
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
		// Cancelling keeps onPostExecute from running against a destroyed activity's views.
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
		getWebInfosAsyncTask = new GetWebInfosAsyncTask();
		getWebInfosAsyncTask.execute("");
	}

	void ShowInfo(int position) {
		if (webInfoList != null && webInfoList.size() > 0) {
			currentWebInfo = webInfoList.get(position);
			tvWebInfoTitle.setText(currentWebInfo.getTitle());
			tvSummary.setText(currentWebInfo.getInfoIntroduce());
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
			// Shutting down any earlier scheduler before making a new one leaves only one task
			// advancing the pager.
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
			}
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// First tick after 3 seconds, then 3 seconds between the end of one run and the start
			// of the next.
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
			// Guards the modulo below against a division by zero before any data has been bound.
			if (webInfoList == null || webInfoList.size() == 0)
				return;
			// Wraps around: with 4 items and currentItem 3 the next page is (3+1)%4 = 0.
			currentItem = (currentItem + 1) % webInfoList.size();
			// Views may only be touched on the main thread, so the executor thread just posts an
			// empty message to handler.
			handler.obtainMessage().sendToTarget();
		}
	}

	/**
	 * Created during construction on the main thread, so its messages are handled there.
	 */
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
			WebInfosByPagerActivity.this.StartLoading();
			super.onPreExecute();
		}

		@Override
		protected List<WebInfo> doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(List<WebInfo> result) {
			// Only a non-empty result replaces bundle; otherwise bundle stays null and nothing is
			// bound below.
			if (result != null && result.size() > 0) {
				bundle = new WebInfoBundle();
				bundle.setInfoType(webInfoCategory.getInfoCategoryName());
				bundle.setWebInfoList(result);
			}
			if (bundle != null) {
				tvTitle.setText(bundle.getInfoType());
				webInfoList = bundle.getWebInfoList();
				if (webInfoList != null && webInfoList.size() > 0) {
					dataSum = webInfoList.size();
				}
				pager.setAdapter(new WebInfosByPagerAdapter(WebInfosByPagerActivity.this, webInfoList));
				// The page-change listener fires only on later changes, so the first page's panel
				// is filled here.
				ShowInfo(pager.getCurrentItem());
				// Applies whatever isAutoPlay holds now, in case play was tapped while loading.
				AutoPlay();
			}
			// Runs whether or not data was bound, so the loading indicator is always cleared.
			WebInfosByPagerActivity.this.StopLoading();
			super.onPostExecute(result);
		}
	}
}
