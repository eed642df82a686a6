/*
 * Describes one posted information item: numeric and named type, title, body, extra content, add
 * date as text, poster id and name, and its attachments. It is mutable and Serializable.
 * Serializing an Info also writes its Attachment list; the elements are Serializable, but the list
 * implementation itself must be serializable too.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;
import java.util.List;

/**
 * 信息实体
 */
public class Info implements Serializable{
	//信息ID
	public long InfoID;
	//信息类型 0:工作信息;1:生活信息;2:学习资料;3:兴趣爱好;4:其它信息
	public int InfoType;
	//信息类型名称
	public String InfoTypeName;
	//标题
	public String Title;
	//内容
	public String InfoContent;
	//扩展内容
	public String ExtensionsContent;
	//添加日期
	public String AddDate;
	//发布人
	public long Adder;
	//发布人姓名
	public String AdderName;
	//附件
	public List<Attachment> Attachments;
		
	public long getInfoID() {
		return InfoID;
	}
	public void setInfoID(long infoID) {
		InfoID = infoID;
	}
	/**
	 * Returns the stored code unchecked. The setter takes any int, and nothing keeps InfoTypeName
	 * in step with this code.
	 */
	public int getInfoType() {
		return InfoType;
	}
	public void setInfoType(int infoType) {
		InfoType = infoType;
	}
	public String getInfoTypeName() {
		return InfoTypeName;
	}
	public void setInfoTypeName(String infoTypeName) {
		InfoTypeName = infoTypeName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getInfoContent() {
		return InfoContent;
	}
	public void setInfoContent(String infoContent) {
		InfoContent = infoContent;
	}
	public String getExtensionsContent() {
		return ExtensionsContent;
	}
	public void setExtensionsContent(String extensionsContent) {
		ExtensionsContent = extensionsContent;
	}
	/**
	 * The date is held as text exactly as given, with no parsing or format check here.
	 */
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public long getAdder() {
		return Adder;
	}
	public void setAdder(long adder) {
		Adder = adder;
	}
	public String getAdderName() {
		return AdderName;
	}
	public void setAdderName(String adderName) {
		AdderName = adderName;
	}
	/**
	 * Returns the stored list itself rather than a copy, and it is null until a list has been set.
	 */
	public List<Attachment> getAttachments() {
		return Attachments;
	}
	public void setAttachments(List<Attachment> attachments) {
		Attachments = attachments;
	}
}
