/*
 * Holds an id, a numeric type code, a number string and a title for one record. It is mutable and
 * Serializable, and the accessors pass values straight through.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

/**
 * 传呼实体
 */
public class Pager implements Serializable {
	//传呼ID
	public long PaperID;	
	//传呼分类(0:信息传呼;1:系统通知传呼;2:系统会话传呼;3:系统会议传呼;4:系统值班传呼;5:系统传呼;)
	public int PaperType;
	//传呼编号
	public String PaperNumber;
	//传呼标题
	public String PaperTitle;
	
	public long getPaperID() {
		return PaperID;
	}
	public void setPaperID(long paperID) {
		PaperID = paperID;
	}
	/**
	 * The setter accepts any int, so codes outside the six listed ones are stored unchanged.
	 */
	public int getPaperType() {
		return PaperType;
	}
	public void setPaperType(int paperType) {
		PaperType = paperType;
	}
	public String getPaperNumber() {
		return PaperNumber;
	}
	public void setPaperNumber(String paperNumber) {
		PaperNumber = paperNumber;
	}
	public String getPaperTitle() {
		return PaperTitle;
	}
	public void setPaperTitle(String paperTitle) {
		PaperTitle = paperTitle;
	}	
}
