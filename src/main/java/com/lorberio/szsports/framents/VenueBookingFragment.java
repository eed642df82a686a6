/*
 * Lists venues for booking: a background task fetches venue, site and opening-time lists from the
 * service DAO, ReSetData groups the sites under their venue in VenueInfoBundle objects, and the
 * bundles feed a pull-to-refresh XListView through VenueInfosAdapter. Toolbar actions depend on
 * the login state held by MyApplication. With no user logged in, LoginActivity is started for a
 * result under one of three request codes, and onActivityResult then rebinds the sliding menu and
 * opens the page that code stands for. The static self field and the public currentDataPosition
 * setter let other classes reach this fragment and mark the venue being booked.
 */
package com.lorberio.szsports.framents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.LoginActivity;
import com.lorberio.szsports.activitys.SinglePersonEditActivity;
import com.lorberio.szsports.activitys.VenueMyOrder;
import com.lorberio.szsports.activitys.VenueSiteBookingActivity;
import com.lorberio.szsports.adapters.VenueInfosAdapter;
import com.lorberio.szsports.datas.VenueInfoBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.VenueInfo;
import com.lorberio.szsports.model.jsonEntitys.VenueSiteInfo;
import com.lorberio.szsports.model.jsonEntitys.VenueTimeConfig;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 场地预约
 */
public class VenueBookingFragment extends MyAppBaseFragment {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
	 * destroying an older instance does not wipe a newer one's handle.
	 */
	public static VenueBookingFragment self;
	/**
	 * The three raw lists are written by the task's doInBackground on a worker thread and read by
	 * ReSetData from onPostExecute on the main thread.
	 */
	List<VenueInfo> venueInfoList = null;
	List<VenueSiteInfo> venueSiteInfoList = null;
	List<VenueTimeConfig> venueTimeConfigList = null;
	/**
	 * Holds one bundle per venue in venueInfoList order, so an index here is also a list row
	 * index; it keeps its previous contents when a refresh returns no venues.
	 */
	List<VenueInfoBundle> venueInfoBundleList = null;
	XListView lvList = null;
	TextView tvEmptyView = null;
	TextView tvMyOrder = null;
	ImageView ivEdit = null;
	ImageView ivMenu = null;
	ImageView ivRefresh = null;

	/**
	 * 登录及场地预定的状态码
	 */
	public final static int request_code_login_single_person = 0x00;
	/**
	 * onActivityResult uses these codes to choose the page to open once login succeeds: personal
	 * info editing, site booking for currentDataPosition, or the order list.
	 */
	public final static int request_code_login_venue_booking = 0x01;
	public final static int request_code_login_venue_my_order = 0x02;

	/**
	 * Kept so RefreshData and onDestroy can cancel the task that is running.
	 */
	GetVenueInfoAsyncTask getVenueInfoAsyncTask = null;
	VenueInfosAdapter adapter = null;

