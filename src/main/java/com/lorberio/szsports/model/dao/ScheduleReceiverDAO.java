/*
 * Reads and inserts schedule receiver rows through the inherited scheduleReceiverDao, returning
 * null or -1 when ORMLite throws SQLException.
 */
package com.lorberio.szsports.model.dao;

import com.lorberio.szsports.model.base.DAOHeader;
import com.lorberio.szsports.model.base.DataHelper;
import com.lorberio.szsports.model.entitys.ScheduleReceiverEntity;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ScheduleReceiverDAO extends DAOHeader {

	public ScheduleReceiverDAO(DataHelper dataHelper) {
		super(dataHelper);
	}

	/**
	 * 根据所需ID获取接收人信息
	 * @param scheduleId 日程ID
	 * @return
	 */
	public List<ScheduleReceiverEntity> GetScheduleReceiverByScheduleId(long scheduleId){
		List<ScheduleReceiverEntity> list = null;
		try {
			Where<ScheduleReceiverEntity, String> where = scheduleReceiverDao.queryBuilder().where();
			// Compares the long id with the ScheduleID column. An id with no receivers yields an
			// empty list, not null.
			list = where.eq("ScheduleID", scheduleId).query();
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 添加日程接收人信息
	 * @param ent 日程接收人信息
	 * @return
	 */
	public int AddScheduleReceiver(ScheduleReceiverEntity ent){
		int result = -1;
		try{
			// Yields create's inserted-row count, or -1 if it throws.
			result = scheduleReceiverDao.create(ent);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
}
