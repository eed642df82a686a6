/*
 * Holds one category's ID and name together with its parent's ID and name, so a caller can link
 * categories into a tree from a flat list of these.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

public class WebInfoCategory implements Serializable{
	public long InfoCategoryID;
	public String InfoCategoryName;
	/**
	 * The parent's ID and name are separate fields that no code here keeps in step; an unset
	 * parent ID reads as 0.
	 */
	public long ParentInfoCategoryID;
	public String ParentInfoCategoryName;
	public long getInfoCategoryID() {
		return InfoCategoryID;
	}
	public void setInfoCategoryID(long infoCategoryID) {
		InfoCategoryID = infoCategoryID;
	}
	public String getInfoCategoryName() {
		return InfoCategoryName;
	}
	public void setInfoCategoryName(String infoCategoryName) {
		InfoCategoryName = infoCategoryName;
	}
	public long getParentInfoCategoryID() {
		return ParentInfoCategoryID;
	}
	public void setParentInfoCategoryID(long parentInfoCategoryID) {
		ParentInfoCategoryID = parentInfoCategoryID;
	}
	public String getParentInfoCategoryName() {
		return ParentInfoCategoryName;
	}
	public void setParentInfoCategoryName(String parentInfoCategoryName) {
		ParentInfoCategoryName = parentInfoCategoryName;
	}
	
}
