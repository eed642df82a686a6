/*
 * Wraps a list of Power in one Serializable object; serializing needs Power to be serializable
 * too.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.Power;

import java.io.Serializable;
import java.util.List;

/**
 * 力量素质测评数据列表传输类
 */
public class PowerBundle implements Serializable {
	List<Power> powerList;

	public List<Power> getPowerList() {
		return powerList;
	}

	public void setPowerList(List<Power> powerList) {
		this.powerList = powerList;
	}
}
