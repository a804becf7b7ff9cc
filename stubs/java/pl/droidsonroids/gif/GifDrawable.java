// Stand-in for android-gif-drawable's GifDrawable under its real name (the work is in c_2).
package pl.droidsonroids.gif;

import java.io.IOException;

public class GifDrawable extends c_2 {
    public GifDrawable(byte[] bytes) throws IOException {
        super(bytes);
    }
}
