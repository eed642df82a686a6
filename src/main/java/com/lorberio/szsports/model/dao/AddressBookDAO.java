/*
 * Reads and writes address book rows through the inherited addressBookDao. Every method catches
 * SQLException and returns a sentinel instead: -1 for counts, null for lists, or the exception
 * message from RefreshAddressBook. Queries split rows by the addressBookType column, "2" for the
 * public book and "1" for the private one. They sort either by category then entry index, or by
 * firstLetter.
 */
package com.lorberio.szsports.model.dao;

import com.lorberio.szsports.model.base.DAOHeader;
import com.lorberio.szsports.model.base.DataHelper;
import com.lorberio.szsports.model.entitys.AddressBookEntity;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class AddressBookDAO extends DAOHeader {

	public AddressBookDAO(DataHelper dataHelper) {
		super(dataHelper);
	}
	
	/**
	 * 删除所有地址记录
	 * @return
	 */
	public int DeleteAllAddressBookEntity(){
		// -1 is kept only when delete throws; otherwise the deleted row count, possibly 0, is
		// returned.
		int result = -1;
		try{
			result = addressBookDao.deleteBuilder().delete();
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 新建地址
	 * @param ent
	 * @return
	 */
	public int AddAddressBookEntity(AddressBookEntity ent){
		int result = -1;
		try{
			// create returns the number of rows inserted, normally 1.
			result = addressBookDao.create(ent);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取所有地址记录
	 * @return
	 */
	public List<AddressBookEntity> GetAllAddressBookEntity(){
		List<AddressBookEntity> list = null;
		try {
			list = addressBookDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取公共通讯录，按部门排序
	 * @return
	 */
	public List<AddressBookEntity> GetPublicAddressBookEntityByFZ(){
		List<AddressBookEntity> list = null;
		try {
			QueryBuilder<AddressBookEntity, String> queryBuilder = addressBookDao.queryBuilder();
			// Orders by category index first and by entry index within a category, both ascending.
			queryBuilder.orderBy("addressBookCategorySortIndex", true);
			queryBuilder.orderBy("addressBookSortIndex",true);
			Where<AddressBookEntity, String> where = queryBuilder.where();
			where.eq("addressBookType", "2");
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取个人通讯录，按部门排序
	 * @return
	 */
	public List<AddressBookEntity> GetPrivateAddressBookEntityByFZ(){
		List<AddressBookEntity> list = null;
		try {
			QueryBuilder<AddressBookEntity, String> queryBuilder = addressBookDao.queryBuilder();
			queryBuilder.orderBy("addressBookCategorySortIndex", true);
			queryBuilder.orderBy("addressBookSortIndex",true);
			Where<AddressBookEntity, String> where = queryBuilder.where();
			where.eq("addressBookType", "1");
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取公共通讯录信息，按照拼音首字母排序
	 * @return
	 */
	public List<AddressBookEntity> GetPublicAddressBookEntityByPy(){
		List<AddressBookEntity> list = null;
		try {
			QueryBuilder<AddressBookEntity, String> queryBuilder = addressBookDao.queryBuilder();
			// Sorting uses only firstLetter, so rows sharing a letter come back in no stated
			// order.
			queryBuilder.orderBy("firstLetter", true);
			Where<AddressBookEntity, String> where = queryBuilder.where();
			where.eq("addressBookType", "2");
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取个人通讯录信息，按照拼音首字母排序
	 * @return
	 */
	public List<AddressBookEntity> GetPrivateAddressBookEntityByPy(){
		List<AddressBookEntity> list = null;
		try {
			QueryBuilder<AddressBookEntity, String> queryBuilder = addressBookDao.queryBuilder();
			queryBuilder.orderBy("firstLetter", true);
			Where<AddressBookEntity, String> where = queryBuilder.where();
			where.eq("addressBookType", "1");
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 刷新地址本信息
	 * @param entList
	 * @return
	 */
	public String RefreshAddressBook(List<AddressBookEntity> entList){
		// An empty string means success.
		String msg = "";
		try{
			int result = -1;
			// delete returns a count that is never negative, so the inserts run whenever the
			// delete succeeds. A null or empty list leaves the table empty. If an insert throws,
			// the loop stops and the message is returned; the earlier delete and the rows already
			// added both remain.
			if((result = addressBookDao.deleteBuilder().delete()) > -1){
				if(entList != null && entList.size() > 0){
					for(AddressBookEntity ent : entList){
						result = addressBookDao.create(ent);
					}
				}
			}
		}catch (SQLException e) {
			e.printStackTrace();
			msg = e.getMessage();
		}
		
		return msg;
	}
}
