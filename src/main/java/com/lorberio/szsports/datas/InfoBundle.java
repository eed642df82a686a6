/*
 * Pairs a category name with its Info list in one Serializable object; serializing works only if
 * Info is serializable too.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.Info;

import java.io.Serializable;
import java.util.List;

/**
 * 公告信息传输类：一个信息类别名称及该类别下的信息列表
 */
public class InfoBundle implements Serializable {
	// 信息类别名称
	String infoType;
	List<Info> infoList;

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public List<Info> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<Info> infoList) {
		this.infoList = infoList;
	}
}
