/*
 * Describes one equipment-technique item as a mutable, Serializable record. It has the same core
 * fields as the agility item plus a Remark text. Each accessor reads or writes its public field
 * directly, and a new instance holds ID 0, SortIndex 0 and null in every String.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

/**
 * 器材技术实体
 */
public class Equipment implements Serializable {
	//器材技术ID
	public long ID;
	//分类
    public String Category;
	//名称
    public String Title;
	//目的
    public String Goal;
	//方法
    public String Methods;
	//关键字
    public String KeyWords;
	//注意事项
    public String Attention;
	
	//讲解要领视频URL
    public String VideoURL;
	//训练要领动画URL
    public String GIFURL;
	//备注
    public String Remark;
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
	/**
	 * VideoURL and GIFURL are plain strings. Nothing here checks that they are well-formed or
	 * non-null, so any caller that loads the media must handle null or malformed values.
	 */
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
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public int getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(int sortIndex) {
		SortIndex = sortIndex;
	}
}
