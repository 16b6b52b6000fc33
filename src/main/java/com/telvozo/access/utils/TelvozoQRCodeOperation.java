/*
 * Turns an '@'-separated request into an encrypted QR payload. The four fields are parsed, packed
 * by QrPacketBuilder with version 3, encrypted by AesHelper and returned as text. Any parse or
 * encryption error returns null.
 */
package com.telvozo.access.utils;

import android.app.Activity;
import android.util.Log;

import com.telvozo.access.packet.QrPacketBuilder;

public class TelvozoQRCodeOperation {
	/**
	 * instance, singleton pattern
	 */
	private static TelvozoQRCodeOperation instance;
	private final String tag = TelvozoQRCodeOperation.class.getSimpleName();
	/**
	 * get instance, singleton pattern
	 * @param activity 
	 * @return instance object
	 */
	public static TelvozoQRCodeOperation getInstance(Activity activity) {
		if (instance == null) {
			instance = new TelvozoQRCodeOperation(activity);
		}
		return instance;
	}
	/**
	 * private constructor
	 * @param activity activity
	 */
	private TelvozoQRCodeOperation(Activity activity) {
		//constructor
	}
	
	/**
	 * generate qrcode string
	 * @param stdInData input data
	 * @return qrcode string
	 */
	public String generateQRCode(String stdInData) {
		
		// The expected form is deviceType@roomNo@visitId@timestamp, for example "2@1203@77@42". A
		// null input throws NullPointerException here, outside the try.
		String[] mappingCode = stdInData.split("@");
		try {
			// Byte.valueOf accepts only -128 to 127, so a device type of "200" throws
			// NumberFormatException and the method returns null. Fewer than four fields throw
			// ArrayIndexOutOfBoundsException, which the general handler catches.
			byte deviceType = Byte.valueOf(mappingCode[0]);
			long roomNo = Long.valueOf(mappingCode[1]);
			long visitId = Long.valueOf(mappingCode[2]);
			long timestamp = Long.valueOf(mappingCode[3]);
			byte version = 3;
			byte[] packet = QrPacketBuilder.getInstance().buildPacket(roomNo, visitId, timestamp, version, deviceType);
			byte[] cipherText = AesHelper.encrypt(packet);
			// ISO-8859-1 maps each byte to one char, so getBytes("ISO-8859-1") recovers the exact
			// cipher bytes.
			return new String(cipherText, "ISO-8859-1");
		} catch (NumberFormatException e) {
			Log.e(tag, "qrcode parse error!");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(tag, "qrcode encrypt error!");
			e.printStackTrace();
		}
			
		return null;
	}
}
