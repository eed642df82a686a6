/*
 * Holds one info entry's ID, category name, title, introduction and content text, a file name, a
 * publish date string, a header image URL and an int Total, as public fields with pass-through
 * accessors.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

public class WebInfo implements Serializable{
	public long InfoID;
	/**
	 * The category is held by name only, not by the InfoCategoryID used in WebInfoCategory, so
	 * matching an entry to a category means comparing names.
	 */
	public String InfoCategoryName;
	public String Title;
	public String InfoIntroduce;
	public String InfoContent;
	public String MiniatureFileName;
	/**
	 * PubDate is a raw string; comparing two of them orders by characters, which follows date
	 * order only when the format is fixed-width.
	 */
	public String PubDate;
	public String HeaderImageUrl;
	/**
	 * Total is whatever value was set; nothing here counts anything.
	 */
	public int Total;
	public long getInfoID() {
		return InfoID;
	}
	public void setInfoID(long infoID) {
		InfoID = infoID;
	}
	public String getInfoCategoryName() {
		return InfoCategoryName;
	}
	public void setInfoCategoryName(String infoCategoryName) {
		InfoCategoryName = infoCategoryName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getInfoIntroduce() {
		return InfoIntroduce;
	}
	public void setInfoIntroduce(String infoIntroduce) {
		InfoIntroduce = infoIntroduce;
	}
	public String getInfoContent() {
		return InfoContent;
	}
	public void setInfoContent(String infoContent) {
		InfoContent = infoContent;
	}
	public String getMiniatureFileName() {
		return MiniatureFileName;
	}
	public void setMiniatureFileName(String miniatureFileName) {
		MiniatureFileName = miniatureFileName;
	}
	public String getPubDate() {
		return PubDate;
	}
	public void setPubDate(String pubDate) {
		PubDate = pubDate;
	}
	public String getHeaderImageUrl() {
		return HeaderImageUrl;
	}
	public void setHeaderImageUrl(String headerImageUrl) {
		HeaderImageUrl = headerImageUrl;
	}
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
}
