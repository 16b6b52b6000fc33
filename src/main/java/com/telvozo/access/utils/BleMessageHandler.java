/*
 * Delivers the outcome of one unlock attempt to the listener on the looper it is built with:
 * success, no permission, connection failure with one optional retry, or the list of matched
 * gates. Every final outcome cancels the pending timeout and clears opening so that a new attempt
 * can start. Messages that arrive when no attempt is open are dropped.
 */
package com.telvozo.access.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telvozo.access.entity.UnlockInfo;

import java.util.ArrayList;

final class BleMessageHandler extends Handler {
	
	private TelvozoBluetoothOperation operation;

	BleMessageHandler(TelvozoBluetoothOperation operation, Looper loop) {
		super(loop);
		this.operation = operation;
	}


	@Override
	public final void handleMessage(Message msg) {
		Log.i(operation.tag, "handle ble msg");
		// Drops late messages, for example a success that arrives after the timeout task has
		// already reported 10002.
		if (!operation.opening) {
			return ;
		}

		switch (msg.what) {
		case 0:
			operation.bleHandler.removeCallbacks(operation.timeoutTask);
			Log.i(operation.tag, "ble event unlock success");
			UnlockInfo uiSucc = (UnlockInfo) msg.obj;
			TelvozoBluetoothOperation.listener.onSuccess(uiSucc.getGateInfo().getId());
			operation.opening = false;
			break;
		case 1:
			operation.bleHandler.removeCallbacks(operation.timeoutTask);
			Log.i(operation.tag, "ble event NO_PERMISSION");
			UnlockInfo uiNoPermis = (UnlockInfo) msg.obj;
			TelvozoBluetoothOperation.listener.onFailure(uiNoPermis.getGateInfo().getId(), "10006");
			operation.opening = false;
			break;
		case 2:
			Log.i(operation.tag, "ble event CONNECT_FAIL");
			UnlockInfo uiFail = (UnlockInfo) msg.obj;
			// autoConnect allows exactly one retry. It is cleared here, so a second failure falls
			// through to 10004, and the timeout keeps running during the retry.
			if (operation.autoConnect) {
				operation.connectDevice(uiFail.getGateInfo().getMacAddress());
				operation.autoConnect = false;
			} else {
				operation.bleHandler.removeCallbacks(operation.timeoutTask);
				TelvozoBluetoothOperation.listener.onFailure(uiFail.getGateInfo().getId(), "10004");
				operation.opening = false;
			}
			break;
		case 3:
			operation.bleHandler.removeCallbacks(operation.timeoutTask);
			Log.i(operation.tag, "ble event return gate infos");
			ArrayList returnGateInfo = (ArrayList) msg.obj;
			// Null means nothing was scanned (10003). An empty list means devices were seen but
			// none matched a permitted name (10006).
			if (returnGateInfo == null) {
				TelvozoBluetoothOperation.listener.onFailure(null, "10003");
			} else if (returnGateInfo.isEmpty()) {
				TelvozoBluetoothOperation.listener.onFailure(null, "10006");
			} else {
				TelvozoBluetoothOperation.listener.onSelect(returnGateInfo);
			}
			// opening is cleared after onSelect too, so the caller can start a new openDoor with
			// the chosen gate.
			operation.opening = false;
			break;
		default:
			Log.w(operation.tag, "ble event ");
		}
		super.handleMessage(msg);
	}
}
