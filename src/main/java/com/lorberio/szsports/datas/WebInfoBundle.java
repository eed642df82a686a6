/*
 * Pairs a column name with its WebInfo list in one Serializable object; serializing works only if
 * WebInfo is serializable too.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.WebInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻传输类：栏目名称及该栏目下的新闻列表
 */
public class WebInfoBundle implements Serializable {
	// 栏目名称
	String infoType;
	List<WebInfo> webInfoList;

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public List<WebInfo> getWebInfoList() {
		return webInfoList;
	}

	public void setWebInfoList(List<WebInfo> webInfoList) {
		this.webInfoList = webInfoList;
	}
}
