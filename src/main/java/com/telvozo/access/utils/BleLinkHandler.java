/*
 * Handles messages for a TelvozoBluetoothOperation and does nothing while its btSmartService is
 * null. Notified values pass a service and characteristic UUID check before their bytes go to
 * onPacketReceived. Request failures are only logged, with a special text for client request id 4.
 */
package com.telvozo.access.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

final class BleLinkHandler extends Handler {
    private TelvozoBluetoothOperation operation;

    /**
     * Reached only through the two-argument constructor.
     */
    private BleLinkHandler(TelvozoBluetoothOperation telvozoBluetoothOperation) {
        this.operation = telvozoBluetoothOperation;
    }

    // The extra parameter only distinguishes this constructor.
    BleLinkHandler(TelvozoBluetoothOperation telvozoBluetoothOperation, byte b) {
        this(telvozoBluetoothOperation);
    }

    /**
     * message.what selects the work: 3 for notified data, 5 for a failed client request, and any
     * other value is ignored.
     */
    public final void handleMessage(Message message) {
        Log.v(this.operation.tag, "BLELinkHandler msg.what = " + message.what);
        if (this.operation.btSmartService != null) {
            switch (message.what) {
                // what 3 carries notified data; only values from serviceUuid and
                // characteristicUuid reach onPacketReceived, and all others are dropped.
                case 3:
                    Bundle data = message.getData();
                    // Both casts expect the bundle to carry SERVUUID and CHARUUID; a missing key
                    // gives null and the getUuid call throws NullPointerException.
                    UUID uuid = ((ParcelUuid) data.getParcelable("SERVUUID")).getUuid();
                    UUID charUuid = ((ParcelUuid) data.getParcelable("CHARUUID")).getUuid();
                    // compareTo returning 0 means the two UUIDs are equal.
                    if (uuid.compareTo(TelvozoBluetoothOperation.serviceUuid) == 0 && charUuid.compareTo(TelvozoBluetoothOperation.characteristicUuid) == 0) {
                        byte[] byteArray = data.getByteArray("CVALUE");
                        Log.i(this.operation.tag, "BLE NOTIFY DATA = " + Arrays.toString(byteArray));
                        this.operation.onPacketReceived(byteArray);
                        return;
                    }
                    return;
                case 5:
                    // Id 4 is the client request id that DeviceHandler passes to
                    // registerNotification, so a failed notification registration gets its own log
                    // text.
                    int requestId = message.getData().getInt("CLIENTREQUESTID");
                    Log.v(this.operation.tag, "EXTRA_CLIENT_REQUEST_ID = " + requestId);
                    String tag = this.operation.tag;
                    StringBuilder builder;
                    switch (requestId) {
                        case 4:
                            builder = new StringBuilder("Failed to register data notifiation: requestId = ");
                            break;
                        default:
                            builder = new StringBuilder("Failed to handle request with Id = ");
                            break;
                    }
                    Log.w(tag, builder.append(requestId).toString());
                    return;
                default:
                    break;
            }
        }
    }
}
