/*
 * Holds a scanned gate's id, name and MAC address, each null until set. It is Serializable, so it
 * can go in an Intent extra, and its public getName is the name FuzzySearchBaseAdapter filters by.
 */
package com.telvozo.access.entity;

import java.io.Serializable;

/**
 * a gate matched by bluetooth scanning
 */
public class TelvozoGateInfo implements Serializable{
	private String id;
	private String name;
	private String macAddress;
	
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getMacAddress() {
		return macAddress;
	}
	public final void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
}
