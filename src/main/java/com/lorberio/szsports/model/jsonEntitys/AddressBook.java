/*
 * Holds one contact card as a mutable record. It stores names, organisation, several kinds of
 * phone number, email, website and remark, plus the fields that place the card in a category and
 * tie it to an owner and a user. Every field is public and each getter or setter only reads or
 * writes its own field, with no checks, copying or derived values. A new instance holds 0 in every
 * numeric field and null in every String, and nothing here checks that the IDs and the type code
 * agree.
 */
package com.lorberio.szsports.model.jsonEntitys;

/**
 * 通讯录实体
 */
public class AddressBook {
	//通讯录ID
	public long AddressBookID;
	//所属分组
	public String AddressBookCategoryName;
	//通讯录分组ID
	public long AddressBookCategoryID;
	//姓名
	public String FullName;
	//组织机构
	public String OUName;
	//职务
	public String Duty;
	//单位名称
	public String UnitName;
	//联系地址
	public String Address;
	//家庭电话
	public String ResidentialTel;
	//单位电话
	public String Phone;
	//手机号码
	public String Mobile;
	//传真
	public String Fax;
	//电子邮箱
	public String Email;
	//个人网址
	public String Website;
	//内线
    public String InteriorLines;
	//小灵通
    public String Cornet;
	//备注
	public String Remark;
	//通讯录类型 0:本人通讯录中的通讯录;1:用户通讯录中的通讯录
	public int AddressBookType;
	//通讯录所有人
	public long Adder;
	/**
	 * Display name kept alongside Adder; it is never looked up from that ID here, so the two can
	 * drift apart if only one of them is set.
	 */
	public String AdderName;
	//用户ID
	public long UserID;
	//用户姓名
	public String UserName;
	//头像URL
	public String HeadImageUrl;
	
	/**
	 * Ordering keys for the category and for the card inside it. Both default to 0 and are
	 * unchecked ints, so cards never given a value tie at 0.
	 */
	public int AddressBookCategorySortIndex;
	public int AddressBookSortIndex;
	
	/**
	 * This accessor and those below are plain pass-throughs. If one is changed to transform its
	 * value, it will disagree with the public field that other code can read directly.
	 */
	public long getAddressBookID() {
		return AddressBookID;
	}
	public void setAddressBookID(long addressBookID) {
		AddressBookID = addressBookID;
	}
	public String getAddressBookCategoryName() {
		return AddressBookCategoryName;
	}
	public void setAddressBookCategoryName(String addressBookCategoryName) {
		AddressBookCategoryName = addressBookCategoryName;
	}
	public long getAddressBookCategoryID() {
		return AddressBookCategoryID;
	}
	public void setAddressBookCategoryID(long addressBookCategoryID) {
		AddressBookCategoryID = addressBookCategoryID;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	/**
	 * Because the name starts with two capitals, bean introspection keeps the property name as
	 * OUName, while the other properties here start lowercase (getFullName gives fullName).
	 */
	public String getOUName() {
		return OUName;
	}
	public void setOUName(String oUName) {
		OUName = oUName;
	}
	public String getDuty() {
		return Duty;
	}
	public void setDuty(String duty) {
		Duty = duty;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getFax() {
		return Fax;
	}
	public void setFax(String fax) {
		Fax = fax;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * Returns the stored code as is, and the setter takes any int, so values other than the two
	 * documented codes pass through unchanged.
	 */
	public int getAddressBookType() {
		return AddressBookType;
	}
	public void setAddressBookType(int addressBookType) {
		AddressBookType = addressBookType;
	}
	public long getAdder() {
		return Adder;
	}
	public void setAdder(long adder) {
		Adder = adder;
	}
	public String getAdderName() {
		return AdderName;
	}
	public void setAdderName(String adderName) {
		AdderName = adderName;
	}
	public long getUserID() {
		return UserID;
	}
	public void setUserID(long userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	public String getHeadImageUrl() {
		return HeadImageUrl;
	}
	public void setHeadImageUrl(String headImageUrl) {
		HeadImageUrl = headImageUrl;
	}
	public int getAddressBookCategorySortIndex() {
		return AddressBookCategorySortIndex;
	}
	public void setAddressBookCategorySortIndex(int addressBookCategorySortIndex) {
		AddressBookCategorySortIndex = addressBookCategorySortIndex;
	}
	public int getAddressBookSortIndex() {
		return AddressBookSortIndex;
	}
	public void setAddressBookSortIndex(int addressBookSortIndex) {
		AddressBookSortIndex = addressBookSortIndex;
	}
	
	public String getResidentialTel() {
		return ResidentialTel;
	}
	public void setResidentialTel(String residentialTel) {
		ResidentialTel = residentialTel;
	}
	public String getInteriorLines() {
		return InteriorLines;
	}
	public void setInteriorLines(String interiorLines) {
		InteriorLines = interiorLines;
	}
	
	public String getCornet() {
		return Cornet;
	}
	public void setCornet(String cornet) {
		Cornet = cornet;
	}
	
	
}
