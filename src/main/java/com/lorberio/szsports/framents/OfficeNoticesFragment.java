/*
 * Hosts a ViewPager with two tabs, each an OfficeNoticeSingleTypeFragment given Type 1 or Type 2,
 * with titles taken from typeStrList. onCreateView inflates and styles the tab strip and wires the
 * listeners. onActivityCreated then calls Init, which builds the pages and restores the saved page
 * index. Page changes are passed on to iMenu.SetMenu, and the refresh button reloads only the page
 * that is currently shown by calling that fragment's RefreshData.
 */
package com.lorberio.szsports.framents;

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
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.List;

public class OfficeNoticesFragment extends MyAppBaseFragment {

	ImageView ivMenu = null;
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	ImageView ivRefresh = null;

	List<String> typeStrList = null;
	List<Integer> typeIntList = null;
	List<Fragment> fragmentList = null;
	MyViewPagerAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_office_notices,null);
		
		// The two lists are paired by index: the title at index 0 belongs to type 1 and the title
		// at index 1 to type 2, and BindFragment relies on this order.
		typeStrList = new ArrayList<String>();
		typeIntList = new ArrayList<Integer>();
		typeStrList.add("发文");
		typeStrList.add("收文");
		typeIntList.add(1);
		typeIntList.add(2);
		
		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		ivRefresh = (ImageView) returnView.findViewById(R.id.ivRefresh);
		pager = (ViewPager) returnView.findViewById(R.id.pager);
		pagerTab = (PagerTabStrip) returnView.findViewById(R.id.pagerTab);
		
		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP  , 18f);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		// Drawable alpha runs from 0 to 255, so 125 leaves the tab strip background about half
		// transparent.
		pagerTab.getBackground().setAlpha(125);
		
		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				iMenu.SetMenu(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {		
			}
		});
		
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter is created in BindFragment during onActivityCreated, so clicks are
				// handled only after that. The cast holds because BindFragment creates only
				// OfficeNoticeSingleTypeFragment pages.
				OfficeNoticeSingleTypeFragment fragmenet = (OfficeNoticeSingleTypeFragment) adapter.getItem(pager.getCurrentItem());
				fragmenet.RefreshData();
			}
		});

		ivRefresh.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "刷新");
				// Returning true consumes the long press, so the plain click refresh does not also
				// fire.
				return true;
			}
		});
		
		return returnView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Init needs the pager found in onCreateView, so it runs here, after the view exists.
		Init(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("CurrentIndex", pager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	void BindFragment() {

		fragmentList = new ArrayList<Fragment>();
		for (int type : typeIntList) {
			OfficeNoticeSingleTypeFragment fragment = new OfficeNoticeSingleTypeFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("Type", type);
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}

		adapter = new MyViewPagerAdapter(getFragmentManager(), fragmentList,typeStrList);
		pager.setAdapter(adapter);
	}

	void Init(Bundle savedInstanceState) {
		BindFragment();
		
		int currentIndex = 0;
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}

		// iMenu is set to the restored index directly, so it matches the page that the pager is
		// moved to on the next line.
		iMenu.SetMenu(currentIndex);
		pager.setCurrentItem(currentIndex);
	}

}
