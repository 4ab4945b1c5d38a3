/*
 * Finds a local IPv4 address by walking each network interface and its addresses in platform
 * order, returning the first one that is not loopback.
 */
package com.talrarel.earnmoney.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 本机的 IP 地址
 */
public class IpGetUtils {

    /**
     * 第一个不是回环地址的 IPv4 地址, 没有时返回 ""
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces; that case and a
            // SocketException both fall through to the empty string.
            if (interfaces == null) return "";
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
