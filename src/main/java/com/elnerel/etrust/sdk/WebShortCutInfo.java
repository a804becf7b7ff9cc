package com.elnerel.etrust.sdk;

/**
 * A SHORTCUT of a web resource: its name and path.
 */
public class WebShortCutInfo {
    public String name;
    public String path;
}
