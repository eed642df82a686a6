package com.lorberio.szsports;

import android.app.Application;
import android.graphics.Bitmap;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.lorberio.szsports.model.base.DAOFactory;
import com.lorberio.szsports.model.base.DAOHeader;
import com.lorberio.szsports.model.entitys.AddressBookEntity;
import com.lorberio.szsports.model.jsonEntitys.SinglePerson;
import com.lorberio.szsports.model.jsonEntitys.User;
import com.lorberio.szsports.utils.common.MyAppCommonMethods;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the state shared by all screens for the life of the process: the login credentials and
 * user, the cached organisation users, the photos picked for publishing and the service addresses.
 */
public class MyApplication extends Application {

	private static MyApplication instance = null;

	private String account = null;
	private String password = null;
	private User user = null;
	private SinglePerson singlePerson = null;
	private List<User> orgUsers = null;
	private List<String> orgs = null;
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private String serviceAddress = null;
	private String servicePushAddress = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	//region 登录信息
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public User getLoginUser() {
		return user;
	}

	// Set by ServiceDAO.Login when the service accepts the account and password.
	public void setLoginUser(User user) {
		this.user = user;
	}

	public long getLoginUserId() {
		return user.getUserID();
	}

	public String getUserName() {
		return user.getUserName();
	}

	public SinglePerson getSinglePerson() {
		return singlePerson;
	}

	public void setSinglePerson(SinglePerson singlePerson) {
		this.singlePerson = singlePerson;
	}

	/**
	 * 注销：清除帐号、密码、用户、个人信息及组织机构缓存，以及本机存的日程、提醒和个人通讯录
	 */
	public void ClearLoginInfo() {
		account = null;
		password = null;
		user = null;
		singlePerson = null;
		orgUsers = null;
		orgs = null;

		// 下一个用户看不到本用户的日程提醒、日程（连同接收人和附件）及个人通讯录
		MyAppCommonMethods.SetScheduleWarning(false, this);
		DAOHeader dao = DAOFactory.getInstance(this).getScheduleDAO();
		try {
			dao.scheduleDao.deleteBuilder().delete();
			dao.scheduleReceiverDao.deleteBuilder().delete();
			dao.scheduleAttachmentDao.deleteBuilder().delete();
			DeleteBuilder<AddressBookEntity, String> personal = dao.addressBookDao.deleteBuilder();
			personal.where().eq("addressBookType", "1");
			personal.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	//endregion 登录信息

	public List<User> getOrgUsers() {
		return orgUsers;
	}

	public void setOrgUsers(List<User> orgUsers) {
		this.orgUsers = orgUsers;
	}

	public List<String> getOrgs() {
		return orgs;
	}

	public void setOrgs(List<String> orgs) {
		this.orgs = orgs;
	}

	public List<Bitmap> getBitmapList() {
		return bitmapList;
	}

	/**
	 * The channel id that the push service gave when the app bound (MyPushMessageReceiver keeps it
	 * in the "AppSetting" preferences); before any bind, an id made once per install.
	 */
	public String getDeviceToken() {
		SharedPreferenceHelper sp = new SharedPreferenceHelper(this, "AppSetting");
		String deviceToken = sp.getValue("DeviceToken");
		if (deviceToken == null) {
			deviceToken = UUID.randomUUID().toString();
			sp.putValue("DeviceToken", deviceToken);
		}
		return deviceToken;
	}

	//region 服务地址
	// The address set in this run wins, then the one saved by SettingFragment, then the default
	// in res/values/settings.xml.
	public String getServiceAddress() {
		if (serviceAddress != null) {
			return serviceAddress;
		}
		String saved = new SharedPreferenceHelper(this, "AppSetting").getValue("serviceAddress");
		return saved != null ? saved : getString(R.string.default_service_address);
	}

	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}

	public String getServicePushAddress() {
		if (servicePushAddress != null) {
			return servicePushAddress;
		}
		String saved = new SharedPreferenceHelper(this, "AppSetting").getValue("servicePushAddress");
		return saved != null ? saved : getString(R.string.default_service_push_address);
	}

	public void setServicePushAddress(String servicePushAddress) {
		this.servicePushAddress = servicePushAddress;
	}
	//endregion 服务地址
}
