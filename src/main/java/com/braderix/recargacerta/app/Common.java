/*
 * Static helpers for NFC work: hex conversion in both directions, and opening a session on the tag
 * last stored in currentTag. getNfcSession needs currentTag set beforehand and hands back only a
 * session that reports connected, which the caller then holds.
 */
package com.braderix.recargacerta.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import unnamed.NfcSession;

public class Common extends Application {
    public static Tag currentTag;
    public static NfcAdapter nfcAdapter;

    /**
     * Returns null for null, odd-length or non-hex input; the regex needs at least one digit, so
     * an empty string also gives null. Each pair of digits forms one byte, high digit first:
     * "0A1f" gives {0x0A, 0x1F}.
     */
    public static byte[] hexToBytes(String str) {
        if (str != null) {
            if (str.length() % 2 == 0 && str.matches("[0-9A-Fa-f]+")) {
                int len = str.length();
                byte[] data = new byte[len / 2];
                try {
                    int i = 0;
                    while (i < len) {
                        data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
                        i += 2;
                    }
                } catch (Exception e) {
                    Log.d("Common", "Argument(s) for hexStringToByteArray(String s)was not a hex string");
                }
                return data;
            }
        }
        return null;
    }

    public static String toHex(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        if (bArray != null) {
            for (byte b : bArray) {
                // Masking with 255 stops sign extension, so byte -1 prints as "FF" rather than
                // "FFFFFFFF". Null input yields an empty string.
                sb.append(String.format("%02X", Integer.valueOf(b & 255)));
            }
        }
        return sb.toString();
    }

    /**
     * Drops the session when its mifare member is null or the constructor throws, then connects. A
     * failed connect, or a session that then reports not connected, is closed and null is
     * returned.
     */
    public static NfcSession getNfcSession() {
        Tag tag = currentTag;
        if (tag != null) {
            NfcSession helper = null;
            try {
                helper = new NfcSession(tag);
                if (helper.mifare == null) {
                    helper = null;
                }
            } catch (RuntimeException e) {
            }
            if (helper != null) {
                boolean suppressAll = false;
                try {
                    helper.connect();
                } catch (Exception e2) {
                    suppressAll = true;
                    helper.close();
                }
                if (suppressAll || helper.mifare.isConnected()) {
                    if (!suppressAll) {
                        return helper;
                    }
                } else {
                    helper.close();
                }
            }
        }
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        getApplicationContext();
        float f = getResources().getDisplayMetrics().density;
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Common", "Version not found.");
        }
    }
}
