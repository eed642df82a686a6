package com.lorberio.szsports.model.base;

import android.content.Context;

import com.lorberio.szsports.model.dao.AddressBookDAO;
import com.lorberio.szsports.model.dao.AutoCompleteContentDAO;
import com.lorberio.szsports.model.dao.ScheduleAttachmentDAO;
import com.lorberio.szsports.model.dao.ScheduleDAO;
import com.lorberio.szsports.model.dao.ScheduleReceiverDAO;

/**
 * Process-wide singleton; whichever getInstance overload runs first fixes the DataHelper.
 */
public class DAOFactory {
	private DAOFactory(DataHelper _dataHelper){
		// The helper is static, so a second construction never replaces it.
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
	 * Once an instance exists, the argument is ignored and the same instance returned.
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
	 * Each getter builds a new DAO over the one shared DataHelper.
	 */
	public AddressBookDAO getAddressBookDAO(){
		AddressBookDAO dao = new AddressBookDAO(dataHelper);
		
		return dao;
	}
	
	public AutoCompleteContentDAO getAutoCompleteContentDAO(){
		AutoCompleteContentDAO dao = new AutoCompleteContentDAO(dataHelper);
		
		return dao;
	}
	
	public ScheduleDAO getScheduleDAO(){
		ScheduleDAO dao = new ScheduleDAO(dataHelper);
		
		return dao;
	}
	
	public ScheduleAttachmentDAO getScheduleAttachmentDAO(){
		ScheduleAttachmentDAO dao = new ScheduleAttachmentDAO(dataHelper);
		
		return dao;
	}
	
	public ScheduleReceiverDAO getScheduleReceiverDAO(){
		ScheduleReceiverDAO dao = new ScheduleReceiverDAO(dataHelper);
		
		return dao;
	}
}
