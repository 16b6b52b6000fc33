/*
 * Connects the shared Bluetooth operation object to the BtSmart service. When the binder arrives,
 * it stores the service on the operation, registers with it and starts any auto-unlock connection
 * that was waiting. When the link drops, it clears the stored service.
 */
package com.telvozo.access.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.telvozo.access.btsmart.BtSmartBinder;

final class BleServiceConnection implements ServiceConnection {

	private TelvozoBluetoothOperation operation;
	
	BleServiceConnection(TelvozoBluetoothOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		operation.btSmartService = ((BtSmartBinder) service).getService();
		Log.i(operation.tag, "BtSmartService connected!");
		if (operation.btSmartService != null) {
			//register 
			operation.btSmartService.register(true);
			// an auto unlock started before the service was bound connects now
			if (operation.opening && operation.autoConnect) {
				operation.connectDevice(operation.unlockInfo.getGateInfo().getMacAddress());
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// openDoor checks this field for null to decide whether to bind the service again.
		operation.btSmartService = null;
	}
	
}
