// Stand-in for the operator SDKs' common URL helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** url with query appended after '?' (or '&' when it has a query already), before any '#'. */
    public static String appendUri(String url, String query) {
        if (url == null || query == null || query.isEmpty()) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + query + fragment;
    }
}
