/*
 * Timed entry holding one string value together with its use_time.
 */
package app.sdp.db;

public final class TextEntry extends TimedEntry {
    public String value;

    public TextEntry(String useTime) {
        super(useTime);
    }
}
