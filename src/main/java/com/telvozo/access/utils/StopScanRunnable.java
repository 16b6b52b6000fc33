/*
 * Runnable that stops scanning through scanLeDevice(false), then calls doAfterSearch, so that step
 * runs only after scanning has stopped.
 */
package com.telvozo.access.utils;

final class StopScanRunnable implements Runnable {
    private TelvozoBluetoothOperation operation;

    StopScanRunnable(TelvozoBluetoothOperation telvozoBluetoothOperation) {
        this.operation = telvozoBluetoothOperation;
    }

    public final void run() {
        this.operation.scanLeDevice(false);
        this.operation.doAfterSearch();
    }
}
