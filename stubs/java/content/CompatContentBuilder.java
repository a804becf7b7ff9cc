// Stand-in for AndroidX ContentInfoCompat's builder before API 31 (reached only from library code).
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public class CompatContentBuilder implements ContentBuilder {
    private final ClipData clip;
    private final int source;
    private Uri linkUri;
    private Bundle extras;

    public CompatContentBuilder(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }

    @Override
    public void setLinkUri(Uri uri) {
        linkUri = uri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object build() {
        return new Payload(clip, source, linkUri, extras);
    }

    /** The content as the compat path hands it on. */
    public static final class Payload {
        public final ClipData clip;
        public final int source;
        public final Uri linkUri;
        public final Bundle extras;

        Payload(ClipData clip, int source, Uri linkUri, Bundle extras) {
            this.clip = clip;
            this.source = source;
            this.linkUri = linkUri;
            this.extras = extras;
        }
    }
}
