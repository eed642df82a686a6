/*
 * Its one field is public, and the setter is its only accessor.
 */
package com.lorberio.szsports.model.jsonEntitys.push;

/**
 * 推送设备实体，注册/取消推送时提交
 */
public class PNDevice {
	//设备标识
	public String DeviceToken;

	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}
}
