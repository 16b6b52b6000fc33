/*
 * Holds one parsed unlock request: a use type, a card number, the permitted devices and, once one
 * is picked, the gate to open.
 */
package com.telvozo.access.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnlockInfo implements Serializable{
	private byte useType;
	private long cardNo;
	/**
	 * Starts as an empty list; the setter stores the caller's list reference in its place.
	 */
	private List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
    /**
     * Stays null until setGateInfo is called; result messages read the gate id from here.
     */
    private TelvozoGateInfo gateInfo= null;

	public final byte getUseType() {
		return useType;
	}
	public final void setUseType(byte useType) {
		this.useType = useType;
	}
	public final long getCardNo() {
		return cardNo;
	}
	public final void setCardNo(long cardNo) {
		this.cardNo = cardNo;
	}
	public final List<DeviceInfo> getDeviceList() {
		return deviceList;
	}
	public final void setDeviceList(List<DeviceInfo> deviceList) {
		this.deviceList = deviceList;
	}
	
	/**
	 * @return the matched gate info
	 */
	public final TelvozoGateInfo getGateInfo() {
		return gateInfo;
	}
	
	/**
	 * @param gateInfo the matched gate info to set
	 */
	public final void setGateInfo(TelvozoGateInfo gateInfo) {
		this.gateInfo = gateInfo;
	}
}
