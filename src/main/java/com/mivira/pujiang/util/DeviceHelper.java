/*
 * Reads a MAC address string from the network interfaces, with a fixed fallback value.
 */
package com.mivira.pujiang.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceHelper {

    /**
     * MAC address of wlan0, else of the first interface that has one, as "AA:BB:CC:DD:EE:FF".
     * "02:00:00:00:00:00" when none can be read.
     */
    public static String getLocalMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                // Scans all interfaces in order; interfaces without an address, such as loopback,
                // give null and are passed over, and if none has one, mac ends up null.
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    mac = ni.getHardwareAddress();
                    if (mac != null && mac.length > 0) {
                        break;
                    }
                }
            }
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints a byte as two unsigned hex digits, e.g. (byte) 0xAB, which is
                    // -85, becomes "AB".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            // A failure while reading interfaces is logged and falls through to the fixed
            // fallback.
            LogUtil.e("DeviceHelper", "getLocalMac : ", e);
        }
        return "02:00:00:00:00:00";
    }
}
