/*
 * Runnable that starts a legacy BLE scan on the operation's bluetoothAdapter, sending each result
 * to its leScanCallback.
 */
package com.telvozo.access.utils;

final class StartScanRunnable implements Runnable {
    private TelvozoBluetoothOperation operation;

    StartScanRunnable(TelvozoBluetoothOperation telvozoBluetoothOperation) {
        this.operation = telvozoBluetoothOperation;
    }

    public final void run() {
        this.operation.bluetoothAdapter.startLeScan(this.operation.leScanCallback);
    }
}
