/*
 * Shows two address-book pages in a ViewPager with a tab strip, each page an
 * AddressBookSingleTypeFragment built with a numeric Type argument. onCreateView finds the views
 * and wires the header buttons; onActivityCreated then runs Init, which builds the pages and
 * adapter and restores the saved page index. The refresh button starts SynchAddressBookAsyncTask,
 * which fetches entries from the service, replaces the local store, then tells both pages to
 * reload. The title toggles the current page's grouping between types 2 and 1, and the
 * organisation button lists that page's headers in a popup for jumping to a section.
 */
package com.lorberio.szsports.framents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.model.base.DAOFactory;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.entitys.AddressBookEntity;
import com.lorberio.szsports.model.jsonEntitys.AddressBook;
import com.lorberio.szsports.utils.common.DensityUtil;
import com.lorberio.szsports.utils.common.PopupWindowUtil;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * iMenu is not declared in this class, so it comes from MyAppBaseFragment; it is toggled by the
 * menu button and given the page index on every page change.
 */
public class AddressBooksFragment extends MyAppBaseFragment{
    ImageView ivMenu = null,ivSelectOrg = null,ivRefresh = null;
	ViewPager pager = null;
	PagerTabStrip pagerTab = null;
	TextView tvTitle = null;

	/**
	 * typeStrList and typeIntList are parallel: index i holds the tab title and the Type argument
	 * of page i, so both must keep the same order and length.
	 */
	List<String> typeStrList = null;
	List<Integer> typeIntList = null;
	
	List<Fragment> fragmentList = null;
	
	/**
	 * Stays null until BindFragment runs from onActivityCreated; every listener that reads it
	 * relies on that having happened first.
	 */
	MyViewPagerAdapter adapter = null;
	
