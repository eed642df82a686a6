/*
 * Describes one strength training item as a mutable, Serializable record. Instead of the Methods
 * text found in the other training items, it carries a start position, an action description and a
 * main-muscle field, alongside the shared category, title, keywords, cautions, media URLs and
 * ordering number. The accessors only read or write the public fields.
 */
package com.lorberio.szsports.model.jsonEntitys;

import java.io.Serializable;

/**
 *力量的实体
 */
public class Power  implements Serializable{
	//力量ID
	public long ID;
	//分类
    public String Category;
	//项目名称
    public String Title;
	//	开始动作
    public String StartAction;
	//动作要点
    public String Action;
	//关键字
    public String KeyWords;
	//注意事项
    public String Attention;
	//讲解要领视频URL
    public String VideoURL;
	//训练要领动画URL
    public String GIFURL;
	//排序号
    public int SortIndex;
	//主要肌群
	public String MainMuscle;
	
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
	public String getStartAction() {
		return StartAction;
	}
	public void setStartAction(String startAction) {
		StartAction = startAction;
	}
	public String getAction() {
		return Action;
	}
	public void setAction(String action) {
		Action = action;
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

	/**
	 * Like the other text fields, it is null on a new instance and is stored exactly as passed,
	 * with no trimming or check.
	 */
	public String getMainMuscle() {
		return MainMuscle;
	}

	public void setMainMuscle(String mainMuscle) {
		this.MainMuscle = mainMuscle;
	}
}
