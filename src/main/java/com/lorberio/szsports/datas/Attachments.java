/*
 * Wraps a list of Attachment in one Serializable object; serializing works only if Attachment is
 * serializable too.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.Attachment;

import java.io.Serializable;
import java.util.List;

/**
 * 附件列表传输类
 */
public class Attachments implements Serializable {
	List<Attachment> attachmentList;

	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
}
