/*
 * Wraps a list of Speed in one Serializable object; serializing needs Speed to be serializable
 * too.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.Speed;

import java.io.Serializable;
import java.util.List;

/**
 * 速度素质测评数据列表传输类
 */
public class SpeedBundle implements Serializable {
	List<Speed> speedList;

	public List<Speed> getSpeedList() {
		return speedList;
	}

	public void setSpeedList(List<Speed> speedList) {
		this.speedList = speedList;
	}
}
