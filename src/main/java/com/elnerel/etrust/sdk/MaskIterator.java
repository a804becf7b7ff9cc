/*
 * Turns a MaskSet's ranges into prefix-aligned IpRange blocks. Each next() that finds pending
 * empty pulls one source range, splits it if it has no prefix length, sorts the pieces into
 * pending, then returns them one per call. hasNext and next share pending, so every block of one
 * range is returned before the next range is read.
 */
package com.elnerel.etrust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MaskIterator implements Iterator {

    public List<IpRange> pending;
    public Iterator<IpRange> sourceIterator;

    public MaskIterator(MaskSetIterable maskSetIterable) {
        sourceIterator = MaskSet.toRanges(maskSetIterable.source).iterator();
    }

    @Override
    public boolean hasNext() {
        if (pending != null && pending.size() > 0) {
            return true;
        }
        return sourceIterator.hasNext();
    }

    @Override
    public Object next() {
        if (pending == null || pending.size() == 0) {
            IpRange range = sourceIterator.next();
            List<IpRange> splitList = new ArrayList<>();
            boolean keepRange = true;
            // A range that already has a prefix length is returned as a single block.
            if (range.prefixLength == null) {
                // Split the range between start and end into prefix-aligned blocks
                byte[] start = range.start.clone();
                byte[] end = range.end.clone();

                // Find the first bit where start and end differ
                int byteIndex = 0;
                int bitIndex = 0;
                while (byteIndex < start.length) {
                    byte mask = range.BIT_MASKS[bitIndex];
                    if ((start[byteIndex] & mask) != (mask & end[byteIndex])) {
                        break;
                    }
                    if (++bitIndex == 8) {
                        byteIndex++;
                        bitIndex = 0;
                    }
                }
                // Number of leading bits that start and end share, which is the prefix of the
                // smallest block that could hold both; when they are equal it is the full address
                // width.
                int prefixLength = byteIndex * 8 + bitIndex;
                // The walk below skips the differing bit itself; if that bit is the last of its
                // byte, the walk ends at the next byte instead.
                int firstBit = bitIndex + 1;
                if (firstBit == 8) {
                    byteIndex++;
                    firstBit = 0;
                }

                int currentPrefix = start.length * 8;
                boolean startAligned = true;
                boolean endAligned = true;
                boolean startBitSet = false;
                boolean endBitSet = true;
                // Walk from the last bit back to the bit after the first difference
                for (int i = start.length - 1; i >= byteIndex; i--) {
                    int lowestBit = i == byteIndex ? firstBit : 0;
                    for (int bit = 7; bit >= lowestBit; bit--) {
                        byte mask = range.BIT_MASKS[bit];
                        byte startByte = start[i];
                        boolean startSet = (startByte & mask) != 0;
                        // Start side: the first set bit met in the walk means start is not aligned
                        // at this prefix, so the block beginning at start is emitted and start is
                        // marked unaligned.
                        if (!startBitSet && startSet) {
                            splitList.add(new IpRange(start.clone(), currentPrefix));
                            startBitSet = true;
                            startAligned = false;
                        } else if (startBitSet && !startSet) {
                            start[i] = (byte) (startByte ^ mask);
                            splitList.add(new IpRange(start.clone(), currentPrefix));
                            startBitSet = true;
                        } else {
                            startBitSet = startSet;
                        }
                        start[i] = (byte) (start[i] & ~mask);

                        byte endByte = end[i];
                        boolean endSet = (endByte & mask) != 0;
                        // End side mirrors the start side with the bits inverted: the first clear
                        // bit emits the block ending at end, and each later set bit is flipped off
                        // to emit the block below it.
                        if (endBitSet && !endSet) {
                            splitList.add(new IpRange(end.clone(), currentPrefix));
                            endBitSet = false;
                            endAligned = false;
                        } else if (!endBitSet && endSet) {
                            end[i] = (byte) (endByte ^ mask);
                            splitList.add(new IpRange(end.clone(), currentPrefix));
                            endBitSet = false;
                        } else {
                            endBitSet = endSet;
                        }
                        end[i] = (byte) (end[i] & ~mask);
                        currentPrefix--;
                    }
                }

                // If both ends stayed aligned, one block with the common prefix covers the whole
                // range; if only one did, that side's half at prefixLength + 1 is added; otherwise
                // the emitted pieces already cover it.
                if (startAligned && endAligned) {
                    range = new IpRange(start.clone(), prefixLength);
                } else if (startAligned) {
                    range = new IpRange(start.clone(), prefixLength + 1);
                } else if (endAligned) {
                    range = new IpRange(end.clone(), prefixLength + 1);
                } else {
                    keepRange = false;
                }
            }
            if (keepRange) {
                splitList.add(range);
            }
            Collections.sort(splitList);
            pending = splitList;
        }
        return pending.remove(0);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
