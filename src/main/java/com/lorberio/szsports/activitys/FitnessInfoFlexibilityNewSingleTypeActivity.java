/*
 * Lists the flexibility records of one category. onCreate reads the category name from "Type" and
 * a FlexibilityBundle from "FlexibilityBundle", then BindData titles the screen and hands the
 * records to FitnessInfoFlexibilityAdapter. Tapping a row starts
 * FitnessInfoFlexibilityDetailsActivity with that record under "Data".
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.FitnessInfoFlexibilityAdapter;
import com.lorberio.szsports.datas.FlexibilityBundle;
import com.lorberio.szsports.model.jsonEntitys.Flexibility;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.List;

//体质数据 -> 柔韧相关新界面 单个类型详情
public class FitnessInfoFlexibilityNewSingleTypeActivity extends Activity{
	
	/**
	 * 界面上的控件
	 */
	public XListView lvList = null;
	TextView tvEmptyView = null;
	TextView tvTitle = null;
	ImageView ivGoBack = null;
	
	FlexibilityBundle data = null;
	String type = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fitness_info_flexibility_new_single_type);
		
		data = getIntent().getSerializableExtra("FlexibilityBundle") != null ? (FlexibilityBundle) getIntent().getSerializableExtra("FlexibilityBundle") : null;
		type = getIntent().getStringExtra("Type");
		
		ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvList = (XListView) findViewById(R.id.lvList);
		
		// Both pull gestures are turned off because the records come only from the intent and this
		// screen never reloads them.
		lvList.setPullLoadEnable(false);
		lvList.setPullRefreshEnable(false);
		
		ivGoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing fades out, unlike the slide used when a detail screen opens.
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The record is taken from the list's adapter at the tapped position and passed on
				// whole.
				Flexibility flexibility = (Flexibility) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(FitnessInfoFlexibilityNewSingleTypeActivity.this,
						FitnessInfoFlexibilityDetailsActivity.class);
				intent.putExtra("Data", flexibility);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		
		BindData();
	}
	
	void BindData()
	{
		if (type != null)
		{
			tvTitle.setText(type);
		}
		
		// With no bundle no adapter is set, and the empty view set below is then shown.
		if (data != null)
		{
			List<Flexibility> flexibilityList = data.getFlexibilityList();
			
			FitnessInfoFlexibilityAdapter adapter = new FitnessInfoFlexibilityAdapter(this, flexibilityList);
			
			lvList.setAdapter(adapter);
		}
		
		// The empty view is set in every case, so the list shows tvEmptyView when it has no
		// adapter or the adapter holds no rows.
		lvList.setEmptyView(tvEmptyView);
	}
	
}
