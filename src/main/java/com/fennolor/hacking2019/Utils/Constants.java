/*
 * Gathers app-wide string constants and one network helper. The constants are the base address
 * that Retrofit paths are resolved against, the name of the shared preferences file, and the key
 * strings that PreferenceHelper methods store and read values under. getIPAddress walks the
 * device's network interfaces and returns the first non-loopback address of the requested family.
 */
package com.fennolor.hacking2019.Utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Constants {



    /**
     * Retrofit resolves each relative path in WebServices, such as "login", against this base,
     * which needs its trailing slash; without it the last segment would be replaced rather than
     * extended.
     */
    public static final String BaseURL = "https://app-backend.example/c2/learn-ethical-hacking/api/";
    /**
     * Name of the single preferences file that every PreferenceHelper call opens.
     */
    public static final String APP_PREFERENCE_NAME = "SpinnerRollsharedpreferance";
    public static final String is_referal_code = "is_referal_code";
    public static final String Langid = "Langid" ;
    public static final String name = "name" ;
    public static final String mobile_no = "mobile_no" ;
    public static final String my_pin = "my_pin" ;
    public static final String referral_code = "referral_code" ;
    public static final String full = "full" ;
    public static final String banner = "banner" ;
    public static final String video_banner = "video_banner" ;
    public static final String total_point = "total_point" ;
    public static final String pending_withdrawal = "pending_withdrawal" ;
    public static final String total_withdrawal = "total_withdrawal" ;
    public static final String current_point = "current_point" ;
    public static final String total_click = "total_click" ;
    public static final String total_impression = "total_impression" ;
    public static final String today_impression = "today_impression" ;
    public static final String total_video = "total_video" ;
    public static final String today_video = "today_video" ;
    public static final String total_days_check_in = "total_days_check_in" ;
    public static final String today_click = "today_click" ;
    public static final String impressin_msg = "impressin_msg" ;
    public static final String install_msg = "install_msg" ;
    public static final String terms = "terms" ;
    public static final String privacy = "privacy" ;
    public static final String share_message = "share_message" ;
    public static final String id = "id";
    public static final String app_name = "app_name";
    public static final String app_ads = "app_ads";
    public static final String ads_sdk_id = "ads_sdk_id";
    public static final String isimpressionenable = "isimpressionenable";
    public static final String isvideoenable = "isvideoenable";
    public static final String is_today_close = "is_today_close";
    public static final String password = "password";
    public static final String email = "email";
    public static final String total_days_checked_in = "total_days_checked_in";
    public static final String device_name = "device_name";
    public static final String imei_no = "imei_no";
    public static final String IS_LOGIN = "Login";
    /**
     * Stored values live under the string value, not the constant's name, so changing any of these
     * strings hides data already saved under the old one.
     */
    public static final String isActive = "isAcitve";
    public static final String parent_id = "parent_id";
    public static final String referral_point = "referral_point";
    public static final String state = "state";
    public static final String balance = "balance";
    public static final String referral_msg = "referral_msg";
    public static final String username = "username";
    public static final String transfer_number = "transfer_number";

    /**
     * Returns the first match in interface enumeration order, or null when nothing matches or any
     * exception, such as a SocketException, is thrown during the scan.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // For IPv6, the zone after '%' is cut off and the rest uppercased,
                                // so "fe80::1a2b%wlan0" becomes "FE80::1A2B".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }



}
