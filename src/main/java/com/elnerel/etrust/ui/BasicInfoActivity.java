/*
 * Shows a device information screen with a custom action bar, app version, OS release, brand,
 * local IPv4/IPv6 addresses and DNS servers. onCreate loads the shared ControllerProfile before
 * calling fillDeviceInfo, and getLocalIp reads that profile to skip the tunnel's own VIP
 * addresses, so the profile must be set before either runs. getLocalIp walks every network
 * interface and returns the first address that passes its filters. fillDeviceInfo calls it once
 * per address family for each row, choosing the row by the active network's transport.
 */
package com.elnerel.etrust.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;

import app.compat2.ActionBarHelper;

import uihelpers.BasicInfoClickListener;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class BasicInfoActivity extends AppCompatBaseActivity {
    /**
     * Set in onCreate from the global ControllerProfile. Used by the VIP filters in getLocalIp and
     * by the DNS rows.
     */
    public ControllerProfile profile;

    public static final int NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);

        ActionBarHelper actionBarHelper = getActionBarHelper();
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup customView = (ViewGroup)inflater.inflate(R.layout.aciton_bar, new LinearLayout(this), false);

        RelativeLayout layout = (RelativeLayout)customView.findViewById(R.id.right_btn_holder);
        TextView title = (TextView)customView.findViewById(R.id.title_title);
        LinearLayout btnHolder = (LinearLayout)customView.findViewById(R.id.left_btn_holder);

        // Both action-bar targets use the same listener class, told apart by the second argument:
        // 0 for the left holder and 1 for the right.
        btnHolder.setOnClickListener(new BasicInfoClickListener(this, 0));
        title.setText(R.string.terminal_info_title);
        layout.setOnClickListener(new BasicInfoClickListener(this, 1));
        
        actionBarHelper.setCustomView(customView);
        actionBarHelper.showCustomView();
        // NONE is 0, so this passes false and hides the default title behind the custom view.
        // Elevation is then set to 0 as well.
        actionBarHelper.setShowTitle(NONE != 0);
        actionBarHelper.setElevation(NONE);

        profile = ControllerProfile.getControllerProfile();

        fillDeviceInfo();
    }

    /**
     * 获取本机IP地址，
     * 已将VPN下的IP过滤，所以如果此时连接VPN使用其内网地址，则在本机上查询不到vpn虚拟网卡的地址
     * @param isIpv4 true 取IPv4地址，false 取IPv6地址
     * @return 找到的地址，找不到时为 null
     */
    public final String getLocalIp(boolean isIpv4) {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Loopback is skipped for both families. The family test then keeps only
                    // Inet4Address results when isIpv4 is true, and only Inet6Address results
                    // otherwise.
                    if (!inetAddress.isLoopbackAddress()) {
                        if ((isIpv4 && inetAddress instanceof Inet4Address)
                                ||( !isIpv4 && inetAddress instanceof Inet6Address)) {
                            String address = inetAddress.getHostAddress();
                            if ((address != null
                                    && isIpv4
                                    && profile.getVip() != null
                                    && profile.getVip().equals(address))
                                    || (address != null
                                    && !isIpv4
                                    && profile.getVipv6() != null
                                    && profile.getVipv6().equals(address))
                                    || (address != null && address.startsWith("fe80"))) {
                                // 过滤VPN连接内网分配的内网ip和链路本地地址
                                continue;
                            }
                            // getHostAddress can append "%" and a scope to IPv6 text. For example,
                            // "2001:db8::5%wlan0" becomes "2001:db8::5" after the split.
                            if (address.contains("%")) {
                                // 去掉IPv6地址中的网卡后缀
                                address = address.split("%")[0];
                            }
                            // Repeats the IPv6 VIP comparison on the stripped text. The check
                            // above saw the address with its scope suffix, so it could miss a VIP
                            // stored without one.
                            if (!isIpv4 && profile.getVipv6() != null
                                    && profile.getVipv6().equals(address)) {
                                continue;
                            }
                            return address;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 填充基础信息
     */
    public final void fillDeviceInfo() {
        TextView ipv4ContentView = (TextView)findViewById(R.id.ipv4_content_textv);
        TextView ipv6ContentView = (TextView)findViewById(R.id.ipv6_content_textv);
        // Selected state lets a TextView whose layout uses marquee ellipsizing scroll without
        // focus. It is set on the three IPv6 fields only.
        ipv6ContentView.setSelected(true);
        TextView wifiIpv4File = (TextView)findViewById(R.id.wifi_ipv4_textv);
        TextView wifiIpv6File = (TextView)findViewById(R.id.wifi_ipv6_textv);
        wifiIpv6File.setSelected(true);
        TextView dnsContent = (TextView)findViewById(R.id.dns_content_textv);
        TextView dnsV6Content = (TextView)findViewById(R.id.dns_v6_content_textv);
        dnsV6Content.setSelected(true);

        // 设置appVersion和OS Version
        TextView appVersionView = (TextView)findViewById(R.id.app_version_val);
        TextView osVersionView = (TextView)findViewById(R.id.os_version_val);
        TextView phoneBrandView = (TextView)findViewById(R.id.phone_brand_val);

        try {
            // Flags 0 request no extra package data, and only versionName is read. If the own
            // package cannot be found, the field is blanked rather than left with its layout text.
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getApplication().getPackageName(), 0);
            appVersionView.setText(packageInfo.versionName);
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            appVersionView.setText("");
        }

        osVersionView.setText(Build.VERSION.RELEASE);
        phoneBrandView.setText(Build.BRAND);

        ConnectivityManager connectManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Starts empty so both non-Wi-Fi branches clear the IPv6 field. In the Wi-Fi branch a null
        // result leaves the field's layout text, as a null IPv4 result does for its field.
        String ipv6 = "";
        Network activeNetwork = connectManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                String ipV4 = getLocalIp(true);
                if (ipV4 != null) {
                    ipv4ContentView.setText(ipV4);
                }
                ipv6 = getLocalIp(false);
                if (ipv6 != null) {
                    ipv6ContentView.setText(ipv6);
                }
            } else {
                ipv4ContentView.setText("");
                ipv6ContentView.setText(ipv6);
            }
        } else {
            ipv4ContentView.setText("");
            ipv6ContentView.setText(ipv6);
        }

        // Both DNS fields start with the none placeholder. IPv4 DNS replaces it only when the
        // profile value is non-null, but the IPv6 value is set unconditionally, so a null getDnsV6
        // leaves that field empty.
        dnsContent.setText(R.string.none_slice_str);
        dnsV6Content.setText(R.string.none_slice_str);

        String dnsInfoCache = this.profile.getDns();
        if (dnsInfoCache != null) {
            dnsContent.setText(dnsInfoCache);
        }
        dnsV6Content.setText(this.profile.getDnsV6());

        wifiIpv4File.setText(R.string.none_slice_str);
        wifiIpv6File.setText(R.string.none_slice_str);

        // The active network is read again. On a cellular transport the wifi_ipv4/ipv6 fields get
        // the same getLocalIp results; otherwise they keep the placeholder set just above.
        activeNetwork = connectManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                String wifiIpv4 = getLocalIp(true);
                if (wifiIpv4 != null) {
                    wifiIpv4File.setText(wifiIpv4);
                }
                String wifiIpv6 = getLocalIp(false);
                if (wifiIpv6 != null) {
                    wifiIpv6File.setText(wifiIpv6);
                }
            }
        }
    }
}
