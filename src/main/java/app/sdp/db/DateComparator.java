/*
 * Orders TimedEntry objects by their use_time, parsed with the pattern yyyy-MM-dd HH:mm:ss.
 * Ascending puts the oldest first; otherwise the newest comes first.
 */
package app.sdp.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public final class DateComparator implements Comparator {
    public final boolean ascending;

    public DateComparator(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * The long millisecond gap is reduced to -1, 0 or 1 rather than cast to int. If either string
     * fails to parse, the stack trace is printed and the two entries compare equal, so a stable
     * sort keeps their input order.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        TimedEntry timedEntry1 = (TimedEntry) o1;
        TimedEntry timedEntry2 = (TimedEntry) o2;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            Date date1 = simpleDateFormat.parse(timedEntry1.useTime);
            Date date2 = simpleDateFormat.parse(timedEntry2.useTime);
            diff = date1.getTime() - date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (ascending) {
            if (diff < 0) {
                return -1;
            }
            return diff > 0 ? 1 : 0;
        }
        if (diff > 0) {
            return -1;
        }
        return diff < 0 ? 1 : 0;
    }
}
