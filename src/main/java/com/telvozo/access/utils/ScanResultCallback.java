/*
 * Receives BLE scan results from BluetoothAdapter and logs each device. It then hands the device,
 * RSSI and raw scan record to a DeviceFoundRunnable on the activity's UI thread.
 */
package com.telvozo.access.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

final class ScanResultCallback implements BluetoothAdapter.LeScanCallback {
    TelvozoBluetoothOperation operation;

    ScanResultCallback(TelvozoBluetoothOperation telvozoBluetoothOperation) {
        this.operation = telvozoBluetoothOperation;
    }

    public final void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {
        Log.v(this.operation.tag, "device " + bluetoothDevice.getType() + ", " + bluetoothDevice.getName() + ", " + bluetoothDevice.getAddress() + ", " + bluetoothDevice.getUuids() + ", rssi " + rssi);
        // Posting to the UI thread runs the seenDevices and bleScanInfo updates there instead of
        // on the thread that delivers the scan result.
        this.operation.activity.runOnUiThread(new DeviceFoundRunnable(this, scanRecord, rssi, bluetoothDevice));
    }
}
