/*
 * Reports whether an HTTP proxy is configured or a VPN-style interface is up. isProxyOrVpn first
 * checks the proxy settings, then scans network interfaces only if no proxy was found. Both
 * helpers catch every Throwable and answer false on failure.
 */
package com.dorvalor.plugin.util;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Detects whether an HTTP proxy or a VPN interface is active.
 */
public final class ProxyDetector {

    /**
     * Matches only interfaces named exactly tun0 or ppp0 that are up and have at least one
     * address; a name such as tun1 does not match.
     */
    private static boolean hasVpnInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface item : Collections.list(interfaces)) {
                    if (item.isUp() && item.getInterfaceAddresses().size() != 0) {
                        if ("tun0".equals(item.getName()) || "ppp0".equals(item.getName())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {

        }
        return false;
    }

    private static boolean isProxySet(Context context) {
        try {
            boolean isIcsOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

            String host;
            int port;
            // From ICS on, the proxy comes from the JVM system properties; earlier releases use
            // the android.net.Proxy getters.
            if (isIcsOrLater) {
                host = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A missing port becomes -1, which counts as unset. A non-numeric port throws
                // NumberFormatException, and the catch answers false.
                port = Integer.parseInt(portStr != null ? portStr : "-1");
            } else {
                host = Proxy.getHost(context);
                port = Proxy.getPort(context);
            }

            return !TextUtils.isEmpty(host) && port != -1;
        } catch (Throwable ignored) {

        }
        return false;
    }

    public static boolean isProxyOrVpn(Context context) {
        try {
            return isProxySet(context) || hasVpnInterface();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
