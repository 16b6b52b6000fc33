/*
 * Lets a client bound to BtSmartService call its methods directly through getService.
 */
package com.telvozo.access.btsmart;

import android.os.Binder;

/**
 * binder handed to the bound client, gives it the service
 */
public class BtSmartBinder extends Binder {
	private BtSmartService service;
	
	BtSmartBinder(BtSmartService service) {
		this.service = service;
	}
	
	public BtSmartService getService() {
		return service;
	}
}
