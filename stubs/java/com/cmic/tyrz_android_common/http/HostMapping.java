// Stand-in part of the operator SDKs' common HTTP layer (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.http;

import java.net.URL;

/**
 * Where a request really goes. The system property "tyrz.host.<host>" (for example
 * tyrz.host.promo.example=http://127.0.0.1:8080) sends every URL on that host to the given base;
 * without it the URL is used as written.
 */
public final class HostMapping {
    private HostMapping() {
    }

    public static String resolve(String url) {
        try {
            URL parsed = new URL(url);
            String base = System.getProperty("tyrz.host." + parsed.getHost());
            if (base == null || base.isEmpty()) {
                return url;
            }
            String file = parsed.getFile();
            return base + (file.isEmpty() ? "/" : file);
        } catch (Exception e) {
            return url;
        }
    }
}
