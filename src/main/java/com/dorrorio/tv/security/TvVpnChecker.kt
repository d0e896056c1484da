package com.dorrorio.tv.security

import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

/**
 * VPN detection for Android TV.
 *
 * Detects VPN tunnel interfaces (tun*, ppp*, pptp*).
 */
class TvVpnChecker {

    fun isVpnActive(): Boolean {
        return try {
            // A down interface maps to an empty name, which matches no prefix, so only up
            // interfaces count.
            NetworkInterface.getNetworkInterfaces().toList().any { intf ->
                val name = if (intf.isUp) intf.name else ""
                name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp")
            }
        } catch (e: SocketException) {
            // Failure to list interfaces reports no VPN instead of throwing.
            false
        }
    }
}
