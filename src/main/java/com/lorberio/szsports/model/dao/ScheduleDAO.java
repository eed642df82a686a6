/*
 * Queries and edits schedule rows through the inherited scheduleDao, splitting them by the
 * ScheduleType column: "1" for self-created and "2" for added by others, as the inline comments
 * label them. Every method swallows SQLException, returning null for lists and -1 for counts.
 */
package com.lorberio.szsports.model.dao;

import com.lorberio.szsports.model.base.DAOHeader;
import com.lorberio.szsports.model.base.DataHelper;
import com.lorberio.szsports.model.entitys.ScheduleEntity;

import java.sql.SQLException;
import java.util.List;

public class ScheduleDAO extends DAOHeader  {

	public ScheduleDAO(DataHelper dataHelper) {
		super(dataHelper);
	}
	//获取所有日程
	public List<ScheduleEntity> GetAllSchedules(){
		List<ScheduleEntity> list = null;
		try {
			list = scheduleDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	//获取自建日程
	public List<ScheduleEntity> GetSelfSchedule(){
		List<ScheduleEntity> list = null;
		try {
			list = scheduleDao.queryBuilder().where().eq("ScheduleType", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//获取他人添加日程
	public List<ScheduleEntity> GetOtherSchedule(){
		List<ScheduleEntity> list = null;
		try {
			list = scheduleDao.queryBuilder().where().eq("ScheduleType", "2").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 添加日程
	 * @param ent 日程信息
	 * @return
	 */
	public int AddSchedule(ScheduleEntity ent){
		int result = -1;
		try{
			result = scheduleDao.create(ent);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 更新日程
	 * @param ent 日程信息
	 * @return
	 */
	public int UpdateSchedule(ScheduleEntity ent){
		int result = -1;
		try{
			// update and delete find the row by the entity's id field and return how many rows
			// changed, so 0 means no row has that id.
			result = scheduleDao.update(ent);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 删除日程
	 * @param ent 日程信息
	 * @return
	 */
	public int DeleteSchedule(ScheduleEntity ent){
		int result = -1;
		try{
			result = scheduleDao.delete(ent);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除所有日程信息
	 * @return
	 */
	public int DeleteAllSchedule(){
		int result = -1;
		try{
			// Deletes every schedule row without a WHERE clause and returns the number removed.
			result = scheduleDao.deleteBuilder().delete();
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
}
