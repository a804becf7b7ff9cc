// Stand-in for AndroidX ContentInfoCompat.Builder (reached only from library code).
package content;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    /** The content payload that ViewHelper.performReceiveContent takes. */
    Object build();
}
