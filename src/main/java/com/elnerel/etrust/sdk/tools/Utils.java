/*
 * Standalone static helpers: Base64 encoding and decoding without line wrapping, reading the app's
 * target SDK level, parsing and classifying IP-address and domain strings, converting between
 * booleans and integer text, and overwriting a text file. No method calls another; the only shared
 * state is the precompiled domain pattern.
 */
package com.elnerel.etrust.sdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.elnerel.etrust.sdk.logic.CharonVpnService;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Matches one or more dot-terminated labels of 1 to 63 letters, digits or hyphens, none
     * starting or ending with '-', followed by a 2 to 6 letter ending. "a.com" matches, while
     * "localhost" (no dot) and "-a.com" do not.
     */
    private static final Pattern DOMAIN_PATTERN =
            Pattern.compile("^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,6}$");

    public static byte[] decryptionBase64(String base64String) {
        // Base64.decode throws IllegalArgumentException when the input is not valid Base64.
        return Base64.decode(base64String, Base64.NO_WRAP);
    }

    public static String getBase64(String rawString) {
        // getBytes() with no argument uses the platform default charset.
        byte[] base64Byte = rawString.getBytes();
        return Base64.encodeToString(base64Byte, Base64.NO_WRAP);
    }

    public static int getTargetSdkVersion(Context context) {
        try {
            final String packageName = context.getPackageName();
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Returns -1 when the package lookup or any other step throws; the stack trace is
            // printed.
            return info.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static InetAddress parseInetAddress(String text)
            throws UnknownHostException {
        // A null byte result becomes UnknownHostException. getByAddress builds the address from
        // the raw bytes without a name lookup.
        byte[] bytes = CharonVpnService.parseInetAddressBytes(text);
        if (bytes == null) {
            throw new UnknownHostException();
        }
        return InetAddress.getByAddress(bytes);
    }

    public static boolean isIpv4(String data) {
        try {
            InetAddress inetAddress = InetAddress.getByName(data);
            if (inetAddress instanceof Inet4Address) {
                String hostAddress = inetAddress.getHostAddress();
                // The second comparison strips any leading '0' characters from the start of the
                // text form before comparing it with the input.
                if (hostAddress.equals(data) || hostAddress.replaceFirst("^0*",
                        "").equals(data)) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isIpv6(String data) {
        try {
            InetAddress inetAddress = InetAddress.getByName(data);
            // Unlike isIpv4, there is no text comparison, so any input that parses or resolves to
            // an IPv6 address counts. A failed parse or lookup returns false.
            if (inetAddress instanceof Inet6Address) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isDomain(String domain) {
        return domain != null && DOMAIN_PATTERN.matcher(domain).matches();
    }

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean stringToBoolean(String value) {
        // Any non-zero integer text counts as true, so "2" gives true and "0" gives false.
        // Non-numeric or null text makes parseInt throw NumberFormatException.
        return Integer.parseInt(value) != 0;
    }

    /**
     * write data to filesystem
     * */
    public static void writeFile(String fileName, String sb) {
        try {
            // The false flag overwrites the file instead of appending to it. An IOException is
            // printed and not passed to the caller.
            FileWriter fileWriter = new FileWriter(fileName, false);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(sb);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
