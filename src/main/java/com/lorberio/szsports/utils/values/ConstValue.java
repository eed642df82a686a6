/*
 * Holds integer codes for operation modes and record categories, grouped into nested constant
 * classes by the kind of value they tag. Codes are distinct within one nested class but repeat
 * across classes, so a number means nothing without its class.
 */
package com.lorberio.szsports.utils.values;

public final class ConstValue {
	//应用程序名称
	public static final String AppName = "苏州体育";
	//操作模式
	public static final class OperationMode{
		/**
		 * View is 0, while every category code in the other classes starts at 1.
		 */
		public static final int operation_View = 0;
		public static final int operation_Add = 1;
		public static final int operation_Edit = 2;
	}
	//通讯录联系人分组方式
	public static final class GroupType{
		public static final int gt_py = 1; //以联系人拼音前缀分组
		public static final int gt_fz = 2; //以联系人职务分组
	}
	
	//通讯录分类类型
	public static final class AddressBookType{
		public static final int address_book_private = 1; //人员类别
		public static final int address_book_public = 2; //公共联系人
	}
	
	//备忘录分类
	public static final class MemoType{
		public static final int memo_self = 1; //自己的备忘录
		public static final int memo_other = 2; //别人转发过来的备忘录
	}
	
	//日程安排分类
	public static final class ScheduleType{
		public static final int schedule_self = 1; 
		public static final int schedule_other = 2; 
	}
	
	//公文分类
	public static final class OfficeNoticeType{
		public static final int office_notice_sned = 1; 
		public static final int office_notice_get = 2; 
	}
}
