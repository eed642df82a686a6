package com.lorberio.szsports.interfaces;

/**
 * Single-method contract; the shown code defines no meaning for Toggle.
 */
public interface IAdapter {
	public void Toggle();
}
