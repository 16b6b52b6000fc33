/*
 * Lays out two byte packets: a 24-byte clear packet for the QR code, and a BLE unlock packet that
 * AesHelper encrypts before it is returned. One shared instance comes from getInstance. The
 * constructor is protected so the protocol package can subclass it, but getInstance always builds
 * this base class.
 */
package com.telvozo.access.packet;

import com.telvozo.access.utils.AesHelper;
import com.telvozo.access.utils.ByteUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * builds the clear packets of the qrcode and the ble unlock data
 */
public class QrPacketBuilder {
	/**
	 * instance, singleton pattern
	 */
	private static QrPacketBuilder instance;

	protected QrPacketBuilder() {
	}

	public static synchronized QrPacketBuilder getInstance() {
		if (instance == null) {
			instance = new QrPacketBuilder();
		}
		return instance;
	}

	/**
	 * qrcode packet: version, device type, room no (8 bytes), visit id (8 bytes),
	 * timestamp (century, year, month, day, hour, minute)
	 * @param roomNo room no
	 * @param visitId visit id
	 * @param timestamp time in milliseconds
	 * @param version packet version
	 * @param deviceType device type
	 * @return clear packet, 24 bytes
	 */
	public byte[] buildPacket(long roomNo, long visitId, long timestamp, byte version, byte deviceType) {
		// 1+1+8+8 bytes leave 6 for the time; a date array longer than that would overflow the
		// buffer.
		ByteBuffer packet = ByteBuffer.allocate(24);
		packet.put(version);
		packet.put(deviceType);
		packet.put(ByteUtil.longToBytes(roomNo));
		packet.put(ByteUtil.longToBytes(visitId));
		packet.put(ByteUtil.dateToBytes(timestamp));
		return packet.array();
	}

	/**
	 * ble unlock packet: command, user id (8 bytes), key length, key; encrypted
	 * @param userId user id
	 * @param command command byte
	 * @param key key of the gate
	 * @return cipher text, or null if the key is empty or encryption fails
	 */
	public byte[] buildPacket(long userId, byte command, String key) {
		if (key == null || key.length() == 0) {
			return null;
		}
		byte[] keyBytes = key.getBytes(Charset.forName("UTF-8"));
		// The length has to fit in one byte, so 255 bytes at most, counted in UTF-8, where a
		// Chinese character takes 3.
		if (keyBytes.length > 255) {
			return null;
		}
		// 10 = command + 8-byte user id + length byte; a 16-byte key gives a 26-byte clear packet.
		ByteBuffer packet = ByteBuffer.allocate(10 + keyBytes.length);
		packet.put(command);
		packet.put(ByteUtil.longToBytes(userId));
		packet.put((byte) keyBytes.length);
		packet.put(keyBytes);
		try {
			// Any encryption error also returns null, the same as a bad key, so callers cannot
			// tell the two apart.
			return AesHelper.encrypt(packet.array());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
