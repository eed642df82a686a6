/*
 * Describes one agility training item as a mutable, Serializable record of text fields, two media
 * URLs and an ordering number, and each accessor only reads or writes its public field. No
 * serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and bytes written earlier will no longer read back.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

/**
 *灵敏的实体
 */
public class Agile implements Serializable {
	//灵敏ID
	public long ID;
	//分类
    public String Category;
	//训练名称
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
	//演示动画URL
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
	 * Defaults to 0 and accepts any int, so items that were never given a value all share 0.
	 */
	public int getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(int sortIndex) {
		SortIndex = sortIndex;
	}
}
