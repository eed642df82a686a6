/*
 * Returns a brand-new service DAO or push DAO on each call; nothing is cached or shared.
 */
package com.lorberio.szsports.model.daoFromService;

public class ServiceDAOFactory {

	public static ServiceDAO getServiceDAO() {
		return new ServiceDAO();
	}
	
	public static ServicePushDAO getServicePushDAO(){
        return new ServicePushDAO();
	}
}
