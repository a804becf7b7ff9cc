// Stand-in for the in-app downloader library the sandbox hands downloads to (not served by any registry).
package com.elnerel.etrust.sdk.sandbox.downloader;

import java.io.File;

/**
 * What a download is: its URL and the file it is written to.
 */
public class Extra {
    public String url;
    public File file;
    public boolean enableIndicator;
    public long totalSize = -1;
}
