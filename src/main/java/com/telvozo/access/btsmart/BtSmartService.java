/* Stand-in for the BLE radio side of the door-access SDK (the GATT client that talks to the door
 * reader). There is no radio here: connect() reports to the client handler that the link could not
 * be made (message 4, the same as a dropped link), so the caller goes through its CONNECT_FAIL path
 * (one retry, then onFailure "10004"); registerNotification() reports the request as failed
 * (message 5 with CLIENTREQUESTID); sendRequest() and disconnect() have no link to act on.
 * Scanning is not done here: the caller scans with BluetoothAdapter itself. */
package com.telvozo.access.btsmart;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

public class BtSmartService extends Service {
	/** the link to the device was not made or was lost */
	static final int MESSAGE_DISCONNECTED = 4;
	/** a client request failed */
	static final int MESSAGE_REQUEST_FAILED = 5;
	/**
	 * Bundle key of the failed request's id in a MESSAGE_REQUEST_FAILED message; a receiver reads
	 * it with msg.getData().getInt.
	 */
	static final String EXTRA_CLIENT_REQUEST_ID = "CLIENTREQUESTID";

	private final String tag = BtSmartService.class.getSimpleName();
	/**
	 * One binder per service instance, so every onBind returns the same object, and its getService
	 * gives this service.
	 */
	private final IBinder binder = new BtSmartBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * register or unregister the client of this service
	 * @param register true to register
	 */
	public void register(boolean register) {
		// Only logs; registering changes no other state.
		Log.i(tag, "register " + register);
	}

	/**
	 * connect to a device; its link events go to clientHandler
	 * @param device the device
	 * @param clientHandler receives the link events
	 */
	public void connect(BluetoothDevice device, Handler clientHandler) {
		// The address is read first, so a null device throws NullPointerException and no message
		// is sent.
		Log.w(tag, "no bluetooth radio, cannot connect to " + device.getAddress());
		// With no handler, the failure is reported to nobody.
		if (clientHandler != null) {
			clientHandler.sendEmptyMessage(MESSAGE_DISCONNECTED);
		}
	}

	/**
	 * close the link
	 */
	public void disconnect() {
		Log.i(tag, "disconnect, no link open");
	}

	/**
	 * ask for notifications of a characteristic; the values go to notifyHandler
	 * @param requestId id reported back if the request fails
	 * @param service service uuid
	 * @param characteristic characteristic uuid
	 * @param notifyHandler receives the notified values
	 */
	public void registerNotification(int requestId, UUID service, UUID characteristic, Handler notifyHandler) {
		// The service uuid is not used, and a null characteristic just prints as null.
		Log.w(tag, "no bluetooth link, cannot register notification of " + characteristic);
		// The failure goes to notifyHandler, the same handler that would have had the values.
		reportFailure(requestId, notifyHandler);
	}

	/**
	 * write a value to a characteristic
	 * @param requestId id reported back if the request fails
	 * @param service service uuid
	 * @param characteristic characteristic uuid
	 * @param value the value
	 * @param clientHandler receives the failure, or null
	 */
	public void sendRequest(int requestId, UUID service, UUID characteristic, byte[] value, Handler clientHandler) {
		// value.length needs a non-null value; a null value throws before any failure is reported.
		Log.w(tag, "no bluetooth link, cannot write " + value.length + " bytes to " + characteristic);
		reportFailure(requestId, clientHandler);
	}

	/**
	 * Posts MESSAGE_REQUEST_FAILED carrying requestId to handler. sendToTarget only enqueues it,
	 * so the handler runs it later on its own looper, after the caller has returned.
	 */
	private void reportFailure(int requestId, Handler handler) {
		if (handler == null) {
			return;
		}
		// Message.obtain reuses a pooled message and sets handler as its target.
		Message msg = Message.obtain(handler, MESSAGE_REQUEST_FAILED);
		Bundle data = new Bundle();
		data.putInt(EXTRA_CLIENT_REQUEST_ID, requestId);
		msg.setData(data);
		msg.sendToTarget();
	}
}
