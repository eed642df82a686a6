/*
 * Gson fills Key and Value by exact JSON name; a missing key leaves null.
 */
package com.lorberio.szsports.model.jsonEntitys.base;

/**
 * 键值对实体（如器材品牌：Key 为编号，Value 为显示名称）
 */
public class KeyValue {
	public String Key;
	public String Value;

	public String getKey() {
		return Key;
	}
	public String getValue() {
		return Value;
	}
}
