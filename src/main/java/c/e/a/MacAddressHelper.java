/*
 * Returns a one-element array holding a colon-separated six-byte identifier. format produces the
 * text for both the hardware path and the hashed fallback.
 */
package c.e.a;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

public class MacAddressHelper {
    // The first hardware address of the network interfaces, else one made from ANDROID_ID.
    public static String[] getMacAddresses(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Skips interfaces whose address is missing, is not 6 bytes long, or is all zero.
                if (mac != null && mac.length == 6 && (mac[0] | mac[1] | mac[2] | mac[3] | mac[4] | mac[5]) != 0) {
                    return new String[]{format(mac)};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // String.valueOf turns a null ANDROID_ID into the text "null", so hashing still runs.
            // format reads only the first 6 of the 32 hash bytes.
            return new String[]{format(MessageDigest.getInstance("SHA-256").digest(String.valueOf(androidId).getBytes()))};
        } catch (Exception e) {
            return new String[]{"00:00:00:00:00:00"};
        }
    }

    public static String format(byte[] mac) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Each byte becomes two lowercase hex digits; a negative byte such as -1 prints as
            // "ff". Example: bytes 0A 1B 2C 3D 4E 5F give "0a:1b:2c:3d:4e:5f".
            out.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i]));
        }
        return out.toString();
    }
}
