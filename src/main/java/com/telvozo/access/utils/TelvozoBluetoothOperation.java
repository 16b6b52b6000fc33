/*
 * Drives a Bluetooth LE door unlock from a JSON request. openDoor checks the platform and adapter,
 * binds the BtSmart service if needed and parses the request into unlockInfo. It then either scans
 * and matches advertised names against the device list, or connects straight to a given gate, and
 * arms a timeout. Outgoing data is split into framed writes by transmitBlePacket, and
 * onPacketReceived and onDataReceived reassemble incoming frames in a shared text buffer and post
 * the decoded outcome to bleHandler. The opening flag, unlockInfo, the packet counters and the
 * buffer are state shared across these calls on one process-wide instance.
 */
package com.telvozo.access.utils;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telvozo.access.btsmart.BtSmartService;
import com.telvozo.access.entity.BleScanResult;
import com.telvozo.access.entity.DeviceInfo;
import com.telvozo.access.entity.TelvozoGateInfo;
import com.telvozo.access.entity.UnlockInfo;
import com.telvozo.access.interfaces.TelvozoBluetoothOperationListener;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelvozoBluetoothOperation {
	Activity activity;
	/**
	 * listener
	 */
	static TelvozoBluetoothOperationListener listener;
	private static TelvozoBluetoothOperation instance;
	protected static final UUID serviceUuid = UUID.fromString("039FA342-34C1-11E4-99E2-7845C4A6DF7D");
	protected static final UUID characteristicUuid = UUID.fromString("039FA343-34C1-11E4-99E3-7845C4A6DF7D");

	final String tag = TelvozoBluetoothOperation.class.getSimpleName();
	
	/**
	 * Set at the start of each openDoor; a second openDoor while it is true is ignored.
	 */
	boolean opening = false;
	
	private static Handler handler = new Handler();
	UnlockInfo unlockInfo;
	/**
	 * bluetooth
	 */
	BtSmartService btSmartService = null;
	
	/**
	 * Sequence byte for outgoing first or single frames; it starts at 1 and goes up once per
	 * transmitBlePacket call, not once per frame.
	 */
	int packetSeq = 1;
	/**
	 * Taken from byte 2 of the first received frame and echoed back in the status frame sent when
	 * data is incomplete.
	 */
	int packetFlag = 0;
	/**
	 * Taken from byte 3 of the first received frame and compared with receivedPackets, which
	 * counts data bytes rather than frames.
	 */
	int totalPackets = 0;
	int receivedPackets = 0;
	/**
	 * Once any chunk of a transfer is not printable text, later chunks are hex-encoded too; each
	 * first frame resets it.
	 */
	boolean binaryMode = false;
	StringBuilder dataBuffer = new StringBuilder();
	HashSet<String> seenDevices = new HashSet<String>();
	BluetoothAdapter bluetoothAdapter = null;
	private long scanDuration = 500;
	CopyOnWriteArrayList<BleScanResult> bleScanInfo = new CopyOnWriteArrayList<BleScanResult>();
	private BluetoothManager bluetoothManager= null;
	boolean autoConnect = false;
	/**
	 * Its messages run on the main looper, whichever thread onPacketReceived or doAfterSearch is
	 * called from.
	 */
	Handler bleHandler = new BleMessageHandler(this, Looper.getMainLooper());
	Runnable timeoutTask = new BleTimeoutTask(this);
	private ServiceConnection serviceConnection = new BleServiceConnection(this);
	private Runnable scanStopTask = new StopScanRunnable(this);
	@SuppressWarnings("deprecation")
	BluetoothAdapter.LeScanCallback leScanCallback = new ScanResultCallback(this);
	private final Handler gattCallback = new DeviceHandler(this, (byte) 0);
	final Handler connectHandler = new BleLinkHandler(this, (byte) 0);
    /**
     * open api
     * @param activity activity
     */
	public static TelvozoBluetoothOperation getInstance(Activity activity, TelvozoBluetoothOperationListener listener){
		// Every call replaces the static listener, but only the call that creates the instance
		// supplies the Activity; later Activities are ignored until destroy clears it.
		TelvozoBluetoothOperation.listener = listener;
		if (instance == null) {
			instance = new TelvozoBluetoothOperation(activity);
		}
		return instance;
	}

	private TelvozoBluetoothOperation(Activity activity) {
		this.activity = activity;
		//start bluetooth service
		Intent intent = new Intent(this.activity, BtSmartService.class); 
		this.activity.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
		// bluetooth init
		bluetoothManager = (BluetoothManager) this.activity.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
	}
	
	
	

	/**
	 * does nothing
	 */
	public void close() {
		
	}
	
	/**
	 * destroy this instance
	 */
	public void destroy() {
		// Unbinds only while the service is connected.
		if (btSmartService != null) {
			activity.unbindService(serviceConnection);
		}
		// Clearing the singleton makes the next getInstance build a new object and bind again.
		instance = null;
	}


	/**
	 * open ble for common task
	 * 
	 * @param stdInData InputData string
	 * @param openTimeout timeout in seconds
	 */
	public void openDoor(String stdInData, int openTimeout) {
		// A call made while an unlock is in progress is dropped without notifying the listener.
		if (opening) {
			Log.i(tag, "try to open now!");
			return ;
		}
		opening = true;

		if (Build.VERSION.SDK_INT < 18) {
			// bluetooth need Android 4.3
			Log.w(tag, "build version = " + Build.VERSION.SDK_INT + " ,ble no support!");
			// Every early return reports a code and resets opening, so a later call can try again.
			listener.onFailure(null, "10007");
			opening = false;
			return ;
		}

		if (BluetoothAdapter.getDefaultAdapter().isEnabled() == false) {
			Log.i(tag, "bluetooth disable");
			listener.onFailure(null, "10001");
			opening = false;
			return ;
		}

		if (btSmartService == null) {
			//bind ble service  
			Intent intent = new Intent(this.activity, BtSmartService.class); 
			activity.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
		}
		if (bluetoothAdapter == null) {
			// bluetooth init
			bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
		
		// parse unlockInfo
		boolean parseOk = false;
		try {
			parseOk = parseUnlockInfo(stdInData);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(tag, "JSONException ble code err!");
			listener.onFailure(null, "10005");
			opening = false;
			return ;
		}
		if (parseOk == false) {
			// invalid ble code, fail
			Log.i(tag, "ble code err!");
			listener.onFailure(null, "10005");
			opening = false;
			return ;
		}

		// scan ble device
		scanLeDevice(true);
		// set timeout
		bleHandler.postDelayed(timeoutTask, openTimeout * 1000);
		
	}
	
	/**
	 * open ble for auto unlock
	 * 
	 * @param stdInData InputData string
	 * @param openTimeout timeout in seconds
     * @param gateInfo GateInfo
	 */
	public void openDoor(String stdInData, int openTimeout, TelvozoGateInfo gateInfo) {
		if(this.opening){
			Log.i(tag, "try to open now!");
			return ;
		}
		opening = true;

		if (Build.VERSION.SDK_INT < 18) {
			// bluetooth need Android 4.3
			Log.w(tag, "build version = " + Build.VERSION.SDK_INT + " ,ble no support!");
			listener.onFailure(null, "10007");
			opening = false;
			return ;
		}

		if ((BluetoothAdapter.getDefaultAdapter() == null) || (BluetoothAdapter.getDefaultAdapter().isEnabled() == false)) {
			Log.i(tag, "bluetooth disable");
			listener.onFailure(null, "10001");
			opening = false;
			return ;
		}

		if (btSmartService == null) {
			//bind ble service  
			Intent intent = new Intent(this.activity, BtSmartService.class); 
			activity.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
		}
		if (bluetoothAdapter == null) {
			// bluetooth init
			bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
		
		// parse unlockInfo
		boolean parseOk = false;
		try {
			parseOk = parseUnlockInfo(stdInData);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(tag, "JSONException ble code err!");
			listener.onFailure(null, "10005");
			opening = false;
			return ;
		}
		if (parseOk == false) {
			// invalid ble code, fail
			Log.i(tag, "ble code err!");
			listener.onFailure(null, "10005");
			opening = false;
			return ;
		}

		// Set before autoConnect because, if the service is still binding, BleServiceConnection
		// reads opening, autoConnect and this gate's MAC when the binder arrives.
		unlockInfo.setGateInfo(gateInfo);
		autoConnect = true;
		// conn ble, or once the service is bound
		if (btSmartService != null) {
			connectDevice(gateInfo.getMacAddress());
		}
		// set timeout
		bleHandler.postDelayed(timeoutTask, openTimeout * 1000);
	}
	
	/**
	 * Expects btSmartService and bluetoothAdapter to be set, and passes gattCallback as the
	 * handler for this connection.
	 */
	void connectDevice(String macAddress) {
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
		if (device != null) {
			btSmartService.connect(device, gattCallback);
		}
	}
	
	
	/**
	 * Walks advertising data as length-type-data records. The length byte counts the type byte
	 * plus the data, so a record of length len carries len-1 data bytes. Parsing stops at a zero
	 * length or when fewer than three bytes remain.
	 */
	List<UUID> parseServiceUuids(byte[] advData) {
	    List<UUID> uuids = new ArrayList<UUID>();
	    int offset = 0;
	    while (offset < (advData.length - 2)) {
	        int len = advData[offset++];
	        if (len == 0) {
				break;
			}

	        int type = advData[offset++];
	        switch (type) {
	        case 0x02: // Partial list of 16-bit UUIDs
	        case 0x03: // Complete list of 16-bit UUIDs
	            while (len > 1) {
	                // Combines two bytes little-endian; for example 0x0D then 0x18 gives 0x180d
	                // and the UUID 0000180d-0000-1000-8000-00805f9b34fb.
	                int uuid16 = advData[offset++] + (advData[offset++] << 8);
	                len -= 2;
	                uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
	            }
	            break;
	        case 0x06: // Partial list of 128-bit UUIDs
	        case 0x07: // Complete list of 128-bit UUIDs
	            while (len >= 16) {
	                try {
	                    // Wrap the advData bytes in a Java nio ByteBuffer,
	                    // which let's us do interesting things like
	                    // compare, sort, and seek.
	                    ByteBuffer buffer = ByteBuffer.wrap(advData, offset++, 16).order(ByteOrder.LITTLE_ENDIAN);
	                    // Both longs are read little-endian from the 16 bytes at offset, and the
	                    // second long read becomes the UUID's most significant half.
	                    long mostSignificantBit = buffer.getLong();
	                    long leastSignificantBit = buffer.getLong();

	                    uuids.add(new UUID(leastSignificantBit, mostSignificantBit));
	                } catch (IndexOutOfBoundsException e) {
	                    // Defensive programming.
	                	Log.e(tag, e.toString());
	                    continue;
	                } finally {
	                    // Move the offset to read the next uuid.
	                    offset += 15;
	                    // Together with the offset++ in the wrap call, each UUID advances offset
	                    // by 16 bytes, and this runs even when the read fails.
	                    len -= 16;
	                }
	            }
	            break;
	        default:
	            // Skips the data of any other record type, since its type byte has already been
	            // consumed.
	            offset += (len - 1);
	            break;
	        }
	    }
	    
	    for (UUID uuid : uuids) {
			Log.v(tag, uuid.toString());
		}

	    return uuids;
	}

	/**
	 * Splits data into writes of at most 20 bytes. A first or single frame carries 0xA5, a length,
	 * packetSeq and the total data length; middle frames carry 0xA6 and 18 bytes; a last frame
	 * carries 0xA7 and the remainder. For 40 bytes: a first frame with 16 bytes leaves 24, one
	 * middle frame of 18 leaves 6, then an 8-byte last frame.
	 */
	void transmitBlePacket(String address, byte[] data) {
		Log.v(tag, "transmitBlePacket");
		if (data == null || data.length == 0) {
			Log.w(tag, "Invalid parameter!");
			return;
		}
		int length = data.length;
		ByteBuffer source = ByteBuffer.wrap(data);
		if (length <= 0) {
			Log.w(tag, "Invalid packet!");
			return;
		}
		if (length > 16) {
			// first packet: header, sequence, total length and 16 data bytes
			ByteBuffer first = ByteBuffer.allocate(20);
			first.put((byte) 0xA5);
			first.put((byte) 18);
			first.put((byte) packetSeq);
			first.put((byte) length);
			byte[] chunk = new byte[16];
			source.get(chunk);
			first.put(chunk);
			btSmartService.sendRequest(5, serviceUuid, characteristicUuid, first.array(), null);
			length -= 16;
			// middle packets carry 18 data bytes each
			for (; length >= 18; length -= 18) {
				byte[] middleChunk = new byte[18];
				ByteBuffer middle = ByteBuffer.allocate(20);
				middle.put((byte) 0xA6);
				middle.put((byte) 18);
				source.get(middleChunk);
				middle.put(middleChunk);
				btSmartService.sendRequest(5, serviceUuid, characteristicUuid, middle.array(), null);
			}
			// last packet carries the remaining bytes
			if (length > 0) {
				ByteBuffer last = ByteBuffer.allocate(length + 2);
				byte[] lastChunk = new byte[length];
				last.put((byte) 0xA7);
				last.put((byte) length);
				source.get(lastChunk);
				last.put(lastChunk);
				btSmartService.sendRequest(5, serviceUuid, characteristicUuid, last.array(), null);
			}
		} else {
			// single packet: header, sequence, total length and all data bytes
			ByteBuffer single = ByteBuffer.allocate(length + 4);
			single.put((byte) 0xA5);
			single.put((byte) (length + 2));
			single.put((byte) packetSeq);
			single.put((byte) length);
			single.put(data);
			btSmartService.sendRequest(5, serviceUuid, characteristicUuid, single.array(), null);
		}
		packetSeq++;
	}

	/**
	 * Reassembles a reply from notification frames. 0xC5 starts a transfer and resets the
	 * counters, 0xC6 appends data, and 0xC7 appends data and then either finishes the transfer or
	 * asks for the rest. Frames with any other first byte are ignored.
	 */
	void onPacketReceived(byte[] packet) {
		if (packet == null || packet.length < 2) {
			Log.w(tag, "Invalid packet!");
			return;
		}
		if (packet[0] == (byte) 0xC5) {
			if (packet.length < 4) {
				Log.w(tag, "Invalid packet!");
				return;
			}
			// first packet: flag, expected data length, then data
			packetFlag = packet[2] & 0xff;
			totalPackets = packet[3] & 0xff;
			receivedPackets = 0;
			binaryMode = false;
			onDataReceived(Arrays.copyOfRange(packet, 4, packet.length));
			return;
		}
		if (packet[0] == (byte) 0xC6) {
			onDataReceived(Arrays.copyOfRange(packet, 2, packet.length));
			return;
		}
		if (packet[0] == (byte) 0xC7) {
			onDataReceived(Arrays.copyOfRange(packet, 2, packet.length));
			// Holds once as many data bytes as the first frame announced have arrived across all
			// frames.
			if (totalPackets == receivedPackets) {
				// all data received, convert the hex string back to bytes
				String hex = dataBuffer.toString().replace(" ", "");
				// Without a 0x prefix, every two characters form one byte, so "01ff" gives {0x01,
				// 0xff}. With the prefix, every four characters are decoded as one value, so
				// "0x1f0x20" gives {0x1f, 0x20}. Any other length gives a null response.
				int length = hex.length();
				byte[] response;
				try {
					if (!hex.startsWith("0x") && !hex.startsWith("0X")) {
						if (length > 0 && length % 2 == 0) {
							response = new byte[length / 2];
							for (int i = 0; i < response.length; i++) {
								response[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i + 1) * 2), 16);
							}
						} else {
							response = null;
						}
					} else if (length > 0 && length % 4 == 0) {
						response = new byte[length / 4];
						for (int i = 0; i < response.length; i++) {
							response[i] = Integer.decode(hex.substring(i * 4, (i + 1) * 4)).byteValue();
						}
					} else {
						response = null;
					}
				} catch (NumberFormatException e) {
					Log.w(tag, "Invalid response data!");
					response = null;
				}
				Log.i(tag, "liuhmlog data = " + dataBuffer.toString());
				Message msg;
				// Message 0 is sent only when the decoded response has at least 28 bytes and byte
				// 27 equals 1. Any other outcome, including a decode failure, sends message 1;
				// both messages carry unlockInfo.
				if (response != null && response.length > 27 && response[27] == 1) {
					if (bleHandler == null) {
						Log.w(tag, "ble handler is null");
					} else {
						msg = new Message();
						msg.what = 0;
						msg.obj = unlockInfo;
						bleHandler.sendMessage(msg);
					}
				} else if (bleHandler == null) {
					Log.w(tag, "ble handler is null");
				} else {
					msg = new Message();
					msg.what = 1;
					msg.obj = unlockInfo;
					bleHandler.sendMessage(msg);
				}
				btSmartService.disconnect();
			} else {
				// data incomplete, report the packet status
				Log.v(tag, "reportPacketStatus packet_flag = 68");
				// Echoes packetFlag and the number of data bytes received so far.
				byte[] status = {(byte) 0xA8, (byte) packetFlag, (byte) receivedPackets, 68};
				btSmartService.sendRequest(7, serviceUuid, characteristicUuid, status, null);
			}
			// Cleared after every final frame, complete or not, so the next transfer starts empty.
			dataBuffer.delete(0, dataBuffer.length());
			receivedPackets = 0;
		}
	}

	/**
	 * Starting clears earlier results, schedules scanStopTask after scanDuration milliseconds and
	 * starts the scan on the UI thread. Stopping removes that task and stops the scan. With no
	 * adapter, it only fetches the adapter and does not scan.
	 */
	@SuppressWarnings("deprecation")
	void scanLeDevice(boolean enable) {
		if (bluetoothAdapter != null) {
			Log.v(tag, "scanLeDevice " + enable);
			if (enable) {
				// Scan for devices that advertise this service
				seenDevices.clear();
				bleScanInfo.clear();

				handler.postDelayed(scanStopTask, scanDuration);
				
				activity.runOnUiThread(new StartScanRunnable(this));
			} else {
				handler.removeCallbacks(scanStopTask);
				bluetoothAdapter.stopLeScan(leScanCallback);
			}
		} else {
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
	}

	/**
	 * Requires integer useType, long cardNo and a non-empty deviceList whose entries each have the
	 * strings deviceName and deviceNo. A missing key throws JSONException, which openDoor reports
	 * with the same code as a false return. useType is truncated to a byte.
	 */
	private boolean parseUnlockInfo(String stdInData) throws JSONException {
		// Replaced before any parsing, so a failed parse still leaves this new, partly filled
		// object in place.
		unlockInfo = new UnlockInfo();

		// parse json data
		JSONObject jsonObj = new JSONObject(stdInData);
		unlockInfo.setUseType((byte) jsonObj.getInt("useType"));
		unlockInfo.setCardNo(Long.valueOf(jsonObj.getLong("cardNo")));
		JSONArray deviceList = jsonObj.getJSONArray("deviceList");
		if ((deviceList == null) || (deviceList.length() <= 0)) {
			return false;
		}
		
		// parse devices info 
		List<DeviceInfo> deviceInfo = new ArrayList<DeviceInfo>();
		for (int i = 0; i < deviceList.length(); i++) {
			JSONObject deviceData = deviceList.getJSONObject(i);
			if (deviceData == null) {
				return false;
			}
			String deviceName = deviceData.getString("deviceName");
			if (deviceName == null) {
				return false;
			}
			String deviceNo = deviceData.getString("deviceNo");
			if (deviceNo == null) {
				return false;
			}
			DeviceInfo item = new DeviceInfo();
			item.setDeviceNo(deviceNo);
			item.setDeviceName(deviceName);
			deviceInfo.add(item);
		}
		unlockInfo.setDeviceList(deviceInfo);

		return true;
	}
	
	protected static UUID[] getServiceUuids() {
		UUID[] uuids = new UUID[] {
			serviceUuid
		};
		return uuids;
	}
	
	/**
	 * Adds the chunk's byte count to receivedPackets and appends the chunk to dataBuffer. It is
	 * appended as text when every byte is printable ASCII (0x20 to 0x7e) and no earlier chunk was
	 * binary, and otherwise as two lowercase hex digits per byte. For example, {0x41, 0x42}
	 * appends "AB" and {0x01, 0xff} appends "01ff".
	 */
	private void onDataReceived(byte[] data) {
		Log.i(tag, Arrays.toString(data));

		receivedPackets += data.length;

		String text = null;
		boolean ascii = false;
		if (!binaryMode) {
			// Check if there is Ascii text data, if so store it as a string and log it
			boolean isAscii = true;
			for (byte b : data) {
				if (b < 0x20 || b > 0x7e) {
					isAscii = false;
					break;
				}
			}
			if (isAscii) {
				try {
					text = new String(data, "UTF-8");
					ascii = true;
				} catch (UnsupportedEncodingException e) {
					// don't do anything, we will treat this as binary data
				}
			}
		}

		if (!ascii) {
			binaryMode = true; // rest of the transaction will be binary
			// convert raw data to hex byte string
			StringBuilder sb = new StringBuilder();
			for (byte b : data) {
				sb.append(String.format("%02x", Byte.valueOf(b)));
			}
			text = sb.toString();
		}
		
		dataBuffer.append(text);
	}

	/**
	 * Pairs each scan result with the first listed device of the same name. Exactly one pair
	 * connects at once with autoConnect set. Otherwise, message 3 goes to bleHandler with null
	 * when nothing was scanned, or with the list of pairs, which may be empty or hold several
	 * entries.
	 */
	void doAfterSearch() {
		Log.i(tag, "doAfterSearch bleScanInfo.size = " + bleScanInfo.size());
		List<DeviceInfo> deviceList = unlockInfo.getDeviceList();
		List<TelvozoGateInfo> gateInfos = new ArrayList<TelvozoGateInfo>();
		for (BleScanResult result : bleScanInfo) {
			// match the scanned device with the first device of the same name
			for (DeviceInfo info : deviceList) {
				if (info.getDeviceName().equals(result.deviceName)) {
					TelvozoGateInfo gateInfo = new TelvozoGateInfo();
					gateInfo.setId(info.getDeviceNo());
					gateInfo.setName(info.getDeviceName());
					gateInfo.setMacAddress(result.macAddress);
					gateInfos.add(gateInfo);
					break;
				}
			}
		}
		if (gateInfos.size() == 1) {
			// a single match, connect to it directly
			TelvozoGateInfo gateInfo = gateInfos.get(0);
			unlockInfo.setGateInfo(gateInfo);
			autoConnect = true;
			connectDevice(gateInfo.getMacAddress());
			return;
		}
		if (bleHandler != null) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = bleScanInfo.size() == 0 ? null : gateInfos;
			bleHandler.sendMessage(msg);
			return;
		}
		Log.w(tag, "bleHandler is null");
	}
	

}
