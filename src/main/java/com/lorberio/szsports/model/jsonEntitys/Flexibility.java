/*
 * Describes one flexibility training item as a mutable, Serializable record. Its fields match the
 * agility item one for one, but the two classes share no supertype beyond Serializable, so code
 * that handles both must treat them separately. The accessors only read or write the public
 * fields.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

/**
 *柔韧的实体
 */
public class Flexibility implements Serializable {
	//柔韧ID
	public long ID;
	//分类
    public String Category;
	//项目名称
    public String Title;
	//训练目标
    public String Goal;
	//训练方法
    public String Methods;
	//主要肌群
    public String KeyWords;
	//注意事项
    public String Attention;
	//讲解要领视频URL
    public String VideoURL;
	//训练要领动画URL
    public String GIFURL;
	//排序号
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
	/**
	 * Defaults to 0 and accepts any int, so an unset value and an explicit 0 look the same.
	 */
	public int getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(int sortIndex) {
		SortIndex = sortIndex;
	}
}
