/*
 * Assembles watermark text from fields chosen by bits of flag. Each field is followed by a space,
 * in a fixed order: user name (1), user group (2), current time (4), device name (8), local IP
 * (16), phone number (32) and custom text (128). Empty account values become empty strings, so a
 * chosen field still adds its space. Example: flag 5 gives the user name, a space, the time as
 * year-month-day hour:minute, and another space.
 */
package com.elnerel.etrust.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.elnerel.etrust.sdk.logic.AuthService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WatermarkTextBuilder {


    public static String buildText(int flag, String customText) {
        StringBuilder text = new StringBuilder();

        // Add user name
        if ((flag & 1) != 0) {
            String userName = TextUtils.isEmpty(AuthService.getUserName()) ? "" : AuthService.getUserName();
            text.append(userName).append(" ");
        }

        // Add user group
        if ((flag & 2) != 0) {
            String userGroup = TextUtils.isEmpty(AuthService.getUserGroup()) ? "" : AuthService.getUserGroup();
            text.append(userGroup).append(" ");
        }

        // Add current time
        if ((flag & 4) != 0) {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            text.append(format.format(date)).append(" ");
        }

        // Add device info
        if ((flag & 8) != 0) {
            // The device name comes from the Bluetooth adapter. The brand string is used instead
            // when there is no adapter, when reading the name throws, or when the name is empty.
            BluetoothManager bluetoothManager = (BluetoothManager) LVSDPService.getInstance().mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
            String bluetoothName = "";

            if (bluetoothAdapter != null) {
                try {
                    bluetoothName = bluetoothAdapter.getName();
                } catch (Exception e) {
                    Log.i("WaterMarkHelper", StringBuilderFactory.newBuilder("get bluetooth name failed, caused by :").append(e.getMessage()).toString());
                }
                if (TextUtils.isEmpty(bluetoothName)) {
                    bluetoothName = Build.BRAND;
                }
            } else {
                bluetoothName = Build.BRAND;
            }

            text.append(bluetoothName).append(" ");
        }

        // Add IP address
        if ((flag & 0x10) != 0) {
            String ipAddress = TextUtils.isEmpty(AuthService.getLocalIpByConnect()) ? "" : AuthService.getLocalIpByConnect();
            text.append(ipAddress).append(" ");
        }

        // Add phone number
        if ((flag & 0x20) != 0) {
            String phoneNumber = TextUtils.isEmpty(AuthService.getUserPhoneNumber()) ? "" : AuthService.getUserPhoneNumber();
            text.append(phoneNumber).append(" ");
        }

        // Add custom text
        if ((flag & 0x80) != 0) {
            // Custom text is appended as given, so a null customText appends the text "null".
            text.append(customText).append(" ");
        }

        return text.toString();
    }


}
