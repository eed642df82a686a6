/*
 * Gson fills these public fields by their exact names from the JSON of the login and
 * organisation-user responses; MyApplication reads UserID and UserName from it.
 */
package com.lorberio.szsports.model.jsonEntitys;

/**
 * 系统用户实体（登录返回的用户及组织机构用户列表）
 */
public class User {
	//用户ID
	public long UserID;
	//用户姓名
	public String UserName;
	//组织机构ID
	public long OUID;
	//组织机构名称
	public String OUName;

	public long getUserID() {
		return UserID;
	}
	public String getUserName() {
		return UserName;
	}
	public long getOUID() {
		return OUID;
	}
	public String getOUName() {
		return OUName;
	}
}
