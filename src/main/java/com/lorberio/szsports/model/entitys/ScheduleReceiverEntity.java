/*
 * Maps one receiver of a schedule to the ScheduleReceiver table; several rows can share one
 * ScheduleID, each naming one receiver.
 */
package com.lorberio.szsports.model.entitys;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 日程接收人实体
 */
@DatabaseTable(tableName = "ScheduleReceiver")
public class ScheduleReceiverEntity implements Serializable {
    /**
     * Fixed serial version, so serialized receivers remain loadable after compatible changes.
     */
    static final long serialVersionUID = 1L;

    //本表主键
    @DatabaseField(columnName = "ScheduleReceiverID", generatedId = true, canBeNull = false)
    public long ScheduleReceiverID;

    //关联日程表主键
    @DatabaseField(columnName = "ScheduleID")
    public long ScheduleID;

    //接收人姓名
    @DatabaseField(columnName = "ReceiverName")
    public String ReceiverName;

    /**
     * ScheduleReceiverID is generated by the database on insert, so it need not be set beforehand.
     */
    public long getScheduleReceiverID() {
        return ScheduleReceiverID;
    }

    public void setScheduleReceiverID(long scheduleReceiverID) {
        ScheduleReceiverID = scheduleReceiverID;
    }

    public long getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(long scheduleID) {
        ScheduleID = scheduleID;
    }

    /**
     * Only the receiver's name is kept, not an id, so two receivers with the same name cannot be
     * told apart.
     */
    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }
}
