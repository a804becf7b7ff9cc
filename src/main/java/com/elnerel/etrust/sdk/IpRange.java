package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.tools.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

public class IpRange implements Comparable {

    /**
     * Index i selects bit i of a byte counting from the most significant bit, as computePrefix
     * walks them.
     */
    public final byte[] BIT_MASKS = {
            (byte) 0b10000000,
            0b01000000,
            0b00100000,
            0b00010000,
            0b00001000,
            0b00000100,
            0b00000010,
            0b00000001};

    public byte[] start;
    public byte[] end;
    public Integer prefixLength;

    /**
     * Constructs a new IpRange with a specified start and end IP string.
     * @param start a String containing the start of the range
     * @param end a String containing the end of the range
     * @throws UnknownHostException if an invalid IP address string is provided
     */
    public IpRange(String start, String end) throws UnknownHostException {
        this(Utils.parseInetAddress(start), Utils.parseInetAddress(end));
    }
    /**
     * Constructs a new IpRange between two IPs; the lower one becomes the start.
     * @param start an InetAddress containing one end of the range
     * @param end an InetAddress containing the other end of the range
     */
    public IpRange(InetAddress start, InetAddress end) {
        setRange(start, end);
    }
    /**
     * Sets the range of this IpRange.
     * @param startAddress an InetAddress containing the start of the range
     * @param endAddress an InetAddress containing the end of the range
     */
    public final void setRange(InetAddress startAddress, InetAddress endAddress) {
        byte[] startArray = startAddress.getAddress();
        byte[] endArray = endAddress.getAddress();

        if (startArray.length != endArray.length) {
            throw new IllegalArgumentException("Invalid range");
        }
        // The lower address becomes start, so start <= end holds after this call.
        if (compareBytes(startArray, endArray) < 0) {
            start = startArray;
            end = endArray;
        } else {
            start = endArray;
            end = startArray;
        }
        computePrefix();
    }

    /**
     * Constructs a new IpRange covering the network of the specified IP and prefix.
     * The given array is modified in place to hold the start of the range.
     * @param ip a byte[] containing the ip  of the range
     * @param prefix an int containing the prefix to be used
     */
    public IpRange(byte[] ip, int prefix) {
        setPrefix(ip, prefix);
    }
    /**
     * Constructs a new IpRange covering the network of the specified IP and prefix.
     * @param ip an InetAddress containing the ip  of the range
     * @param prefix an int containing the prefix to be used
     */
    public IpRange(InetAddress ip, int prefix) {
        this(ip.getAddress(), prefix);
    }
    /**
     * sets the prefix for the provided ip.
     * @param ipRaw a byte[] containing the ip to be used
     * @param prefix an int containing the prefix to be used
     */
    public final void setPrefix(byte[] ipRaw, int prefix) {
        // Only 4-byte (IPv4) and 16-byte (IPv6) arrays are accepted.
        if (ipRaw.length != 4 && ipRaw.length != 16) {
            throw new IllegalArgumentException("Invalid address");
        }
        if (prefix < 0 || prefix > ipRaw.length * 8) {
            throw new IllegalArgumentException("Invalid prefix");
        }
        // clone the ip data; clear the host bits in the start and set them in the end
        byte[] startRaw = ipRaw;
        byte[] endRaw = ipRaw.clone();
        byte mask = (byte) (((byte) 0xFF) << (8 - (prefix % 8)));
        int startIndex = prefix / 8;
        // A full-length prefix (32 or 128) leaves start and end equal to the given address.
        if (startIndex < ipRaw.length) {
            startRaw[startIndex] &= mask;
            endRaw[startIndex] |= (byte) ~mask;
            startIndex++;

            Arrays.fill(startRaw, startIndex, startRaw.length, (byte) 0x00);
            Arrays.fill(endRaw, startIndex, endRaw.length, (byte) 0xFF);
        }
        start = startRaw;
        end = endRaw;
        prefixLength = prefix;
    }

