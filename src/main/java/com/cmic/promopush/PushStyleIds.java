/*
 * Holds a fixed array of four attribute resource ids as plain integers.
 */
package com.cmic.promopush;

public abstract class PushStyleIds {

    // attribute resource ids
    public static final int[] styleAttrIds = {
            2130969104,
            2130969107,
            2130969306,
            2130969471
    };

}
