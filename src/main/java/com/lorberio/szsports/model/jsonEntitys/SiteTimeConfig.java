/*
 * Holds the settings for one pairing of a site ID and a time config ID: a charge flag, an amount,
 * a discount, a scheduled flag and an optional specific date. VenueSiteInfo keeps a list of these
 * objects. Accessors read and write the public fields unchanged.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

public class SiteTimeConfig implements Serializable{
	public long SiteTimeConfigID;
	public long SiteInfoID;
	public long TimeConfigID;
	/**
	 * IsCharge and IsScheduled are ints, not booleans, so any int value can be stored; nothing
	 * here limits them to 0 and 1.
	 */
	public int IsCharge;
	/**
	 * Amount and discount are whole ints; a fractional amount such as ScheduledRecord's double has
	 * to be cast first, losing the fraction.
	 */
	public int AmountsReceivable;
	public int Discount;
	public int IsScheduled;
	/**
	 * SpecificDate is a raw string and IsSpecificSetting a separate boolean; no code here keeps
	 * the two consistent.
	 */
	public String SpecificDate;
	public boolean IsSpecificSetting;
	public long getSiteTimeConfigID() {
		return SiteTimeConfigID;
	}
	public void setSiteTimeConfigID(long siteTimeConfigID) {
		SiteTimeConfigID = siteTimeConfigID;
	}
	public long getSiteInfoID() {
		return SiteInfoID;
	}
	public void setSiteInfoID(long siteInfoID) {
		SiteInfoID = siteInfoID;
	}
	public long getTimeConfigID() {
		return TimeConfigID;
	}
	public void setTimeConfigID(long timeConfigID) {
		TimeConfigID = timeConfigID;
	}
	public int getIsCharge() {
		return IsCharge;
	}
	public void setIsCharge(int isCharge) {
		IsCharge = isCharge;
	}
	
	public int getAmountsReceivable() {
		return AmountsReceivable;
	}
	public void setAmountsReceivable(int amountsReceivable) {
		AmountsReceivable = amountsReceivable;
	}
	public int getDiscount() {
		return Discount;
	}
	public void setDiscount(int discount) {
		Discount = discount;
	}
	public int getIsScheduled() {
		return IsScheduled;
	}
	public void setIsScheduled(int isScheduled) {
		IsScheduled = isScheduled;
	}
	public String getSpecificDate() {
		return SpecificDate;
	}
	public void setSpecificDate(String specificDate) {
		SpecificDate = specificDate;
	}
	public boolean isIsSpecificSetting() {
		return IsSpecificSetting;
	}
	public void setIsSpecificSetting(boolean isSpecificSetting) {
		IsSpecificSetting = isSpecificSetting;
	}	
}
