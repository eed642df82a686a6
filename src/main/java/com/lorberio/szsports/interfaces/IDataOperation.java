/*
 * Contract with one method, RefreshData, that implementers run on request.
 */
package com.lorberio.szsports.interfaces;

public interface IDataOperation {
	public void RefreshData();
}
