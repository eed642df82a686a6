/*
 * Holds one external person's record as exchanged in JSON with the service:
 * ServiceDAO.GetSinglePerson parses it with Gson, which fills the capitalised public fields by
 * their exact names, so renaming a field breaks its match with the JSON key. MyApplication keeps
 * the current record through setSinglePerson and clears it on logout.
 */
package com.lorberio.szsports.model.jsonEntitys;

/**
 * 外部个人用户（场馆预约人）信息实体
 */
public class SinglePerson {
	//个人信息ID
	public long SinglePersonID;
	//关联的系统用户ID
	public long UserID;
	//姓名
	public String PersonName;
	//性别
	public String Sex;
	//出生年份
	public int BirthdayYear;
	//身份证号
	public String Identification;
	//电子邮箱
	public String Email;
	//手机号码
	public String MobilePhone;
	//家庭电话
	public String HomePhone;
	//积分
	public int Credits;

	public long getSinglePersonID() {
		return SinglePersonID;
	}
	public void setSinglePersonID(long singlePersonID) {
		SinglePersonID = singlePersonID;
	}
	public long getUserID() {
		return UserID;
	}
	public void setUserID(long userID) {
		UserID = userID;
	}
	public String getPersonName() {
		return PersonName;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	/**
	 * Only the year is kept; when the JSON lacks it, the field stays 0, and the same holds for
	 * Credits and both ids.
	 */
	public int getBirthdayYear() {
		return BirthdayYear;
	}
	public void setBirthdayYear(int birthdayYear) {
		BirthdayYear = birthdayYear;
	}
	public String getIdentification() {
		return Identification;
	}
	public void setIdentification(String identification) {
		Identification = identification;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getMobilePhone() {
		return MobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}
	public String getHomePhone() {
		return HomePhone;
	}
	public void setHomePhone(String homePhone) {
		HomePhone = homePhone;
	}
	public int getCredits() {
		return Credits;
	}
	public void setCredits(int credits) {
		Credits = credits;
	}
}
