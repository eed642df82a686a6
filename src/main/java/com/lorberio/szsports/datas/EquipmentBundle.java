/*
 * Wraps a list of Equipment in one Serializable object; serializing works only if Equipment is
 * serializable too.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.Equipment;

import java.io.Serializable;
import java.util.List;

/**
 * 健身器材数据列表传输类
 */
public class EquipmentBundle implements Serializable {
	List<Equipment> equipmentList;

	public List<Equipment> getEquipmentList() {
		return equipmentList;
	}

	public void setEquipmentList(List<Equipment> equipmentList) {
		this.equipmentList = equipmentList;
	}
}
