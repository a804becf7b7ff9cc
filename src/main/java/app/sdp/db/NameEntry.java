/*
 * Timed entry holding a name together with its use_time string.
 */
package app.sdp.db;

public final class NameEntry extends TimedEntry {
    public String name;

    public NameEntry(String useTime) {
        super(useTime);
    }
}
