/*
 * Drives the unlock exchange of a TelvozoBluetoothOperation and does nothing while btSmartService
 * is null. On what 2 it registers for notifications with client request id 4, empties dataBuffer,
 * builds a packet from the card number and gate id, and sends it. On what 4 it sends a what 2
 * message carrying unlockInfo to bleHandler, but only while opening is set.
 */
package com.telvozo.access.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvozo.access.protocol.QrPacketBuilder;

final class DeviceHandler extends Handler {
    private TelvozoBluetoothOperation operation;

    private DeviceHandler(TelvozoBluetoothOperation telvozoBluetoothOperation) {
        this.operation = telvozoBluetoothOperation;
    }

    // The extra parameter only distinguishes this constructor.
    DeviceHandler(TelvozoBluetoothOperation telvozoBluetoothOperation, byte b) {
        this(telvozoBluetoothOperation);
    }

    public final void handleMessage(Message message) {
        Log.v(this.operation.tag, "DeviceHandler msg.what = " + message.what);
        if (this.operation.btSmartService != null) {
            byte[] packet;
            switch (message.what) {
                case 2:
                    this.operation.btSmartService.registerNotification(4, TelvozoBluetoothOperation.serviceUuid, TelvozoBluetoothOperation.characteristicUuid, this.operation.connectHandler);
                    // dataBuffer is emptied before the new packet goes out, so the exchange starts
                    // with no leftover content.
                    this.operation.dataBuffer.delete(0, this.operation.dataBuffer.length());
                    packet = QrPacketBuilder.getInstance().buildPacket(this.operation.unlockInfo.getCardNo(), (byte) 6, this.operation.unlockInfo.getGateInfo().getId());
                    // A null packet from buildPacket is logged as invalid and nothing is sent.
                    if (packet != null) {
                        Log.i(this.operation.tag, "data " + AesHelper.toHexString(packet));
                        this.operation.transmitBlePacket(null, packet);
                        return;
                    }
                    Log.e(this.operation.tag, " Bluetooth data invalid!");
                    return;
                case 4:
                    // Skipped when bleHandler is null or opening is false, so a late what 4
                    // message has no effect.
                    if (this.operation.bleHandler != null && this.operation.opening) {
                        Message nextMessage = new Message();
                        nextMessage.what = 2;
                        nextMessage.obj = this.operation.unlockInfo;
                        this.operation.bleHandler.sendMessage(nextMessage);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