	SynchAddressBookAsyncTask synchAddressBookAsyncTask = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_addressbooks, null);
		
		// Both lists are rebuilt on each onCreateView, giving two pages: the first with Type 2,
		// the second with Type 1.
		typeStrList = new ArrayList<String>();
		typeIntList = new ArrayList<Integer>();
		
		typeStrList.add("公共通讯录");typeStrList.add("个人通讯录");
		typeIntList.add(2);
		typeIntList.add(1);
		
		ivMenu = (ImageView)returnView.findViewById(R.id.ivMenu);
		ivSelectOrg = (ImageView)returnView.findViewById(R.id.ivSelectOrg);
		ivRefresh = (ImageView)returnView.findViewById(R.id.ivRefresh);
		tvTitle = (TextView)returnView.findViewById(R.id.tvTitle);
		pager = (ViewPager)returnView.findViewById(R.id.pager);

		pagerTab = (PagerTabStrip)returnView.findViewById(R.id.pagerTab);
		
		pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
		pagerTab.setNonPrimaryAlpha(0.5f);
		pagerTab.setPadding(10, 10, 10, 10);
		pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
		pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
		pagerTab.setTextSpacing(10);
		
		// Alpha 125 out of 255 leaves the strip background about half transparent.
		pagerTab.getBackground().setAlpha(125);
		
		ivMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});
		
		ivRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An earlier task still running is cancelled before the new one starts.
				if(synchAddressBookAsyncTask != null){
					synchAddressBookAsyncTask.cancel(true);
				}
				synchAddressBookAsyncTask = new SynchAddressBookAsyncTask();
				synchAddressBookAsyncTask.execute("");
			}
		});
		
		ivRefresh.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "更新通讯录");
				return true;
			}
		});
		
		ivSelectOrg.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "选择部门");
				return true;
			}
		});
		
		ivSelectOrg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
            	// The cast holds because BindFragment fills the adapter only with
            	// AddressBookSingleTypeFragment instances.
            	final AddressBookSingleTypeFragment fragment = (AddressBookSingleTypeFragment)adapter.getItem(pager.getCurrentItem());
            	
            	if(fragment != null){
                	final List<String> headers = fragment.GetHeaders();
                	
                	// The popup is built only when the current page has headers; an empty or null
                	// list shows a toast instead.
                	if(headers != null && headers.size() > 0){
    		    		final PopupWindowUtil pUtil = new PopupWindowUtil(getActivity(), R.layout.view_orgs);
    					final PopupWindow pWindow = pUtil.ShowPopupWindow(ivSelectOrg, getActivity());
    					
    					LinearLayout llContent = (LinearLayout)pUtil.getView().findViewById(R.id.llContent);
    	            	
    	            	if(headers != null && headers.size() > 0)
    	            	{
    	            		// One clickable row per header, in list order; a click closes the
    	            		// popup and moves the page to the section of that header.
    	            		for(final String org : headers)
    	            		{
    	            			// Padding is given in dp and converted to pixels for the device
    	            			// density.
    	            			int dp8 = DensityUtil.dip2px(getActivity(), 8);
    	            			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	            			TextView tv = new TextView(getActivity());
    	            			tv.setText(org);
    	            			tv.setPadding(dp8, dp8, dp8, dp8);
    	            			tv.setTextColor(getResources().getColor(R.color.white));
    	            			tv.setLayoutParams(lp);
    	            			tv.setBackgroundResource(R.drawable.selector_textview_click);
    	            			
    	            			final TextView textButton = tv;
    	            			textButton.setOnClickListener(new OnClickListener() {
    								@Override
    								public void onClick(View v) {
    									pWindow.dismiss();
    									fragment.SetSectionByHeader(org);
    								}
    							});
    	            			
    	            			llContent.addView(tv);
    	            		}
    	            	}    			
                	}
                	else{
                		MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "无部门信息");
                	}
            	}
			}
		});
		
		tvTitle.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "切换联系人分组方式");
				return true;
			}
		});
		
		tvTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddressBookSingleTypeFragment fragment = (AddressBookSingleTypeFragment)adapter.getItem(pager.getCurrentItem());
				
				// Group type 2 becomes 1 and 1 becomes 2; any other value is left unchanged, and
				// the title is then updated to match.
				if(fragment.GetCurrentGroupType() == 2){
					fragment.SetAddressBookGroupType(1);
				}
				else if(fragment.GetCurrentGroupType() == 1){
					fragment.SetAddressBookGroupType(2);
				}
				
				SetCurrentGroupTypeName();
			}
			

		});
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the side menu and the title in step with the page the user swiped to.
				iMenu.SetMenu(position);
				
				SetCurrentGroupTypeName();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		return returnView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Init runs here, not in onCreateView, and relies on pager, tvTitle and ivSelectOrg
		// already being found there.
		Init(savedInstanceState);
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		// Only the most recently started task can still be running; each click cancels the one
		// before.
		if(synchAddressBookAsyncTask != null){
			synchAddressBookAsyncTask.cancel(true);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back by Init under the same key to reopen the same page.
		outState.putInt("CurrentIndex", pager.getCurrentItem());
		
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Fragments from an earlier call are removed, each in its own transaction, before a new set is
	 * made. With typeIntList [2, 1], page 0 gets Type 2 and page 1 gets Type 1.
	 */
	void BindFragment(){
		if(fragmentList != null && fragmentList.size() >0){
			for(Fragment f : fragmentList)
				this.getFragmentManager().beginTransaction().remove(f).commit();
		}
		
		fragmentList = new ArrayList<>();
		
		for(int type : typeIntList){
			AddressBookSingleTypeFragment fragment = new AddressBookSingleTypeFragment();
			
			Bundle bundle = new Bundle();
			bundle.putInt("Type", type);
			fragment.setArguments(bundle);
			
			fragmentList.add(fragment);
		}
		
		// Titles come from typeStrList, so tab i shows the title at index i.
		adapter = new MyViewPagerAdapter(getFragmentManager(), fragmentList, typeStrList);
		pager.setAdapter(adapter);
	}
	
	/**
	 * The title text and the organisation button follow the current page's group type: the button
	 * is visible only for type 2 and hidden for type 1; any other type changes neither.
	 */
	void SetCurrentGroupTypeName(){
		AddressBookSingleTypeFragment fragment = (AddressBookSingleTypeFragment)adapter.getItem(pager.getCurrentItem());
		
		if(fragment.GetCurrentGroupType() == 2){
			tvTitle.setText("按部门分组");
			ivSelectOrg.setVisibility(View.VISIBLE);
		}
		else if(fragment.GetCurrentGroupType() == 1){
			tvTitle.setText("按拼音分组");
			ivSelectOrg.setVisibility(View.GONE);
		}		
	}
	
	void Init(Bundle savedInstanceState){
		BindFragment();
		
		// Without saved state the first page opens; after a restore that saved 1, the second page
		// opens.
		int currentIndex = 0;
		if(savedInstanceState != null){
			currentIndex = savedInstanceState.getInt("CurrentIndex");
		}
		
		iMenu.SetMenu(currentIndex);
		pager.setCurrentItem(currentIndex);
		
		SetCurrentGroupTypeName();
		
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around the loading indicator, while
	 * doInBackground does the service call and database writes off it.
	 */
	class SynchAddressBookAsyncTask extends AsyncTask<String, Integer, List<AddressBook>>{
		
		@Override
		protected void onPreExecute() {
			StartLoading();
			
			super.onPreExecute();
		}
		
		@Override
		protected List<AddressBook> doInBackground(String... params) {
			// The result is either null or a list; both cases reach onPostExecute unchanged.
			List<AddressBook> addressBooks = ServiceDAOFactory.getServiceDAO().ListAddressBook(0);

			if(addressBooks != null && addressBooks.size() > 0){
				// Replace the local copy with the entries fetched from the service; a failed call
				// (null) or an empty list keeps the local copy.
				DAOFactory.getInstance(getActivity()).getAddressBookDAO().DeleteAllAddressBookEntity();
				
				// Each entry has its own try, so an entry that fails to convert or store is skipped
				// and the rest are still added. The same list is returned either way.
				for(AddressBook addressBook : addressBooks){
					try {
						AddressBookEntity ent = new AddressBookEntity();
						// Numeric fields from the service are stored as strings through
						// String.valueOf, and the saved head-image path starts empty for every
						// entry.
						ent.setAddressBookID(String.valueOf(addressBook.getAddressBookID()));
						ent.setAddressBookCategoryName(addressBook.getAddressBookCategoryName());
						ent.setAddressBookCategoryID(String.valueOf(addressBook.getAddressBookCategoryID()));
						ent.setFullName(addressBook.getFullName());
						ent.setoUName(addressBook.getOUName());
						ent.setDuty(addressBook.getDuty());
						ent.setUnitName(addressBook.getUnitName());
						ent.setAddress(addressBook.getAddress());
						ent.setPhone(addressBook.getPhone());
						ent.setMobile(addressBook.getMobile());
						ent.setFax(addressBook.getFax());
						ent.setEmail(addressBook.getEmail());
						ent.setWebsite(addressBook.getWebsite());
						ent.setRemark(addressBook.getRemark());
						ent.setAddressBookType(String.valueOf(addressBook.getAddressBookType()));
						ent.setAdder(String.valueOf(addressBook.getAdder()));
						ent.setAdderName(addressBook.getAdderName());
						ent.setUserID(String.valueOf(addressBook.getUserID()));
						ent.setUserName(addressBook.getUserName());
						ent.setHeadImageUrl(addressBook.getHeadImageUrl());
						ent.setAddressBookCategorySortIndex(String.valueOf(addressBook.getAddressBookCategorySortIndex()));
						ent.setAddressBookSortIndex(String.valueOf(addressBook.getAddressBookSortIndex()));
						ent.setHeadImageSaveUrl("");
						ent.setResidentialTel(addressBook.getResidentialTel());
						ent.setInteriorLines(addressBook.getInteriorLines());
						ent.setCornet(addressBook.getCornet());
						
						// Indexes 0 to 2 of the returned array become the full pinyin, the short
						// form and the first letter; if the array is shorter, the exception is
						// caught below and only this entry is lost.
						String[] py = MyAppHelper.ConvertHYToPY(ent.getFullName());
						ent.setPyName(py[0]);
						ent.setPySimpleName(py[1]);
						ent.setFirstLetter(py[2]);
						
						// Entries are written one at a time, so those stored before a failure stay
						// stored.
						DAOFactory.getInstance(getActivity()).getAddressBookDAO().AddAddressBookEntity(ent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return addressBooks;
			}
			
			return addressBooks;
		}
		
		@Override
		protected void onPostExecute(List<AddressBook> addressBooks) {
			
			// Both pages reload from the local store whatever the result, so after a failed fetch
			// they show the copy that was kept; this relies on the adapter holding exactly the two
			// pages at indexes 0 and 1.
			AddressBookSingleTypeFragment f1 = (AddressBookSingleTypeFragment)adapter.getItem(0);
			f1.RefreshAddressBook();
			
			AddressBookSingleTypeFragment f2 = (AddressBookSingleTypeFragment)adapter.getItem(1);
			f2.RefreshAddressBook();
			
			StopLoading();
			
			super.onPostExecute(addressBooks);
		}
	}
}
