/*
 * Maps one row of the local AddressBook SQLite table through ORMLite: every column is held as a
 * String in a public field, even the two sort indexes, with plain accessors around them.
 * addressBookID is the table's id, so ORMLite finds a row by it when it updates or deletes one. On
 * logout, MyApplication.ClearLoginInfo deletes the rows whose addressBookType is "1" and keeps all
 * the others.
 */
package com.lorberio.szsports.model.entitys;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 通讯录本地表实体，由服务端通讯录（jsonEntitys.AddressBook）转存，数值也以字符串保存
 */
@DatabaseTable(tableName = "AddressBook")
public class AddressBookEntity implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it makes entities serialized under the old
	 * value fail to deserialize with an InvalidClassException.
	 */
	static final long serialVersionUID = 1L;

	//通讯录ID（主键）
	@DatabaseField(columnName = "addressBookID", id = true, canBeNull = false)
	public String addressBookID;

	//所属分组
	@DatabaseField(columnName = "addressBookCategoryName")
	public String addressBookCategoryName;

	//通讯录分组ID
	@DatabaseField(columnName = "addressBookCategoryID")
	public String addressBookCategoryID;

	//姓名
	@DatabaseField(columnName = "fullName")
	public String fullName;

	//组织机构
	@DatabaseField(columnName = "oUName")
	public String oUName;

	//职务
	@DatabaseField(columnName = "duty")
	public String duty;

	//单位名称
	@DatabaseField(columnName = "unitName")
	public String unitName;

	//联系地址
	@DatabaseField(columnName = "address")
	public String address;

	//单位电话
	@DatabaseField(columnName = "phone")
	public String phone;

	//手机号码
	@DatabaseField(columnName = "mobile")
	public String mobile;

	//传真
	@DatabaseField(columnName = "fax")
	public String fax;

	//电子邮箱
	@DatabaseField(columnName = "email")
	public String email;

	//个人网址
	@DatabaseField(columnName = "website")
	public String website;

	//备注
	@DatabaseField(columnName = "remark")
	public String remark;

	//通讯录类型 1:个人通讯录;2:公共通讯录
	@DatabaseField(columnName = "addressBookType")
	public String addressBookType;

	//通讯录所有人
	@DatabaseField(columnName = "adder")
	public String adder;

	//通讯录所有人姓名
	@DatabaseField(columnName = "adderName")
	public String adderName;

	//用户ID
	@DatabaseField(columnName = "userID")
	public String userID;

	//用户姓名
	@DatabaseField(columnName = "userName")
	public String userName;

	//头像URL
	@DatabaseField(columnName = "headImageUrl")
	public String headImageUrl;

	// 两个排序列按整数列建表，SQLite 会把存入的数字字符串转成整数，排序按数值而非字典序
	//分组排序
	@DatabaseField(columnName = "addressBookCategorySortIndex", columnDefinition = "INTEGER")
	public String addressBookCategorySortIndex;

	//组内排序
	@DatabaseField(columnName = "addressBookSortIndex", columnDefinition = "INTEGER")
	public String addressBookSortIndex;

	//头像本地保存路径
	@DatabaseField(columnName = "headImageSaveUrl")
	public String headImageSaveUrl;

	//家庭电话
	@DatabaseField(columnName = "residentialTel")
	public String residentialTel;

	//内线
	@DatabaseField(columnName = "interiorLines")
	public String interiorLines;

	//短号
	@DatabaseField(columnName = "cornet")
	public String cornet;

	//姓名全拼
	@DatabaseField(columnName = "pyName")
	public String pyName;

	//姓名拼音简写
	@DatabaseField(columnName = "pySimpleName")
	public String pySimpleName;

	//姓名拼音首字母
	@DatabaseField(columnName = "firstLetter")
	public String firstLetter;

	/**
	 * The column is the table's id and is declared NOT NULL, so each stored entity needs a
	 * non-null value here that no other row uses.
	 */
	public void setAddressBookID(String addressBookID) {
		this.addressBookID = addressBookID;
	}

	public String getAddressBookCategoryName() {
		return addressBookCategoryName;
	}

	public void setAddressBookCategoryName(String addressBookCategoryName) {
		this.addressBookCategoryName = addressBookCategoryName;
	}

	public String getAddressBookCategoryID() {
		return addressBookCategoryID;
	}

	public void setAddressBookCategoryID(String addressBookCategoryID) {
		this.addressBookCategoryID = addressBookCategoryID;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * The accessor name keeps the field's spelling, oUName, with a lower-case o after get.
	 */
	public String getoUName() {
		return oUName;
	}

	public void setoUName(String oUName) {
		this.oUName = oUName;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Values are compared as plain strings, and ClearLoginInfo removes only the rows holding
	 * exactly "1", so another spelling such as " 1" or "01" survives logout.
	 */
	public void setAddressBookType(String addressBookType) {
		this.addressBookType = addressBookType;
	}

	public void setAdder(String adder) {
		this.adder = adder;
	}

	public void setAdderName(String adderName) {
		this.adderName = adderName;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	/**
	 * Keep this a decimal integer string: the column is INTEGER, so SQLite stores "10" as the
	 * number 10 and sorts it after 9, while a non-numeric string stays text and sorts after every
	 * number.
	 */
	public void setAddressBookCategorySortIndex(String addressBookCategorySortIndex) {
		this.addressBookCategorySortIndex = addressBookCategorySortIndex;
	}

	/**
	 * The same INTEGER rule as the category index applies, so within a group "2" sorts before
	 * "10", the reverse of plain text order.
	 */
	public void setAddressBookSortIndex(String addressBookSortIndex) {
		this.addressBookSortIndex = addressBookSortIndex;
	}

	/**
	 * Has its own column beside headImageUrl, so a local path saved with the row is kept across
	 * restarts.
	 */
	public void setHeadImageSaveUrl(String headImageSaveUrl) {
		this.headImageSaveUrl = headImageSaveUrl;
	}

	public String getResidentialTel() {
		return residentialTel;
	}

	public void setResidentialTel(String residentialTel) {
		this.residentialTel = residentialTel;
	}

	public String getInteriorLines() {
		return interiorLines;
	}

	public void setInteriorLines(String interiorLines) {
		this.interiorLines = interiorLines;
	}

	public String getCornet() {
		return cornet;
	}

	public void setCornet(String cornet) {
		this.cornet = cornet;
	}

	/**
	 * Stored as given: nothing in this class derives pyName, pySimpleName or firstLetter from
	 * fullName, so whoever fills the entity must set all three.
	 */
	public String getPyName() {
		return pyName;
	}

	public void setPyName(String pyName) {
		this.pyName = pyName;
	}

	public String getPySimpleName() {
		return pySimpleName;
	}

	public void setPySimpleName(String pySimpleName) {
		this.pySimpleName = pySimpleName;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
}
