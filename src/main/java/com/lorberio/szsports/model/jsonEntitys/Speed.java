/*
 * Holds one item's ID, category, title, goal, methods, keywords and attention text, two media URL
 * strings and a sort position, all as public fields with matching pass-through accessors.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

public class Speed implements Serializable {

	public long ID;
	public String Category;
	public String Title;
	public String Goal;
	public String Methods;
	public String KeyWords;
	public String Attention;
	/**
	 * Both URLs are plain strings; nothing here checks that they are well formed or reachable.
	 */
	public String VideoURL;
	public String GIFURL;
	/**
	 * SortIndex is only stored; this class does no ordering, so sorting by it is left to callers,
	 * and every unset object shares the value 0.
	 */
	public int SortIndex;
	public long getID() {
		return ID;
	}
	public void setID(long iD) {
		ID = iD;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getGoal() {
		return Goal;
	}
	public void setGoal(String goal) {
		Goal = goal;
	}
	public String getMethods() {
		return Methods;
	}
	public void setMethods(String methods) {
		Methods = methods;
	}
	public String getKeyWords() {
		return KeyWords;
	}
	public void setKeyWords(String keyWords) {
		KeyWords = keyWords;
	}
	public String getAttention() {
		return Attention;
	}
	public void setAttention(String attention) {
		Attention = attention;
	}
	public String getVideoURL() {
		return VideoURL;
	}
	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}
	public String getGIFURL() {
		return GIFURL;
	}
	public void setGIFURL(String gIFURL) {
		GIFURL = gIFURL;
	}
	public int getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(int sortIndex) {
		SortIndex = sortIndex;
	}	
	
}
