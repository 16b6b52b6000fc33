/*
 * Runs when an unlock attempt passes its timeout. If the attempt is still open, it closes it,
 * reports 10002 with no gate id and drops the BLE connection.
 */
package com.telvozo.access.utils;

import android.util.Log;

final class BleTimeoutTask implements Runnable {
	private TelvozoBluetoothOperation operation;
	
	BleTimeoutTask(TelvozoBluetoothOperation instance) {
		operation = instance;
	}
	
	@Override
	public final void run() {
		Log.w(operation.tag, "ble timeout");
		if (!operation.opening) {		
			return ;
		}

		operation.opening = false;
		TelvozoBluetoothOperation.listener.onFailure(null, "10002");
		operation.btSmartService.disconnect();
	}
}
