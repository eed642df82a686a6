/*
 * Shows a body-region screen for flexibility results. onCreate reads a FlexibilityBundle from the
 * "Data" extra, wires eight region labels, then calls DealWithData to split the records by
 * category. DealWithData fills typeList and flexibilityBundleList side by side, so the bundle for
 * a category sits at that category's index in typeList. A region tap looks its fixed Chinese label
 * up in typeList and, if it is there, starts FitnessInfoFlexibilityNewSingleTypeActivity with the
 * label under "Type" and the matching bundle under "FlexibilityBundle". Back must be pressed twice
 * within two seconds to end the process, and the menu key toggles the menu reached through
 * FitnessInfoNewFragment.self.
 */
package com.lorberio.szsports.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.datas.FlexibilityBundle;
import com.lorberio.szsports.framents.FitnessInfoNewFragment;
import com.lorberio.szsports.model.jsonEntitys.Flexibility;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.List;

//体质数据 -> 柔韧相关新界面
public class FitnessInfoFlexibilityNewActivity extends MyAppBaseActivity{
		
	FlexibilityBundle data = null;	//体质数据
	/**
	 * One bundle per distinct category, in the order each category first appears in data. The
	 * region click handlers below read the bundle at their category's index in typeList.
	 */
	List<FlexibilityBundle> flexibilityBundleList = null;	
	/**
	 * Distinct categories in the order they first appear; index i here names the bundle at index i
	 * of flexibilityBundleList, which is why DealWithData always rebuilds both together.
	 */
	List<String> typeList = null;	//体质类型list
	
