/*
 * SQLite open helper built on ORMLite that owns the app database file and its five entity tables.
 * Android calls onCreate when the file is first made and onUpgrade when the stored version differs
 * from DATABASE_VERSION. The DAOs obtain their Dao objects from this helper.
 */
package com.lorberio.szsports.model.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorberio.szsports.model.entitys.AddressBookEntity;
import com.lorberio.szsports.model.entitys.AutoCompleteContentEntity;
import com.lorberio.szsports.model.entitys.ScheduleAttachmentEntity;
import com.lorberio.szsports.model.entitys.ScheduleEntity;
import com.lorberio.szsports.model.entitys.ScheduleReceiverEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "SzSports.db"; //数据库名称
  /**
   * Changing this number triggers onUpgrade on the next open, and onUpgrade discards every table's
   * rows.
   */
  private static final int DATABASE_VERSION = 2; //数据库版本
	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// A failure on one table is logged, and the tables after it are not created.
		try {
			TableUtils.createTable(connectionSource, AddressBookEntity.class);//创建通讯录
			TableUtils.createTable(connectionSource, AutoCompleteContentEntity.class);//创建自动输入内容表
			TableUtils.createTable(connectionSource, ScheduleEntity.class);//创建日程基本信息表
			TableUtils.createTable(connectionSource, ScheduleAttachmentEntity.class);//创建日程附件表
			TableUtils.createTable(connectionSource, ScheduleReceiverEntity.class);//创建日程接收人表
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "创建数据库失败", e);
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// 当数据库版本发生变化时执行
		try {
			// The true flag makes dropTable ignore errors such as a missing table, so the rebuild
			// continues. Whatever the old and new versions are, all stored data is lost and
			// onCreate recreates the tables empty.
			TableUtils.dropTable(connectionSource, AddressBookEntity.class, true);//删除通讯录
			TableUtils.dropTable(connectionSource, AutoCompleteContentEntity.class, true);//删除自动输入内容表
			TableUtils.dropTable(connectionSource, ScheduleEntity.class, true);//删除日程基本信息表
			TableUtils.dropTable(connectionSource, ScheduleAttachmentEntity.class, true);//删除日程附件表
			TableUtils.dropTable(connectionSource, ScheduleReceiverEntity.class, true);//删除日程接收人表
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "更新数据库失败", e);
			e.printStackTrace();
		}
		
		
	}
}
