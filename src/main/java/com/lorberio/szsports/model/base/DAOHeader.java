/*
 * Base for the table DAOs. Its constructor fetches one ORMLite Dao per entity class from the given
 * DataHelper and stores each in a public field that subclasses query directly. Binding runs in a
 * fixed order: address book, autocomplete content, schedule, attachment, receiver.
 */
package com.lorberio.szsports.model.base;

import android.util.Log;

import com.lorberio.szsports.model.entitys.AddressBookEntity;
import com.lorberio.szsports.model.entitys.AutoCompleteContentEntity;
import com.lorberio.szsports.model.entitys.ScheduleAttachmentEntity;
import com.lorberio.szsports.model.entitys.ScheduleEntity;
import com.lorberio.szsports.model.entitys.ScheduleReceiverEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DAOHeader {
	public Dao<AddressBookEntity, String> addressBookDao;
	public Dao<AutoCompleteContentEntity, String> autoCompleteContentDao;
	public Dao<ScheduleEntity, String> scheduleDao;
	public Dao<ScheduleAttachmentEntity, String> scheduleAttachmentDao;
	public Dao<ScheduleReceiverEntity, String> scheduleReceiverDao;
	
	/**
	 * Fields are reset to null first, so the null checks in the Bind helpers always fetch. An
	 * SQLException in one Bind call is logged and skips the remaining calls. Those fields stay
	 * null, and a later query through them would throw NullPointerException.
	 */
	public DAOHeader(DataHelper dataHelper){
		addressBookDao = null;
		autoCompleteContentDao = null;
		scheduleDao = null;
		scheduleAttachmentDao = null;
		scheduleReceiverDao = null;
		try{
			BindContactsDao(dataHelper);
			BindAutoCompleteContentDao(dataHelper);
			BindScheduleDao(dataHelper);
			BindScheduleAttachmentDao(dataHelper);
			BindScheduleReceiverDao(dataHelper);
		}catch (SQLException e) {
			Log.e(DAOHeader.class.getName(), "创建DAO失败", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * 绑定通讯录DAO
	 * @param dataHelper 
	 * @throws SQLException
	 */
	private void BindContactsDao(DataHelper dataHelper) throws SQLException{
		// From the constructor the field is always null here, so the guard only matters if Bind is
		// called again.
		if(addressBookDao == null){
			addressBookDao = dataHelper.getDao(AddressBookEntity.class);
		}
	}
	
	/**
	 * 绑定自动输入快捷方式的DAO
	 * @param dataHelper
	 * @throws SQLException
	 */
	private void BindAutoCompleteContentDao(DataHelper dataHelper) throws SQLException{
		if(autoCompleteContentDao == null){
			autoCompleteContentDao = dataHelper.getDao(AutoCompleteContentEntity.class);
		}
	}
	
	/**
	 * 绑定schedle的DAO
	 * @param dataHelper
	 * @throws SQLException
	 */
	private void BindScheduleDao(DataHelper dataHelper) throws SQLException{
		if(scheduleDao == null){
			scheduleDao = dataHelper.getDao(ScheduleEntity.class);
		}
	}
	
	/**
	 * 绑定schedule附件的DAO
	 * @param dataHelper
	 * @throws SQLException
	 */
	private void BindScheduleAttachmentDao(DataHelper dataHelper) throws SQLException{
		if(scheduleAttachmentDao == null){
			scheduleAttachmentDao = dataHelper.getDao(ScheduleAttachmentEntity.class);
		}
	}
	
	/**
	 * 绑定schedule接收人的DAO
	 * @param dataHelper
	 * @throws SQLException
	 */
	private void BindScheduleReceiverDao(DataHelper dataHelper) throws SQLException{
		if(scheduleReceiverDao == null){
			scheduleReceiverDao = dataHelper.getDao(ScheduleReceiverEntity.class);
		}
	}
}