	TextView tvNeck = null;
	TextView tvThorax = null;
	TextView tvBack = null;
	TextView tvAbdomen = null;
	TextView tvShoulders = null;
	TextView tvUpperLimb = null;
	TextView tvHaunch = null;
	TextView tvLeg = null;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
	 * the first press always just warns.
	 */
	private long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fitness_info_flexibility_new);

        // A missing extra leaves data null, and DealWithData then builds no lists, so every region
        // tap is ignored.
        data = getIntent().getSerializableExtra("Data") != null ? (FlexibilityBundle)getIntent().getSerializableExtra("Data") : null;
		
        tvNeck = (TextView) findViewById(R.id.tvNeck);
        tvThorax = (TextView) findViewById(R.id.tvThorax);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvAbdomen = (TextView) findViewById(R.id.tvAbdomen);
        tvShoulders = (TextView) findViewById(R.id.tvShoulders);
        tvUpperLimb = (TextView) findViewById(R.id.tvUpperLimb);
        tvHaunch = (TextView) findViewById(R.id.tvHaunch);
        tvLeg = (TextView) findViewById(R.id.tvLeg);
        
        //颈部
        tvNeck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap is ignored unless the data has the region's category, so a missing region
				// does nothing instead of throwing.
				if (typeList != null && typeList.contains("颈部"))
				{
					Intent intent = new Intent(FitnessInfoFlexibilityNewActivity.this, FitnessInfoFlexibilityNewSingleTypeActivity.class);
					intent.putExtra("Type", "颈部");
					// The category opened here is the one named by this label, wherever it stands
					// in the data.
					intent.putExtra("FlexibilityBundle", flexibilityBundleList.get(typeList.indexOf("颈部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		}); 
        
        //肩部
        tvShoulders.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (typeList != null && typeList.contains("肩部"))
				{
					Intent intent = new Intent(FitnessInfoFlexibilityNewActivity.this, FitnessInfoFlexibilityNewSingleTypeActivity.class);
					intent.putExtra("Type", "肩部");
					intent.putExtra("FlexibilityBundle", flexibilityBundleList.get(typeList.indexOf("肩部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
        
        //上肢
        tvUpperLimb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (typeList != null && typeList.contains("上肢"))
				{
					Intent intent = new Intent(FitnessInfoFlexibilityNewActivity.this, FitnessInfoFlexibilityNewSingleTypeActivity.class);
					intent.putExtra("Type", "上肢");
					intent.putExtra("FlexibilityBundle", flexibilityBundleList.get(typeList.indexOf("上肢")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
        
        //胸部
        tvThorax.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (typeList != null && typeList.contains("胸部"))
				{
					Intent intent = new Intent(FitnessInfoFlexibilityNewActivity.this, FitnessInfoFlexibilityNewSingleTypeActivity.class);
					intent.putExtra("Type", "胸部");
					intent.putExtra("FlexibilityBundle", flexibilityBundleList.get(typeList.indexOf("胸部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
        
        //背部
        tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (typeList != null && typeList.contains("背部"))
				{
					Intent intent = new Intent(FitnessInfoFlexibilityNewActivity.this, FitnessInfoFlexibilityNewSingleTypeActivity.class);
					intent.putExtra("Type", "背部");
					intent.putExtra("FlexibilityBundle", flexibilityBundleList.get(typeList.indexOf("背部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
        
        //腹部
        tvAbdomen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (typeList != null && typeList.contains("腹部"))
				{
					Intent intent = new Intent(FitnessInfoFlexibilityNewActivity.this, FitnessInfoFlexibilityNewSingleTypeActivity.class);
					intent.putExtra("Type", "腹部");
					intent.putExtra("FlexibilityBundle", flexibilityBundleList.get(typeList.indexOf("腹部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
        
        //腰部
        tvHaunch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (typeList != null && typeList.contains("腰部"))
				{
					Intent intent = new Intent(FitnessInfoFlexibilityNewActivity.this, FitnessInfoFlexibilityNewSingleTypeActivity.class);
					intent.putExtra("Type", "腰部");
					intent.putExtra("FlexibilityBundle", flexibilityBundleList.get(typeList.indexOf("腰部")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
        
        //下肢
        tvLeg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (typeList != null && typeList.contains("下肢"))
				{
					Intent intent = new Intent(FitnessInfoFlexibilityNewActivity.this, FitnessInfoFlexibilityNewSingleTypeActivity.class);
					intent.putExtra("Type", "下肢");
					intent.putExtra("FlexibilityBundle", flexibilityBundleList.get(typeList.indexOf("下肢")));
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
        
        // Runs after the listeners are set, but they read typeList only when tapped, so the
        // grouping is done before any tap can use it.
        DealWithData();
	}
	
	
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms warns and stores 10000; a press at 11500 ms is 1500 ms
		// later, so it finishes the activity and calls System.exit; a press at 12500 ms would only
		// warn again.
		if (System.currentTimeMillis() - exitTime > 2000)
		{
			MyAppHelper.ToastHelper.AlertToastShort(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else
		{
			finish();
			System.exit(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		// The menu key is consumed here and toggles the menu through FitnessInfoNewFragment.self;
		// every other key gets the default handling.
		switch (keyCode) {
		//菜单键
		case KeyEvent.KEYCODE_MENU:
			FitnessInfoNewFragment.self.iMenu.Toggle();
			bln = true;
			break;
		default:
			bln = super.onKeyDown(keyCode, event);
			break;
		}
		
		return bln;
	}
		
	/**
	 * Rebuilds typeList and flexibilityBundleList from data. Records without a category get "柔韧相关"
	 * in place, so the change shows on the shared objects and in the bundles passed on. Example:
	 * categories 颈部, empty, 颈部, 肩部 give typeList [颈部, 柔韧相关, 肩部] and bundles of 2, 1 and 1 records.
	 * None of the eight region labels is "柔韧相关", so records filed there open from no region.
	 */
	void DealWithData()
	{
		// Old lists are dropped before regrouping; an empty non-null list is left as it is until
		// it is replaced below or the method returns early.
		if (flexibilityBundleList != null && flexibilityBundleList.size() > 0)
		{
			flexibilityBundleList.clear();
			flexibilityBundleList = null;
		}
		
		if (typeList != null && typeList.size() > 0)
		{
			typeList.clear();
			typeList = null;
		}
		
		//如果data为空或者data里面的list为空，则返回
		if (data == null || data.getFlexibilityList() == null)
		{
			return;
		}
		
		// Both lists are created together so their indexes stay aligned.
		typeList = new ArrayList<String>();
		flexibilityBundleList = new ArrayList<FlexibilityBundle>();
		
		for (Flexibility flexibility : data.getFlexibilityList())
		{
			if (flexibility.getCategory() == null || flexibility.getCategory().equals(""))
			{
				flexibility.setCategory("柔韧相关");
			}
			
			if (flexibility.getCategory() != null && !flexibility.getCategory().equals(""))
			{
				// contains keeps each category once, in first-seen order.
				if (!typeList.contains(flexibility.getCategory()))
				{
					typeList.add(flexibility.getCategory());
				}
			}			
		}
		
		// Each category scans the whole record list, so the work grows with categories times
		// records.
		if (typeList != null && typeList.size() > 0)
		{
			for (String type : typeList)
			{
				FlexibilityBundle bundle = new FlexibilityBundle();
				List<Flexibility> flexibilityList = new ArrayList<Flexibility>();
				bundle.setFlexibilityList(flexibilityList);
				flexibilityBundleList.add(bundle);
				
				for (Flexibility f : data.getFlexibilityList())
				{
					// The default is applied again before equals so that a null category can never
					// reach it.
					if (f.getCategory() == null || f.getCategory().equals(""))
					{
						f.setCategory("柔韧相关");
					}
					
					if (f.getCategory().equals(type))
					{
						flexibilityList.add(f);
					}
				}
			}
		}		
	}

}
