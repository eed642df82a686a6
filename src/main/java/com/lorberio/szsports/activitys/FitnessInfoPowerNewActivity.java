/*
 * Splits the Power list from the "Data" extra into one PowerBundle per category, and sends each
 * body-part button to FitnessInfoPowerNewSingleTypeActivity with the matching bundle. DealWithData
 * fills typeList and powerBundleList in step, so the category at index i in typeList owns the
 * bundle at index i. Each click handler finds its bundle through that shared index. The back key
 * needs two presses within two seconds and then ends the process, and the menu key toggles the
 * menu reached through FitnessInfoNewFragment's static self field.
 */
package com.lorberio.szsports.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.datas.PowerBundle;
import com.lorberio.szsports.framents.FitnessInfoNewFragment;
import com.lorberio.szsports.model.jsonEntitys.Power;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Six body-part buttons. Each opens the single-category list for the bundle of the category it
 * is labelled with.
 */
public class FitnessInfoPowerNewActivity extends MyAppBaseActivity {
	PowerBundle data=null;
	
	/*主要用到*/
	List<PowerBundle> powerBundleList=null;
	/**
	 * Distinct category names in order of first appearance, parallel to powerBundleList; both stay
	 * null until DealWithData finds data.
	 */
	List<String> typeList=null;
	/*主要用到*/
	
	TextView tvThorax=null;
	TextView tvBack=null;
	TextView tvAbdomen=null;
	TextView tvShoulders=null;
	TextView tvHaunch=null;
	TextView tvLeg=null;
	/**
	 * Starting at zero makes the first back press always show the toast, since the current time is
	 * far above 2000 ms.
	 */
	private long exitTime=0L;			// 退出时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_info_power_new);
		data=(getIntent().getSerializableExtra("Data")!=null?(PowerBundle)getIntent().getSerializableExtra("Data"):null);
		tvThorax=(TextView) findViewById(R.id.tvThorax);
		tvBack=(TextView) findViewById(R.id.tvBack);
		tvAbdomen=(TextView) findViewById(R.id.tvAbdomen);
		tvShoulders=(TextView) findViewById(R.id.tvShoulders);
		tvHaunch=(TextView) findViewById(R.id.tvHaunch);
		tvLeg=(TextView) findViewById(R.id.tvLeg);
		// Buttons map to bundles by category name, whatever order the categories first appear in
		// the data. A click does nothing when the data has no such category.
		tvHaunch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(typeList!=null&&typeList.contains("臂部")){
					Intent intent=new Intent(FitnessInfoPowerNewActivity.this,FitnessInfoPowerNewSingleTypeActivity.class);
					intent.putExtra("Type", "臂部");
					// indexOf gives the category's position in typeList, which is also the
					// position of its bundle in powerBundleList.
					intent.putExtra("PowerBundle",powerBundleList.get(typeList.indexOf("臂部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
		tvShoulders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(typeList!=null&&typeList.contains("肩部")){
					Intent intent=new Intent(FitnessInfoPowerNewActivity.this,FitnessInfoPowerNewSingleTypeActivity.class);
					intent.putExtra("Type", "肩部");
					intent.putExtra("PowerBundle",powerBundleList.get(typeList.indexOf("肩部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
		tvThorax.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(typeList!=null&&typeList.contains("胸部")){
					Intent intent=new Intent(FitnessInfoPowerNewActivity.this,FitnessInfoPowerNewSingleTypeActivity.class);
					intent.putExtra("Type", "胸部");
					intent.putExtra("PowerBundle",powerBundleList.get(typeList.indexOf("胸部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(typeList!=null&&typeList.contains("背部")){
					Intent intent=new Intent(FitnessInfoPowerNewActivity.this,FitnessInfoPowerNewSingleTypeActivity.class);
					intent.putExtra("Type", "背部");
					intent.putExtra("PowerBundle",powerBundleList.get(typeList.indexOf("背部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
		tvAbdomen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(typeList!=null&&typeList.contains("腹部")){
					Intent intent=new Intent(FitnessInfoPowerNewActivity.this,FitnessInfoPowerNewSingleTypeActivity.class);
					intent.putExtra("Type", "腹部");
					intent.putExtra("PowerBundle",powerBundleList.get(typeList.indexOf("腹部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
		tvLeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(typeList!=null&&typeList.contains("下肢(臀部)")){
					Intent intent=new Intent(FitnessInfoPowerNewActivity.this,FitnessInfoPowerNewSingleTypeActivity.class);
					intent.putExtra("Type", "下肢(臀部)");
					intent.putExtra("PowerBundle",powerBundleList.get(typeList.indexOf("下肢(臀部)")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
		
		// The handlers read the lists only when clicked, so building the lists after the handlers
		// are set is enough.
		DealWithData();
	}
	
	
	@Override
	public void onBackPressed() {
		// Example: a press at time t shows the toast; a second press at t+1500 ms exits, while one
		// at t+2500 ms shows the toast again and restarts the window.
		if((System.currentTimeMillis()-exitTime)>2000){
			MyAppHelper.ToastHelper.AlertToastShort(FitnessInfoPowerNewActivity.this, "再按一次退出程序");
			exitTime=System.currentTimeMillis();
		}
		else {
			finish();
			System.exit(0);
		}
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isShow=false;
		if(keyCode==KeyEvent.KEYCODE_MENU){ // 按下menu键时
			// The menu key is consumed by toggling the menu on the fragment's static self
			// reference; returning true marks the event handled.
			FitnessInfoNewFragment.self.iMenu.Toggle();
			isShow=true;
		}else {
			isShow= super.onKeyDown(keyCode, event);
		}
		return isShow;
	}
	
	
	/**
	 * 处理数据：按类别分组
	 */
	void DealWithData(){
		// Previous results are dropped so a repeated call rebuilds both lists from scratch.
		if(powerBundleList!=null&&powerBundleList.size()>0){
			powerBundleList.clear();
			powerBundleList=null;
		}
		if(typeList!=null&&typeList.size()>0){
			typeList.clear();
			typeList=null;
		}
		
		if(data!=null&&data.getPowerList()!=null){
			typeList=new ArrayList<String>();
			powerBundleList=new ArrayList<PowerBundle>();
			for (Power power : data.getPowerList()) {
				// Powers without a category are rewritten in place to the default category, so
				// they form their own group and the change is visible through data.
				if(power.getCategory()==null||power.getCategory().equals("")){
					power.setCategory("力量相关");
				}
				if(power.getCategory()!=null&&!power.getCategory().equals("")){
					// contains keeps each name once. Example: categories 胸部, 背部, 胸部 and an empty
					// one give typeList 胸部, 背部, 力量相关 and bundles of 2, 1 and 1 Powers.
					if(!typeList.contains(power.getCategory())){
						typeList.add(power.getCategory());
					}
				}
			}
			if(typeList!=null&&typeList.size()>0){
				for (String type : typeList) {
					PowerBundle pb=new PowerBundle();
					List<Power> powerList=new ArrayList<Power>();
					pb.setPowerList(powerList);
					// The bundle is added before it is filled; it holds the same list object, so
					// the Powers added below still reach it.
					powerBundleList.add(pb);
					// Each type rescans the whole Power list, keeping each Power's original order
					// inside its bundle.
					for (Power power : data.getPowerList()) {
						if(power.getCategory()==null||power.getCategory().equals("")){
							power.setCategory("力量相关");
						}
						if(power.getCategory().equals(type)){
							powerList.add(power);
						}
					}
				}
			}
		}
	}
}
