/*
 * Wraps a list of SUser in one Serializable object, with nothing else.
 */
package com.lorberio.szsports.datas;

import java.io.Serializable;
import java.util.List;

/**
 * 选中用户列表传输类
 */
public class UserBundle implements Serializable {
	List<SUser> userList;

	public List<SUser> getUserList() {
		return userList;
	}

	public void setUserList(List<SUser> userList) {
		this.userList = userList;
	}
}