	/**
	 * 当前选中的数据位置
	 */
	public int currentDataPosition = -1;
	/*
	 *对话框对象 
	 */
	AlertDialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.fragment_venue_booking,
				null);
		tvEmptyView = (TextView) returnView.findViewById(R.id.tvEmptyView);
		lvList = (XListView) returnView.findViewById(R.id.lvList);
		lvList.setPullLoadEnable(false);// 不支持加载更多
		lvList.setPullRefreshEnable(true);// 支持下拉刷新
		ivEdit = (ImageView) returnView.findViewById(R.id.ivEdit);
		ivMenu = (ImageView) returnView.findViewById(R.id.ivMenu);
		ivRefresh = (ImageView) returnView.findViewById(R.id.ivRefresh);
		tvMyOrder = (TextView) returnView.findViewById(R.id.tvMyOrder);

		lvList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh passes false because the list header already shows progress, so
				// no loading overlay is needed.
				RefreshData(false);
			}

			@Override
			public void onLoadMore() {
			}
		});
		//刷新按钮长按提示
		ivRefresh.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(),
						"刷新场馆信息");
				return true;
			}
		});
		//刷新按钮点击刷新数据
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap passes true so StartLoading covers the screen until the task finishes.
				RefreshData(true);
			}
		});
		//编辑按钮长按提示
		ivEdit.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(getActivity(),
						"编辑个人信息");
				return true;
			}
		});
		//编辑按钮点击登录、提示注册或编辑个人信息
		ivEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getLoginUser() == null) {// 判断外部用户是否已登录
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					// Fragment.startActivityForResult sends the result back to that fragment's
					// onActivityResult, where this request code leads to the edit page.
					self.startActivityForResult(intent,
							request_code_login_single_person);
					getActivity().overridePendingTransition(R.anim.slide_up_in,
							R.anim.slide_down_out);
				} else if (MyApplication.getInstance().getLoginUser() != null
						&& MyApplication.getInstance().getSinglePerson() == null) {// 如果已经登录,判断个人信息是否为空
					ShowMakeSureDialog();
				} else if (MyApplication.getInstance().getLoginUser() != null
						&& MyApplication.getInstance().getSinglePerson() != null) {// 如果已经登录,且个人信息不为空,进入编辑页面
					Intent intent2 = new Intent(getActivity(),
							SinglePersonEditActivity.class);
					VenueBookingFragment.this.startActivity(intent2);
					getActivity().overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			}
		});
		//菜单按钮点击显示菜单
		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMenu.Toggle();
			}
		});
		//“我的订单”点击跳转页面
		tvMyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果当前未登录,提示登录
				if(MyApplication.getInstance().getLoginUser()==null)
				{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					self.startActivityForResult(intent, request_code_login_venue_my_order);
					getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				}
				else if(MyApplication.getInstance().getLoginUser()!=null)
				{
					//如果已经登录,直接进入页面
					Intent myOrderIntent = new Intent(getActivity(), VenueMyOrder.class);
					VenueBookingFragment.this.startActivity(myOrderIntent);					
					getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
		
		iMenu.SetMenu(0);
		// Runs each time the view is created, so returning to this fragment always reloads the
		// venues with the overlay shown.
		RefreshData(true);
		return returnView;
	}

	/*
	 * 登录成功时刷新菜单,并根据请求码跳转到对应页面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result that carries a true "Result" extra counts as a login. A cancelled or
		// failed login skips every branch and only reaches super.
		if (resultCode == Activity.RESULT_OK && data != null) {
			boolean isLoginSuccess = data.getBooleanExtra("Result", false);
			if (isLoginSuccess) {
				// The menu fragment is found by its "SlidingMenu" tag and rebound so its entries
				// match the logged-in user; if none is attached, this step is skipped.
				Fragment f = getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"SlidingMenu");
				if (f != null) {
					SlidingMenuContentFragment fSlidingMenu = (SlidingMenuContentFragment) f;
					fSlidingMenu.BindMenus();
				}
				
				// 跳转到个人信息编辑页面
				if(requestCode == request_code_login_single_person && MyApplication.getInstance().getLoginUser() != null
						&& MyApplication.getInstance().getSinglePerson() != null ){
					// After login, the edit page opens only if a personal record already exists.
					// Without one nothing opens here, unlike the ivEdit click, which offers
					// registration.
					Intent intent2 = new Intent(getActivity(),SinglePersonEditActivity.class);
					VenueBookingFragment.this.startActivity(intent2);
					getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);	
				}
				else if(requestCode == request_code_login_venue_booking 
						&& MyApplication.getInstance().getLoginUser() != null
						&& MyApplication.getInstance().getSinglePerson() != null)
				{
					// The venue picked before login is opened only if its index is still inside
					// the rebuilt list and it has at least one site and one time config. For
					// example, currentDataPosition 2 with a two-element list shows the toast
					// instead.
					if (currentDataPosition != -1
							&& venueInfoBundleList != null
							&& venueInfoBundleList.size() > currentDataPosition
							&& venueInfoBundleList.get(currentDataPosition)
									.getVenueSiteInfoList() != null
							&& venueInfoBundleList.get(currentDataPosition)
									.getVenueSiteInfoList().size() > 0
							&& venueInfoBundleList.get(currentDataPosition)
									.getVenueTimeConfigList() != null
							&& venueInfoBundleList.get(currentDataPosition)
									.getVenueTimeConfigList().size() > 0) {
						Intent intent = new Intent(getActivity(),
								VenueSiteBookingActivity.class);
						// Passing the bundle as an extra requires VenueInfoBundle to be
						// Serializable or Parcelable, since those are the object overloads
						// putExtra offers.
						intent.putExtra("data", venueInfoBundleList
								.get(currentDataPosition));
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(
								android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
					} else {
						MyAppHelper.ToastHelper
								.AlertToastShort(getActivity(),
										"无场地信息，无法预约");
					}
				}
				//跳转到订单列表页
				else if(requestCode == request_code_login_venue_my_order 
						&& MyApplication.getInstance().getLoginUser() != null){
					Intent myOrderIntent= new Intent(getActivity(), VenueMyOrder.class);
					VenueBookingFragment.this.startActivity(myOrderIntent);			
					getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		}
		// super is called on every path, whatever the result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		if (getVenueInfoAsyncTask != null) {
			// Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so the
			// adapter and list are not touched after the fragment is gone.
			getVenueInfoAsyncTask.cancel(true);
		}
		// The static handle lets go of this fragment, so its views and activity can be freed.
		if (self == this) {
			self = null;
		}
		super.onDestroy();
	}

	/**
	 * 刷新数据:场馆信息、场地信息、场地开放时间
	 */
	void RefreshData(boolean isNeedShowProgress) {
		// An earlier task still running is cancelled, so onDestroy leaves none running.
		if (getVenueInfoAsyncTask != null) {
			getVenueInfoAsyncTask.cancel(true);
		}
		// A new task is built for each refresh because an AsyncTask instance can run only once;
		// the "" argument is ignored by doInBackground.
		getVenueInfoAsyncTask = new GetVenueInfoAsyncTask(isNeedShowProgress);
		getVenueInfoAsyncTask.execute("");
	}

	/**
	 * 重组数据为场馆信息数据绑定类
	 */
	void ReSetData() {
		// With a null or empty venue list nothing is rebuilt, so venueInfoBundleList stays null on
		// a first load or keeps the previous bundles.
		if (venueInfoList != null && venueInfoList.size() > 0) {
			venueInfoBundleList = new ArrayList<VenueInfoBundle>();
			for (VenueInfo venueInfo : venueInfoList) {// 遍历场馆信息集合,为每个场馆生成数据绑定类
				VenueInfoBundle bundle = new VenueInfoBundle();
				bundle.setVenueInfo(venueInfo);
				// Every bundle gets the same time-config list object rather than a per-venue
				// filtered copy.
				bundle.setVenueTimeConfigList(venueTimeConfigList);
				List<VenueSiteInfo> newVenueSiteInfoList = null;
				// With no sites, the bundle's site list stays null rather than empty; that is why
				// onActivityResult checks both null and size.
				if (venueSiteInfoList != null && venueSiteInfoList.size() > 0) {
					newVenueSiteInfoList = new ArrayList<VenueSiteInfo>();
					for (VenueSiteInfo venueSiteInfo : venueSiteInfoList) {// 遍历场地信息集合,将属于该场馆的场地信息添加到新集合中
						// Sites are matched to a venue by ID. For example, sites with venue IDs 1,
						// 1 and 2 give venue 1 a list of two sites, and 3 venues with 5 sites make
						// 15 comparisons.
						if (venueSiteInfo.getVenueInfoID() == venueInfo
								.getVenueInfoID()) {
							newVenueSiteInfoList.add(venueSiteInfo);
						}
					}
				}
				bundle.setVenueSiteInfoList(newVenueSiteInfoList);// 新集合绑定到场馆信息绑定类中
				venueInfoBundleList.add(bundle);// 场馆信息绑定类加入集合
			}
		}
	}

	/**
	 * 设置当前选中的数据位置
	 */	
	public void setCurrentDataPosition(int position){
		currentDataPosition = position;
	}
	
	/**
	 * 打开或关闭对话框
	 */
	void ToggleDialog() {
		// Does nothing until ShowMakeSureDialog has created a dialog; after that each call flips
		// it between shown and dismissed.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
		}
	}

	/**
	 * 提示按钮对话框
	 */
	void ShowMakeSureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Each call makes a new dialog and replaces the field, so the toggle below always shows
		// it, because a fresh dialog is never showing.
		dialog = builder.create();
		ToggleDialog();
		// Showing first matters: an AlertDialog installs its own layout when first shown, which
		// would replace a content view set earlier.
		dialog.setContentView(R.layout.view_dialog);
		TextView tvDialogTitle = (TextView) dialog
				.findViewById(R.id.tvDialogTitle);
		// Each view lookup is null-checked, so a view_dialog layout missing one of these IDs only
		// loses that part of the dialog.
		if (tvDialogTitle != null) {
			tvDialogTitle.setText("提示");
		}
		TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
		if (tvDialogMsg != null) {
			tvDialogMsg.setText("当前用户未注册成为外部用户,是否注册？");
		}
		TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
		if (tvSure != null) {
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleDialog();
					// 跳转至注册页面
					Uri uri = Uri
							.parse("http://www.sports-bureau.example/Venue/SinglePerson/SinglePersonRegister/?type=1");
					// ACTION_VIEW on the registration web page lets the system choose an app that
					// handles web links to open it.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
		}
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		if (tvCancel != null) {
			tvCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ToggleDialog();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 后台获取场馆信息,场地信息,场地开放时间
	 */
	class GetVenueInfoAsyncTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Kept per task so onPostExecute stops only an overlay that this task itself started.
		 */
		private boolean isNeedShowProgress = false;
		public GetVenueInfoAsyncTask(boolean isNeedShowProgress) {
			this.isNeedShowProgress = isNeedShowProgress;
		}

		@Override
		protected void onPreExecute() {
			if (isNeedShowProgress) {
				StartLoading();
			}
			super.onPreExecute();
		}

		/*
		 * 后台获取场馆信息,场地信息,场地开放时间
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			// The three service calls run one after another on the worker thread and assign the
			// fragment fields directly; the task returns true whatever they return.
			venueInfoList = ServiceDAOFactory.getServiceDAO().ListVenueInfo();
			venueSiteInfoList = ServiceDAOFactory.getServiceDAO()
					.ListVenueSiteInfo();
			venueTimeConfigList = ServiceDAOFactory.getServiceDAO()
					.ListVenueTimeConfig();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			ReSetData();
			// The adapter is rebuilt from the fresh bundles on every load; it gets null if no
			// venue has ever loaded, and setEmptyView then shows tvEmptyView.
			adapter = new VenueInfosAdapter(getActivity(), venueInfoBundleList);
			lvList.setAdapter(adapter);
			lvList.setEmptyView(tvEmptyView);

			// Shows the time of this load in the list header, e.g. "2015-03-07 14:05" for the
			// pattern given.
			lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",
					new Date()));
			// A button refresh hides the loading overlay. The list header is closed either way, as
			// RefreshData cancels an earlier pull-to-refresh whose own task would have closed it.
			if (isNeedShowProgress) {
				StopLoading();
			}
			lvList.stopRefresh();
			super.onPostExecute(result);
		}
		
	}
}
