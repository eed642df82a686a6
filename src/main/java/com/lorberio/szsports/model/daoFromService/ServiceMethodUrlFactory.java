/*
 * Builds the endpoint URLs for the web services by filling each operation name into one of three
 * base patterns: the sys service, the website service or the push registration service. The base
 * addresses are read from MyApplication on every call, so a changed server address applies to the
 * next URL built. Path arguments are added after the formatted name. Some go through UrlEncode,
 * while numbers and some ids are appended raw. Callers such as ServicePushDAO get the shared
 * instance and ask it for one URL per request.
 */
package com.lorberio.szsports.model.daoFromService;

import com.lorberio.szsports.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class ServiceMethodUrlFactory {

	/**
	 * Single shared instance, created lazily by getInstance; the factory keeps no other state.
	 */
	private static ServiceMethodUrlFactory instance = null;

	private ServiceMethodUrlFactory() {

	}

	/**
	 * Creates the instance on first use and returns the stored one after that.
	 */
	public static ServiceMethodUrlFactory getInstance() {
		if (instance == null) {
			instance = new ServiceMethodUrlFactory();
		}
		return instance;
	}

	//region 参数url
	public String urlFormatSZSports() {
		// {0} is the slot MessageFormat fills with the operation name, so Url_Login yields
		// <service address>/sys/SZSportsService.svc/Login.
		return MyApplication.getInstance().getServiceAddress()
				+ "/sys/SZSportsService.svc/{0}";
	}

	public String urlFormatSZSportsWebSite() {
		return MyApplication.getInstance().getServiceAddress()
				+ "/website/SZSportsService.svc/{0}";
	}

	public String urlFormatPush() {

		return MyApplication.getInstance().getServicePushAddress()
				+ "/RegistService.svc/{0}";
	}

	/**
	 * Uses UTF-8 form encoding, so a space becomes + and / becomes %2F; if the encoding were
	 * rejected, the empty string would be returned instead of the input.
	 */
	private String UrlEncode(String str) {
		String newStr = "";
		try {
			newStr = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newStr;
	}
	//endregion 参数url


	//region 服务地址
	public String Url_RegistPush() {

		// Registration and unregistration are both built on the push service base address.
		return MessageFormat
				.format(urlFormatPush(), "RegistPush");
	}

	public String Url_UnregistPush() {

		return MessageFormat
				.format(urlFormatPush(), "UnregistPush");
	}

	public String Url_Login() {

		return MessageFormat
				.format(urlFormatSZSports(), "Login");
	}


	public String Url_ListOUUsers() {

		return MessageFormat
				.format(urlFormatSZSports(), "ListOUUsers");
	}


	public String Url_GetEquipmentDamageInfo() {

		return MessageFormat
				.format(urlFormatSZSports(), "GetEquipmentDamageInfo");
	}

	public String Url_PostEquipmentDamageRepair() {

		return MessageFormat
				.format(urlFormatSZSports(), "PostEquipmentDamageRepair");
	}

	/**
	 * The page index is encoded and added as a path segment after the name, e.g. "3" gives
	 * .../website/SZSportsService.svc/ListWebInfo/3.
	 */
	public String Url_ListWebInfo(String pageIndex) {

		return MessageFormat
				.format(urlFormatSZSportsWebSite(), "ListWebInfo")
				+ "/"
				+ UrlEncode(pageIndex);
	}


	public String Url_PostWebInfo() {

		return MessageFormat
				.format(urlFormatSZSportsWebSite(), "PostWebInfo");
	}

	/**
	 * Both values become separate encoded segments, so a file name "a b.jpg" is sent as a+b.jpg
	 * and a slash in it cannot add extra path levels.
	 */
	public String Url_PostWebInfoAttachement(String infoId, String fileName) {

		return MessageFormat
				.format(urlFormatSZSportsWebSite(), "PostWebInfoAttachement")
				+ "/"
				+ UrlEncode(infoId)
				+ "/"
				+ UrlEncode(fileName);
	}

	/**
	 * Numbers need no encoding and are appended as they are, e.g. type 2 gives .../ListSchedule/2.
	 */
	public String Url_ListSchedule(int type) {

		return MessageFormat
				.format(urlFormatSZSports(), "ListSchedule")
				+ "/"
				+ type;
	}

	public String Url_ListMemo(int type) {

		return MessageFormat
				.format(urlFormatSZSports(), "ListMemo")
				+ "/"
				+ type;
	}

	public String Url_PostMemo() {

		return MessageFormat
				.format(urlFormatSZSports(), "PostMemo");
	}

	public String Url_DeleteMemos() {

		return MessageFormat
				.format(urlFormatSZSports(), "DeleteMemos");
	}

	/**
	 * memoId is appended exactly as given, so it must already be usable as a path segment.
	 */
	public String Url_DeleteMemo(String memoId) {

		return MessageFormat
				.format(urlFormatSZSports(), "DeleteMemo")
				+ "/"
				+ memoId;
	}


	public String Url_ListAddressBook(int type) {

		return MessageFormat
				.format(urlFormatSZSports(), "ListAddressBook")
				+ "/"
				+ type;
	}

	public String Url_ListInfo() {

		return MessageFormat
				.format(urlFormatSZSports(), "ListInfo");
	}


	public String Url_ListSendPaper() {

		return MessageFormat
				.format(urlFormatSZSports(), "ListSendPaper");
	}

	public String Url_ListGetPaper() {

		return MessageFormat
				.format(urlFormatSZSports(), "ListGetPaper");
	}

	public String Url_ListAgile() {

		return MessageFormat
				.format(urlFormatSZSportsWebSite(), "ListAgile");
	}

	public String Url_ListEndurance() {

		return MessageFormat
				.format(urlFormatSZSportsWebSite(), "ListEndurance");
	}

	public String Url_ListFlexibility() {

		return MessageFormat
				.format(urlFormatSZSportsWebSite(), "ListFlexibility");
	}

	public String Url_ListPower() {

		return MessageFormat
				.format(urlFormatSZSportsWebSite(), "ListPower");
	}

	public String Url_ListSpeed() {

		return MessageFormat
				.format(urlFormatSZSportsWebSite(), "ListSpeed");
	}

	public String Url_ListEquipment() {

		return MessageFormat
				.format(urlFormatSZSportsWebSite(), "ListEquipment");
	}

	//预约管理服务地址
	public String Url_ListVenueInfo() {

		return MessageFormat
				.format(urlFormatSZSports(), "ListVenueInfo");
	}

	public String Url_ListVenueSiteInfo() {

		return MessageFormat
				.format(urlFormatSZSports(), "ListVenueSiteInfo");
	}

	public String Url_ListVenueTimeConfig() {

		return MessageFormat
				.format(urlFormatSZSports(), "ListVenueTimeConfig");
	}

	/**
	 * The index is joined to the name before formatting; MessageFormat inserts arguments verbatim,
	 * so the result equals appending "/" + index afterwards.
	 */
	public String Url_ListSinglePersonScheduledRecord(int index) {

		return MessageFormat
				.format(urlFormatSZSports(), "ListSinglePersonScheduledRecord/" + index);
	}

	public String Url_PostCancelScheduledRecord(String id) {

		return MessageFormat
				.format(urlFormatSZSports(), "PostCancelScheduledRecord/" + id);
	}

	/**
	 * The date string is encoded, so spaces and colons in it are escaped before it becomes the
	 * last path segment.
	 */
	public String Url_ListScheduledRecord(String dateString) {

		return MessageFormat
				.format(urlFormatSZSports(), "ListScheduledRecord")
				+ "/"
				+ UrlEncode(dateString);
	}

	public String Url_PostScheduledRecords() {

		return MessageFormat
				.format(urlFormatSZSports(), "PostScheduledRecords");
	}

	public String Url_GetSinglePerson(String userId) {

		return MessageFormat
				.format(urlFormatSZSports(), "GetSinglePerson")
				+ "/"
				+ UrlEncode(userId);
	}

	public String Url_PostSinglePerson() {

		return MessageFormat
				.format(urlFormatSZSports(), "PostSinglePerson");
	}
	//endregion 服务地址

}
