/*
 * Runs on the UI thread for each scan result. It adds a device to the operation's bleScanInfo list
 * only when it advertises one of the wanted service UUIDs, its RSSI is at least -90, and its MAC
 * address is not yet in seenDevices.
 */
package com.telvozo.access.utils;

import android.bluetooth.BluetoothDevice;

import com.telvozo.access.entity.BleScanResult;

import java.util.List;
import java.util.UUID;

final class DeviceFoundRunnable implements Runnable {
    private final int rssi;
    private final byte[] scanRecord;
    private final BluetoothDevice device;
    private ScanResultCallback scanCallback;

    DeviceFoundRunnable(ScanResultCallback scanCallback, byte[] scanRecord, int rssi, BluetoothDevice device) {
        this.scanCallback = scanCallback;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.device = device;
    }

    public final void run() {
        UUID[] serviceUuids = TelvozoBluetoothOperation.getServiceUuids();
        // Without wanted services every device matches; otherwise one of them must be advertised.
        boolean matched = true;
        int length;
        int i;
        if (serviceUuids != null && serviceUuids.length != 0) {
            // UUIDs read from the raw scan record; contains compares them with UUID equality.
            List advertisedUuids = this.scanCallback.operation.parseServiceUuids(this.scanRecord);
            matched = false;
            length = serviceUuids.length;
            i = 0;
            // Once found is true it stays true, because a later miss copies the previous matched
            // value; the loop is an OR over all wanted UUIDs.
            while (i < length) {
                boolean found;
                if (advertisedUuids.contains(serviceUuids[i])) {
                    found = true;
                } else {
                    found = matched;
                }
                i++;
                matched = found;
            }
        }
        // An RSSI of -90 passes and -91 is dropped. The seenDevices check stops a device that is
        // reported again from being added twice.
        if (matched && this.rssi >= -90 && !this.scanCallback.operation.seenDevices.contains(this.device.getAddress())) {
            BleScanResult deviceInfo = new BleScanResult();
            String name = this.device.getName();
            // A device without a name is stored with an empty name.
            if (name == null) {
                name = "";
            }
            deviceInfo.deviceName = name;
            deviceInfo.macAddress = this.device.getAddress();
            this.scanCallback.operation.bleScanInfo.add(deviceInfo);
            // The address is recorded here, so later callbacks for the same device fail the
            // seenDevices check above.
            this.scanCallback.operation.seenDevices.add(this.device.getAddress());
        }
    }
}
