/*
 * Describes one file attached to another record: its own id, the id of the record it belongs to,
 * its content type, the stored and displayed names, and the URL used to fetch it. It is mutable
 * and Serializable, so it can travel inside the attachment lists of Info and Memo, and each
 * accessor just reads or writes its public field.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

/**
 * 附件实体
 */
public class Attachment implements Serializable{
	//附件ID
	public long AttachmentID;
	//关联公告、信息、通知、值班实体ID
	public long RelateID;
	//附件类型
	public String ContentType;
	//原附件名
	public String SourceFileName;
	//显示附件名
	public String ShowName;
	//附件访问URL
	public String Url;
	
	public long getAttachmentID() {
		return AttachmentID;
	}
	public void setAttachmentID(long attachmentID) {
		AttachmentID = attachmentID;
	}
	/**
	 * RelateID alone links the attachment to its owner; no field here records which kind of record
	 * that owner is.
	 */
	public long getRelateID() {
		return RelateID;
	}
	public void setRelateID(long relateID) {
		RelateID = relateID;
	}
	public String getContentType() {
		return ContentType;
	}
	public void setContentType(String contentType) {
		ContentType = contentType;
	}
	public String getSourceFileName() {
		return SourceFileName;
	}
	public void setSourceFileName(String sourceFileName) {
		SourceFileName = sourceFileName;
	}
	public String getShowName() {
		return ShowName;
	}
	public void setShowName(String showName) {
		ShowName = showName;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
		
}
