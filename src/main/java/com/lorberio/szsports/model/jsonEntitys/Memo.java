/*
 * Describes one memo: topic, content, type code, author, add date as text, and its receivers and
 * attachments. The receiver and attachment lists have no access modifier, so outside this package
 * they can be reached only through their accessors, while every other field is public.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;
import java.util.List;

/**
 * 便签实体
 */
public class Memo implements Serializable {
	//便签ID
	public long MemoID;
	//便签主题
	public String Topic;
	//便签内容
	public String MemoContent;
	//便签类型 0:普通;1:私密
	public int MemoType;
	//添加人
	public long Adder;
	//添加人姓名
	public String AdderName;
	//便签添加日期
	public String AddDate;
	//接收人
	List<MemoReceiver> MemoReceivers;
	//附件
	List<Attachment> Attachments;
		
	public long getMemoID() {
		return MemoID;
	}
	public void setMemoID(long memoID) {
		MemoID = memoID;
	}

	public String getTopic() {
		return Topic;
	}
	public void setTopic(String topic) {
		Topic = topic;
	}
	public String getMemoContent() {
		return MemoContent;
	}
	public void setMemoContent(String memoContent) {
		MemoContent = memoContent;
	}
	/**
	 * Any int is accepted; nothing limits the value to the two documented codes.
	 */
	public int getMemoType() {
		return MemoType;
	}
	public void setMemoType(int memoType) {
		MemoType = memoType;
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
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	/**
	 * The getter and setter pass the list object itself, not a copy, and the list is null until
	 * set.
	 */
	public List<MemoReceiver> getMemoReceivers() {
		return MemoReceivers;
	}
	public void setMemoReceivers(List<MemoReceiver> memoReceivers) {
		MemoReceivers = memoReceivers;
	}
	public List<Attachment> getAttachments() {
		return Attachments;
	}
	public void setAttachments(List<Attachment> attachments) {
		Attachments = attachments;
	}	
}
