/*
 * Holds one venue's descriptive data: ID, name, address, phone, logo URL, grading, a schedule day
 * count, traffic time text, a sort position and a list of picture strings. All fields are public
 * and the accessors pass values through unchanged.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;
import java.util.List;

public class VenueInfo implements Serializable{
	public long VenueInfoID;
	public String VenueName;
	public String VenueAddress;
	public String VenuePhone;
	public String LOGOUrl;
	/**
	 * Grading and ScheduleDays accept any int, including negatives; nothing here bounds them.
	 */
	public int Grading;
	public int ScheduleDays;
	public String TrafficTime;
	public int SortIndex;
	/**
	 * Null until set; the getter returns this same list, so edits through it change the venue
	 * object.
	 */
	public List<String> VenuePictures;
	public long getVenueInfoID() {
		return VenueInfoID;
	}
	public void setVenueInfoID(long venueInfoID) {
		VenueInfoID = venueInfoID;
	}
	public String getVenueName() {
		return VenueName;
	}
	public void setVenueName(String venueName) {
		VenueName = venueName;
	}
	public String getVenueAddress() {
		return VenueAddress;
	}
	public void setVenueAddress(String venueAddress) {
		VenueAddress = venueAddress;
	}
	public String getVenuePhone() {
		return VenuePhone;
	}
	public void setVenuePhone(String venuePhone) {
		VenuePhone = venuePhone;
	}
	/**
	 * The accessor names keep the field's capitals, so bean introspection sees getLOGOUrl and
	 * setLOGOUrl as the property LOGOUrl.
	 */
	public String getLOGOUrl() {
		return LOGOUrl;
	}
	public void setLOGOUrl(String lOGOUrl) {
		LOGOUrl = lOGOUrl;
	}
	public int getGrading() {
		return Grading;
	}
	public void setGrading(int grading) {
		Grading = grading;
	}
	public int getScheduleDays() {
		return ScheduleDays;
	}
	public void setScheduleDays(int scheduleDays) {
		ScheduleDays = scheduleDays;
	}
	public String getTrafficTime() {
		return TrafficTime;
	}
	public void setTrafficTime(String trafficTime) {
		TrafficTime = trafficTime;
	}
	public int getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(int sortIndex) {
		SortIndex = sortIndex;
	}
	public List<String> getVenuePictures() {
		return VenuePictures;
	}
	public void setVenuePictures(List<String> venuePictures) {
		VenuePictures = venuePictures;
	}	
	
}
