/*
 * Holds one schedule entry as plain mutable state: its ID, topic, date and time strings,
 * importance, address, content, reminder switches, visibility, the adding user and a type, plus
 * lists of receivers and attachments. Every member except the two lists is a public field, and
 * each getter and setter pair reads or writes exactly that field with no checks, copies or
 * conversion, so both access paths see the same value. Implementing Serializable lets instances be
 * written with standard Java serialization, so a non-empty attachment list can only be written if
 * its Attachment objects are serializable too.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;
import java.util.List;

public class Schedule implements Serializable{
	public long ScheduleID;
	public String Topic;
	/**
	 * The date and the three time values are kept as raw strings; nothing here parses or validates
	 * their format, so callers that compare or order schedules must do that themselves.
	 */
	public String ScheduleDate;
	public String ScheduleStartTime;
	public String ScheduleEndTime;	
	public int  Importance;
	public String Address;
	public String ScheduleContent;
	/**
	 * Unset flags default to false and unset numbers to 0, so a fresh object reads as no SMS or
	 * email reminder, not public, importance 0 and type 0.
	 */
	public boolean IsSMSReminder;
	public boolean IsEmailReminder;
	public String ReminderTime;
	public boolean IsPublic;
	public long Adder;
	public String AdderName;
	public int ScheduleType;	
	/**
	 * Unlike the other members these two lists have package access, so code outside this package
	 * reaches them only through the accessors; both stay null until set.
	 */
	List<String> Receivers;
	List<Attachment> Attachments;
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
	 * The getter isIsSMSReminder and setter setIsSMSReminder give JavaBeans introspection the
	 * single property name isSMSReminder; renaming only one of them breaks that pairing.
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
	/**
	 * Returns the stored list itself, so changes made through the result also change this
	 * schedule.
	 */
	public List<String> getReceivers() {
		return Receivers;
	}
	public void setReceivers(List<String> receivers) {
		Receivers = receivers;
	}
	public List<Attachment> getAttachments() {
		return Attachments;
	}
	public void setAttachments(List<Attachment> attachments) {
		Attachments = attachments;
	}
}
