/*
 * Holds one site record with its site ID, a VenueInfoID of the same name and type as the field in
 * VenueInfo, a type, name, discount type text, a sort position, an open flag and the list of
 * SiteTimeConfig objects for the site. Accessors read and write the public fields unchanged.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;
import java.util.List;

public class VenueSiteInfo implements Serializable {
	public long SiteInfoID;
	public long VenueInfoID;
	public String SiteType;
	public String SiteName;
	public String DiscountType;
	public int SortIndex;	
	/**
	 * IsOpen is an int rather than a boolean, so any int can be stored.
	 */
	public int IsOpen;
	/**
	 * Each element carries its own SiteInfoID, and nothing here checks it against this object's
	 * SiteInfoID.
	 */
	public List<SiteTimeConfig> SiteTimeConfigs;
	public long getSiteInfoID() {
		return SiteInfoID;
	}
	public void setSiteInfoID(long siteInfoID) {
		SiteInfoID = siteInfoID;
	}
	public long getVenueInfoID() {
		return VenueInfoID;
	}
	public void setVenueInfoID(long venueInfoID) {
		VenueInfoID = venueInfoID;
	}
	public String getSiteType() {
		return SiteType;
	}
	public void setSiteType(String siteType) {
		SiteType = siteType;
	}
	public String getSiteName() {
		return SiteName;
	}
	public void setSiteName(String siteName) {
		SiteName = siteName;
	}
	public String getDiscountType() {
		return DiscountType;
	}
	public void setDiscountType(String discountType) {
		DiscountType = discountType;
	}
	public int getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(int sortIndex) {
		SortIndex = sortIndex;
	}
	public int getIsOpen() {
		return IsOpen;
	}
	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}
	/**
	 * Returns the stored list, not a copy.
	 */
	public List<SiteTimeConfig> getSiteTimeConfigs() {
		return SiteTimeConfigs;
	}
	public void setSiteTimeConfigs(List<SiteTimeConfig> siteTimeConfigs) {
		SiteTimeConfigs = siteTimeConfigs;
	}	
	
}
