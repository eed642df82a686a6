/*
 * Maps one schedule attachment to the ScheduleAttachment table through ORMLite annotations, and
 * the object can be Java-serialized. Each row refers to its schedule only by the plain ScheduleID
 * number, with no foreign-key mapping, so callers look attachments up by that value.
 */
package com.lorberio.szsports.model.entitys;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 日程附件实体
 */
@DatabaseTable(tableName = "ScheduleAttachment")
public class ScheduleAttachmentEntity  implements Serializable {
    /**
     * Fixed at 1, so serialized copies still load after compatible field changes.
     */
    static final long serialVersionUID = 1L;

    //本表主键
    @DatabaseField(columnName = "AttachmentID", generatedId = true, canBeNull = false)
    public long AttachmentID;

    //关联日程表主键
    @DatabaseField(columnName = "ScheduleID")
    public long ScheduleID;

    //文件类型
    @DatabaseField(columnName = "ContentType")
    public String ContentType;

    //文件源名称
    @DatabaseField(columnName = "SourceFileName")
    public String SourceFileName;

    //文件显示名称
    @DatabaseField(columnName = "ShowName")
    public String ShowName;

    //文件地址
    @DatabaseField(columnName = "Url")
    public String Url;

    /**
     * AttachmentID is generated by the database when the row is created, so its value before
     * insertion is not the stored key.
     */
    public long getAttachmentID() {
        return AttachmentID;
    }

    public void setAttachmentID(long attachmentID) {
        AttachmentID = attachmentID;
    }

    /**
     * Several attachments may carry the same ScheduleID, since nothing here makes it unique.
     */
    public long getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(long scheduleID) {
        ScheduleID = scheduleID;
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