    /**
     * Constructs a new IpRange.
     * The range represents all IPs from start to end (inclusive).
     *
     * @param start a byte[] containing the start of the range
     * @param end   a byte[] containing the end of the range
     */
    public IpRange(byte[] start, byte[] end) {
        // The arrays are stored as given, without ordering, so callers must pass start <= end.
        this.start = start;
        this.end = end;
        computePrefix();
    }

    /**
     * Computes the network prefix length for the IP range.
     * If the range does not correspond to a CIDR block, the prefix length is set to null.
     */
    public final void computePrefix() {
        boolean isCIDR = true;
        prefixLength = start.length * 8;

        for (int n = 0; n < start.length; n++) {
            for (int i = 0; i < 8; i++) {
                if (isCIDR) {
                    byte mask = BIT_MASKS[i];
                    if ((start[n] & mask) != (end[n] & mask)) {
                        prefixLength = n * 8 + i;
                        isCIDR = false;
                    }
                } else {
                    byte mask = BIT_MASKS[i];
                    if (((start[n] & mask) != 0) || ((end[n] & mask) == 0)) {
                        prefixLength = null;
                        return;
                    }
                }
            }
        }
    }

    /**
     * returns the IP address of the beginning of the range
     * @return an InetAddress for the start the range
     */
    public InetAddress getStartAddress() {
        try {
            return InetAddress.getByAddress(start);
        } catch (UnknownHostException e) {
            // Only an array of illegal length leads here, and null is returned.
            return null;
        }
    }

    /**
     * Returns true if this range contains the other range.
     *
     * @param other the range to test
     * @return whether the other range lies within this one
     */
    public boolean contains(IpRange other) {
        // Both bounds are inclusive, so a range contains itself.
        return (compareBytes(start, other.start) <= 0)
                && (compareBytes(other.end, end) <= 0);
    }


    public boolean overlaps(IpRange other) {
        // Both bounds are inclusive, so ranges that share only one endpoint address still overlap.
        return (compareBytes(end, other.start) >= 0)
                && (compareBytes(other.end, start) >= 0);
    }

    /**
     * Compares two byte[] as unsigned numbers. A longer array counts as bigger.
     * @param a1 first array
     * @param a2 second array
     * @return an integer, which is negative, 0 or positive if the first array is lower, equal or bigger than the second
     */
    public final int compareBytes(byte[] a1, byte[] a2) {
        if (a1.length != a2.length) {
            // Arrays of different lengths are never compared bytewise: every 16-byte address ranks
            // above every 4-byte one.
            return a1.length >= a2.length ? 1 : -1;
        }
        for (int n = 0; n < a1.length; n++) {
            if (a1[n] != a2[n]) {
                // Masking with 0xFF compares the bytes as unsigned, so 0x80 ranks above 0x7F.
                return (a1[n] & 0xFF) < (a2[n] & 0xFF) ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        IpRange other = (IpRange) o;
        int status;

        // Ranges are ordered by start, then by end, and equals uses this same order.
        status = compareBytes(this.start, other.start);
        if (status == 0) {
            return compareBytes(this.end, other.end);
        }
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof IpRange)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        IpRange other = (IpRange) o;
        return compareTo(other) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(start) + Arrays.hashCode(end);
    }

    @Override
    public String toString() {
        try {
            if (prefixLength != null) {
                return InetAddress.getByAddress(start).getHostAddress() + "/" + prefixLength;
            } else {
                return InetAddress.getByAddress(start).getHostAddress() + "-" + InetAddress.getByAddress(end).getHostAddress();
            }
        } catch (UnknownHostException e) {
            return super.toString();
        }
    }

    public final byte[] increment(byte[] data) {
        for (int n = data.length - 1; n >= 0; n--) {
            if (++data[n] != 0) {
                break;
            }
        }
        return data;
    }

    public final byte[] decrement(byte[] data) {
        for (int n = data.length - 1; n >= 0; n--) {
            if (--data[n] != (byte) 0xFF) {
                break;
            }
        }
        return data;
    }
}
