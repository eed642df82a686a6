/*
 * Lists the Powers of one category bundle, read from the "PowerBundle" extra, under the title
 * given as "Type". Tapping a row opens FitnessInfoPowerDetailsActivity with the tapped Power as
 * its "Data" extra.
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
import com.lorberio.szsports.adapters.FitnessInfoPowerAdapter;
import com.lorberio.szsports.datas.PowerBundle;
import com.lorberio.szsports.model.jsonEntitys.Power;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.List;

public class FitnessInfoPowerNewSingleTypeActivity extends Activity {
	public XListView lvList=null;
	TextView tvEmptyView=null;
	TextView tvTitle=null;
	ImageView ivGoBack=null;
	PowerBundle data=null;
	String type=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_power_new_single_type);
		// A missing extra leaves data null, and BindData then sets no adapter.
		data=(getIntent().getSerializableExtra("PowerBundle")!=null?(PowerBundle)getIntent().getSerializableExtra("PowerBundle"):null);
		type=getIntent().getStringExtra("Type");
		ivGoBack=(ImageView) findViewById(R.id.ivGoBack);
		tvEmptyView=(TextView) findViewById(R.id.tvEmptyView);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		lvList=(XListView) findViewById(R.id.lvList);
		// Pull-to-refresh and load-more are off because the whole list arrives in the intent.
		lvList.setPullLoadEnable(false);
		lvList.setPullRefreshEnable(false);
		
		ivGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The item is fetched through the parent, so the position is resolved by whatever
				// adapter the list currently holds.
				Power power=(Power) parent.getItemAtPosition(position);
				Intent intent=new Intent(FitnessInfoPowerNewSingleTypeActivity.this,FitnessInfoPowerDetailsActivity.class);
				intent.putExtra("Data", power);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		
		BindData();
	}
	
	void BindData(){
		if(type!=null){
			tvTitle.setText(type);
		}
		if(data!=null){
			List<Power> powerList=data.getPowerList();
			lvList.setAdapter(new FitnessInfoPowerAdapter(FitnessInfoPowerNewSingleTypeActivity.this, powerList));
		}
		// The empty view is set even when data is null; with no adapter set, AdapterView treats
		// the list as empty and shows it.
		lvList.setEmptyView(tvEmptyView);
	}
}
