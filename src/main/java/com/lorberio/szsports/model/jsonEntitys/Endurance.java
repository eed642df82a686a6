/*
 * Describes one endurance training item as a mutable, Serializable record: category, title, method
 * text, keywords, cautions, two media URLs and an ordering number. Unlike the agility and
 * flexibility items it has no Goal field, so code that handles these classes together must not
 * expect one. The accessors just read or write the public fields.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

/**
 *耐力的实体
 */
public class Endurance implements Serializable {
	//耐力ID
	public long ID;
	//分类
    public String Category;
	//项目名称
    public String Title;
	//方法
    public String Methods;
	//关键字
    public String KeyWords;
	//注意事项
    public String Attention;
	//	讲解要领视频URL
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
	 * Defaults to 0 and accepts any int, including negative values.
	 */
	public int getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(int sortIndex) {
		SortIndex = sortIndex;
	}
}
