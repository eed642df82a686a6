/*
 * Maps one schedule to the Schedule table through ORMLite, and the object can be Java-serialized.
 * Its key is not generated, so whoever creates a row must set ScheduleID first. The same ID links
 * attachment and receiver rows in their own tables. Date and time values are stored as plain
 * strings with no parsing or checking here. Importance and type are bare ints whose meanings are
 * not defined in this class.
 */
package com.lorberio.szsports.model.entitys;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 日程列表实体
 */
@DatabaseTable(tableName = "Schedule")
public class ScheduleEntity implements Serializable {
    /**
     * Fixed at 1 so serialized schedules stay readable across compatible field changes.
     */
    static final long serialVersionUID = 1L;

    //本表主键
    @DatabaseField(columnName = "ScheduleID", id = true, canBeNull = false)
    public long ScheduleID;

    //主题
    @DatabaseField(columnName = "Topic")
    public String Topic;

    //日期
    @DatabaseField(columnName = "ScheduleDate")
    public String ScheduleDate;

    //开始时间
    @DatabaseField(columnName = "ScheduleStartTime")
    public String ScheduleStartTime;

    //结束时间
    @DatabaseField(columnName = "ScheduleEndTime")
    public String ScheduleEndTime;

    //重要性
    @DatabaseField(columnName = "Importance")
    public int Importance;

    //地点
    @DatabaseField(columnName = "Address")
    public String Address;

    //内容
    @DatabaseField(columnName = "ScheduleContent")
    public String ScheduleContent;

    //是否短信提醒
    @DatabaseField(columnName = "IsSMSReminder")
    public boolean IsSMSReminder;

    //是否邮件提醒
    @DatabaseField(columnName = "IsEmailReminder")
    public boolean IsEmailReminder;

    //提醒时间
    @DatabaseField(columnName = "ReminderTime")
    public String ReminderTime;

    //是否公开
    @DatabaseField(columnName = "IsPublic")
    public boolean IsPublic;

    //发布人
    @DatabaseField(columnName = "Adder")
    public long Adder;

    //发布人名称
    @DatabaseField(columnName = "AdderName")
    public String AdderName;

    //日程类型
    @DatabaseField(columnName = "ScheduleType")
    public int ScheduleType;

    /**
     * ScheduleID is declared with id = true rather than generatedId, so ORMLite stores whatever
     * value is set, and two schedules with equal IDs cannot both be kept as separate rows.
     */
    public long getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(long scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    /**
     * ScheduleDate, ScheduleStartTime, ScheduleEndTime and ReminderTime are kept as text, so
     * sorting or comparing them depends on the format the caller supplies.
     */
    public String getScheduleDate() {
        return ScheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        ScheduleDate = scheduleDate;
    }

    public String getScheduleStartTime() {
        return ScheduleStartTime;
    }

    public void setScheduleStartTime(String scheduleStartTime) {
        ScheduleStartTime = scheduleStartTime;
    }

    public String getScheduleEndTime() {
        return ScheduleEndTime;
    }

    public void setScheduleEndTime(String scheduleEndTime) {
        ScheduleEndTime = scheduleEndTime;
    }

    /**
     * Importance is an int with no range enforced here.
     */
    public int getImportance() {
        return Importance;
    }

    public void setImportance(int importance) {
        Importance = importance;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getScheduleContent() {
        return ScheduleContent;
    }

    public void setScheduleContent(String scheduleContent) {
        ScheduleContent = scheduleContent;
    }

    /**
     * The boolean getters are named isIsSMSReminder and so on because the field names already
     * start with Is.
     */
    public boolean isIsSMSReminder() {
        return IsSMSReminder;
    }

    public void setIsSMSReminder(boolean isSMSReminder) {
        IsSMSReminder = isSMSReminder;
    }

    public boolean isIsEmailReminder() {
        return IsEmailReminder;
    }

    public void setIsEmailReminder(boolean isEmailReminder) {
        IsEmailReminder = isEmailReminder;
    }

    public String getReminderTime() {
        return ReminderTime;
    }

    public void setReminderTime(String reminderTime) {
        ReminderTime = reminderTime;
    }

    public boolean isIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(boolean isPublic) {
        IsPublic = isPublic;
    }

    /**
     * Adder holds the publisher's numeric id, while AdderName stores the name separately, so the
     * two can fall out of step if only one is updated.
     */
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

    public int getScheduleType() {
        return ScheduleType;
    }

    public void setScheduleType(int scheduleType) {
        ScheduleType = scheduleType;
    }
}
