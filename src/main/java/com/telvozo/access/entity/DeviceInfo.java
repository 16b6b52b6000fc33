/*
 * Serializable record of one gate named in an unlock request.
 */
package com.telvozo.access.entity;

import java.io.Serializable;

public class DeviceInfo implements Serializable{
	private String deviceNo;
	private String deviceName;
	
	public final String getDeviceNo() {
		// The prefix is added on every read, so a stored "12" is returned as "00312" and a stored
		// null as "003null".
		return "003"+deviceNo;
	}
	public final void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	public final String getDeviceName() {
		return deviceName;
	}
	public final void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	
}
