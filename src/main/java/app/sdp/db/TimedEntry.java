/*
 * Base for entries carrying a use_time string, which DateComparator parses to order them.
 */
package app.sdp.db;

public abstract class TimedEntry {
    public final String useTime;

    public TimedEntry(String useTime) {
        this.useTime = useTime;
    }
}
