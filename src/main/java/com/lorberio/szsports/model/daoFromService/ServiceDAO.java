package com.lorberio.szsports.model.daoFromService;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.model.http.HttpRequestTool;
import com.lorberio.szsports.model.jsonEntitys.AddressBook;
import com.lorberio.szsports.model.jsonEntitys.Agile;
import com.lorberio.szsports.model.jsonEntitys.Endurance;
import com.lorberio.szsports.model.jsonEntitys.Equipment;
import com.lorberio.szsports.model.jsonEntitys.EquipmentDamageInfo;
import com.lorberio.szsports.model.jsonEntitys.Flexibility;
import com.lorberio.szsports.model.jsonEntitys.Info;
import com.lorberio.szsports.model.jsonEntitys.Memo;
import com.lorberio.szsports.model.jsonEntitys.Pager;
import com.lorberio.szsports.model.jsonEntitys.Power;
import com.lorberio.szsports.model.jsonEntitys.Schedule;
import com.lorberio.szsports.model.jsonEntitys.ScheduledRecord;
import com.lorberio.szsports.model.jsonEntitys.SinglePerson;
import com.lorberio.szsports.model.jsonEntitys.Speed;
import com.lorberio.szsports.model.jsonEntitys.User;
import com.lorberio.szsports.model.jsonEntitys.VenueInfo;
import com.lorberio.szsports.model.jsonEntitys.VenueSiteInfo;
import com.lorberio.szsports.model.jsonEntitys.VenueTimeConfig;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 业务服务调用
 *
 * Request and response shapes (URLs from ServiceMethodUrlFactory):
 * - Every request sends "Accept: application/json" and, once an account is set in MyApplication,
 *   "Authorization: Basic base64(account:password)". The service knows the caller from it.
 * - GET, response a JSON object: Login (User; 401 or any non-2xx status when the credentials are
 *   wrong), GetSinglePerson/{userId} (SinglePerson), GetEquipmentDamageInfo (EquipmentDamageInfo).
 * - GET, response a JSON array: ListOUUsers, ListWebInfo/{pageIndex}, ListSchedule/{type},
 *   ListMemo/{type}, ListAddressBook/{type}, ListInfo, ListSendPaper, ListGetPaper, ListAgile,
 *   ListEndurance, ListFlexibility, ListPower, ListSpeed, ListEquipment, ListVenueInfo,
 *   ListVenueSiteInfo, ListVenueTimeConfig, ListScheduledRecord/{date},
 *   ListSinglePersonScheduledRecord/{pageIndex}.
 * - POST with a JSON body (Content-Type application/json; charset=utf-8), response a JSON string:
 *   PostSinglePerson (SinglePerson), PostEquipmentDamageRepair (EquipmentDamageRepair),
 *   PostMemo (Memo), PostScheduledRecords (array of ScheduledRecord), DeleteMemos (array of
 *   memo ids, e.g. [3,5]): "1" on success; PostWebInfo (WebInfo): the new info's id, "-1" on failure.
 * - POST with an empty body, response a JSON string, "1" on success: DeleteMemo/{memoId},
 *   PostCancelScheduledRecord/{id}.
 * - POST with the picture's raw bytes (Content-Type application/octet-stream), response a JSON
 *   string, "1" on success: PostWebInfoAttachement/{infoId}/{fileName}.
 * - DownloadFile GETs the given url and saves the raw response body.
 * Any call returns null when the status is not 2xx or the connection fails.
 */
public class ServiceDAO {

	//region 登录及个人信息
	/**
	 * 登录：用MyApplication中的帐号密码，成功后保存用户
	 */
	public User Login() {
		User user = Get(ServiceMethodUrlFactory.getInstance().Url_Login(), User.class);
		if (user != null && user.getUserName() != null && !user.getUserName().equals("")) {
			MyApplication.getInstance().setLoginUser(user);
		}
		return user;
	}

	public SinglePerson GetSinglePerson(String userId) {
		return Get(ServiceMethodUrlFactory.getInstance().Url_GetSinglePerson(userId), SinglePerson.class);
	}

	public String PostSinglePerson(String jsonStr) {
		return Post(ServiceMethodUrlFactory.getInstance().Url_PostSinglePerson(), jsonStr);
	}

