/*
 * Packs numbers and timestamps into byte arrays. Integers and longs are little-endian unless a
 * ByteOrder is given.
 */
package com.telvozo.access.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ByteUtil {
    private static final ByteOrder DEFAULT_ORDER = ByteOrder.LITTLE_ENDIAN;

    public static byte[] intToBytes(int i) {
        return intToBytes(i, DEFAULT_ORDER);
    }

    public static byte[] intToBytes(int i, ByteOrder byteOrder) {
        // The value 1 gives {1, 0, 0, 0} in little-endian order and {0, 0, 0, 1} in big-endian
        // order.
        ByteBuffer allocate = ByteBuffer.allocate(4);
        allocate.order(byteOrder);
        allocate.putInt(i);
        return allocate.array();
    }

    public static byte[] longToBytes(long value) {
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.order(DEFAULT_ORDER);
        allocate.putLong(value);
        return allocate.array();
    }

    // Century, two-digit year, month, day, hour and minute, one byte each.
    public static byte[] dateToBytes(long time) {
        // Fields are cut from fixed offsets of this text: 0-2 and 2-4 split the year, 5-7 month,
        // 8-10 day, 11-13 hour, 14-16 minute. Seconds are formatted but dropped. The default time
        // zone decides the values.
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Long.valueOf(time));
        return new byte[]{Byte.valueOf(format.substring(0, 2)).byteValue(), Byte.valueOf(format.substring(2, 4)).byteValue(), Byte.valueOf(format.substring(5, 7)).byteValue(), Byte.valueOf(format.substring(8, 10)).byteValue(), Byte.valueOf(format.substring(11, 13)).byteValue(), Byte.valueOf(format.substring(14, 16)).byteValue()};
    }
}
