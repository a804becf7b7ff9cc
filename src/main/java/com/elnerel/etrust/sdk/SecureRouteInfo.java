package com.elnerel.etrust.sdk;

import java.util.ArrayList;

/**
 * A ROUTE of an NC tunnel's SECURED-ROUTES: single addresses or networks (routes), "a-b" ranges,
 * and the same two kinds to exclude.
 */
public class SecureRouteInfo {
    public ArrayList<String> routes = new ArrayList<String>();
    public ArrayList<String> ranges = new ArrayList<String>();
    public ArrayList<String> excludeRoutes = new ArrayList<String>();
    public ArrayList<String> excludeRanges = new ArrayList<String>();
}