	public List<User> ListOUUsers() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListOUUsers(),
				new TypeToken<List<User>>() {}.getType());
	}
	//endregion 登录及个人信息

	//region 器材报修
	public EquipmentDamageInfo GetEquipmentDamageInfo() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_GetEquipmentDamageInfo(), EquipmentDamageInfo.class);
	}

	public String PostEquipmentDamageRepair(String jsonStr) {
		return Post(ServiceMethodUrlFactory.getInstance().Url_PostEquipmentDamageRepair(), jsonStr);
	}
	//endregion 器材报修

	//region 网站信息
	public List<WebInfo> ListWebInfo(String pageIndex) {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListWebInfo(pageIndex),
				new TypeToken<List<WebInfo>>() {}.getType());
	}

	/**
	 * 返回新信息的ID，失败为"-1"
	 */
	public String PostWebInfo(String jsonStr) {
		return Post(ServiceMethodUrlFactory.getInstance().Url_PostWebInfo(), jsonStr);
	}

	/**
	 * 上传信息图片：发送文件的字节
	 */
	public String PostWebInfoAttachement(String infoId, String fileName, File file) {
		String url = ServiceMethodUrlFactory.getInstance().Url_PostWebInfoAttachement(infoId, fileName);
		String str = null;
		try {
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			str = Read(HttpRequestTool.OpenHttpConnectionByPost(url, data), String.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
	//endregion 网站信息

	//region 日程、便笺、通讯录、公告、传呼
	public List<Schedule> ListSchedule(int type) {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListSchedule(type),
				new TypeToken<List<Schedule>>() {}.getType());
	}

	public List<Memo> ListMemo(int type) {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListMemo(type),
				new TypeToken<List<Memo>>() {}.getType());
	}

	public String PostMemo(Memo memo) {
		return Post(ServiceMethodUrlFactory.getInstance().Url_PostMemo(), new Gson().toJson(memo));
	}

	public String DeleteMemo(String memoId) {
		return Post(ServiceMethodUrlFactory.getInstance().Url_DeleteMemo(memoId), "");
	}

	public String DeleteMemos(List<Long> ids) {
		return Post(ServiceMethodUrlFactory.getInstance().Url_DeleteMemos(), new Gson().toJson(ids));
	}

	public List<AddressBook> ListAddressBook(int type) {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListAddressBook(type),
				new TypeToken<List<AddressBook>>() {}.getType());
	}

	public List<Info> ListInfo() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListInfo(),
				new TypeToken<List<Info>>() {}.getType());
	}

	public List<Pager> ListSendPaper() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListSendPaper(),
				new TypeToken<List<Pager>>() {}.getType());
	}

	public List<Pager> ListGetPaper() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListGetPaper(),
				new TypeToken<List<Pager>>() {}.getType());
	}
	//endregion 日程、便笺、通讯录、公告、传呼

	//region 健身指导
	public List<Agile> ListAgile() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListAgile(),
				new TypeToken<List<Agile>>() {}.getType());
	}

	public List<Endurance> ListEndurance() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListEndurance(),
				new TypeToken<List<Endurance>>() {}.getType());
	}

	public List<Flexibility> ListFlexibility() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListFlexibility(),
				new TypeToken<List<Flexibility>>() {}.getType());
	}

	public List<Power> ListPower() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListPower(),
				new TypeToken<List<Power>>() {}.getType());
	}

	public List<Speed> ListSpeed() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListSpeed(),
				new TypeToken<List<Speed>>() {}.getType());
	}

	public List<Equipment> ListEquipment() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListEquipment(),
				new TypeToken<List<Equipment>>() {}.getType());
	}
	//endregion 健身指导

	//region 场馆预约
	public List<VenueInfo> ListVenueInfo() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListVenueInfo(),
				new TypeToken<List<VenueInfo>>() {}.getType());
	}

	public List<VenueSiteInfo> ListVenueSiteInfo() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListVenueSiteInfo(),
				new TypeToken<List<VenueSiteInfo>>() {}.getType());
	}

	public List<VenueTimeConfig> ListVenueTimeConfig() {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListVenueTimeConfig(),
				new TypeToken<List<VenueTimeConfig>>() {}.getType());
	}

	public List<ScheduledRecord> ListScheduledRecord(String dateString) {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListScheduledRecord(dateString),
				new TypeToken<List<ScheduledRecord>>() {}.getType());
	}

	public String PostScheduledRecords(String jsonStr) {
		return Post(ServiceMethodUrlFactory.getInstance().Url_PostScheduledRecords(), jsonStr);
	}

	public List<ScheduledRecord> ListSinglePersonScheduledRecord(int pageIndex) {
		return Get(ServiceMethodUrlFactory.getInstance().Url_ListSinglePersonScheduledRecord(pageIndex),
				new TypeToken<List<ScheduledRecord>>() {}.getType());
	}

	public String PostCancelScheduledRecord(String id) {
		return Post(ServiceMethodUrlFactory.getInstance().Url_PostCancelScheduledRecord(id), "");
	}
	//endregion 场馆预约

	/**
	 * 下载文件到dirPath + fileName；成功返回""，失败返回原因
	 */
	public String DownloadFile(String dirPath, String fileName, String url) {
		String msg;
		try {
			InputStream inStream = HttpRequestTool.OpenHttpConnectionByGet(url);
			if (inStream == null) {
				return "服务器未返回文件";
			}
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			inStream.close();
			msg = "";
		} catch (IOException e) {
			e.printStackTrace();
			msg = e.getMessage();
		}
		return msg;
	}

	//region 请求及解析
	/**
	 * GET url and parse the JSON response as type; null when no stream or an IOException.
	 */
	private <T> T Get(String url, Type type) {
		T result = null;
		try {
			result = Read(HttpRequestTool.OpenHttpConnectionByGet(url), type);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * POST the JSON body and parse the response as a JSON string; null when no stream or an
	 * IOException.
	 */
	private String Post(String url, String jsonStr) {
		String str = null;
		try {
			str = Read(HttpRequestTool.OpenHttpConnectionByPost(url, jsonStr), String.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	private <T> T Read(InputStream inStream, Type type) throws IOException {
		if (inStream == null) {
			return null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
		try {
			return new Gson().fromJson(reader, type);
		} catch (JsonIOException e) {
			// Gson wraps a failed read of the stream; treat it like any other IOException.
			throw new IOException(e);
		} finally {
			reader.close();
		}
	}
	//endregion 请求及解析
}
