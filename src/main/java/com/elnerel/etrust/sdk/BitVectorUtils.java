package com.elnerel.etrust.sdk;

public final class BitVectorUtils {

    /**
     * Clears a bit from a packed array of ints.
     *
     * @param intVec vector of bits packed into ints
     * @param n index of bit to be cleared
     */
    public static void clearBit(int[] intVec, int n) {
        // n >> 5 picks the int and n & 31 the bit within it, so n = 37 is bit 5 of intVec[1].
        // intVec must hold at least n/32 + 1 ints.
        int index = n >> 5;

        intVec[index] &= ~(1 << (n & 31));
    }

    /**
     * Tests a bit from a packed array of ints.
     *
     * @param intVec vector of bits packed into ints
     * @param n index of bit to be tested
     * @return whether the bit is set
     */
    public static boolean isBitSet(int[] intVec, int n) {
        int idx = n >> 5;
        return (intVec[idx] & (1 << (n & 31))) != 0;
    }

}
