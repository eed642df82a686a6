/*
 * Shows the items of a WebInfoBundle taken from the launching intent in a LuhlGallery, and keeps a
 * title, a summary and an "n/total" page label in step with the gallery's selection. The selection
 * listener sets currentWebInfo, and a tap on the content area then opens
 * WebInfoDetailsByPagerActivity with the same bundle and the selected position. Init runs last in
 * onCreate, after every view is found and every listener is attached, because it sets the gallery
 * adapter that the selection listener reads through webInfoList.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.WebInfosByGalleryAdapter;
import com.lorberio.szsports.datas.WebInfoBundle;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
import com.lorberio.szsports.widgets.LuhlGallery;

import java.util.List;

public class WebInfosByGalleryActivity extends Activity {
	
	TextView tvTitle = null;
	TextView tvWebInfoTitle = null;
	TextView tvSummary = null;
	TextView tvPageIndex = null;
	LinearLayout llContent = null;
	Button btnGoBack = null;
	LuhlGallery glWebInfo = null;
	
	WebInfoBundle bundle = null;
	List<WebInfo> webInfoList = null;
	/**
	 * Item count shown after the slash in the page label; it stays 0 when the bundle holds no
	 * items.
	 */
	int dataSum = 0;
	WebInfo currentWebInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_infos_by_gallery);
		// Left null when the extra is missing; Init and the click handler both cope with a null
		// bundle.
		bundle = getIntent().getSerializableExtra("WebInfoBundle") != null ? (WebInfoBundle)getIntent().getSerializableExtra("WebInfoBundle"):null;
		
		llContent = (LinearLayout)this.findViewById(R.id.llContent);
		tvTitle = (TextView)this.findViewById(R.id.tvTitle);
		tvWebInfoTitle = (TextView)this.findViewById(R.id.tvWebInfoTitle);
		tvSummary = (TextView)this.findViewById(R.id.tvSummary);
		tvPageIndex = (TextView)this.findViewById(R.id.tvPageIndex);
		btnGoBack = (Button)this.findViewById(R.id.btnGoBack);
		glWebInfo = (LuhlGallery)this.findViewById(R.id.glWebInfo);
		
		btnGoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebInfosByGalleryActivity.this.finish();
				WebInfosByGalleryActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		llContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// currentWebInfo is set only once a selection arrives for a non-empty list, so a
				// tap before that does nothing.
				if (currentWebInfo!=null) {
					Intent intent = new Intent(WebInfosByGalleryActivity.this,WebInfoDetailsByPagerActivity.class);
					intent.putExtra("WebInfoBundle", bundle);
					// The details pager gets the gallery index so it can open on the same item.
					intent.putExtra("SelectedItem", glWebInfo.getSelectedItemPosition());
					WebInfosByGalleryActivity.this.startActivity(intent);
					WebInfosByGalleryActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}		
			}
		});
		glWebInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (webInfoList!=null && webInfoList.size()>0) {
					currentWebInfo = webInfoList.get(arg2);
					tvWebInfoTitle.setText(currentWebInfo.getTitle());
					tvSummary.setText(currentWebInfo.getInfoIntroduce());
					// Positions are zero-based, so with 5 items the first one reads "1/5".
					String currentPage = String.valueOf((arg2 + 1));
					tvPageIndex.setText(currentPage + "/" + dataSum);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
					
			}
		});
		
		Init();
		
	}
	
	
	
	void Init(){
			
		if (bundle!=null) {
			tvTitle.setText(bundle.getInfoType());
			webInfoList = bundle.getWebInfoList();
			// For a null or empty list dataSum keeps 0, but the adapter is still set so the
			// gallery just shows nothing.
			if (webInfoList != null && webInfoList.size() > 0) {
				dataSum = webInfoList.size();
			}
			glWebInfo.setAdapter(new WebInfosByGalleryAdapter(this,webInfoList));
		}
		
	}
}
