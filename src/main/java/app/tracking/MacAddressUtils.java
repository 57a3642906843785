/*
 * Looks up a MAC address string by trying three sources in turn and returning the first that
 * isValidMac accepts. The sources are the hardware address of the interface named wlan0, then the
 * hardware address of the interface that owns the first non-loopback IPv4 address, then
 * WifiInfo.getMacAddress. Before each later attempt the candidate is reset to the placeholder
 * 02:00:00:00:00:00, which isValidMac rejects, so a result that failed one check cannot pass the
 * next. An empty string means no source gave an acceptable value.
 */
package app.tracking;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class MacAddressUtils {

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_WIFI_STATE})
    public static String getMacAddress(Context context, String... skipped) {
        String mac = "02:00:00:00:00:00";
        try {
            Enumeration<NetworkInterface> enumHalIntfs = NetworkInterface.getNetworkInterfaces();
            while (enumHalIntfs.hasMoreElements()) {
                NetworkInterface iface = enumHalIntfs.nextElement();
                if (iface != null && iface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = iface.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two lowercase hex digits and a colon. For bytes
                            // 0x0a and 0xff the builder holds 0a:ff:, and the substring below
                            // drops the trailing colon to give 0a:ff.
                            sb.append(String.format("%02x:", b));
                        }

                        mac = sb.substring(0, sb.length() - 1);
                        // Stops at the first wlan0 that has a hardware address. A wlan0 without
                        // one lets the search go on.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isValidMac(mac, skipped))
            return mac;
        mac = "02:00:00:00:00:00";
        try {
            InetAddress ip = null;
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();

            // first non-loopback IPv4 address of an interface that is up
            loop:
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = netInterfaces.nextElement();
                if (!netInterface.isUp())
                    continue;
                Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address.isLoopbackAddress()) continue;
                    String hostAddress = address.getHostAddress();
                    // A colon in the textual address marks an IPv6 address, which is skipped.
                    if (hostAddress.indexOf(':') >= 0) continue;
                    ip = address;
                    break loop;
                }
            }
            // If no interface qualifies, ip stays null and mac keeps the placeholder, so this
            // source fails validation.
            if (ip != null) {
                NetworkInterface ni = NetworkInterface.getByInetAddress(ip);
                if (ni != null) {
                    byte[] mbytes = ni.getHardwareAddress();
                    if (mbytes != null && mbytes.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mbytes) {
                            sb.append(String.format("%02x:", b));
                        }
                        mac = sb.substring(0, sb.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isValidMac(mac, skipped))
            return mac;
        mac = "02:00:00:00:00:00";
        try {
            // Any failure here, including a null context, is caught and leaves the placeholder in
            // place.
            WifiManager wifiManager =
                    (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String _mac = wifiInfo.getMacAddress();
                    if (!TextUtils.isEmpty(_mac)) mac = _mac;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isValidMac(mac, skipped))
            return mac;
        return "";
    }

    public static boolean isValidMac(String mac, String... skipped) {
        if (TextUtils.isEmpty(mac)) return false;
        // The placeholder counts as invalid even though it is well formed.
        if ("02:00:00:00:00:00".equals(mac)) return false;
        if (skipped.length != 0) {
            for (String skip : skipped) {
                // Null entries in skipped are ignored. The comparison is exact and case sensitive,
                // so a skip entry of 0A:FF does not block 0a:ff.
                if (skip != null && skip.equals(mac)) return false;
            }
        }
        return true;
    }
}
