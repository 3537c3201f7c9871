/*
 * Walks the network interfaces and their addresses in order and returns the first non-loopback
 * address whose raw form is 4 bytes, which makes it IPv4.
 */
package com.zalriza.houe.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 支付风控参数
 */
public class LLUtils {

    /**
     * @return 本机的 IPv4 地址，没有时为 ""
     */
    public static String getIpAddr() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no such address exists or when listing the interfaces fails.
        return "";
    }
}
