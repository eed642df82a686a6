/*
 * Records one receiver's status for a memo: which memo and which receiver, flags for read, reply
 * and forward, and the read time as text. It links to its memo only through MemoID, and nothing
 * here checks that this ID matches the memo whose list holds the receiver.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

/**
 * 便签接收接实体
 */
public class MemoReceiver implements Serializable {
	//便签接收人ID
	public long MemoReceiverID;
	//便签ID
	public long MemoID;
	//接收人ID
	public long ReceiverID;
	//接收人姓名
	public String ReceiverName;
	//是否已读
	public boolean IsRead;
	//是否回复
	public boolean IsRevert;
	//是否转发
	public boolean IsForward;
	//已读时间
	public String ReadDate;
	public long getMemoReceiverID() {
		return MemoReceiverID;
	}
	public void setMemoReceiverID(long memoReceiverID) {
		MemoReceiverID = memoReceiverID;
	}
	public long getMemoID() {
		return MemoID;
	}
	public void setMemoID(long memoID) {
		MemoID = memoID;
	}
	public long getReceiverID() {
		return ReceiverID;
	}
	public void setReceiverID(long receiverID) {
		ReceiverID = receiverID;
	}
	public String getReceiverName() {
		return ReceiverName;
	}
	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}
	/**
	 * Because this getter is named isIsRead, bean introspection reports the property as isRead
	 * rather than the field name IsRead; the reply and forward flags follow the same pattern.
	 */
	public boolean isIsRead() {
		return IsRead;
	}
	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}
	public boolean isIsRevert() {
		return IsRevert;
	}
	public void setIsRevert(boolean isRevert) {
		IsRevert = isRevert;
	}
	public boolean isIsForward() {
		return IsForward;
	}
	public void setIsForward(boolean isForward) {
		IsForward = isForward;
	}
	
	public String getReadDate() {
		return ReadDate;
	}
	public void setReadDate(String readDate) {
		ReadDate = readDate;
	}
	
}
