/*
 * Maps one remembered input in the local AutoCompleteContent table: which app, form and field it
 * came from, the text, and when it was saved. A new instance starts with the fixed app name and
 * the current time, so a caller usually sets only FormName, FieldName and Content.
 */
package com.lorberio.szsports.model.entitys;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 自动输入提示内容实体：记录某窗体某字段曾经输入过的内容
 */
@DatabaseTable(tableName = "AutoCompleteContent")
public class AutoCompleteContentEntity {
	//所属应用，与AutoCompleteContentDAO查询的应用名一致
	@DatabaseField(columnName = "AppName")
	public String AppName = "苏州体育";

	//窗体名
	@DatabaseField(columnName = "FormName")
	public String FormName;

	//字段名
	@DatabaseField(columnName = "FieldName")
	public String FieldName;

	//输入内容
	@DatabaseField(columnName = "Content")
	public String Content;

	//提交时间，提示项按它倒序排列
	@DatabaseField(columnName = "SubmitDate")
	public Date SubmitDate = new Date();

	public String getFormName() {
		return FormName;
	}

	public String getFieldName() {
		return FieldName;
	}

	public String getContent() {
		return Content;
	}
}
