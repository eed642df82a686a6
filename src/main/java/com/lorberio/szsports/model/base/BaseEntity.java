/*
 * Empty base class that declares no fields or methods.
 */
package com.lorberio.szsports.model.base;

public class BaseEntity {

}
