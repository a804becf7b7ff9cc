package com.elnerel.etrust.sdk;

import java.util.ArrayList;

/**
 * A remote-desktop resource of a gateway, with its address entries.
 */
public class RemoteResourceInfo {
    public ArrayList<EmptyHolder> entries = new ArrayList<EmptyHolder>();
}
