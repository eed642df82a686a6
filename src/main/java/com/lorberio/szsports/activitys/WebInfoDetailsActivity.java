/*
 * Shows one web info item passed in the "WebInfo" extra: the category name becomes the title, and
 * the item's HTML content is rendered in a WebView with JavaScript and automatic image loading
 * enabled. When the extra is missing, nothing is bound.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;

public class WebInfoDetailsActivity extends Activity {


	TextView tvTitle = null;
	WebView wvWebInfo = null;
	Button btnGoBack = null;
	WebInfo webInfo = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_info_details);

		webInfo = getIntent().getSerializableExtra("WebInfo") != null ? (WebInfo) getIntent()
				.getSerializableExtra("WebInfo") : null;

		btnGoBack = (Button) findViewById(R.id.btnGoBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		wvWebInfo = (WebView) findViewById(R.id.wvWebInfo);
		wvWebInfo.getSettings().setLoadsImagesAutomatically(true);
		wvWebInfo.getSettings().setJavaScriptEnabled(true);
		wvWebInfo.getSettings().setDefaultTextEncodingName("utf-8");

		btnGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		BindData();
	}

	void BindData() {
		if (webInfo != null) {
			tvTitle.setText(webInfo.getInfoCategoryName());


			// The content is an HTML string rather than a URL, so it is loaded as data with no
			// base URL and no history URL.
			wvWebInfo.loadDataWithBaseURL(null, webInfo.getInfoContent(),
					"text/html", "utf-8", null);

		}
	}
}
