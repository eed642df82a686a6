/*
 * Holds one time period definition as public fields with matching pass-through accessors: ID, hour
 * text, sort position and a Validation flag.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

public class VenueTimeConfig implements Serializable{
	public long TimeConfigID; //ID
	public String TimeConfigHour; //时段
	public int SortIndex; //排序
	/**
	 * Validation defaults to false, and isValidation returns the field directly.
	 */
	public boolean Validation;
	public long getTimeConfigID() {
		return TimeConfigID;
	}
	public void setTimeConfigID(long timeConfigID) {
		TimeConfigID = timeConfigID;
	}
	public String getTimeConfigHour() {
		return TimeConfigHour;
	}
	public void setTimeConfigHour(String timeConfigHour) {
		TimeConfigHour = timeConfigHour;
	}
	public int getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(int sortIndex) {
		SortIndex = sortIndex;
	}
	public boolean isValidation() {
		return Validation;
	}
	public void setValidation(boolean validation) {
		Validation = validation;
	}	
	
}
