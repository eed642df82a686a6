/*
 * Pages through the web info items of a WebInfoBundle, starting at the "SelectedItem" index, with
 * the bundle's info type as the header title. Each time a page is shown, BindData fills in the
 * title and publication date of that item. ShowOtherWebInfo then slides in labels naming the
 * previous and next items, or slides out a label when there is no neighbour on that side. Page
 * changes update selectedItem and call both methods again.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.WebInfoDetailsByPagerAdapter;
import com.lorberio.szsports.datas.WebInfoBundle;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.List;

public class WebInfoDetailsByPagerActivity extends Activity {


	TextView tvTitle = null;
	ImageView ivGoBack = null;
	ViewPager pager = null;
	TextView tvPreviousWebInfo = null;
	TextView tvNextWebInfo = null;
	TextView tvNewsTitle = null;
	TextView tvNewsAuthor = null;
	TextView tvNewsDate = null;
	TextView tvNewsSource = null;

	int selectedItem = 0;
	// Runs the delayed hides of the labels; a page change drops the ones still pending.
	Handler handler = new Handler();

	WebInfoBundle bundle = null;
	List<WebInfo> webInfoList = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_info_details_by_pager);

		bundle = getIntent().getSerializableExtra("WebInfoBundle") != null ? (WebInfoBundle) getIntent()
				.getSerializableExtra("WebInfoBundle") : null;
		// Defaults to the first page when no index is passed.
		selectedItem = getIntent().getIntExtra("SelectedItem", 0);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		pager = (ViewPager) findViewById(R.id.pager);
		tvPreviousWebInfo = (TextView) findViewById(R.id.tvPreviousWebInfo);
		tvNextWebInfo = (TextView) findViewById(R.id.tvNextWebInfo);
		tvNewsTitle = (TextView) findViewById(R.id.tvNewsTitle);
		tvNewsAuthor = (TextView) findViewById(R.id.tvNewsAuthor);
		tvNewsDate = (TextView) findViewById(R.id.tvNewsDate);
		tvNewsSource = (TextView) findViewById(R.id.tvNewsSource);

		ivGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Tracks the page currently shown, so selectedItem always matches the labels.
				selectedItem = position;
				BindData(position);
				ShowOtherWebInfo(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		Init();
	}

	void Init() {
		if (bundle != null) {
			tvTitle.setText(bundle.getInfoType());

			webInfoList = bundle.getWebInfoList();
			pager.setAdapter(new WebInfoDetailsByPagerAdapter(this, webInfoList));
			// Both binders are then called directly so the labels are filled in for the starting
			// page too.
			pager.setCurrentItem(selectedItem);

			BindData(selectedItem);
			ShowOtherWebInfo(selectedItem);
		}
	}

	void BindData(int position) {
		if (webInfoList != null && webInfoList.size() > 0) {
			WebInfo webInfo = webInfoList.get(position);
			tvNewsTitle.setText(Html.fromHtml("<b>" + webInfo.getTitle() + "<b/>"));
			tvNewsAuthor.setText("");
			// Converts the service's date value into a yyyy-MM-dd string.
			String date = MyAppTools.ConvertWcfDateToDateString("yyyy-MM-dd", webInfo.getPubDate());
			tvNewsDate.setText(date);
			tvNewsAuthor.setText("");
		}
	}

	void ShowOtherWebInfo(int position) {
		// For example, after a swipe from page 0 to page 1, the pending hide of the previous label
		// must not blank the label that this call has just filled.
		handler.removeCallbacksAndMessages(null);
		if (webInfoList != null && webInfoList.size() > 0) {
			// On the first page there is no previous item. The label slides out and is cleared and
			// set to GONE 500 ms later, so it stays visible while the animation plays.
			if (position - 1 < 0) {
				tvPreviousWebInfo.startAnimation(MyAppHelper.MyAnimationHelper.LeftHideTranslateAnimation());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tvPreviousWebInfo.setText("");
						tvPreviousWebInfo.setVisibility(View.GONE);
					}
				}, 500);
			} else {
				tvPreviousWebInfo.setText("上一篇：" + webInfoList.get(position-1).getTitle());
				tvPreviousWebInfo.startAnimation(MyAppHelper.MyAnimationHelper.LeftShowTranslateAnimation());
				tvPreviousWebInfo.setVisibility(View.VISIBLE);
			}

			// True only on the last index. For example, with 3 items, position 2 gives 3 > 2, so
			// the next label is hidden.
			if (position + 1 > webInfoList.size() - 1) {
				tvNextWebInfo.startAnimation(MyAppHelper.MyAnimationHelper.RightHideTranslateAnimation());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tvNextWebInfo.setText("");
						tvNextWebInfo.setVisibility(View.GONE);
					}
				}, 500);
			} else {
				tvNextWebInfo.setText("下一篇：" + webInfoList.get(position+1).getTitle());
				tvNextWebInfo.startAnimation(MyAppHelper.MyAnimationHelper.RightShowTranslateAnimation());
				tvNextWebInfo.setVisibility(View.VISIBLE);
			}
		} else {
			// With no items, both labels are hidden at once, without animation.
			tvPreviousWebInfo.setVisibility(View.GONE);
			tvNextWebInfo.setVisibility(View.GONE);
		}
	}
}
