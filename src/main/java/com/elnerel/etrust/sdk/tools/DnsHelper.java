/*
 * Finds the device's DNS server addresses for one IP family (4 or 6) and returns them either as
 * one string joined with ';' or as just the first address. The getSystemDnsList overload that
 * takes a Context does the work. It walks every network from ConnectivityManager, skips VPNs, and
 * looks first at Wi-Fi, cellular and Ethernet networks; if those give nothing, it tries every
 * non-VPN network. collectDnsByFamily adds the matching, de-duplicated addresses to one list that
 * both passes share, and joinDnsList turns that list into the result. The overloads without a
 * Context take it from the LVSDPService singleton.
 */
package com.elnerel.etrust.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.StringBuilderFactory;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class DnsHelper {
    private static final String TAG = "DnsHelper";
    
    /**
     * The context comes from the LVSDPService singleton. An ipvFamily other than 4 or 6 matches no
     * address, so the result is null.
     */
    public static String getSystemDns(int ipvFamily) {
        return getSystemDns(LVSDPService.getInstance().getContext(), ipvFamily);
    }
    
    public static String getSystemDnsList(int ipvFamily) {
        return getSystemDnsList(LVSDPService.getInstance().getContext(), ipvFamily);
    }
    
    public static String getSystemDns(Context context, int ipvFamily) {
        String dnsList = getSystemDnsList(context, ipvFamily);
        if (dnsList == null || dnsList.isEmpty()) {
            return null;
        }
        // Keeps only the text before the first ';'. For a list whose ';' sits at index 7, the
        // first 7 characters come back. With no separator, the list holds a single address and is
        // returned whole.
        int separatorIndex = dnsList.indexOf(';');
        return separatorIndex > 0 ? dnsList.substring(0, separatorIndex) : dnsList;
    }
    
    /**
     * Returns null for a null context, a missing ConnectivityManager or network array, no matching
     * address, or any exception. Otherwise it returns the distinct addresses in network order,
     * joined with ';'.
     */
    public static String getSystemDnsList(Context context, int ipvFamily) {
        if (context == null) {
            Log.e(TAG, "Context is null, cannot get system DNS");
            return null;
        }
        
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) 
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return null;
            }
            
            // getAllNetworks covers every network the system tracks, not only the default one, so
            // several networks can add addresses.
            Network[] networks = connectivityManager.getAllNetworks();
            if (networks == null) {
                return null;
            }
            
            ArrayList<String> dnsList = new ArrayList<String>();
            for (Network network : networks) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities == null) {
                    continue;
                }
                // Both passes skip networks with a VPN transport, so addresses that a tunnel sets
                // up are left out of the result.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    continue;
                }
                
                // In the first pass, only networks with a Wi-Fi, cellular or Ethernet transport
                // count.
                if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) 
                        && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) 
                        && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    continue;
                }
                
                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                if (linkProperties == null) {
                    continue;
                }
                // Every network adds to the same list, so an address already added by an earlier
                // network is not added again, and earlier networks come first.
                collectDnsByFamily(dnsList, linkProperties.getDnsServers(), ipvFamily);
            }
            
            // Fallback: if no Wi-Fi, cellular or Ethernet network supplied DNS, use any non-VPN network.
            if (dnsList.isEmpty()) {
                for (Network network : networks) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities == null) {
                        continue;
                    }
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        continue;
                    }
                    LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                    if (linkProperties == null) {
                        continue;
                    }
                    collectDnsByFamily(dnsList, linkProperties.getDnsServers(), ipvFamily);
                }
            }
            
            return joinDnsList(dnsList);
        } catch (Exception e) {
            // Any exception from the system services is logged and turned into a null result, not
            // rethrown.
            Log.e(TAG, StringBuilderFactory.newBuilder("Failed to get system DNS: ").append(e.getMessage()).toString());
            return null;
        }
    }
    
    /**
     * Adds each address of the requested family (4 accepts Inet4Address, 6 accepts Inet6Address)
     * in its text form. Empty text and text already in the list are skipped, and a null list makes
     * the call do nothing.
     */
    private static void collectDnsByFamily(List<String> dnsList, List<InetAddress> dnsAddrs, int ipvFamily) {
        if (dnsList == null || dnsAddrs == null) {
            return;
        }
        for (InetAddress dnsAddr : dnsAddrs) {
            boolean matches = (ipvFamily == 4 && dnsAddr instanceof Inet4Address)
                    || (ipvFamily == 6 && dnsAddr instanceof Inet6Address);
            if (!matches) {
                continue;
            }
            String hostAddress = dnsAddr.getHostAddress();
            if (hostAddress != null && !hostAddress.isEmpty() && !dnsList.contains(hostAddress)) {
                dnsList.add(hostAddress);
            }
        }
    }
    
    /**
     * Joins the non-empty entries with ';' and no trailing separator, so [a, b] becomes "a;b".
     * Returns null when the list is null or empty, or when no entry was appended.
     */
    private static String joinDnsList(List<String> dnsList) {
        if (dnsList == null || dnsList.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String dns : dnsList) {
            if (dns == null || dns.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(dns);
        }
        return builder.length() > 0 ? builder.toString() : null;
    }
}
