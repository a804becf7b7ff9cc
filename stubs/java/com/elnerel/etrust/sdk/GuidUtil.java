// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

import android.content.Context;

import java.io.File;

/**
 * Identifier helpers: which ids are unusable, and the file a generated GUID is kept in.
 */
public final class GuidUtil {
    private GuidUtil() {
    }

    /** An empty id, or one made only of zeros and dashes, identifies nothing. */
    public static boolean isInvalidId(String id) {
        return id == null || id.replace("0", "").replace("-", "").trim().isEmpty();
    }

    public static File getGuidFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir == null ? null : new File(dir, ".guid");
    }
}
