/*
 * Holds one chosen user's id and name as text in a Serializable pair; nothing here checks or
 * converts them.
 */
package com.lorberio.szsports.datas;

import java.io.Serializable;

/**
 * 选中的用户（用户ID以字符串保存）
 */
public class SUser implements Serializable {
	String userId;
	String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
