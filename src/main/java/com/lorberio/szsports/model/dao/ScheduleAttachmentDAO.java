/*
 * Reads and inserts schedule attachment rows through the inherited scheduleAttachmentDao, catching
 * SQLException and returning null or -1 instead.
 */
package com.lorberio.szsports.model.dao;

import com.lorberio.szsports.model.base.DAOHeader;
import com.lorberio.szsports.model.base.DataHelper;
import com.lorberio.szsports.model.entitys.ScheduleAttachmentEntity;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * 日程附件DAO
 *
 */
public class ScheduleAttachmentDAO extends DAOHeader {

	public ScheduleAttachmentDAO(DataHelper dataHelper) {
		super(dataHelper);
	}
	
	/**
	 * 根据日程ID获取日程附件信息
	 * @param scheduleId 日程ID
	 * @return
	 */
	public List<ScheduleAttachmentEntity> GetScheduleAttachmentByScheduleId(long scheduleId){
		List<ScheduleAttachmentEntity> list = null;
		try {
			Where<ScheduleAttachmentEntity, String> where = scheduleAttachmentDao.queryBuilder().where();
			// Matches the ScheduleID column against the given id. No match gives an empty list,
			// and a database error gives null.
			list = where.eq("ScheduleID", scheduleId).query();
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 添加日程附件
	 * @param ent 附件信息
	 * @return
	 */
	public int AddScheduleAttachment(ScheduleAttachmentEntity ent){
		int result = -1;
		try{
			// Returns the insert count from create, or -1 when it throws.
			result = scheduleAttachmentDao.create(ent);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
}
