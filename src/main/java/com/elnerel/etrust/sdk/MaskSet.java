package com.elnerel.etrust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A set of IP addresses kept as sorted, disjoint ranges. Adding merges overlapping and adjacent
 * ranges of the same address family; removing cuts the removed addresses out of the ranges.
 */
public class MaskSet {
    public final List<IpRange> ranges = new ArrayList<IpRange>();

    /** A copy of the set's ranges, in order. */
    public static List<IpRange> toRanges(MaskSet set) {
        return new ArrayList<IpRange>(set.ranges);
    }

    public void addAll(List<IpRange> list) {
        for (IpRange range : list) {
            add(range);
        }
    }

    public void add(IpRange range) {
        byte[] start = range.start.clone();
        byte[] end = range.end.clone();
        for (int i = ranges.size() - 1; i >= 0; i--) {
            IpRange current = ranges.get(i);
            if (current.start.length != start.length) {
                continue;
            }
            if (touches(current, start, end)) {
                if (range.compareBytes(current.start, start) < 0) {
                    start = current.start.clone();
                }
                if (range.compareBytes(current.end, end) > 0) {
                    end = current.end.clone();
                }
                ranges.remove(i);
            }
        }
        ranges.add(new IpRange(start, end));
        Collections.sort(ranges);
    }

    public void remove(IpRange range) {
        List<IpRange> kept = new ArrayList<IpRange>();
        for (IpRange current : ranges) {
            if (current.start.length != range.start.length || !current.overlaps(range)) {
                kept.add(current);
                continue;
            }
            if (range.compareBytes(current.start, range.start) < 0) {
                kept.add(new IpRange(current.start.clone(), range.decrement(range.start.clone())));
            }
            if (range.compareBytes(range.end, current.end) < 0) {
                kept.add(new IpRange(range.increment(range.end.clone()), current.end.clone()));
            }
        }
        ranges.clear();
        ranges.addAll(kept);
        Collections.sort(ranges);
    }

    public void removeAll(MaskSet other) {
        for (IpRange range : toRanges(other)) {
            remove(range);
        }
    }

    /** Whether current overlaps start..end or lies right next to it. */
    private static boolean touches(IpRange current, byte[] start, byte[] end) {
        if (current.compareBytes(current.end, start) < 0) {
            return current.compareBytes(current.increment(current.end.clone()), start) == 0;
        }
        if (current.compareBytes(end, current.start) < 0) {
            return current.compareBytes(current.increment(end.clone()), current.start) == 0;
        }
        return true;
    }
}
