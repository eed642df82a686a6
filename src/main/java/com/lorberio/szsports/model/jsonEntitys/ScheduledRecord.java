/*
 * Holds one scheduled record as plain values: its own ID, a person ID, a site time config ID, the
 * scheduled date and hour text, site and venue names, an amount, a status and a total. All fields
 * are public and each getter and setter pair reads or writes its field unchanged, with no
 * validation.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

public class ScheduledRecord implements Serializable {	
	public long ScheduledRecordID;
	public long SinglePersonID;
	public long SiteTimeConfigID;
	/**
	 * Date and hour are opaque strings with no parsing here.
	 */
	public String ScheduledDate;
	public String TimeConfigHour;
	public String SiteName;
	public String VenueName;
	/**
	 * Stored as a double, while SiteTimeConfig declares its field of the same name as int, so
	 * moving a value from here to there needs an explicit cast that drops any fraction, for
	 * example 12.5 becomes 12.
	 */
	public double AmountsReceivable;	
	/**
	 * Any int is accepted for Status and Total; an unset object reports 0 for both.
	 */
	public int Status;
	public int Total;
	public long getSinglePersonID() {
		return SinglePersonID;
	}
	public void setSinglePersonID(long singlePersonID) {
		SinglePersonID = singlePersonID;
	}
	public long getSiteTimeConfigID() {
		return SiteTimeConfigID;
	}
	public void setSiteTimeConfigID(long siteTimeConfigID) {
		SiteTimeConfigID = siteTimeConfigID;
	}
	public String getScheduledDate() {
		return ScheduledDate;
	}
	public void setScheduledDate(String scheduledDate) {
		ScheduledDate = scheduledDate;
	}
	public String getTimeConfigHour() {
		return TimeConfigHour;
	}
	public void setTimeConfigHour(String timeConfigHour) {
		TimeConfigHour = timeConfigHour;
	}
	public String getSiteName() {
		return SiteName;
	}
	public void setSiteName(String siteName) {
		SiteName = siteName;
	}
	public String getVenueName() {
		return VenueName;
	}
	public void setVenueName(String venueName) {
		VenueName = venueName;
	}
	public double getAmountsReceivable() {
		return AmountsReceivable;
	}
	public void setAmountsReceivable(double amountsReceivable) {
		AmountsReceivable = amountsReceivable;
	}
	public long getScheduledRecordID() {
		return ScheduledRecordID;
	}
	public void setScheduledRecordID(long scheduledRecordID) {
		ScheduledRecordID = scheduledRecordID;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
}
