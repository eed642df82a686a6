/*
 * Hands out table DAOs that all share one DataHelper held in a static field. Callers get the
 * single factory through either getInstance overload, then request a DAO, whose constructor binds
 * every ORMLite Dao through that helper.
 */
package com.lorberio.szsports.model.base;

import android.content.Context;

import com.lorberio.szsports.model.dao.AddressBookDAO;
import com.lorberio.szsports.model.dao.AutoCompleteContentDAO;
import com.lorberio.szsports.model.dao.ScheduleAttachmentDAO;
import com.lorberio.szsports.model.dao.ScheduleDAO;
import com.lorberio.szsports.model.dao.ScheduleReceiverDAO;

public class DAOFactory {
	private DAOFactory(DataHelper _dataHelper){
		if(dataHelper == null){
			dataHelper = _dataHelper;
		}
	}
	private DAOFactory(Context context){
		if(dataHelper == null){
			dataHelper = new DataHelper(context);
		}
	}
	
	private static DAOFactory instance = null;
	private static DataHelper dataHelper = null;
	
	/**
	 * Only the first call across both overloads creates the factory. Later calls return it and
	 * ignore their argument.
	 */
	public static DAOFactory getInstance(DataHelper dataHelper){
		if(instance == null){
			instance = new DAOFactory(dataHelper);
		}
		
		return instance;
	}
	
	public static DAOFactory getInstance(Context context){
		if(instance == null){
			instance = new DAOFactory(context);
		}
		
		return instance;
	}
	
	
	/**
	 * Each getter builds a new object, which repeats all five getDao lookups in DAOHeader.
	 */
	public AddressBookDAO getAddressBookDAO(){
		return new AddressBookDAO(dataHelper);
	}
	
	public AutoCompleteContentDAO getAutoCompleteContentDAO(){
		return new AutoCompleteContentDAO(dataHelper);
	}
	
	public ScheduleDAO getScheduleDAO(){
		return new ScheduleDAO(dataHelper);
	}
	
	public ScheduleAttachmentDAO getScheduleAttachmentDAO(){
		return new ScheduleAttachmentDAO(dataHelper);
	}
	
	public ScheduleReceiverDAO getScheduleReceiverDAO(){
		return new ScheduleReceiverDAO(dataHelper);
	}
}
