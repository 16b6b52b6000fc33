/*
 * Holds the advertised name and hardware address of one device seen during a scan.
 */
package com.telvozo.access.entity;

public final class BleScanResult {
	public String deviceName;
	public String macAddress;
}
