/*
 * Pairs a row's _id with its use_time so deleteOldestRecord can sort and delete.
 */
package app.sdp.db;

public final class IdEntry extends TimedEntry {
    public int rowId;

    public IdEntry(String useTime) {
        super(useTime);
    }
}
