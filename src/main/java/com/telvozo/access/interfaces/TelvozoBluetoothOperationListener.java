/*
 * Callbacks through which an unlock attempt reports back: a gate id on success, a gate id or null
 * plus a numeric code string on failure, or a list of candidate gates when several match.
 */
package com.telvozo.access.interfaces;

import java.util.ArrayList;

/**
 * Only one listener is held at a time, and each getInstance call replaces it.
 */
public interface TelvozoBluetoothOperationListener {
	/**
	 * callback of unlock success
	 * @param bleName id of the unlocked gate
	 */
	void onSuccess(String bleName);
	
	/**
	 * callback of unlock fail
	 * @param bleName
	 * id of the gate, or null
	 * @param errType
	 * <ol>
	 * <li>10001 bluetooth disabled</li>
	 * <li>10002 ble open fail[timeout error]</li>
	 * <li>10003 ble open fail[no gate found]</li>
	 * <li>10004 ble open fail[connect error]</li>
	 * <li>10005 ble open fail[invalid unlock data]</li>
	 * <li>10006 ble open fail[no permission or no matching gate]</li>
	 * <li>10007 current Android version does not support bluetooth</li>
	 * </ol>
	 */
	void onFailure(String bleName, String errType);
	
	/**
	 * callback of unlock return list
	 * @param gateInfos
	 */
	void onSelect(ArrayList gateInfos);
}
